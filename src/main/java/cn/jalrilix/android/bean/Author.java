/*
 * Pairs a numeric uid with that user's profile. profile starts as an empty AccountInfoBean, so
 * getProfile returns non-null until setProfile replaces it.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

/*
 * 文章作者 / 用户 (uid + profile)
 * */
public class Author implements Serializable {
    private int uid;
    private AccountInfoBean profile = new AccountInfoBean();

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public AccountInfoBean getProfile() {
        return profile;
    }

    public void setProfile(AccountInfoBean profile) {
        this.profile = profile;
    }
}
