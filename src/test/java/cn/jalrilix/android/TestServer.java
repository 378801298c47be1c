package cn.jalrilix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import cn.jalrilix.android.activity.EntrepreneurActivity.DynamicLoginActivity;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once, on a free port, and points the app's server setting at it; the tests' shared steps. */
public final class TestServer {

    /**
     * One server for the whole test JVM, shared by every test class.
     */
    private static BackendServer server;

    private TestServer() {
    }

    /** Call from @BeforeClass: before the App (and UrlUtils) is created. */
    public static synchronized BackendServer start() {
        // synchronized with the null check starts the server at most once; later calls return it.
        // Port 0 lets the system choose a free port.
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("jalrilix.server", server.base());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), at most 20 s. */
    public static boolean idleUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time because answers come from network threads in real time,
        // not in looper time.
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // Gives those threads 20 ms before the looper is idled again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Being interrupted counts as the condition not holding.
                return false;
            }
        }
        return false;
    }

    /** A request straight to the stand-in (a form, or JSON when the body is one), to set up or see what it holds. */
    static String http(String method, String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(start().base() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("token", token);
        if (body != null) {
            c.setDoOutput(true);
            // A body starting with "{" is sent as JSON; any other body is sent as a form.
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For status 400 and above the body is read from the error stream. getInputStream would
        // throw there instead of returning the answer.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The data of an answer that succeeded. */
    static JSONObject data(String json) {
        JSONObject o = JSONObject.parseObject(json);
        // The whole answer is the failure message, so a wrong code shows what the server said.
        assertEquals(json, 1000, o.getIntValue("code"));
        return o.getJSONObject("data");
    }

    /** SMS code login (a new phone registers), saved as DynamicLoginActivity saves it, IM included; returns the token. */
    static String login(String phone) throws Exception {
        // A "reg" code is requested first, so lastSmsCode has a code even for a phone the server
        // has not seen.
        http("POST", "/v1/sms/login", null, "sms_type=reg&phone=" + phone);
        JSONObject data = data(http("POST", "/v1/user/login-sms", null, "phone=" + phone + "&code=" + start().lastSmsCode(phone)));
        JSONObject user = data.getJSONObject("user");
        JSONObject im = data.getJSONObject("cloud_message_information");
        App app = App.getInstance();
        ShareUtils.setUidValue(app, user.getIntValue("uid"));
        ShareUtils.setTokenValue(user.getString("token"));
        ShareUtils.setValue(app, "login_account", phone);
        ShareUtils.setAccountInfo(app, GsonUtils.fromJson(user.getString("profile"), AccountInfoBean.class));
        ShareUtils.setValue(app, "LoginInfo_Account", im.getString("accid"));
        ShareUtils.setValue(app, "LoginInfo_Token", im.getString("token"));
        // IM login comes last, after its account and token are stored.
        NIMClient.getService(AuthService.class).login(new LoginInfo(im.getString("accid"), im.getString("token")));
        return user.getString("token");
    }

    /** Clicks the send-code button and waits until the server has made a code and the button counts down. */
    static String requestCode(Activity a, int button, String phone) {
        click(a, button);
        TextView countdown = (TextView) a.findViewById(button);
        // A label ending in "s后重新获取" means the server answered and the countdown began.
        assertTrue(idleUntil(() -> countdown.getText().toString().endsWith("s后重新获取")));
        return start().lastSmsCode(phone);
    }

    /** Logs the phone in through the app's own SMS code login screen (as BaseActivity.isLogin() opens it). */
    static DynamicLoginActivity loginBySms(String phone) {
        DynamicLoginActivity login = Robolectric.buildActivity(DynamicLoginActivity.class, new Intent()).setup().get();
        type(login, R.id.edit_phonenumber, phone);
        type(login, R.id.edit_yanzheng, requestCode(login, R.id.btn_verification, phone));
        click(login, R.id.btn_d_login);
        // The login screen closes only on success.
        assertTrue(idleUntil(login::isFinishing));
        return login;
    }

    /** The URLs of the app's requests whose answers were delivered (Volley ends a request after delivering it on the main thread). */
    static final List<String> finished = new CopyOnWriteArrayList<>();

    /**
     * Clears earlier counts, then listens. A second call on the same queue adds a second listener
     * and doubles every count.
     */
    static void countRequests() {
        finished.clear();
        App.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) finished.add(request.getUrl());
        });
    }

    static int finished(String path) {
        int n = 0;
        // Matching is by substring, so a path also counts longer URLs that contain it.
        for (String url : finished) if (url.contains(path)) n++;
        return n;
    }

    /** The screen this one started next: it must be the given one. */
    static Intent next(Activity a, Class<?> screen) {
        // getNextStartedActivity removes the intent, so each started screen can be taken only
        // once.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started from " + a.getClass().getSimpleName(), i);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The first of the screens this one started that is the given one (others skipped), or null. */
    static Intent started(Activity a, Class<?> screen) {
        // Takes and drops non-matching intents on the way; null once none are left.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            // Intents with no component are skipped.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        return null;
    }

    /** Opens the screen as started by that intent (an intent that names a screen must name this one). */
    static <T extends Activity> T open(Intent started, Class<T> screen) {
        // An intent with no component, such as one a test built, may open any screen.
        if (started.getComponent() != null) assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Opens the screen this one started next. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        return open(next(from, screen), screen);
    }

    /** Fails unless a user can see the view: shown, enabled and not 0 px wide or high on the laid-out screen. */
    static View shown(View v) {
        // Idles first so pending layout and posted changes apply before sizes are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("not shown or 0 px: " + v, v.isShown() && v.isEnabled() && v.getWidth() > 0 && v.getHeight() > 0);
        return v;
    }

    /** The only way a test taps a view: as a user can, see shown(). */
    static boolean click(View v) {
        return shown(v).performClick();
    }

    static boolean click(Activity a, int id) {
        return click(a.findViewById(id));
    }

    /** Taps the shown view whose text holds this text. */
    static boolean clickText(View v, String text) {
        View found = find(v, text);
        assertNotNull("no " + text, found);
        return click(found);
    }

    /** Taps the row at that position of a list, once it is loaded. */
    static void clickRow(Activity a, int listId, int position) {
        ListView list = (ListView) a.findViewById(listId);
        // position is an adapter position; the child index subtracts the first visible one.
        // Example: first visible 3, position 5, so child 2, and the wait needs at least 3
        // children.
        assertTrue(idleUntil(() -> list.getChildCount() > position - list.getFirstVisiblePosition()));
        View row = shown(list.getChildAt(position - list.getFirstVisiblePosition()));
        // Calls the list's item listener as a tap on that row would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The shown text view under v whose text holds this text. */
    static View find(View v, String text) {
        // Depth-first, first match in child order. "contains" lets a shorter text match a longer
        // label.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
