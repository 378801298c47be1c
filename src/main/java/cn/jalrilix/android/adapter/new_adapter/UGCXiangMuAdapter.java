/*
 * Binds a list of UGCXiangMu items to RecyclerView rows inflated from item_project, one row per
 * list entry. onCreateViewHolder inflates a row and caches its child views in a ViewHolder.
 * onBindViewHolder then fills those views from the item at that position: it hides the highlight
 * block, media tag and time, and shows a financing line only when an amount exists. A tap forwards
 * the item's fields to the ItemClickCallBack, which must be set through setClickCallBack before
 * any row is tapped, because the listener calls it directly.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.UGCXiangMu;
import cn.jalrilix.android.util.ImageLoaderUtils;

import java.util.List;

public class UGCXiangMuAdapter extends RecyclerView.Adapter<UGCXiangMuAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list is stored as given; getItemCount and binding read it directly, so changes
     * to it show up after the adapter is notified.
     */
    private List<UGCXiangMu> list;
    private ItemClickCallBack clickCallBack;
    private int flag = 1;
    int num = 0;


    public UGCXiangMuAdapter(Context context, List<UGCXiangMu> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public UGCXiangMuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. Passing
        // parent still lets the layout params from the XML apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_project, parent, false);
        UGCXiangMuAdapter.ViewHolder viewHolder = new UGCXiangMuAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final UGCXiangMuAdapter.ViewHolder holder, int position) {
        final UGCXiangMu xiangMu_item = list.get(position);

        ImageLoaderUtils.displayProjectIcon(xiangMu_item.getLogo(), holder.icon);

        // Visibility is set on every bind because holders are recycled; a container hidden for one
        // item would otherwise stay hidden for the next.
        holder.re_ronzi.setVisibility(View.VISIBLE);
        holder.li_liangdian.setVisibility(View.GONE);
        holder.describe.setText(xiangMu_item.getIntroduce());


        holder.project_meiti.setVisibility(View.GONE);

        //融资需求
        StringBuffer buffer = new StringBuffer();
        // The amount alone decides whether a financing line exists. With amount "100" and round
        // "A" the text is "金额100  (目标轮次：A)". With no amount the round is dropped too and the
        // buffer stays empty.
        if (xiangMu_item.getFinancing_amount() != null && !xiangMu_item.getFinancing_amount().trim().equals("")) {
            buffer.append("金额" + xiangMu_item.getFinancing_amount());

            if (xiangMu_item.getFinancing_round_name() != null && !xiangMu_item.getFinancing_round_name().trim().equals("")) {
                buffer.append("  (目标轮次：" + xiangMu_item.getFinancing_round_name() + ")");
            }

        }
        // An empty buffer means there was no amount, so the whole financing container is hidden
        // rather than showing a blank label.
        if (!buffer.toString().equals("")) {
            holder.lunci.setText(buffer.toString());

        } else {
            holder.re_ronzi.setVisibility(View.GONE);
        }

        if (xiangMu_item.getIntroduce() != null && !xiangMu_item.getIntroduce().equals("")) {
            holder.highlights.setText(xiangMu_item.getIntroduce());

        } else {
            holder.li_liangdian.setVisibility(View.GONE);
        }

        // Matched text arrives wrapped in em tags, which are rewritten as red font tags so
        // Html.fromHtml draws the match in red; for example, "a<em>b</em>" shows b in red. getName
        // is used without a null check.
        Spanned str_name = Html.fromHtml(xiangMu_item.getName().replace("<em>", "<font color='red' >").replace("</em>", "</font>"));
        holder.name.setText(str_name);

        holder.time.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item's id as the first argument and its open_id as the last, in the
                // interface's parameter order.
                clickCallBack.onItemClick(xiangMu_item.getId(),xiangMu_item.getName(),xiangMu_item.getIntroduce(),xiangMu_item.getLogo(),xiangMu_item.getOpen_id());

            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Returning false leaves the long press unconsumed, so nothing is handled here.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds each child view once, when the row is inflated, so each bind only assigns values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout li_item,li_liangdian;
        ImageView icon;
        TextView lunci;
        TextView describe;
        TextView sell;
        TextView name;
        TextView highlights;
        TextView addr;
        TextView report_media;
        TextView project_meiti,time;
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
            time = (TextView) itemView.findViewById(R.id.project_time);

            sell = (TextView) itemView.findViewById(R.id.project_sell);
            highlights = (TextView) itemView.findViewById(R.id.project_liangdian);
            li_liangdian = (LinearLayout)itemView.findViewById(R.id.li_liangdian);
            re_ronzi = (RelativeLayout) itemView.findViewById(R.id.re_ronzi);

        }
    }

    public interface ItemClickCallBack {
        void onItemClick(String open_id,String name,String introduce,String logo,String payType);

        void onItemLongClick(int position, String name, String introduce, String logo);
    }


    /**
     * Must be set before rows can be tapped, since the click listener calls the callback without
     * checking it.
     */
    public void setClickCallBack(UGCXiangMuAdapter.ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }
}
