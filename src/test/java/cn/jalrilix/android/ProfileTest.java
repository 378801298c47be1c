/*
 * Robolectric tests that drive the personal-profile screens and check both what they show and what
 * the shared test server has stored. A server is started once for the class. Before each test,
 * cameraDevice prepares storage, permissions and the FileProvider cache. Most tests log in, often
 * through personData, change a field through its editor screen, then read the saved profile over
 * HTTP with serverProfile. When an editor returns a result, the test captures the started intent
 * and hands the result back to the calling screen by hand. takePhoto stands in for the camera and
 * crop apps with small generated images.
 */
package cn.jalrilix.android;

import android.app.Activity;
import android.app.Application;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import cn.jalrilix.android.activity.BindEmailActivity;
import cn.jalrilix.android.activity.BindPhoneInputCodeActivity;
import cn.jalrilix.android.activity.BindPhoneInputPhoneActivity;
import cn.jalrilix.android.activity.BindWeichatActivity;
import cn.jalrilix.android.activity.ChooseCityActivity;
import cn.jalrilix.android.activity.ChooseCitySonsActivity;
import cn.jalrilix.android.activity.EditAliasActivity;
import cn.jalrilix.android.activity.EditEmailActivity;
import cn.jalrilix.android.activity.EditIdentityActivity;
import cn.jalrilix.android.activity.EditPhoneActivity;
import cn.jalrilix.android.activity.EditSexActivity;
import cn.jalrilix.android.activity.LoginActivity;
import cn.jalrilix.android.activity.SelectPhotoActivity;
import cn.jalrilix.android.activity.SettingActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.DynamicLoginActivity;
import cn.jalrilix.android.activity.new_activity.EditItemActivity;
import cn.jalrilix.android.activity.new_activity.EditNumberActivity;
import cn.jalrilix.android.activity.new_activity.Main2Activity;
import cn.jalrilix.android.activity.new_activity.PersonDataActivity;
import cn.jalrilix.android.util.ShareUtils;

