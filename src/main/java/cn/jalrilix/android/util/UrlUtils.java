package cn.jalrilix.android.util;

/**
 * 服务器接口地址。所有地址都由一个设置拼成：系统属性 jalrilix.server（默认本机）。
 */
public class UrlUtils {

    public static final String HTTP_DOMAIN = System.getProperty("jalrilix.server", "http://127.0.0.1:8080");
}
