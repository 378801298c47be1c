/*
 * RecyclerView that wraps the caller's adapter so that position 0 is a refresh header, then come
 * the added header views, the data and finally a load-more footer. Vertical drags are fed at half
 * rate into the refresh header while it is attached, and a release past its threshold calls
 * onRefresh; when scrolling stops with the footer visible, onLoadMore is called. isLoadingData and
 * isNoMore block further load-more requests until loadMoreComplete, setNoMore or refreshComplete
 * reset them. Every change notification from the data adapter becomes a full refresh of the
 * wrapper.
 */
package cn.jalrilix.android.xrecycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉刷新、上拉加载更多和头部视图的RecyclerView
 * 第0项是下拉刷新头，接着是addHeaderView加入的头部，然后是数据，最后是加载更多的底部
 */
public class XRecyclerView extends RecyclerView {

    /**
     * View types for the extra rows; header views use HEADER_INIT_INDEX plus their index, so a
     * data adapter must keep its own types below 10000.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int HEADER_INIT_INDEX = 10002;
    /** 下拉阻尼 */
    private static final float DRAG_RATE = 2;

    private final List<View> mHeaderViews = new ArrayList<>();
    private ArrowRefreshHeader mRefreshHeader;
    private LoadingMoreFooter mFootView;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean isLoadingData = false;
    private boolean isNoMore = false;
    /**
     * -1 means no gesture is being tracked; onTouchEvent then takes the current Y as its starting
     * point.
     */
    private float mLastY = -1;

    /** 数据适配器有变化时同步刷新包装适配器 */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Range events are turned into full refreshes, because wrapper positions are offset by
            // the header rows and would not match the data adapter's positions.
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    /** 底部状态：加载中/加载完/没有更多 */
    private final CustomFooterViewCallBack footerViewCallBack = new CustomFooterViewCallBack() {
        @Override
        public void onSetNoMore(View view, boolean noMore) {
            ((LoadingMoreFooter) view).setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
        }

        @Override
        public void onLoadingMore(View yourFooterView) {
            ((LoadingMoreFooter) yourFooterView).setState(LoadingMoreFooter.STATE_LOADING);
        }

        @Override
        public void onLoadMoreComplete(View view) {
            ((LoadingMoreFooter) view).setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    };

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new ArrowRefreshHeader(getContext());
        mFootView = new LoadingMoreFooter(getContext());
        // Footer starts hidden; its states are set only through footerViewCallBack.
        mFootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mFootView.setVisibility(GONE);
    }

    public void addHeaderView(View view) {
        // Headers without layout params get full width so they span the list.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderViews.add(view);
        // Headers can be added after setAdapter; refreshing the wrapper shifts the data positions
        // behind them.
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * 显示刷新头并回调onRefresh
     */
    public void refresh() {
        // Does nothing without a listener or with pull refresh disabled; setting STATE_REFRESHING
        // also animates the header open.
        if (pullRefreshEnabled && mLoadingListener != null) {
            mRefreshHeader.setState(ArrowRefreshHeader.STATE_REFRESHING);
            mLoadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
        // Finishing a refresh also re-enables load-more, clearing any earlier no-more state.
        setNoMore(false);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        footerViewCallBack.onLoadMoreComplete(mFootView);
    }

    public void setNoMore(boolean noMore) {
        // Also ends any load in progress, so a later bottom scroll can request more unless noMore
        // is true.
        isLoadingData = false;
        isNoMore = noMore;
        footerViewCallBack.onSetNoMore(mFootView, isNoMore);
    }

    public void reset() {
        setNoMore(false);
        loadMoreComplete();
        refreshComplete();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer goes on the data adapter, not the wrapper, so data changes reach
        // mDataObserver.
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
        // Makes the wrapper pick up the data adapter's current contents at once.
        mDataObserver.onChanged();
    }

    /**
     * 滑到底部停下时加载更多
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || isNoMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, can trigger
        // load-more.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // Needs at least one laid-out child, the last wrapper position (the footer) visible, more
        // items than are on screen so a short list never loads, and no refresh running. With one
        // added header and 20 data rows the count is 1+1+20+1 = 23, so lastVisible must reach 22.
        if (layoutManager.getChildCount() > 0 && lastVisible >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()
                && mRefreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
            isLoadingData = true;
            footerViewCallBack.onLoadingMore(mFootView);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Delta is taken from the previous move, not the down point, so each move adds its
                // own step to the header height.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isOnTop() && pullRefreshEnabled) {
                    // Dividing by DRAG_RATE makes the header grow 1px for every 2px of finger
                    // travel.
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    // While the header is pulled open and not yet refreshing, returning false
                    // withholds the move from RecyclerView so the list does not scroll as well.
                    if (mRefreshHeader.getVisibleHeight() > 0
                            && mRefreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                // Every action other than down or move, including up and cancel, is treated as a
                // release and ends tracking.
                mLastY = -1;
                // releaseAction is true only when this release starts a refresh, so onRefresh
                // fires once per pull.
                if (isOnTop() && pullRefreshEnabled && mRefreshHeader.releaseAction()) {
                    if (mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnTop() {
        // The refresh header has a parent only while RecyclerView has position 0 laid out, which
        // is taken as the list being at its top.
        return mRefreshHeader.getParent() != null;
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 把数据适配器包上刷新头、头部视图和底部
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        private int getHeadersCount() {
            // The +1 counts the refresh header at position 0.
            return mHeaderViews.size() + 1;
        }

        @Override
        public int getItemCount() {
            // The final +1 is the footer, so an empty data adapter still gives the refresh header,
            // the added headers and the footer.
            return getHeadersCount() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < getHeadersCount()) {
                // The first added header (position 1) gets type 10002, the second 10003, and so
                // on.
                return HEADER_INIT_INDEX + position - 1;
            }
            int adjPosition = position - getHeadersCount();
            if (adjPosition < adapter.getItemCount()) {
                return adapter.getItemViewType(adjPosition);
            }
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            int adjPosition = position - getHeadersCount();
            if (position >= getHeadersCount() && adjPosition < adapter.getItemCount()) {
                return adapter.getItemId(adjPosition);
            }
            // Extra rows report -1, RecyclerView's NO_ID.
            return -1;
        }

        @Override
        @SuppressWarnings("unchecked")
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(mRefreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFootView);
            }
            // The range check sends types at or above 10002 that match no header on to the data
            // adapter.
            if (viewType >= HEADER_INIT_INDEX && viewType - HEADER_INIT_INDEX < mHeaderViews.size()) {
                return new SimpleViewHolder(mHeaderViews.get(viewType - HEADER_INIT_INDEX));
            }
            // Data rows get holders from the wrapped adapter; the raw adapter type is why the
            // unchecked warning is suppressed.
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int adjPosition = position - getHeadersCount();
            // Refresh header, added headers and footer are fixed view instances, so only data rows
            // are bound.
            if (position >= getHeadersCount() && adjPosition < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, adjPosition);
            }
        }
    }
}
