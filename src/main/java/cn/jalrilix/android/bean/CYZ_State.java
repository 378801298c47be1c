/*
 * Serializable status pair of two string flags, is_project and is_completed, both 1 in the sample.
 * Because they are strings, "1" must be compared as text.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class CYZ_State implements Serializable {
    /**
     * is_project : 1
     * is_completed : 1
     */

    private String is_project;
    /**
     * This is null if the record omits the key, and toString then prints 'null' in quotes.
     */
    private String is_completed;

    @Override
    public String toString() {
        return "CYZ_State{" +
                "is_project='" + is_project + '\'' +
                ", is_completed='" + is_completed + '\'' +
                '}';
    }

    public String getIs_project() {
        return is_project;
    }

    public void setIs_project(String is_project) {
        this.is_project = is_project;
    }

    public String getIs_completed() {
        return is_completed;
    }

    public void setIs_completed(String is_completed) {
        this.is_completed = is_completed;
    }
}
