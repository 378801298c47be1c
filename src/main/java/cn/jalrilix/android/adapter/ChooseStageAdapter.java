/*
 * Single-choice list of financing rounds, built on the shared name-row adapter. It tracks one
 * selected position, highlights that row with a visible check mark, and tells the hosting activity
 * after every tap.
 */
package cn.jalrilix.android.adapter;

import android.content.Context;
import android.view.View;

import cn.jalrilix.android.activity.ChooseStageActivity;
import cn.jalrilix.android.bean.StageBean;

import java.util.ArrayList;

/**
 * 选择融资轮次（单选）
 */
public class ChooseStageAdapter extends ChooseTextAdapter<StageBean> {

    /**
     * A value of -1 means nothing is chosen yet, so no row matches it and no check mark shows
     * until the first tap.
     */
    private int selectedIndex = -1;

    public ChooseStageAdapter(Context context, ArrayList<StageBean> list) {
        super(context, list);
    }

    @Override
    protected String getName(StageBean item) {
        return item.getName();
    }

    @Override
    protected void bindView(final int position, ViewHolder holder, View convertView) {
        holder.nameTextView.setSelected(position == selectedIndex);
        holder.checkTextView.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be a ChooseStageActivity, because the cast in this handler
                // throws for any other context. notifyDataSetChanged redraws every row, so the
                // previously selected row loses its highlight and mark.
                selectedIndex = position;
                notifyDataSetChanged();
                ((ChooseStageActivity) context).chooseStage();
            }
        });
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
