/*
 * Holds four String fields, open_id, name, logo and introduce, each with a plain getter and
 * setter. CompareProject has a similar shape but names its key openid and adds stage_id, so the
 * two are not interchangeable.
 */
package cn.jalrilix.android.bean;

public class Info {
    private String open_id;
    private String name;
    private String logo;
    private String introduce;

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
