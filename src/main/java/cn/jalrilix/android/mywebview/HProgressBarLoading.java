/*
 * Horizontal ProgressBar with a maximum of 100 that hides itself once progress reaches 100.
 */
package cn.jalrilix.android.mywebview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * 网页顶部的横向加载进度条：加载中显示，加载完成（100）后隐藏
 */
public class HProgressBarLoading extends ProgressBar {

    public HProgressBarLoading(Context context) {
        this(context, null);
    }

    public HProgressBarLoading(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute as the default gives the bar look even when the
        // XML sets no style.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    /**
     * 设置当前进度 0-100
     */
    public void setCurProgress(int progress) {
        setProgress(progress);
        // For example, 40 shows the bar at 40 percent and 100 or more hides it. A later value
        // below 100 shows it again.
        setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }
}
