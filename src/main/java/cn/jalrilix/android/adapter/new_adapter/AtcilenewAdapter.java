/*
 * Shows Res items, each wrapping an article, as layout_article_homepage_item rows.
 * onBindViewHolder reads the article info and fills the title, cover, category and date. It wires
 * click and long click on the whole row to the callback set with setClickCallBack, passing the
 * bound position and the article id.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.ArticleInfo;
import cn.jalrilix.android.bean.Res;
import cn.jalrilix.android.util.ImageLoaderUtils;

import java.util.List;

public class AtcilenewAdapter extends RecyclerView.Adapter<AtcilenewAdapter.ViewHolder> {
    private Context context;
    private List<Res> list;
    private ItemClickCallBack clickCallBack;

    public AtcilenewAdapter(Context context, List<Res> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public AtcilenewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_article_homepage_item, parent, false);
        AtcilenewAdapter.ViewHolder s = new AtcilenewAdapter.ViewHolder(view);

        return s;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // articleInfo is captured as final so the listeners below can read its article id when the
        // row is tapped.
        final ArticleInfo articleInfo=list.get(position).getArticle().getArticle_info();
        holder.tvTitl.setText(articleInfo.getBody());
        ImageLoaderUtils.displayArticleIcon(list.get(position).getArticle().getArticle_info().getCover_img(),holder.imvIcon);
        holder.tvTitl.setText(list.get(position).getArticle().getArticle_info().getTitle());
        holder.cate.setText(list.get(position).getArticle().getCate().getName());
        // Only the first ten characters of create_at are shown; a string shorter than ten
        // characters throws StringIndexOutOfBoundsException.
        holder.time.setText(list.get(position).getArticle().getArticle_info().getCreate_at().substring(0, 10));

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                clickCallBack.onItemLongClick(position, articleInfo.getArticle_id());

                // Returning true consumes the long press, so the click listener does not fire
                // after it.
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCallBack.onItemClick(position, articleInfo.getArticle_id());

            }
        });


    }




    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder is static and resolves the row's views once, when the row is created, not on
     * every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitl, cate, time;
        ImageView imvIcon, flag_img;


        public ViewHolder(View view) {
            super(view);
            tvTitl = (TextView) view.findViewById(R.id.tv_titl);
            cate = (TextView) view.findViewById(R.id.cate);
            time = (TextView) view.findViewById(R.id.time);
            imvIcon = (ImageView) view.findViewById(R.id.imv_icon);
            flag_img = (ImageView) view.findViewById(R.id.flag_img);
        }
    }

    /**
     * Both calls receive the position captured at bind time along with the article id.
     */
    public interface ItemClickCallBack {
        public void onItemClick(int position, int articleId);

        public void onItemLongClick(int position, int articleId);
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

}
