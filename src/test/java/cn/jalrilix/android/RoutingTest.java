/*
 * Robolectric tests that start Main2Activity under different login states and intent extras. They
 * check which IM account the fake NimServer ends up logged into and which account is saved in
 * ShareUtils, that an incoming message changes the "me" tab icon, and which activity a push page
 * or an IM notification launches, with which extras. TestServer is started once for the class, and
 * NimServer is reset before every test so that no account carries over.
 */
package cn.jalrilix.android;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.RadioButton;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity;
import cn.jalrilix.android.activity.new_activity.Main2Activity;
import cn.jalrilix.android.activity.new_activity.MessagesActivity;
import cn.jalrilix.android.activity.new_activity.SysMessageActivity;
import cn.jalrilix.android.util.ShareUtils;

import static cn.jalrilix.android.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Without this reset, an account logged in by an earlier test could satisfy the getAccount
     * checks before this test's start has done anything.
     */
    @Before
    public void resetIm() {
        NimServer.reset();
    }

    static Main2Activity start(Intent intent) {
        // setup() drives the activity through create, start and resume, so whatever login or
        // routing runs in those callbacks has already begun when the activity is returned.
        return Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
    }

    /**
     * Extras are taken as key/value pairs; the loop needs i + 1 < length, so a trailing unpaired
     * key is dropped. For example, main("page", "message_home") adds one extra, main("page") adds
     * none.
     */
    static Intent main(String... extras) {
        Intent intent = new Intent(App.getInstance(), Main2Activity.class);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /**
     * Relative compound drawables come back as start, top, end, bottom, so index 1 is the top
     * icon. It returns the resource id that icon was inflated from, or 0 when there is no top
     * icon.
     */
    static int drawableOf(RadioButton button) {
        Drawable top = button.getCompoundDrawablesRelative()[1];
        return top == null ? 0 : shadowOf(top).getCreatedFromResId();
    }

    @Test
    public void loggedOutStartLogsInAnAnonymousImAccountAndAMessageLightsTheRedDot() {
        Main2Activity main = start(main());
        assertTrue(idleUntil(() -> NimServer.getAccount() != null));
        String anonymous = NimServer.getAccount();
        // The account is passed as the failure message, so a wrong prefix shows the actual value.
        assertTrue(anonymous, anonymous.startsWith("jl_d"));
        assertEquals(anonymous, ShareUtils.getValue(main, "LoginInfo_Account"));

        RadioButton me = (RadioButton) main.findViewById(R.id.radio_me);
        // The message is sent from jl_sys to the anonymous account; the red icon must therefore
        // come from the anonymous session's unread state.
        NimServer.send("jl_sys", MessageBuilder.createTextMessage(anonymous, SessionTypeEnum.P2P, "欢迎使用"));
        assertTrue(idleUntil(() -> drawableOf(me) == R.drawable.my_page_red));
    }

    @Test
    public void loggedInStartLogsInTheUsersOwnImAccount() throws Exception {
        String accid = MessageTest.imLogin("13911120101");
        // 云信上还是匿名账号
        NimServer.login("jl_d000000");
        // The stored account is also the anonymous one, so only the user login from imLogin can
        // make start switch IM to accid.
        ShareUtils.setValue(App.getInstance(), "LoginInfo_Account", "jl_d000000");
        start(main());
        assertTrue(idleUntil(() -> accid.equals(NimServer.getAccount())));
    }

    @Test
    public void expiredTokenFallsBackToTheAnonymousImAccount() throws Exception {
        login("13911120102");
        // The token is overwritten after login, so the login record stays but the token is no
        // longer accepted, and start must land on an anonymous jl_d account.
        ShareUtils.setTokenValue("expired-token");
        start(main());
        assertTrue(idleUntil(() -> NimServer.getAccount() != null && NimServer.getAccount().startsWith("jl_d")));
    }

    @Test
    public void pushPageOpensTheScreenItNames() throws Exception {
        login("13911120103");
        // The project_id extra reaches ProjectDetailActivity as "pos", while user_id keeps its
        // name on SysMessageActivity.
        assertEquals("202", started(start(main("page", "project_detail", "project_id", "202")), ProjectDetailActivity.class).getStringExtra("pos"));
        assertEquals("7", started(start(main("page", "system_message", "user_id", "7")), SysMessageActivity.class).getStringExtra("user_id"));
        assertTrue(started(start(main("page", "message_home")), MessagesActivity.class) != null);
    }

    @Test
    public void imPushOfAChatMessageOpensTheChat() throws Exception {
        login("13911120104");
        IMMessage message = MessageBuilder.createTextMessage("jl_u4", SessionTypeEnum.P2P, "你好");
        message.setFromAccount("jl_u4");
        Map<String, Object> push = new HashMap<>();
        push.put("page", "chat_message");
        push.put("open_id", "201");
        push.put("params", "{}");
        message.setPushPayload(push);
        ArrayList<IMMessage> messages = new ArrayList<>();
        messages.add(message);
        Intent intent = main();
        // A list of IMMessage is passed under the NIM notification key, as a tapped notification
        // would deliver it. The message's push payload page is chat_message, and its open_id must
        // surface as the project_id of the chat's SessionCustomization.
        intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages);
        Intent chat = started(start(intent), P2PMessageActivity.class);
        assertEquals("jl_u4", chat.getStringExtra("contactId"));
        assertEquals("201", ((SessionCustomization) chat.getSerializableExtra("customization")).project_id);
    }
}
