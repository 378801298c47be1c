// Stand-in for the Tencent X5 (TBS) com.tencent.smtt.sdk.DownloadListener (bridged to android.webkit).
package com.tencent.smtt.sdk;

public interface DownloadListener {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
