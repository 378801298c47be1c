// Stand-in for the Tencent X5 (TBS) com.tencent.smtt.sdk.WebChromeClient: the X5 callback set, with the X5
// signatures; com.tencent.smtt.sdk.WebView calls it from the platform android.webkit.WebChromeClient events.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /** 旧内核的文件选择入口（平台 WebView 自 Android 5.0 起只走 onShowFileChooser） */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
        uploadFile.onReceiveValue(null);
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public static abstract class FileChooserParams {

        public abstract int getMode();

        public abstract String[] getAcceptTypes();

        public abstract CharSequence getTitle();
    }
}
