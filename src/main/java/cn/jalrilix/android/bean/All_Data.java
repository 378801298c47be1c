/*
 * Serializable wrapper pairing one Project with a list of Finance_config entries. It only stores
 * and returns them, and toString joins both through their own toString.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;
import java.util.List;

public class All_Data implements Serializable {
    private Project project;
    private List<Finance_config> finance_config;

    @Override
    public String toString() {
        return "All_Data{" +
                "project=" + project +
                ", finance_config=" + finance_config +
                '}';
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    /**
     * Returns the stored list itself, so changes to it change this object; it is null until set.
     */
    public List<Finance_config> getFinance_config() {
        return finance_config;
    }

    public void setFinance_config(List<Finance_config> finance_config) {
        this.finance_config = finance_config;
    }
}
