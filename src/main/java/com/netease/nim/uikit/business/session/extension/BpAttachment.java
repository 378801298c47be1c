package com.netease.nim.uikit.business.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息“对方想查看您的BP”，由 MsgViewHolderBp 显示
 */
public class BpAttachment implements MsgAttachment {

    // state: "0" pending, "1" agreed, "2" refused
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(CustomAttachParser.TYPE_BP, state);
    }
}
