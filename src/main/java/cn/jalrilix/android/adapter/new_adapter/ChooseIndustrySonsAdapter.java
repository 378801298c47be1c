/*
 * Lists the sub-industries under one industry with the shared single-name row adapter, using
 * IndustryBean2.Sons items and showing each one's name.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.content.Context;

import cn.jalrilix.android.adapter.ChooseTextAdapter;
import cn.jalrilix.android.bean.IndustryBean2;

import java.util.ArrayList;

/**
 * 选择行业：某行业下的细分行业列表
 */
public class ChooseIndustrySonsAdapter extends ChooseTextAdapter<IndustryBean2.Sons> {

    public ChooseIndustrySonsAdapter(Context context, ArrayList<IndustryBean2.Sons> list) {
        super(context, list);
    }

    @Override
    protected String getName(IndustryBean2.Sons item) {
        return item.getName();
    }
}
