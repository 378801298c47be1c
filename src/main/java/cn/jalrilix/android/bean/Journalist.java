/*
 * Holds a writer's name, avatar, wechat and desc as Strings, plus a Columnist object, all with
 * plain getters and setters and no logic.
 */
package cn.jalrilix.android.bean;

/*
 * 作者
 * */
public class Journalist {
    private String name;
    private String avatar;
    private String wechat;
    private String desc;
    /**
     * columnist is a nested object rather than a string and stays null until setColumnist is
     * called, so readers must check it before use.
     */
    private Columnist columnist;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Columnist getColumnist() {
        return columnist;
    }

    public void setColumnist(Columnist columnist) {
        this.columnist = columnist;
    }
}
