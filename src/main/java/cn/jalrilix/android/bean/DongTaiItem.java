/*
 * Serializable group of DongMi items under one time string. It has setters and toString but no
 * getters, so its package-private fields are read directly within the package.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DongTaiItem implements Serializable {
    String time;

    @Override
    public String toString() {
        return "DongTaiItem{" +
                "time='" + time + '\'' +
                ", items=" + items +
                '}';
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setItems(ArrayList<DongMi> items) {
        this.items = items;
    }

    ArrayList<DongMi> items;
}
