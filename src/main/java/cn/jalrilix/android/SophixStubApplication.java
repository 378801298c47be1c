/*
 * Extends App with a lazily created, process-wide WeChat IWXAPI built from the application
 * instance, with no app id passed at creation.
 */
package cn.jalrilix.android;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 热修复（Sophix）的入口 Application，真正的应用是 App。
 */
public class SophixStubApplication extends App {

    private static IWXAPI weiXinApi;

    public static IWXAPI getWeiXinApi() {
        if (weiXinApi == null) {
            weiXinApi = WXAPIFactory.createWXAPI(getInstance(), null);
        }
        return weiXinApi;
    }
}
