/*
 * Binds CompareProject items to rows inflated from item_project_jp. Each bind hides the highlight,
 * financing and time sections, then fills the logo, description, stage label and name. Each of
 * those is cleared explicitly when its value is null or empty, so a recycled row never shows the
 * previous item's data. A row tap hands the item's openid, name, introduce and logo to the
 * ItemClickCallBack registered through setClickCallBack.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.CompareProject;
import cn.jalrilix.android.util.ImageLoaderUtils;

import java.util.List;

public class XGXiangMuAdapter extends RecyclerView.Adapter<XGXiangMuAdapter.ViewHolder> {

    private Context context;
    private List<CompareProject> list;
    private ItemClickCallBack clickCallBack;
    private int flag = 1;
    int num = 0;


    public XGXiangMuAdapter(Context context, List<CompareProject> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public XGXiangMuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached here; RecyclerView attaches it, and parent only supplies layout
        // params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_project_jp, parent, false);
        XGXiangMuAdapter.ViewHolder viewHolder = new XGXiangMuAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final XGXiangMuAdapter.ViewHolder holder, int position) {
        final CompareProject xiangMu_item = list.get(position);

        // These three sections are hidden on every bind and are never made visible in this
        // adapter.
        holder.li_liangdian.setVisibility(View.GONE);
        holder.re_ronzi.setVisibility(View.GONE);
        holder.time.setVisibility(View.GONE);

        // Without a logo the drawable is cleared, or a recycled holder would keep showing the
        // previous item's image.
        if (xiangMu_item.getLogo()!=null&&!xiangMu_item.getLogo().equals("")){
            ImageLoaderUtils.displayProjectIcon(xiangMu_item.getLogo(), holder.icon);
        }else {
            holder.icon.setImageDrawable(null);
        }
        // The description is set to an empty string rather than left alone, for the same recycling
        // reason.
        if (xiangMu_item.getIntroduce()!=null&&!xiangMu_item.getIntroduce().equals("")){
            holder.describe.setText(xiangMu_item.getIntroduce());

        }else {
            holder.describe.setText("");
        }
        // The stage id is shown as plain text in the project_meiti_lianxi label; with no stage the
        // label is removed from the layout.
        if (xiangMu_item.getStage_id()!=null&&!xiangMu_item.getStage_id().equals("")){
            holder.project_meiti_lianxi.setVisibility(View.VISIBLE);
            holder.project_meiti_lianxi.setText(xiangMu_item.getStage_id());
        }else {
            holder.project_meiti_lianxi.setVisibility(View.GONE);
        }

        if (xiangMu_item.getName()!=null&&!xiangMu_item.getName().equals("")){
            // Limits the name to a width of 8 ems before the text is set.
            holder.name.setMaxEms(8);
            holder.name.setText(xiangMu_item.getName());
        }else {
            holder.name.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the item captured when the row was bound, so the tap reports that item even
                // if the list changes later.
                clickCallBack.onItemClick(xiangMu_item.getOpenid(),xiangMu_item.getName(),xiangMu_item.getIntroduce(),xiangMu_item.getLogo());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's child views by id once per inflated row; binding only reads these fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout li_item, li_liangdian;
        ImageView icon;
        TextView lunci;
        TextView describe;
        TextView sell;
        TextView name;
        TextView highlights;
        TextView addr;
        TextView report_media;
        TextView project_meiti,project_meiti_lianxi, time;
        RelativeLayout re_ronzi;

        public ViewHolder(View itemView) {
            super(itemView);

            li_item = (LinearLayout) itemView.findViewById(R.id.li_item);
            lunci = (TextView) itemView.findViewById(R.id.project_lunci);
            icon = (ImageView) itemView.findViewById(R.id.project_icon);

            name = (TextView) itemView.findViewById(R.id.project_name);
            report_media = (TextView) itemView.findViewById(R.id.project_meiti);
            describe = (TextView) itemView.findViewById(R.id.project_describe);
            project_meiti = (TextView) itemView.findViewById(R.id.project_meiti);
            project_meiti_lianxi = (TextView) itemView.findViewById(R.id.project_meiti_lianxi);
            time = (TextView) itemView.findViewById(R.id.project_time);

            sell = (TextView) itemView.findViewById(R.id.project_sell);
            highlights = (TextView) itemView.findViewById(R.id.project_liangdian);
            li_liangdian = (LinearLayout) itemView.findViewById(R.id.li_liangdian);
            re_ronzi = (RelativeLayout) itemView.findViewById(R.id.re_ronzi);

        }
    }

    /**
     * The implementer receives a tapped row's openid, name, introduce and logo as strings, in that
     * order.
     */
    public interface ItemClickCallBack {
        void onItemClick(String openId,String name,String introduce,String logo);

        void onItemLongClick(int position, String name, String introduce, String logo);
    }


    /**
     * Must be set before rows can be tapped, because the click listener calls it directly.
     */
    public void setClickCallBack(XGXiangMuAdapter.ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }
}
