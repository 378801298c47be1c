// Stand-in for the Tencent X5 (TBS) com.tencent.smtt.export.external.interfaces.JsResult.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {

    void confirm();

    void cancel();
}
