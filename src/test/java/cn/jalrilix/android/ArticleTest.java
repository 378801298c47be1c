package cn.jalrilix.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.jalrilix.android.activity.ArticleInfoActivity;
import cn.jalrilix.android.activity.ShareActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.DynamicLoginActivity;
import cn.jalrilix.android.activity.new_activity.Main2Activity;
import cn.jalrilix.android.activity.new_activity.NewCollectActivity;
import cn.jalrilix.android.activity.new_activity.NewCommentActivity;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h2400dp")
public class ArticleTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    static String http(String method, String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start().base() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("token", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** 新手机号验证码登录（即注册），再像 DynamicLoginActivity 登录成功时一样写入 ShareUtils */
    static JSONObject login(String phone) throws Exception {
        http("POST", "/v1/sms/login", null, "sms_type=reg&phone=" + phone);
        String body = http("POST", "/v1/user/login-sms", null, "phone=" + phone + "&code=" + TestServer.start().lastSmsCode(phone));
        JSONObject juser = JSON.parseObject(body).getJSONObject("data").getJSONObject("user");
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        ShareUtils.setUidValue(ctx, juser.getIntValue("uid"));
        ShareUtils.setTokenValue(juser.getString("token"));
        ShareUtils.setValue(ctx, "login_account", phone);
        ShareUtils.setAccountInfo(ctx, GsonUtils.fromJson(juser.getString("profile"), AccountInfoBean.class));
        return juser;
    }

    static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        texts(v, out);
        return out;
    }

    static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** 列表里标题为 title 的那一行 */
    static View titleIn(View v, String title) {
        if (v == null) return null;
        if (v.getId() == R.id.tv_titl && ((TextView) v).getText().toString().equals(title)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = titleIn(((ViewGroup) v).getChildAt(i), title);
            if (f != null) return f;
        }
        return null;
    }

    /** 已交付回答的请求地址（Volley 在主线程交付回答后才算结束） */
    static final List<String> finished = new java.util.concurrent.CopyOnWriteArrayList<>();

    static void countRequests() {
        finished.clear();
        App.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED) finished.add(request.getUrl());
        });
    }

    static int finished(String path) {
        int n = 0;
        for (String url : finished) if (url.contains(path)) n++;
        return n;
    }

    static ArticleInfoActivity article(String id) {
        Intent intent = new Intent(App.getInstance(), ArticleInfoActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("way", "文章列表");
        ArticleInfoActivity art = Robolectric.buildActivity(ArticleInfoActivity.class, intent).setup().get();
        assertTrue(TestServer.idleUntil(() -> texts(art).toString().contains("阅读需要")));
        return art;
    }

    static Intent next(Activity a, Class<?> cls) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    // ---------------- J6 读文章 ----------------

    @Test
    public void feedOpensAnArticleWithItsBodyAndAuthor() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.recyclerview);
        assertTrue(TestServer.idleUntil(() -> titleIn(feed, "智能客服公司“晓问”完成千万元A轮融资") != null));
        // 每个分类一页：“科技”页只有科技文章
        ViewPager pages = (ViewPager) main.findViewById(R.id.vp_home);
        assertEquals("科技", pages.getAdapter().getPageTitle(2));
        pages.setCurrentItem(2);
        android.support.v4.app.FragmentManager home = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof cn.jalrilix.android.fragment.New_HomepageFragment) home = f.getChildFragmentManager();
        }
        android.support.v4.app.FragmentManager tabs = home;
        assertTrue(TestServer.idleUntil(() -> tabs.findFragmentByTag("android:switcher:" + R.id.vp_home + ":2") != null
                && titleIn(tabs.findFragmentByTag("android:switcher:" + R.id.vp_home + ":2").getView(), "机器视觉质检：“明眸智造”让工厂少漏检") != null));
        assertNull(titleIn(tabs.findFragmentByTag("android:switcher:" + R.id.vp_home + ":2").getView(), "智能客服公司“晓问”完成千万元A轮融资"));
        View row = titleIn(feed, "智能客服公司“晓问”完成千万元A轮融资");
        while (row.getParent() != feed) row = (View) row.getParent();
        row.performClick();
        Intent open = next(main, ArticleInfoActivity.class);
        assertEquals("101", open.getStringExtra("ID"));

        ArticleInfoActivity art = Robolectric.buildActivity(ArticleInfoActivity.class, open).setup().get();
        assertTrue(TestServer.idleUntil(() -> texts(art).contains("文章约620字，阅读需要2分钟")));
        List<String> shown = texts(art);
        assertTrue(shown.toString(), shown.contains("智能客服公司“晓问”完成千万元A轮融资") && shown.contains("李记者") && shown.contains("晓问科技"));
        android.webkit.WebView body = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) art.findViewById(R.id.web_content)).getView();
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("由红杉资本领投"));
        assertTrue(((TextView) art.findViewById(R.id.tv_createtime)).getText().length() > 0);
        assertEquals(View.GONE, art.findViewById(R.id.btn_connercc).getVisibility());
        // 相关文章：同一分类的 104
        assertTrue(shown.contains("2019年一季度早期投资观察"));

        // 记者（不是专栏作者）的页面是 AuthorInfoActivity，列出他的文章
        art.findViewById(R.id.tv_author_name).performClick();
        Intent author = next(art, cn.jalrilix.android.activity.AuthorInfoActivity.class);
        Activity authorPage = Robolectric.buildActivity(cn.jalrilix.android.activity.AuthorInfoActivity.class, author).setup().get();
        assertTrue(TestServer.idleUntil(() -> texts(authorPage).contains("机器视觉质检：“明眸智造”让工厂少漏检")));

        // 正文里点图片：页面把全文交给 showSource，再 openImage
        Object bridge = shadowOf(body).getJavascriptInterface("jalrilix_call_android");
        String img = TestServer.start().base() + "/files/focus101.png";
        try {
            java.lang.reflect.Method showSource = bridge.getClass().getMethod("showSource", String.class);
            java.lang.reflect.Method openImage = bridge.getClass().getMethod("openImage", String.class);
            showSource.setAccessible(true);
            openImage.setAccessible(true);
            showSource.invoke(bridge, shadowOf(body).getLastLoadDataWithBaseURL().data);
            openImage.invoke(bridge, img);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent viewer = next(art, cn.jalrilix.android.activity.ShowImageFromWebActivity.class);
        assertEquals(img, viewer.getStringExtra("image"));
        assertEquals(java.util.Collections.singletonList(img), viewer.getStringArrayListExtra("url_all"));
        Robolectric.buildActivity(cn.jalrilix.android.activity.ShowImageFromWebActivity.class, viewer).setup();
    }

    @Test
    public void articleImageIsSavedToTheCameraFolder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String img = TestServer.start().base() + "/files/focus101.png";
        Intent intent = new Intent(App.getInstance(), cn.jalrilix.android.activity.ShowImageFromWebActivity.class);
        intent.putStringArrayListExtra("url_all", new ArrayList<>(java.util.Arrays.asList(img, TestServer.start().base() + "/files/focus102.png")));
        intent.putExtra("image", img);
        Activity viewer = Robolectric.buildActivity(cn.jalrilix.android.activity.ShowImageFromWebActivity.class, intent).setup().get();
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.tv_image_index)).getText().toString());
        android.widget.ImageView photo = (android.widget.ImageView) viewer.findViewById(R.id.pv_show_image);
        assertTrue(TestServer.idleUntil(() -> photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
        viewer.findViewById(R.id.btn_save).performClick();
        assertTrue(TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null
                && "保存成功".equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_notice)).getText().toString())));
        java.io.File[] saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }

    @Test
    public void columnistsArticleLeadsToTheWriterPage() {
        ArticleInfoActivity art = article("103");
        art.findViewById(R.id.imv_anthor_icon).performClick();
        Intent writer = next(art, cn.jalrilix.android.activity.WriterActivity.class);
        Activity page = Robolectric.buildActivity(cn.jalrilix.android.activity.WriterActivity.class, writer).setup().get();
        assertTrue(TestServer.idleUntil(() -> texts(page).contains("新茶饮的下一站：社区小店")));
        assertTrue(texts(page).toString(), texts(page).contains("王专栏"));
        assertTrue(texts(page).toString(), texts(page).contains("微信：wang_col"));
    }

    @Test
    public void unknownArticleShowsTheServersMessage() {
        Intent intent = new Intent(App.getInstance(), ArticleInfoActivity.class);
        intent.putExtra("ID", "999");
        Robolectric.buildActivity(ArticleInfoActivity.class, intent).setup();
        assertTrue(TestServer.idleUntil(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void projectNewsOpenInTheWebPage() {
        Intent intent = new Intent(App.getInstance(), cn.jalrilix.android.activity.new_activity.RelativeNewsActivity.class);
        intent.putExtra("open_id", "201");
        Activity news = Robolectric.buildActivity(cn.jalrilix.android.activity.new_activity.RelativeNewsActivity.class, intent).setup().get();
        assertTrue(TestServer.idleUntil(() -> texts(news).contains("晓问科技获红杉资本领投A轮")));
        assertFalse(texts(news).contains("明眸智造进入汽车零部件工厂"));
        View row = titleIn(news.getWindow().getDecorView(), "晓问科技获红杉资本领投A轮");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        assertEquals(TestServer.start().base() + "/m/jalrilix-newsapp/articles/detail/p/101",
                next(news, cn.jalrilix.android.mywebview.WebActivity.class).getStringExtra("myurl"));
    }

    // ---------------- J7 评论 ----------------

    static String comments(String articleId) throws Exception {
        return http("GET", "/v1/comment?article_id=" + articleId + "&page_size=50&page=0", null, null);
    }

    /** 评论列表里正文为 content 的那一行 */
    static View commentRow(View list, String content) {
        View text = find(list, content);
        if (text == null) return null;
        while (text.getParent() != list) text = (View) text.getParent();
        return text;
    }

    static NewCommentActivity commentsOf(ArticleInfoActivity art) {
        art.findViewById(R.id.ly_comment).performClick();
        Intent open = next(art, NewCommentActivity.class);
        NewCommentActivity page = Robolectric.buildActivity(NewCommentActivity.class, open).setup().get();
        assertTrue(TestServer.idleUntil(() -> finished("/v1/comment?") > 0));
        return page;
    }

    static void send(NewCommentActivity page, String content) {
        page.findViewById(R.id.rel_dianji).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.bottom_li_comment).getVisibility());
        ((android.widget.EditText) page.findViewById(R.id.edt_content)).setText(content);
        page.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void commentLikeAndDeleteOnAnArticle() throws Exception {
        login("13900000701");
        countRequests();
        NewCommentActivity page = commentsOf(article("102"));
        View list = page.findViewById(R.id.listview11111);
        send(page, "视觉质检这个方向很实在");
        assertTrue(TestServer.idleUntil(() -> commentRow(list, "视觉质检这个方向很实在") != null));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(comments("102").contains("视觉质检这个方向很实在"));

        // 赞
        TextView praise = (TextView) commentRow(list, "视觉质检这个方向很实在").findViewById(R.id.tv_praise);
        assertEquals("0", praise.getText().toString());
        praise.performClick();
        assertTrue(TestServer.idleUntil(() -> "1".equals(((TextView) commentRow(list, "视觉质检这个方向很实在").findViewById(R.id.tv_praise)).getText().toString())));
        assertTrue(comments("102").contains("\"approval_count\":1"));

        // 点评论正文 → 复制/删除 → 删除
        commentRow(list, "视觉质检这个方向很实在").findViewById(R.id.tv_content).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_delete).performClick();
        assertTrue(TestServer.idleUntil(() -> !comments0("102").contains("视觉质检这个方向很实在")));
        assertTrue(TestServer.idleUntil(() -> commentRow(list, "视觉质检这个方向很实在") == null));
    }

    static String comments0(String id) {
        try {
            return comments(id);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void emptyCommentIsNotSentAndOwnCommentCannotBeAnswered() throws Exception {
        login("13900000702");
        countRequests();
        NewCommentActivity page = commentsOf(article("104"));
        send(page, "");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(comments("104").contains("\"uid\":" + ShareUtils.getUidValue(page)));

        send(page, "一季度数据不错");
        View list = page.findViewById(R.id.listview11111);
        assertTrue(TestServer.idleUntil(() -> commentRow(list, "一季度数据不错") != null));
        commentRow(list, "一季度数据不错").findViewById(R.id.tv_reply).performClick();
        assertEquals("不能回复自己的评论", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyNamesTheCommentAnswered() throws Exception {
        login("13900000703");
        countRequests();
        NewCommentActivity page = commentsOf(article("101"));
        View list = page.findViewById(R.id.listview11111);
        assertTrue(TestServer.idleUntil(() -> commentRow(list, "团队很扎实，值得关注。") != null));
        commentRow(list, "团队很扎实，值得关注。").findViewById(R.id.tv_reply).performClick();
        android.widget.EditText edit = (android.widget.EditText) page.findViewById(R.id.edt_content);
        assertEquals("回复赵投资", edit.getHint().toString());
        edit.setText("同意");
        page.findViewById(R.id.btn_send).performClick();
        assertTrue(TestServer.idleUntil(() -> commentRow(list, "同意") != null));
        assertEquals("赵投资", ((TextView) commentRow(list, "同意").findViewById(R.id.tv_reply_user)).getText().toString());
    }

    @Test
    public void loggedOutCommentAndStarSendToLogin() {
        ArticleInfoActivity art = article("102");
        art.findViewById(R.id.ly_comment).performClick();
        next(art, DynamicLoginActivity.class);
        art.findViewById(R.id.ly_collect).performClick();
        next(art, DynamicLoginActivity.class);
        assertFalse(art.findViewById(R.id.ly_collect).isSelected());
    }

    // ---------------- J8 收藏 ----------------

    static String favorites(String token) {
        try {
            return http("GET", "/v1/favorite?page_size=50&page=0", token, null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void starAnArticleThenFindAndRemoveItInTheFavourites() throws Exception {
        String token = login("13900000801").getString("token");
        ArticleInfoActivity art = article("102");
        View star = art.findViewById(R.id.ly_collect);
        assertFalse(star.isSelected());
        star.performClick();
        assertTrue(TestServer.idleUntil(star::isSelected));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(favorites(token).contains("机器视觉质检"));

        // "我的" → 收藏的文章
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.radio_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.ly_my_article_collect).performClick();
        Intent open = null;
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(NewCollectActivity.class.getName())) open = i;
        }
        assertNotNull(open);
        NewCollectActivity list = Robolectric.buildActivity(NewCollectActivity.class, open).setup().get();
        View rows = list.findViewById(R.id.xRecyclerView);
        assertTrue(TestServer.idleUntil(() -> titleIn(rows, "机器视觉质检：“明眸智造”让工厂少漏检") != null));

        // 长按 → 确定删除
        View row = titleIn(rows, "机器视觉质检：“明眸智造”让工厂少漏检");
        while (row.getParent() != rows) row = (View) row.getParent();
        row.findViewById(R.id.li_item).performLongClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("您确定删除吗？"));
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertTrue(TestServer.idleUntil(() -> list.findViewById(R.id.ly_no_result).getVisibility() == View.VISIBLE));
        assertEquals("删除收藏成功", ShadowToast.getTextOfLatestToast());
        assertFalse(favorites(token).contains("机器视觉质检"));
    }

    @Test
    public void starTappedAgainRemovesTheFavourite() throws Exception {
        String token = login("13900000802").getString("token");
        http("POST", "/v1/favorite/add", token, "article_id=104");
        ArticleInfoActivity art = article("104");
        View star = art.findViewById(R.id.ly_collect);
        assertTrue(star.isSelected());
        star.performClick();
        assertTrue(TestServer.idleUntil(() -> !star.isSelected()));
        assertEquals("删除收藏成功", ShadowToast.getTextOfLatestToast());
        assertFalse(favorites(token).contains("2019年一季度早期投资观察"));
    }

    // ---------------- J22 分享 ----------------

    static int coins(String token) throws Exception {
        return JSON.parseObject(http("GET", "/v1/qb/suites", token, null)).getJSONObject("data").getIntValue("amount");
    }

    /** 点分享按钮：等奖励请求的回答到了，再等用户从微信回来 */
    static String share(Activity sheet, int button, int requests) {
        int before = finished("/v1/share/");
        sheet.findViewById(button).performClick();
        assertTrue(TestServer.idleUntil(() -> finished("/v1/share/") >= before + requests));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sharingAnArticleEarnsACoinOnce() throws Exception {
        String token = login("13900002201").getString("token");
        countRequests();
        ArticleInfoActivity art = article("101");
        art.findViewById(R.id.ly_share).performClick();
        Intent open = next(art, ShareActivity.class);
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        assertEquals("分享成功\n      +1铅币", share(sheet, R.id.tv_weixin, 1));
        assertEquals(1, coins(token));

        // 同一篇再分享到朋友圈：不再奖励
        ShareActivity again = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        assertEquals("分享成功", share(again, R.id.tv_weixin_friend, 1));
        assertEquals(1, coins(token));
    }

    @Test
    public void loggedOutShareAsksForNoReward() {
        countRequests();
        ArticleInfoActivity art = article("102");
        art.findViewById(R.id.ly_share).performClick();
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, next(art, ShareActivity.class)).setup().get();
        assertEquals("分享成功", share(sheet, R.id.tv_weixin, 0));
        assertEquals(0, finished("/v1/share/"));
    }

    @Test
    public void sharingAProjectEarnsACoin() throws Exception {
        String token = login("13900002203").getString("token");
        countRequests();
        Intent open = new Intent(App.getInstance(), ShareActivity.class);
        open.putExtra("title", "晓问科技");
        open.putExtra("url", cn.jalrilix.android.util.UrlUtils.PROJECT_DETAL + "201");
        open.putExtra("projectID", "201");
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        assertEquals("项目分享成功\n      +1铅币", share(sheet, R.id.tv_weixin_friend, 1));
        assertEquals(1, coins(token));
    }
}
