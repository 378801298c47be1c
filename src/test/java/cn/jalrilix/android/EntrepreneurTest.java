/*
 * Robolectric tests that walk an entrepreneur through the app's screens against the TestServer,
 * which is started once per class. The flows covered are creating a project, editing it, sending a
 * PDF from another app as a BP or as feedback, and claiming a project with a card photo. Each test
 * logs in its own phone number so server state does not mix between tests. Activities are built
 * one at a time: each next screen is built from the Intent that next or open takes from the
 * previous one, and child results are handed back by hand through returnResult. Results are
 * checked on screen and by reading the project or claim back from the server with http.
 */
package cn.jalrilix.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import cn.jalrilix.android.activity.ChooseCityActivity;
import cn.jalrilix.android.activity.ChooseCitySonsActivity;
import cn.jalrilix.android.activity.ChooseIndustryActivity;
import cn.jalrilix.android.activity.ChooseIndustrySonsActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.AddBpActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.AddDemandActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.RZ_HistoryActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.AddProjectActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.AddProjectFristActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.AddTeamActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ClaimDetailActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.RLProjectActivity;
import cn.jalrilix.android.activity.SelectPhotoActivityRect;
import cn.jalrilix.android.activity.EntrepreneurActivity.EditProjectActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.Essential_INfoActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.FeedBackActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.FeedBackTextActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.FileManagerActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.LuRuSuccessActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.MiddleBPActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.Project_IntroductionActivity;
import cn.jalrilix.android.activity.new_activity.Main2Activity;
import cn.jalrilix.android.activity.new_activity.PDFActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.MyPDFActivity;
import cn.jalrilix.android.util.ShareUtils;

import static cn.jalrilix.android.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Create a project, edit it, upload a BP, claim a project: as an entrepreneur. */
@RunWith(RobolectricTestRunner.class)
public class EntrepreneurTest {

    /**
     * Runs once before any test in the class, because every test needs the server for login,
     * uploads and reading data back.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    // ---------------- helpers ----------------

    /** 子页面（选行业、选城市…）结束后把结果交回父页面，父页面随后回到前台 */
    static void returnResult(ActivityController<? extends Activity> parent, Intent started, Activity child) {
        // A real system only delivers a result after the child calls finish, so a child that is
        // still open here fails the test rather than faking a return.
        assertTrue(child.isFinishing());
        // The parent is paused and resumed around the delivery, as it would be while the child sat
        // on top of it, so code in its onResume runs again after the result arrives.
        parent.pause();
        // The result code and Intent the child set are passed to the parent's onActivityResult,
        // keyed by the Intent the parent used to start the child.
        shadowOf(parent.get()).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        parent.resume();
    }

