/*
 * Binds a list of ArticlesBean to layout_article_hor_item rows showing the cover image, title, raw
 * creation time, comment and favorite counts, and a category badge. Tapping a row opens
 * ArticleInfoActivity with the article id. Views are cached in a ViewHolder on the row's tag, and
 * the click casts the context to Activity, so an Activity must be passed in.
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
import cn.jalrilix.android.bean.ArticleInfo;
import cn.jalrilix.android.bean.ArticlesBean;
import cn.jalrilix.android.util.ImageLoaderUtils;

import java.util.List;

public class ArticlesHorizontalAdapter extends BaseAdapter {

	/**
	 * Held by reference; caller changes show after notifyDataSetChanged.
	 */
	private List<ArticlesBean> list;
	private Context context;
	private LayoutInflater layoutInflater;

	public ArticlesHorizontalAdapter(Context context, List<ArticlesBean> list) {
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
		// Position is used as the id, so ids move with list changes.
		return position;
	}

	public class ViewHolder {
		ImageView iconView;
		TextView titleTextView;
		TextView createtimeTextView;
		TextView commentTextView;
		TextView favoritTextView;
		TextView tvCate;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup viewGroup) {

		ViewHolder holder;

		// Only new rows are inflated and looked up; recycled rows get their holder from the tag.
		if (contentView == null) {
			contentView = layoutInflater.inflate(R.layout.layout_article_hor_item, null);
			holder = new ViewHolder();
			holder.iconView = (ImageView) contentView.findViewById(R.id.imv_icon);
			holder.titleTextView = (TextView) contentView.findViewById(R.id.iv_titl);
			holder.createtimeTextView = (TextView) contentView.findViewById(R.id.tv_createtime);
			holder.commentTextView = (TextView) contentView.findViewById(R.id.tv_comment);
			holder.favoritTextView = (TextView) contentView.findViewById(R.id.tv_favorit);
			holder.tvCate = (TextView) contentView.findViewById(R.id.tv_cate);

			contentView.setTag(holder);

		} else{
			holder = (ViewHolder) contentView.getTag();
		}
		
		final ArticleInfo articleInfo = list.get(position).getArticle_info();
		list.get(position).getAuthor();
		holder.titleTextView.setText(articleInfo.getTitle());
		holder.createtimeTextView.setText(articleInfo.getCreate_at());
		// Counts are turned into strings so setText treats them as text rather than resource ids.
		holder.commentTextView.setText(articleInfo.getComments_count() + "");
		holder.favoritTextView.setText(articleInfo.getFavorites_count() + "");
		ImageLoaderUtils.displayArticleIcon(articleInfo.getCover_img(), holder.iconView);

		// Category ids 1–4 set the badge text and background, e.g. 2 gives "公司" on item_company.
		// Other ids change neither, so a recycled row keeps its earlier badge.
		switch (list.get(position).getCate().getCate_id()) {
		case 1:
			holder.tvCate.setText("资讯");
			holder.tvCate.setBackgroundResource(R.drawable.item_news);
			break;
		case 2:
			holder.tvCate.setText("公司");
			holder.tvCate.setBackgroundResource(R.drawable.item_company);
			break;
		case 3:
			holder.tvCate.setText("深度");
			holder.tvCate.setBackgroundResource(R.drawable.item_deep);
			break;
		case 4:
			holder.tvCate.setText("活动");
			holder.tvCate.setBackgroundResource(R.drawable.item_activity);
			break;

		default:
			break;
		}

		// Set again on each bind so a recycled row opens its current article, captured through the
		// final articleInfo.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ArticleInfoActivity.class);
				// Passes only the id, with the type getArticle_id returns.
				intent.putExtra("ID", articleInfo.getArticle_id());
				((Activity) context).startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});

		return contentView;
	}

}
