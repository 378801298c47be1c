/*
 * Provides a loading dialog in the shared Dialog2 theme; create() sets its layout and stops taps
 * outside the window from cancelling it.
 */
package cn.jalrilix.android.widget;

import android.app.Dialog;
import android.content.Context;

import cn.jalrilix.android.R;

/**
 * 网络请求时的加载框
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.Dialog2);
    }

    public static CustomProgressDialog create(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setContentView(R.layout.widget_progress_dialog);
        // Only outside touches are disabled; the dialog stays cancelable otherwise.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
