/*
 * Holds one promoted article: an int article id, a focus image URL and the nested article details.
 * The top-level id and the id inside ArticleInfo are separate fields, and nothing keeps them in
 * sync.
 */
package cn.jalrilix.android.bean;

public class ADBean {
    private int article_id;
    private String focus_img;
    private ArticleInfo article;

    public int getArticle_id() {
        return article_id;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public String getFocus_img() {
        return focus_img;
    }

    public void setFocus_img(String focus_img) {
        this.focus_img = focus_img;
    }

    public ArticleInfo getArticle() {
        return article;
    }

    public void setArticle(ArticleInfo article) {
        this.article = article;
    }
}
