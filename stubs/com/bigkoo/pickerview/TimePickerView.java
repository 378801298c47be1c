// Stand-in for bigkoo Android-PickerView 3.2.x (com.bigkoo.pickerview.TimePickerView): year/month/day/hour/minute/
// second wheels as setType chooses; 确定 calls OnTimeSelectListener with the chosen Date.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private int contentSize = 18;
        private int startYear = 1900;
        private int endYear = 2100;
        private Calendar date;
        private ViewGroup decorView;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** 单位标签只显示在中间项：每个滚轮的值都带标签，接受不改 */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /** 分割线颜色：平台滚轮的分割线不可换色，接受不改 */
        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setContentSize(int size) {
            contentSize = size;
            return this;
        }

        public Builder setRange(int startYear, int endYear) {
            this.startYear = startYear;
            this.endYear = endYear;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** 非 Dialog 模式：选择器加到这个 ViewGroup 上；null 为 Dialog 模式 */
        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    // Calendar 字段，依次对应 setType 的 6 项
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar date;
    private final NumberPicker[] wheels = new NumberPicker[6];

    private TimePickerView(Builder builder) {
        // These colors are fixed here, while the library's Builder can change them with
        // setSubmitColor, setBgColor and the like.
        super(builder.context, builder.decorView, 0x66000000, 0xFFF5F5F5, Color.WHITE, 0xFF057DFF, 0xFF057DFF);
        listener = builder.listener;
        date = Calendar.getInstance();
        if (builder.date != null) {
            date.setTimeInMillis(builder.date.getTimeInMillis());
        }
        int[] min = {builder.startYear, 1, 1, 0, 0, 0};
        int[] max = {builder.endYear, 12, 31, 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (i >= builder.type.length || !builder.type[i]) {
                continue;
            }
            NumberPicker wheel = addWheel(0xFF2A2A2A, builder.contentSize);
            wheel.setMinValue(min[i]);
            wheel.setMaxValue(max[i]);
            final String label = builder.labels[i] == null ? "" : builder.labels[i];
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + label;
                }
            });
            int value = date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            wheel.setValue(Math.max(min[i], Math.min(max[i], value)));
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    updateDays();
                }
            });
            wheels[i] = wheel;
        }
        updateDays();
    }

    /** 日的范围随年、月变 */
    private void updateDays() {
        if (wheels[2] == null) {
            return;
        }
        Calendar c = selected(false);
        c.set(Calendar.DAY_OF_MONTH, 1);
        wheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** 滚轮上的时间；未显示的字段取设定的日期 */
    private Calendar selected(boolean withDay) {
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (i == 2 && !withDay) {
                continue;
            }
            int value = wheels[i] != null ? wheels[i].getValue() : date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            if (i == 2) {
                value = Math.min(value, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            c.set(FIELDS[i], i == 1 ? value - 1 : value);
        }
        return c;
    }

    @Override
    protected void onSubmit(View v) {
        if (listener != null) {
            listener.onTimeSelect(selected(true).getTime(), v);
        }
    }
}
