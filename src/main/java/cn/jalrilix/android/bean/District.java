/*
 * Serializable pair of a String district_id and a name, each with a plain getter and setter. Both
 * are null until set.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class District implements Serializable {
    private String district_id;
    private String name;

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
