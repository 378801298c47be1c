/*
 * Robolectric tests for the settings screen and the screens it opens: logout, hidden account rows
 * when logged out, clearing the image cache, changing the password by SMS code, feedback, and the
 * about page. Each test builds SettingActivity with an empty intent and drives it with TestServer
 * helpers. Confirmation dialogs are answered through ShadowDialog.getLatestDialog, and results are
 * read from toasts, saved ShareUtils values, or the next activity started. TestServer is started
 * once for the class.
 */
package cn.jalrilix.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.netease.nimlib.sdk.NimServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jalrilix.android.activity.AboutPencilActivity;
import cn.jalrilix.android.activity.EditPwdActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.DynamicLoginActivity;
import cn.jalrilix.android.activity.FeedbackActivity;
import cn.jalrilix.android.activity.SettingActivity;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;

import static cn.jalrilix.android.TestServer.*;
import static cn.jalrilix.android.LoginTest.passwordLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Settings, change password, feedback, about, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
    }

    @Test
    public void logoutClearsSessionLogsIntoImAnonymouslyAndOpensLogin() {
        loginBySms("13900000311");
        // The test waits until an IM account is saved after the SMS login, so userAccid below is
        // the user's own account and not an empty one.
        assertTrue(idleUntil(() -> ShareUtils.getValue(App.getInstance(), "LoginInfo_Account").length() > 0));
        String userAccid = NimServer.getAccount();
        SettingActivity setting = settings();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.btn_quit).getVisibility());
        click(setting, R.id.btn_quit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Quit only asks for confirmation; the session is cleared by the dialog's positive button.
        click(dialog.findViewById(R.id.dialog_positive));
        assertEquals("", ShareUtils.getTokenValue());
        assertTrue(setting.isFinishing());
        // Logout must finish settings and open DynamicLoginActivity as the next started activity.
        next(setting, DynamicLoginActivity.class);
        assertTrue(idleUntil(() -> ShareUtils.getValue(App.getInstance(), "LoginInfo_Account").length() > 0));
        assertEquals(ShareUtils.getValue(App.getInstance(), "LoginInfo_Account"), NimServer.getAccount());
        // After logout a new account is saved and logged into IM, and it must differ from the
        // user's, so IM falls back to an anonymous session.
        assertNotEquals(userAccid, NimServer.getAccount());
    }

    @Test
    public void loggedOutSettingsHideAccountItems() {
        SettingActivity setting = settings();
        // No login happens in this test, so both account-only rows, quit and change password, are
        // expected GONE.
        assertEquals(View.GONE, setting.findViewById(R.id.btn_quit).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.ly_pwd).getVisibility());
    }

    @Test
    public void clearImageCache() {
        SettingActivity setting = settings();
        click(setting, R.id.ly_clear_buffer);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        assertEquals("清除缓存成功", toast());
        // After clearing, the cache size label is refreshed to 0KB.
        assertEquals("0KB", text(setting, R.id.tv_buffer));
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        String phone = "13900000312";
        loginBySms(phone);
        SettingActivity setting = settings();
        click(setting, R.id.ly_pwd);
        EditPwdActivity edit = open(setting, EditPwdActivity.class);
        assertFalse(edit.isFinishing());
        // The edit screen shows the logged-in phone, taken from the session.
        assertEquals(phone, text(edit, R.id.tv_phone));
        // requestCode works on the send button for this phone, and its result is typed as the SMS
        // code.
        type(edit, R.id.edt_sms, requestCode(edit, R.id.btn_send, phone));
        type(edit, R.id.edt_password, "changed1");
        click(edit, R.id.btn_commit);
        assertTrue(idleUntil(edit::isFinishing));
        assertEquals("修改成功", toast());
        // The new password is checked by logging in with it through LoginTest.passwordLogin.
        assertEquals(1000, passwordLogin(phone, "changed1"));
    }

    @Test
    public void feedbackIsSent() {
        SettingActivity setting = settings();
        click(setting, R.id.ly_feedback);
        FeedbackActivity feedback = open(setting, FeedbackActivity.class);
        type(feedback, R.id.edt_content, "希望增加夜间模式");
        // tv_right is the submit action on the feedback screen.
        click(feedback, R.id.tv_right);
        assertTrue(idleUntil(feedback::isFinishing));
        assertEquals("提交反馈成功", toast());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        // Built directly with nothing typed, so submitting must be refused with a toast and the
        // screen must stay open.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup().get();
        click(feedback, R.id.tv_right);
        assertEquals("请填写您的意见！", toast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void aboutOpensTheAboutPage() {
        SettingActivity setting = settings();
        click(setting, R.id.ly_about_us);
        AboutPencilActivity about = open(setting, AboutPencilActivity.class);
        assertEquals("关于铅笔道", text(about, R.id.tv_theme));
        assertEquals("铅笔道 v1.0", text(about, R.id.text_version));
        click(about, R.id.tv_about_us);
        Intent web = next(about, WebActivity.class);
        // The about link opens WebActivity with UrlUtils.ABOUT passed as "myurl".
        assertEquals(UrlUtils.ABOUT, web.getStringExtra("myurl"));
    }
}
