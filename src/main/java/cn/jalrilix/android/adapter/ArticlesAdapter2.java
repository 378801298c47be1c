/*
 * Binds a list of RelatedArticles to layout_article_relate_item rows showing title, category name,
 * creation time as given and cover image. Tapping a row opens ArticleInfoActivity with id, title,
 * image and a fixed source label. Views are cached in a ViewHolder on the row's tag, and the
 * context is cast to Activity on click, so an Activity must be passed in.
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
import cn.jalrilix.android.bean.RelatedArticles;
import cn.jalrilix.android.util.ImageLoaderUtils;

import java.util.List;

public class ArticlesAdapter2 extends BaseAdapter {

	/**
	 * Held by reference and read again when a row is clicked.
	 */
	private List<RelatedArticles> list;
	private Context context;
	private LayoutInflater layoutInflater;

	public ArticlesAdapter2(Context context, List<RelatedArticles> list) {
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

	public class ViewHolder {
		TextView tvTitl;
		TextView cate;
		TextView time;
		ImageView imvIcon;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;

		// New rows are inflated and their views cached once; recycled rows reuse the tagged
		// holder.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.layout_article_relate_item, null);
			holder = new ViewHolder();
			holder.tvTitl = (TextView) convertView.findViewById(R.id.tv_titl);
			holder.cate = (TextView) convertView.findViewById(R.id.cate);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.imvIcon = (ImageView) convertView.findViewById(R.id.imv_icon);
			
			convertView.setTag(holder);

		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTitl.setText(list.get(position).getArticle_info().getTitle());
		holder.cate.setText(list.get(position).getCate().getName());
		
		// The creation time is shown unformatted.
		holder.time.setText(list.get(position).getArticle_info().getCreate_at());
		
		ImageLoaderUtils.displayArticleIcon(list.get(position).getArticle_info().getCover_img(),holder.imvIcon);
		// The click reads list.get(position) when tapped, so it uses whatever item sits at that
		// position then; position is final for this capture.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ArticleInfoActivity.class);
				// Appending "" sends the id as a string extra.
				intent.putExtra("ID", list.get(position).getArticle_info().getArticle_id()+"");
				intent.putExtra("title", list.get(position).getArticle_info().getTitle());
				intent.putExtra("img", list.get(position).getArticle_info().getCover_img());
				intent.putExtra("way", "相关文章");
				
				((Activity) context).startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});

		return convertView;
	}

}
