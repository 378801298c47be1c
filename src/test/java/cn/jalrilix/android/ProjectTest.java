package cn.jalrilix.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.fragment.SubscribeProjectFragment;
import cn.jalrilix.android.fragment.XiangMuFragment;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9 项目库 / J10 BP 与联系方式 / J11 关注项目 */
@RunWith(RobolectricTestRunner.class)
public class ProjectTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    // ---------- 帮手 ----------

    static JSONObject call(String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start().base() + path).openConnection();
        if (token != null) c.setRequestProperty("token", token);
        if (form != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** 登录（新手机号即注册），并像 DynamicLoginActivity 登录成功时那样写入 ShareUtils；返回 token */
    static String login(String phone) throws Exception {
        JSONObject answer;
        if (phone.startsWith("138000")) {
            answer = call("/v1/user/login", null, "username=" + phone + "&password=123456");
        } else {
            call("/v1/sms/login", null, "phone=" + phone + "&sms_type=login");
            answer = call("/v1/user/login-sms", null, "phone=" + phone + "&code=" + TestServer.start().lastSmsCode(phone));
        }
        JSONObject juser = answer.getJSONObject("data").getJSONObject("user");
        Context ctx = RuntimeEnvironment.getApplication();
        ShareUtils.setUidValue(ctx, juser.getIntValue("uid"));
        ShareUtils.setTokenValue(juser.getString("token"));
        AccountInfoBean info = GsonUtils.fromJson(juser.getString("profile"), AccountInfoBean.class);
        ShareUtils.setValue(ctx, "login_account", info.getPhone());
        ShareUtils.setAccountInfo(ctx, info);
        return juser.getString("token");
    }

    /** 跑主线程直到网络回答到了、界面稳定 */
    static void settle() {
        long end = System.currentTimeMillis() + 1500;
        TestServer.idleUntil(() -> System.currentTimeMillis() > end);
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean shows(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text) != null;
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    static boolean dialogShows(String text) {
        return dialog() != null && findText(dialog().getWindow().getDecorView(), text) != null;
    }

    /** 列表（排好版后）有没有显示这段文字 */
    static boolean listShows(RecyclerView rv, String text) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        return findText(rv, text) != null;
    }

    /** 点列表里含这段文字的那一项 */
    static void clickItem(RecyclerView rv, String text) {
        listShows(rv, text);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (findText(rv.getChildAt(i), text) != null) {
                rv.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** 取出这个界面打开的、指定界面的 Intent（其他的跳过） */
    static Intent started(Activity a, Class<?> screen) {
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        return null;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return a;
    }

    /** 项目库列表点击时 XiangMuFragment 建的 Intent */
    static Intent detailIntent(String openId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class);
        i.putExtra("url", UrlUtils.PROJECT_DETAL + openId);
        i.putExtra("pos", openId);
        i.putExtra("way", "项目列表");
        return i;
    }

    static Fragment child(Main2Activity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return c;
        }
        return null;
    }

    /** 首页底栏点“项目”，再切到“项目库”页 */
    static Main2Activity projectLibrary() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.radio_high).performClick();
        ((ViewPager) main.findViewById(R.id.vp_project)).setCurrentItem(1);
        settle();
        return main;
    }

    // ---------- J9 ----------

    @Test
    public void filterLibraryByRoundAndOpenProject() throws Exception {
        login("13800000005");
        Main2Activity main = projectLibrary();
        View root = child(main, XiangMuFragment.class).getView();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.fg_youzhi_xrecyclerview);
        assertTrue(listShows(list, "巷口茶"));

        root.findViewById(R.id.li_round).performClick();
        settle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        findText(pop.getContentView(), "A轮").performClick();
        settle();
        TextView confirm = (TextView) pop.getContentView().findViewById(R.id.flow_pop_confirm);
        assertEquals("确定（1个项目）", confirm.getText().toString());
        confirm.performClick();
        settle();
        clickItem(list, "晓问科技");
        assertFalse(listShows(list, "巷口茶"));
        Intent detail = started(main, ProjectDetailActivity.class);
        assertEquals("p201", detail.getStringExtra("pos"));

        // 用户清掉筛选（这些筛选条件是静态的，会留给下次打开的项目库）
        root.findViewById(R.id.li_round).performClick();
        settle();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.flow_pop_reset).performClick();
        pop.getContentView().findViewById(R.id.flow_pop_confirm).performClick();
        settle();
        assertTrue(listShows(list, "巷口茶"));

        ProjectDetailActivity screen = open(ProjectDetailActivity.class, detail);
        assertTrue(shows(screen, "北京晓问科技有限公司"));
        screen.findViewById(R.id.look_gs).performClick();
        LookICActivity ic = open(LookICActivity.class, started(screen, LookICActivity.class));
        assertTrue(shows(ic, "孙晓问"));
    }

    @Test
    public void filterLibraryByCity() throws Exception {
        login("13800000005");
        Main2Activity main = projectLibrary();
        View root = child(main, XiangMuFragment.class).getView();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.fg_youzhi_xrecyclerview);
        assertTrue(listShows(list, "巷口茶"));
        root.findViewById(R.id.li_more).performClick();
        settle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        findText(pop.getContentView(), "苏州").performClick();
        settle();
        TextView confirm = (TextView) pop.getContentView().findViewById(R.id.flow_pop_confirm);
        assertEquals("确定（1个项目）", confirm.getText().toString());
        confirm.performClick();
        settle();
        assertTrue(listShows(list, "明眸智造"));
        assertFalse(listShows(list, "巷口茶"));
        root.findViewById(R.id.li_more).performClick();
        settle();
        pop.getContentView().findViewById(R.id.flow_pop_reset).performClick();
        pop.getContentView().findViewById(R.id.flow_pop_confirm).performClick();
        settle();
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        Main2Activity main = projectLibrary();
        RecyclerView list = (RecyclerView) child(main, XiangMuFragment.class).getView().findViewById(R.id.fg_youzhi_xrecyclerview);
        clickItem(list, "明眸智造");
        assertNotNull(started(main, DynamicLoginActivity.class));
        assertNull(started(main, ProjectDetailActivity.class));
    }

    @Test
    public void onlyFinancingScreenRefreshesLibrary() throws Exception {
        login("13800000005");
        Main2Activity main = projectLibrary();
        View root = child(main, XiangMuFragment.class).getView();
        root.findViewById(R.id.more).performClick();
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        ScreenProjectActivity screen = open(ScreenProjectActivity.class, request);
        ((CheckBox) screen.findViewById(R.id.cb_only_financing)).setChecked(true);
        screen.findViewById(R.id.btn_confirm).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), null);
        settle();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.fg_youzhi_xrecyclerview);
        assertTrue(listShows(list, "明眸智造"));
        assertFalse(listShows(list, "巷口茶"));
    }

    @Test
    public void ugcProjectOpensItsDetail() throws Exception {
        login("13800000004");
        UGCProjectActivity ugc = open(UGCProjectActivity.class, new Intent().putExtra("fromwhere", "ugcproject"));
        clickItem((RecyclerView) ugc.findViewById(R.id.xrecycle), "小明记账");
        ProjectDetailActivity detail = open(ProjectDetailActivity.class, started(ugc, ProjectDetailActivity.class));
        assertTrue(shows(detail, "北京小明科技有限公司"));
        assertTrue(shows(detail, "张小明"));
    }

    @Test
    public void savedPreferenceFiltersSubscription() throws Exception {
        String token = login("13990010001");
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.radio_high).performClick();
        settle();
        Fragment subscribe = child(main, SubscribeProjectFragment.class);
        subscribe.getView().findViewById(R.id.btn_inverst).performClick();
        Intent request = started(main, InvestmentPreferenceActivity.class);
        InvestmentPreferenceActivity prefer = open(InvestmentPreferenceActivity.class, request);
        findText(prefer.getWindow().getDecorView(), "人工智能").performClick();
        prefer.findViewById(R.id.btn_save).performClick();
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(prefer.isFinishing());
        JSONObject prefered = call("/v1/project/prefer?page_size=20&page=1", token, null).getJSONObject("data");
        assertEquals(1, prefered.getJSONArray("items").size());
        assertEquals("明眸智造", prefered.getJSONArray("items").getJSONObject(0).getString("name"));
    }

    // ---------- J10 ----------

    @Test
    public void paidBpDownloadsAndOpensPdf() throws Exception {
        String token = login("13800000005");
        int coins = call("/v1/qb/suites", token, null).getJSONObject("data").getIntValue("amount");
        ProjectDetailActivity detail = open(ProjectDetailActivity.class, detailIntent("p201"));
        detail.findViewById(R.id.text_bp1).performClick();
        settle();
        assertTrue(dialogShows("查看BP需要消耗10铅币"));
        dialog().findViewById(R.id.dialog_positive).performClick();
        settle();
        Intent pdfIntent = started(detail, PDFActivity.class);
        assertEquals(coins - 10, call("/v1/qb/suites", token, null).getJSONObject("data").getIntValue("amount"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        PDFActivity pdf = open(PDFActivity.class, pdfIntent);
        pdf.findViewById(R.id.text_open).performClick();
        Intent myPdf = started(pdf, MyPDFActivity.class);
        File file = new File(myPdf.getStringExtra("pdfpath"));
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

        MyPDFActivity reader = open(MyPDFActivity.class, myPdf);
        TextView toMail = (TextView) reader.findViewById(R.id.tv_right);
        assertEquals("发送到我的邮箱", toMail.getText().toString());
        toMail.performClick();
        settle();
        assertTrue(dialogShows("qian@example.com"));
        dialog().findViewById(R.id.btn_confirm_ok).performClick();
        settle();
        assertEquals("已发送到您的邮箱", ShadowToast.getTextOfLatestToast());
        assertEquals("qian@example.com 201", TestServer.start().sentMails().get(TestServer.start().sentMails().size() - 1));
        // 没买过的 BP 不发
        assertEquals("请先查看该项目的BP", call("/v1/user/email", token, "project_id=p203").getString("message"));
    }

    @Test
    public void bpAsksUncertifiedUserToCertify() throws Exception {
        login("13990010002");
        ProjectDetailActivity detail = open(ProjectDetailActivity.class, detailIntent("p202"));
        detail.findViewById(R.id.text_bp1).performClick();
        settle();
        assertTrue(dialogShows("尚未认证"));
        dialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals("false", started(detail, BuyMemberActivity.class).getStringExtra("is_cert"));
        assertNull(started(detail, PDFActivity.class));
    }

    @Test
    public void bpWithoutEnoughCoinsOffersTopUp() throws Exception {
        login("13800000002");
        ProjectDetailActivity detail = open(ProjectDetailActivity.class, detailIntent("p202"));
        detail.findViewById(R.id.text_bp1).performClick();
        settle();
        assertTrue(dialogShows("请充值"));
        dialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals("true", started(detail, BuyMemberActivity.class).getStringExtra("is_cert"));
    }

    @Test
    public void paidContactShowsDialogAndDials() throws Exception {
        String token = login("13800000004");
        ProjectDetailActivity detail = open(ProjectDetailActivity.class, detailIntent("p202"));
        TextView contact = (TextView) detail.findViewById(R.id.text_contont);
        assertEquals("查看联系方式", contact.getText().toString());
        contact.performClick();
        settle();
        dialog().findViewById(R.id.dialog_positive).performClick();
        settle();
        assertTrue(dialogShows("周明"));
        assertTrue(dialogShows("0512-87654321"));
        dialog().findViewById(R.id.img_phone).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0512-87654321", dial.getDataString());
        // 我的 → 联系的项目：长按删掉，再打开也不在了
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.radio_me).performClick();
        settle();
        main.findViewById(R.id.ly_my_project_contact).performClick();
        Intent toContacted = started(main, NewConnnntProjectActivity.class);
        RecyclerView list = (RecyclerView) open(NewConnnntProjectActivity.class, toContacted).findViewById(R.id.listview11111);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), "明眸智造") != null) list.getChildAt(i).performLongClick();
        }
        dialog().findViewById(R.id.dialog_positive).performClick();
        settle();
        assertFalse(listShows((RecyclerView) open(NewConnnntProjectActivity.class, toContacted).findViewById(R.id.listview11111), "明眸智造"));
        // 付过一次，再看不用再付
        assertEquals(0, call("/v1/project/contact/pre", token, "project_id=p202").getJSONObject("data").getIntValue("type"));
    }

    @Test
    public void entrustContactWhenProjectHasNoOwner() throws Exception {
        String token = login("13800000004");
        ProjectDetailActivity detail = open(ProjectDetailActivity.class, detailIntent("p203"));
        detail.findViewById(R.id.text_wt_contont).performClick();
        settle();
        assertTrue(dialogShows("委托平台联系该项目"));
        dialog().findViewById(R.id.dialog_positive).performClick();
        settle();
        assertFalse(detail.findViewById(R.id.text_wt_contont).isShown());
        assertEquals("1", JSON.parseObject(call("/v1/project/detail?id=p203", token, null).getJSONObject("data").getString("content"))
                .getJSONObject("auth").getString("is_contact_button"));
    }

    // ---------- J11 ----------

    @Test
    public void followedProjectIsListedAndRemoved() throws Exception {
        String token = login("13990010003");
        ProjectDetailActivity detail = open(ProjectDetailActivity.class, detailIntent("p202"));
        TextView follow = (TextView) detail.findViewById(R.id.text_follow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        settle();
        assertEquals("已关注", follow.getText().toString());

        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.radio_me).performClick();
        settle();
        // 我的页的条数：关注的项目 1、它的动态 1、收藏的文章 0、联系的项目 0
        assertEquals("1 1 0 0", ((TextView) main.findViewById(R.id.text_my_project_collect)).getText() + " " + ((TextView) main.findViewById(R.id.text_my_project_trend)).getText()
                + " " + ((TextView) main.findViewById(R.id.text_my_article_collect)).getText() + " " + ((TextView) main.findViewById(R.id.text_my_project_contact)).getText());
        main.findViewById(R.id.ly_my_project_collect).performClick();
        NewCollectProjectActivity collected = open(NewCollectProjectActivity.class, started(main, NewCollectProjectActivity.class));
        RecyclerView list = (RecyclerView) collected.findViewById(R.id.listview11111);
        assertFalse(collected.findViewById(R.id.no_slectCollect).isShown());
        clickItem(list, "明眸智造");
        assertEquals(UrlUtils.PROJECT_DETAL + "202", started(collected, ProjectDetailActivity.class).getStringExtra("url"));

        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), "明眸智造") != null) list.getChildAt(i).performLongClick();
        }
        dialog().findViewById(R.id.dialog_positive).performClick();
        settle();
        assertTrue(collected.findViewById(R.id.no_slectCollect).isShown());
        assertEquals(0, call("/v1/project/followed?page_size=20&page=1", token, null).getJSONObject("data").getJSONArray("items").size());
    }

    @Test
    public void unfollowFromDetail() throws Exception {
        String token = login("13990010004");
        call("/v1/project/follow", token, "project_id=p201");
        ProjectDetailActivity detail = open(ProjectDetailActivity.class, detailIntent("p201"));
        TextView follow = (TextView) detail.findViewById(R.id.text_follow);
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        settle();
        assertEquals("关注", follow.getText().toString());
        assertEquals(0, call("/v1/project/followed?page_size=20&page=1", token, null).getJSONObject("data").getJSONArray("items").size());
    }
}
