/*
 * Serializable holder of a username and an int uid, with no accessors.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class AccountBean implements Serializable {
    private String username;
    private int uid;
}
