/*
 * Serializable holder for one article's content and counters. It covers title, digest, body, cover
 * image, creation time in two forms, publication time, comment, favorite and hit counts, and a
 * focus flag. Getters and setters store values as given, with no checks.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

/*
 * 文章信息 (JSON "article_info")
 * */
public class ArticleInfo implements Serializable {
    private int article_id;
    private String title;
    private String digest;
    private String body;
    private String cover_img;
    /**
     * create_at keeps the creation time as text while _create_at keeps it as a long, and the class
     * does not keep the two consistent.
     */
    private String create_at;
    private long _create_at;
    /**
     * Typed as Object, so it holds whatever value is set. Callers must check its runtime type
     * before using it, and the value must itself be Serializable for the article to serialize.
     */
    private Object public_time;
    private int comments_count;
    private int favorites_count;
    private int hits_count;
    private int is_focus;

    public int getArticle_id() {
        return article_id;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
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
     * The accessor names keep the field's leading underscore, giving get_create_at and
     * set_create_at.
     */
    public long get_create_at() {
        return _create_at;
    }

    public void set_create_at(long _create_at) {
        this._create_at = _create_at;
    }

    public Object getPublic_time() {
        return public_time;
    }

    public void setPublic_time(Object public_time) {
        this.public_time = public_time;
    }

    public int getComments_count() {
        return comments_count;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public int getFavorites_count() {
        return favorites_count;
    }

    public void setFavorites_count(int favorites_count) {
        this.favorites_count = favorites_count;
    }

    public int getHits_count() {
        return hits_count;
    }

    public void setHits_count(int hits_count) {
        this.hits_count = hits_count;
    }

    public int getIs_focus() {
        return is_focus;
    }

    public void setIs_focus(int is_focus) {
        this.is_focus = is_focus;
    }
}
