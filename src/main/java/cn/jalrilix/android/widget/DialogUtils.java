/*
 * Shows a prompt with a message and one button that only dismisses it, built with
 * CustomTiShiDialog.
 */
package cn.jalrilix.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import cn.jalrilix.android.R;

/**
 * 常用对话框
 */
public class DialogUtils {

    /**
     * 弹出只带确定按钮的提示（一般是服务器返回的message）
     */
    public static void showCustomDialog(Context context, String message) {
        // Showing a dialog on a finishing Activity can fail with a window error, so the call is
        // skipped; other contexts are not checked.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        CustomTiShiDialog.Builder builder = new CustomTiShiDialog.Builder(context);
        builder.setMessage(message);
        // The button label comes from the certain string resource.
        builder.setPositiveButton(context.getString(R.string.certain), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
