/*
 * Keeps three private page counters, each starting at zero, with no accessors declared.
 */
package cn.jalrilix.android.bean;

public class Pageinfo {

    private int page = 0;
    private int pages = 0;
    private int total_count = 0;
}
