/*
 * Serializable contact entry holding an int uid and contacted value, a title and a Contactor
 * profile. Fields start at 0, 0, an empty title and a new Contactor, so the getters return
 * non-null values until a setter passes null.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class ContactorBean implements Serializable {
    private int uid = 0;
    private int contacted = 0;
    private String title = "";
    private Contactor profile = new Contactor();

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getContacted() {
        return contacted;
    }

    public void setContacted(int contacted) {
        this.contacted = contacted;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Contactor getProfile() {
        return profile;
    }

    public void setProfile(Contactor profile) {
        this.profile = profile;
    }

    /**
     * The profile is printed through Contactor's own toString.
     */
    @Override
    public String toString() {
        return "ContactorBean{" +
                "uid=" + uid +
                ", contacted=" + contacted +
                ", title='" + title + '\'' +
                ", profile=" + profile +
                '}';
    }
}
