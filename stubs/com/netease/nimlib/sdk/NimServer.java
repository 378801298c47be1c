// Stand-in for the NetEase NIM cloud behind the NIM SDK (no class of the real SDK): the IM server and every
// account's local message store, in memory, shared by all accounts of this process. The SDK services of this
// stand-in (AuthService, MsgService, MsgServiceObserve, UserService) work on it; tests and the backend stand-in
// may call send(...) / setUserInfo(...) to play another user.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NimServer {

    private static String account;               // 当前登录的云信账号
    private static String chattingAccount = "";  // 正在聊天的对象，其来信不计未读
    private static MsgAttachmentParser attachmentParser;
    private static final Map<String, List<IMMessage>> messages = new HashMap<>();            // 账号 -> 本地消息（按到达先后）
    private static final Map<String, Map<String, RecentContact>> recents = new HashMap<>();  // 账号 -> 对方账号 -> 最近会话
    private static final Map<String, NimUserInfo> users = new HashMap<>();
    private static final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    private static final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();

    /** 以 from 的身份发出消息，收件人是 message.getSessionId()；双方的消息与最近会话都更新，当前账号的观察者在主线程收到通知 */
    public static synchronized void send(String from, IMMessage message) {
        String to = message.getSessionId();
        message.setFromAccount(from);
        store(from, to, message, false);
        MsgAttachment attachment = message.getAttachment();
        // 附件按 JSON 送到对方，由对方注册的解析器还原；未注册解析器时对方收不到附件（同真 SDK）
        IMMessage received = message.receivedCopy(attachment == null || attachmentParser == null
                ? null : attachmentParser.parse(attachment.toJson(true)));
        boolean unread = !(to.equals(account) && from.equals(chattingAccount));
        store(to, from, received, unread);
        if (to.equals(account)) {
            fire(receiveObservers, Collections.singletonList(received));
            fire(recentObservers, Collections.singletonList(recents(to).get(from)));
        }
        if (from.equals(account)) {
            fire(recentObservers, Collections.singletonList(recents(from).get(to)));
        }
    }

    /** 云信账号的用户资料（名字、头像、扩展 JSON：job、com） */
    public static synchronized void setUserInfo(String account, String name, String avatar, String extension) {
        users.put(account, new NimUserInfo(name, avatar, extension));
    }

    /** 清空全部账号、消息与观察者（测试之间用）；资料是后端登记的，留着 */
    public static synchronized void reset() {
        account = null;
        chattingAccount = "";
        messages.clear();
        recents.clear();
        receiveObservers.clear();
        recentObservers.clear();
    }

    public static synchronized String getAccount() {
        return account;
    }

    // ---- 以下供本替身的 SDK 服务调用 ----

    public static synchronized void login(String account) {
        NimServer.account = account;
        chattingAccount = "";
    }

    public static synchronized void logout() {
        account = null;
    }

    public static synchronized void registerAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    public static synchronized void observeReceive(Observer<List<IMMessage>> observer, boolean register) {
        receiveObservers.remove(observer);
        if (register) {
            receiveObservers.add(observer);
        }
    }

    public static synchronized void observeRecent(Observer<List<RecentContact>> observer, boolean register) {
        recentObservers.remove(observer);
        if (register) {
            recentObservers.add(observer);
        }
    }

    /** 当前账号的最近会话，新的在前 */
    public static synchronized List<RecentContact> recentContacts() {
        List<RecentContact> list = new ArrayList<>(recents(account).values());
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }

    public static synchronized void setChattingAccount(String contactId, SessionTypeEnum type) {
        chattingAccount = contactId;
        RecentContact recent = recents(account).get(contactId);
        if (type == SessionTypeEnum.P2P && recent != null && recent.getUnreadCount() > 0) {
            recent.clearUnread();
            fire(recentObservers, Collections.singletonList(recent));
        }
    }

    public static synchronized void deleteRecentContact(String contactId) {
        recents(account).remove(contactId);
    }

    public static synchronized int totalUnreadCount() {
        int count = 0;
        for (RecentContact recent : recents(account).values()) {
            count += recent.getUnreadCount();
        }
        return count;
    }

    /** 当前账号与 anchor 会话对象之间、早于 anchor 的消息，最多 limit 条，从新到旧（asc 时从旧到新） */
    public static synchronized List<IMMessage> queryOlder(IMMessage anchor, int limit, boolean asc) {
        List<IMMessage> all = messages(account);
        List<IMMessage> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && list.size() < limit; i--) {
            IMMessage m = all.get(i);
            if (m.getSessionId().equals(anchor.getSessionId()) && m.getTime() <= anchor.getTime()
                    && !m.getUuid().equals(anchor.getUuid())) {
                list.add(m);
            }
        }
        if (asc) {
            Collections.reverse(list);
        }
        return list;
    }

    public static synchronized List<IMMessage> queryByUuid(List<String> uuids) {
        List<IMMessage> list = new ArrayList<>();
        for (IMMessage m : messages(account)) {
            if (uuids.contains(m.getUuid())) {
                list.add(m);
            }
        }
        return list;
    }

    /** 把改过的消息（如附件状态）存回当前账号的消息库 */
    public static synchronized void update(IMMessage message) {
        List<IMMessage> list = messages(account);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUuid().equals(message.getUuid())) {
                list.set(i, message);
            }
        }
    }

    public static synchronized NimUserInfo userInfo(String account) {
        return users.get(account);
    }

    /** 在主线程回调 */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void store(String owner, String contactId, IMMessage message, boolean unread) {
        messages(owner).add(message);
        RecentContact recent = recents(owner).get(contactId);
        if (recent == null) {
            recent = new RecentContact(contactId);
            recents(owner).put(contactId, recent);
        }
        recent.update(message, unread);
    }

    private static List<IMMessage> messages(String owner) {
        List<IMMessage> list = messages.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            if (owner != null) {
                messages.put(owner, list);
            }
        }
        return list;
    }

    private static Map<String, RecentContact> recents(String owner) {
        Map<String, RecentContact> map = recents.get(owner);
        if (map == null) {
            map = new HashMap<>();
            if (owner != null) {
                recents.put(owner, map);
            }
        }
        return map;
    }

    private static <T> void fire(final List<Observer<T>> observers, final T event) {
        post(new Runnable() {
            @Override
            public void run() {
                List<Observer<T>> snapshot;
                synchronized (NimServer.class) {
                    snapshot = new ArrayList<>(observers);
                }
                for (Observer<T> observer : snapshot) {
                    observer.onEvent(event);
                }
            }
        });
    }

    /** 一次 SDK 调用的结果，setCallback 时在主线程回调 */
    public static class Result<T> implements AbortableFuture<T> {
        private final int code;
        private final T value;

        public Result(int code, T value) {
            this.code = code;
            this.value = value;
        }

        @Override
        public void setCallback(final RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    // Only ever calls onSuccess or onFailed; the NIM SDK also reports a thrown
                    // error through RequestCallback.onException, which this stub never calls.
                    if (code == 200) {
                        callback.onSuccess(value);
                    } else {
                        callback.onFailed(code);
                    }
                }
            });
        }
    }
}
