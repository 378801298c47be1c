/*
 * Exercises managing one's own project from the card on the project tab: opening the manager,
 * applying for exposure, deleting, and delivering a BP to an investor. Each test logs in an
 * account, creates a project through the shared creation helper, then walks the screens while
 * checking state through the server's HTTP endpoints. The card helper is the common entry point.
 * The exposed variant of the manager appears only after the server-side review call has approved
 * the exposure.
 */
package cn.jalrilix.android;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectManagerActivity;
import cn.jalrilix.android.activity.new_activity.InvestorActivity;
import cn.jalrilix.android.activity.new_activity.Main2Activity;
import cn.jalrilix.android.activity.new_activity.PlatformExposureActivity;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.UrlUtils;

import static cn.jalrilix.android.EntrepreneurTest.createProject;
import static cn.jalrilix.android.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Manage my project: the card in 我的项目, exposure, BP delivery to investors, delete. */
@RunWith(RobolectricTestRunner.class)
public class ProjectManageTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** 我的项目 tab 里点项目卡片：去项目管理的 Intent */
    static Intent card(Main2Activity main) {
        // Requires the logged-in user to own a project, because it waits for rel_have_project to
        // become visible. assertTrue on the click's return value makes sure a card was actually
        // hit.
        click(main, R.id.radio_search_inv);
        assertTrue(idleUntil(() -> main.findViewById(R.id.rel_have_project).getVisibility() == View.VISIBLE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // ViewPager 摆出卡片
        assertTrue(click(main, R.id.cardview));
        // Returns the started intent rather than an activity, so callers can check its extras
        // before building the manager.
        return next(main, ProjectManagerActivity.class);
    }

    @Test
    public void cardOpensManagerThenProjectIsDeleted() throws Exception {
        String token = login("13911190001");
        String openId = createProject(token, "要删除的项目");
        ActivityController<Main2Activity> mainC = Robolectric.buildActivity(Main2Activity.class).setup();
        Main2Activity main = mainC.get();
        Intent toManager = card(main);
        assertEquals(openId, toManager.getStringExtra("open_id"));
        // project_type travels as a string extra, so it is compared with the string 2.
        assertEquals("2", toManager.getStringExtra("project_type")); // 未曝光

        ActivityController<ProjectManagerActivity> pmC = Robolectric.buildActivity(ProjectManagerActivity.class, toManager).setup();
        ProjectManagerActivity pm = pmC.get();
        TextView name = (TextView) pm.findViewById(R.id.text_project_name);
        // The project name arrives asynchronously, so the test waits for it before reading the
        // delete label.
        assertTrue(idleUntil(() -> name.getText().toString().equals("要删除的项目")));
        assertEquals("删除此项目", text(pm, R.id.text_delete));
        click(pm, R.id.text_exposure_to);
        // The exposure link opens a web page whose URL is the EXPOSURE base, a slash, then the
        // open id.
        assertEquals(UrlUtils.EXPOSURE + "/" + openId, next(pm, WebActivity.class).getStringExtra("myurl"));
        // 更多服务：打开“项目曝光”开关即申请曝光
        android.widget.Switch exposeSwitch = (android.widget.Switch) MessageTest.row((RecyclerView) pm.findViewById(R.id.recycler_more), 0).findViewById(R.id.switch_more);
        // Row 0 of the more-services list holds the exposure switch, and it starts off for a new
        // project.
        assertFalse(exposeSwitch.isChecked());
        click(exposeSwitch);
        // After the toggle the test idles a second, then reloads through pause/resume so the
        // status label shows the pending review.
        MessageTest.idleFor(1000);
        pmC.pause().resume();
        assertTrue(idleUntil(() -> text(pm, R.id.text_exposure).equals("平台曝光（审核中）")));

        click(pm, R.id.text_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming the dialog deletes the project, after which the server's list of the user's
        // UGC reports total 0.
        click(confirm.findViewById(R.id.dialog_positive));
        assertTrue(idleUntil(pm::isFinishing));
        assertEquals(0, data(http("GET", "/v1/ugc/mine", token, null)).getIntValue("total"));
        // 回到“我的项目”：没有项目了
        mainC.pause().resume();
        // With no project left, the resumed tab shows scroll_all instead of the project card.
        assertTrue(idleUntil(() -> main.findViewById(R.id.scroll_all).getVisibility() == View.VISIBLE));
    }

    @Test
    public void exposedProjectDeliversBpToARecommendedInvestor() throws Exception {
        // The investor account logs in first only to get its token. The founder logs in second, so
        // the app screens below act as the founder.
        String qian = login("13800000005");
        String token = login("13911190002");
        String openId = createProject(token, "投递BP的项目");
        // Setting a BP file through the API is what separates this project from the one in
        // deliveryWithoutBpIsRefused.
        data(http("PUT", "/v1/ugc/bp", token, "open_id=" + openId + "&bp_file=up5_x.pdf"));
        // 卡片 → 项目管理（未曝光）→ 申请曝光页：提交页上的表单
        ActivityController<Main2Activity> mainC = Robolectric.buildActivity(Main2Activity.class).setup();
        Main2Activity main = mainC.get();
        ProjectManagerActivity before = Robolectric.buildActivity(ProjectManagerActivity.class, card(main)).setup().get();
        TextView complete = (TextView) before.findViewById(R.id.text_project_tate);
        // Completeness is 5 of 17 fields: 5 / 17 ≈ 0.294, shown as 29%.
        assertTrue(idleUntil(() -> complete.getText().toString().equals("资料完整度29%"))); // 17 项填了 5 项
        click(before, R.id.text_exposure_to);
        // The page path is the myurl extra with the server base stripped off, so it can be fetched
        // and posted to directly.
        String page = next(before, WebActivity.class).getStringExtra("myurl").substring(TestServer.start().base().length());
        assertTrue(http("GET", page, token, null).contains("<form method=\"post\" action=\"" + page + "\"><button type=\"submit\">申请曝光"));
        // An empty POST to the same path submits the exposure application, and the reply shows it
        // as under review.
        assertTrue(http("POST", page, token, "").contains("曝光审核中"));
        // 工作人员通过；投资人看了、关注了项目；卡片上是访问、关注数，点开是曝光后的项目管理
        TestServer.start().reviewExposure(openId, 2);
        // The view and the follow are made with the investor's token, so after the reload the
        // founder's card counts read 1 and 1.
        http("GET", "/v1/project/detail?id=" + openId, qian, null);
        http("POST", "/v1/project/follow", qian, "id=" + openId);
        mainC.pause().resume();
        assertTrue(idleUntil(() -> text(main, R.id.text_num_look).equals("1")));
        assertEquals("1", text(main, R.id.text_num_like));
        Intent toExposed = card(main);
        // After approval the card's intent carries project_type 1 instead of 2.
        assertEquals("1", toExposed.getStringExtra("project_type"));
        ActivityController<ProjectManagerActivity> pmC = Robolectric.buildActivity(ProjectManagerActivity.class, toExposed).setup();
        ProjectManagerActivity pm = pmC.get();
        RecyclerView investors = (RecyclerView) pm.findViewById(R.id.recycler_avestor);
        // Waits for both an adapter and a first child, so getChildAt(0) below is not null.
        assertTrue(idleUntil(() -> investors.getAdapter() != null && investors.getChildCount() > 0));
        assertTrue(click(investors.getChildAt(0)));
        Intent toInvestor = next(pm, InvestorActivity.class);
        assertEquals(openId, toInvestor.getStringExtra("project_id"));
        // The investor's uid comes from the intent and is reused below to read that investor's
        // profile as the founder.
        String uid = toInvestor.getStringExtra("uid");

        InvestorActivity investor = Robolectric.buildActivity(InvestorActivity.class, toInvestor).setup().get();
        View deliver = investor.findViewById(R.id.btn_delivery);
        // The button can become visible before its listener is attached, so the test waits for
        // both.
        assertTrue(idleUntil(() -> deliver.getVisibility() == View.VISIBLE && deliver.hasOnClickListeners()));
        assertTrue(click(deliver));
        assertTrue(idleUntil(() -> "投递成功".equals(toast())));
        // 投过之后是“聊天”，项目管理里有一条投递记录
        JSONObject profile = data(http("GET", "/v1/investor/profile?uid=" + uid, token, null)).getJSONObject("profile");
        // bottom_button reads 1 after delivery, against 0 in the no-BP test.
        assertEquals("1", profile.getString("bottom_button"));
        pmC.pause().resume();
        TextView delivered = (TextView) pm.findViewById(R.id.text_delivey);
        assertTrue(idleUntil(() -> delivered.getText().toString().equals("投递记录( 1 条)")));
        // The summary counts the one view, one follow and one BP look recorded above.
        assertEquals("1次浏览，1人关注，1人查看BP", text(pm, R.id.text_collect_total2));

        // 平台曝光：浏览、查看BP 各页列出看过的投资人
        click(pm, R.id.text_exposure_to);
        PlatformExposureActivity exposure = open(pm, PlatformExposureActivity.class);
        // Each list lives in a fragment that may not have a view yet. The condition counts
        // fragments whose recycler_exposure adapter holds exactly one item, and passes once at
        // least two do.
        assertTrue(idleUntil(() -> {
            int listed = 0;
            for (Fragment f : exposure.getSupportFragmentManager().getFragments()) {
                RecyclerView r = f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.recycler_exposure);
                if (r != null && r.getAdapter() != null && r.getAdapter().getItemCount() == 1) listed++;
            }
            return listed >= 2;
        }));
    }

    @Test
    public void deliveryWithoutBpIsRefused() throws Exception {
        String token = login("13911190003");
        String openId = createProject(token, "没有BP");
        // Builds the investor screen intent directly, with uid 4 and the project id, instead of
        // going through the manager.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), InvestorActivity.class).putExtra("uid", "4").putExtra("project_id", openId);
        InvestorActivity investor = Robolectric.buildActivity(InvestorActivity.class, i).setup().get();
        View deliver = investor.findViewById(R.id.btn_delivery);
        TextView name = investor.findViewById(R.id.text_name);
        // Waits for the name so the investor profile has loaded before the delivery attempt.
        assertTrue(idleUntil(() -> deliver.getVisibility() == View.VISIBLE && name.getText().length() > 0));
        click(deliver);
        assertTrue(idleUntil(() -> "请先上传BP".equals(toast())));
        // The refused delivery leaves bottom_button at 0.
        assertEquals("0", data(http("GET", "/v1/investor/profile?uid=4", token, null)).getJSONObject("profile").getString("bottom_button"));
    }
}
