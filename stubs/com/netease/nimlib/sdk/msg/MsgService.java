// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.MsgService): messages and recent sessions of the
// logged-in account, kept by the in-memory NimServer.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgService {

    public static final String MSG_CHATTING_ACCOUNT_NONE = "";

    /** 未登录时 403 */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        String account = NimServer.getAccount();
        if (account == null) {
            return new NimServer.Result<>(403, null);
        }
        NimServer.send(account, message);
        return new NimServer.Result<>(200, null);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        NimServer.registerAttachmentParser(parser);
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return new NimServer.Result<>(200, NimServer.recentContacts());
    }

    /** 正在与之聊天的对象：其未读清零，之后的来信不计未读 */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        NimServer.setChattingAccount(account, sessionType);
    }

    /**
     * The session type is ignored here; the NIM SDK deletes the recent contact for that account
     * and session type.
     */
    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        NimServer.deleteRecentContact(account);
    }

    public int getTotalUnreadCount() {
        return NimServer.totalUnreadCount();
    }

    /**
     * The direction argument is ignored here and only messages older than the anchor come back;
     * the NIM SDK also returns newer ones for QUERY_NEW.
     */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        return new NimServer.Result<>(200, NimServer.queryOlder(anchor, limit, asc));
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        return NimServer.queryByUuid(uuids);
    }

    public void updateIMMessageStatus(IMMessage message) {
        NimServer.update(message);
    }
}
