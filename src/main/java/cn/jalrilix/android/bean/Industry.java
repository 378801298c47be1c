/*
 * Serializable industry record whose industry_id is a String, unlike IndustryBean, which keeps the
 * same field as an int.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class Industry implements Serializable {
    private String industry_id;
    private String name;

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
