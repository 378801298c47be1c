/*
 * Serializable holder of one person's id, name, avatar, position and short_record, all Strings
 * with plain getters and setters. It shares name, position and short_record with People but uses
 * avatar instead of avatar_url, so copying between the two needs that rename.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class Project_People implements Serializable {
    private String id;
    private String name;
    private String avatar;
    private String position;
    private String short_record;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getShort_record() {
        return short_record;
    }

    public void setShort_record(String short_record) {
        this.short_record = short_record;
    }
}
