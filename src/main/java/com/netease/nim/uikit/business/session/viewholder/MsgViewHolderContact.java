/*
 * Renders a chat card for a request to exchange contact details, with agree and refuse buttons,
 * and sends the user's answer to the backend. bindContentView takes the pending, agreed or refused
 * state from the ContactAttachment and shows the matching buttons. A tap works only when the push
 * payload's display_type is "contact". The tap reads open_id and from_accid and calls requst with
 * the agree or refuse endpoint. On a success reply, requst writes the new state into the
 * attachment, saves the message and rebinds the item so the change appears.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.extension.ContactAttachment;
import com.netease.nim.uikit.common.http.NimHttpClient;
import com.netease.nim.uikit.common.http.Urls;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.util.Utils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.HashMap;
import java.util.Map;

public class MsgViewHolderContact extends MsgViewHolderBase {
    protected TextView tv_refuse;
    protected TextView tv_agree;
    protected ConstraintLayout body_cons;

    public MsgViewHolderContact(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_contact;
    }

    @Override
    protected void inflateContentView() {
        // These views are looked up once and kept in fields. Each later bind reuses them.
        tv_refuse = (TextView) findViewById(R.id.tv_refuse);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        body_cons = (ConstraintLayout) findViewById(R.id.body_cons);
    }

    @Override
    protected void bindContentView() {
        // The background is set on body_cons because leftBackground and rightBackground both
        // return 0.
        layoutDirection();
        tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless the payload is present and display_type equals "contact".
                // The values are cast to String without a type check.
                if (message.getPushPayload() != null) {

                    if (message.getPushPayload().get("display_type") != null) {
                        Map<String, Object> pushPayload = message.getPushPayload();
                        String nim_type = (String) pushPayload.get("display_type");
                        if (nim_type.equals("contact")) {
                            String open_id = (String) pushPayload.get("open_id");
                            String from_accid = (String) pushPayload.get("from_accid");

                            String url = Urls.HTTPS_BASE_URL + "/im/refuse-exchange-contact";

                            // An empty description is passed. State "2" becomes the attachment
                            // state if the server accepts the request.
                            requst(url, open_id, from_accid, "已拒绝", "", "2");
                        }
                    }

                }
            }
        });

        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.getPushPayload() != null) {
                    if (message.getPushPayload().get("display_type") != null) {
                        Map<String, Object> pushPayload = message.getPushPayload();
                        String nim_type = (String) pushPayload.get("display_type");
                        if (nim_type.equals("contact")) {
                            String open_id = (String) pushPayload.get("open_id");
                            String from_accid = (String) pushPayload.get("from_accid");


                            String url = Urls.HTTPS_BASE_URL + "/im/agree-exchange-contact";

                            // Passing "1" here makes the next bind, after success, show a disabled
                            // agreed label with the refuse button gone.
                            requst(url, open_id, from_accid, "已同意", "", "1");
                        }
                    }
                }
            }
        });

        // state: "0" pending, "1" agreed, "2" refused
        ContactAttachment contactAttachment = (ContactAttachment) message.getAttachment();
        String state = contactAttachment.getState();
        // Null is treated as "0", so a new request shows both active buttons.
        if (state == null) {
            state = "0";
        }
        // Only the strings "0", "1" and "2" change the views. Any other value leaves them exactly
        // as the last bind left them.
        if (state.equals("0")) {
            tv_agree.setText("同意");
            tv_agree.setTextColor(Color.parseColor("#2F7DFF"));
            tv_refuse.setText("拒绝");
            tv_refuse.setEnabled(true);
            tv_agree.setEnabled(true);
            tv_refuse.setVisibility(View.VISIBLE);
            tv_agree.setVisibility(View.VISIBLE);
        } else if (state.equals("1")) {
            tv_agree.setText("已同意");
            tv_agree.setTextColor(Color.parseColor("#5D6D94"));
            tv_agree.setEnabled(false);
            tv_refuse.setVisibility(View.GONE);
            tv_agree.setVisibility(View.VISIBLE);
        } else if (state.equals("2")) {
            tv_agree.setVisibility(View.GONE);
            tv_refuse.setVisibility(View.VISIBLE);
            tv_refuse.setText("已拒绝");
            tv_refuse.setEnabled(false);
        }
    }

    private void layoutDirection() {
        // A received message takes the kit's left bubble resource, and a sent message takes the
        // right one.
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
        // If project_id is absent from the remote extension, string concatenation appends the text
        // "null".
        return message.getContent() + message.getRemoteExtension().get("project_id");
    }

    public void requst(String url, String open_id, String from_accid, String title, final String description, final String state) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        headers.put("UserAgent", Utils.userAgent(context));
        SharedPreferences sp = context.getSharedPreferences("jalrilix", Context.MODE_PRIVATE);
        // When no token has been saved, an empty string is sent as the token header.
        String token = sp.getString("token", "");
        headers.put("token", token);
        // The shared client is initialised with this context before each request.
        NimHttpClient.getInstance().init(context);
        String account = Utils.getValue(context, "LoginInfo_Account");


        // The local account is sent as from_accid and the requester as to_accid, so the answer
        // travels from the responder back to the asker. For example, requester A answered by local
        // user B gives from_accid=B and to_accid=A.
        String to_accid = account;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("open_id", open_id);
        jsonObject.put("from_accid", to_accid);
        jsonObject.put("to_accid", from_accid);
        String body = jsonObject.toJSONString();
        NimHttpClient.getInstance().execute(url, headers, body, new NimHttpClient.NimHttpCallback() {
            @Override
            public void onResponse(String response, int code, Throwable exception) {
                // The attachment changes only on HTTP 200 with body code "1000". Failed calls
                // change nothing, and the buttons can be tapped again.
                if (code == 200) {
                    JSONObject jo = JSONObject.parseObject(response);
                    String s = jo.getString("code");
                    if (s.equals("1000")) {
                        tv_refuse.setText(title);
                        ContactAttachment contactAttachment = (ContactAttachment) message.getAttachment();
                        contactAttachment.setState(state);
                        // Saving the message persists the new state. refreshCurrentItem then
                        // rebinds the card from it.
                        NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
                        refreshCurrentItem();
                    }
                }
            }
        });
    }
}
