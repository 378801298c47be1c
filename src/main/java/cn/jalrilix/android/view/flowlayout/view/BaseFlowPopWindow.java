/*
 * Builds a full-width filter popup whose body refresh() rebuilds from the subclass's data: for
 * each group it adds an optional title and a FlowGroupLayout of tag names, marks each chip from
 * its tag object, and wires taps to onItemClick. The tag objects hold the selection; every tap or
 * reset writes into them through setChecked and then redraws everything from them. Subclasses
 * supply getGroupCount and getTags and must call refresh() themselves once their fields are set,
 * because this constructor runs before those fields exist. Confirm notifies the listener and then
 * dismisses; reset and tag taps leave the popup open.
 */
package cn.jalrilix.android.view.flowlayout.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.jalrilix.android.R;
import cn.jalrilix.android.view.flowlayout.bean.FiltrateTag;
import cn.jalrilix.android.widget.FlowGroupLayout;

/**
 * 项目筛选的下拉弹窗：每组标签流式排列，每组第0个是“不限”。
 * 点标签改写传入数据的选中状态（回调onClick），重置回到“不限”（回调onReset），确定回调onConfirmClick并关闭
 */
public abstract class BaseFlowPopWindow extends PopupWindow {

    protected final Activity activity;
    private final LinearLayout mGroups;
    private final Button mConfirm;
    private OnConfirmClickListener mOnConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirmClick();

        void onReset();

        void onClick();
    }

    public BaseFlowPopWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        // Inflated with a null parent, so the root's own layout params are not applied; the popup
        // size is set explicitly below.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_flow_pop_window, null);
        mGroups = (LinearLayout) view.findViewById(R.id.flow_pop_groups);
        mConfirm = (Button) view.findViewById(R.id.flow_pop_confirm);
        // Order matters: the data is reset before refresh redraws it, so the listener hears
        // onReset only after the views already show the 不限 state.
        view.findViewById(R.id.flow_pop_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                refresh();
                if (mOnConfirmClickListener != null) {
                    mOnConfirmClickListener.onReset();
                }
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss(), while the popup is still showing.
                if (mOnConfirmClickListener != null) {
                    mOnConfirmClickListener.onConfirmClick();
                }
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, with outside touches enabled and a background drawable set, so touching
        // outside the popup dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        mOnConfirmClickListener = listener;
    }

    /**
     * 确定按钮上显示符合条件的项目数
     */
    public void setSumConfierm(String sum) {
        // Fills the flow_pop_confirm_sum string resource with sum as its format argument.
        mConfirm.setText(activity.getString(R.string.flow_pop_confirm_sum, sum));
    }

    protected abstract int getGroupCount();

    /** 组标题，没有返回null */
    protected String getGroupTitle(int group) {
        // Default of no titles; refresh then gives every group after the first 30 px of top
        // padding instead.
        return null;
    }

    /** 一组的标签 */
    protected abstract List<? extends FiltrateTag> getTags(int group);

    /**
     * Read fresh from getTags on each call, so the names always match the current tag list, at the
     * cost of a new list each time.
     */
    protected List<String> getNames(int group) {
        List<String> names = new ArrayList<>();
        for (FiltrateTag tag : getTags(group)) {
            names.add(tag.getName());
        }
        return names;
    }

    protected boolean isChecked(int group, int index) {
        return getTags(group).get(index).isSelected();
    }

    protected void setChecked(int group, int index, boolean checked) {
        getTags(group).get(index).setSelected(checked);
    }

    /**
     * 点“不限”只选它；点其他标签切换选中并取消“不限”，一个都没选时回到“不限”
     */
    protected void onItemClick(int group, int index) {
        // Index 0 of every group is the 不限 entry, so a group must hold at least one tag.
        int count = getNames(group).size();
        // Example: with 不限, A and B where A and B are on, tapping 不限 clears both and leaves only
        // 不限 on; tapping it again changes nothing.
        if (index == 0) {
            for (int i = 0; i < count; i++) {
                setChecked(group, i, i == 0);
            }
            return;
        }
        // Example: with 不限 on, tapping A turns A on and, since a tag past 0 is now on, turns 不限
        // off; tapping A again leaves nothing past 0 on, so 不限 comes back on.
        setChecked(group, index, !isChecked(group, index));
        boolean any = false;
        for (int i = 1; i < count; i++) {
            any |= isChecked(group, i);
        }
        setChecked(group, 0, !any);
    }

    /**
     * 所有组回到“不限”
     */
    protected void reset() {
        // Every tag's flag is written, not just tag 0, so selections left by earlier taps are
        // cleared.
        for (int g = 0; g < getGroupCount(); g++) {
            int count = getNames(g).size();
            for (int i = 0; i < count; i++) {
                setChecked(g, i, i == 0);
            }
        }
    }

    /**
     * 按当前数据重画所有组
     */
    protected void refresh() {
        // Each call rebuilds the whole popup; the old layouts and their listeners are dropped.
        mGroups.removeAllViews();
        for (int g = 0; g < getGroupCount(); g++) {
            // Copied to a final local so the listener below keeps this pass's group index.
            final int group = g;
            String title = getGroupTitle(g);
            if (title != null) {
                TextView tvTitle = new TextView(activity);
                tvTitle.setText(title);
                tvTitle.setTextColor(Color.parseColor("#333333"));
                // No padding above the first title, 30 px above later ones and 20 px below each;
                // these are raw pixels, not dp.
                tvTitle.setPadding(0, g == 0 ? 0 : 30, 0, 20);
                mGroups.addView(tvTitle);
            }
            FlowGroupLayout flow = new FlowGroupLayout(activity);
            // With no title, spacing between groups comes from this 30 px top padding on every
            // group after the first.
            flow.setPadding(0, title == null && g > 0 ? 30 : 0, 0, 0);
            flow.setDataList(getNames(g));
            int count = getNames(g).size();
            for (int i = 0; i < count; i++) {
                flow.setItemSelected(i, isChecked(g, i));
            }
            flow.setOnItemClickListener(new FlowGroupLayout.ItemClickListener() {
                @Override
                public void OnItemClickListener(View v, int position) {
                    // Updates the data, rebuilds every view from it, then tells the listener, so
                    // the listener sees the new selection; the tapped layout itself is thrown away
                    // by refresh.
                    onItemClick(group, position);
                    refresh();
                    if (mOnConfirmClickListener != null) {
                        mOnConfirmClickListener.onClick();
                    }
                }
            });
            mGroups.addView(flow);
        }
    }
}
