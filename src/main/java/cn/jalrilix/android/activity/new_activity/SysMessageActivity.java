/*
 * Lists system notification messages from one NIM P2P contact and opens a target screen when one
 * is tapped. initData takes the contact id from a RecentContact extra or, failing that, a
 * "user_id" extra. Each onResume marks that contact as the chatting account, queries up to 100
 * messages older than the current time and passes them to doResult, which keeps only those with a
 * "page" entry in the push payload and switches between the list and the empty view; onPause
 * clears the chatting account. onItemClick maps the page value to an activity and its extras.
 */
package cn.jalrilix.android.activity.new_activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.ArticleInfoActivity;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ClaimDetailActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.EditProjectActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectManagerActivity;
import cn.jalrilix.android.activity.SettingActivity;
import cn.jalrilix.android.adapter.new_adapter.SysMessageAdapter;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.UrlUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息：系统通知账号发来的消息列表（云信），点击按 page 打开对应页面
 */
public class SysMessageActivity extends BaseActivity implements SysMessageAdapter.ItemListener {

    private RecyclerView sys_rcview;
    private LinearLayout li_nolist;
    private SysMessageAdapter adapter;
    /**
     * The adapter was given this same list, so doResult changes it in place and only has to
     * notify.
     */
    private List<IMMessage> messageList;
    private String contactId;

    @Override
    public void initView() {
        setView(R.layout.activity_sys_message);
        setHeaderTitle("系统消息");
        sys_rcview = (RecyclerView) findViewById(R.id.sys_rcview);
        li_nolist = (LinearLayout) findViewById(R.id.li_nolist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sys_rcview.setLayoutManager(layoutManager);
        messageList = new ArrayList<>();
        adapter = new SysMessageAdapter(this, messageList);
        adapter.setOnItemListener(this);
        sys_rcview.setAdapter(adapter);
    }

    @Override
    public void initData() {
        //从消息列表进入带 recentContact，从推送进入带 user_id
        RecentContact recentContact = (RecentContact) getIntent().getSerializableExtra("recentContact");
        if (recentContact != null) {
            contactId = recentContact.getContactId();
        } else {
            contactId = getIntent().getStringExtra("user_id");
        }
    }

    @Override
    public void initListener() {
        registerOnBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no contact id the query is skipped and doResult(null) shows the empty view.
        if (contactId == null) {
            doResult(null);
            return;
        }
        //进入会话，未读数清零
        NIMClient.getService(MsgService.class).setChattingAccount(contactId, SessionTypeEnum.P2P);
        // An empty message stamped with the current time serves as the query anchor, so QUERY_OLD
        // returns messages older than now, at most 100.
        IMMessage anchor = MessageBuilder.createEmptyMessage(contactId, SessionTypeEnum.P2P, System.currentTimeMillis());
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 100, false).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                // code and exception are not checked; doResult treats a null list as empty.
                doResult(messages);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    private void doResult(List<IMMessage> messages) {
        // Rebuilt from scratch on every resume, so messages are never duplicated across refreshes.
        messageList.clear();
        if (messages != null) {
            for (IMMessage message : messages) {
                //只显示带推送内容的系统通知
                if (message.getPushPayload() != null && message.getPushPayload().get("page") != null) {
                    messageList.add(message);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Exactly one of the empty view and the list is visible after each refresh.
        if (messageList.size() == 0) {
            li_nolist.setVisibility(View.VISIBLE);
            sys_rcview.setVisibility(View.GONE);
        } else {
            li_nolist.setVisibility(View.GONE);
            sys_rcview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(String page, String id, String is_exposure) {
        // intent stays null for an unrecognized page, and the tap then does nothing.
        Intent intent = null;
        // page must be non-null here, since equals is called on it.
        if (page.equals("my_project_home")) {
            intent = new Intent(this, ProjectManagerActivity.class);
            intent.putExtra("open_id", id);
            intent.putExtra("is_exposure", is_exposure);
        } else if (page.equals("article_detail")) {
            intent = new Intent(this, ArticleInfoActivity.class);
            intent.putExtra("ID", id);
        } else if (page.equals("project_detail")) {
            intent = new Intent(this, ProjectDetailActivity.class);
            // Project detail and edit screens receive the id under "pos", the article screen under
            // "ID", and claim detail under "claim_id".
            intent.putExtra("pos", id);
        } else if (page.equals("my_project_report")) {
            intent = new Intent(this, WebActivity.class);
            // Example: id 7 gives PROJECT_TO_REPORT followed by /7.
            intent.putExtra("myurl", UrlUtils.PROJECT_TO_REPORT + "/" + id);
        } else if (page.equals("my_project_exposure")) {
            intent = new Intent(this, PlatformExposureActivity.class);
            intent.putExtra("open_id", id);
        } else if (page.equals("my_project_edit")) {
            intent = new Intent(this, EditProjectActivity.class);
            intent.putExtra("pos", id);
        } else if (page.equals("invite_friends")) {
            intent = new Intent(this, InvitationActivity.class);
        } else if (page.equals("setting")) {
            intent = new Intent(this, SettingActivity.class);
        } else if (page.equals("profile")) {
            intent = new Intent(this, PersonDataActivity.class);
        } else if (page.equals("claim_detail")) {
            intent = new Intent(this, ClaimDetailActivity.class);
            intent.putExtra("claim_id", id);
        }
        if (intent != null) {
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }
}
