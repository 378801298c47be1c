/*
 * Shows Res items, each wrapping an article, as layout_article_homepage_item rows with the title,
 * category, formatted time and cover. On each bind it queries the local LitePal Article_Bean table
 * by article id and greys the title when a matching row exists. A tap greys the title at once and
 * hands the id, title and cover to the callback set with setClickCallBack.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.ArticleInfo;
import cn.jalrilix.android.bean.Article_Bean;
import cn.jalrilix.android.bean.Res;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class AtcilesearchAdapter extends RecyclerView.Adapter<AtcilesearchAdapter.ViewHolder> {
    private Context context;
    private List<Res> list;
    private ItemClickCallBack clickCallBack;

    public AtcilesearchAdapter(Context context, List<Res> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public AtcilesearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_article_homepage_item, parent, false);
        AtcilesearchAdapter.ViewHolder s = new AtcilesearchAdapter.ViewHolder(view);

        return s;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

            // articleInfo is final so the tap listener below can read it later.
            final ArticleInfo articleInfo=list.get(position).getArticle().getArticle_info();
            viewHolder.tvTitl.setText(articleInfo.getTitle());
            viewHolder.cate.setText(list.get(position).getArticle().getCate().getName());
            viewHolder.time.setText(CommenUtils.getTimeString(articleInfo.getCreate_at()));
            ImageLoaderUtils.displayArticleIcon(articleInfo.getCover_img(),viewHolder.imvIcon);


            // Articles already stored locally count as read and get a greyed title
            List<Article_Bean> list= DataSupport.where("article_id=?",articleInfo.getArticle_id()+"").find(Article_Bean.class);
            // The dark colour is set in the other branches because a reused holder may still show
            // grey from an earlier article. The local list hides the adapter's field from here to
            // the end of the method.
            if (list!=null){
                if (list.size()>0){
                    viewHolder.tvTitl.setTextColor(Color.parseColor("#9da0a5"));
                }else {
                    viewHolder.tvTitl.setTextColor(Color.parseColor("#27292E"));
                }

            }else {
                viewHolder.tvTitl.setTextColor(Color.parseColor("#27292E"));
            }



            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The title is greyed on tap; on the next bind the colour again comes from the
                    // query above.
                    viewHolder.tvTitl.setTextColor(Color.parseColor("#9da0a5"));
                    clickCallBack.onItemClick(articleInfo.getArticle_id(),articleInfo.getTitle(),articleInfo.getCover_img());

                }
            });
        }






    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder is static, and its views are found once per created row rather than on every
     * bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitl, cate, time;
        ImageView imvIcon, flag_img;
        View line_1;

        public ViewHolder(View view) {
            super(view);
            tvTitl = (TextView) view.findViewById(R.id.tv_titl);
            cate = (TextView) view.findViewById(R.id.cate);
            time = (TextView) view.findViewById(R.id.time);
            imvIcon = (ImageView) view.findViewById(R.id.imv_icon);
            flag_img = (ImageView) view.findViewById(R.id.flag_img);
            line_1 = view.findViewById(R.id.line_1);
        }
    }

    /**
     * Receives the article id, title and cover image of the tapped row.
     */
    public interface ItemClickCallBack {
        public void onItemClick(int articleId,String title,String cover);

    }


    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

}
