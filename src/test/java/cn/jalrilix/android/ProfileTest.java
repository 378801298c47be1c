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
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jalrilix.android.activity.BindEmailActivity;
import cn.jalrilix.android.activity.BindWeichatActivity;
import cn.jalrilix.android.activity.ChooseCityActivity;
import cn.jalrilix.android.activity.ChooseCitySonsActivity;
import cn.jalrilix.android.activity.EditAliasActivity;
import cn.jalrilix.android.activity.EditEmailActivity;
import cn.jalrilix.android.activity.EditIdentityActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** 真机上的环境：插着存储卡、给了相机和存储权限（签名、http.agent 由 TestSophixStubApplication 设好） */
    @Before
    public void device() {
        cameraDevice();
    }

    static void cameraDevice() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // FileProvider 把各目录记在静态缓存里，而 Robolectric 每个测试换一个外部存储目录
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 用验证码登录页登录（新手机号即注册） */
    static void login(String phone) {
        DynamicLoginActivity a = Robolectric.buildActivity(DynamicLoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edit_phonenumber)).setText(phone);
        a.findViewById(R.id.btn_verification).performClick();
        assertTrue(TestServer.idleUntil(() -> TestServer.start().lastSmsCode(phone) != null));
        ((EditText) a.findViewById(R.id.edit_yanzheng)).setText(TestServer.start().lastSmsCode(phone));
        a.findViewById(R.id.btn_d_login).performClick();
        assertTrue(TestServer.idleUntil(() -> !ShareUtils.getTokenValue().isEmpty()));
    }

    /** 服务端此刻存的本人资料（用 app 存下的 token 问 /v1/user/info） */
    static JSONObject serverProfile(String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start().base() + "/v1/user/info").openConnection();
        c.setRequestProperty("token", token);
        try (InputStream in = c.getInputStream()) {
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return JSONObject.parseObject(body).getJSONObject("data").getJSONObject("profile");
        }
    }

    static JSONObject serverProfile() throws Exception {
        return serverProfile(ShareUtils.getTokenValue());
    }

    static <T extends Activity> T open(Intent started, Class<T> type) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** 选图页（头像 / 名片）：点“拍照”，相机和裁剪各交回一张图；返回选图页交给调用者的结果 */
    static Intent takePhoto(Intent selectIntent) throws Exception {
        Class<? extends Activity> type = Class.forName(selectIntent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity select = Robolectric.buildActivity(type, selectIntent).setup().get();
        select.findViewById(R.id.tv_camare).performClick();
        Intent camera = shadowOf(select).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writePng(new File(Environment.getExternalStorageDirectory(), "photo.jpg"));
        shadowOf(select).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(select).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        writePng(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(select).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(select.isFinishing());
        return shadowOf(select).getResultIntent();
    }

    static void writePng(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            return b.toByteArray();
        }
    }

    static ActivityController<PersonDataActivity> personData(String phone) {
        login(phone);
        ActivityController<PersonDataActivity> pc = Robolectric.buildActivity(PersonDataActivity.class).setup();
        assertTrue(TestServer.idleUntil(() -> text(pc.get(), R.id.pd_name).equals("用户" + phone.substring(7))));
        return pc;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabOpensProfileAndEditedNameIsSaved() throws Exception {
        login("13911110001");
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.radio_me).performClick();
        assertTrue(TestServer.idleUntil(() -> text(main, R.id.text_my_name).equals("用户0001")));
        main.findViewById(R.id.ly_my_head).performClick();
        ActivityController<PersonDataActivity> pc = Robolectric.buildActivity(PersonDataActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        PersonDataActivity person = pc.get();
        assertTrue(TestServer.idleUntil(() -> text(person, R.id.pd_name).equals("用户0001")));

        person.findViewById(R.id.ly_name).performClick();
        EditAliasActivity alias = open(shadowOf(person).getNextStartedActivity(), EditAliasActivity.class);
        ((EditText) alias.findViewById(R.id.edt_name)).setText("周一");
        alias.findViewById(R.id.tv_right).performClick();
        assertTrue(TestServer.idleUntil(alias::isFinishing));
        assertEquals("周一", serverProfile().getString("name"));

        pc.pause().resume();
        assertTrue(TestServer.idleUntil(() -> text(person, R.id.pd_name).equals("周一")));

        // 我发给投资人的消息：他的消息列表里是我的新名字（服务器改了我的云信资料）
        com.netease.nimlib.sdk.NimServer.send("jl_u" + serverProfile().getIntValue("uid"),
                com.netease.nimlib.sdk.msg.MessageBuilder.createTextMessage("jl_u4", com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P, "你好"));
        MessageTest.login("13800000004");
        cn.jalrilix.android.activity.new_activity.MessagesActivity messages = Robolectric.buildActivity(cn.jalrilix.android.activity.new_activity.MessagesActivity.class).setup().get();
        MessageTest.idle();
        assertEquals("周一", MessageTest.text(MessageTest.row((RecyclerView) messages.findViewById(R.id.message_rcview), 0), R.id.tv_title));
    }

    @Test
    public void avatarFromCameraIsUploadedAndSaved() throws Exception {
        PersonDataActivity person = personData("13911110002").get();
        person.findViewById(R.id.ly_touxiang).performClick();
        Intent select = shadowOf(person).getNextStartedActivity();
        assertEquals(SelectPhotoActivity.class.getName(), select.getComponent().getClassName());
        shadowOf(person).receiveResult(select, Activity.RESULT_OK, takePhoto(select));

        assertTrue(TestServer.idleUntil(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast())));
        JSONObject p = serverProfile();
        assertTrue(p.getString("avatar").startsWith(TestServer.start().base() + "/files/up3_"));
        assertTrue(p.getString("avatar_hash").startsWith("Fq"));
        assertTrue(download(p.getString("avatar")).length > 8);
    }

    @Test
    public void sexIdentityCityAndCompanyEditorsSaveTheirField() throws Exception {
        ActivityController<PersonDataActivity> pc = personData("13911110003");
        PersonDataActivity person = pc.get();

        person.findViewById(R.id.ly_xingbie).performClick();
        Intent sexIntent = shadowOf(person).getNextStartedActivity();
        EditSexActivity sex = open(sexIntent, EditSexActivity.class);
        sex.findViewById(R.id.tv_woman).performClick();
        assertTrue(TestServer.idleUntil(sex::isFinishing));
        shadowOf(person).receiveResult(sexIntent, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        assertEquals("女", text(person, R.id.pd_sex));

        person.findViewById(R.id.ly_indenty).performClick();
        EditIdentityActivity identity = open(shadowOf(person).getNextStartedActivity(), EditIdentityActivity.class);
        RecyclerView list = identity.findViewById(R.id.my_recycle);
        assertTrue(TestServer.idleUntil(() -> list.getAdapter() != null));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_man).performClick();
        assertTrue(TestServer.idleUntil(identity::isFinishing));

        person.findViewById(R.id.ly_diqu).performClick();
        Intent cityIntent = shadowOf(person).getNextStartedActivity();
        ChooseCityActivity city = open(cityIntent, ChooseCityActivity.class);
        ListView provinces = city.findViewById(R.id.listview);
        assertTrue(TestServer.idleUntil(() -> provinces.getAdapter().getCount() == 3));
        provinces.performItemClick(null, 2, 0);
        Intent sonsIntent = shadowOf(city).getNextStartedActivity();
        ChooseCitySonsActivity sons = open(sonsIntent, ChooseCitySonsActivity.class);
        ((ListView) sons.findViewById(R.id.listview)).performItemClick(null, 1, 0);
        assertTrue(TestServer.idleUntil(sons::isFinishing));
        shadowOf(city).receiveResult(sonsIntent, shadowOf(sons).getResultCode(), shadowOf(sons).getResultIntent());
        assertTrue(city.isFinishing());
        assertEquals("苏州", shadowOf(city).getResultIntent().getStringExtra("city_2_name"));

        person.findViewById(R.id.ly_jigou).performClick();
        EditItemActivity com = open(shadowOf(person).getNextStartedActivity(), EditItemActivity.class);
        ((EditText) com.findViewById(R.id.edit_data)).setText("周氏资本");
        com.findViewById(R.id.tv_right).performClick();
        assertTrue(TestServer.idleUntil(com::isFinishing));

        JSONObject p = serverProfile();
        assertEquals(2, p.getIntValue("sex"));
        assertEquals("投资人", p.getString("identity"));
        assertEquals("周氏资本", p.getJSONObject("cert").getString("com"));
        pc.pause().resume();
        assertTrue(TestServer.idleUntil(() -> text(person, R.id.pd_diqu).equals("江苏 苏州")));
        assertEquals("投资人", text(person, R.id.pd_indenty));
        assertEquals("周氏资本", text(person, R.id.pd_jigou));
    }

    @Test
    public void badEmailIsRefusedAndWechatIsSaved() throws Exception {
        PersonDataActivity person = personData("13911110004").get();
        person.findViewById(R.id.ly_youjain).performClick();
        BindEmailActivity email = open(shadowOf(person).getNextStartedActivity(), BindEmailActivity.class);
        ((EditText) email.findViewById(R.id.edt_name)).setText("zhou.example.com");
        email.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入正确的邮箱地址!", ShadowToast.getTextOfLatestToast());
        assertTrue(!email.isFinishing());
        ((EditText) email.findViewById(R.id.edt_name)).setText("zhou@example.com");
        email.findViewById(R.id.tv_right).performClick();
        assertTrue(TestServer.idleUntil(email::isFinishing));

        person.findViewById(R.id.ly_weixin).performClick();
        BindWeichatActivity wechat = open(shadowOf(person).getNextStartedActivity(), BindWeichatActivity.class);
        ((EditText) wechat.findViewById(R.id.edt_name)).setText("zhou_wx");
        wechat.findViewById(R.id.tv_right).performClick();
        assertTrue(TestServer.idleUntil(wechat::isFinishing));

        JSONObject p = serverProfile();
        assertEquals("zhou@example.com", p.getString("email"));
        assertEquals("zhou_wx", p.getString("wechat"));
    }

    @Test
    public void phoneChangeNeedsTheCodeSentToTheNewNumberThenLogsOut() throws Exception {
        login("13911110005");
        String token = ShareUtils.getTokenValue();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.ly_number).performClick();
        EditEmailActivity router = open(shadowOf(setting).getNextStartedActivity(), EditEmailActivity.class);
        assertEquals("13911110005", text(router, R.id.tv_email));
        router.findViewById(R.id.btn_change_email).performClick();
        EditNumberActivity number = open(shadowOf(router).getNextStartedActivity(), EditNumberActivity.class);

        ((EditText) number.findViewById(R.id.edt_number)).setText("13911110015");
        number.findViewById(R.id.btn_send).performClick();
        assertTrue(TestServer.idleUntil(() -> TestServer.start().lastSmsCode("13911110015") != null));
        String code = TestServer.start().lastSmsCode("13911110015");
        ((EditText) number.findViewById(R.id.edt_sms)).setText(code.equals("111111") ? "222222" : "111111");
        ((EditText) number.findViewById(R.id.edt_password)).setText("654321");
        number.findViewById(R.id.btn_commit).performClick();
        assertTrue(TestServer.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!number.isFinishing());
        assertEquals("13911110005", serverProfile(token).getString("phone"));

        ((EditText) number.findViewById(R.id.edt_sms)).setText(code);
        number.findViewById(R.id.btn_commit).performClick();
        assertTrue(TestServer.idleUntil(number::isFinishing));
        assertEquals(LoginActivity.class.getName(), shadowOf(number).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", ShareUtils.getTokenValue());
        assertEquals("13911110015", serverProfile(token).getString("phone"));
    }

    @Test
    public void loggedOutMeTabSendsToLogin() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.radio_me).performClick();
        assertEquals("点击登录注册", text(main, R.id.text_my_name));
        main.findViewById(R.id.ly_my_head).performClick();
        assertEquals(DynamicLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
