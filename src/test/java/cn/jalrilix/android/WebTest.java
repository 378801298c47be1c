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
import cn.jalrilix.android.activity.new_activity.MiddleActivity;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.UrlUtils;

import static cn.jalrilix.android.TestServer.*;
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

    // ---------------- 网页 ----------------

    @Test
    public void webPageLoadsWithTheLoginCookieAndSharesItsLink() throws Exception {
        String token = login("13900002401");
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
        click(share);
        assertEquals(UrlUtils.VIPINTRO, next(web, ShareActivity.class).getStringExtra("url"));

        // 项目的公司官网（ProjectDetailActivity 这样打开）：别的网站拿不到登录 cookie
        Robolectric.buildActivity(WebActivity.class, new Intent(App.getInstance(), WebActivity.class).putExtra("myurl", "https://xiaoming.example")).setup();
        assertFalse(String.valueOf(android.webkit.CookieManager.getInstance().getCookie("xiaoming.example")).contains(token));
    }

    @Test
    public void pageScriptSetsTheShareAndClosesThePage() throws Exception {
        WebActivity web = web(UrlUtils.ABOUT, null);
        View share = web.findViewById(R.id.imv_right);
        assertEquals(View.GONE, share.getVisibility());

        js(web, "setDate", "关于我们", "铅笔道", "", UrlUtils.ABOUT);
        assertEquals(View.VISIBLE, share.getVisibility());
        click(share);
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
        assertTrue(idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null));
        Activity buy = Robolectric.buildActivity(BuyMemberActivity.class, next(again, BuyMemberActivity.class)).setup().get();
        assertEquals(View.VISIBLE, buy.findViewById(R.id.li_no_cert).getVisibility()); // 未认证：先认证
    }

    // ---------------- LinkedME 深度链接 ----------------

    @Test
    public void articleLinkOpensTheArticle() {
        Activity link = middle("page", "article_detail", "params", "id=101");
        Intent open = next(link, ArticleInfoActivity.class);
        assertEquals("101", open.getStringExtra("ID"));
        assertTrue(link.isFinishing());
    }

    // ---------------- 微信消息 ----------------

    /** 微信把一条带 messageExt 的消息交给应用：经 SDK 的通道发来的 Intent 启动 WXEntryActivity */
    static Activity fromWeChat(String messageExt) {
        com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX.Req req = new com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX.Req();
        req.message = new com.tencent.mm.opensdk.modelmsg.WXMediaMessage();
        req.message.messageExt = messageExt;
        android.os.Bundle bundle = new android.os.Bundle();
        req.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = App.getInstance().getPackageName();
        args.targetClassName = cn.jalrilix.android.wxapi.WXEntryActivity.class.getName();
        args.content = "weixin://showmessage";
        args.bundle = bundle;
        assertTrue(com.tencent.mm.opensdk.channel.MMessageActV2.send(App.getInstance(), args));
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        return Robolectric.buildActivity(cn.jalrilix.android.wxapi.WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void weChatMessageOpensTheScreenItNames() {
        Activity entry = fromWeChat("{\"page\":\"article_detail\",\"params\":\"{\\\"article_id\\\":\\\"101\\\"}\"}");
        Intent main = next(entry, cn.jalrilix.android.activity.new_activity.Main2Activity.class);
        assertEquals("article_detail", main.getStringExtra("page"));
        assertEquals("101", main.getStringExtra("article_id"));
        assertTrue(entry.isFinishing());
        // Main2Activity 打开文章；没带标题，文章页自己取标题用于分享
        Activity home = Robolectric.buildActivity(cn.jalrilix.android.activity.new_activity.Main2Activity.class, main).setup().get();
        Intent open = started(home, ArticleInfoActivity.class);
        assertEquals("101", open.getStringExtra("ID"));
        ArticleInfoActivity art = Robolectric.buildActivity(ArticleInfoActivity.class, open).setup().get();
        assertTrue(idleUntil(() -> ArticleTest.texts(art).contains("智能客服公司“晓问”完成千万元A轮融资")));
        assertTrue(idleUntil(() -> {
            click(art, R.id.ly_share);
            return "智能客服公司“晓问”完成千万元A轮融资".equals(next(art, ShareActivity.class).getStringExtra("title"));
        }));

        Activity report = fromWeChat("{\"page\":\"my_project_report\",\"params\":\"{\\\"project_id\\\":\\\"201\\\"}\"}");
        assertEquals(UrlUtils.PROJECT_TO_REPORT + "/201", next(report, WebActivity.class).getStringExtra("myurl"));
    }
}
