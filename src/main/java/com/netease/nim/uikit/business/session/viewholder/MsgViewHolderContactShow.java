/*
 * Shows a received contact card with a user name, phone number and WeChat ID, all read from the
 * message's remote extension. A value that is null, empty or the literal text "null" counts as
 * absent. An absent WeChat ID hides its row, while an absent phone number shows a placeholder with
 * no tap action. Tapping the WeChat ID copies it to the clipboard, and tapping the number opens
 * the dialer. requst builds the same token-authenticated JSON post as the request cards, but
 * nothing is done with the reply.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.http.NimHttpClient;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class MsgViewHolderContactShow extends MsgViewHolderBase {
    protected TextView tv_num;
    protected TextView tv_wx_title;
    protected TextView tv_title;
    protected TextView tv_wx;
    protected ConstraintLayout body_cons;

    public MsgViewHolderContactShow(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_contact_show;
    }

    @Override
    protected void inflateContentView() {
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_wx_title = (TextView) findViewById(R.id.tv_wx_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_wx = (TextView) findViewById(R.id.tv_wx);
        // The views are found once here and reused by every later bind.
        body_cons = (ConstraintLayout) findViewById(R.id.body_cons);

    }

    @Override
    protected void bindContentView() {
        // The bubble background is applied to body_cons, because the leftBackground and
        // rightBackground overrides return 0.
        layoutDirection();
        // Both values are cast to String, and absence is checked below rather than here.
        String mobile = (String) message.getRemoteExtension().get("mobile");
        String weixin = (String) message.getRemoteExtension().get("weixin");

        // Three forms count as no value: null, "", and the text "null". In that case the ID and
        // its title are both set to GONE.
        if (weixin == null || weixin.equals("") || weixin.equals("null")) {
            tv_wx.setText("暂无");
            tv_wx.setVisibility(View.GONE);
            tv_wx_title.setVisibility(View.GONE);
        } else {
            tv_wx.setVisibility(View.VISIBLE);
            tv_wx_title.setVisibility(View.VISIBLE);
            tv_wx.setText(weixin);
            // The listener captures this bind's weixin value, so a copy always uses the ID now on
            // screen.
            tv_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("text", weixin);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(context, "复制成功",Toast.LENGTH_SHORT).show();
                }
            });
        }

        // The phone row stays visible even when empty. Its listener is cleared so a recycled
        // holder cannot dial a number from an earlier message.
        if (mobile == null || mobile.equals("") || mobile.equals("null")) {
            tv_num.setText("暂无");
            tv_num.setOnClickListener(null);
        } else {
            tv_num.setText(mobile);
            tv_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in. It does not
                    // place the call, so no call permission is needed.
                    Intent dialIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                    context.startActivity(dialIntent);
                }
            });
        }

        // Prefixing "" turns the value into a string, so a missing user_name appears as "null".
        tv_title.setText("" + message.getRemoteExtension().get("user_name"));
    }

    private void layoutDirection() {
        if (isReceivedMessage()) {
            body_cons.setBackgroundResource(NimUIKitImpl.getOptions().messageLeftBackground);
        } else {
            body_cons.setBackgroundResource(NimUIKitImpl.getOptions().messageRightBackground);
        }
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    protected String getDisplayText() {
        // Concatenation shows the text "null" after the content when project_id is missing.
        return message.getContent() + message.getRemoteExtension().get("project_id");
    }

    /**
     * The request has the same headers and swapped account roles as the request cards. The local
     * account goes as from_accid and the given from_accid goes as to_accid.
     */
    public void requst(String url, String open_id, String from_accid, String title, final String description, final String state) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        headers.put("UserAgent", Utils.userAgent(context));
        SharedPreferences sp = context.getSharedPreferences("jalrilix", Context.MODE_PRIVATE);
        // An empty string is used when no token is stored.
        String token = sp.getString("token", "");
        headers.put("token", token);
        NimHttpClient.getInstance().init(context);
        String account = Utils.getValue(context, "LoginInfo_Account");


        String to_accid = account;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("open_id", open_id);
        jsonObject.put("from_accid", to_accid);
        jsonObject.put("to_accid", from_accid);
        String body = jsonObject.toJSONString();
        NimHttpClient.getInstance().execute(url, headers, body, new NimHttpClient.NimHttpCallback() {
            @Override
            public void onResponse(String response, int code, Throwable exception) {
                // On HTTP 200 the body is parsed and its "code" is read, but the value is
                // discarded, so the card never changes after this call.
                if (code == 200) {
                    JSONObject jo = JSONObject.parseObject(response);
                    jo.getString("code");
                }
            }
        });
    }
}
