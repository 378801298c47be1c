/*
 * Same shape as FiltrateBean, a key and a tag_name list, but each tag also carries open_id and
 * type and stores its selection in is_selected. isSelected and getIs_selected both read that one
 * field and setSelected writes it, so the popup and the investment adapter see the same state.
 */
package cn.jalrilix.android.view.flowlayout.bean;

import java.io.Serializable;
import java.util.List;

/*
 * 筛选组 (更多 / 投资偏好)
 * */
public class MoreFiltrateBean implements FiltrateGroup, Serializable {
    private String key;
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
        private String open_id;
        private String type;
        /**
         * Defaults to false; whichever of the two getters a caller or serializer uses, the value
         * agrees.
         */
        private boolean is_selected;

        public boolean getIs_selected() {
            return is_selected;
        }

        public boolean isSelected() {
            return is_selected;
        }

        public void setSelected(boolean selected) {
            this.is_selected = selected;
        }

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

        public String getOpen_id() {
            return open_id;
        }

        public void setOpen_id(String open_id) {
            this.open_id = open_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
