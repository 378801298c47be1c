// Stand-in for the Tencent X5 (TBS) com.tencent.smtt.sdk.ValueCallback: the platform callback under the X5 name,
// so a callback handed out by the X5 WebChromeClient can be kept as an android.webkit.ValueCallback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
