/*
 * Shows project records as list rows with a logo, a name, an optional flag label, a day-only date
 * and an introduction, where each row can be swiped sideways to expose a delete button. Rows are
 * recycled through a ViewHolder tag, and every bind refills the views and reattaches the
 * listeners. Delete is handed to the hosting ConnectProjectActivity, a tap on the content opens
 * WebActivity on the project detail page, and a touch listener settles the row fully open or
 * closed on release. The fields view and isClose are adapter-wide, so they track only the last row
 * released.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.new_activity.ConnectProjectActivity;
import cn.jalrilix.android.bean.XiangMuCollect;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.UrlUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ConnectProjectAdapter extends BaseAdapter {
	private ArrayList<XiangMuCollect> list;
	private Context mContext;
   private  int mScreentWidth;

	public ConnectProjectAdapter(Context context, ArrayList<XiangMuCollect> list) {
		mContext = context;
		mScreentWidth = CommenUtils.getDisplayWidth(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// Backed by the constructor's list itself, so changes need notifyDataSetChanged before the
		// view reflects them.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is the position, so it is not a stable key across list changes.
		return position;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_collection_project_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.hSView = (HorizontalScrollView) convertView
					.findViewById(R.id.hsv);
			viewHolder.lyAction = (LinearLayout) convertView
					.findViewById(R.id.ly_action);
			viewHolder.lyContent = (LinearLayout) convertView
					.findViewById(R.id.ly_content);
			viewHolder.btnDelete = (Button) convertView
					.findViewById(R.id.btn_delete);
			viewHolder.tvTitl = (TextView) convertView
					.findViewById(R.id.project_name);
			viewHolder.cate = (TextView) convertView.findViewById(R.id.project_meiti);
			viewHolder.time = (TextView) convertView.findViewById(R.id.project_time);
			viewHolder.tvCount = (TextView) convertView.findViewById(R.id.project_describe);
			viewHolder.imvIcon = (ImageView) convertView
					.findViewById(R.id.project_icon);

			// The content layout takes the full display width, leaving anything after it in the
			// horizontal scroll view out of sight until the row scrolls.
			viewHolder.lyContent.getLayoutParams().width = mScreentWidth;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ImageLoaderUtils.displayArticleIcon(list.get(index).getLogo(), viewHolder.imvIcon);
		viewHolder.tvTitl.setText(list.get(index).getName());
		// The label shows only when is_report equals 1.
		if(list.get(index).getIs_report() == 1){
			viewHolder.cate.setVisibility(View.VISIBLE);
		}else {
			viewHolder.cate.setVisibility(View.GONE);
		}
		// The parse consumes just the leading year-month-day text, so formatting it again yields a
		// date without time; a null, blank or unparsable value skips the update.
		if (list.get(index).getCreate_time() != null && !list.get(index).getCreate_time().trim().equals("")){
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate = null;
			try {
				curDate = formatter.parse(list.get(index).getCreate_time());
				String format = formatter.format(curDate);
				viewHolder.time.setText(format);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		viewHolder.tvCount.setText(list.get(index).getIntroduce() + "");

		viewHolder.btnDelete.setTag(index);
		// The stored position goes to the host's delete, which requires the context to be a
		// ConnectProjectActivity for the cast to succeed.
		viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ConnectProjectActivity) mContext).delete(index);
			}
		});

		viewHolder.lyContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WebActivity.class);
				// The detail address is the prefix joined to the project id, passed under url and
				// myurl, and the logo path is joined to a fixed image host for img.
				String url = UrlUtils.PROJECT_DETAL +list.get(index).getProject_id() ;
				intent.putExtra("url", url);
				intent.putExtra("title", list.get(index).getName());
				intent.putExtra("content", list.get(index).getIntroduce()+"");
				String logo = list.get(index).getLogo();
				intent.putExtra("img","https://images.example/"+logo);
				intent.putExtra("myurl",url);
				intent.putExtra("header", list.get(index).getName());
				// The transition below casts mContext to Activity, so a non-activity context fails
				// after the start.
				mContext.startActivity(intent);
				((Activity)mContext).overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
		});

		// Swipe-to-reveal handling for the delete action
		convertView.setOnTouchListener(new View.OnTouchListener() {
			// Where the current gesture began.
			private int x;
			private int y;

			@Override
			public boolean onTouch(View touchedView, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Pressing any row first closes the row that was released last.
					if (view != null)
						((ViewHolder) view.getTag()).hSView
                                .smoothScrollTo(0, 0);
					x = (int) event.getX();
					y = (int) event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					int moveX = (int) event.getX();
					int moveY = (int) event.getY();
					int dY = Math.abs(y - moveY);
					int dX = Math.abs(x - moveX);
					if (dX > dY ) {

					}
					break;
				// Release snaps the row to 0 or to the action width, with a threshold set by the
				// shared state: for actionW 250, a closed row opens from scrollX 50 (250 / 5),
				// while an open row closes unless scrollX is at least 200.
				case MotionEvent.ACTION_UP:
					ViewHolder vHolder = (ViewHolder) touchedView.getTag();
					view = touchedView;

					int scrollX = vHolder.hSView.getScrollX();
					int actionW = vHolder.lyAction.getWidth();

					if (isClose) {
						if (scrollX < actionW / 5) {
							isClose = true;
							vHolder.hSView.smoothScrollTo(0, 0);
						} else {
							isClose = false;
                            vHolder.hSView.smoothScrollTo(actionW, 0);
						}
					} else {
						if (scrollX < actionW * 4.0 / 5.0) {
							isClose = true;
							vHolder.hSView.smoothScrollTo(0, 0);
						} else {
							isClose = false;
                            vHolder.hSView.smoothScrollTo(actionW, 0);
						}
					}
					return true;
				default:
					break;
				}

				return false;
			}
		});

		// Clears any leftover open offset from a recycled row so new data is not shown with the
		// delete action exposed.
		if (viewHolder.hSView.getScrollX() != 0)
			viewHolder.hSView.scrollTo(0, 0);
		return convertView;
	}

	/**
	 * Row released last, scrolled closed on the next press.
	 */
	private View view;
	/**
	 * Adapter-wide open flag that selects which threshold the release handler uses.
	 */
	private boolean isClose = true;

	/**
	 * Holds the looked-up child views of one inflated row.
	 */
	class ViewHolder {
		public HorizontalScrollView hSView;
		private LinearLayout lyContent;
		private LinearLayout lyAction;
		private Button btnDelete;
		TextView tvTitl;
		TextView cate;
		TextView time;
		TextView tvCount;
		ImageView imvIcon;
		
	}
}
