/*
 * LitePal model saved as a database row through DataSupport, recording an article id and a long
 * time value.
 */
package cn.jalrilix.android.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class Article_Bean extends DataSupport {
    /**
     * The unique constraint allows one row per article_id, and the column defaults to an empty
     * string.
     */
    @Column(unique = true, defaultValue = "")
    private String article_id;
    private long time;

    @Override
    public String toString() {
        return "Article_Bean{" +
                "article_id='" + article_id + '\'' +
                ", time=" + time +
                '}';
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
