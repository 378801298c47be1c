/*
 * Serializable pair of an int stage_id and a name, with plain accessors.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

/*
 * 融资阶段
 * */
public class StageBean implements Serializable {
    private int stage_id;
    private String name;

    /**
     * The no-arg constructor leaves stage_id at 0 and name null, while the two-argument one sets
     * both at once.
     */
    public StageBean() {
    }

    public StageBean(int stage_id, String name) {
        this.stage_id = stage_id;
        this.name = name;
    }

    public int getStage_id() {
        return stage_id;
    }

    public void setStage_id(int stage_id) {
        this.stage_id = stage_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
