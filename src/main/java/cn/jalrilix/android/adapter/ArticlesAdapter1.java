/*
 * Binds a list of ArticlesBean to layout_article_homepage_item rows showing title, category name,
 * formatted creation time and cover image. Tapping a row opens ArticleInfoActivity. Rows cache
 * their child views in a ViewHolder kept as the view tag, and the click handler casts the context
 * to Activity, so an Activity must be passed in.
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
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;

import java.util.List;

public class ArticlesAdapter1 extends BaseAdapter {

	/**
	 * Held by reference; caller updates appear after notifyDataSetChanged.
	 */
	private List<ArticlesBean> list;
	private Context context;
	private LayoutInflater layoutInflater;

	public ArticlesAdapter1(Context context, List<ArticlesBean> list) {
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
		// The position doubles as the id, so it is not stable across list changes.
		return position;
	}

	public class ViewHolder {
		TextView tvTitl;
		TextView cate;
		TextView time;
		ImageView imvIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Inflation and view lookup happen only for new rows; recycled rows reuse the tagged
		// holder.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.layout_article_homepage_item, null);
			holder = new ViewHolder();
			holder.tvTitl = (TextView) convertView.findViewById(R.id.tv_titl);
			holder.cate = (TextView) convertView.findViewById(R.id.cate);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.imvIcon = (ImageView) convertView.findViewById(R.id.imv_icon);
			
			convertView.setTag(holder);

		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ArticleInfo articleInfo = list.get(position).getArticle_info();
		
		holder.tvTitl.setText(articleInfo.getTitle());
		holder.cate.setText(list.get(position).getCate().getName());
		// The raw creation value is formatted by CommenUtils.getTime before display.
		holder.time.setText(CommenUtils.getTime(articleInfo.get_create_at()));
		
		ImageLoaderUtils.displayArticleIcon(articleInfo.getCover_img(),holder.imvIcon);
		// Re-bound on every call so a recycled row opens the article at its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ArticleInfoActivity.class);
				// Only the id is passed, as returned by getArticle_id rather than converted to a
				// string.
				intent.putExtra("ID", articleInfo.getArticle_id());
				((Activity) context).startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});

		return convertView;
	}

	/**
	 * Maps category ids 1–4 to a label and background drawable, e.g. 1 gives "资讯" on item_news;
	 * any other id leaves the view as it was.
	 */
	private void setCate(TextView view, int cateId) {
			switch (cateId) {
				case 1:	
					view.setText("资讯");
					view.setBackgroundResource(R.drawable.item_news);
					break;
				case 2:	
					view.setText("公司");
					view.setBackgroundResource(R.drawable.item_company);
					break;
				case 3:	
					view.setText("深度");
					view.setBackgroundResource(R.drawable.item_deep);
					break;
				case 4:	
					view.setText("活动");
					view.setBackgroundResource(R.drawable.item_activity);
					break;
				default :
			}
		}

	
	
	
}
