/*
 * Pairs an ArticleNew with a related_cate value and is Serializable. Serializing it also writes
 * both referenced objects, so each one, when not null, must itself be serializable or writing
 * fails.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class RelatedArticles implements Serializable {
    private ArticleNew article_info;
    private related_cate cate;

    @Override
    public String toString() {
        return "RelatedArticles{" +
                "article_info=" + article_info +
                ", cate=" + cate +
                '}';
    }

    public ArticleNew getArticle_info() {
        return article_info;
    }

    public void setArticle_info(ArticleNew article_info) {
        this.article_info = article_info;
    }

    public related_cate getCate() {
        return cate;
    }

    public void setCate(related_cate cate) {
        this.cate = cate;
    }
}
