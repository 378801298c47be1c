/*
 * Holds one contact request: its id, state, reason and creation time, plus an Author and an
 * ArticlesBean. Each field has a plain getter and setter, and none of them validates input.
 */
package cn.jalrilix.android.bean;

/*
 * 联系人申请
 * */
public class ContactsBean {
    private int user_contact_id;
    /**
     * state is a bare int with no named constants here, and it reads 0 until set.
     */
    private int state;
    private String reason;
    private String create_at;
    private Author user;
    private ArticlesBean article;

    public int getUser_contact_id() {
        return user_contact_id;
    }

    public void setUser_contact_id(int user_contact_id) {
        this.user_contact_id = user_contact_id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public Author getUser() {
        return user;
    }

    public void setUser(Author user) {
        this.user = user;
    }

    public ArticlesBean getArticle() {
        return article;
    }

    public void setArticle(ArticlesBean article) {
        this.article = article;
    }
}
