/*
 * A province record with an id, a name and its child cities. sons stays null until it is set, so
 * callers must check it before listing cities.
 */
package cn.jalrilix.android.bean;

import java.util.ArrayList;

/*
 * 省 / 市
 * */
public class CityBean {
    /**
     * The district id is kept as a String, not a number.
     */
    private String district_id;
    private String name;
    private ArrayList<Sons> sons;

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

    public ArrayList<Sons> getSons() {
        return sons;
    }

    public void setSons(ArrayList<Sons> sons) {
        this.sons = sons;
    }

    //下级城市，与 District 同样是 {district_id, name}
    public static class Sons extends District {
    }
}
