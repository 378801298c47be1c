/*
 * Starts or finishes activities and then overrides the window transition with the app's
 * animations.
 */
package cn.jalrilix.android.util;

import android.app.Activity;
import android.content.Intent;

import cn.jalrilix.android.R;

/*
 * 带切换动画的 Activity 跳转 / 关闭
 * */
public class ActivityUtil {

    public static void startActivityAnim(Activity activity, Intent intent, boolean isFinish) {
        activity.startActivity(intent);
        // Must come right after startActivity so that it applies to this launch. With isFinish,
        // the caller closes immediately afterwards.
        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        if (isFinish) {
            activity.finish();
        }
    }

    public static void startActivityAnimForResult(Activity activity, Intent intent, int requestCode, boolean isFinish) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        if (isFinish) {
            activity.finish();
        }
    }

    public static void activityFinish(Activity activity) {
        activity.finish();
        // Called after finish so the closing activity leaves with activity_out and the one beneath
        // it uses no enter animation.
        activity.overridePendingTransition(0, R.anim.activity_out);
    }
}
