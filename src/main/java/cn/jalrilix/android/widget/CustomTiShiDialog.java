/*
 * Builds a prompt dialog with CustomDialog's layout and binding but returns the CustomTiShiDialog
 * type; setting only the positive button leaves a single visible button.
 */
package cn.jalrilix.android.widget;

import android.content.Context;

import cn.jalrilix.android.R;

/**
 * 只有一个确定按钮的提示框
 */
public class CustomTiShiDialog extends CustomDialog {

    public CustomTiShiDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public CustomTiShiDialog create() {
            CustomTiShiDialog dialog = new CustomTiShiDialog(context);
            dialog.setContentView(bind(dialog, R.layout.widget_custom_dialog));
            return dialog;
        }
    }
}
