/*
 * Groups one AccountInfoBean profile with four String values and exposes each through a getter and
 * setter. No value is checked or converted on the way in or out.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class MeCenter implements Serializable {
    /**
     * Nested bean. Java serialization of a MeCenter succeeds only if the AccountInfoBean held here
     * is itself serializable, or this field is null.
     */
    private AccountInfoBean profile;
    private String project_trend;
    private String project_collect;
    private String articles_collect;
    private String project_contact;

    /**
     * The four strings are quoted, and the profile is printed through its own toString. An unset
     * profile therefore appears as profile=null, without quotes.
     */
    @Override
    public String toString() {
        return "MeCenter{" +
                "profile=" + profile +
                ", project_trend='" + project_trend + '\'' +
                ", project_collect='" + project_collect + '\'' +
                ", articles_collect='" + articles_collect + '\'' +
                ", project_contact='" + project_contact + '\'' +
                '}';
    }

    public AccountInfoBean getProfile() {
        return profile;
    }

    public void setProfile(AccountInfoBean profile) {
        this.profile = profile;
    }

    public String getProject_trend() {
        return project_trend;
    }

    public void setProject_trend(String project_trend) {
        this.project_trend = project_trend;
    }

    public String getProject_collect() {
        return project_collect;
    }

    public void setProject_collect(String project_collect) {
        this.project_collect = project_collect;
    }

    public String getArticles_collect() {
        return articles_collect;
    }

    public void setArticles_collect(String articles_collect) {
        this.articles_collect = articles_collect;
    }

    public String getProject_contact() {
        return project_contact;
    }

    public void setProject_contact(String project_contact) {
        this.project_contact = project_contact;
    }
}
