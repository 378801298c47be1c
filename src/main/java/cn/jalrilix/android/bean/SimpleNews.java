/*
 * Holds a news item's title, cover_img, time and url as Strings with plain accessors. It differs
 * from News by carrying cover_img instead of channel.
 */
package cn.jalrilix.android.bean;

public class SimpleNews {
    private String title;
    private String cover_img;
    /**
     * time stays as text, and nothing here parses it.
     */
    private String time;
    private String url;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
