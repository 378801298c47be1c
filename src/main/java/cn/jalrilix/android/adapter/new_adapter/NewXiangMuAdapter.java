/*
 * Shows XiangMu entries in a RecyclerView and reports taps and long presses to an
 * ItemClickCallBack supplied by the caller. onCreateViewHolder inflates an item_project_jian row,
 * and ViewHolder looks up its child views once. onBindViewHolder then fills icon, introduction,
 * name and date from the entry at that position and attaches both listeners. The listeners call
 * clickCallBack directly, so setClickCallBack has to be called before any row can be touched.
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
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.XiangMu;
import cn.jalrilix.android.util.ImageLoaderUtils;

import java.util.List;

public class NewXiangMuAdapter extends RecyclerView.Adapter<NewXiangMuAdapter.ViewHolder> {
    private Context context;
    private List<XiangMu> list;
    private int flag = 1;


    public NewXiangMuAdapter(Context context, List<XiangMu> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_project_jian, parent, false);
        return new ViewHolder(view);
    }

    int num = 0;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final XiangMu xiangMu_item = list.get(position);

        ImageLoaderUtils.displayProjectIcon(xiangMu_item.getLogo_url(), holder.icon);
        holder.describe.setText(xiangMu_item.getIntroduce());
        if (xiangMu_item.getArticle_id() != null) {
            holder.project_meiti.setVisibility(View.GONE);
        } else {
            holder.project_meiti.setVisibility(View.GONE);
        }
        // Highlight markers in the name are turned into red font tags before HTML parsing, so
        // "ab<em>cd</em>" shows cd in red.
        Spanned spanned = Html.fromHtml(xiangMu_item.getName().replace("<em>","<font color='red' >").replace("</em>","</font>"));
        holder.name.setText(spanned);
        // Shows only the first ten characters of create_time, so the value needs at least ten
        // characters or substring throws.
        holder.time.setText(xiangMu_item.getCreate_time().substring(0, 10));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap reports the project id. The name is passed raw, with any <em> markers
                // still in it.
                clickCallBack.onItemClick(xiangMu_item.getProject_id(), xiangMu_item.getName(),
                        xiangMu_item.getIntroduce(), xiangMu_item.getLogo());
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A long press reports the position captured when this row was bound, not the
                // project id.
                clickCallBack.onItemLongClick(position, xiangMu_item.getName(),
                        xiangMu_item.getIntroduce(), xiangMu_item.getLogo());
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private ItemClickCallBack clickCallBack;

    public void setClickCallBack(ItemClickCallBack callBack) {
        clickCallBack = callBack;
    }


    /**
     * Caches the row's child views by id, so binding avoids repeated findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, lunci, sell, describe, time, addr, highlights, report_media, project_meiti;
        ImageView icon;
        LinearLayout li_item;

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
        }
    }

    /**
     * Receives row events. onItemClick gets a project id, while onItemLongClick gets a list
     * position, with name, introduction and logo in both.
     */
    public interface ItemClickCallBack {
        void onItemClick(String projectId, String name, String describe, String icon);
        void onItemLongClick(int position, String name, String describe, String icon);
    }

}
