/*
 * Binds a list of saved articles to rows that slide sideways to reveal a delete action, each row a
 * HorizontalScrollView holding a screen-wide content area and an action area. getView reuses views
 * through ViewHolder tags and fills the cover, title, category and date. It wires the delete
 * button to CollectionActivity.delete and the content area to opening ArticleInfoActivity with the
 * article id. A touch listener on each row snaps the scroll fully open or closed on release, using
 * the fields view and isClose, which every row shares; the context must be the CollectionActivity
 * hosting the list, since the delete handler casts it.
 */
package cn.jalrilix.android.adapter;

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
import cn.jalrilix.android.activity.ArticleInfoActivity;
import cn.jalrilix.android.activity.CollectionActivity;
import cn.jalrilix.android.bean.Res;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;

import java.util.ArrayList;

public class CollectionAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Display width, measured once at construction; each content area is sized to it so the action
     * area starts just off-screen and can only be reached by scrolling.
     */
    private int mScreentWidth;
    /**
     * Whether the last released row was left closed; it is one flag for the whole adapter, so the
     * threshold applied on release follows the most recent row, not necessarily the row being
     * touched.
     */
    private boolean isClose = true;
    /**
     * Row that last received ACTION_UP; the next ACTION_DOWN on any row scrolls it back closed, so
     * an open row shuts when a new touch begins.
     */
    private View view;

    private ArrayList<Res> list;

    public CollectionAdapter(Context context, ArrayList<Res> list) {
        mContext = context;
        mScreentWidth = CommenUtils.getDisplayWidth(context);
        this.list = list;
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
    public View getView(final int index, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_collection_item, parent, false);
            holder = new ViewHolder();
            holder.hSView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
            holder.lyAction = (LinearLayout) convertView.findViewById(R.id.ly_action);
            holder.btnDelete = (Button) convertView.findViewById(R.id.btn_delete);
            holder.lyContent = (LinearLayout) convertView.findViewById(R.id.ly_content);
            holder.tvTitl = (TextView) convertView.findViewById(R.id.tv_titl);
            holder.cate = (TextView) convertView.findViewById(R.id.cate);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.imvIcon = (ImageView) convertView.findViewById(R.id.imv_icon);

            // Width is applied only on fresh inflation; recycled rows keep the width already set.
            holder.lyContent.getLayoutParams().width = mScreentWidth;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoaderUtils.displayArticleIcon(list.get(index).getArticle().getArticle_info().getCover_img(), holder.imvIcon);
        holder.tvTitl.setText(list.get(index).getArticle().getArticle_info().getTitle());
        holder.cate.setText(list.get(index).getArticle().getCate().getName());
        String createAt = list.get(index).getArticle().getArticle_info().getCreate_at();
        // Keeps at most the first ten characters of the creation time, e.g. a 19-character
        // timestamp shows its first 10 characters, while a 7-character one shows whole.
        String time = createAt.substring(0, Math.min(10, createAt.length()));
        holder.time.setText(time);

        holder.btnDelete.setTag(index);
        // Listeners are set on every bind, replacing those from the row's previous position,
        // because each anonymous class captures this call's index.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((CollectionActivity) mContext).delete(index);
            }
        });

        holder.lyContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ArticleInfoActivity.class);
                // The list is read at click time, so the id comes from whatever item sits at this
                // index when tapped.
                intent.putExtra("ID", list.get(index).getArticle().getArticle_info().getArticle_id());
                ((Activity) mContext).startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        // Returns true only for ACTION_UP, consuming that event; other actions return false.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            // Coordinates recorded at ACTION_DOWN, compared against each ACTION_MOVE.
            private int x = 0;
            private int y = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Closes the previously released row before tracking a new gesture; view
                        // stays null until the first release.
                        if (view != null) {
                            ViewHolder holder1 = (ViewHolder) view.getTag();
                            holder1.hSView.smoothScrollTo(0, 0);
                        }
                        x = (int) event.getX();
                        y = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int nowX = (int) event.getX();
                        int nowY = (int) event.getY();
                        int offsetX = Math.abs(x - nowX);
                        int offsetY = Math.abs(y - nowY);
                        if (offsetX > offsetY) {

                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        ViewHolder tag = (ViewHolder) v.getTag();
                        // Remembers this row so the next press can close it.
                        view = v;
                        int scrollX = tag.hSView.getScrollX();
                        int actionW = tag.lyAction.getWidth();
                        // The row snaps fully open or shut, with a threshold chosen by isClose: a
                        // closed row opens once dragged past a fifth of the action width, an open
                        // row stays open only while scrolled past four fifths. With an action
                        // width of 200 px, a closed row opens at scrollX 40 or more, and an open
                        // row closes below 160.
                        if (isClose) {
                            if (scrollX < actionW / 5) {
                                isClose = true;
                                tag.hSView.smoothScrollTo(0, 0);
                            } else {
                                isClose = false;
                                tag.hSView.smoothScrollTo(actionW, 0);
                            }
                        } else {
                            if (scrollX < actionW * 4.0 / 5) {
                                isClose = true;
                                tag.hSView.smoothScrollTo(0, 0);
                            } else {
                                isClose = false;
                                tag.hSView.smoothScrollTo(actionW, 0);
                            }
                        }
                        // Returning true from onTouch keeps the row's own onTouchEvent from
                        // handling this release after the snap.
                        return true;

                    default:
                        break;
                }
                return false;
            }
        });

        // 复用的条目若仍处于滑开状态，复位到起始位置
        if (holder.hSView.getScrollX() != 0) {
            holder.hSView.scrollTo(0, 0);
        }

        return convertView;
    }

    /**
     * Caches the row's subviews so findViewById runs only when a row is inflated; the touch
     * listener reads it back through the row's tag.
     */
    class ViewHolder {
        public HorizontalScrollView hSView;
        private LinearLayout lyAction;
        private Button btnDelete;
        private LinearLayout lyContent;
        TextView tvTitl;
        TextView cate;
        TextView time;
        ImageView imvIcon;
    }

}
