// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.impl.NimUIKitImpl): the kit's state: account, options,
// and which view holder shows which custom attachment.
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class NimUIKitImpl {

    private static String account;
    private static final UIKitOptions options = new UIKitOptions();
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    public static void setAccount(String account) {
        NimUIKitImpl.account = account;
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    /** 注册过的附件用其 view holder，其余消息按文本显示 */
    public static Class<? extends MsgViewHolderBase> getViewHolder(IMMessage message) {
        Class<? extends MsgViewHolderBase> viewHolder = message.getAttachment() == null ? null : viewHolders.get(message.getAttachment().getClass());
        // Every unregistered message shows as text here, while the real UIKit picks a holder by
        // message type.
        return viewHolder != null ? viewHolder : MsgViewHolderText.class;
    }
}
