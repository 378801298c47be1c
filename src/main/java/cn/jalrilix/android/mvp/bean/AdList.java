/*
 * Payload that holds the ad list under the JSON key "lists".
 */
package cn.jalrilix.android.mvp.bean;

import java.util.ArrayList;

public class AdList {

    private ArrayList<Ad> lists;

    public ArrayList<Ad> getLists() {
        return lists;
    }
}
