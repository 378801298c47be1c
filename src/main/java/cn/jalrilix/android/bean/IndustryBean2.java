/*
 * Holds an industry with a String id, a name and an ArrayList of Sons in the tag field. Each Sons
 * carries its own id, industry_id and name. Only Sons implements Serializable; the outer class
 * does not.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * 行业 / 子行业
 * */
public class IndustryBean2 {
    private String industry_id;
    private String name;
    /**
     * getTag returns the stored list itself, not a copy, so changes made through it show up in
     * this object. The field is null until setTag runs.
     */
    private ArrayList<Sons> tag;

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

    public ArrayList<Sons> getTag() {
        return tag;
    }

    public void setTag(ArrayList<Sons> tag) {
        this.tag = tag;
    }

    public static class Sons implements Serializable {
        private String id;
        private String industry_id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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
    }
}
