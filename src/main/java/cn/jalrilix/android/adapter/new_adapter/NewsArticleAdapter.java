/*
 * Lists ArticleNew items in a RecyclerView with the same row layout as NewsAdapter, showing title,
 * category name and formatted creation time. It also hides the divider on the last row. Taps go to
 * the ItemClickCallBack stored by setClickCallBack, which has to be set before any row is tapped.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.ArticleNew;
import cn.jalrilix.android.util.CommenUtils;

import java.util.List;

public class NewsArticleAdapter extends RecyclerView.Adapter<NewsArticleAdapter.ViewHolder> {

    private List<ArticleNew> list;
    private Context context;
    private static final int ITEM_VIEW = 0;//条目类型
    private static final int ITEM_VIEW_BIG = 1;//条目大类型

    public NewsArticleAdapter(Context context, List<ArticleNew> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_simle_article_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ArticleNew articleNew = list.get(position);
        holder.tvTitl.setText(articleNew.getTitle());
        // getCate must return a category object, whose name fills the label.
        holder.cate.setText(list.get(position).getCate().getName());
        holder.time.setText(CommenUtils.getTimeString(articleNew.getCreate_at()));
        // Only the last row hides line_1, so no divider trails the list. The else branch is needed
        // because holders are recycled: with 5 items, position 4 hides it, and a holder reused for
        // position 2 must show it again.
        if (position == list.size() - 1) {
            holder.line_1.setVisibility(View.GONE);
        } else {
            holder.line_1.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up again by the position captured at bind time. The third
                // argument is an empty string in every call.
                clickCallBack.onItemClick(list.get(position).getArticle_id(), list.get(position).getTitle(), "");

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitl, cate, time;
        /**
         * Kept as a plain View because only its visibility changes.
         */
        View line_1;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitl = (TextView) itemView.findViewById(R.id.tv_titl);
            cate = (TextView) itemView.findViewById(R.id.cate);
            time = (TextView) itemView.findViewById(R.id.time);
            line_1 = itemView.findViewById(R.id.line_1);

        }
    }

    private ItemClickCallBack clickCallBack;

    public void setClickCallBack(ItemClickCallBack callBack) {
        clickCallBack = callBack;
    }

    public interface ItemClickCallBack {
        void onItemClick(String id, String title, String logo);
    }

}
