/*
 * Shows short or long toasts built from the application context rather than the caller's context;
 * showOK also centers its toast on screen while the other two keep the default position.
 */
package cn.jalrilix.android.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/*
 * 提示
 * */
public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 操作成功的提示，居中显示
     */
    public static void showOK(Context context, String msg) {
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }
}
