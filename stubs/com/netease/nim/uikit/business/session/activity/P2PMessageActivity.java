// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.business.session.activity.P2PMessageActivity) as this app
// changed it (5-argument start): a one-to-one chat: the session's messages, an input box with its draft, a send button.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class P2PMessageActivity extends Activity {

    private static final int HISTORY_LIMIT = 100;

    private String contactId;
    private SessionCustomization customization;
    private final List<IMMessage> items = new ArrayList<>();
    private BaseMultiItemFetchLoadAdapter adapter;
    private RecyclerView messageListView;
    private EditText editTextMessage;

    /**
     * @param account       自己的云信账号（已登录 SDK 的那个）
     * @param contactId     对方的云信账号
     * @param customization 会话所关于的项目
     * @param anchor        定位用的消息，本应用总是 null
     */
    public static void start(Context context, String account, String contactId, SessionCustomization customization, IMMessage anchor) {
        // account and anchor are never used; the UIKit start also passes its anchor so the list
        // opens at that message.
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra("contactId", contactId);
        intent.putExtra("customization", customization);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private final Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                if (contactId.equals(message.getSessionId())) {
                    addMessage(message);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_p2p_message_activity);
        contactId = getIntent().getStringExtra("contactId");
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");

        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(contactId);
        ((TextView) findViewById(R.id.nim_p2p_title)).setText(userInfo != null && userInfo.getName() != null ? userInfo.getName() : contactId);

        messageListView = (RecyclerView) findViewById(R.id.messageListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        messageListView.setLayoutManager(layoutManager);
        adapter = new BaseMultiItemFetchLoadAdapter(this, items);
        messageListView.setAdapter(adapter);

        editTextMessage = (EditText) findViewById(R.id.editTextMessage);
        editTextMessage.setText(getSharedPreferences("jalrilix", MODE_PRIVATE).getString(contactId, ""));
        findViewById(R.id.buttonSendMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });

        IMMessage anchor = MessageBuilder.createEmptyMessage(contactId, SessionTypeEnum.P2P, System.currentTimeMillis());
        // Only the latest 100 messages are fetched, once; the UIKit list loads older history in
        // further pages as the user scrolls up.
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, HISTORY_LIMIT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> history, Throwable exception) {
                        if (history != null) {
                            items.addAll(0, history);
                            adapter.notifyDataSetChanged();
                            messageListView.scrollToPosition(items.size() - 1);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
        NIMClient.getService(MsgService.class).setChattingAccount(contactId, SessionTypeEnum.P2P);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        // 草稿：会话列表显示为 [草稿]
        getSharedPreferences("jalrilix", MODE_PRIVATE).edit()
                .putString(contactId, editTextMessage.getText().toString().trim()).commit();
    }

    private void sendText() {
        // Only text is sent; the UIKit input panel also offers voice, pictures and other
        // attachments.
        String text = editTextMessage.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        final IMMessage message = MessageBuilder.createTextMessage(contactId, SessionTypeEnum.P2P, text);
        if (customization != null && customization.project_id != null) {
            Map<String, Object> extension = new HashMap<>();
            extension.put("project_id", customization.project_id);
            message.setRemoteExtension(extension);
        }
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                editTextMessage.setText("");
                // The message appears only once the send succeeds; the UIKit list shows it at once
                // with a sending state and marks it failed on error.
                addMessage(message);
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(P2PMessageActivity.this, "发送失败：" + code, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(P2PMessageActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void addMessage(IMMessage message) {
        items.add(message);
        adapter.notifyItemInserted(items.size() - 1);
        messageListView.scrollToPosition(items.size() - 1);
    }
}
