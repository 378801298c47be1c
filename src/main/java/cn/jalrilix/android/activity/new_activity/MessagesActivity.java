/*
 * Shows the user's recent IM conversations and keeps the list current while the screen is in
 * front. onResume registers an observer for recent-contact changes, sets the chatting account to
 * "all" and queries the recent contacts. Each query result refills the shared contactList,
 * notifies the adapter and runs doFetch, which switches between the empty placeholder and the list
 * and requests the contacts' profiles. onPause resets the chatting account and unregisters the
 * observer, so change events are only handled between resume and pause. Taps open the
 * system-message screen or a P2P chat, and long presses offer deletion through a confirm dialog.
 */
package cn.jalrilix.android.activity.new_activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.MessageSettingActivity;
import cn.jalrilix.android.adapter.new_adapter.MessageAdapter;
import cn.jalrilix.android.widget.CustomDialog;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class MessagesActivity extends BaseActivity implements MessageAdapter.ItemListener{

    private RecyclerView message_rcview;
    private LinearLayout li_nolist;
    private MessageAdapter adapter;
    /**
     * Backing list given to the adapter; every refresh clears and refills this same instance
     * before calling notifyDataSetChanged.
     */
    List<RecentContact> contactList;
    /**
     * Created once in initView; the same instance is passed to both the register call in onResume
     * and the unregister call in onPause, so the removal matches.
     */
    Observer<List<RecentContact>> messageObserver;
    @Override
    public void initView() {
        setView(R.layout.activity_messages);
        message_rcview = (RecyclerView) this.findViewById(R.id.message_rcview);
        li_nolist = (LinearLayout)findViewById(R.id.li_nolist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        message_rcview.setLayoutManager(layoutManager);
        setHeaderTitle("消息");
        contactList = new ArrayList<>();

        adapter = new MessageAdapter(MessagesActivity.this,contactList);
        adapter.setOnItemListener(this);
        message_rcview.setAdapter(adapter);
        messageObserver = new Observer<List<RecentContact>>() {
            @Override
            public void onEvent(List<RecentContact> messages) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                        contactList.clear();
                        // A null result is treated as an empty list, which doFetch turns into the
                        // placeholder view.
                        if(recents!=null)
                            contactList.addAll(recents);
                        adapter.notifyDataSetChanged();
                        doFetch(contactList);
                    }
                });
            }
        } ;


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // finish() only schedules the close; the registration and query below still run, and
        // onPause later undoes the registration.
        if (!isLogin()) {
            finish();
        }
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, true);
        // The chatting account is "all" while this screen is in front and is reset to none in
        // onPause.
        NIMClient.getService(MsgService.class).setChattingAccount("all",SessionTypeEnum.None);
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                // recents参数即为最近联系人列表（最近会话列表）
                contactList.clear();
                if(recents!=null)
                    contactList.addAll(recents);
                adapter.notifyDataSetChanged();
                doFetch(contactList);
            }
        });
    }

    /**
     * Accepts any list, null included: a null or empty list shows li_nolist and hides the
     * RecyclerView, while e.g. three contacts hide the placeholder and request profiles for those
     * three ids.
     */
    private void doFetch(List<RecentContact> recents) {
        List<String> contactIds = new ArrayList<>();
        if (recents != null) {
            for (RecentContact r : recents) {
                contactIds.add(r.getContactId());
            }
        }
        if (recents == null || recents.size() == 0) {
            li_nolist.setVisibility(View.VISIBLE);
            message_rcview.setVisibility(View.GONE);
        }else {
            li_nolist.setVisibility(View.GONE);
            message_rcview.setVisibility(View.VISIBLE);
        }
        if (recents == null || recents.size() == 0) {
            li_nolist.setVisibility(View.VISIBLE);
            message_rcview.setVisibility(View.GONE);
        }else {
            li_nolist.setVisibility(View.GONE);
            message_rcview.setVisibility(View.VISIBLE);
        }
        // Requests profile info for the collected ids; the callbacks do not use the result.
        NIMClient.getService(UserService.class).fetchUserInfo(contactIds)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });

    }
    @Override
    public void initListener() {
        // The back arrow uses a custom icon and simply finishes the screen.
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.fanhui_1);

        registerOnRightImageView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessagesActivity.this, MessageSettingActivity.class);
                startActivity(intent);
                // The same in_from_left/out_to_right transition is applied after each screen this
                // one opens.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        },R.drawable.imgmore);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onItemClick(RecentContact recentContact,int type ,String project_id,String  sessionId,String accid) {
        // Type 0 opens the system-message screen with the contact as an extra; any other type
        // opens a P2P chat, passing sessionId, the contact id and a SessionCustomization carrying
        // project_id and accid.
        if (type==0) {
            Intent intent = new Intent(this, SysMessageActivity.class);
            intent.putExtra("recentContact",recentContact);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } else {
            SessionCustomization template = new SessionCustomization();
            template.project_id = project_id;
            template.accid = accid;
            P2PMessageActivity.start(this, sessionId, recentContact.getContactId(), template, null);
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    @Override
    public void onItemLongClick(RecentContact recentContact, int position,String project_id,String  sessionId,String accid) {
        // A long press only asks to delete; position and the other arguments are not used.
        delete(recentContact);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the onResume setup: the chatting account is reset to none and the observer is
        // unregistered (false), so no change events refresh the list while paused.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver,false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void delete(final RecentContact recentContact) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("您确定删除吗？");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the contact as a P2P session, then re-queries and passes the raw
                        // result to doFetch, which handles null itself.
                        NIMClient.getService(MsgService.class).deleteRecentContact2(recentContact.getContactId(),SessionTypeEnum.P2P);
                        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                            @Override
                            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                                contactList.clear();
                                if(recents!=null)
                                    contactList.addAll(recents);
                                adapter.notifyDataSetChanged();
                                doFetch(recents);
                            }
                        });
                        // The dialog is dismissed without waiting for the query callback.
                        dialog.dismiss();

                    }
                });


        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; nothing is deleted.
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }
}
