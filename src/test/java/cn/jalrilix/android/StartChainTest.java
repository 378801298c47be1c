package cn.jalrilix.android;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.jalrilix.android.activity.StartPageActivity;
import cn.jalrilix.android.activity.new_activity.Main2Activity;
import cn.jalrilix.android.fragment.New_HomepageFragment;
import cn.jalrilix.android.fragment.Page3Fragment;
import cn.jalrilix.android.mvp.services.DownAdService;
import cn.jalrilix.android.mvp.view.SplashActivity;
import cn.jalrilix.android.mvp.view.SplashNewActivity;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.ShareUtils;

import static cn.jalrilix.android.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First start (consent, ad splash, guide, main screen) and the second start that skips consent and guide. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static Intent afterSplash(Intent toSplash) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Taps the link that covers this text, as a finger does on the laid-out line. */
    private static void tapLink(TextView view, String link) throws Exception {
        android.text.Layout layout = view.getLayout();
        int offset = view.getText().toString().indexOf(link) + 1;
        int line = layout.getLineForOffset(offset);
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 2;
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page the screen loads, fetched from the server and handed to the WebView's clients as its engine would hand it. */
    private static void loadPage(WebActivity web) throws Exception {
        android.webkit.WebView page = WebTest.page(web);
        String url = web.getIntent().getStringExtra("myurl");
        String html = http("GET", url.substring(TestServer.start().base().length()), null, null);
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, html.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // 文字按真实字体排版，链接才在它所在的位置
    public void firstStartLeadsThroughConsentSplashAndGuideToTheTabs() throws Exception {
        SplashNewActivity splashNew = Robolectric.buildActivity(SplashNewActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        tapLink((TextView) shown(consent.findViewById(R.id.text_shuoming)), "《服务协议》");
        WebActivity agreement = open(splashNew, WebActivity.class);
        loadPage(agreement);
        assertEquals("用户服务协议", text(agreement, R.id.tv_theme));
        tapLink((TextView) shown(consent.findViewById(R.id.text_shuoming)), "《隐私政策》");
        WebActivity terms = open(splashNew, WebActivity.class);
        loadPage(terms);
        assertEquals("隐私政策", text(terms, R.id.tv_theme));
        assertEquals(View.GONE, terms.findViewById(R.id.no_wangluo).getVisibility());
        click(consent.findViewById(R.id.positiveButton));
        Intent toSplash = next(splashNew, SplashActivity.class);

        Intent toGuide = afterSplash(toSplash);
        assertEquals(StartPageActivity.class.getName(), toGuide.getComponent().getClassName());
        StartPageActivity guide = Robolectric.buildActivity(StartPageActivity.class, toGuide).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        click(guide, R.id.button_next);
        click(guide, R.id.button_next);
        assertEquals(2, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : guide.getSupportFragmentManager().getFragments()) {
            if (page instanceof Page3Fragment) {
                click(page.getView().findViewById(R.id.imv_start_app));
            }
        }
        Main2Activity main = open(guide, Main2Activity.class);
        assertEquals(4, ((RadioGroup) main.findViewById(R.id.main_radiogroup)).getChildCount());
        int tabs = 0;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab.getClass().getName().startsWith("cn.jalrilix")) {
                assertEquals(tab instanceof New_HomepageFragment, tab.isVisible());
                tabs++;
            }
        }
        assertEquals(4, tabs);
        MessageTest.idleFor(2000); // 我的项目 tab 未登录的请求答 -1：不提示
        assertNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // the second start: no consent dialog, no guide
        SplashNewActivity again = Robolectric.buildActivity(SplashNewActivity.class).setup().get();
        Intent toSplashAgain = next(again, SplashActivity.class);
        assertEquals(Main2Activity.class.getName(), afterSplash(toSplashAgain).getComponent().getClassName());
    }

    @Test
    public void adsDownloadedInTheBackgroundShowOnTheNextSplash() {
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.checkActivities(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent service = app.getNextStartedService();
        assertEquals(DownAdService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(DownAdService.class, service).create().handleIntent();
        assertTrue(idleUntil(() -> app.peekNextStartedActivity() != null));
        app.checkActivities(false); // 系统的权限对话框不在本应用清单里
        // 存储权限提示（AndPermission 的 PermissionActivity），点允许
        android.app.Activity prompt = Robolectric.buildActivity(com.yanzhenjie.permission.PermissionActivity.class, app.getNextStartedActivity()).setup().get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(prompt).getLastRequestedPermission();
        app.grantPermissions(asked.requestedPermissions);
        prompt.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(idleUntil(() -> ShareUtils.getAds().size() > 0 && ShareUtils.getAds().get(0).getLocal_path() != null));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView ad = splash.findViewById(R.id.img_ad);
        TextView skip = splash.findViewById(R.id.tv_start_skip_count);
        assertNotNull(ad.getDrawable());
        assertTrue(skip.getText().toString().startsWith("跳过"));
        click(skip);
        next(splash, Main2Activity.class);
    }

    @Test
    public void decliningConsentClosesTheApp() {
        SplashNewActivity splashNew = Robolectric.buildActivity(SplashNewActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton));
        assertTrue(splashNew.isFinishing());
        assertNull(shadowOf(splashNew).getNextStartedActivity());
        assertFalse(splashNew.getSharedPreferences("splash_data", 0).getBoolean("isNotFirst", false));
    }
}
