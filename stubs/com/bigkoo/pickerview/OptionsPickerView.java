// Stand-in for bigkoo Android-PickerView 3.2.x (com.bigkoo.pickerview.OptionsPickerView): a one-wheel options
// picker; 确定 calls OnOptionsSelectListener with the chosen index.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int contentTextSize = 18;
        private int option1;
        private int option2;
        private int bgColor = Color.WHITE;
        private int titleBgColor = 0xFFF5F5F5;
        private int cancelColor = 0xFF057DFF;
        private int submitColor = 0xFF057DFF;
        private int textColorCenter = 0xFF2A2A2A;
        private int backgroundId = 0x66000000;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        /** 分割线颜色：平台滚轮的分割线不可换色，接受不改 */
        public Builder setDividerColor(int color) {
            // The library's WheelView paints its divider in this color; here the platform
            // NumberPicker keeps its own divider.
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            // option2 is kept but never read: there is one wheel, while the library also
            // preselects the second wheel from it.
            this.option2 = option2;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        /** 单位标签只显示在中间项：单轮无标签，接受不改 */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setBackgroundId(int color) {
            backgroundId = color;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel;
    private final int selected;
    private List<T> items;

    private OptionsPickerView(Builder builder) {
        super(builder.context, null, builder.backgroundId, builder.titleBgColor, builder.bgColor,
                builder.cancelColor, builder.submitColor);
        listener = builder.listener;
        selected = builder.option1;
        wheel = addWheel(builder.textColorCenter, builder.contentTextSize);
    }

    public void setPicker(List<T> items) {
        this.items = items;
        int size = items == null ? 0 : items.size();
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, size - 1));
        if (size > 0) {
            String[] labels = new String[size];
            for (int i = 0; i < size; i++) {
                T item = items.get(i);
                labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            wheel.setDisplayedValues(labels);
        }
        wheel.setValue(Math.min(selected, Math.max(0, size - 1)));
    }

    @Override
    protected void onSubmit(View v) {
        if (listener != null && items != null && !items.isEmpty()) {
            // The second and third indices are always 0 here; the library reports the positions of
            // its linked second and third wheels.
            listener.onOptionsSelect(wheel.getValue(), 0, 0, v);
        }
    }
}
