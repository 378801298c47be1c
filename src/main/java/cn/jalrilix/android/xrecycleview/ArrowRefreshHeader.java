/*
 * Pull-to-refresh header whose visible height follows the drag, growing a container from zero and
 * switching its status text as it passes a 60dp threshold. XRecyclerView feeds drag distances into
 * onMove, calls releaseAction when the finger lifts and refreshComplete when loading ends.
 * setState moves between the STATE_ constants, and the comparisons rely on their order: normal and
 * release-to-refresh below refreshing. Height changes are animated by smoothScrollTo, which
 * rewrites the container's layout height on each frame.
 */
package cn.jalrilix.android.xrecycleview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

/**
 * 下拉刷新的头部：随手指拉出，松手超过自身高度就进入刷新
 */
class ArrowRefreshHeader extends LinearLayout implements BaseRefreshHeader {

    private final LinearLayout mContainer;
    private final ProgressBar mProgressBar;
    private final TextView mStatusText;
    /**
     * Both the trigger threshold and the resting height while refreshing: 60dp converted to pixels
     * and rounded, so a density of 3 gives 180px.
     */
    private final int mMeasuredHeight;
    private int mState = STATE_NORMAL;

    ArrowRefreshHeader(Context context) {
        super(context);
        mMeasuredHeight = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);

        mContainer = new LinearLayout(context);
        mContainer.setOrientation(HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        // Progress bar is a square half the header height; the text is padded on the left by a
        // quarter of it.
        int size = mMeasuredHeight / 2;
        mContainer.addView(mProgressBar, new LayoutParams(size, size));
        mStatusText = new TextView(context);
        mStatusText.setTextColor(Color.parseColor("#979797"));
        mStatusText.setPadding(size / 2, 0, 0, 0);
        mContainer.addView(mStatusText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Container starts at zero height, so the header takes no space until pulled; gravity
        // BOTTOM keeps the content at the lower edge as it grows.
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        switch (state) {
            case STATE_NORMAL:
                mProgressBar.setVisibility(View.GONE);
                mStatusText.setText("下拉刷新");
                break;
            case STATE_RELEASE_TO_REFRESH:
                mProgressBar.setVisibility(View.GONE);
                mStatusText.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                mProgressBar.setVisibility(View.VISIBLE);
                mStatusText.setText("正在刷新...");
                // Entering refreshing also animates the header open to its full height, whether a
                // pull or XRecyclerView.refresh() set the state.
                smoothScrollTo(mMeasuredHeight);
                break;
            case STATE_DONE:
                mProgressBar.setVisibility(View.GONE);
                mStatusText.setText("刷新完成");
                break;
        }
        mState = state;
    }

    public int getState() {
        return mState;
    }

    int getVisibleHeight() {
        return mContainer.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        // Clamped at zero so an upward drag can never give a negative height.
        lp.height = Math.max(0, height);
        mContainer.setLayoutParams(lp);
    }

    @Override
    public void onMove(float delta) {
        // Upward moves are ignored while the header is fully hidden, so ordinary scrolling leaves
        // it alone.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            // Text only toggles while the state is at most release-to-refresh, so a header that is
            // refreshing or done keeps its text when dragged.
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        // A refresh starts only when pulled beyond the threshold and not already refreshing; the
        // true result tells the caller to fire onRefresh.
        if (getVisibleHeight() > mMeasuredHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        //没拉够就收回，正在刷新就停在头部高度
        smoothScrollTo(mState == STATE_REFRESHING ? mMeasuredHeight : 0);
        return isOnRefresh;
    }

    @Override
    public void refreshComplete() {
        setState(STATE_DONE);
        // The done text shows for 200ms before the header collapses and returns to normal.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0);
                setState(STATE_NORMAL);
            }
        }, 200);
    }

    private void smoothScrollTo(int destHeight) {
        // Each call starts a new 300ms animation from the current height; an animation already
        // running is not cancelled.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
