// Stand-in for com.jude.swipbackhelper.SwipeBackHelper (swipe-right-to-close gesture): accepts the lifecycle
// calls; the gesture itself is not provided, the activity closes by its own back handling.
package com.jude.swipbackhelper;

import android.app.Activity;

public class SwipeBackHelper {

    public static void onCreate(Activity activity) {
    }

    public static void onPostCreate(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
