package cn.jalrilix.android;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.extension.BpAttachment;
import com.netease.nim.uikit.business.session.extension.ContactAttachment;
import com.netease.nim.uikit.business.session.extension.ContactShowAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.BuyMemberActivity;
import cn.jalrilix.android.activity.MessageSettingActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.DynamicLoginActivity;
import cn.jalrilix.android.activity.new_activity.InvestorActivity;
import cn.jalrilix.android.activity.new_activity.SysMessageActivity;
import cn.jalrilix.android.activity.new_activity.MessagesActivity;
import cn.jalrilix.android.util.ShareUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private static final String INVESTOR = "jl_u4";

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void resetIm() {
        NimServer.reset();
    }

    /** 发到服务器替身的请求（测试准备数据用） */
    static JSONObject call(String path, String token, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start().base() + path).openConnection();
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        return JSONObject.parseObject(bytes.toString("UTF-8"));
    }

    /** 用短信验证码登录（新手机号即注册），再像 DynamicLoginActivity 成功时那样存下登录信息、登录云信 */
    static JSONObject login(String phone) throws Exception {
        call("/v1/sms/login", null, "sms_type", "reg", "phone", phone);
        JSONObject data = call("/v1/user/login-sms", null, "phone", phone, "code", TestServer.start().lastSmsCode(phone)).getJSONObject("data");
        JSONObject user = data.getJSONObject("user");
        JSONObject im = data.getJSONObject("cloud_message_information");
        ShareUtils.setUidValue(App.getInstance(), user.getIntValue("uid"));
        ShareUtils.setTokenValue(user.getString("token"));
        ShareUtils.setValue(App.getInstance(), "LoginInfo_Account", im.getString("accid"));
        ShareUtils.setValue(App.getInstance(), "LoginInfo_Token", im.getString("token"));
        NIMClient.getService(AuthService.class).login(new LoginInfo(im.getString("accid"), im.getString("token")));
        return data;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
    }

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void recentSessionOpensChatAndTheReplyReachesTheInvestor() throws Exception {
        String me = login("13911120001").getJSONObject("cloud_message_information").getString("accid");
        IMMessage hello = MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "你好，想了解项目");
        Map<String, Object> ext = new HashMap<>();
        ext.put("project_id", "u301");
        hello.setRemoteExtension(ext);
        NimServer.send(INVESTOR, hello);

        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        idle();
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.message_rcview);
        View row = row(list, 0);
        assertEquals("赵投资", ((TextView) row.findViewById(R.id.tv_title)).getText().toString()); // 服务器登记的云信资料
        assertEquals(" · 红杉资本/投资经理", ((TextView) row.findViewById(R.id.tv_des)).getText().toString());
        assertEquals("你好，想了解项目", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_number_noread)).getText().toString());

        row.findViewById(R.id.cons_all).performClick();
        Intent chat = shadowOf(messages).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(INVESTOR, chat.getStringExtra("contactId"));
        assertEquals("u301", ((SessionCustomization) chat.getSerializableExtra("customization")).project_id);

        P2PMessageActivity p2p = Robolectric.buildActivity(P2PMessageActivity.class, chat).setup().get();
        idle();
        assertEquals("赵投资", text(p2p.getWindow().getDecorView(), R.id.nim_p2p_title));
        ((EditText) p2p.findViewById(R.id.editTextMessage)).setText("欢迎，BP 稍后发您");
        p2p.findViewById(R.id.buttonSendMessage).performClick();
        idle();

        NimServer.login(INVESTOR);
        List<RecentContact> investorSessions = NimServer.recentContacts();
        assertEquals(me, investorSessions.get(0).getContactId());
        assertEquals("欢迎，BP 稍后发您", investorSessions.get(0).getContent());
        assertEquals(1, investorSessions.get(0).getUnreadCount());
    }

    /** 投资人发来的卡片消息：附件 + 推送字段（display_type、open_id、from_accid） */
    static void sendCard(String to, MsgAttachment card, String type, String openId) {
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
        P2PMessageActivity.start(App.getInstance(), me, INVESTOR, customization, null);
        Intent chat = shadowOf(App.getInstance()).getNextStartedActivity();
        P2PMessageActivity p2p = Robolectric.buildActivity(P2PMessageActivity.class, chat).setup().get();
        idle();
        return p2p;
    }

    static View last(RecyclerView list) {
        return row(list, list.getAdapter().getItemCount() - 1);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void agreeingToSendTheBpDeliversItAndTheInvestorPageOffersChat() throws Exception {
        JSONObject data = login("13911120002");
        String me = data.getJSONObject("cloud_message_information").getString("accid");
        String token = data.getJSONObject("user").getString("token");
        String project = call("/v1/ugc/create", token, "name", "消息测试项目").getJSONObject("data").getString("open_id");
        sendCard(me, new BpAttachment(), "bp", project);

        final RecyclerView list = (RecyclerView) openChat(me, project).findViewById(R.id.messageListView);
        assertEquals("同意", text(row(list, 0), R.id.tv_agree));
        row(list, 0).findViewById(R.id.tv_agree).performClick();
        assertTrue(TestServer.idleUntil(() -> text(row(list, 0), R.id.tv_agree).equals("已同意")));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_refuse).getVisibility());
        JSONObject event = TestServer.start().imEvents().get(TestServer.start().imEvents().size() - 1);
        assertEquals("send-bp", event.getString("action"));
        assertEquals(project, event.getString("open_id"));
        assertEquals(me, event.getString("from_accid"));
        assertEquals(INVESTOR, event.getString("to_accid"));

        // 投资人页（项目管理里点投资人打开）：BP 已投递，底部按钮变成“聊天”
        Intent intent = new Intent(App.getInstance(), InvestorActivity.class);
        intent.putExtra("uid", "4");
        intent.putExtra("project_id", project);
        final InvestorActivity investor = Robolectric.buildActivity(InvestorActivity.class, intent).setup().get();
        assertTrue(TestServer.idleUntil(() -> text(investor.getWindow().getDecorView(), R.id.btn_delivery).equals("聊天")));
        investor.findViewById(R.id.btn_delivery).performClick();
        Intent chat = shadowOf(investor).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(INVESTOR, chat.getStringExtra("contactId"));
        assertEquals(project, ((SessionCustomization) chat.getSerializableExtra("customization")).project_id);
    }

    @Test
    public void refusingTheContactExchangeIsSentAndStaysRefused() throws Exception {
        String me = login("13911120003").getJSONObject("cloud_message_information").getString("accid");
        sendCard(me, new ContactAttachment(), "contact", "201");
        final RecyclerView list = (RecyclerView) openChat(me, "201").findViewById(R.id.messageListView);
        row(list, 0).findViewById(R.id.tv_refuse).performClick();
        assertTrue(TestServer.idleUntil(() -> text(row(list, 0), R.id.tv_refuse).equals("已拒绝")));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_agree).getVisibility());
        JSONObject event = TestServer.start().imEvents().get(TestServer.start().imEvents().size() - 1);
        assertEquals("refuse-exchange-contact", event.getString("action"));
        assertEquals(me, event.getString("from_accid"));

        // 再次进入聊天，卡片仍是已拒绝
        RecyclerView again = (RecyclerView) openChat(me, "201").findViewById(R.id.messageListView);
        assertEquals("已拒绝", text(row(again, 0), R.id.tv_refuse));
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.tv_agree).getVisibility());
    }

    @Test
    public void aCardAnswerTheServerRejectsLeavesTheCardPending() throws Exception {
        String me = login("13911120004").getJSONObject("cloud_message_information").getString("accid");
        ShareUtils.setTokenValue("expired-token");
        sendCard(me, new ContactAttachment(), "contact", "201");
        int before = TestServer.start().imEvents().size();
        final RecyclerView list = (RecyclerView) openChat(me, "201").findViewById(R.id.messageListView);
        row(list, 0).findViewById(R.id.tv_agree).performClick();
        idleFor(2000);
        assertEquals("同意", text(row(list, 0), R.id.tv_agree));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_refuse).getVisibility());
        assertEquals(before, TestServer.start().imEvents().size());
    }

    @Test
    public void agreedExchangeBringsBothSidesTheOthersContactCard() throws Exception {
        String me = login("13911120005").getJSONObject("cloud_message_information").getString("accid");
        sendCard(me, new ContactAttachment(), "contact", "201");
        final RecyclerView list = (RecyclerView) openChat(me, "201").findViewById(R.id.messageListView);
        row(list, 0).findViewById(R.id.tv_agree).performClick();
        assertTrue(TestServer.idleUntil(() -> last(list).findViewById(R.id.tv_num) != null));
        View card = last(list);
        assertEquals("赵投资", text(card, R.id.tv_title));
        assertEquals("zhao_vc", text(card, R.id.tv_wx));
        card.findViewById(R.id.tv_num).performClick();
        Intent dial = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000004", dial.getDataString());

        // 投资人那边收到我的卡片：我的手机号，没有微信
        NimServer.login(INVESTOR);
        IMMessage mine = NimServer.queryByUuid(java.util.Collections.singletonList(NimServer.recentContacts().get(0).getRecentMessageId())).get(0);
        assertTrue(mine.getAttachment() instanceof ContactShowAttachment);
        assertEquals("用户0005", mine.getRemoteExtension().get("user_name"));
        assertEquals("13911120005", mine.getRemoteExtension().get("mobile"));
        assertEquals("", mine.getRemoteExtension().get("weixin"));
    }

    /** 项目详情里点团队成员的“在线聊天”：先问服务器能否联系 */
    static ProjectDetailActivity contactTeamMember() {
        Intent intent = new Intent(App.getInstance(), ProjectDetailActivity.class);
        intent.putExtra("pos", "201");
        final ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup().get();
        final RecyclerView team = (RecyclerView) detail.findViewById(R.id.recycle_team);
        assertTrue(TestServer.idleUntil(() -> team.getAdapter() != null && row(team, 0) != null));
        row(team, 0).findViewById(R.id.btn_contact).performClick();
        return detail;
    }

    @Test
    public void certifiedInvestorChatsWithTheProjectTeamFromTheProjectPage() throws Exception {
        login("13800000005");
        final ProjectDetailActivity detail = contactTeamMember();
        final Intent[] chat = new Intent[1];
        assertTrue(TestServer.idleUntil(() -> {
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
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("认证投资人后才能与项目方沟通", text(dialog.getWindow().getDecorView(), R.id.dialog_message));
        dialog.findViewById(R.id.dialog_positive).performClick();
        String started = "";
        for (Intent next = shadowOf(detail).getNextStartedActivity(); next != null; next = shadowOf(detail).getNextStartedActivity()) {
            started += next.getComponent().getShortClassName() + " ";
        }
        assertTrue(started, started.contains("BuyMemberActivity") && !started.contains("P2PMessageActivity"));
    }

    @Test
    public void systemNoticeOpensTheSystemMessagesAndThenItsPage() throws Exception {
        String me = login("13911120007").getJSONObject("cloud_message_information").getString("accid");
        NimServer.setUserInfo("jl_sys", "系统通知", "", null);
        IMMessage notice = MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "");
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
        row.findViewById(R.id.cons_all).performClick();
        Intent sys = shadowOf(messages).getNextStartedActivity();
        assertEquals(SysMessageActivity.class.getName(), sys.getComponent().getClassName());

        SysMessageActivity sysMessages = Robolectric.buildActivity(SysMessageActivity.class, sys).setup().get();
        idle();
        View item = row((RecyclerView) sysMessages.findViewById(R.id.sys_rcview), 0);
        assertEquals("项目动态", text(item, R.id.tv_title));
        assertEquals("你关注的项目有新进展", text(item, R.id.tv_content));
        item.findViewById(R.id.cons_all).performClick();
        Intent page = shadowOf(sysMessages).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("202", page.getStringExtra("pos"));
    }

    @Test
    public void longPressDeletesASessionAndTheListShowsEmpty() throws Exception {
        String me = login("13911120008").getJSONObject("cloud_message_information").getString("accid");
        NimServer.send(INVESTOR, MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "在吗"));
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        idle();
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.message_rcview);
        row(list, 0).findViewById(R.id.cons_all).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定删除吗？", text(dialog.getWindow().getDecorView(), R.id.dialog_message));
        dialog.findViewById(R.id.dialog_positive).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, messages.findViewById(R.id.li_nolist).getVisibility());
        assertTrue(NimServer.recentContacts().isEmpty());

        messages.findViewById(R.id.imv_right).performClick();
        assertEquals(MessageSettingActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutUserIsSentToLoginFromTheMessages() {
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        assertEquals(DynamicLoginActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        assertTrue(messages.isFinishing());
    }

    @Test
    public void messageSettingsShowTheNotificationSwitchAndOpenTheSystemSettings() throws Exception {
        login("13911120009");
        shadowOf((NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        assertEquals("已关闭", text(settings.getWindow().getDecorView(), R.id.text_notify_state));
        settings.findViewById(R.id.rel_notify).performClick();
        Intent system = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        assertEquals("package:cn.jalrilix.android", system.getDataString());
    }
}
