/*
 * Holds a list of News items with an int is_more value. Both fields are package-private, so
 * same-package code can read them without the accessors.
 */
package cn.jalrilix.android.bean;

import java.util.ArrayList;

public class ReleevantNews {

    int is_more;
    ArrayList<News> lists;

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public ArrayList<News> getLists() {
        return lists;
    }

    public void setLists(ArrayList<News> lists) {
        this.lists = lists;
    }
}
