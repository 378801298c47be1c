/*
 * Reports the vertical scroll direction to one listener, firing only when the direction changes:
 * the scroll offset shrinking calls onTop, growing calls onDowon, and repeated moves the same way
 * call nothing until the direction flips. The last direction is kept in mDirection, which starts
 * at 0 so the first movement either way fires.
 */
package cn.jalrilix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能告诉外面滑动方向的ScrollView：向上滑回调onTop()，向下滑回调onDowon()（方向改变时各回调一次）
 */
public class MScrollView extends ScrollView {

    private OnDirectionListener mOnDirectionListener;
    /** 0 未滑动 1 向上 2 向下 */
    private int mDirection = 0;

    public interface OnDirectionListener {
        void onTop();

        void onDowon();
    }

    public MScrollView(Context context) {
        super(context);
    }

    public MScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDirectionListener(OnDirectionListener listener) {
        mOnDirectionListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Horizontal-only changes leave t equal to oldt and are ignored; with no listener the
        // direction is not tracked, so attaching one later starts from the last recorded state.
        if (mOnDirectionListener == null || t == oldt) {
            return;
        }
        // Example: t goes 300, 250, 200; the first step fires onTop and sets 1, the second is
        // skipped because mDirection is already 1.
        if (t < oldt && mDirection != 1) {
            mDirection = 1;
            mOnDirectionListener.onTop();
        } else if (t > oldt && mDirection != 2) {
            mDirection = 2;
            mOnDirectionListener.onDowon();
        }
    }
}
