/*
 * Plain holder for a project adviser: two ids, a name, an avatar, a company and a job, plus
 * is_contact_button. Every field is a String, including uid and the flag-like is_contact_button.
 */
package cn.jalrilix.android.bean;

/*
 * 项目顾问
 * */
public class AdviserBean {
    private String uid;
    private String accid;
    private String name;
    private String avatar;
    private String com;
    private String job;
    /**
     * Because this is kept as a String, a check must compare its text, for example with equals,
     * rather than test it as a number.
     */
    private String is_contact_button;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCom() {
        return com;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getIs_contact_button() {
        return is_contact_button;
    }

    public void setIs_contact_button(String is_contact_button) {
        this.is_contact_button = is_contact_button;
    }
}
