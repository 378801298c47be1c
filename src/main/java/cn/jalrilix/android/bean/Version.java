/*
 * Holds an app's version details (app_name, server_version, update_url, update_info and an int
 * version_status) with plain accessors and a toString for logs. Values are stored exactly as
 * given. Nothing here compares server_version with another version or interprets version_status,
 * which reads 0 until set.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class Version implements Serializable {
    /**
     * String fields print inside quotes, so an unset one prints as 'null'. version_status prints
     * without quotes, and as 0 when never set.
     */
    @Override
    public String toString() {
        return "Version{" +
                "app_name='" + app_name + '\'' +
                ", server_version='" + server_version + '\'' +
                ", update_url='" + update_url + '\'' +
                ", update_info='" + update_info + '\'' +
                ", version_status=" + version_status +
                '}';
    }
    private String app_name;
    private String server_version;
    private String update_url;
    private String update_info;
    private int version_status ;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getServer_version() {
        return server_version;
    }

    public void setServer_version(String server_version) {
        this.server_version = server_version;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public String getUpdate_info() {
        return update_info;
    }

    public void setUpdate_info(String update_info) {
        this.update_info = update_info;
    }

    public int getVersion_status() {
        return version_status;
    }

    public void setVersion_status(int version_status) {
        this.version_status = version_status;
    }
}
