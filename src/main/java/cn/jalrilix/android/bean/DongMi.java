/*
 * Holds one project item as five String fields with plain getters and setters. It implements
 * Serializable, so every field is part of its serialized form.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

/*
 * 项目动态
 * */
public class DongMi implements Serializable {
    private String project_id;
    private String name;
    private String logo;
    /**
     * logo and logo_url are separate fields, and setting one does not change the other.
     */
    private String logo_url;
    private String message;

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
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

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
