/*
 * Holds a fixed type tag and a mutable state string and writes both through
 * CustomAttachParser.packData, matching the fields parse reads back.
 */
package com.netease.nim.uikit.business.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 带处理状态的自定义消息附件（BP、交换联系方式），按 CustomAttachParser 的格式收发
 */
public abstract class StateAttachment implements MsgAttachment {

    private final String type;
    // state: "0" pending, "1" agreed, "2" refused
    private String state;

    /**
     * Package-private, so only subclasses in this package can fix the type.
     */
    StateAttachment(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, state);
    }
}
