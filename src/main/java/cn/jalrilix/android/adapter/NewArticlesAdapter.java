/*
 * Renders a list of articles as rows showing title, category tag, creation time and cover image,
 * reusing inflated rows through a ViewHolder kept in each row's tag. getView reads the article at
 * the position, maps its category number to a label and background through setCate, and hands
 * image loading to ImageLoaderUtils. It also installs a click listener that opens the article
 * detail screen with the article id and a slide animation. The adapter keeps the caller's list
 * itself, so changes to it appear on the next bind.
 */
package cn.jalrilix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.ArticleInfoActivity;
import cn.jalrilix.android.bean.ArticleNew;
import cn.jalrilix.android.util.ImageLoaderUtils;

import java.util.List;

public class NewArticlesAdapter extends BaseAdapter {
    /**
     * Positions passed to getView, getItem and getCount all index this same list.
     */
    private List<ArticleNew> list;
    private LayoutInflater layoutInflater;
    private Context context;


    public NewArticlesAdapter(Context context, List<ArticleNew> list) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups run only for a fresh row; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_simle_article_item, null);
            holder = new ViewHolder();
            holder.tvTitl = (TextView) convertView.findViewById(R.id.tv_titl);
            holder.cate = (TextView) convertView.findViewById(R.id.cate);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.imvIcon = (ImageView) convertView.findViewById(R.id.imv_icon);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener captures this exact article; since the listener is replaced
        // on every bind, a recycled row opens the article it currently shows.
        final ArticleNew articleInfo = list.get(position);
        holder.tvTitl.setText(articleInfo.getTitle());
        setCate(holder.cate, articleInfo.getCate().getCate_id());
        holder.time.setText(articleInfo.getCreate_at());
        // Loading and showing the image is left to the helper; the row supplies only the bean's
        // cover image value and its ImageView.
        ImageLoaderUtils.displayArticleIcon(articleInfo.getCover_img(), holder.imvIcon);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The transition override is called after startActivity so that it applies to this
                // launch.
                Intent intent = new Intent(context, ArticleInfoActivity.class);
                // The id is turned into a string by concatenation, so id 42 is sent as "42" and
                // the detail screen must read the ID extra as a string.
                intent.putExtra("ID", articleInfo.getArticle_id() + "");
                ((Activity) context).startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        return convertView;
    }


    /**
     * Maps category ids 1 to 4 to a label and matching background drawable; for example cate 3
     * sets the third label with item_deep. Any other value matches no case and leaves the view
     * unchanged.
     */
    private void setCate(TextView textView, int cate) {
        switch (cate) {
            case 1:
                textView.setText("资讯");
                textView.setBackgroundResource(R.drawable.item_news);
                break;
            case 2:
                textView.setText("公司");
                textView.setBackgroundResource(R.drawable.item_company);
                break;
            case 3:
                textView.setText("深度");
                textView.setBackgroundResource(R.drawable.item_deep);
                break;
            case 4:
                textView.setText("活动");
                textView.setBackgroundResource(R.drawable.item_activity);
                break;
        }
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView tvTitl;
        TextView time;
        TextView tvCount;
        TextView cate;
        ImageView imvIcon;
    }
}
