/*
 * Holds one filter group as a key and a tag_name list, each Children tag carrying id, name and a
 * selected flag. It implements FiltrateGroup and FiltrateTag, so FlowPopWindow can draw it and
 * write the selection back through setSelected. Both classes are Serializable, so the selection
 * state is kept when a bean is serialized.
 */
package cn.jalrilix.android.view.flowlayout.bean;

import java.io.Serializable;
import java.util.List;

/*
 * 筛选组 (轮次)
 * */
public class FiltrateBean implements FiltrateGroup, Serializable {
    private String key;
    /**
     * The popups treat element 0 of this list as the 不限 entry.
     */
    private List<Children> tag_name;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<Children> getTag_name() {
        return tag_name;
    }

    public void setTag_name(List<Children> tag_name) {
        this.tag_name = tag_name;
    }

    public static class Children implements FiltrateTag, Serializable {
        private String id;
        private String name;
        /**
         * A plain boolean defaults to false, so a newly built tag starts unselected.
         */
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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
