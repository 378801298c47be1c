/*
 * Binds the popup to a list of groups such as FiltrateBean or MoreFiltrateBean, each entry being
 * one group whose tag_name list supplies its tags. The list is kept by reference, so taps change
 * the caller's beans directly.
 */
package cn.jalrilix.android.view.flowlayout.view;

import android.app.Activity;

import java.util.List;

import cn.jalrilix.android.view.flowlayout.bean.FiltrateGroup;
import cn.jalrilix.android.view.flowlayout.bean.FiltrateTag;

/**
 * 轮次筛选弹窗
 */
public class FlowPopWindow extends BaseFlowPopWindow {

    private final List<? extends FiltrateGroup> dictList;

    public FlowPopWindow(Activity activity, List<? extends FiltrateGroup> dictList) {
        super(activity);
        this.dictList = dictList;
        // Called here because dictList is only set after the base constructor has returned.
        refresh();
    }

    @Override
    protected int getGroupCount() {
        return dictList.size();
    }

    @Override
    protected List<? extends FiltrateTag> getTags(int group) {
        return dictList.get(group).getTag_name();
    }
}
