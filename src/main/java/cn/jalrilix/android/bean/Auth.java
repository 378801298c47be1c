/*
 * Holds three string fields with getters and setters. Each is kept as a String, so a flag-like
 * value such as "1" must be compared as text. It is not Serializable, unlike most neighbouring
 * beans.
 */
package cn.jalrilix.android.bean;

public class Auth {
    private String bf_show;
    private String is_contact_button;
    private String is_bp_button;

    public String getBf_show() {
        return bf_show;
    }

    public void setBf_show(String bf_show) {
        this.bf_show = bf_show;
    }

    public String getIs_contact_button() {
        return is_contact_button;
    }

    public void setIs_contact_button(String is_contact_button) {
        this.is_contact_button = is_contact_button;
    }

    public String getIs_bp_button() {
        return is_bp_button;
    }

    public void setIs_bp_button(String is_bp_button) {
        this.is_bp_button = is_bp_button;
    }
}
