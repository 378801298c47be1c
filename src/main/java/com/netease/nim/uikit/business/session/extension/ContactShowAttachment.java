/*
 * Attachment with no state of its own; toJson always writes the TYPE_CONTACT_SHOW tag with a null
 * state.
 */
package com.netease.nim.uikit.business.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息“交换后的联系方式”，由 MsgViewHolderContactShow 显示；内容（user_name、mobile、weixin）在消息的扩展字段里
 */
public class ContactShowAttachment implements MsgAttachment {

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(CustomAttachParser.TYPE_CONTACT_SHOW, null);
    }
}
