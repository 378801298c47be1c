/*
 * Carries one project record as five String fields, each with a plain getter and setter and no
 * checks.
 */
package cn.jalrilix.android.bean;

/*
 * 竞品项目
 * */
public class CompareProject {
    private String openid;
    private String name;
    private String logo;
    private String introduce;
    /**
     * stage_id is a String here, while StageBean in this package keeps stage_id as an int, so
     * moving a value between them needs a conversion.
     */
    private String stage_id;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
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

    public String getStage_id() {
        return stage_id;
    }

    public void setStage_id(String stage_id) {
        this.stage_id = stage_id;
    }
}
