/*
 * Holds one person's profile as nine String fields with plain getters and setters and no logic.
 * Every field is text, so nothing here converts or checks values, and each reads null until set.
 */
package cn.jalrilix.android.bean;

/*
 * 团队成员
 * */
public class People {
    private String name;
    private String avatar_url;
    private String position;
    private String accid;
    /**
     * is_contact_button is a String rather than a boolean, so callers must compare its text. A
     * null or unexpected value is passed through untouched.
     */
    private String is_contact_button;
    private String prev_company;
    private String record;
    private String school;
    /**
     * record and short_record are independent fields, and setting one leaves the other unchanged.
     */
    private String short_record;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getIs_contact_button() {
        return is_contact_button;
    }

    public void setIs_contact_button(String is_contact_button) {
        this.is_contact_button = is_contact_button;
    }

    public String getPrev_company() {
        return prev_company;
    }

    public void setPrev_company(String prev_company) {
        this.prev_company = prev_company;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getShort_record() {
        return short_record;
    }

    public void setShort_record(String short_record) {
        this.short_record = short_record;
    }
}
