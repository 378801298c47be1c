// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.api.NimUIKit): the kit's facade.
package com.netease.nim.uikit.api;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class NimUIKit {

    /** 登录云信后告诉 UIKit 当前账号 */
    public static void setAccount(String account) {
        NimUIKitImpl.setAccount(account);
    }

    /** 自定义附件的消息在聊天界面里用 viewHolder 显示 */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        NimUIKitImpl.registerMsgItemViewHolder(attach, viewHolder);
    }
}
