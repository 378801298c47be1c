/*
 * Describes one industry: its industry_id, a display name and its tag list, where each Children
 * tag also carries an industry_id. IndustryFlowPopWindow uses these ids to link a tag in the first
 * group, the industry picker, to the bean in its industry list with the same industry_id, and uses
 * name as the group title. The class does not implement FiltrateGroup; the popup reads getTag
 * directly.
 */
package cn.jalrilix.android.view.flowlayout.bean;

import java.io.Serializable;
import java.util.List;

/*
 * 筛选组 (行业)
 * */
public class IndustryFiltrateBean implements Serializable {
    private String industry_id;
    private String name;
    private List<Children> tag;

    public String getIndustry_id() {
        return industry_id;
    }

    public void setIndustry_id(String industry_id) {
        this.industry_id = industry_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Children> getTag() {
        return tag;
    }

    public void setTag(List<Children> tag) {
        this.tag = tag;
    }

    public static class Children implements FiltrateTag, Serializable {
        private String id;
        private String name;
        /**
         * Compared with IndustryFiltrateBean.industry_id in IndustryFlowPopWindow; a null value
         * means selecting this tag never adds a group.
         */
        private String industry_id;
        private boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIndustry_id() {
            return industry_id;
        }

        public void setIndustry_id(String industry_id) {
            this.industry_id = industry_id;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