    /**
     * Reads the taskAffinity that the manifest gives the activity, using the application's
     * PackageManager; the feedback test compares two of these to decide which screens the system
     * would clear.
     */
    static String affinity(Class<?> screen) throws Exception {
        return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), screen), 0).taskAffinity;
    }

    // ---------------- create a project ----------------

    @Test
    public void newUserCreatesProjectFromMyProjectTab() throws Exception {
        // The returned token is used later to query the server directly for the saved project.
        String token = login("13911160001");
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Opens the tab whose empty state, shown when the user has no project, holds the
        // add-project entry.
        click(main, R.id.radio_search_inv);
        // 无项目时显示“添加项目”
        assertTrue(idleUntil(() -> main.findViewById(R.id.scroll_all).getVisibility() == View.VISIBLE));
        click(main, R.id.rel_two);
        AddProjectFristActivity first = open(main, AddProjectFristActivity.class);
        type(first, R.id.edit_project_name, "测试云记账");
        click(first, R.id.btn_next);
        // The first step passes the typed name on as the "name" extra, and the next form pre-fills
        // edit_name from it.
        Intent toAdd = next(first, AddProjectActivity.class);
        assertEquals("测试云记账", toAdd.getStringExtra("name"));

        // The controller is kept, not only the activity, because returnResult needs it to pause,
        // deliver and resume the form.
        ActivityController<AddProjectActivity> addC = Robolectric.buildActivity(AddProjectActivity.class, toAdd).setup();
        AddProjectActivity add = addC.get();
        assertEquals("测试云记账", ((EditText) add.findViewById(R.id.edit_name)).getText().toString());
        type(add, R.id.edit_des, "给小店的云端记账");
        // 行业：一级 → 二级
        click(add, R.id.rel_select_indu);
        Intent toIndu = next(add, ChooseIndustryActivity.class);
        ActivityController<ChooseIndustryActivity> induC = Robolectric.buildActivity(ChooseIndustryActivity.class, toIndu).setup();
        ChooseIndustryActivity indu = induC.get();
        // Picks the first industry row, which starts the second-level list; results are then
        // returned innermost first, sons to industry, then industry to the form, matching the
        // order a real back stack unwinds.
        clickRow(indu, R.id.listview, 0);
        Intent toSons = next(indu, ChooseIndustrySonsActivity.class);
        ChooseIndustrySonsActivity sons = Robolectric.buildActivity(ChooseIndustrySonsActivity.class, toSons).setup().get();
        clickRow(sons, R.id.listview, 0);
        returnResult(induC, toSons, sons);
        returnResult(addC, toIndu, indu);
        // 城市：省 → 市
        click(add, R.id.rel_select_city);
        Intent toCity = next(add, ChooseCityActivity.class);
        ActivityController<ChooseCityActivity> cityC = Robolectric.buildActivity(ChooseCityActivity.class, toCity).setup();
        ChooseCityActivity city = cityC.get();
        clickRow(city, R.id.listview, 0);
        Intent toCitySons = next(city, ChooseCitySonsActivity.class);
        ChooseCitySonsActivity citySons = Robolectric.buildActivity(ChooseCitySonsActivity.class, toCitySons).setup().get();
        clickRow(citySons, R.id.listview, 0);
        returnResult(cityC, toCitySons, citySons);
        returnResult(addC, toCity, city);
        // The upload button is only checked after both industry and city results have reached the
        // form.
        assertTrue(add.findViewById(R.id.btn_upload).isEnabled());
        click(add, R.id.btn_upload);
        assertTrue(idleUntil(add::isFinishing));
        Intent toBp = next(add, AddBpActivity.class);
        // The open_id the server gave the new project is handed to the BP step and also saved in
        // ShareUtils; later steps and the final server query use it.
        String openId = toBp.getStringExtra("open_id");
        assertEquals(openId, ShareUtils.getValue(add, "open_id"));
        // BP 可以跳过，然后填融资需求
        AddBpActivity bp = Robolectric.buildActivity(AddBpActivity.class, toBp).setup().get();
        click(bp, R.id.btn_skip);
        AddDemandActivity demand = open(bp, AddDemandActivity.class);
        EditText realName = (EditText) demand.findViewById(R.id.edit_real_name);
        // The contact name is filled in asynchronously from the user's profile, so the test waits
        // for it instead of reading it at once.
        assertTrue(idleUntil(() -> realName.getText().toString().equals("用户0001")));
        assertTrue(realName.isEnabled()); // 未认证的创业者可以改联系人
        type(demand, R.id.edit_email, "cloud@example.com");
        type(demand, R.id.edit_rzje, "300");
        type(demand, R.id.edit_bili, "12");
        click(demand, R.id.edit_rzlc);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirms the picker's default choice, which the next line expects to be "天使轮".
        clickText(picker.getWindow().getDecorView(), "确定");
        assertEquals("天使轮", text(demand, R.id.edit_rzlc));
        click(demand, R.id.btn_save);
        assertTrue(idleUntil(demand::isFinishing));
        assertEquals("保存成功", toast());
        // A successful save finishes not only the demand screen but also the BP and first-step
        // screens below it, so the user leaves the whole creation flow.
        assertTrue(bp.isFinishing());
        assertTrue(first.isFinishing());
        // Reads the project back through /v1/ugc/all to prove each field reached the server, not
        // only the screens.
        JSONObject p = data(http("GET", "/v1/ugc/all?project_id=" + openId, token, null)).getJSONObject("project");
        assertEquals("测试云记账", p.getString("name"));
        assertEquals("给小店的云端记账", p.getString("introduce"));
        assertTrue(p.getString("district_id").length() > 0);
        assertTrue(p.getString("tag_id").length() > 0);
        assertEquals("300", p.getString("financing_amount"));
        assertEquals("12", p.getString("transfer_ratio"));
        assertEquals("cloud@example.com", p.getJSONObject("user").getString("email"));
    }

    /** 测试的准备：直接在服务器上为这个用户建一个项目，返回 open_id */
    static String createProject(String token, String name) throws Exception {
        // Builds a form-encoded body and URL-encodes the name and introduction, so non-ASCII text
        // like "旧名字" arrives intact; the fixed industry, tag and district values are what the
        // later edit test checks on screen as city and industry text.
        return data(http("POST", "/v1/ugc/create", token, "name=" + URLEncoder.encode(name, "UTF-8")
                + "&introduce=" + URLEncoder.encode("一句话介绍", "UTF-8") + "&industry=1&tag_id=12&district_id=110100&logo=")).getString("open_id");
    }

    /**
     * Fetches a project's current server state by open_id; the edit and BP tests call it after
     * each change.
     */
    static JSONObject ugc(String token, String openId) throws Exception {
        return data(http("GET", "/v1/ugc/all?project_id=" + openId, token, null)).getJSONObject("project");
    }

    @Test
    public void emptyNameStaysOnFirstStep() throws Exception {
        login("13911160002");
        AddProjectFristActivity first = Robolectric.buildActivity(AddProjectFristActivity.class).setup().get();
        // A name of spaces only counts as empty, so the screen shows a toast and starts nothing.
        type(first, R.id.edit_project_name, "  ");
        click(first, R.id.btn_next);
        assertEquals("项目名不能为空", toast());
        assertEquals(null, shadowOf(first).getNextStartedActivity());
    }

    // ---------------- edit it ----------------

    @Test
    public void editBaseInfoIntroductionAndTeam() throws Exception {
        String token = login("13911170001");
        String openId = createProject(token, "旧名字");
        // The edit screen takes the project's open_id in the "pos" extra.
        Intent toEdit = new Intent(RuntimeEnvironment.getApplication(), EditProjectActivity.class).putExtra("pos", openId);
        ActivityController<EditProjectActivity> editC = Robolectric.buildActivity(EditProjectActivity.class, toEdit).setup();
        EditProjectActivity edit = editC.get();
        TextView name = (TextView) edit.findViewById(R.id.text_project_name);
        // The project loads over the network, so the test waits until the name field shows the
        // name the server stored.
        assertTrue(idleUntil(() -> name.getText().toString().equals("旧名字")));
        assertEquals("北京 北京市", text(edit, R.id.text_project_city));
        assertEquals("企业服务/SaaS", text(edit, R.id.text_project_idu));

        // 基本信息
        click(edit, R.id.text_project_base_edit);
        Essential_INfoActivity base = open(edit, Essential_INfoActivity.class);
        assertEquals("旧名字", ((EditText) base.findViewById(R.id.edit_name)).getText().toString());
        type(base, R.id.edit_name, "新名字");
        type(base, R.id.edit_factory, "新名字科技有限公司");
        // 换 logo：上传完了才保存
        click(base, R.id.mImvImage);
        File logo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        ProfileTest.writePng(logo);
        // Stands in for the photo picker: the Intent the screen started is answered with RESULT_OK
        // and a "path" extra pointing at a PNG written into the cache dir, which starts the logo
        // upload.
        shadowOf(base).receiveResult(next(base, SelectPhotoActivityRect.class), Activity.RESULT_OK, new Intent().putExtra("path", logo.getPath()));
        click(base, R.id.tv_right);
        // Saving while the logo is still uploading is refused with a toast, so the save cannot
        // send a logo that has not finished uploading.
        assertEquals("图片上传中，请稍候", toast());
        // Each pass records the toast count and presses save again; while the upload is pending
        // every press adds another "uploading" toast, so the loop ends on the first press that
        // adds none, meaning the save went through.
        assertTrue(idleUntil(() -> { int n = ShadowToast.shownToastCount(); click(base, R.id.tv_right); return ShadowToast.shownToastCount() == n; }));
        assertTrue(idleUntil(base::isFinishing));
        assertEquals("保存基本资料成功", toast());
        // Pausing and resuming the edit screen makes it reload, which is how the new name shows up
        // on it.
        editC.pause().resume();
        assertTrue(idleUntil(() -> name.getText().toString().equals("新名字")));

        // 项目简介
        click(edit, R.id.btn_project_introduction);
        Project_IntroductionActivity intro = Robolectric.buildActivity(Project_IntroductionActivity.class,
                next(edit, Project_IntroductionActivity.class)).setup().get();
        type(intro, R.id.edit_scxq, "小店记账难");
        type(intro, R.id.edit_yhhx, "小店老板");
        type(intro, R.id.edit_cpfw, "云记账");
        type(intro, R.id.edit_srly, "会员费");
        type(intro, R.id.edit_yysj, "千家小店");
        type(intro, R.id.edit_wlgh, "全国推广");
        click(intro, R.id.tv_right);
        assertTrue(idleUntil(intro::isFinishing));

        // 团队成员
        click(edit, R.id.btn_tuandui);
        AddTeamActivity team = open(edit, AddTeamActivity.class);
        type(team, R.id.edit_name, "李四");
        type(team, R.id.edit_zhiwu, "CTO");
        type(team, R.id.edit_jianjie, "十年后端");
        click(team, R.id.tv_right);
        assertTrue(idleUntil(team::isFinishing));
        assertEquals("保存团队成员成功", toast());

        // 融资历史：币种点成美金，列表里是“万美元”
        click(edit, R.id.btn_history);
        RZ_HistoryActivity rz = Robolectric.buildActivity(RZ_HistoryActivity.class, next(edit, RZ_HistoryActivity.class)).setup().get();
        type(rz, R.id.edit_rzje, "500");
        while (!((TextView) rz.findViewById(R.id.text_bizhong)).getText().toString().equals("美金")) click(rz, R.id.text_bizhong);
        click(rz, R.id.edit_rztime);
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        click(rz, R.id.edit_rz);
        // The second picker may appear only after data loads, so the confirm click is retried
        // until a dialog holding "确定" exists.
        assertTrue(idleUntil(() -> clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定")));
        click(rz, R.id.tv_right);
        assertTrue(idleUntil(rz::isFinishing));

        JSONObject p = ugc(token, openId);
        assertEquals("新名字", p.getString("name"));
        assertEquals("新名字科技有限公司", p.getString("bussiness_name"));
        // A logo path containing "/files/up" shows the uploaded image URL was saved, not the local
        // file path.
        assertTrue(p.getString("logo").contains("/files/up"));
        assertEquals("小店记账难", p.getJSONObject("follow").getString("market_demand"));
        assertEquals("全国推广", p.getJSONObject("follow").getString("future_plan"));
        assertEquals("李四", p.getJSONArray("people").getJSONObject(0).getString("name"));
        // Another pause and resume reloads the edit screen so the introduction section and the
        // history list show the new server data.
        editC.pause().resume();
        assertTrue(idleUntil(() -> edit.findViewById(R.id.li_xmjj).getVisibility() == View.VISIBLE));
        assertEquals("小店记账难", text(edit, R.id.text_market_need));
        android.support.v7.widget.RecyclerView history = (android.support.v7.widget.RecyclerView) edit.findViewById(R.id.recycle_finacinghistory);
        assertTrue(idleUntil(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1));
        // Amount "500" in 美金 is shown in the first history row as "500万美元".
        assertEquals("500万美元", text(MessageTest.row(history, 0), R.id.text_finacing));

        // 删掉这个成员和一轮融资：用的是这个项目，不是这台手机上一次建的项目
        for (int list : new int[]{R.id.recycle_team, R.id.recycle_finacinghistory}) {
            android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) edit.findViewById(list);
            assertTrue(idleUntil(() -> rows.getChildCount() == 1));
            click(rows.getChildAt(0).findViewById(R.id.text_edit));
            Intent toRow = shadowOf(edit).getNextStartedActivity();
            // The two lists open different row editors, so the activity class is loaded by name
            // from the component of the Intent the row's edit link started.
            Activity row = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(toRow.getComponent().getClassName()), toRow).setup().get();
            click(row, R.id.btn_delete);
            // The delete button asks for confirmation in a dialog; only the positive button sends
            // the delete.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
            // On failure the assertion message is the latest toast, which shows what the server
            // answered.
            assertTrue(toast(), idleUntil(row::isFinishing));
        }
        // Both lists are read back from the server and must now be empty.
        assertEquals(0, ugc(token, openId).getJSONArray("people").size());
        assertEquals(0, ugc(token, openId).getJSONArray("round").size());
    }

    // ---------------- upload a BP ----------------

    @Test
    public void pdfOpenedFromOutsideIsUploadedAsBp() throws Exception {
        String token = login("13911180001");
        String openId = createProject(token, "有BP的项目");
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan-2019.pdf");
        // The bytes are kept so the test can compare both the downloaded preview and the file the
        // server stored against them.
        byte[] content = "%PDF-1.4 test business plan".getBytes(StandardCharsets.UTF_8);
        Files.write(pdf.toPath(), content);
        // “用其他应用打开”：Main2Activity 收到文件的 Uri
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf));
        // Opening Main2Activity with an ACTION_VIEW Intent for the file mimics opening it from
        // another app; it passes the local path on to MiddleBPActivity as "url_past".
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, view).setup().get();
        Intent toMiddle = next(main, MiddleBPActivity.class);
        assertEquals(pdf.getPath(), toMiddle.getStringExtra("url_past"));
        // 选自己的项目
        MiddleBPActivity middle = Robolectric.buildActivity(MiddleBPActivity.class, toMiddle).setup().get();
        // Row 0 is the project this user just created, so its open_id travels on to the file
        // manager.
        clickRow(middle, R.id.list_project, 0);
        Intent toFiles = next(middle, FileManagerActivity.class);
        assertEquals(openId, toFiles.getStringExtra("open_id"));
        FileManagerActivity files = Robolectric.buildActivity(FileManagerActivity.class, toFiles).setup().get();
        // The file manager asks at once, in a dialog, whether to upload the BP it was given.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否上传BP", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        click(ask.findViewById(R.id.dialog_positive));
        assertTrue(idleUntil(() -> "上传BP成功".equals(toast())));
        // After the upload the file's own name, not a server path, is shown as the BP name.
        assertEquals("plan-2019.pdf", text(files, R.id.text_no_update));
        // 预览刚上传的 BP：下载下来就是上传的那个文件
        click(files, R.id.text_no_update);
        // The preview downloads to storage, so both storage permissions are granted before the
        // screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PDFActivity preview = Robolectric.buildActivity(PDFActivity.class, next(files, PDFActivity.class)).setup().get();
        // The open button is pressed again and again until the download is done and the screen
        // starts the PDF viewer.
        assertTrue(idleUntil(() -> { click(preview.findViewById(R.id.text_open)); return shadowOf(preview).peekNextStartedActivity() != null; }));
        assertEquals(new String(content, StandardCharsets.UTF_8), new String(Files.readAllBytes(
                new File(next(preview, MyPDFActivity.class).getStringExtra("pdfpath")).toPath()), StandardCharsets.UTF_8));

        JSONObject follow = ugc(token, openId).getJSONObject("follow");
        assertEquals("plan-2019.pdf", follow.getString("bp_file_name"));
        // 服务器上的文件就是上传的那个
        assertEquals(new String(content, StandardCharsets.UTF_8), http("GET", "/files/" + follow.getString("bp_file"), null, null));
    }

    @Test
    public void feedbackNeedsABpThenTakesTheOneOpenedFromOutside() throws Exception {
        login("13911180002");
        // The main screen is started first so it can later receive the file Intent through
        // newIntent, as a running singleTask activity would.
        ActivityController<Main2Activity> mainC = Robolectric.buildActivity(Main2Activity.class).setup();
        // ProjectDetailActivity.goReport(BP) 这样打开
        Intent toFeedback = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class).putExtra("open_id", "201");
        ActivityController<FeedBackActivity> fbC = Robolectric.buildActivity(FeedBackActivity.class, toFeedback).setup();
        FeedBackActivity fb = fbC.get();
        click(fb, R.id.btn_commit);
        // Submitting before a BP is attached is refused with a toast and the screen stays open.
        assertEquals("请上传BP", toast());
        assertTrue(!fb.isFinishing());
        // 用户到别的应用里“用本应用打开”PDF：MiddleBPActivity 交回给正在反馈的页面
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 update".getBytes(StandardCharsets.UTF_8));
        // 系统把 singleTask 的首页所在任务调到前台，清掉同一任务里压在它上面的页面
        if (affinity(Main2Activity.class).equals(affinity(FeedBackActivity.class))) fbC.pause().stop().destroy();
        // Delivers the file to the already running main screen, which passes it to
        // MiddleBPActivity.
        mainC.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf)));
        MiddleBPActivity middle = Robolectric.buildActivity(MiddleBPActivity.class, next(mainC.get(), MiddleBPActivity.class)).setup().get();
        // MiddleBPActivity returns the file to the feedback screen instead of asking for a
        // project, because a feedback is already in progress.
        Intent back = next(middle, FeedBackActivity.class);
        assertTrue("反馈页还开着", !fb.isDestroyed()); // singleTask：交给开着的那一页，项目不变
        // The Intent is delivered to the open feedback page through newIntent, so the project it
        // was opened for stays the same.
        fbC.newIntent(back);
        // 系统问读存储的权限，用户允许
        ShadowActivity.PermissionsRequest ask = shadowOf(fb).getLastRequestedPermission();
        // Answers the storage permission request that arrived with the file as granted; the page
        // then asks in a dialog whether to use the file.
        fb.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        TextView fileName = (TextView) fb.findViewById(R.id.text_no_update);
        assertTrue(idleUntil(() -> fileName.getText().toString().equals("update.pdf")));
        click(fb, R.id.btn_commit);
        assertTrue(idleUntil(fb::isFinishing));
        // On success the screen finishes and starts LuRuSuccessActivity with "提交成功" as its "tishi"
        // extra.
        Intent done = next(fb, LuRuSuccessActivity.class);
        assertEquals("提交成功", done.getStringExtra("tishi"));
    }

    @Test
    public void textFeedbackIsSubmittedWithoutABp() throws Exception {
        login("13911180003");
        // ProjectDetailActivity.goReport(非 BP) 这样打开
        Intent toText = new Intent(RuntimeEnvironment.getApplication(), FeedBackTextActivity.class)
                .putExtra("open_id", "201").putExtra("category", 2);
        FeedBackTextActivity text = Robolectric.buildActivity(FeedBackTextActivity.class, toText).setup().get();
        type(text, R.id.edit_content, "团队新增了技术合伙人");
        click(text, R.id.btn_commit);
        assertTrue(idleUntil(text::isFinishing));
        // next fails the test unless the success screen was started.
        next(text, LuRuSuccessActivity.class);
    }

    // ---------------- claim a project ----------------

    @Test
    public void claimProjectFromDetailWithCardPhoto() throws Exception {
        String token = login("13911200001");
        Intent toDetail = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class).putExtra("pos", "201");
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, toDetail).setup().get();
        click(detail, R.id.text_rl);
        Intent toClaim = next(detail, RLProjectActivity.class);
        // The detail screen passes the project id on to the claim form as "pj_id".
        assertEquals("201", toClaim.getStringExtra("pj_id"));

        ActivityController<RLProjectActivity> rlC = Robolectric.buildActivity(RLProjectActivity.class, toClaim).setup();
        RLProjectActivity rl = rlC.get();
        // For a user without verification this field holds the contact phone and is filled with
        // the login number, so the test waits for that value.
        EditText phone = (EditText) rl.findViewById(R.id.edit_email); // 未认证：这一栏是“联系电话”，带出登录手机号
        assertTrue(idleUntil(() -> phone.getText().toString().equals("13911200001")));
        type(rl, R.id.edit_real_name, "王认领");
        type(rl, R.id.edit_phone, "创始人");
        type(rl, R.id.edit_post, "claim@example.com");
        type(rl, R.id.edit_wechat, "wang_wx");
        View next = rl.findViewById(R.id.btn_next);
        // The next button stays disabled until the card photo has been uploaded.
        assertTrue(!next.isEnabled()); // 名片还没传
        // 名片照片
        click(rl, R.id.img_load);
        Intent toPhoto = next(rl, SelectPhotoActivityRect.class);
        // Prepares a camera before the photo flow runs.
        ProfileTest.cameraDevice();
        Intent photo = ProfileTest.takePhoto(toPhoto); // 拍照、按 3:2 裁剪
        // The photo result is delivered between pause and resume, as in the real system, so the
        // form's resume code sees the new image and starts the upload.
        rlC.pause();
        shadowOf(rl).receiveResult(toPhoto, Activity.RESULT_OK, photo);
        rlC.resume();
        // The button becomes enabled only once the upload has finished, which is why the test
        // waits on it.
        assertTrue(idleUntil(next::isEnabled));
        click(rl, R.id.btn_next);
        assertTrue(idleUntil(rl::isFinishing));
        next(rl, LuRuSuccessActivity.class);

        // The first claim on page 1 is expected to be the one just sent.
        JSONObject claim = data(http("GET", "/v1/claim?page_size=10&page=1", token, null)).getJSONArray("data").getJSONObject(0);
        assertEquals("201", claim.getString("open_id"));
        assertEquals("王认领", claim.getString("real_name"));
        assertEquals("创始人", claim.getString("job"));
        assertEquals("13911200001", claim.getString("phone"));
        assertEquals("claim@example.com", claim.getString("email"));
        // The card is stored as a full URL, so the server base is cut off to get the path http
        // needs; a non-empty body shows the file exists.
        assertTrue(http("GET", claim.getString("card").substring(TestServer.start().base().length()), null, null).length() > 0);

        // 推送 claim_detail：认领详情
        ClaimDetailActivity cd = Robolectric.buildActivity(ClaimDetailActivity.class,
                new Intent().putExtra("claim_id", claim.getString("claim_id"))).setup().get();
        TextView status = (TextView) cd.findViewById(R.id.text_status);
        // A new claim shows the status "正在审核", loaded from the server by claim_id.
        assertTrue(idleUntil(() -> status.getText().toString().equals("正在审核")));
        assertEquals("晓问科技", text(cd, R.id.text_name));
    }
}
