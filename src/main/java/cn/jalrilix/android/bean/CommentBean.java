/*
 * Holds one comment as plain fields, each with a getter and setter and no logic. Two separate
 * fields hold an Author: user and reply_user.
 */
package cn.jalrilix.android.bean;

/*
 * 评论
 * */
public class CommentBean {
    private int comment_id;
    private String content;
    private String create_at;
    /**
     * approval_count starts at 0 and approved at false until a setter runs. Nothing ties the two
     * together, so setting one never updates the other.
     */
    private int approval_count;
    private boolean approved;
    private Author user;
    /**
     * reply_user is an Author reference separate from user and stays null unless setReply_user is
     * called, so readers must check it before use.
     */
    private Author reply_user;

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public int getApproval_count() {
        return approval_count;
    }

    public void setApproval_count(int approval_count) {
        this.approval_count = approval_count;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public Author getUser() {
        return user;
    }

    public void setUser(Author user) {
        this.user = user;
    }

    public Author getReply_user() {
        return reply_user;
    }

    public void setReply_user(Author reply_user) {
        this.reply_user = reply_user;
    }
}
