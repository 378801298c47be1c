/*
 * Serializable article list item that combines article info, author, category, two channel strings
 * and a simplified project with liked and favorited flags. It only stores values through getters
 * and setters and has no toString.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

/*
 * 文章列表项的实体类
 * */
public class ArticlesBean implements Serializable {
    /**
     * These are Boolean wrappers, so each flag may be null, and unboxing a null into a boolean
     * throws NullPointerException.
     */
    private Boolean liked;
    private Boolean favorited;

    private ArticleInfo article_info;
    /**
     * author and cate start as fresh empty objects, so their getters return non-null until a
     * setter passes null. article_info and project start null.
     */
    private Author author = new Author();
    private ArticleCategory cate = new ArticleCategory();
    private String report_channel;
    private String finance_channel;
    private ProjectSimple project;

    public Boolean getLiked() {
        return liked;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
    }

    public Boolean getFavorited() {
        return favorited;
    }

    public void setFavorited(Boolean favorited) {
        this.favorited = favorited;
    }

    public ArticleInfo getArticle_info() {
        return article_info;
    }

    public void setArticle_info(ArticleInfo article_info) {
        this.article_info = article_info;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public ArticleCategory getCate() {
        return cate;
    }

    public void setCate(ArticleCategory cate) {
        this.cate = cate;
    }

    public String getReport_channel() {
        return report_channel;
    }

    public void setReport_channel(String report_channel) {
        this.report_channel = report_channel;
    }

    public String getFinance_channel() {
        return finance_channel;
    }

    public void setFinance_channel(String finance_channel) {
        this.finance_channel = finance_channel;
    }

    public ProjectSimple getProject() {
        return project;
    }

    public void setProject(ProjectSimple project) {
        this.project = project;
    }
}
