/*
 * Builds a dialog whose layout holds a DatePicker and reads the picked date back as yyyy-MM-dd
 * text. The builder keeps the picker found in create(), so getDate() gives a date only after
 * create() has run and returns an empty string before that.
 */
package cn.jalrilix.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Locale;

import cn.jalrilix.android.R;

/**
 * 选择日期的对话框，getDate()返回 yyyy-MM-dd
 */
public class CustomDatePickerDialog extends CustomDialog {

    public CustomDatePickerDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {
        private DatePicker datePicker;

        public Builder(Context context) {
            super(context);
        }

        public String getDate() {
            if (datePicker == null) {
                return "";
            }
            // DatePicker months are zero-based, hence the +1, so month index 0 prints as 01; zero
            // padding keeps the fixed widths.
            return String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(),
                    datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        }

        @Override
        public CustomDatePickerDialog create() {
            CustomDatePickerDialog dialog = new CustomDatePickerDialog(context);
            // bind fills the title, message, fee text and buttons from the inherited setters
            // before the picker is looked up.
            View layout = bind(dialog, R.layout.widget_date_picker_dialog);
            datePicker = (DatePicker) layout.findViewById(R.id.dialog_date_picker);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
