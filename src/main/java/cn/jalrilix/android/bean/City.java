/*
 * Serializable holder for a single city name, with a getter and a setter.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class City implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
