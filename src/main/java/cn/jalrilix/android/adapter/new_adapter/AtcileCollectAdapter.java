/*
 * Lists collected articles, with one layout_article_homepage_item row per ArticleCollect. Each row
 * shows the title, cover, category and the first ten characters of the creation time. A click or
 * long click on the row's li_item container reports the row position and article id through the
 * callback set with setClickCallBack.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.ArticleCollect;
import cn.jalrilix.android.util.ImageLoaderUtils;

import java.util.List;

public class AtcileCollectAdapter extends RecyclerView.Adapter<AtcileCollectAdapter.ViewHolder> {
    private Context context;
    private List<ArticleCollect> list;
    private ItemClickCallBack clickCallBack;

    public AtcileCollectAdapter(Context context, List<ArticleCollect> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public AtcileCollectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_article_homepage_item, parent, false);
        AtcileCollectAdapter.ViewHolder s = new AtcileCollectAdapter.ViewHolder(view);

        return s;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
            final ArticleCollect  articleInfo=list.get(position);
        holder.tvTitl.setText(articleInfo.getArticle_info().getTitle());
        ImageLoaderUtils.displayArticleIcon(articleInfo.getArticle_info().getCover_img(),holder.imvIcon);
        holder.cate.setText(articleInfo.getCate().getName());
        // substring(0, 10) needs a create_at of at least ten characters; a shorter string throws
        // StringIndexOutOfBoundsException.
        holder.time.setText(articleInfo.getArticle_info().getCreate_at().substring(0, 10));
        // The listeners sit on li_item, not on itemView, so taps that land outside that container
        // are not reported.
        holder.li_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                clickCallBack.onItemLongClick(position, articleInfo.getArticle_info().getArticle_id());
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });


        holder.li_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second argument is the article id from article_info, although the interface
                // names it collectId.
                clickCallBack.onItemClick(position, articleInfo.getArticle_info().getArticle_id());

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitl, cate, time;
        ImageView imvIcon, flag_img;
        LinearLayout li_item;

        public ViewHolder(View view) {
            super(view);
            tvTitl = (TextView) view.findViewById(R.id.tv_titl);
            cate = (TextView) view.findViewById(R.id.cate);
            time = (TextView) view.findViewById(R.id.time);
            imvIcon = (ImageView) view.findViewById(R.id.imv_icon);
            flag_img = (ImageView) view.findViewById(R.id.flag_img);
            // This is assigned without a cast, which relies on the generic findViewById.
            li_item = view.findViewById(R.id.li_item);
        }
    }

    /**
     * Both methods receive the position captured at bind time along with the article id.
     */
    public interface ItemClickCallBack {
        public void onItemClick(int position, int collectId);

        public void onItemLongClick(int position, int collectId);
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

}
