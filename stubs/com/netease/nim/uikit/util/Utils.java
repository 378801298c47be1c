// Stand-in for this app's own helpers in its copy of the NetEase NIM UIKit (com.netease.nim.uikit.util.Utils).
// The kit is a library beside the app, so it reads the app's SharedPreferences file itself.
package com.netease.nim.uikit.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

    /** App 存在 SharedPreferences("jalrilix") 里的值，没有时为 "" */
    public static String getValue(Context context, String key) {
        return context.getSharedPreferences("jalrilix", Context.MODE_PRIVATE).getString(key, "");
    }

    /** 请求头 UserAgent：JalriLix/版本名 + 系统的 http.agent */
    public static String userAgent(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "JalriLix/" + version + " " + System.getProperty("http.agent", "");
    }
}
