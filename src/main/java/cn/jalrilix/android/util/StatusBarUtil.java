/*
 * Makes the status bar draw over the content with a black tint of the chosen alpha, and pushes one
 * view down so the bar does not cover it.
 */
package cn.jalrilix.android.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/*
 * 沉浸式状态栏
 * */
public class StatusBarUtil {

    /**
     * 状态栏透明（alpha 为遮罩的透明度 0~255），顶部图片延伸到状态栏下，needOffsetView 下移一个状态栏的高度
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        Window window = activity.getWindow();
        // The translucent flag is cleared so the color set below applies, and the layout flags let
        // content extend behind the bar. Alpha 0 gives a clear bar and 255 gives solid black.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        // The tag marks a view that is already offset, so repeated calls do not add the bar height
        // again, and a view that already carries any tag is not offset. The layout params must be
        // margin params for the cast to succeed.
        if (needOffsetView != null && needOffsetView.getTag() == null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            params.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(params);
            needOffsetView.setTag(true);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the system dimen by name and returns 0 when it is not found.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
