package cn.jalrilix.android;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import org.litepal.LitePal;

import cn.jalrilix.android.util.UrlUtils;

/**
 * 应用入口：全局 Context、Volley 请求队列、七牛上传配置。
 */
public class App extends Application {

    private static App instance;

    //推送注册 id，登录时作为 device_code 上报
    public static String RegistrationID = "";

    //七牛上传配置，上传地址取自服务器设置
    public Configuration config;

    private RequestQueue requestQueue;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
        Uri server = Uri.parse(UrlUtils.HTTP_DOMAIN);
        config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{server.getAuthority()}))
                .useHttps(false)
                .build();
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
