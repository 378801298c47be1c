/*
 * Logs through android.util.Log, writing the text "null" in place of a null message.
 */
package cn.jalrilix.android.util;

import android.util.Log;

/*
 * 日志
 * */
public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg == null ? "null" : msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
