/*
 * Plain name and job pair of Strings with getters and setters. Both are null until set.
 */
package cn.jalrilix.android.bean;

public class Employees {
    private String name;
    private String job;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }
}
