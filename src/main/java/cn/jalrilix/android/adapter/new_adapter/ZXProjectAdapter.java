/*
 * Binds XiangMu records into rows inflated from item_project_new, showing logo, name,
 * introduction, first industry, a financing line with the amount in red, highlights and a
 * formatted publish time. On every bind it also queries the local LitePal store for a Project_Bean
 * with the same project id, and greys the row's text when one exists. ViewHolder caches the row's
 * views once per inflation. The click handler greys the row at once when isOnlyLogion finds a
 * stored uid and token, then forwards the item's openid, name, introduction and logo to the
 * ItemClickCallBack set through setClickCallBack.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.Project_Bean;
import cn.jalrilix.android.bean.XiangMu;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.ShareUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ZXProjectAdapter extends RecyclerView.Adapter<ZXProjectAdapter.ViewHolder>{


    private Context context;
    private ItemClickCallBack clickCallBack;


    /**
     * Held by reference, not copied; it is indexed by position when binding and sized in
     * getItemCount.
     */
    private List<XiangMu> list;

    private int flag = 1;
    int num = 0;

    public ZXProjectAdapter(Context context, List<XiangMu> list) {
        this.context = context;
        this.list = list;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_project_new, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final XiangMu xiangMu_item = list.get(position);

        ImageLoaderUtils.displayProject(xiangMu_item.getLogo_url(),holder.icon);

        // Both sections are reset to visible because holders are recycled, and an earlier bind may
        // have hidden them below.
        holder.re_ronzi.setVisibility(View.VISIBLE);
        holder.li_liangdian.setVisibility(View.VISIBLE);

        holder.describe.setText(xiangMu_item.getIntroduce());

        holder.project_meiti.setVisibility(View.VISIBLE);

        // Only the first industry entry is shown; a null or empty list hides the view.
        if (xiangMu_item.getIndustry()!=null&&xiangMu_item.getIndustry().size()>0){
            holder.project_meiti.setText(xiangMu_item.getIndustry().get(0));
            holder.project_meiti.setVisibility(View.VISIBLE);
        }else {
            holder.project_meiti.setVisibility(View.GONE);
        }
        // The contact label is hidden unconditionally in this adapter.
        holder.project_meiti_lianxi.setVisibility(View.GONE);

        //融资需求
        StringBuffer buffer = new StringBuffer();
        // The round name is appended only inside this branch, so a non-empty buffer always starts
        // with the five-character prefix "融资需求：" followed by the amount.
        if (xiangMu_item.getFinance_money()!=null&&!xiangMu_item.getFinance_money().trim().equals("")){
            buffer.append("融资需求："+xiangMu_item.getFinance_money());

            if (xiangMu_item.getFinance_round_name()!=null&&!xiangMu_item.getFinance_round_name().trim().equals("")){
                buffer.append("   目标轮次："+xiangMu_item.getFinance_round_name());
            }
        }
        String s = buffer.toString();
        if (!s.equals("")){
            SpannableStringBuilder builder = new SpannableStringBuilder(s);
            // colour the amount that follows the 5-character prefix
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            // For money "500万" (length 4) the span covers indices 5 to 9, exactly the amount, and
            // leaves any round text uncoloured. getFinance_money() cannot be null here, because
            // the buffer is only non-empty when the amount was appended.
            builder.setSpan(redSpan,5,5+xiangMu_item.getFinance_money().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.lunci.setText(builder);
        }else {
            holder.re_ronzi.setVisibility(View.GONE);
        }

        if (xiangMu_item.getBright_label_string()!=null&&!xiangMu_item.getBright_label_string().equals("")){
            holder.li_liangdian.setVisibility(View.VISIBLE);
            // The highlight text is trimmed and shown after the prefix "项目亮点：".
            holder.highlights.setText("项目亮点："+xiangMu_item.getBright_label_string().trim());
        }else {
            holder.li_liangdian.setVisibility(View.GONE);
        }


        // projects already stored locally are shown greyed out
        List<Project_Bean> find = DataSupport.where("project_id=?", xiangMu_item.getId() + "").find(Project_Bean.class);
        // The query runs on the calling thread for every bind and matches project_id against the
        // item id turned into a string. A match greys the name and the financing line; otherwise
        // those two get the darker colour. Highlights and description get the grey colour in every
        // branch. All four colours are set each time, so a recycled row never keeps the previous
        // item's shading.
        if (find!=null){
            if (find.size()>0){
                holder.name.setTextColor(Color.parseColor("#9da0a5"));
                holder.highlights.setTextColor(Color.parseColor("#9da0a5"));
                holder.describe.setTextColor(Color.parseColor("#9da0a5"));
                holder.lunci.setTextColor(Color.parseColor("#9da0a5"));
            }else {
                holder.name.setTextColor(Color.parseColor("#27292E"));
                holder.highlights.setTextColor(Color.parseColor("#9da0a5"));
                holder.describe.setTextColor(Color.parseColor("#9da0a5"));
                holder.lunci.setTextColor(Color.parseColor("#27292E"));
            }
        }else {
            holder.name.setTextColor(Color.parseColor("#27292E"));
            holder.highlights.setTextColor(Color.parseColor("#9da0a5"));
            holder.describe.setTextColor(Color.parseColor("#9da0a5"));
            holder.lunci.setTextColor(Color.parseColor("#27292E"));
        }
        // The name is trimmed before its em tags are turned into red font tags.
        Spanned spanned = Html.fromHtml(xiangMu_item.getName()
                .toString().trim().replace("<em>","<font color='red' >")
                .replace("</em>", "</font>"));
        holder.name.setMaxEms(8);//设置最多多少个字，超出长度换行

        holder.name.setText(spanned);

        // The publish time must match yyyy-MM-dd HH:mm:ss and is read in the default time zone.
        // The epoch milliseconds are divided by 1000 to get seconds before CommenUtils.getTime
        // turns them into display text. If the value is blank or parsing fails, the time view
        // keeps whatever text it already had.
        if (xiangMu_item.getPublish_time()!=null&&!xiangMu_item.getPublish_time().trim().equals("")){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long time;
            try {
                Date date = simpleDateFormat.parse(xiangMu_item.getPublish_time());
                time = date.getTime()/1000;
                String time1 = CommenUtils.getTime(time);
                holder.time.setText(time1);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // The row is greyed immediately instead of waiting for a rebind, but only when
        // isOnlyLogion holds. The callback then receives getOpenid(), not getId(), as its id. No
        // long-click listener is set, so this adapter never calls onItemLongClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnlyLogion(context)){
                    holder.name.setTextColor(Color.parseColor("#9da0a5"));
                    holder.highlights.setTextColor(Color.parseColor("#9da0a5"));
                    holder.describe.setTextColor(Color.parseColor("#9da0a5"));
                    holder.lunci.setTextColor(Color.parseColor("#9da0a5"));
                }
                clickCallBack.onItemClick(xiangMu_item.getOpenid(),xiangMu_item.getName(),xiangMu_item.getIntroduce(),xiangMu_item.getLogo());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }



    /**
     * Caches child views by id once per inflated row; report_media and project_meiti both resolve
     * R.id.project_meiti.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout li_item;
        TextView lunci,name,report_media,describe,project_meiti,time,addr,sell,highlights,project_meiti_lianxi;
        ImageView icon;
        LinearLayout li_liangdian;
        RelativeLayout re_ronzi;

        public ViewHolder(View convertView) {
            super(convertView);
            li_item = (LinearLayout)convertView.findViewById(R.id.li_item);
            lunci = (TextView)convertView.findViewById(R.id.project_lunci);
            icon = (ImageView)convertView.findViewById(R.id.project_icon);
            name = (TextView)convertView.findViewById(R.id.project_name);
            report_media = (TextView)convertView.findViewById(R.id.project_meiti);
            describe = (TextView)convertView.findViewById(R.id.project_describe);
            project_meiti = (TextView)convertView.findViewById(R.id.project_meiti);
            project_meiti_lianxi = (TextView)convertView.findViewById(R.id.project_meiti_lianxi);
            time = (TextView)convertView.findViewById(R.id.project_time);
            sell = (TextView)convertView.findViewById(R.id.project_sell);
            highlights = (TextView)convertView.findViewById(R.id.project_liangdian);
            li_liangdian = (LinearLayout)convertView.findViewById(R.id.li_liangdian);
            re_ronzi = (RelativeLayout)convertView.findViewById(R.id.re_ronzi);

        }
    }

    public interface ItemClickCallBack{
        void onItemClick(String id, String name, String describe, String img_url);
        void onItemLongClick(int position, String name, String describe, String img_url);
    }
    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Returns true only when ShareUtils holds a uid of at least 1 and a non-empty token; a uid of
     * 0 gives false whatever the token is. getTokenValue() must not return null, since equals is
     * called on its result.
     */
    public boolean isOnlyLogion(Context context){
        String tokenValue = ShareUtils.getTokenValue();
        int uidValue = ShareUtils.getUidValue(context);
        if (!(uidValue<1)&&!(tokenValue.equals(""))){
            return true;
        }else {
            return false;
        }
    }

}
