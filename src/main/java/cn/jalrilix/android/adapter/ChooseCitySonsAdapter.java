/*
 * Lists the cities under one province with the shared single-name row adapter, using CityBean.Sons
 * items and showing each one's name on its row.
 */
package cn.jalrilix.android.adapter;

import android.content.Context;

import cn.jalrilix.android.bean.CityBean;

import java.util.ArrayList;

/**
 * 选择城市：某省下的城市列表
 */
public class ChooseCitySonsAdapter extends ChooseTextAdapter<CityBean.Sons> {

    public ChooseCitySonsAdapter(Context context, ArrayList<CityBean.Sons> list) {
        super(context, list);
    }

    @Override
    protected String getName(CityBean.Sons item) {
        return item.getName();
    }
}
