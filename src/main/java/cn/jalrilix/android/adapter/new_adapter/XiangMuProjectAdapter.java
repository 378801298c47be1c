/*
 * Binds a list of XiangMu records into RecyclerView rows inflated from item_project, showing logo,
 * name, introduction, online time, a financing line and highlights. The constructor stores the
 * context and the list, and getItemCount and onBindViewHolder both read that same list, so it must
 * not change size without the adapter being notified. ViewHolder looks up each row's child views
 * once per inflation. onBindViewHolder fills those views and attaches click and long-click
 * handlers that forward item fields to the ItemClickCallBack given to setClickCallBack, which must
 * be set before a row is tapped.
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
import cn.jalrilix.android.bean.XiangMu;
import cn.jalrilix.android.util.ImageLoaderUtils;

import java.util.List;

public class XiangMuProjectAdapter extends RecyclerView.Adapter<XiangMuProjectAdapter.ViewHolder>{


    private Context context;
    private ItemClickCallBack clickCallBack;


    /**
     * Held by reference, not copied; it is indexed by position in onBindViewHolder and sized in
     * getItemCount.
     */
    private List<XiangMu> list;

    private int flag = 1;
    int num = 0;

    public XiangMuProjectAdapter(Context context, List<XiangMu> list) {
        this.context = context;
        this.list = list;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params from the XML apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_project, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final XiangMu xiangMu_item = list.get(position);

        ImageLoaderUtils.displayProjectIcon(xiangMu_item.getLogo_url(),holder.icon);

        // Both sections are reset to visible first because holders are recycled, and an earlier
        // bind may have hidden them in the else branches below.
        holder.re_ronzi.setVisibility(View.VISIBLE);
        holder.li_liangdian.setVisibility(View.VISIBLE);

        holder.describe.setText(xiangMu_item.getIntroduce());

        if (xiangMu_item.getArticle_id()!=null){
            holder.project_meiti.setVisibility(View.GONE);

        }else {
            holder.project_meiti.setVisibility(View.GONE);
        }
        //融资需求
        StringBuffer buffer = new StringBuffer();
        // Each part is appended only when its field is non-null and not blank after trimming. For
        // example, money "100", scale "10" and stage "A" give "金额100，出让10% (目标轮次：A)". If all three
        // are blank, the buffer stays empty and the whole financing block is hidden.
        if (xiangMu_item.getFinance_money()!=null&&!xiangMu_item.getFinance_money().trim().equals("")){
            buffer.append("金额"+xiangMu_item.getFinance_money()+"，");
        }

        if (xiangMu_item.getFinance_scale()!=null&&!xiangMu_item.getFinance_scale().trim().equals("")){
            buffer.append("出让"+xiangMu_item.getFinance_scale()+"% ");
        }

        if (xiangMu_item.getStage_name()!=null&&!xiangMu_item.getStage_name().trim().equals("")){
            buffer.append("(目标轮次："+xiangMu_item.getStage_name()+")");
        }
        if (!buffer.toString().equals("")){
            holder.lunci.setText(buffer.toString());
        }else {
            holder.re_ronzi.setVisibility(View.GONE);
        }

        // Unlike the financing fields, this check does not trim, so a whitespace-only string is
        // still shown; null or empty hides the highlights row.
        if (xiangMu_item.getBright_label_string()!=null&&!xiangMu_item.getBright_label_string().equals("")){
            holder.highlights.setText(xiangMu_item.getBright_label_string());
        }else {
            holder.li_liangdian.setVisibility(View.GONE);
        }

        // Every <em>…</em> pair in the name becomes a red font tag before Html.fromHtml turns it
        // into styled text; getName() must be non-null here.
        Spanned spanned = Html.fromHtml(xiangMu_item.getName()
                .replace("<em>","<font color='red' >")
                .replace("</em>", "</font>"));

        holder.name.setText(spanned);
        holder.time.setText(xiangMu_item.getOnline_time());

        // Listeners are set again on every bind so that a recycled row reports the item it now
        // shows. A click passes getId(), while a long click passes the position bound at this
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallBack.onItemClick(xiangMu_item.getId(),xiangMu_item.getName(),xiangMu_item.getIntroduce(),xiangMu_item.getLogo());
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clickCallBack.onItemLongClick(position,xiangMu_item.getName(),xiangMu_item.getIntroduce(),xiangMu_item.getLogo());
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }



    /**
     * Caches the row's child views by id once, at inflation, so binding does not repeat
     * findViewById; report_media and project_meiti both point at R.id.project_meiti.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout li_item;
        TextView lunci,name,report_media,describe,project_meiti,time,addr,sell,highlights;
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
            time = (TextView)convertView.findViewById(R.id.project_time);
            sell = (TextView)convertView.findViewById(R.id.project_sell);
            highlights = (TextView)convertView.findViewById(R.id.project_liangdian);
            li_liangdian = (LinearLayout)convertView.findViewById(R.id.li_liangdian);
            re_ronzi = (RelativeLayout)convertView.findViewById(R.id.re_ronzi);

        }
    }

    /**
     * Receives row taps; each string argument comes straight from the bound XiangMu.
     */
    public interface ItemClickCallBack{
        void onItemClick(String id, String name, String describe, String img_url);
        void onItemLongClick(int position, String name, String describe, String img_url);
    }
    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

}
