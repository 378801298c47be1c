package cn.jalrilix.android.view.flowlayout.view;

import android.app.Activity;

import java.util.ArrayList;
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
    protected String getGroupTitle(int group) {
        return null;
    }

    @Override
    protected List<String> getNames(int group) {
        List<String> names = new ArrayList<>();
        for (FiltrateBean.Children children : dictList.get(group).getTag_name()) {
            names.add(children.getName());
        }
        return names;
    }

    @Override
    protected boolean isChecked(int group, int index) {
        return dictList.get(group).getTag_name().get(index).isSelected();
    }

    @Override
    protected void setChecked(int group, int index, boolean checked) {
        dictList.get(group).getTag_name().get(index).setSelected(checked);
    }
}
