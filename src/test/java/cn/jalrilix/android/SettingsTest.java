package cn.jalrilix.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.NimServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jalrilix.android.activity.AboutPencilActivity;
import cn.jalrilix.android.activity.EditPwdActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.DynamicLoginActivity;
import cn.jalrilix.android.activity.FeedbackActivity;
import cn.jalrilix.android.activity.SettingActivity;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;

import static cn.jalrilix.android.LoginTest.click;
import static cn.jalrilix.android.LoginTest.loginBySms;
import static cn.jalrilix.android.LoginTest.passwordLogin;
import static cn.jalrilix.android.LoginTest.requestCode;
import static cn.jalrilix.android.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: settings, change password, feedback, about, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
    }

    private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void logoutClearsSessionLogsIntoImAnonymouslyAndOpensLogin() {
        loginBySms("13900000311");
        assertTrue(TestServer.idleUntil(() -> ShareUtils.getValue(App.getInstance(), "LoginInfo_Account").length() > 0));
        String userAccid = NimServer.getAccount();
        SettingActivity setting = settings();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.btn_quit).getVisibility());
        click(setting, R.id.btn_quit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertEquals("", ShareUtils.getTokenValue());
        assertTrue(setting.isFinishing());
        assertEquals(DynamicLoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(TestServer.idleUntil(() -> ShareUtils.getValue(App.getInstance(), "LoginInfo_Account").length() > 0));
        assertEquals(ShareUtils.getValue(App.getInstance(), "LoginInfo_Account"), NimServer.getAccount());
        assertNotEquals(userAccid, NimServer.getAccount());
    }

    @Test
    public void loggedOutSettingsHideAccountItems() {
        SettingActivity setting = settings();
        assertEquals(View.GONE, setting.findViewById(R.id.btn_quit).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.ly_pwd).getVisibility());
    }

    @Test
    public void clearImageCache() {
        SettingActivity setting = settings();
        click(setting, R.id.ly_clear_buffer);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0KB", ((TextView) setting.findViewById(R.id.tv_buffer)).getText().toString());
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        String phone = "13900000312";
        loginBySms(phone);
        SettingActivity setting = settings();
        click(setting, R.id.ly_pwd);
        EditPwdActivity edit = next(setting, EditPwdActivity.class);
        assertFalse(edit.isFinishing());
        assertEquals(phone, ((TextView) edit.findViewById(R.id.tv_phone)).getText().toString());
        type(edit, R.id.edt_sms, requestCode(edit, R.id.btn_send, phone));
        type(edit, R.id.edt_password, "changed1");
        click(edit, R.id.btn_commit);
        assertTrue(TestServer.idleUntil(edit::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, passwordLogin(phone, "changed1"));
    }

    @Test
    public void changePasswordWhileLoggedOutOpensLogin() {
        EditPwdActivity edit = Robolectric.buildActivity(EditPwdActivity.class, new Intent()).setup().get();
        assertTrue(edit.isFinishing());
        assertEquals(DynamicLoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsSent() {
        SettingActivity setting = settings();
        click(setting, R.id.ly_feedback);
        FeedbackActivity feedback = next(setting, FeedbackActivity.class);
        type(feedback, R.id.edt_content, "希望增加夜间模式");
        click(feedback, R.id.tv_right);
        assertTrue(TestServer.idleUntil(feedback::isFinishing));
        assertEquals("提交反馈成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup().get();
        click(feedback, R.id.tv_right);
        assertEquals("请填写您的意见！", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void aboutOpensTheAboutPage() {
        SettingActivity setting = settings();
        click(setting, R.id.ly_about_us);
        AboutPencilActivity about = next(setting, AboutPencilActivity.class);
        assertEquals("关于铅笔道", ((TextView) about.findViewById(R.id.tv_theme)).getText().toString());
        assertEquals("铅笔道 v1.0", ((TextView) about.findViewById(R.id.text_version)).getText().toString());
        click(about, R.id.tv_about_us);
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(UrlUtils.ABOUT, web.getStringExtra("myurl"));
    }
}
