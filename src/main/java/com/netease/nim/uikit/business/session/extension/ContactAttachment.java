/*
 * A state attachment whose type tag is always TYPE_CONTACT, serialised by StateAttachment.
 */
package com.netease.nim.uikit.business.session.extension;

/**
 * 自定义消息“对方想与您交换联系方式”，由 MsgViewHolderContact 显示
 */
public class ContactAttachment extends StateAttachment {

    public ContactAttachment() {
        super(CustomAttachParser.TYPE_CONTACT);
    }
}
