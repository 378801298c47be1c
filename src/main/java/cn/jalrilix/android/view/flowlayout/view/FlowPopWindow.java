package cn.jalrilix.android.view.flowlayout.view;

import android.app.Activity;

import java.util.List;

import cn.jalrilix.android.view.flowlayout.bean.FiltrateBean;

/**
 * 轮次筛选弹窗
 */
public class FlowPopWindow extends BaseFlowPopWindow {

    private final List<FiltrateBean> dictList;

    public FlowPopWindow(Activity activity, List<FiltrateBean> dictList) {
        super(activity);
        this.dictList = dictList;
        refresh();
    }

    @Override
    protected int getGroupCount() {
        return dictList.size();
    }

    @Override
    protected List<FiltrateBean.Children> getTags(int group) {
        return dictList.get(group).getTag_name();
    }
}
