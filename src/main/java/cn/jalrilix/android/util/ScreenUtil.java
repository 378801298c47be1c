/*
 * Converts between dp and pixels and reads the screen size from the display metrics.
 */
package cn.jalrilix.android.util;

import android.content.Context;

/*
 * 屏幕尺寸与单位换算
 * */
public class ScreenUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel; for example, density 2.75 and 1 dp give 3.25, so
        // 3.
        return (int) (dp * density + 0.5f);
    }

    public static float px2dp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // There is no rounding here, so px2dp of dp2px(x) can differ slightly from x.
        return px / density;
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
