/*
 * Holds a contact's uid, name and avatar with plain accessors. It implements Serializable, and
 * none of the three fields is transient, so all of them are part of its serialized form.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class Contactor implements Serializable {
    private int uid;
    private String name;
    private String avatar;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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
}
