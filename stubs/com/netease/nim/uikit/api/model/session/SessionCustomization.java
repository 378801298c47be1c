// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.api.model.session.SessionCustomization) as this app
// changed it: a chat session about a project with one NIM account.
package com.netease.nim.uikit.api.model.session;

import java.io.Serializable;

public class SessionCustomization implements Serializable {

    /** 会话所关于的项目 open_id，随发出的消息放进扩展字段 project_id */
    public String project_id;

    /** 对方的云信账号 */
    public String accid;
}
