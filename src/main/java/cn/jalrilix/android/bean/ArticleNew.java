/*
 * Plain article summary holding string ids, a title, a cover image, a creation time and a nested
 * category. Unlike most neighbouring beans it is not Serializable. cate starts as an empty
 * ArticleCategory, so getCate returns a non-null object until setCate is given null.
 */
package cn.jalrilix.android.bean;

public class ArticleNew {

    private String article_id;
    /**
     * Here cate_id is a String, while ArticleCategory.cate_id is an int, so comparing the two
     * needs a conversion.
     */
    private String cate_id;

    private ArticleCategory cate = new ArticleCategory();
    private String journalist_id;
    private String title;

    private String cover_img;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getJournalist_id() {
        return journalist_id;
    }

    public void setJournalist_id(String journalist_id) {
        this.journalist_id = journalist_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    /**
     * This field is declared after its accessors; source order does not affect how Java resolves
     * it.
     */
    private String create_at;

    public ArticleCategory getCate() {
        return cate;
    }

    public void setCate(ArticleCategory cate) {
        this.cate = cate;
    }
}
