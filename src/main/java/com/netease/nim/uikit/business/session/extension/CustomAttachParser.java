/*
 * Converts attachment JSON into attachment objects by its type field and, through packData, writes
 * the same two-field shape back. parse copies the state string into BP and contact attachments,
 * while the contact-show type carries no state. Any other type gives null.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件的收发格式：{"type": 类型, "state": 处理状态}
 * 在 App 里用 MsgService.registerCustomAttachmentParser 注册，收到的自定义消息由它还原成附件。
 */
public class CustomAttachParser implements MsgAttachmentParser {

    public static final String TYPE_BP = "bp";                     // 对方想查看 BP
    public static final String TYPE_CONTACT = "contact";           // 对方想交换联系方式
    public static final String TYPE_CONTACT_SHOW = "contact_show"; // 交换后的联系方式

    @Override
    public MsgAttachment parse(String attach) {
        // A missing type or state key reads as null; a null type matches no branch, so parse
        // returns null.
        JSONObject jsonObject = JSONObject.parseObject(attach);
        String type = jsonObject.getString("type");
        String state = jsonObject.getString("state");
        if (TYPE_BP.equals(type)) {
            BpAttachment bpAttachment = new BpAttachment();
            bpAttachment.setState(state);
            return bpAttachment;
        } else if (TYPE_CONTACT.equals(type)) {
            ContactAttachment contactAttachment = new ContactAttachment();
            contactAttachment.setState(state);
            return contactAttachment;
        } else if (TYPE_CONTACT_SHOW.equals(type)) {
            return new ContactShowAttachment();
        }
        return null;
    }

    /**
     * Shared by every attachment's toJson, so sent and received messages use one format.
     */
    public static String packData(String type, String state) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        // A null state is still put into the object; fastjson's default output leaves null values
        // out, so contact-show JSON holds only the type.
        jsonObject.put("state", state);
        return jsonObject.toJSONString();
    }
}
