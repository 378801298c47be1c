package cn.jalrilix.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import cn.jalrilix.android.activity.CertificateActivity;
import cn.jalrilix.android.activity.ChooseStageActivity;
import cn.jalrilix.android.activity.EditIdentityActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.BuyMemberActivity;
import cn.jalrilix.android.activity.SelectPhotoActivityRect;
import cn.jalrilix.android.activity.new_activity.DetailsListActivity;
import cn.jalrilix.android.activity.new_activity.Main2Activity;
import cn.jalrilix.android.activity.new_activity.PersonDataRenZActivity;
import cn.jalrilix.android.activity.new_activity.ReCertificateActivity;
import cn.jalrilix.android.activity.new_activity.TicketActivity;
import cn.jalrilix.android.fragment.Certified_Investor_Fragment;
import cn.jalrilix.android.util.ShareUtils;

import static cn.jalrilix.android.ProfileTest.login;
import static cn.jalrilix.android.ProfileTest.open;
import static cn.jalrilix.android.ProfileTest.serverProfile;
import static cn.jalrilix.android.ProfileTest.takePhoto;
import static cn.jalrilix.android.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void device() {
        ProfileTest.cameraDevice();
    }

    /** 用 app 的 token 直接问服务端 */
    static JSONObject http(String method, String path, String jsonBody) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start().base() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("token", ShareUtils.getTokenValue());
        if (jsonBody != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream o = c.getOutputStream()) {
                o.write(jsonBody.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JSONObject.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
        }
    }

    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    static String tip(Activity a) {
        DialogFragment f = (DialogFragment) ((BuyMemberActivity) a).getSupportFragmentManager().findFragmentByTag("MyshiDialogFragment");
        return f == null ? null : ((TextView) f.getDialog().findViewById(R.id.text_tip_content)).getText().toString();
    }

    static BuyMemberActivity buyMember(String isCert) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyMemberActivity.class).putExtra("is_cert", isCert);
        return Robolectric.buildActivity(BuyMemberActivity.class, intent).setup().get();
    }

    /** 充值页：等套餐列表，点第 index 个套餐，（可选）勾同意协议，点微信支付 */
    static BuyMemberActivity payWechat(int index, boolean agree) {
        BuyMemberActivity buy = buyMember("true");
        RecyclerView suites = buy.findViewById(R.id.recycle_buy);
        assertTrue(TestServer.idleUntil(() -> suites.getAdapter() != null));
        layout(suites);
        suites.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.conbg).performClick();
        ((CheckBox) buy.findViewById(R.id.box)).setChecked(agree);
        buy.findViewById(R.id.btn_weixin).performClick();
        return buy;
    }

    /** Ping++ 支付页替身按它的答案返回 */
    static void paymentAnswers(BuyMemberActivity buy) {
        assertTrue(TestServer.idleUntil(() -> shadowOf(buy).peekNextStartedActivityForResult() != null));
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        shadowOf(buy).receiveResult(pay, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    @Test
    public void investorCertificationFromMeTabIsSubmittedForReview() throws Exception {
        login("13922220001");
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.radio_me).performClick();
        main.findViewById(R.id.ly_my_account).performClick();
        BuyMemberActivity buy = open(shadowOf(main).getNextStartedActivity(), BuyMemberActivity.class);
        Fragment cert = buy.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        assertTrue(cert instanceof Certified_Investor_Fragment);

        ((EditText) buy.findViewById(R.id.pd_name)).setText("吴投资");
        ((EditText) buy.findViewById(R.id.pd_jigou)).setText("吴氏创投");
        ((EditText) buy.findViewById(R.id.pd_zhiwei)).setText("合伙人");
        ((EditText) buy.findViewById(R.id.pd_youxiang)).setText("wu@example.com");
        buy.findViewById(R.id.ly_indenty).performClick();
        Intent idIntent = shadowOf(buy).getNextStartedActivity();
        EditIdentityActivity identity = open(idIntent, EditIdentityActivity.class);
        RecyclerView list = identity.findViewById(R.id.my_recycle);
        assertTrue(TestServer.idleUntil(() -> list.getAdapter() != null));
        layout(list);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_man).performClick();
        shadowOf(buy).receiveResult(idIntent, shadowOf(identity).getResultCode(), shadowOf(identity).getResultIntent());
        assertEquals("天使投资人", text(buy, R.id.pd_indenty));

        buy.findViewById(R.id.img_btn).performClick();
        Intent select = shadowOf(buy).getNextStartedActivity();
        assertEquals(SelectPhotoActivityRect.class.getName(), select.getComponent().getClassName());
        shadowOf(buy).receiveResult(select, Activity.RESULT_OK, takePhoto(select));
        assertTrue(TestServer.idleUntil(() -> !"".equals(field(cert, "Response_Key").toString())));
        buy.findViewById(R.id.btn_next).performClick();
        assertTrue(TestServer.idleUntil(buy::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        JSONObject p = serverProfile();
        assertEquals("吴投资", p.getString("name"));
        assertEquals("天使投资人", p.getString("identity"));
        JSONObject c = p.getJSONObject("cert");
        assertEquals(0, c.getIntValue("state"));
        assertEquals("吴氏创投", c.getString("com"));
        assertTrue(c.getString("card").startsWith(TestServer.start().base() + "/files/up4_"));

        // 提交过认证后，“我的”头像进认证用户的资料页，显示审核中
        Main2Activity again = Robolectric.buildActivity(Main2Activity.class).setup().get();
        again.findViewById(R.id.radio_me).performClick();
        assertTrue(TestServer.idleUntil(() -> text(again, R.id.text_my_name).equals("吴投资")));
        again.findViewById(R.id.ly_my_head).performClick();
        PersonDataRenZActivity renz = open(shadowOf(again).getNextStartedActivity(), PersonDataRenZActivity.class);
        assertTrue(TestServer.idleUntil(() -> text(renz, R.id.text_renzheng).equals("认证信息（铅笔道正在审核您的认证）")));
    }

    @Test
    public void certificationWithoutCardIsNotSent() throws Exception {
        login("13922220002");
        BuyMemberActivity buy = buyMember("false");
        ((EditText) buy.findViewById(R.id.pd_name)).setText("郑投资");
        ((EditText) buy.findViewById(R.id.pd_jigou)).setText("郑氏创投");
        ((EditText) buy.findViewById(R.id.pd_zhiwei)).setText("经理");
        ((EditText) buy.findViewById(R.id.pd_youxiang)).setText("zheng@example.com");
        buy.findViewById(R.id.btn_next).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());
        assertEquals(3, serverProfile().getJSONObject("cert").getIntValue("state"));
    }

    @Test
    public void rejectedInvestorResubmitsWithNewCard() throws Exception {
        login("13922220003");
        http("POST", "/v1/cert/investor", "{\"investor_name\":\"冯投资\",\"email\":\"feng@example.com\",\"com\":\"冯氏\",\"job\":\"经理\",\"identity\":\"1\",\"card\":\"old.png\"}");
        TestServer.start().reviewCert("13922220003", -1);

        PersonDataRenZActivity renz = Robolectric.buildActivity(PersonDataRenZActivity.class).setup().get();
        assertTrue(TestServer.idleUntil(() -> text(renz, R.id.text_renzheng).equals("认证信息（铅笔道已经拒绝您的认证）")));
        assertEquals("重新提交认证", text(renz, R.id.tijiao_renzhen));
        renz.findViewById(R.id.tijiao_renzhen).performClick();
        ReCertificateActivity re = open(shadowOf(renz).getNextStartedActivity(), ReCertificateActivity.class);
        assertEquals("冯投资", text(re, R.id.pd_name));
        assertEquals("冯氏", text(re, R.id.pd_jigou));
        ((EditText) re.findViewById(R.id.pd_zhiwei)).setText("合伙人");

        re.findViewById(R.id.re_upload).performClick();
        Intent select = shadowOf(re).getNextStartedActivity();
        assertEquals(SelectPhotoActivityRect.class.getName(), select.getComponent().getClassName());
        shadowOf(re).receiveResult(select, Activity.RESULT_OK, takePhoto(select));
        assertTrue(TestServer.idleUntil(() -> field(re, "Response_Key") != null));
        re.findViewById(R.id.btn_commit).performClick();
        assertTrue(TestServer.idleUntil(re::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        JSONObject c = serverProfile().getJSONObject("cert");
        assertEquals(0, c.getIntValue("state"));
        assertEquals("合伙人", c.getString("job"));
        assertTrue(c.getString("card").startsWith(TestServer.start().base() + "/files/up4_"));
    }

    @Test
    public void stageIsChosenOnlyAfterPickingOne() {
        login("13922220004");
        CertificateActivity certificate = Robolectric.buildActivity(CertificateActivity.class).setup().get();
        certificate.findViewById(R.id.tv_project_num).performClick();
        Intent stageIntent = shadowOf(certificate).getNextStartedActivity();
        ChooseStageActivity stage = open(stageIntent, ChooseStageActivity.class);
        stage.findViewById(R.id.tv_right).performClick();
        assertFalse(stage.isFinishing());
        ListView list = stage.findViewById(R.id.listview);
        list.getAdapter().getView(2, null, list).performClick();
        stage.findViewById(R.id.tv_right).performClick();
        assertTrue(stage.isFinishing());
        shadowOf(certificate).receiveResult(stageIntent, shadowOf(stage).getResultCode(), shadowOf(stage).getResultIntent());
        assertEquals("天使轮", text(certificate, R.id.tv_project_num));
    }

    @Test
    public void unpaidTopUpShowsFailureAndGrantsNothing() throws Exception {
        login("13922220005");
        TestServer.start().reviewCert("13922220005", 1);
        BuyMemberActivity buy = payWechat(1, true);
        assertEquals("0", text(buy, R.id.tv_monkey));
        assertEquals("首充奖励10铅币", text(buy, R.id.text_reword));
        assertEquals("￥298", text(buy, R.id.text_money_weixin));
        paymentAnswers(buy);
        assertTrue(TestServer.idleUntil(() -> "支付失败".equals(tip(buy))));
        assertEquals("0", http("GET", "/v1/qb/suites", null).getString("amount"));

        buy.findViewById(R.id.tc_detail).performClick();
        DetailsListActivity details = open(shadowOf(buy).getNextStartedActivity(), DetailsListActivity.class);
        RecyclerView rows = details.findViewById(R.id.recycler_detial);
        assertTrue(TestServer.idleUntil(() -> {
            layout(rows);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (rows.getChildAt(i).findViewById(R.id.text_detail_title) != null) return true;
            }
            return false;
        }));
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.text_detail_title) != null) row = rows.getChildAt(i);
        }
        assertEquals("铅币充值", ((TextView) row.findViewById(R.id.text_detail_title)).getText().toString());
        assertEquals("298", ((TextView) row.findViewById(R.id.text_detail_amount)).getText().toString());
        details.findViewById(R.id.tv_right).performClick();
        assertEquals("您当前没有充值订单可开发票！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void paidTopUpCreditsCoinsAndOpensInvoice() throws Exception {
        login("13922220006");
        TestServer.start().reviewCert("13922220006", 1);
        Pingpp.setTestPayResult("success");
        try {
            BuyMemberActivity buy = payWechat(0, true);
            paymentAnswers(buy);
            assertTrue(TestServer.idleUntil(() -> "充值成功".equals(tip(buy))));
        } finally {
            Pingpp.setTestPayResult(null);
        }
        assertTrue(TestServer.idleUntil(() -> {
            try {
                return "108".equals(http("GET", "/v1/qb/suites", null).getString("amount"));
            } catch (Exception e) {
                return false;
            }
        }));

        DetailsListActivity details = Robolectric.buildActivity(DetailsListActivity.class).setup().get();
        assertTrue(TestServer.idleUntil(() -> "1".equals(String.valueOf(field(details, "can_apply_invoice")))));
        details.findViewById(R.id.tv_right).performClick();
        TicketActivity ticket = open(shadowOf(details).getNextStartedActivity(), TicketActivity.class);
        ((EditText) ticket.findViewById(R.id.edit_title)).setText("周氏资本");
        ((EditText) ticket.findViewById(R.id.edit_email)).setText("fp@example.com");
        ticket.findViewById(R.id.btn_commit).performClick();
        assertTrue(TestServer.idleUntil(ticket::isFinishing));
        assertEquals("0", http("GET", "/v1/qb/details", null).getString("can_apply_invoice"));
    }

    @Test
    public void rechargeNeedsCertificationAndAgreement() throws Exception {
        login("13922220007");
        BuyMemberActivity buy = payWechat(0, true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请完成认证后再进行充值哦～", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        Intent toCert = shadowOf(buy).getNextStartedActivity();
        assertEquals(BuyMemberActivity.class.getName(), toCert.getComponent().getClassName());
        assertEquals("false", toCert.getStringExtra("is_cert"));

        TestServer.start().reviewCert("13922220007", 1);
        BuyMemberActivity again = payWechat(0, false);
        assertEquals("请同意隐私条款及用户协议", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        assertEquals(0, http("GET", "/v1/qb/details", null).getJSONArray("lists").size());
    }
}
