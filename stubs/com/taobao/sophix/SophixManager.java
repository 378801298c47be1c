// Stand-in for Alibaba Sophix hotfix (com.taobao.sophix.SophixManager): there is no patch service, so a query
// finds no patch and nothing is loaded.
package com.taobao.sophix;

import android.util.Log;

public class SophixManager {

    private static SophixManager instance;

    private SophixManager() {
    }

    public static synchronized SophixManager getInstance() {
        if (instance == null) {
            instance = new SophixManager();
        }
        return instance;
    }

    public void queryAndLoadNewPatch() {
        Log.d("SophixManager", "queryAndLoadNewPatch: no patch");
    }
}
