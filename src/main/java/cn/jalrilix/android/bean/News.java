/*
 * Holds one news item as four Strings, title, channel, time and url, with plain accessors.
 */
package cn.jalrilix.android.bean;

/*
 * 相关新闻
 * */
public class News {
    private String title;
    private String channel;
    /**
     * time is stored as text, not parsed into a date, so sorting or comparing by time needs the
     * caller to convert it.
     */
    private String time;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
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
