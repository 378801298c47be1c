// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.uinfo.UserService): profiles of NIM accounts, as put
// into the in-memory NimServer with NimServer.setUserInfo.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserService {

    /** 已有资料的账号的资料 */
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String account : accounts) {
            NimUserInfo info = NimServer.userInfo(account);
            if (info != null) {
                list.add(info);
            }
        }
        return new NimServer.Result<>(200, list);
    }

    public NimUserInfo getUserInfo(String account) {
        return NimServer.userInfo(account);
    }
}
