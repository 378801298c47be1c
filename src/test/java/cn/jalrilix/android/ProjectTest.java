/*
 * Robolectric tests for the project library, buying a project's BP and contact details, and
 * following projects, all run against the shared test server. Most tests log in with login, which
 * returns the token. They then drive the screens and confirm the outcome through direct HTTP calls
 * on that token. Waiting is time-based: settle runs the main thread for a fixed period, and
 * listShows, clickItem and the dialog helpers search rendered views for text. The library filter
 * state is static, so the filter tests clear their filters before ending to leave later tests
 * unfiltered.
 */
package cn.jalrilix.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.jalrilix.android.activity.EntrepreneurActivity.BuyMemberActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.DynamicLoginActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.LookICActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.MyPDFActivity;
import cn.jalrilix.android.activity.new_activity.NewConnnntProjectActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity;
import cn.jalrilix.android.activity.new_activity.InvestmentPreferenceActivity;
import cn.jalrilix.android.activity.new_activity.Main2Activity;
import cn.jalrilix.android.activity.new_activity.NewCollectProjectActivity;
import cn.jalrilix.android.activity.new_activity.PDFActivity;
import cn.jalrilix.android.activity.new_activity.ScreenProjectActivity;
import cn.jalrilix.android.activity.new_activity.UGCProjectActivity;
import cn.jalrilix.android.fragment.SubscribeProjectFragment;
import cn.jalrilix.android.fragment.XiangMuFragment;
import cn.jalrilix.android.util.UrlUtils;

import static cn.jalrilix.android.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 项目库 / BP 与联系方式 / 关注项目 */
@RunWith(RobolectricTestRunner.class)
public class ProjectTest {

    /**
     * Runs before any test in the class; the tests call TestServer.start() again later to read
     * sent mails.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    // ---------- 帮手 ----------

    /** 跑主线程直到网络回答到了、界面稳定 */
    static void settle() {
        // Waits on wall-clock time rather than on a condition: idleUntil keeps running the main
        // thread until 1500 ms have passed. Every call therefore costs about 1.5 seconds, whether
        // or not the network has answered.
        long end = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    static boolean shows(Activity a, String text) {
        // Searches the whole decor view, so matching text in any view of the activity counts.
        return find(a.getWindow().getDecorView(), text) != null;
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns the latest dialog only while it is still showing. A dismissed dialog gives null,
        // so a following findViewById fails instead of acting on a stale dialog.
        return d != null && d.isShowing() ? d : null;
    }

    static boolean dialogShows(String text) {
        return dialog() != null && find(dialog().getWindow().getDecorView(), text) != null;
    }

    /** 列表有没有显示这段文字（像用户那样往下翻着找） */
    static boolean listShows(RecyclerView rv, String text) {
        // RecyclerView only creates views for rows near the scroll position, so each adapter
        // position is scrolled to and the looper idled before searching the bound children. It
        // returns at the first match, and false for an empty adapter or when nothing matches.
        settle();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            if (find(rv, text) != null) return true;
        }
        return false;
    }

    /** 点列表里含这段文字的那一项 */
    static void clickItem(RecyclerView rv, String text) {
        // Because listShows stops scrolling at the matching row, that row is among the current
        // children. The first child containing the text is clicked; if none does, the helper
        // throws.
        listShows(rv, text);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (find(rv.getChildAt(i), text) != null) {
                click(rv.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** 项目库列表点击时 XiangMuFragment 建的 Intent */
    static Intent detailIntent(String openId) {
        // Lets tests open a detail screen directly instead of through the list. For "p201" the url
        // is PROJECT_DETAL + "p201" and pos is "p201".
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class);
        i.putExtra("url", UrlUtils.PROJECT_DETAL + openId);
        i.putExtra("pos", openId);
        i.putExtra("way", "项目列表");
        return i;
    }

    static Fragment child(Main2Activity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Looks only one level down, at the child fragments of each top-level fragment, and
            // returns the first instance of the type, or null.
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return c;
        }
        return null;
    }

    /** 首页底栏点“项目”，再切到“项目库”页 */
    static Main2Activity projectLibrary() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // The "项目" tab opens a pager, and item 1 is the library page; settle gives its first page
        // of data time to load.
        click(main, R.id.radio_high);
        ((ViewPager) main.findViewById(R.id.vp_project)).setCurrentItem(1);
        settle();
        return main;
    }

