/*
 * Pages through a user's projects in a ViewPager, building one card view per page from a
 * UserProject. Project type "1" shows the other_claim images in a horizontal RecyclerView plus
 * visit, follow and report counts. Type "2" shows an integrity percentage and an exposure status
 * label. instantiateItem creates a fresh view for each page, adds it to the container and returns
 * it as the page key; isViewFromObject compares that key by identity, and destroyItem removes it.
 * Card taps are passed to an optional listener with the project's open id and type.
 */
package cn.jalrilix.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.kotlin_adapter.UserImgBigAdapter;
import cn.jalrilix.android.bean.UserProject;
import cn.jalrilix.android.util.ImageLoaderUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class MyProjectAdapter1 extends PagerAdapter {

    /**
     * Held by reference; getCount and instantiateItem require it to be non-null.
     */
    private List<UserProject> list;
    private Context context;
    private OnItemCheckListener onItemCheckListener;

    public MyProjectAdapter1(List<UserProject> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_project_item, container, false);
        final CardView cardView = (CardView) view.findViewById(R.id.cardview);

        TextView tv_look = (TextView) view.findViewById(R.id.text_num_look);
        LinearLayout li_exposure = (LinearLayout) view.findViewById(R.id.li_exposure);
        LinearLayout li_no_exposure = (LinearLayout) view.findViewById(R.id.li_no_exposure);

        TextView tv_like = (TextView) view.findViewById(R.id.text_num_like);
        TextView tv_report = (TextView) view.findViewById(R.id.text_num_report);

        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_industry = (TextView) view.findViewById(R.id.tv_industry);

        TextView tv_integrity = (TextView) view.findViewById(R.id.text_integrity);
        TextView tv_other = (TextView) view.findViewById(R.id.text_other);
        TextView tv_state = (TextView) view.findViewById(R.id.text_state);

        ImageView img_icon = (ImageView) view.findViewById(R.id.img_icon);
        RecyclerView recyclerView_img = (RecyclerView) view.findViewById(R.id.recycler_img) ;

        //1:显示other_claim图片及访问、关注、举报数
        //2:显示资料完整度和曝光状态
        switch (list.get(position).getProject_type()){
            // The type is matched as a string. Values other than "1" and "2" skip both branches,
            // so both panels keep the visibility set in the layout.
            case "1":
                li_exposure.setVisibility(View.VISIBLE);
                li_no_exposure.setVisibility(View.GONE);
                // Each page builds its own image adapter and horizontal layout manager for that
                // project's claim list.
                UserImgBigAdapter userImgBigAdapter = new UserImgBigAdapter(list.get(position).getOther_claim(),context);
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
                layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView_img.setLayoutManager(layoutManager1);
                recyclerView_img.setAdapter(userImgBigAdapter);
                // An empty claim list hides the "other" label; size() needs getOther_claim to be
                // non-null.
                if(list.get(position).getOther_claim().size()==0){
                    tv_other.setVisibility(View.GONE);
                }
                // Concatenating with "" passes a String, so the count is shown as text; a bare int
                // would be taken by setText as a resource id.
                tv_look.setText(list.get(position).getVisit()+"");
                tv_like.setText(list.get(position).getFollow()+"");
                tv_report.setText(list.get(position).getReport()+"");
                break;
            case "2":
                tv_other.setVisibility(View.GONE);
                li_exposure.setVisibility(View.GONE);
                li_no_exposure.setVisibility(View.VISIBLE);
                // The integrity value is shown after the label and followed by a percent sign; for
                // example, an integrity of 80 is shown as the label followed by "80%".
                tv_integrity.setText("资料完整度："+list.get(position).getIntegrity()+"%");


                // Statuses "-1", "0" and "1" map to three fixed labels. Any other value, or a
                // null, leaves the text from the freshly inflated layout, or throws on null.
                if(list.get(position).getExposure_status().equals("-1")){
                    tv_state.setText("曝光申请失败");
                }else if(list.get(position).getExposure_status().equals("0")){
                    tv_state.setText("项目尚未曝光");
                }else if(list.get(position).getExposure_status().equals("1")){
                    tv_state.setText("曝光申请审核中");
                }
                break;
        }



        tv_name.setText(list.get(position).getName());
        tv_industry.setText(list.get(position).getIndustry());

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH);
        ImageLoaderUtils.displayImage(list.get(position).getLogo(),img_icon);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the card is clicked, so one set after pages are built
                // still applies; with none set, taps do nothing.
                if (onItemCheckListener != null) {
                    onItemCheckListener.onItemCheck(list.get(position).getOpen_id(),list.get(position).getProject_type());
                }
            }
        });
        // The pager expects instantiateItem to attach the page itself; the same view is returned
        // as the key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned as this page's key.
        container.removeView((View) object);
    }

    /**
     * Replaces any earlier listener; passing null turns card taps into no-ops.
     */
    public void setOnItemCheckLister(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    /**
     * Receives the tapped project's open id and its project type string, "1" or "2" in the
     * branches above.
     */
    public interface OnItemCheckListener {
        void onItemCheck(String openId, String projectType);
    }
}
