package cn.jalrilix.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jalrilix.android.activity.ArticleInfoActivity;
import cn.jalrilix.android.activity.ShareActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.DynamicLoginActivity;
import cn.jalrilix.android.activity.new_activity.Main2Activity;
import cn.jalrilix.android.activity.new_activity.NewCollectActivity;
import cn.jalrilix.android.activity.new_activity.NewCommentActivity;
import cn.jalrilix.android.util.ShareUtils;

import static cn.jalrilix.android.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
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

    /** 在列表里往下翻，直到这篇文章的标题出现 */
    static View titleInList(RecyclerView list, String title) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            if (titleIn(list, title) != null) break;
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return titleIn(list, title);
    }

    static ArticleInfoActivity article(String id) {
        Intent intent = new Intent(App.getInstance(), ArticleInfoActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("way", "文章列表");
        ArticleInfoActivity art = Robolectric.buildActivity(ArticleInfoActivity.class, intent).setup().get();
        assertTrue(idleUntil(() -> texts(art).toString().contains("阅读需要")));
        return art;
    }

    static Intent next(Activity a, Class<?> cls) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    // ---------------- 读文章 ----------------

    @Test
    public void feedOpensAnArticleWithItsBodyAndAuthor() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertTrue(idleUntil(() -> main.findViewById(R.id.recyclerview) != null)); // 分类到了才有各页
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.recyclerview);
        assertTrue(idleUntil(() -> titleInList(feed, "智能客服公司“晓问”完成千万元A轮融资") != null));
        // 每个分类一页：“科技”页只有科技文章
        ViewPager pages = (ViewPager) main.findViewById(R.id.vp_home);
        assertEquals("科技", pages.getAdapter().getPageTitle(2));
        pages.setCurrentItem(2);
        android.support.v4.app.FragmentManager home = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof cn.jalrilix.android.fragment.New_HomepageFragment) home = f.getChildFragmentManager();
        }
        android.support.v4.app.FragmentManager tabs = home;
        assertTrue(idleUntil(() -> tabs.findFragmentByTag("android:switcher:" + R.id.vp_home + ":2") != null
                && titleIn(tabs.findFragmentByTag("android:switcher:" + R.id.vp_home + ":2").getView(), "机器视觉质检：“明眸智造”让工厂少漏检") != null));
        assertNull(titleIn(tabs.findFragmentByTag("android:switcher:" + R.id.vp_home + ":2").getView(), "智能客服公司“晓问”完成千万元A轮融资"));
        View row = titleInList(feed, "智能客服公司“晓问”完成千万元A轮融资");
        while (row.getParent() != feed) row = (View) row.getParent();
        click(row);
        Intent open = next(main, ArticleInfoActivity.class);
        assertEquals("101", open.getStringExtra("ID"));

        ArticleInfoActivity art = Robolectric.buildActivity(ArticleInfoActivity.class, open).setup().get();
        assertTrue(idleUntil(() -> texts(art).contains("文章约620字，阅读需要2分钟")));
        List<String> shown = texts(art);
        assertTrue(shown.toString(), shown.contains("智能客服公司“晓问”完成千万元A轮融资") && shown.contains("李记者") && shown.contains("晓问科技"));
        android.webkit.WebView body = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) art.findViewById(R.id.web_content)).getView();
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("由红杉资本领投"));
        assertTrue(((TextView) art.findViewById(R.id.tv_createtime)).getText().length() > 0);
        assertEquals(View.GONE, art.findViewById(R.id.btn_connercc).getVisibility());
        // 相关文章：同一分类的 104
        assertTrue(shown.contains("2019年一季度早期投资观察"));

        // 记者（不是专栏作者）的页面是 AuthorInfoActivity，列出他的文章
        click(art, R.id.tv_author_name);
        Intent author = next(art, cn.jalrilix.android.activity.AuthorInfoActivity.class);
        Activity authorPage = Robolectric.buildActivity(cn.jalrilix.android.activity.AuthorInfoActivity.class, author).setup().get();
        android.widget.ListView articles = (android.widget.ListView) authorPage.findViewById(R.id.lv_articles_fav);
        assertTrue(idleUntil(() -> { articles.setSelection(articles.getCount() - 1); return texts(authorPage).contains("机器视觉质检：“明眸智造”让工厂少漏检"); }));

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
        assertEquals("1/2", text(viewer, R.id.tv_image_index));
        android.widget.ImageView photo = (android.widget.ImageView) viewer.findViewById(R.id.pv_show_image);
        assertTrue(idleUntil(() -> photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
        click(viewer, R.id.btn_save);
        assertTrue(idleUntil(() -> ShadowToast.getLatestToast() != null
                && "保存成功".equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_notice)).getText().toString())));
        java.io.File[] saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }

    @Test
    public void columnistsArticleLeadsToTheWriterPage() {
        ArticleInfoActivity art = article("103");
        click(art, R.id.imv_anthor_icon);
        Intent writer = next(art, cn.jalrilix.android.activity.WriterActivity.class);
        Activity page = Robolectric.buildActivity(cn.jalrilix.android.activity.WriterActivity.class, writer).setup().get();
        assertTrue(idleUntil(() -> texts(page).contains("新茶饮的下一站：社区小店")));
        assertTrue(texts(page).toString(), texts(page).contains("王专栏"));
        assertTrue(texts(page).toString(), texts(page).contains("微信：wang_col"));
    }

    @Test
    public void unknownArticleShowsTheServersMessage() {
        Intent intent = new Intent(App.getInstance(), ArticleInfoActivity.class);
        intent.putExtra("ID", "999");
        Robolectric.buildActivity(ArticleInfoActivity.class, intent).setup();
        assertTrue(idleUntil(() -> "文章不存在".equals(toast())));
    }

    @Test
    public void projectNewsOpenInTheWebPage() {
        Intent intent = new Intent(App.getInstance(), cn.jalrilix.android.activity.new_activity.RelativeNewsActivity.class);
        intent.putExtra("open_id", "201");
        Activity news = Robolectric.buildActivity(cn.jalrilix.android.activity.new_activity.RelativeNewsActivity.class, intent).setup().get();
        assertTrue(idleUntil(() -> texts(news).contains("晓问科技获红杉资本领投A轮")));
        assertFalse(texts(news).contains("明眸智造进入汽车零部件工厂"));
        View row = titleIn(news.getWindow().getDecorView(), "晓问科技获红杉资本领投A轮");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        click(row);
        assertEquals(TestServer.start().base() + "/m/jalrilix-newsapp/articles/detail/p/101",
                next(news, cn.jalrilix.android.mywebview.WebActivity.class).getStringExtra("myurl"));
    }

    // ---------------- 评论 ----------------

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
        click(art, R.id.ly_comment);
        NewCommentActivity page = open(art, NewCommentActivity.class);
        assertTrue(idleUntil(() -> finished("/v1/comment?") > 0));
        return page;
    }

    static void send(NewCommentActivity page, String content) {
        click(page, R.id.rel_dianji);
        assertEquals(View.VISIBLE, page.findViewById(R.id.bottom_li_comment).getVisibility());
        type(page, R.id.edt_content, content);
        click(page, R.id.btn_send);
    }

    @Test
    public void commentLikeAndDeleteOnAnArticle() throws Exception {
        login("13900000701");
        countRequests();
        NewCommentActivity page = commentsOf(article("102"));
        View list = page.findViewById(R.id.listview11111);
        send(page, "视觉质检这个方向很实在");
        assertTrue(idleUntil(() -> commentRow(list, "视觉质检这个方向很实在") != null));
        assertEquals("评论成功", toast());
        assertTrue(comments("102").contains("视觉质检这个方向很实在"));

        // 赞
        TextView praise = (TextView) commentRow(list, "视觉质检这个方向很实在").findViewById(R.id.tv_praise);
        assertEquals("0", praise.getText().toString());
        click(praise);
        assertTrue(idleUntil(() -> "1".equals(((TextView) commentRow(list, "视觉质检这个方向很实在").findViewById(R.id.tv_praise)).getText().toString())));
        assertTrue(comments("102").contains("\"approval_count\":1"));

        // 点评论正文 → 复制/删除 → 删除
        click(commentRow(list, "视觉质检这个方向很实在").findViewById(R.id.tv_content));
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(R.id.btn_delete));
        assertTrue(idleUntil(() -> !comments0("102").contains("视觉质检这个方向很实在")));
        assertTrue(idleUntil(() -> commentRow(list, "视觉质检这个方向很实在") == null));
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
        assertEquals("请输入评论内容", toast());
        assertFalse(comments("104").contains("\"uid\":" + ShareUtils.getUidValue(page)));

        send(page, "一季度数据不错");
        View list = page.findViewById(R.id.listview11111);
        assertTrue(idleUntil(() -> commentRow(list, "一季度数据不错") != null));
        click(commentRow(list, "一季度数据不错").findViewById(R.id.tv_reply));
        assertEquals("不能回复自己的评论", toast());
    }

    @Test
    public void replyNamesTheCommentAnswered() throws Exception {
        login("13900000703");
        countRequests();
        NewCommentActivity page = commentsOf(article("101"));
        View list = page.findViewById(R.id.listview11111);
        send(page, "第一条");
        assertTrue(idleUntil(() -> commentRow(list, "第一条") != null));
        ShadowToast.reset();
        send(page, "第二条");
        assertTrue(idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // 一秒过去，刷新头收起，列表重新布局
        assertTrue(idleUntil(() -> commentRow(list, "第二条") != null));
        assertTrue(idleUntil(() -> commentRow(list, "团队很扎实，值得关注。") != null));
        click(commentRow(list, "团队很扎实，值得关注。").findViewById(R.id.tv_reply));
        android.widget.EditText edit = (android.widget.EditText) page.findViewById(R.id.edt_content);
        assertEquals("回复赵投资", edit.getHint().toString());
        edit.setText("同意");
        click(page, R.id.btn_send);
        assertTrue(idleUntil(() -> commentRow(list, "同意") != null));
        assertEquals("赵投资", ((TextView) commentRow(list, "同意").findViewById(R.id.tv_reply_user)).getText().toString());
    }

    @Test
    public void loggedOutCommentAndStarSendToLogin() {
        ArticleInfoActivity art = article("102");
        click(art, R.id.ly_comment);
        next(art, DynamicLoginActivity.class);
        click(art, R.id.ly_collect);
        next(art, DynamicLoginActivity.class);
        assertFalse(art.findViewById(R.id.ly_collect).isSelected());
    }

    // ---------------- 收藏 ----------------

    static String favorites(String token) {
        try {
            return http("GET", "/v1/favorite?page_size=50&page=0", token, null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void starAnArticleThenFindAndRemoveItInTheFavourites() throws Exception {
        String token = login("13900000801");
        ArticleInfoActivity art = article("102");
        View star = art.findViewById(R.id.ly_collect);
        assertFalse(star.isSelected());
        click(star);
        assertTrue(idleUntil(star::isSelected));
        assertEquals("收藏成功", toast());
        assertTrue(favorites(token).contains("机器视觉质检"));

        // "我的" → 收藏的文章
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        click(main, R.id.radio_me);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(main, R.id.ly_my_article_collect);
        NewCollectActivity list = open(started(main, NewCollectActivity.class), NewCollectActivity.class);
        View rows = list.findViewById(R.id.xRecyclerView);
        assertTrue(idleUntil(() -> titleIn(rows, "机器视觉质检：“明眸智造”让工厂少漏检") != null));

        // 长按 → 确定删除
        View row = titleIn(rows, "机器视觉质检：“明眸智造”让工厂少漏检");
        while (row.getParent() != rows) row = (View) row.getParent();
        shown(row.findViewById(R.id.li_item)).performLongClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("您确定删除吗？"));
        click(dialog.findViewById(R.id.dialog_positive));
        assertTrue(idleUntil(() -> list.findViewById(R.id.ly_no_result).getVisibility() == View.VISIBLE));
        assertEquals("删除收藏成功", toast());
        assertFalse(favorites(token).contains("机器视觉质检"));
    }

    @Test
    public void starTappedAgainRemovesTheFavourite() throws Exception {
        String token = login("13900000802");
        http("POST", "/v1/favorite/add", token, "article_id=104");
        ArticleInfoActivity art = article("104");
        View star = art.findViewById(R.id.ly_collect);
        assertTrue(star.isSelected());
        click(star);
        assertTrue(idleUntil(() -> !star.isSelected()));
        assertEquals("删除收藏成功", toast());
        assertFalse(favorites(token).contains("2019年一季度早期投资观察"));
    }

    // ---------------- 分享 ----------------

    static int coins(String token) throws Exception {
        return data(http("GET", "/v1/qb/suites", token, null)).getIntValue("amount");
    }

    /** 点分享按钮：等奖励请求的回答到了，再等用户从微信回来 */
    static String share(Activity sheet, int button, int requests) {
        int before = finished("/v1/share/");
        click(sheet.findViewById(button));
        assertTrue(idleUntil(() -> finished("/v1/share/") >= before + requests));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return toast();
    }

    @Test
    public void sharingAnArticleEarnsACoinOnce() throws Exception {
        String token = login("13900002201");
        countRequests();
        ArticleInfoActivity art = article("101");
        click(art, R.id.ly_share);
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
        click(art, R.id.ly_share);
        ShareActivity sheet = open(art, ShareActivity.class);
        assertEquals("分享成功", share(sheet, R.id.tv_weixin, 0));
        assertEquals(0, finished("/v1/share/"));
    }

    @Test
    public void sharingAProjectEarnsACoin() throws Exception {
        String token = login("13900002203");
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
