/*
 * Stores a project_id with a long time value as a database row through LitePal's DataSupport,
 * whose save and query methods this class inherits.
 */
package cn.jalrilix.android.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class Project_Bean extends DataSupport {
    /**
     * Declared unique, so the table holds at most one row per project_id; time starts at 0 until
     * it is set.
     */
    @Column(unique = true, defaultValue = "")
    private String project_id;
    private long time;

    @Override
    public String toString() {
        return "Project_Bean{" +
                "project_id='" + project_id + '\'' +
                ", time=" + time +
                '}';
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
