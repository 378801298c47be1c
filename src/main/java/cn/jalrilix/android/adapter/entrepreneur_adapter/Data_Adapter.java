/*
 * Shows a history of Business_data snapshots as item_date rows, each one a multi-line summary of
 * the non-blank metrics plus the collection time. The list starts collapsed: list_size is 1, so
 * only the first snapshot is shown. Tapping the show link on the first row expands to the whole
 * list, and tapping hide on the last row collapses it again. The expanded state is held both in
 * list_size, which getItemCount returns, and in each bean's isshow flag, which hides a row's
 * li_all container when 0; both click handlers update both and then call notifyDataSetChanged.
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
import cn.jalrilix.android.bean.Business_data;

import java.util.List;

public class Data_Adapter extends RecyclerView.Adapter<Data_Adapter.ViewHolder> {

    //interface
    public interface ItemClickCallBack {
        void onItemClick(int p);
    }

    ItemClickCallBack clickCallBack;
    private Context context;
    /**
     * Row count given to RecyclerView: 1 while collapsed, the full list size while expanded.
     */
    private int list_size=1;

    private List<Business_data> project_roundList;
    private LayoutInflater mInflater;


    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public Data_Adapter(Context context, List<Business_data> project_roundList) {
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
     * Returns list_size rather than the list size, so collapsing hides rows by shrinking the
     * count.
     */
    public int getItemCount() {
        return list_size;
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Business_data d = project_roundList.get(position);
        StringBuffer tip_str = new StringBuffer();

        // The order of these calls fixes the order of the lines; a null or blank value leaves out
        // its whole line, title included.
        insert2sb(tip_str, d.getNew_day_increase(), "日新增：");
        insert2sb(tip_str, d.getNew_month_increase(), "月新增：");
        insert2sb(tip_str, d.getDay_live(), "平均日活：");
        insert2sb(tip_str, d.getUser_nums(), "用户数量：");
        insert2sb(tip_str, d.getClient_nums(), "客户数量 ：");
        insert2sb(tip_str, d.getRepeat_rate(), "复购率 ：");
        insert2sb(tip_str, d.getSupplier_num(), "供应商数量 ：");
        insert2sb(tip_str, d.getUv(), "UV：");
        insert2sb(tip_str, d.getPv(), "PV：");
        insert2sb(tip_str, d.getOther_business(), "其他业务数据：");


        // m counts how many of the three retention rates are present, so the retention line is
        // added only when at least one exists.
        int m = 0;
        StringBuffer tip_str1 = new StringBuffer();
        if (d.getDay_rete_rate() != null && !d.getDay_rete_rate().trim().equals("")) {
            m = m + 1;
            tip_str1.append("日留存是 " + d.getDay_rete_rate() + ",");
        }
        if (d.getWeek_rete_rate() != null && !d.getWeek_rete_rate().trim().equals("")) {
            m = m + 1;
            tip_str1.append("周留存是 " + d.getWeek_rete_rate() + ",");
        }
        if (d.getMonth_rete_rate() != null && !d.getMonth_rete_rate().trim().equals("")) {
            m = m + 1;
            tip_str1.append("月留存是 " + d.getMonth_rete_rate());
        }
        String str_return;
        if (m > 0) {
            str_return = tip_str1.toString();
            // The month part has no trailing comma but the day and week parts do, so without month
            // the text would end with a comma. For example day "10%" and week "5%" give
            // "…10%,…5%," and the last comma is cut here.
            if (str_return.endsWith(",")) {
                str_return = str_return.substring(0, str_return.length() - 1);
            }
            tip_str.append("留存率： " + str_return + "\n");
        }

        //自定义 属性：
        if(d.getCustom_dimension()!=null&&d.getCustom_dimension().size()>0){
            for(int c =0;c<d.getCustom_dimension().size();c++){
                tip_str.append(d.getCustom_dimension().get(c).getName()+": "+d.getCustom_dimension().get(c).getValue()+"\n");
            }
        }

        insert2sb(tip_str, d.getAverage_used(), "平均使用时长：");
        insert2sb(tip_str, d.getCover_city_num(), "覆盖城市数量：");
        insert2sb(tip_str, d.getCover_cate_num(), "覆盖品类数量：");

        holder.text_date.setText(tip_str.toString());
        holder.text_time.setText(project_roundList.get(position).getAcquisition_time() + "采集");



        // The first snapshot is always marked visible. Its show link gets the history label only
        // when there is more than one snapshot, and it is visible only while collapsed, while the
        // divider line is visible only while expanded.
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
            // Expanding marks every snapshot visible and sets list_size to the list size, so all
            // rows are bound again.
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

                    // Middle rows show neither link.
                    holder.text_hide.setVisibility(View.GONE);
                    holder.text_show.setVisibility(View.GONE);

        }

        // The listener is set on every row, but text_hide is visible only on the last row.
        // Collapsing keeps index 0 visible, clears the rest and sets the count back to 1.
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

        // Rows whose isshow is 0 hide their content container even while they are still counted.
        if (project_roundList.get(position).getIsshow() == 0) {
            holder.li_all.setVisibility(View.GONE);
        } else {
            holder.li_all.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Appends title, value and a newline only when the value is non-null and not whitespace; for
     * example "12" adds title + "12\n" and "  " adds nothing.
     */
    private void insert2sb(StringBuffer tip_str, String str, String title) {
        if (str != null && !str.trim().equals("")) {
            tip_str.append(title + str + "\n");
        }
    }
}
