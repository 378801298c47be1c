// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.NIMClient): entry point to the in-memory IM of NimServer.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    /** 初始化；传入上次保存的登录信息时自动登录（与真 SDK 一样），传 null 则等待 AuthService.login */
    public static void init(Context context, LoginInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken())) {
            NimServer.login(info.getAccount());
        }
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no NIM service " + clazz, e);
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }
}
