/*
 * Assembles a themed prompt dialog from builder settings: an optional title, a message, a fee line
 * that can be shown in red, and positive and negative buttons. create() inflates a layout through
 * bind(), which fills each view and wires the buttons, then sets the result as the dialog's
 * content; subclass builders reuse bind() with their own layouts and dialog types. Setters must be
 * called before create(), because bind() reads the fields once.
 */
package cn.jalrilix.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalrilix.android.R;

/**
 * 自定义提示框：标题、内容、费用提示，确定/取消两个按钮
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.Dialog2);
    }

    public static class Builder {
        /**
         * Protected so subclass builders can construct their own dialog types with the same
         * context.
         */
        protected Context context;
        private String title;
        private String message;
        private String textQB;
        /**
         * Takes effect only together with a non-null textQB; once set, nothing on this builder
         * turns it off.
         */
        private boolean textRed;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * 费用提示（如需支付的铅笔币）
         */
        public void setTextQB(String textQB) {
            this.textQB = textQB;
        }

        /**
         * 费用提示标红（余额不足）
         */
        public void setTextRed() {
            this.textRed = true;
        }

        public void setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
        }

        public void setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            dialog.setContentView(bind(dialog, R.layout.widget_custom_dialog));
            return dialog;
        }

        /**
         * 加载布局并填入标题、内容和按钮
         */
        protected View bind(final Dialog dialog, int layoutId) {
            // Inflated without a parent view; the dialog receives it later through setContentView.
            View layout = LayoutInflater.from(context).inflate(layoutId, null);
            TextView tvTitle = (TextView) layout.findViewById(R.id.dialog_title);
            // The view check lets layouts without a title view reuse bind(); with no title set,
            // the view keeps the visibility its layout gives it.
            if (tvTitle != null && title != null) {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            }
            TextView tvMessage = (TextView) layout.findViewById(R.id.dialog_message);
            // Message is set even when null, which leaves the text view empty.
            if (tvMessage != null) {
                tvMessage.setText(message);
            }
            TextView tvQB = (TextView) layout.findViewById(R.id.dialog_qb);
            if (tvQB != null && textQB != null) {
                tvQB.setText(textQB);
                tvQB.setVisibility(View.VISIBLE);
                if (textRed) {
                    tvQB.setTextColor(Color.RED);
                }
            }
            // Any layout passed to bind() must contain both button ids, since bindButton uses the
            // button without checking it for null.
            bindButton(dialog, (Button) layout.findViewById(R.id.dialog_positive), positiveButtonText,
                    positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) layout.findViewById(R.id.dialog_negative), negativeButtonText,
                    negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            return layout;
        }

        private void bindButton(final Dialog dialog, Button button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // A button without text is hidden entirely, so setting only the positive button shows
            // a single button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A supplied listener replaces the default dismiss, so it must close the
                    // dialog itself if that is wanted; with a null listener a click just
                    // dismisses.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
