package cn.jalrilix.android;

import android.app.Activity;
import android.app.Application;
import android.content.pm.Signature;
import android.util.Base64;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jalrilix.android.activity.EditAliasActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.DynamicLoginActivity;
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

    /** 真机上的环境：已签名的安装包（Main2Activity 读签名）、http.agent（VolleyRequestUtil 拼 User-Agent） */
    @Before
    public void device() {
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Robolectric)");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(Base64.decode(CERTIFICATE, Base64.DEFAULT))};
    }

    private static final String CERTIFICATE = "MIICDzCCAXigAwIBAgIJAJKE1Pa7MdwHMA0GCSqGSIb3DQEBCwUAMDcxCzAJBgNVBAYTAlVTMRAwDgYDVQQKEwdBbmRyb2lkMRYwFAYDVQQDEw1BbmRyb2lkIERlYnVnMCAXDTI2MTIxMTAyMTIxMloYDzIxMjYxMTE3MDIxMjEyWjA3MQswCQYDVQQGEwJVUzEQMA4GA1UEChMHQW5kcm9pZDEWMBQGA1UEAxMNQW5kcm9pZCBEZWJ1ZzCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAkcEdWOpKdIryLrendAaZq2ynJ8lhtL1R5kxVZWlsu3OuMvWS5FrPmLqtAb5V20626jqdaRHA4AScN7U08DZGs7HNnM9Q2enbYNbBV+GkO21ZdTOLhRdzaEhV2VOzgLlFGxZxzpz+/QxQY0Ygy9OWY44hbYNKxvVaPwjuu/U76WECAwEAAaMhMB8wHQYDVR0OBBYEFKvbeUt7tQ4I42AyrrMI9eg0R5kSMA0GCSqGSIb3DQEBCwUAA4GBAE/DKNNAoPZdE1VFQMV2rf7Z661xoksEJ/yUgKfKe90tdlRKz0nHbHxmHM6FEECisW9ovW3JMEWmaZJK7QUh3rso0o3m798Bq2GwHYnEdd+vglailJAgalLGRjbODYoOVfnQXLPBkxBJ1MQsvqxUFwjCKaJDUMBouvK8u2dOiyQD";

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
    }
}
