// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.api.UIKitOptions): the kit's display options.
package com.netease.nim.uikit.api;

import com.netease.nim.uikit.R;

public class UIKitOptions {

    /** 收到、发出的消息气泡背景 */
    public int messageLeftBackground = R.drawable.nim_message_left_bg;

    public int messageRightBackground = R.drawable.nim_message_right_bg;
}
