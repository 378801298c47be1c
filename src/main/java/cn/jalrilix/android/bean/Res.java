/*
 * Wraps a single ArticlesBean under the field name article, with plain accessors.
 */
package cn.jalrilix.android.bean;

public class Res {

    private ArticlesBean article;

    public ArticlesBean getArticle() {
        return article;
    }

    public void setArticle(ArticlesBean article) {
        this.article = article;
    }

}
