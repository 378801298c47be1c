/*
 * Shows a list of provinces by giving CityBean to the shared single-name row adapter. The only
 * work specific to this type is reading each item's name for its row.
 */
package cn.jalrilix.android.adapter;

import android.content.Context;

import cn.jalrilix.android.bean.CityBean;

import java.util.ArrayList;

/**
 * 选择城市：省份列表
 */
public class ChooseCityAdapter extends ChooseTextAdapter<CityBean> {

    public ChooseCityAdapter(Context context, ArrayList<CityBean> list) {
        super(context, list);
    }

    @Override
    protected String getName(CityBean item) {
        return item.getName();
    }
}
