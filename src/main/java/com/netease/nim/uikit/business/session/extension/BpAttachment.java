/*
 * A state attachment whose type tag is always TYPE_BP, serialised by StateAttachment.
 */
package com.netease.nim.uikit.business.session.extension;

/**
 * 自定义消息“对方想查看您的BP”，由 MsgViewHolderBp 显示
 */
public class BpAttachment extends StateAttachment {

    public BpAttachment() {
        super(CustomAttachParser.TYPE_BP);
    }
}
