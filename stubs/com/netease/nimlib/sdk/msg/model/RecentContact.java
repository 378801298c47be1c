// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.model.RecentContact): one session of the recent list.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class RecentContact implements Serializable {
    private String contactId;
    private int unreadCount;
    private String content = "";
    private long time;
    private String recentMessageId;

    public RecentContact(String contactId) {
        this.contactId = contactId;
    }

    /** 会话里来了一条新消息 */
    public void update(IMMessage message, boolean unread) {
        content = message.getContent() == null ? "" : message.getContent();
        time = message.getTime();
        recentMessageId = message.getUuid();
        if (unread) {
            unreadCount++;
        }
    }

    public void clearUnread() {
        unreadCount = 0;
    }

    public String getContactId() {
        return contactId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public String getRecentMessageId() {
        return recentMessageId;
    }
}
