/*
 * Shows toasts through one shared Toast built on the application context; every overload resolves
 * or formats its message and ends in show(CharSequence, int).
 */
package cn.jalrilix.android.mvp.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jalrilix.android.App;

public class ToastUtil {
    private static android.content.Context context = App.getInstance();
    /**
     * Reused so that a new message replaces the text of the current toast instead of queuing
     * another one.
     */
    private static Toast toast = null;

    public static void show(int message) {
        show(context.getResources().getText(message), Toast.LENGTH_SHORT);
    }

    public static void show(int message, int duration) {
        show(context.getResources().getText(message), duration);
    }

    public static void show(CharSequence message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence message, int duration) {
        // A null or empty message is replaced by the fallback network hint.
        if (TextUtils.isEmpty(message == null ? "" : message.toString())) {
            message = "请检查您的网络！";
        }
        if (toast == null) {
            // The duration is applied only when the toast is first created; later calls change the
            // text but keep the first duration.
            toast = Toast.makeText(context, message, duration);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public static void show(int format, Object... args) {
        show(String.format(context.getResources().getString(format), args), Toast.LENGTH_SHORT);
    }

    public static void show(String format, Object... args) {
        show(String.format(format, args), Toast.LENGTH_SHORT);
    }

    public static void show(int format, int duration, Object... args) {
        show(String.format(context.getResources().getString(format), args), duration);
    }

    public static void show(String format, int duration, Object... args) {
        show(String.format(format, args), duration);
    }
}
