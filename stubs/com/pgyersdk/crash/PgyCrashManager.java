// Stand-in for the Pgyer crash reporter (com.pgyersdk.crash.PgyCrashManager): reports nothing.
package com.pgyersdk.crash;

import android.util.Log;

public class PgyCrashManager {

    public static void unregister() {
        Log.d("PgyCrashManager", "unregister");
    }
}
