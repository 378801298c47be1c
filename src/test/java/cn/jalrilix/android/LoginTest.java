/*
 * Robolectric tests for signing in against the TestServer: SMS code login, password login,
 * registration, password recovery, session expiry, a deep link that first needs login, and WeChat
 * login with phone binding. Each test types into a real screen, reads verification codes from the
 * server, and checks the saved session in ShareUtils, whether the screens finish, and which screen
 * starts next. WeChat sign-in is controlled through UMShareAPI's test account, which is set per
 * test and reset after each one so it does not carry into other tests.
 */
package cn.jalrilix.android;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.microquation.linkedme.android.util.LinkProperties;
import com.netease.nimlib.sdk.NimServer;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import cn.jalrilix.android.activity.EntrepreneurActivity.DynamicLoginActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.NewLoginActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity;
import cn.jalrilix.android.activity.FindPwdActivity;
import cn.jalrilix.android.activity.LoginActivity;
import cn.jalrilix.android.activity.MessageSysActivity;
import cn.jalrilix.android.activity.RegisterActivity;
import cn.jalrilix.android.activity.ThirdLoginSuccessActivity;
import cn.jalrilix.android.activity.new_activity.MiddleActivity;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;

import static cn.jalrilix.android.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS code login; password login, register, recover the password; WeChat login + bind a phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Starts the server once before any test, so logins and code requests have something to talk
     * to.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void noWeChatAccount() {
        // Resetting the test account to null leaves no WeChat account, which the cancel test
        // relies on to get a cancelled sign-in.
        UMShareAPI.setTestAccount(null);
    }

    /**
     * Logs in straight through the server API, not the UI, and returns the response's "code"
     * field, so tests can check that a password set in the UI really works.
     */
    static int passwordLogin(String phone, String password) throws Exception {
        return JSONObject.parseObject(http("POST", "/v1/user/login", null, "username=" + phone + "&password=" + password)).getIntValue("code");
    }

    // ---------- SMS code login ----------

    @Test
    public void smsCodeLoginSavesSessionAndLogsIntoIm() {
        String phone = "13900000301";
        // After the SMS login, the token, uid and account must be saved, and the IM login must
        // finish asynchronously with the same account NimServer reports.
        loginBySms(phone);
        assertFalse(ShareUtils.getTokenValue().isEmpty());
        assertTrue(ShareUtils.getUidValue(App.getInstance()) > 0);
        assertEquals(phone, ShareUtils.getValue(App.getInstance(), "login_account"));
        assertTrue(idleUntil(() -> ShareUtils.getValue(App.getInstance(), "LoginInfo_Account").length() > 0));
        assertEquals(ShareUtils.getValue(App.getInstance(), "LoginInfo_Account"), NimServer.getAccount());
    }

    @Test
    public void wrongSmsCodeShowsErrorAndStays() {
        String phone = "13900000302";
        DynamicLoginActivity login = Robolectric.buildActivity(DynamicLoginActivity.class, new Intent()).setup().get();
        type(login, R.id.edit_phonenumber, phone);
        String code = requestCode(login, R.id.btn_verification, phone);
        // Types a code that is sure to be wrong: if the real code is "111111" it types "222222",
        // otherwise "111111".
        type(login, R.id.edit_yanzheng, code.equals("111111") ? "222222" : "111111");
        click(login, R.id.btn_d_login);
        assertTrue(idleUntil(() -> "验证码错误".equals(toast())));
        assertFalse(login.isFinishing());
        assertEquals("", ShareUtils.getTokenValue());
    }

    @Test
    public void projectLinkWhileLoggedOutLogsInThenOpensTheProject() {
        String phone = "13900000303";
        // A deep link that asks for the project detail page for project "201"; since no one is
        // logged in, MiddleActivity sends the user to login first.
        LinkProperties link = new LinkProperties().addControlParameter("page", "project_detail").addControlParameter("params", "201");
        MiddleActivity middle = Robolectric.buildActivity(MiddleActivity.class,
                new Intent().putExtra("lmLinkProperties", link)).setup().get();
        DynamicLoginActivity login = open(middle, DynamicLoginActivity.class);
        type(login, R.id.edit_phonenumber, phone);
        type(login, R.id.edit_yanzheng, requestCode(login, R.id.btn_verification, phone));
        click(login, R.id.btn_d_login);
        assertTrue(idleUntil(login::isFinishing));
        Intent next = next(login, ProjectDetailActivity.class);
        // After login the app goes on to the linked project, whose URL is UrlUtils.PROJECT_DETAL
        // with "201" appended.
        assertEquals(UrlUtils.PROJECT_DETAL + "201", next.getStringExtra("url"));
    }

    @Test
    public void expiredSessionSendsUserToLogin() {
        // A uid with a token the server does not know stands for an expired session; the first
        // request the messages screen makes is rejected and the app starts DynamicLoginActivity.
        ShareUtils.setUidValue(App.getInstance(), 1);
        ShareUtils.setTokenValue("no-longer-known");
        MessageSysActivity messages = Robolectric.buildActivity(MessageSysActivity.class, new Intent()).setup().get();
        assertTrue(idleUntil(() -> shadowOf(messages).peekNextStartedActivity() != null));
        next(messages, DynamicLoginActivity.class);
    }

    // ---------- password login, register, recover the password ----------

    @Test
    public void passwordLoginFromSmsLoginScreen() {
        DynamicLoginActivity dynamic = Robolectric.buildActivity(DynamicLoginActivity.class, new Intent()).setup().get();
        click(dynamic, R.id.btn_pass_login);
        NewLoginActivity login = open(dynamic, NewLoginActivity.class);
        type(login, R.id.edit_phonenumber, "13800000002");
        type(login, R.id.edit_pass, "123456");
        click(login, R.id.btn_d_login);
        assertTrue(idleUntil(login::isFinishing));
        // A successful password login also finishes the SMS login screen that opened it.
        assertTrue(dynamic.isFinishing());
        assertEquals(2, ShareUtils.getUidValue(App.getInstance()));
        assertFalse(ShareUtils.getTokenValue().isEmpty());
        // The password is not kept in the saved login_pwd value after login.
        assertEquals("", ShareUtils.getValue(App.getInstance(), "login_pwd"));
    }

    @Test
    public void wrongPasswordShowsErrorAndStays() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, new Intent()).setup().get();
        type(login, R.id.edit_phonenumber, "13800000002");
        type(login, R.id.edit_pass, "654321");
        click(login, R.id.btn_d_login);
        assertTrue(idleUntil(() -> "用户名或密码错误".equals(toast())));
        assertFalse(login.isFinishing());
        assertEquals("", ShareUtils.getTokenValue());
    }

    @Test
    public void recoverPasswordThenLogInWithIt() throws Exception {
        String phone = "13900000304";
        // The phone must already be registered, so an SMS login creates the account before
        // recovery is tried.
        loginBySms(phone);
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, new Intent()).setup().get();
        click(login, R.id.text_foget);
        FindPwdActivity find = open(login, FindPwdActivity.class);
        type(find, R.id.edt_account, phone);
        String code = requestCode(find, R.id.btn_send, phone);
        type(find, R.id.edt_sms, code);
        type(find, R.id.edt_password, "newpass1");
        click(find, R.id.btn_commit);
        assertTrue(idleUntil(find::isFinishing));
        assertEquals("找回密码成功", toast());
        // Success is judged on the server: the new password must log in there.
        assertEquals(1000, passwordLogin(phone, "newpass1"));
    }

    @Test
    public void recoverPasswordOfUnknownPhoneIsRefused() {
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class, new Intent()).setup().get();
        type(find, R.id.edt_account, "13900000399");
        click(find, R.id.btn_send);
        assertTrue(idleUntil(() -> "该手机号未注册".equals(toast())));
        // No code may be stored for an unknown number, which proves the app asked the server and
        // it sent nothing.
        assertNull(TestServer.start().lastSmsCode("13900000399"));
    }

    @Test
    public void registerFromLegacyLoginThenLogIn() throws Exception {
        String phone = "13900000305";
        LoginActivity legacy = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        click(legacy, R.id.tv_right);
        RegisterActivity register = open(legacy, RegisterActivity.class);
        type(register, R.id.edt_account, phone);
        String code = requestCode(register, R.id.btn_send, phone);
        // A wrong code first, picked as in wrongSmsCodeShowsErrorAndStays, to show that
        // registration is refused and can be retried on the same screen.
        type(register, R.id.edt_sms, code.equals("111111") ? "222222" : "111111");
        type(register, R.id.edt_password, "regpass1");
        click(register, R.id.btn_register);
        assertTrue(idleUntil(() -> "验证码错误".equals(toast())));
        // The loading dialog must be closed after the error, otherwise the second press of
        // register could not go through.
        assertNull(ProjectTest.dialog()); // 加载框收起，改了验证码能再点注册
        assertFalse(register.isFinishing());
        type(register, R.id.edt_sms, code);
        click(register, R.id.btn_register);
        assertTrue(idleUntil(register::isFinishing));
        assertEquals("注册成功", toast());
        assertFalse(ShareUtils.getTokenValue().isEmpty());
        assertEquals(1000, passwordLogin(phone, "regpass1"));

        // The new account is then used on the same legacy login screen, which is still open under
        // the finished register screen.
        type(legacy, R.id.edt_account, phone);
        type(legacy, R.id.edt_password, "regpass1");
        click(legacy, R.id.btn_login);
        assertTrue(idleUntil(legacy::isFinishing));
        assertEquals(phone, ShareUtils.getValue(App.getInstance(), "login_account"));
        assertEquals("", ShareUtils.getValue(App.getInstance(), "login_pwd"));
        assertTrue(ShareUtils.getUidValue(App.getInstance()) > 0);
    }

    // ---------- WeChat login + bind a phone ----------

    private static void weChatAccount(String id) {
        // Builds the sign-in result the test WeChat account returns; for id "306" this gives
        // openid "open-306", unionid "union-306" and the nickname "微信用户306", which the bind screen
        // shows.
        Map<String, String> account = new HashMap<>();
        account.put("openid", "open-" + id);
        account.put("unionid", "union-" + id);
        account.put("screen_name", "微信用户" + id);
        account.put("profile_image_url", "");
        UMShareAPI.setTestAccount(account);
    }

    @Test
    public void weChatLoginBindsPhoneThenLogsStraightIn() {
        String phone = "13900000306";
        weChatAccount("306");
        DynamicLoginActivity dynamic = Robolectric.buildActivity(DynamicLoginActivity.class, new Intent()).setup().get();
        click(dynamic, R.id.li_wechat);
        // Sign-in runs asynchronously, so the test waits until some screen has been started before
        // checking that it is the bind screen.
        assertTrue(idleUntil(() -> shadowOf(dynamic).peekNextStartedActivity() != null));
        ThirdLoginSuccessActivity bind = open(dynamic, ThirdLoginSuccessActivity.class);
        assertEquals("微信用户306", ((TextView) bind.findViewById(R.id.tv_name)).getText().toString());
        type(bind, R.id.edt_phone, phone);
        type(bind, R.id.edt_sms, requestCode(bind, R.id.btn_send, phone));
        click(bind, R.id.btn_commit);
        assertTrue(idleUntil(bind::isFinishing));
        assertTrue(dynamic.isFinishing());
        assertEquals(phone, ShareUtils.getValue(App.getInstance(), "login_account"));

        // the server now holds the binding: the same WeChat account logs straight in
        ShareUtils.clear();
        DynamicLoginActivity again = Robolectric.buildActivity(DynamicLoginActivity.class, new Intent()).setup().get();
        click(again, R.id.li_wechat);
        assertTrue(idleUntil(again::isFinishing));
        // No screen is started the second time: the bound account logs in and the login screen
        // finishes without asking for a phone again.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(phone, ShareUtils.getValue(App.getInstance(), "login_account"));
    }

    @Test
    public void weChatSignInCancelledStaysLoggedOut() {
        DynamicLoginActivity dynamic = Robolectric.buildActivity(DynamicLoginActivity.class, new Intent()).setup().get();
        // No test account is set here, so the sign-in ends as cancelled with the "取消授权" toast and
        // no session is saved.
        click(dynamic, R.id.li_wechat);
        assertTrue(idleUntil(() -> "取消授权".equals(toast())));
        assertFalse(dynamic.isFinishing());
        assertNull(shadowOf(dynamic).getNextStartedActivity());
        assertEquals("", ShareUtils.getTokenValue());
    }
}