    // ---------- 项目库 ----------

    @Test
    public void filterLibraryByRoundAndOpenProject() throws Exception {
        login("13800000005");
        Main2Activity main = projectLibrary();
        // The library fragment is nested inside the project tab's fragment, so it is found with
        // child rather than by id.
        View root = child(main, XiangMuFragment.class).getView();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.fg_youzhi_xrecyclerview);
        assertTrue(listShows(list, "巷口茶"));

        click(root.findViewById(R.id.li_round));
        settle();
        // Popups are tracked on the application's shadow, so the latest one is the filter panel
        // the tap just opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        clickText(pop.getContentView(), "A轮");
        settle();
        TextView confirm = (TextView) pop.getContentView().findViewById(R.id.flow_pop_confirm);
        // The confirm button shows how many projects match the current selection; "A轮" alone
        // matches one.
        assertEquals("确定（1个项目）", confirm.getText().toString());
        click(confirm);
        settle();
        clickItem(list, "晓问科技");
        assertFalse(listShows(list, "巷口茶"));
        Intent detail = started(main, ProjectDetailActivity.class);
        // The detail intent started for the filtered row carries that project's id, "p201".
        assertEquals("p201", detail.getStringExtra("pos"));

        // 用户清掉筛选（这些筛选条件是静态的，会留给下次打开的项目库）
        click(root.findViewById(R.id.li_round));
        settle();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Resetting and then confirming applies an empty filter, so the list shows every project
        // again.
        click(pop.getContentView().findViewById(R.id.flow_pop_reset));
        click(pop.getContentView().findViewById(R.id.flow_pop_confirm));
        settle();
        assertTrue(listShows(list, "巷口茶"));

