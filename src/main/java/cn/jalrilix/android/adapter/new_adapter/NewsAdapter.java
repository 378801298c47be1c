/*
 * Lists News items in a RecyclerView using layout_simle_article_item rows that show title, channel
 * and a formatted time. Tapping a row opens the item's url in WebActivity. The Context from the
 * constructor both inflates rows and launches that activity, so it must be an Activity for the
 * casts in the click handler to succeed.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.News;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.CommenUtils;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    private List<News> list;
    private Context context;
    private static final int ITEM_VIEW = 0;//条目类型
    private static final int ITEM_VIEW_BIG = 1;//条目大类型

    public NewsAdapter(Context context, List<News> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_simle_article_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final News articleInfo = list.get(position);
        holder.tvTitl.setText(articleInfo.getTitle());
        holder.cate.setText(list.get(position).getChannel());
        // The raw time is turned into display text by CommenUtils.getTimeString, the same helper
        // NewsArticleAdapter uses.
        holder.time.setText(CommenUtils.getTimeString(articleInfo.getTime()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is passed under the extra key "myurl", and the receiving activity has to
                // read it by that exact key.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("myurl", articleInfo.getUrl());
                ((Activity) context).startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so rebinding a recycled row only sets
     * text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitl, cate, time;
        ImageView imvIcon, flag_img;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitl = (TextView) itemView.findViewById(R.id.tv_titl);
            cate = (TextView) itemView.findViewById(R.id.cate);
            time = (TextView) itemView.findViewById(R.id.time);
            imvIcon = (ImageView) itemView.findViewById(R.id.imv_icon);
            flag_img = (ImageView) itemView.findViewById(R.id.flag_img);

        }
    }

    private ItemClickCallBack clickCallBack;

    public void setClickCallBack(ItemClickCallBack callBack) {
        clickCallBack = callBack;
    }

    public interface ItemClickCallBack {
        void onItemClick(int position, String name, String logo);
    }

}
