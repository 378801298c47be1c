/*
 * Declares a popup of grouped filter options, each group a MoreFiltrateBean, passing everything to
 * FlowPopWindow unchanged.
 */
package cn.jalrilix.android.view.flowlayout.view;

import android.app.Activity;

import java.util.List;

import cn.jalrilix.android.view.flowlayout.bean.MoreFiltrateBean;

/**
 * 更多筛选弹窗：和轮次筛选一样，每组是 MoreFiltrateBean
 */
public class MoreFlowPopWindow extends FlowPopWindow {

    public MoreFlowPopWindow(Activity activity, List<MoreFiltrateBean> dictList) {
        super(activity, dictList);
    }
}
