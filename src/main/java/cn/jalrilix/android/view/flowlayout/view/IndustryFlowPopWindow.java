/*
 * Shows the industry picker as group 0 and, below it, one tag group per selected industry, held in
 * the caller's dictList, which this class adds to and removes from. After each tap in group 0 and
 * after reset, syncIndustryGroups matches the selected picker tags to the groups present by
 * industry_id, removing groups no longer selected and appending the matching beans from
 * industryList with their tags reset to 不限. Group titles come from each bean's name.
 */
package cn.jalrilix.android.view.flowlayout.view;

import android.app.Activity;

import java.util.List;

import cn.jalrilix.android.view.flowlayout.bean.IndustryFiltrateBean;

/**
 * 行业筛选弹窗：第一组是一级行业，选中某个行业后在下面加出它的标签组，取消选中则移除
 */
public class IndustryFlowPopWindow extends BaseFlowPopWindow {

    /** 所有行业（各自带标签） */
    private final List<IndustryFiltrateBean> industryList;
    /** 弹窗显示的组：第0组一级行业，之后是已选行业的标签 */
    private final List<IndustryFiltrateBean> dictList;

    public IndustryFlowPopWindow(Activity activity, List<IndustryFiltrateBean> industryList,
                                 List<IndustryFiltrateBean> dictList) {
        super(activity);
        this.industryList = industryList;
        this.dictList = dictList;
        refresh();
    }

    @Override
    protected int getGroupCount() {
        return dictList.size();
    }

    @Override
    protected String getGroupTitle(int group) {
        return dictList.get(group).getName();
    }

    @Override
    protected List<IndustryFiltrateBean.Children> getTags(int group) {
        return dictList.get(group).getTag();
    }

    @Override
    protected void onItemClick(int group, int index) {
        // Base logic runs first so group 0's selection is already updated when the groups are
        // synced; taps in other groups only change their own tags.
        super.onItemClick(group, index);
        if (group == 0) {
            syncIndustryGroups();
        }
    }

    @Override
    protected void reset() {
        super.reset();
        // Reset leaves only tag 0 of group 0 selected, so afterwards only groups whose industry_id
        // matches that tag stay.
        syncIndustryGroups();
    }

    /**
     * 按第一组选中的行业增删下面的标签组
     */
    private void syncIndustryGroups() {
        List<IndustryFiltrateBean.Children> industries = dictList.get(0).getTag();
        //移除已取消的行业
        for (int g = dictList.size() - 1; g > 0; g--) {
            String id = dictList.get(g).getIndustry_id();
            boolean keep = false;
            for (IndustryFiltrateBean.Children industry : industries) {
                if (industry.isSelected() && id != null && id.equals(industry.getIndustry_id())) {
                    keep = true;
                }
            }
            if (!keep) {
                dictList.remove(g);
            }
        }
        //加入新选的行业，标签从“不限”开始
        for (IndustryFiltrateBean.Children industry : industries) {
            // Skips unselected tags, tags without an id and industries already shown, so an
            // industry already present is not added again.
            if (!industry.isSelected() || industry.getIndustry_id() == null || hasGroup(industry.getIndustry_id())) {
                continue;
            }
            for (IndustryFiltrateBean bean : industryList) {
                if (industry.getIndustry_id().equals(bean.getIndustry_id())) {
                    for (int i = 0; i < bean.getTag().size(); i++) {
                        // The bean from industryList itself is added, not a copy, so its tags are
                        // reset here and later taps write straight into it.
                        bean.getTag().get(i).setSelected(i == 0);
                    }
                    // Appended at the end, so industry groups appear in the order they were added;
                    // e.g. selecting B then A shows B's group above A's.
                    dictList.add(bean);
                }
            }
        }
    }

    private boolean hasGroup(String industryId) {
        // Starts at 1 so the picker group itself is never matched.
        for (int g = 1; g < dictList.size(); g++) {
            if (industryId.equals(dictList.get(g).getIndustry_id())) {
                return true;
            }
        }
        return false;
    }
}
