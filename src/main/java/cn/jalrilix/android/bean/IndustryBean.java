/*
 * Serializable industry record with an int industry_id, which defaults to 0 until set, and a name.
 * It has accessors only, with no checks.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class IndustryBean implements Serializable {
    private int industry_id;
    private String name;

    public int getIndustry_id() {
        return industry_id;
    }

    public void setIndustry_id(int industry_id) {
        this.industry_id = industry_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
