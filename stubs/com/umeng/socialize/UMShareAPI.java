// Stand-in for Umeng Share's com.umeng.socialize.UMShareAPI (WeChat sign-in). There is no sign-in service:
// getPlatformInfo answers onStart then onCancel, unless a test has set an account with setTestAccount(Map),
// in which case it answers onComplete with that account's data. It never signs in by itself.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI instance;
    private static Map<String, String> testAccount;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * For tests only: the platform user info (keys such as "openid", "unionid", "screen_name",
     * "profile_image_url") that getPlatformInfo hands to onComplete; null (the default) makes it answer onCancel.
     */
    public static synchronized void setTestAccount(Map<String, String> account) {
        testAccount = account == null ? null : new HashMap<>(account);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> account;
        synchronized (UMShareAPI.class) {
            account = testAccount == null ? null : new HashMap<>(testAccount);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (account != null) {
                    listener.onComplete(platform, UMAuthListener.ACTION_GETINFO, account);
                } else {
                    listener.onCancel(platform, UMAuthListener.ACTION_GETINFO);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
