package cn.jalrilix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.microquation.linkedme.android.util.LinkProperties;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import cn.jalrilix.android.activity.ArticleInfoActivity;
import cn.jalrilix.android.activity.ShareActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.BuyMemberActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.DynamicLoginActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity;
import cn.jalrilix.android.activity.new_activity.MiddleActivity;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.UrlUtils;

import static cn.jalrilix.android.ArticleTest.login;
import static cn.jalrilix.android.ArticleTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    static WebActivity web(String myurl, String url) {
        Intent intent = new Intent(App.getInstance(), WebActivity.class);
        intent.putExtra("myurl", myurl);
        if (url != null) intent.putExtra("url", url);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    static android.webkit.WebView page(WebActivity web) {
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.webView)).getView();
    }

    /** 页面里的脚本调用 jalrilix_call_android.name(args) */
    static void js(WebActivity web, String name, Object... args) throws Exception {
        Object bridge = shadowOf(page(web)).getJavascriptInterface("jalrilix_call_android");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Activity middle(String... params) {
        LinkProperties link = new LinkProperties();
        for (int i = 0; i + 1 < params.length; i += 2) link.addControlParameter(params[i], params[i + 1]);
        Intent intent = new Intent(App.getInstance(), MiddleActivity.class);
        intent.putExtra("lmLinkProperties", link);
        return Robolectric.buildActivity(MiddleActivity.class, intent).setup().get();
    }

    // ---------------- J24 网页 ----------------

    @Test
    public void webPageLoadsWithTheLoginCookieAndSharesItsLink() throws Exception {
        String token = login("13900002401").getString("token");
        Intent intent = new Intent(App.getInstance(), WebActivity.class);
        intent.putExtra("myurl", UrlUtils.VIPINTRO);
        intent.putExtra("url", UrlUtils.VIPINTRO);
        org.robolectric.android.controller.ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).create();
        WebActivity web = controller.get();
        assertEquals(UrlUtils.VIPINTRO, shadowOf(page(web)).getLastLoadedUrl());
        controller.start().postCreate(null).resume().visible();
        String host = android.net.Uri.parse(UrlUtils.VIPINTRO).getHost();
        assertTrue(String.valueOf(android.webkit.CookieManager.getInstance().getCookie(host)).contains("token=" + token));

        View share = web.findViewById(R.id.imv_right);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        assertEquals(UrlUtils.VIPINTRO, next(web, ShareActivity.class).getStringExtra("url"));
    }

    @Test
    public void pageScriptSetsTheShareAndClosesThePage() throws Exception {
        WebActivity web = web(UrlUtils.ABOUT, null);
        View share = web.findViewById(R.id.imv_right);
        assertEquals(View.GONE, share.getVisibility());

        js(web, "setDate", "关于我们", "铅笔道", "", UrlUtils.ABOUT);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent sheet = next(web, ShareActivity.class);
        assertEquals("关于我们", sheet.getStringExtra("title"));
        assertEquals(UrlUtils.ABOUT, sheet.getStringExtra("url"));

        js(web, "popBack");
        assertTrue(web.isFinishing());
    }

    @Test
    public void buyVipFromAPageNeedsLoginThenOpensMembership() throws Exception {
        WebActivity web = web(UrlUtils.VIPINTRO, null);
        js(web, "buyVip");
        next(web, DynamicLoginActivity.class);

        login("13900002403");
        WebActivity again = web(UrlUtils.VIPINTRO, null);
        js(again, "buyVip");
        assertTrue(TestServer.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null));
        next(again, BuyMemberActivity.class);
    }

    // ---------------- J24 LinkedME 深度链接 ----------------

    @Test
    public void articleLinkOpensTheArticle() {
        Activity link = middle("page", "article_detail", "params", "id=101");
        Intent open = next(link, ArticleInfoActivity.class);
        assertEquals("101", open.getStringExtra("ID"));
        assertTrue(link.isFinishing());
    }

    @Test
    public void projectLinkNeedsLoginFirst() throws Exception {
        Activity link = middle("page", "project_detail", "params", "201");
        assertEquals(UrlUtils.PROJECT_DETAL + "201", next(link, DynamicLoginActivity.class).getStringExtra("url"));

        login("13900002405");
        Activity again = middle("page", "project_detail", "params", "201");
        assertEquals(UrlUtils.PROJECT_DETAL + "201", next(again, ProjectDetailActivity.class).getStringExtra("myurl"));
    }
}
