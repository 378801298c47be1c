// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.mixpush.MixPushService): third-party push switch.
// There is no push vendor in this process: every message already reaches the in-memory NimServer, so it just answers.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimServer;

public class MixPushService {

    public InvocationFuture<Void> enable(boolean enable) {
        return new NimServer.Result<>(200, null);
    }
}