import static cn.jalrilix.android.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Runs before any test in the class; the tests call TestServer.start() again later to read its
     * base address and its recorded SMS codes.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** 真机上的环境：插着存储卡、给了相机和存储权限（签名、http.agent 由 TestSophixStubApplication 设好） */
    @Before
    public void device() {
        // Runs before every test, so each test starts with mounted storage, the two permissions
        // granted and an empty FileProvider cache.
        cameraDevice();
    }

    static void cameraDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage must read as mounted, because takePhoto writes the camera file under the
        // external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only camera and read-storage permissions are granted here; nothing in this class grants
        // write permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // FileProvider 把各目录记在静态缓存里，而 Robolectric 每个测试换一个外部存储目录
        try {
            // Clearing the cache makes FileProvider rebuild its roots from the current test's
            // storage directory. If the field cannot be reached, the reflection error is wrapped
            // so setup fails at once instead of running with the old cache.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 服务端此刻存的本人资料（用 app 存下的 token 问 /v1/user/info） */
    static JSONObject serverProfile(String token) throws Exception {
        // Takes the token as a parameter so a test can keep querying with a token it saved
        // earlier, even after the app has cleared its own copy, as the phone-change test does
        // after logout.
        return data(http("GET", "/v1/user/info", token, null)).getJSONObject("profile");
    }

    static JSONObject serverProfile() throws Exception {
        // Uses the token the app currently has stored, so it only gives a profile while the app is
        // logged in.
        return serverProfile(ShareUtils.getTokenValue());
    }

    /** 选图页（头像 / 名片）：点“拍照”，相机和裁剪各交回一张图；返回选图页交给调用者的结果 */
    static Intent takePhoto(Intent selectIntent) throws Exception {
        // The screen class comes from the intent's component, so the same helper serves any
        // photo-picking screen; asSubclass throws if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(selectIntent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity select = Robolectric.buildActivity(type, selectIntent).setup().get();
        click(select, R.id.tv_camare);
        Intent camera = shadowOf(select).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Puts a decodable image where the camera would have saved it, before the camera result is
        // delivered to the screen.
        writePng(new File(Environment.getExternalStorageDirectory(), "photo.jpg"));
        shadowOf(select).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(select).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop output file is written at the path the screen itself put in EXTRA_OUTPUT, so
        // the screen finds its cropped image there.
        writePng(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(select).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // After the crop result the picking screen must finish on its own; its result intent is
        // what the caller passes back to the screen that opened it.
        assertTrue(select.isFinishing());
        return shadowOf(select).getResultIntent();
    }

    static void writePng(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Any small valid image works here: a 6×4 ARGB bitmap encoded as PNG at quality 100,
            // whatever extension the target file has.
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Logs in by SMS, then waits until the name field shows the default name, "用户" plus the last
     * four digits of the number. For example, "13911110002".substring(7) gives "0002", so the
     * expected name is "用户0002".
     */
    static ActivityController<PersonDataActivity> personData(String phone) {
        loginBySms(phone);
        ActivityController<PersonDataActivity> pc = Robolectric.buildActivity(PersonDataActivity.class).setup();
        // The controller is returned, not just the activity, so callers can pause and resume the
        // screen to make it reload.
        assertTrue(idleUntil(() -> text(pc.get(), R.id.pd_name).equals("用户" + phone.substring(7))));
        return pc;
    }

    @Test
    public void meTabOpensProfileAndEditedNameIsSaved() throws Exception {
        loginBySms("13911110001");
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        click(main, R.id.radio_me);
        // A freshly SMS-registered account shows the default name built from its last four digits.
        assertTrue(idleUntil(() -> text(main, R.id.text_my_name).equals("用户0001")));
        click(main, R.id.ly_my_head);
        // The profile screen is built from the intent that the Me tab actually started, so the
        // test also checks what that tap launches.
        ActivityController<PersonDataActivity> pc = Robolectric.buildActivity(PersonDataActivity.class, next(main, PersonDataActivity.class)).setup();
        PersonDataActivity person = pc.get();
        assertTrue(idleUntil(() -> text(person, R.id.pd_name).equals("用户0001")));

        click(person, R.id.ly_name);
        EditAliasActivity alias = open(person, EditAliasActivity.class);
        type(alias, R.id.edt_name, "周一");
        click(alias, R.id.tv_right);
        // The alias editor finishes only after the save completes; the server is then checked for
        // the new name.
        assertTrue(idleUntil(alias::isFinishing));
        assertEquals("周一", serverProfile().getString("name"));

        // Pausing and resuming makes the profile screen show the name again, which must now be the
        // edited one.
        pc.pause().resume();
        assertTrue(idleUntil(() -> text(person, R.id.pd_name).equals("周一")));

        // 我发给投资人的消息：他的消息列表里是我的新名字（服务器改了我的云信资料）
        com.netease.nimlib.sdk.NimServer.send("jl_u" + serverProfile().getIntValue("uid"),
                com.netease.nimlib.sdk.msg.MessageBuilder.createTextMessage("jl_u4", com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P, "你好"));
        // Switches to the message recipient's account and opens its message list, which should
        // show the sender under the new name.
        login("13800000004");
        cn.jalrilix.android.activity.new_activity.MessagesActivity messages = Robolectric.buildActivity(cn.jalrilix.android.activity.new_activity.MessagesActivity.class).setup().get();
        MessageTest.idle();
        // MessageTest.idle lets the list load before row 0 is read.
        assertEquals("周一", text(MessageTest.row((RecyclerView) messages.findViewById(R.id.message_rcview), 0), R.id.tv_title));
    }

    @Test
    public void avatarFromCameraIsUploadedAndSaved() throws Exception {
        PersonDataActivity person = personData("13911110002").get();
        click(person, R.id.ly_touxiang);
        // The started intent is kept, because the picker's result must be delivered back against
        // it.
        Intent select = next(person, SelectPhotoActivity.class);
        shadowOf(person).receiveResult(select, Activity.RESULT_OK, takePhoto(select));

        // Success is judged by the toast, which only appears once the upload and save have
        // finished.
        assertTrue(idleUntil(() -> "修改头像成功".equals(toast())));
        JSONObject p = serverProfile();
        // The stored avatar must be a file URL on this test server under the "/files/up3_" prefix,
        // with a hash beginning "Fq".
        assertTrue(p.getString("avatar").startsWith(TestServer.start().base() + "/files/up3_"));
        assertTrue(p.getString("avatar_hash").startsWith("Fq"));
        // Cutting the server base off the URL leaves the path; fetching it and getting more than 8
        // characters shows the uploaded file is actually served.
        assertTrue(http("GET", p.getString("avatar").substring(TestServer.start().base().length()), null, null).length() > 8);
    }

    @Test
    public void sexIdentityCityAndCompanyEditorsSaveTheirField() throws Exception {
        ActivityController<PersonDataActivity> pc = personData("13911110003");
        PersonDataActivity person = pc.get();

        click(person, R.id.ly_xingbie);
        // The intent is captured before the editor opens, because Robolectric does not route the
        // editor's result back on its own.
        Intent sexIntent = shadowOf(person).getNextStartedActivity();
        EditSexActivity sex = open(sexIntent, EditSexActivity.class);
        click(sex, R.id.tv_woman);
        assertTrue(idleUntil(sex::isFinishing));
        // Forwards the sex editor's result code and data to the profile screen by hand, so the
        // profile screen shows "女" without a reload.
        shadowOf(person).receiveResult(sexIntent, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        assertEquals("女", text(person, R.id.pd_sex));

        click(person, R.id.ly_indenty);
        EditIdentityActivity identity = open(person, EditIdentityActivity.class);
        RecyclerView list = identity.findViewById(R.id.my_recycle);
        // The identity list loads asynchronously, so the test waits until adapter position 1 has a
        // bound row before tapping its button.
        assertTrue(idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null));
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_man));
        assertTrue(idleUntil(identity::isFinishing));

        click(person, R.id.ly_diqu);
        Intent cityIntent = shadowOf(person).getNextStartedActivity();
        ChooseCityActivity city = open(cityIntent, ChooseCityActivity.class);
        ListView provinces = city.findViewById(R.id.listview);
        // The province list is waited on until it holds three entries from the server; the test
        // then taps row 2.
        assertTrue(idleUntil(() -> provinces.getAdapter().getCount() == 3));
        clickRow(city, R.id.listview, 2);
        Intent sonsIntent = shadowOf(city).getNextStartedActivity();
        ChooseCitySonsActivity sons = open(sonsIntent, ChooseCitySonsActivity.class);
        clickRow(sons, R.id.listview, 1);
        assertTrue(idleUntil(sons::isFinishing));
        // The child screen's result is forwarded to the province screen, which must then finish
        // with the chosen city name. That result is never forwarded on to the profile screen, so
        // the district text is checked only after the resume reload.
        shadowOf(city).receiveResult(sonsIntent, shadowOf(sons).getResultCode(), shadowOf(sons).getResultIntent());
        assertTrue(city.isFinishing());
        assertEquals("苏州", shadowOf(city).getResultIntent().getStringExtra("city_2_name"));

        click(person, R.id.ly_jigou);
        EditItemActivity com = open(person, EditItemActivity.class);
        type(com, R.id.edit_data, "周氏资本");
        click(com, R.id.tv_right);
        assertTrue(idleUntil(com::isFinishing));

        JSONObject p = serverProfile();
        // Tapping the woman option was saved as sex 2.
        assertEquals(2, p.getIntValue("sex"));
        assertEquals("投资人", p.getString("identity"));
        assertEquals("周氏资本", p.getJSONObject("cert").getString("com"));
        pc.pause().resume();
        // After the reload, the district reads as province and city separated by a space.
        assertTrue(idleUntil(() -> text(person, R.id.pd_diqu).equals("江苏 苏州")));
        assertEquals("投资人", text(person, R.id.pd_indenty));
        assertEquals("周氏资本", text(person, R.id.pd_jigou));
    }

    @Test
    public void badEmailIsRefusedAndWechatIsSaved() throws Exception {
        PersonDataActivity person = personData("13911110004").get();
        click(person, R.id.ly_youjain);
        BindEmailActivity email = open(person, BindEmailActivity.class);
        type(email, R.id.edt_name, "zhou.example.com");
        click(email, R.id.tv_right);
        // The toast is read with no idling, so the malformed address is rejected on the device
        // before any request, and the screen stays open.
        assertEquals("请输入正确的邮箱地址!", toast());
        assertTrue(!email.isFinishing());
        type(email, R.id.edt_name, "zhou@example.com");
        click(email, R.id.tv_right);
        assertTrue(idleUntil(email::isFinishing));

        click(person, R.id.ly_weixin);
        BindWeichatActivity wechat = open(person, BindWeichatActivity.class);
        type(wechat, R.id.edt_name, "zhou_wx");
        click(wechat, R.id.tv_right);
        assertTrue(idleUntil(wechat::isFinishing));

        JSONObject p = serverProfile();
        assertEquals("zhou@example.com", p.getString("email"));
        assertEquals("zhou_wx", p.getString("wechat"));
    }

    @Test
    public void phoneChangeNeedsTheCodeSentToTheNewNumberThenLogsOut() throws Exception {
        loginBySms("13911110005");
        // The token is saved now, because the successful phone change logs the app out and clears
        // the stored token.
        String token = ShareUtils.getTokenValue();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.ly_number);
        // This screen only shows the current number and leads on to the real phone editor.
        EditEmailActivity router = open(setting, EditEmailActivity.class);
        assertEquals("13911110005", text(router, R.id.tv_email));
        click(router, R.id.btn_change_email);
        EditNumberActivity number = open(router, EditNumberActivity.class);

        type(number, R.id.edt_number, "13911110015");
        click(number, R.id.btn_send);
        // Waits until the server has recorded a code for the new number, then reads that code.
        assertTrue(idleUntil(() -> TestServer.start().lastSmsCode("13911110015") != null));
        String code = TestServer.start().lastSmsCode("13911110015");
        // Builds a code that always differs from the real one: "222222" if the real code is
        // "111111", otherwise "111111".
        type(number, R.id.edt_sms, code.equals("111111") ? "222222" : "111111");
        type(number, R.id.edt_password, "654321");
        click(number, R.id.btn_commit);
        assertTrue(idleUntil(() -> "验证码错误".equals(toast())));
        assertTrue(!number.isFinishing());
        // A wrong code must leave the server-side phone unchanged.
        assertEquals("13911110005", serverProfile(token).getString("phone"));

        type(number, R.id.edt_sms, code);
        click(number, R.id.btn_commit);
        assertTrue(idleUntil(number::isFinishing));
        // A successful change sends the user to the login screen and empties the stored token. The
        // saved old token still reads the profile, which now has the new number.
        next(number, LoginActivity.class);
        assertEquals("", ShareUtils.getTokenValue());
        assertEquals("13911110015", serverProfile(token).getString("phone"));
    }

    @Test
    public void boundPhoneNeedsTheCodeSentToIt() throws Exception {
        loginBySms("13911110006");
        String token = ShareUtils.getTokenValue();
        EditPhoneActivity edit = Robolectric.buildActivity(EditPhoneActivity.class).setup().get();
        click(edit, R.id.btn_change_phone);
        BindPhoneInputPhoneActivity input = open(edit, BindPhoneInputPhoneActivity.class);
        type(input, R.id.edt_phone, "13911110016");
        click(input, R.id.tv_right);
        // Sending the code first needs the confirm dialog accepted.
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        // The code screen opens only after the send request, so the test waits for the next
        // started activity.
        assertTrue(idleUntil(() -> shadowOf(input).peekNextStartedActivity() != null));
        BindPhoneInputCodeActivity code = open(input, BindPhoneInputCodeActivity.class);
        // The recorded code is read only after the code screen has been started.
        String sent = TestServer.start().lastSmsCode("13911110016");
        type(code, R.id.tv_code, sent.equals("111111") ? "222222" : "111111");
        click(code, R.id.btn_commit);
        assertTrue(idleUntil(() -> "验证码错误".equals(toast())));
        assertEquals("13911110006", serverProfile(token).getString("phone"));
        type(code, R.id.tv_code, sent);
        click(code, R.id.btn_commit);
        assertTrue(idleUntil(code::isFinishing));
        assertEquals("13911110016", serverProfile(token).getString("phone"));
    }

    @Test
    public void loggedOutMeTabSendsToLogin() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        click(main, R.id.radio_me);
        // With no login in this test, the Me tab shows the login prompt, and tapping the head
        // leads to the SMS login screen.
        assertEquals("点击登录注册", text(main, R.id.text_my_name));
        click(main, R.id.ly_my_head);
        next(main, DynamicLoginActivity.class);
    }
}
