// Stand-in for bigkoo Android-PickerView's com.bigkoo.pickerview.model.IPickerViewData: an option item that gives
// its own text for the wheel (items that do not implement it are shown by toString()).
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
