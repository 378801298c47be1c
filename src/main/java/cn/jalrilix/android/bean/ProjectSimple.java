/*
 * Serializable holder of a project's id, name, logo and introduce, all Strings with plain
 * accessors, and each part of the serialized form.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

/*
 * 文章关联的项目 (JSON "project")
 * */
public class ProjectSimple implements Serializable {
    /**
     * id is a String with no format check, and it is null until setId runs.
     */
    private String id;
    private String name;
    private String logo;
    private String introduce;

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
