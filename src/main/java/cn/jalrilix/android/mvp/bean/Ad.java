package cn.jalrilix.android.mvp.bean;

/**
 * 开屏广告
 */
public class Ad {

    private String id;
    private String image;
    private String url;
    //下载到本地的图片路径
    private String local_path;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }
}
