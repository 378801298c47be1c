/*
 * Exercises the app's IM features against NimServer and the local TestServer: the recent-session
 * list, chat, investor cards for sending a BP and exchanging contacts, system notices, session
 * deletion and message settings. The tests play the investor account INVESTOR by sending through
 * NimServer and later logging in as it, then drive the app's screens. They check the views, the
 * investor's side, and the server's imEvents log. NimServer is reset before every test, so each
 * test's first session row is one the test itself created. UI updates arrive as posted main-looper
 * work, so steps idle the looper or wait with idleUntil before reading views.
 */
package cn.jalrilix.android;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.extension.BpAttachment;
import com.netease.nim.uikit.business.session.extension.ContactAttachment;
import com.netease.nim.uikit.business.session.extension.ContactShowAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.BuyMemberActivity;
import cn.jalrilix.android.activity.MessageSettingActivity;
import cn.jalrilix.android.activity.new_activity.InvestorActivity;
import cn.jalrilix.android.activity.new_activity.SysMessageActivity;
import cn.jalrilix.android.activity.new_activity.MessagesActivity;
import cn.jalrilix.android.util.ShareUtils;

import static cn.jalrilix.android.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * The IM account the tests act as when playing the investor; InvestorActivity for uid 4 also
     * opens a chat with this account.
     */
    private static final String INVESTOR = "jl_u4";

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void resetIm() {
        // Runs before each test so no earlier test's sessions or messages appear in the lists.
        NimServer.reset();
    }

    /** 登录，返回自己的云信帐号 */
    static String imLogin(String phone) throws Exception {
        login(phone);
        // Reads the account from LoginInfo_Account, the key where the app stores its own IM
        // account.
        return ShareUtils.getValue(App.getInstance(), "LoginInfo_Account");
    }

    static void idle() {
        // Runs the tasks currently queued on Robolectric's main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps idling for millis of wall-clock time, sleeping 20 ms between rounds so other threads
     * can post their results. Used where nothing is expected to change, so there is no condition
     * to wait for.
     */
    static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
    }

    static View row(RecyclerView list, int position) {
        // Waits until the layout manager has laid out a view at position and returns it; the
        // assertion fails if that position never gets a view.
        assertTrue(idleUntil(() -> list.getLayoutManager().findViewByPosition(position) != null));
        return list.getLayoutManager().findViewByPosition(position);
    }

    static View last(RecyclerView list) {
        // The newest item is at itemCount - 1; with an empty adapter this asks for position -1,
        // and the wait in row fails.
        return row(list, list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void recentSessionOpensChatAndTheReplyReachesTheInvestor() throws Exception {
        String me = imLogin("13911120001");
        IMMessage hello = MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "你好，想了解项目");
        // The investor's message carries project_id u301 as a remote extension; opening the
        // session must pass it into the chat's SessionCustomization.
        Map<String, Object> ext = new HashMap<>();
        ext.put("project_id", "u301");
        hello.setRemoteExtension(ext);
        NimServer.send(INVESTOR, hello);

        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        idle();
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.message_rcview);
        View row = row(list, 0);
        // The row shows the investor's profile as registered on the server, the message and an
        // unread count of 1.
        assertEquals("赵投资", ((TextView) row.findViewById(R.id.tv_title)).getText().toString()); // 服务器登记的云信资料
        assertEquals(" · 红杉资本/投资经理", ((TextView) row.findViewById(R.id.tv_des)).getText().toString());
        assertEquals("你好，想了解项目", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_number_noread)).getText().toString());

        click(row.findViewById(R.id.cons_all));
        Intent chat = next(messages, P2PMessageActivity.class);
        assertEquals(INVESTOR, chat.getStringExtra("contactId"));
        assertEquals("u301", ((SessionCustomization) chat.getSerializableExtra("customization")).project_id);

        // Opens the chat from the intent the list started and sends a reply from the app's side.
        P2PMessageActivity p2p = Robolectric.buildActivity(P2PMessageActivity.class, chat).setup().get();
        idle();
        assertEquals("赵投资", text(p2p.getWindow().getDecorView(), R.id.nim_p2p_title));
        type(p2p, R.id.editTextMessage, "欢迎，BP 稍后发您");
        click(p2p, R.id.buttonSendMessage);
        idle();

        // Logging NimServer in as INVESTOR shows the investor's own recent list: my account at the
        // top, my reply as its content and one unread.
        NimServer.login(INVESTOR);
        List<RecentContact> investorSessions = NimServer.recentContacts();
        assertEquals(me, investorSessions.get(0).getContactId());
        assertEquals("欢迎，BP 稍后发您", investorSessions.get(0).getContent());
        assertEquals(1, investorSessions.get(0).getUnreadCount());
    }

    /** 投资人发来的卡片消息：附件 + 推送字段（display_type、open_id、from_accid） */
    static void sendCard(String to, MsgAttachment card, String type, String openId) {
        // The message text is empty; the card type comes from the attachment, and the push payload
        // carries display_type, open_id and from_accid.
        IMMessage message = MessageBuilder.createCustomMessage(to, SessionTypeEnum.P2P, "", card);
        Map<String, Object> push = new HashMap<>();
        push.put("display_type", type);
        push.put("open_id", openId);
        push.put("from_accid", INVESTOR);
        message.setPushPayload(push);
        NimServer.send(INVESTOR, message);
    }

    /** 像消息列表那样打开与投资人的聊天 */
    static P2PMessageActivity openChat(String me, String projectId) {
        SessionCustomization customization = new SessionCustomization();
        customization.project_id = projectId;
        customization.accid = INVESTOR;
        // start is called on the Application context, so the started intent is read from the
        // application's shadow, not an activity's.
        P2PMessageActivity.start(App.getInstance(), me, INVESTOR, customization, null);
        Intent chat = shadowOf(App.getInstance()).getNextStartedActivity();
        P2PMessageActivity p2p = Robolectric.buildActivity(P2PMessageActivity.class, chat).setup().get();
        idle();
        return p2p;
    }

    @Test
    public void agreeingToSendTheBpDeliversItAndTheInvestorPageOffersChat() throws Exception {
        String me = imLogin("13911120002");
        // Creates a real project so the card's open_id names one that InvestorActivity can later
        // look up.
        String project = EntrepreneurTest.createProject(ShareUtils.getTokenValue(), "消息测试项目");
        sendCard(me, new BpAttachment(), "bp", project);

        final RecyclerView list = (RecyclerView) openChat(me, project).findViewById(R.id.messageListView);
        assertEquals("同意", text(row(list, 0), R.id.tv_agree));
        click(row(list, 0).findViewById(R.id.tv_agree));
        // Agreeing turns the card to the agreed text and hides the refuse button.
        assertTrue(idleUntil(() -> text(row(list, 0), R.id.tv_agree).equals("已同意")));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_refuse).getVisibility());
        // The newest entry in the server's imEvents log must be send-bp for this project, from me
        // to INVESTOR.
        JSONObject event = TestServer.start().imEvents().get(TestServer.start().imEvents().size() - 1);
        assertEquals("send-bp", event.getString("action"));
        assertEquals(project, event.getString("open_id"));
        assertEquals(me, event.getString("from_accid"));
        assertEquals(INVESTOR, event.getString("to_accid"));

        // 投资人页（项目管理里点投资人打开）：BP 已投递，底部按钮变成“聊天”
        Intent intent = new Intent(App.getInstance(), InvestorActivity.class);
        // uid 4 is the server user the test expects InvestorActivity to chat with as INVESTOR.
        intent.putExtra("uid", "4");
        intent.putExtra("project_id", project);
        final InvestorActivity investor = Robolectric.buildActivity(InvestorActivity.class, intent).setup().get();
        // The button text comes from a server request, so it is awaited; once the BP is delivered,
        // the button reads chat and opens the chat with INVESTOR for this project.
        assertTrue(idleUntil(() -> text(investor, R.id.btn_delivery).equals("聊天")));
        click(investor, R.id.btn_delivery);
        Intent chat = next(investor, P2PMessageActivity.class);
        assertEquals(INVESTOR, chat.getStringExtra("contactId"));
        assertEquals(project, ((SessionCustomization) chat.getSerializableExtra("customization")).project_id);
    }

    @Test
    public void refusingTheContactExchangeIsSentAndStaysRefused() throws Exception {
        String me = imLogin("13911120003");
        sendCard(me, new ContactAttachment(), "contact", "201");
        final RecyclerView list = (RecyclerView) openChat(me, "201").findViewById(R.id.messageListView);
        click(row(list, 0).findViewById(R.id.tv_refuse));
        // Refusing turns the card to the refused text, hides agree and logs
        // refuse-exchange-contact from me.
        assertTrue(idleUntil(() -> text(row(list, 0), R.id.tv_refuse).equals("已拒绝")));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_agree).getVisibility());
        JSONObject event = TestServer.start().imEvents().get(TestServer.start().imEvents().size() - 1);
        assertEquals("refuse-exchange-contact", event.getString("action"));
        assertEquals(me, event.getString("from_accid"));

        // 再次进入聊天，卡片仍是已拒绝
        RecyclerView again = (RecyclerView) openChat(me, "201").findViewById(R.id.messageListView);
        // A fresh chat screen shows the card still refused, so the state does not live only in the
        // first screen's views.
        assertEquals("已拒绝", text(row(again, 0), R.id.tv_refuse));
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.tv_agree).getVisibility());
    }

    @Test
    public void aCardAnswerTheServerRejectsLeavesTheCardPending() throws Exception {
        String me = imLogin("13911120004");
        // Swaps in a token the server does not accept, so the answer to the card is rejected.
        ShareUtils.setTokenValue("expired-token");
        sendCard(me, new ContactAttachment(), "contact", "201");
        // The event count taken before the click shows, at the end, that no event was logged.
        int before = TestServer.start().imEvents().size();
        final RecyclerView list = (RecyclerView) openChat(me, "201").findViewById(R.id.messageListView);
        click(row(list, 0).findViewById(R.id.tv_agree));
        // No change is expected, so there is no condition to wait for; idling for 2000 ms gives a
        // late response time to arrive.
        idleFor(2000);
        assertEquals("同意", text(row(list, 0), R.id.tv_agree));
        // The card stays pending: agree still has its original text and refuse is still visible.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_refuse).getVisibility());
        assertEquals(before, TestServer.start().imEvents().size());
    }

    @Test
    public void agreedExchangeBringsBothSidesTheOthersContactCard() throws Exception {
        String me = imLogin("13911120005");
        sendCard(me, new ContactAttachment(), "contact", "201");
        final RecyclerView list = (RecyclerView) openChat(me, "201").findViewById(R.id.messageListView);
        click(row(list, 0).findViewById(R.id.tv_agree));
        // After agreeing, the investor's contact card arrives as the newest item; it is recognised
        // by its tv_num view.
        assertTrue(idleUntil(() -> last(list).findViewById(R.id.tv_num) != null));
        View card = last(list);
        assertEquals("赵投资", text(card, R.id.tv_title));
        assertEquals("zhao_vc", text(card, R.id.tv_wx));
        click(card.findViewById(R.id.tv_num));
        // The dial intent is started from the application context, so it is read from the
        // application's shadow: ACTION_DIAL with a tel: URI of the investor's number.
        Intent dial = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000004", dial.getDataString());

        // 投资人那边收到我的卡片：我的手机号，没有微信
        NimServer.login(INVESTOR);
        // Looks up the investor's latest session message by its id; it must be my contact card,
        // with my user name and phone and an empty weixin.
        IMMessage mine = NimServer.queryByUuid(java.util.Collections.singletonList(NimServer.recentContacts().get(0).getRecentMessageId())).get(0);
        assertTrue(mine.getAttachment() instanceof ContactShowAttachment);
        assertEquals("用户0005", mine.getRemoteExtension().get("user_name"));
        assertEquals("13911120005", mine.getRemoteExtension().get("mobile"));
        assertEquals("", mine.getRemoteExtension().get("weixin"));
    }

    /** 项目详情里点团队成员的“在线聊天”：先问服务器能否联系 */
    static ProjectDetailActivity contactTeamMember() {
        // Opens project 201 and clicks contact on the first team member; the server's answer
        // decides whether chat or the certification prompt follows.
        Intent intent = new Intent(App.getInstance(), ProjectDetailActivity.class);
        intent.putExtra("pos", "201");
        final ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup().get();
        final RecyclerView team = (RecyclerView) detail.findViewById(R.id.recycle_team);
        click(row(team, 0).findViewById(R.id.btn_contact));
        return detail;
    }

    @Test
    public void certifiedInvestorChatsWithTheProjectTeamFromTheProjectPage() throws Exception {
        login("13800000005");
        final ProjectDetailActivity detail = contactTeamMember();
        // Started activities are taken one per poll, and only a P2PMessageActivity intent is kept;
        // any other activity started first is dropped. The one-element array lets the lambda
        // record the match.
        final Intent[] chat = new Intent[1];
        assertTrue(idleUntil(() -> {
            Intent next = shadowOf(detail).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(P2PMessageActivity.class.getName())) {
                chat[0] = next;
            }
            return chat[0] != null;
        }));
        assertEquals(INVESTOR, chat[0].getStringExtra("contactId"));
        SessionCustomization customization = (SessionCustomization) chat[0].getSerializableExtra("customization");
        assertEquals(INVESTOR, customization.accid);
        assertEquals("201", customization.project_id);
    }

    @Test
    public void uncertifiedUserIsAskedToGetCertifiedInsteadOfChatting() throws Exception {
        login("13911120006");
        ProjectDetailActivity detail = contactTeamMember();
        // Waits for a latest dialog that has a dialog_message view, because the latest dialog may
        // at first be one without it.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("认证投资人后才能与项目方沟通", text(dialog.getWindow().getDecorView(), R.id.dialog_message));
        click(dialog.findViewById(R.id.dialog_positive));
        String started = "";
        // Drains every started activity into one string of short class names, which also serves as
        // the assertion message. BuyMemberActivity must be among them and P2PMessageActivity must
        // not.
        for (Intent next = shadowOf(detail).getNextStartedActivity(); next != null; next = shadowOf(detail).getNextStartedActivity()) {
            started += next.getComponent().getShortClassName() + " ";
        }
        assertTrue(started, started.contains("BuyMemberActivity") && !started.contains("P2PMessageActivity"));
    }

    @Test
    public void systemNoticeOpensTheSystemMessagesAndThenItsPage() throws Exception {
        String me = imLogin("13911120007");
        // Gives the sender jl_sys the display name the session row is expected to show.
        NimServer.setUserInfo("jl_sys", "系统通知", "", null);
        IMMessage notice = MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "");
        // The notice has empty text; type, page, title, msg and params in the push payload decide
        // how it is shown and which page it opens.
        Map<String, Object> push = new HashMap<>();
        push.put("type", "sys_notify");
        push.put("page", "project_detail");
        push.put("title", "项目动态");
        push.put("msg", "你关注的项目有新进展");
        push.put("params", "{\"project_id\":\"202\"}");
        notice.setPushPayload(push);
        NimServer.send("jl_sys", notice);

        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        idle();
        View row = row((RecyclerView) messages.findViewById(R.id.message_rcview), 0);
        assertEquals("系统通知", text(row, R.id.tv_title));
        assertEquals("你关注的项目有新进展", text(row, R.id.tv_content));
        click(row.findViewById(R.id.cons_all));
        SysMessageActivity sysMessages = open(messages, SysMessageActivity.class);
        idle();
        View item = row((RecyclerView) sysMessages.findViewById(R.id.sys_rcview), 0);
        assertEquals("项目动态", text(item, R.id.tv_title));
        assertEquals("你关注的项目有新进展", text(item, R.id.tv_content));
        click(item.findViewById(R.id.cons_all));
        Intent page = next(sysMessages, ProjectDetailActivity.class);
        // project_id 202 from params becomes the pos extra of the project page.
        assertEquals("202", page.getStringExtra("pos"));
    }

    @Test
    public void longPressDeletesASessionAndTheListShowsEmpty() throws Exception {
        String me = imLogin("13911120008");
        NimServer.send(INVESTOR, MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "在吗"));
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        idle();
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.message_rcview);
        // A long press asks for confirmation; confirming removes the session from the list and
        // from NimServer's recent contacts and shows the empty view.
        shown(row(list, 0).findViewById(R.id.cons_all)).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定删除吗？", text(dialog.getWindow().getDecorView(), R.id.dialog_message));
        click(dialog.findViewById(R.id.dialog_positive));
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, messages.findViewById(R.id.li_nolist).getVisibility());
        assertTrue(NimServer.recentContacts().isEmpty());

        assertEquals("更多", messages.findViewById(R.id.imv_right).getContentDescription()); // 只有图标的按钮写着它的字
        // The more button opens the message settings screen.
        click(messages, R.id.imv_right);
        next(messages, MessageSettingActivity.class);
    }

    @Test
    public void messageSettingsShowTheNotificationSwitchAndOpenTheSystemSettings() throws Exception {
        login("13911120009");
        // Notifications are switched off through Robolectric's NotificationManager shadow before
        // the screen is built, so the screen shows the off state when it is created.
        shadowOf((NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        assertEquals("已关闭", text(settings, R.id.text_notify_state));
        // Tapping the row opens the system app-details settings for this package.
        click(settings, R.id.rel_notify);
        Intent system = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        assertEquals("package:cn.jalrilix.android", system.getDataString());
    }
}
