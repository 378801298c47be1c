// Stand-in for Sensors Analytics (com.sensorsdata.analytics.android.sdk.SensorsDataAPI): keeps the
// anonymous id (one per install, in SharedPreferences) and the login id; events are only logged, nothing is sent.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.util.UUID;

public class SensorsDataAPI {

    private static final String TAG = "SensorsDataAPI";
    private static final String PREFS = "com.sensorsdata.analytics.android.sdk.SensorsDataAPI";
    private static final String KEY_ANONYMOUS_ID = "anonymous_id";

    private static SensorsDataAPI instance;

    private String anonymousId;
    private String loginId;

    private SensorsDataAPI() {
    }

    public static synchronized SensorsDataAPI sharedInstance() {
        if (instance == null) {
            instance = new SensorsDataAPI();
        }
        return instance;
    }

    public synchronized String getAnonymousId() {
        if (anonymousId == null) {
            Context context = currentApplication();
            if (context == null) {
                anonymousId = UUID.randomUUID().toString();
            } else {
                SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                anonymousId = sp.getString(KEY_ANONYMOUS_ID, null);
                if (anonymousId == null) {
                    anonymousId = UUID.randomUUID().toString();
                    sp.edit().putString(KEY_ANONYMOUS_ID, anonymousId).commit();
                }
            }
        }
        return anonymousId;
    }

    /**
     * The id is kept only in memory and is lost on the next launch; Sensors Analytics keeps the
     * login id across launches.
     */
    public void login(String distinctId) {
        loginId = distinctId;
        Log.d(TAG, "login " + distinctId);
    }

    public void track(String eventName, JSONObject properties) {
        Log.d(TAG, "track " + eventName + " " + properties + " (" + (loginId != null ? loginId : getAnonymousId()) + ")");
    }

    /**
     * Only logs here; Sensors Analytics hooks the X5 web view so that events from its H5 page are
     * sent through the app's SDK.
     */
    public void showUpX5WebView(Object x5WebView, boolean enableVerify) {
        Log.d(TAG, "showUpX5WebView " + enableVerify);
    }

    // 进程的 Application（SDK 未被显式初始化时取它来读写 SharedPreferences）
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
