/*
 * Lets the user drag the whole layout to the right and finishes the hosting Activity when released
 * past half its width. onInterceptTouchEvent takes a gesture over from children once it becomes a
 * rightward drag with little vertical movement; onTouchEvent then shifts the content with scrollTo
 * and on release either finishes or snaps back. Both handlers share the down position and the
 * sliding flag.
 */
package cn.jalrilix.android.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 向右滑动关闭当前Activity的布局
 */
public class SildingFinishLayout extends RelativeLayout {

    /**
     * Distance a finger must travel before movement counts as a drag, taken from the system
     * configuration for this context.
     */
    private final int mTouchSlop;
    private float downX;
    private float downY;
    private boolean isSilding;

    public SildingFinishLayout(Context context) {
        this(context, null);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                isSilding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used so the measurements stay steady while the
                // content itself is scrolled.
                float dx = ev.getRawX() - downX;
                //横向右滑才拦截
                if (dx > mTouchSlop && Math.abs(ev.getRawY() - downY) < mTouchSlop) {
                    isSilding = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Returning true on down keeps the following move and up events coming here when
                // no child consumed the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                // Past the slop the gesture counts as sliding even without passing through the
                // interception path.
                if (dx > mTouchSlop) {
                    isSilding = true;
                }
                if (isSilding && dx >= 0) {
                    // A negative scroll moves the content right, so a 50px drag gives
                    // scrollTo(-50, 0); leftward drags past the start are ignored.
                    scrollTo((int) -dx, 0);
                }
                return true;
            // On a 1080px-wide layout a release more than 540px right of the down point finishes
            // the Activity; the context must be the Activity itself for this to happen.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //滑过一半宽度就关闭
                if (isSilding && event.getRawX() - downX > getWidth() / 2 && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                } else {
                    // Otherwise the content snaps straight back to its rest position, without
                    // animation.
                    scrollTo(0, 0);
                }
                // Cleared so the next gesture starts out not sliding.
                isSilding = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
