/*
 * Binds UGCProject records into item_project rows showing logo, an HTML-styled name, intro,
 * funding amount and round, exposure time, and contact and BP badges. Each bind queries the local
 * LitePal Project_Bean table for the project id and picks the row's text colours from whether a
 * match exists. A tap recolours the row when isOnlyLogion holds, then passes the project's id,
 * name, intro, logo and openid to the ItemClickCallBack set through setClickCallBack.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.content.Context;
import android.graphics.Color;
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
import cn.jalrilix.android.bean.Project_Bean;
import cn.jalrilix.android.bean.UGCProject;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.ShareUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class UGCNewXiangMuAdapter extends RecyclerView.Adapter<UGCNewXiangMuAdapter.ViewHolder> {

    private Context context;
    /**
     * Caller's list reference, and rows follow its order.
     */
    private List<UGCProject> list;
    private int max_length;
    /**
     * Has to be set through setClickCallBack before a row is tapped, because the click listener
     * calls it directly.
     */
    private ItemClickCallBack clickCallBack;//条目点击接口
    private int flag = 1;
    int num = 0;

    //构造函数
    public UGCNewXiangMuAdapter(Context context, List<UGCProject> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_project, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final UGCProject xiangMu_item = list.get(position);
        ImageLoaderUtils.displayProjectIcon(xiangMu_item.getLogo_url(), holder.icon);

        // Both sections are first reset to visible because holders are recycled. The checks below
        // hide them again when their data is empty.
        holder.re_ronzi.setVisibility(View.VISIBLE);
        holder.li_liangdian.setVisibility(View.VISIBLE);//显示亮点信息

        holder.describe.setText(xiangMu_item.getIntroduce());
        // Only the value "1" shows each badge. The explicit GONE in the else branch stops a
        // recycled row from keeping the previous item's badge.
        if (xiangMu_item.getIs_contact().equals("1")) {
            holder.project_meiti_lianxi.setVisibility(View.VISIBLE);
        } else {
            holder.project_meiti_lianxi.setVisibility(View.GONE);
        }
        if (xiangMu_item.getIs_bp().equals("1")) {
            holder.project_meiti.setVisibility(View.VISIBLE);
        } else {
            holder.project_meiti.setVisibility(View.GONE);
        }

        // The funding line needs a non-blank amount, and the round is appended only after an
        // amount. For example, money "100" with round "A" gives "金额100  (目标轮次：A)", while a blank
        // money leaves the buffer empty, so re_ronzi is hidden.
        StringBuffer sb = new StringBuffer();

        if (xiangMu_item.getFinance_money() != null && !xiangMu_item.getFinance_money().trim().equals("")) {
            sb.append("金额" + xiangMu_item.getFinance_money());
            if (xiangMu_item.getFinance_round_name() != null && !xiangMu_item.getFinance_round_name().trim().equals("")) {
                sb.append("  (目标轮次：" + xiangMu_item.getFinance_round_name() + ")");
            }
        }
        if (!sb.toString().equals("")) {
            holder.lunci.setText(sb.toString());
        } else {
            holder.re_ronzi.setVisibility(View.GONE);
        }
        // The highlights text reuses the intro, and a null or empty intro hides the highlights
        // section.
        if (xiangMu_item.getIntroduce() != null && !xiangMu_item.getIntroduce().equals("")){
            holder.highlights.setText(xiangMu_item.getIntroduce());
        }
        else {
            holder.li_liangdian.setVisibility(View.GONE);
        }


        // Every <em> and </em> in the name is rewritten to a red <font> tag before Html.fromHtml.
        // For example, "a<em>b</em>" shows b in red.
        Spanned spanned = Html.fromHtml(xiangMu_item.getName().replace("<em>", "<font color='red' >").replace("</em>", "</font>"));
        holder.name.setMaxEms(6);
        holder.name.setText(spanned);
        // A null or blank exposure time leaves the time view untouched.
        if (xiangMu_item.getExposure_time() != null && !xiangMu_item.getExposure_time().trim().equals("")) {
            holder.time.setText(CommenUtils.getTimeString(xiangMu_item.getExposure_time()));
        }


        // Any Project_Bean row with this project id switches all four texts to #9da0a5. Otherwise
        // name and lunci use #27292E and describe uses #6C7179, and highlights is #9da0a5 in every
        // case.
        List<Project_Bean> beans = DataSupport.where("project_id=?", "" + xiangMu_item.getId()).find(Project_Bean.class);
        if (beans != null) {
            if (beans.size() > 0) {
                holder.name.setTextColor(Color.parseColor("#9da0a5"));
                holder.highlights.setTextColor(Color.parseColor("#9da0a5"));
                holder.describe.setTextColor(Color.parseColor("#9da0a5"));
                holder.lunci.setTextColor(Color.parseColor("#9da0a5"));
            } else {
                holder.name.setTextColor(Color.parseColor("#27292E"));
                holder.highlights.setTextColor(Color.parseColor("#9da0a5"));
                holder.describe.setTextColor(Color.parseColor("#6C7179"));
                holder.lunci.setTextColor(Color.parseColor("#27292E"));
            }
        } else {
            holder.name.setTextColor(Color.parseColor("#27292E"));
            holder.highlights.setTextColor(Color.parseColor("#9da0a5"));
            holder.describe.setTextColor(Color.parseColor("#6C7179"));
            holder.lunci.setTextColor(Color.parseColor("#27292E"));
        }


        // The recolouring changes only this holder's views, and the next bind recomputes colours
        // from the Project_Bean query. The callback gets the raw name, <em> tags included.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnlyLogion(context)) {
                    holder.name.setTextColor(Color.parseColor("#9da0a5"));
                    holder.highlights.setTextColor(Color.parseColor("#9da0a5"));
                    holder.describe.setTextColor(Color.parseColor("#9da0a5"));
                    holder.lunci.setTextColor(Color.parseColor("#9da0a5"));
                }
                clickCallBack.onItemClick(xiangMu_item.getId(), xiangMu_item.getName(),
                        xiangMu_item.getIntroduce(), xiangMu_item.getLogo_url(), xiangMu_item.getOpenid());//当前的ID

            }
        });

        // Returning false leaves the long press unconsumed, so nothing happens here on a long
        // press.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setClickCallBack(ItemClickCallBack callBack) {

        this.clickCallBack = callBack;
    }

    /**
     * True only when the stored uid is at least 1 and the stored token is non-empty. For example,
     * uid 5 with a token gives true and uid 0 gives false.
     */
    public boolean isOnlyLogion(Context context) {
        String token = ShareUtils.getTokenValue();
        int uid = ShareUtils.getUidValue(context);
        if (uid >= 1 && !token.equals("")) {
            return true;
        } else {

            return false;
        }
    }

    //定义点击接口
    public interface ItemClickCallBack {
        /**
         * Receives the tapped project's id, raw name, intro, logo URL and openid, in that order.
         */
        void onItemClick(String id, String content, String desc, String logo, String openId);

        void onItemLongClick(int position, String id, String content, String desc);
    }

    /**
     * Caches the row's child views once per inflated row, so each bind sets them directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout li_item;
        TextView lunci;//轮次信息
        ImageView icon;//logo
        TextView name;//项目名称
        TextView project_meiti_lianxi;
        TextView report_media;
        TextView describe;//项目描述

        TextView project_meiti;
        TextView time;//曝光时间
        TextView sell;
        TextView highlights;//亮点
        LinearLayout li_liangdian;
        RelativeLayout re_ronzi;

        public ViewHolder(View item) {
            super(item);
            li_item = (LinearLayout) item.findViewById(R.id.li_item);
            lunci = (TextView) item.findViewById(R.id.project_lunci);
            icon = (ImageView) item.findViewById(R.id.project_icon);
            name = (TextView) item.findViewById(R.id.project_name);
            project_meiti_lianxi = (TextView) item.findViewById(R.id.project_meiti_lianxi);
            report_media = (TextView) item.findViewById(R.id.project_meiti);
            describe = (TextView) item.findViewById(R.id.project_describe);
            project_meiti = (TextView) item.findViewById(R.id.project_meiti);
            time = (TextView) item.findViewById(R.id.project_time);
            sell = (TextView) item.findViewById(R.id.project_sell);
            highlights = (TextView) item.findViewById(R.id.project_liangdian);
            li_liangdian = (LinearLayout) item.findViewById(R.id.li_liangdian);
            re_ronzi = (RelativeLayout) item.findViewById(R.id.re_ronzi);
        }
    }
}