        // The detail screen is built from the intent captured earlier, after the filter has been
        // cleared.
        ProjectDetailActivity screen = open(detail, ProjectDetailActivity.class);
        settle();
        assertTrue(shows(screen, "北京晓问科技有限公司"));
        // The company-info button opens LookICActivity, and its data must include the person's
        // name.
        click(screen, R.id.look_gs);
        LookICActivity ic = open(started(screen, LookICActivity.class), LookICActivity.class);
        settle();
        assertTrue(shows(ic, "孙晓问"));
    }

    @Test
    public void filterLibraryByCity() throws Exception {
        login("13800000005");
        Main2Activity main = projectLibrary();
        View root = child(main, XiangMuFragment.class).getView();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.fg_youzhi_xrecyclerview);
        assertTrue(listShows(list, "巷口茶"));
        click(root.findViewById(R.id.li_more));
        settle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(find(pop.getContentView(), "苏州"));
        settle();
        TextView confirm = (TextView) pop.getContentView().findViewById(R.id.flow_pop_confirm);
        // Choosing the city "苏州" narrows the library to one project.
        assertEquals("确定（1个项目）", confirm.getText().toString());
        click(confirm);
        settle();
        assertTrue(listShows(list, "明眸智造"));
        assertFalse(listShows(list, "巷口茶"));
        // The filter is cleared before the test ends, because its static state would otherwise
        // carry into later library tests.
        click(root.findViewById(R.id.li_more));
        settle();
        View again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(again.findViewById(R.id.flow_pop_reset));
        click(again.findViewById(R.id.flow_pop_confirm));
        settle();
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        // No login happens here, so tapping a row must start the login screen instead of a detail
        // screen.
        Main2Activity main = projectLibrary();
        RecyclerView list = (RecyclerView) child(main, XiangMuFragment.class).getView().findViewById(R.id.fg_youzhi_xrecyclerview);
        clickItem(list, "明眸智造");
        // started is expected to give null when no activity of that class was started, which the
        // assertNull checks rely on.
        assertNotNull(started(main, DynamicLoginActivity.class));
        assertNull(started(main, ProjectDetailActivity.class));
    }

    @Test
    public void onlyFinancingScreenRefreshesLibrary() throws Exception {
        login("13800000005");
        Main2Activity main = projectLibrary();
        View root = child(main, XiangMuFragment.class).getView();
        click(root.findViewById(R.id.more));
        // Peeking leaves the for-result request queued, and its intent is reused to return the
        // result.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        ScreenProjectActivity screen = open(request, ScreenProjectActivity.class);
        settle();
        click(screen, R.id.cb_only_financing);
        click(screen, R.id.btn_confirm);
        assertTrue(screen.isFinishing());
        // Only the result code is handed back, with null data; the fragment must refresh the list
        // from that code alone.
        shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), null);
        settle();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.fg_youzhi_xrecyclerview);
        assertTrue(listShows(list, "明眸智造"));
        assertFalse(listShows(list, "巷口茶"));
    }

    @Test
    public void ugcProjectOpensItsDetail() throws Exception {
        login("13800000004");
        // The UGC list is opened with the extra "fromwhere" set to "ugcproject".
        UGCProjectActivity ugc = open(new Intent().putExtra("fromwhere", "ugcproject"), UGCProjectActivity.class);
        settle();
        clickItem((RecyclerView) ugc.findViewById(R.id.xrecycle), "小明记账");
        ProjectDetailActivity detail = open(started(ugc, ProjectDetailActivity.class), ProjectDetailActivity.class);
        settle();
        assertTrue(shows(detail, "北京小明科技有限公司"));
        assertTrue(shows(detail, "张小明"));
    }

    @Test
    public void savedPreferenceFiltersSubscription() throws Exception {
        String token = login("13990010001");
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        click(main, R.id.radio_high);
        settle();
        Fragment subscribe = child(main, SubscribeProjectFragment.class);
        // The subscription page's settings icon starts the investment-preference editor.
        click(subscribe.getView().findViewById(R.id.img_show1));
        Intent request = started(main, InvestmentPreferenceActivity.class);
        InvestmentPreferenceActivity prefer = open(request, InvestmentPreferenceActivity.class);
        settle();
        clickText(prefer.getWindow().getDecorView(), "人工智能");
        click(prefer, R.id.btn_save);
        settle();
        assertEquals("保存成功", toast());
        assertTrue(prefer.isFinishing());
        // The server's preference-filtered list for this token must contain exactly one project,
        // the one tagged with the chosen field.
        JSONObject prefered = data(http("GET", "/v1/project/prefer?page_size=20&page=1", token, null));
        assertEquals(1, prefered.getJSONArray("items").size());
        assertEquals("明眸智造", prefered.getJSONArray("items").getJSONObject(0).getString("name"));
    }

    // ---------- BP 与联系方式 ----------

    @Test
    public void paidBpDownloadsAndOpensPdf() throws Exception {
        String token = login("13800000005");
        // The coin balance is read before buying, so the charge can be checked as a difference.
        int coins = data(http("GET", "/v1/qb/suites", token, null)).getIntValue("amount");
        ProjectDetailActivity detail = open(detailIntent("p201"), ProjectDetailActivity.class);
        settle();
        click(detail, R.id.text_bp1);
        settle();
        assertTrue(dialogShows("查看BP需要消耗10铅币"));
        click(dialog().findViewById(R.id.dialog_positive));
        settle();
        Intent pdfIntent = started(detail, PDFActivity.class);
        // The balance must drop by exactly the 10 coins the dialog announced; for example, a
        // balance of 50 must read 40 afterwards.
        assertEquals(coins - 10, data(http("GET", "/v1/qb/suites", token, null)).getIntValue("amount"));

        // Read and write storage are granted before the PDF screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PDFActivity pdf = open(pdfIntent, PDFActivity.class);
        settle();
        click(pdf, R.id.text_open);
        Intent myPdf = started(pdf, MyPDFActivity.class);
        File file = new File(myPdf.getStringExtra("pdfpath"));
        // The bytes are decoded as ISO-8859-1, which maps each byte to one character, so the test
        // checks that the downloaded file starts with the "%PDF" header.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        click(pdf, R.id.text_open_three); // 用其他应用打开：给的是 content:// 地址
        assertEquals("content", shadowOf(pdf).getNextStartedActivity().getData().getScheme());

        MyPDFActivity reader = open(myPdf, MyPDFActivity.class);
        settle();
        // The first child of the PDF view is a RecyclerView with one item per page.
        View pages = ((android.view.ViewGroup) reader.findViewById(R.id.pdfView)).getChildAt(0);
        assertEquals(1, ((android.support.v7.widget.RecyclerView) pages).getAdapter().getItemCount()); // 服务器上的 BP 有一页
        TextView toMail = (TextView) reader.findViewById(R.id.tv_right);
        assertEquals("发送到我的邮箱", toMail.getText().toString());
        click(toMail);
        settle();
        assertTrue(dialogShows("qian@example.com"));
        click(dialog().findViewById(R.id.btn_confirm_ok));
        settle();
        assertEquals("已发送到您的邮箱", toast());
        // The server logs each mail as the address, a space, then the project number; the newest
        // entry must be for project 201.
        assertEquals("qian@example.com 201", TestServer.start().sentMails().get(TestServer.start().sentMails().size() - 1));
        // 没买过的 BP 不发
        assertEquals("请先查看该项目的BP", JSON.parseObject(http("POST", "/v1/user/email", token, "project_id=p203")).getString("message"));
    }

    @Test
    public void bpAsksUncertifiedUserToCertify() throws Exception {
        login("13990010002");
        ProjectDetailActivity detail = open(detailIntent("p202"), ProjectDetailActivity.class);
        settle();
        click(detail, R.id.text_bp1);
        settle();
        assertTrue(dialogShows("尚未认证"));
        click(dialog().findViewById(R.id.dialog_positive));
        // For an uncertified user the dialog leads to the membership screen with "is_cert" set to
        // "false", and no PDF screen starts.
        assertEquals("false", started(detail, BuyMemberActivity.class).getStringExtra("is_cert"));
        assertNull(started(detail, PDFActivity.class));
    }

    @Test
    public void bpWithoutEnoughCoinsOffersTopUp() throws Exception {
        login("13800000002");
        ProjectDetailActivity detail = open(detailIntent("p202"), ProjectDetailActivity.class);
        settle();
        click(detail, R.id.text_bp1);
        settle();
        assertTrue(dialogShows("请充值"));
        click(dialog().findViewById(R.id.dialog_positive));
        // A certified user short of coins reaches the same screen, but with "is_cert" set to
        // "true".
        assertEquals("true", started(detail, BuyMemberActivity.class).getStringExtra("is_cert"));
    }

    @Test
    public void paidContactShowsDialogAndDials() throws Exception {
        String token = login("13800000004");
        ProjectDetailActivity detail = open(detailIntent("p202"), ProjectDetailActivity.class);
        settle();
        TextView contact = (TextView) detail.findViewById(R.id.text_contont);
        // The label shows the contact details are not yet bought.
        assertEquals("查看联系方式", contact.getText().toString());
        click(contact);
        settle();
        // Accepting the payment dialog replaces it with a second dialog that shows the contact's
        // name and number.
        click(dialog().findViewById(R.id.dialog_positive));
        settle();
        assertTrue(dialogShows("周明"));
        assertTrue(dialogShows("0512-87654321"));
        click(dialog().findViewById(R.id.img_phone));
        // The phone icon starts a dial intent for that number; it does not place a call.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0512-87654321", dial.getDataString());
        // 我的 → 联系的项目：长按删掉，再打开也不在了
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        click(main.findViewById(R.id.radio_me));
        settle();
        click(main.findViewById(R.id.ly_my_project_contact));
        Intent toContacted = started(main, NewConnnntProjectActivity.class);
        NewConnnntProjectActivity contacted = open(toContacted, NewConnnntProjectActivity.class);
        settle();
        RecyclerView list = (RecyclerView) contacted.findViewById(R.id.listview11111);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The row is deleted with a long press, and the confirm dialog that follows is
            // accepted.
            if (find(list.getChildAt(i), "明眸智造") != null) shown(list.getChildAt(i)).performLongClick();
        }
        click(dialog().findViewById(R.id.dialog_positive));
        settle();
        // The same intent builds a fresh screen, which must reload the list from the server.
        NewConnnntProjectActivity again = open(toContacted, NewConnnntProjectActivity.class);
        settle();
        assertFalse(listShows((RecyclerView) again.findViewById(R.id.listview11111), "明眸智造"));
        // 付过一次，再看不用再付
        assertEquals(0, data(http("POST", "/v1/project/contact/pre", token, "project_id=p202")).getIntValue("type"));
    }

    @Test
    public void entrustContactWhenProjectHasNoOwner() throws Exception {
        String token = login("13800000004");
        ProjectDetailActivity detail = open(detailIntent("p203"), ProjectDetailActivity.class);
        settle();
        click(detail, R.id.text_wt_contont);
        settle();
        assertTrue(dialogShows("委托平台联系该项目"));
        click(dialog().findViewById(R.id.dialog_positive));
        settle();
        // After the entrust request is accepted, the entrust button is hidden.
        assertFalse(detail.findViewById(R.id.text_wt_contont).isShown());
        // The detail's content field is itself a JSON string, so it is parsed a second time to
        // reach auth.is_contact_button.
        assertEquals("1", JSON.parseObject(data(http("GET", "/v1/project/detail?id=p203", token, null)).getString("content"))
                .getJSONObject("auth").getString("is_contact_button"));
    }

    // ---------- 关注项目 ----------

    @Test
    public void followedProjectIsListedAndRemoved() throws Exception {
        String token = login("13990010003");
        ProjectDetailActivity detail = open(detailIntent("p202"), ProjectDetailActivity.class);
        settle();
        TextView follow = (TextView) detail.findViewById(R.id.text_follow);
        assertEquals("关注", follow.getText().toString());
        click(follow);
        settle();
        assertEquals("已关注", follow.getText().toString());

        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        click(main, R.id.radio_me);
        settle();
        // 我的页的条数：关注的项目 1、它的动态 1、收藏的文章 0、联系的项目 0
        assertEquals("1 1 0 0", text(main, R.id.text_my_project_collect) + " " + text(main, R.id.text_my_project_trend)
                + " " + text(main, R.id.text_my_article_collect) + " " + text(main, R.id.text_my_project_contact));
        click(main, R.id.ly_my_project_collect);
        NewCollectProjectActivity collected = open(started(main, NewCollectProjectActivity.class), NewCollectProjectActivity.class);
        settle();
        RecyclerView list = (RecyclerView) collected.findViewById(R.id.listview11111);
        // The empty-list placeholder stays hidden while the followed list has an entry.
        assertFalse(collected.findViewById(R.id.no_slectCollect).isShown());
        clickItem(list, "明眸智造");
        // This screen builds the detail url from the bare number, "202", unlike detailIntent,
        // which uses the full id.
        assertEquals(UrlUtils.PROJECT_DETAL + "202", started(collected, ProjectDetailActivity.class).getStringExtra("url"));

        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), "明眸智造") != null) shown(list.getChildAt(i)).performLongClick();
        }
        click(dialog().findViewById(R.id.dialog_positive));
        settle();
        // After the last followed project is removed, the placeholder shows and the server's
        // followed list is empty.
        assertTrue(collected.findViewById(R.id.no_slectCollect).isShown());
        assertEquals(0, data(http("GET", "/v1/project/followed?page_size=20&page=1", token, null)).getJSONArray("items").size());
    }

    @Test
    public void unfollowFromDetail() throws Exception {
        String token = login("13990010004");
        // The project is followed over HTTP first, so the detail screen opens already marked
        // "已关注".
        http("POST", "/v1/project/follow", token, "project_id=p201");
        ProjectDetailActivity detail = open(detailIntent("p201"), ProjectDetailActivity.class);
        settle();
        TextView follow = (TextView) detail.findViewById(R.id.text_follow);
        assertEquals("已关注", follow.getText().toString());
        click(follow);
        settle();
        assertEquals("关注", follow.getText().toString());
        // Tapping toggles the label back to "关注" and removes the project from the server's
        // followed list.
        assertEquals(0, data(http("GET", "/v1/project/followed?page_size=20&page=1", token, null)).getJSONArray("items").size());
    }
}
