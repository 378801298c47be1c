/*
 * Shows a history of Financial_data snapshots as item_date rows, each one a multi-line summary of
 * the non-blank financial metrics and custom dimensions plus the collection time. It starts
 * collapsed with list_size 1, so only the first snapshot appears. The first row's show link
 * expands to every snapshot, and the hide link on the last row collapses back. Both list_size,
 * returned by getItemCount, and each bean's isshow flag, which hides li_all when 0, are updated
 * together before notifyDataSetChanged rebinds the rows.
 */
package cn.jalrilix.android.adapter.entrepreneur_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.Financial_data;

import java.util.List;

public class Data_CW_Adapter extends RecyclerView.Adapter<Data_CW_Adapter.ViewHolder> {

    //interface
    public interface ItemClickCallBack {
        void onItemClick(int p);
    }

    ItemClickCallBack clickCallBack;
    private Context context;
    /**
     * Row count given to RecyclerView: 1 while collapsed, the list size once expanded.
     */
    private int list_size=1;

    private List<Financial_data> project_roundList;
    private LayoutInflater mInflater;


    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public Data_CW_Adapter(Context context, List<Financial_data> project_roundList) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.project_roundList = project_roundList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        LinearLayout li_all;
        TextView text_date, text_time, text_show, text_hide;
        View view_line;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_date, parent, false);
        ViewHolder vh = new ViewHolder(view);
        vh.text_date = (TextView) view.findViewById(R.id.text_date);
        vh.text_time = (TextView) view.findViewById(R.id.text_time);
        vh.text_show = (TextView) view.findViewById(R.id.text_show);
        vh.text_hide = (TextView) view.findViewById(R.id.text_hide);
        vh.li_all = (LinearLayout) view.findViewById(R.id.li_all);
        vh.view_line=view.findViewById(R.id.view_line);

        return vh;
    }

    /**
     * The count follows list_size, not the list, so collapsing works by shrinking it.
     */
    public int getItemCount() {
        return list_size;
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Financial_data d = project_roundList.get(position);
        StringBuffer tip_str = new StringBuffer();

        // Call order sets line order; null or whitespace-only values drop their whole line.
        insert2sb(tip_str, d.getTurnover(), "交易额(月)：");
        insert2sb(tip_str, d.getGuest_price(), "客单价：");
        insert2sb(tip_str, d.getOrder_num(), "订单量(月)：");
        insert2sb(tip_str, d.getSales(), "销售额(月)：");
        insert2sb(tip_str, d.getSales_grow(), "销售额环比增速(月)：");
        insert2sb(tip_str, d.getMarket_cost(), "营销费用(月)：");
        insert2sb(tip_str, d.getProject_cost(), "产品成本(月)：");
        insert2sb(tip_str, d.getHuman_cost(), "人力费用(月)：");
        insert2sb(tip_str, d.getMao_rate(), "毛利率：");
        insert2sb(tip_str, d.getNet_profit(), "净利润(月)：");
        insert2sb(tip_str, d.getCash_flow(), "现金流：");
        insert2sb(tip_str, d.getOther_cost(), "其他成本(月)：");
        // This title begins with a newline, so when the value is present a blank line separates it
        // from the lines above.
        insert2sb(tip_str, d.getOther_financial_data(), "\n其他财务数据(月)：");
        //自定义 属性：
        if(d.getCustom_dimension()!=null&&d.getCustom_dimension().size()>0){
            for(int c =0;c<d.getCustom_dimension().size();c++){
                tip_str.append(d.getCustom_dimension().get(c).getName()+": "+d.getCustom_dimension().get(c).getValue()+"\n");
            }
        }


        holder.text_date.setText(tip_str.toString());
        holder.text_time.setText(project_roundList.get(position).getAcquisition_time() + "采集");



        // The first snapshot is always marked visible. The history label is set only when there is
        // more than one snapshot; the show link appears only while collapsed and the divider only
        // while expanded.
        if (position == 0) {

            project_roundList.get(position).setIsshow(1);
            holder.text_show.setVisibility(View.VISIBLE);
            if (project_roundList.size() > 1) {
                holder.text_show.setText("  · 点击查看历史数据");
            }
            if (list_size == 1) {
                holder.view_line.setVisibility(View.GONE);
                holder.text_show.setVisibility(View.VISIBLE);
            } else {
                holder.view_line.setVisibility(View.VISIBLE);
                holder.text_show.setVisibility(View.GONE);
            }
            holder.text_hide.setVisibility(View.GONE);
            // Expanding marks all snapshots visible and makes the count equal to the list size.
            holder.text_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < project_roundList.size(); i++) {
                        project_roundList.get(i).setIsshow(1);
                    }
                    list_size= project_roundList.size();
                    notifyDataSetChanged();
                }
            });

        } else if(project_roundList.size() - 1 == position){
            holder.text_hide.setVisibility(View.VISIBLE);
            holder.text_hide.setText("隐藏");

        }else {

            holder.text_hide.setVisibility(View.GONE);
            holder.text_show.setVisibility(View.GONE);

        }

        // Attached on every row but reachable only where text_hide is visible; it restores the
        // state with only the first row shown.
        holder.text_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < project_roundList.size(); i++) {
                    if (i == 0) {
                        project_roundList.get(i).setIsshow(1);
                    } else {
                        project_roundList.get(i).setIsshow(0);
                    }
                }
                list_size=1;
                notifyDataSetChanged();
            }
        });

        // A row with isshow 0 keeps its slot but hides its content.
        if (project_roundList.get(position).getIsshow() == 0) {
            holder.li_all.setVisibility(View.GONE);
        } else {
            holder.li_all.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Adds "title + value\n" only for non-null, non-blank values.
     */
    private void insert2sb(StringBuffer tip_str, String str, String title) {
        if (str != null && !str.trim().equals("")) {
            tip_str.append(title + str + "\n");
        }
    }
}
