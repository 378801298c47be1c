/*
 * Serializable pair of an article's info and its category, with accessors and a toString that
 * joins both.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class ArticleCollect implements Serializable {
    /**
     * Package-private, so other classes in this package can read or write these fields without the
     * accessors.
     */
    ArticleInfo article_info;
    ArticleCategory cate;

    @Override
    public String toString() {
        return "ArticleCollect{" +
                "article_info=" + article_info +
                ", cate=" + cate +
                '}';
    }

    public ArticleInfo getArticle_info() {
        return article_info;
    }

    public void setArticle_info(ArticleInfo article_info) {
        this.article_info = article_info;
    }

    public ArticleCategory getCate() {
        return cate;
    }

    public void setCate(ArticleCategory cate) {
        this.cate = cate;
    }
}
