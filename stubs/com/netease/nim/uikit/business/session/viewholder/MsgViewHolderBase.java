// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase): one
// message row of the chat list: a bubble (left for received, right for sent) holding the subclass's content layout.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected IMMessage message;
    protected View view;
    private FrameLayout contentContainer;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
        this.context = adapter.getContext();
    }

    /** 内容布局 */
    protected abstract int getContentResId();

    /** 找出内容布局里的控件 */
    protected abstract void inflateContentView();

    /** 把 message 显示到控件上 */
    protected abstract void bindContentView();

    protected int leftBackground() {
        return NimUIKitImpl.getOptions().messageLeftBackground;
    }

    protected int rightBackground() {
        return NimUIKitImpl.getOptions().messageRightBackground;
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected void refreshCurrentItem() {
        adapter.notifyDataItemChanged(message);
    }

    public View createView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.nim_message_item, parent, false);
        contentContainer = (FrameLayout) view.findViewById(R.id.message_item_content);
        inflater.inflate(getContentResId(), contentContainer, true);
        inflateContentView();
        return view;
    }

    /**
     * Only sets the bubble's side and background and then calls bindContentView; the UIKit row
     * also shows the avatar, nickname, time and send status, which this stub leaves out.
     */
    public void bind(IMMessage message) {
        this.message = message;
        boolean received = isReceivedMessage();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        params.gravity = received ? Gravity.START : Gravity.END;
        contentContainer.setLayoutParams(params);
        contentContainer.setBackgroundResource(received ? leftBackground() : rightBackground());
        bindContentView();
    }
}
