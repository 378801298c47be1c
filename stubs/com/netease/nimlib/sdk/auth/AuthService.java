// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.auth.AuthService): login / logout on the in-memory NimServer.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NimServer;

public class AuthService {

    /** 账号与 token 都不为空即登录成功；否则 302（账号或密码错误） */
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return new NimServer.Result<>(302, null);
        }
        NimServer.login(info.getAccount());
        return new NimServer.Result<>(200, info);
    }

    public void logout() {
        NimServer.logout();
    }
}
