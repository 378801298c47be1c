package cn.jalrilix.android.view.flowlayout.view;

import android.app.Activity;

import java.util.List;

import cn.jalrilix.android.view.flowlayout.bean.MoreFiltrateBean;

/**
 * 更多筛选弹窗
 */
public class MoreFlowPopWindow extends BaseFlowPopWindow {

    private final List<MoreFiltrateBean> dictList;

    public MoreFlowPopWindow(Activity activity, List<MoreFiltrateBean> dictList) {
        super(activity);
        this.dictList = dictList;
        refresh();
    }

    @Override
    protected int getGroupCount() {
        return dictList.size();
    }

    @Override
    protected List<MoreFiltrateBean.Children> getTags(int group) {
        return dictList.get(group).getTag_name();
    }
}
