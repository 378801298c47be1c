/*
 * Shows the top-level industry list by giving IndustryBean2 to the shared single-name row adapter.
 * Each row displays the item's name.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.content.Context;

import cn.jalrilix.android.adapter.ChooseTextAdapter;
import cn.jalrilix.android.bean.IndustryBean2;

import java.util.ArrayList;

/**
 * 选择行业：一级行业列表
 */
public class ChooseIndustryAdapter extends ChooseTextAdapter<IndustryBean2> {

    public ChooseIndustryAdapter(Context context, ArrayList<IndustryBean2> list) {
        super(context, list);
    }

    @Override
    protected String getName(IndustryBean2 item) {
        return item.getName();
    }
}
