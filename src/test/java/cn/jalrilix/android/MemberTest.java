/*
 * Covers investor certification, funding-stage choice and coin top-up paid through Ping++, each
 * test with a fresh account logged in by SMS. Tests drive the screens under Robolectric and check
 * both the UI (toasts, the tip dialog, form fields) and the server's record, read through
 * serverProfile or raw http calls. reviewCert sets the certification state on the server when a
 * flow needs an approved or rejected investor. Results from the identity picker, photo selection,
 * stage picker and Ping++ PaymentActivity are handed back with receiveResult, because Robolectric
 * does not deliver activity results by itself. ProfileTest's camera device is prepared before
 * every test for the card-photo steps.
 */
package cn.jalrilix.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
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

import java.lang.reflect.Field;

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

import static cn.jalrilix.android.ProfileTest.serverProfile;
import static cn.jalrilix.android.ProfileTest.takePhoto;
import static cn.jalrilix.android.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @BeforeClass
    public static void server() {
        // Runs once before the tests; inside the tests, TestServer.start() is called again to
        // reach server helpers such as reviewCert, base and lastSmsCode.
        TestServer.start();
    }

    @Before
    public void device() {
        // Runs before each test, for the flows that upload a card photo through takePhoto.
        ProfileTest.cameraDevice();
    }

    /**
     * Reads a private field by reflection, looking only at fields declared on the object's own
     * runtime class, not inherited ones. A wrong name or an access failure is rethrown as
     * IllegalStateException, so the idleUntil lambdas that call this need no checked-exception
     * handling.
     */
    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static String tip(Activity a) {
        // Finds the tip dialog fragment by the tag MyshiDialogFragment and returns null while none
        // is attached; the cast means only a BuyMemberActivity may be passed.
        DialogFragment f = (DialogFragment) ((BuyMemberActivity) a).getSupportFragmentManager().findFragmentByTag("MyshiDialogFragment");
        return f == null ? null : ((TextView) f.getDialog().findViewById(R.id.text_tip_content)).getText().toString();
    }

    static BuyMemberActivity buyMember(String isCert) {
        // is_cert is passed as the string "true" or "false", not a boolean; with "false" the
        // screen shows the certification form, as in certificationWithoutCardIsNotSent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyMemberActivity.class).putExtra("is_cert", isCert);
        return Robolectric.buildActivity(BuyMemberActivity.class, intent).setup().get();
    }

    /** 充值页：等套餐列表，点第 index 个套餐，（可选）勾同意协议，点微信支付 */
    static BuyMemberActivity payWechat(int index, boolean agree) {
        BuyMemberActivity buy = buyMember("true");
        RecyclerView suites = buy.findViewById(R.id.recycle_buy);
        // The suites list loads asynchronously, so the row at index must be bound before its conbg
        // view can be clicked.
        assertTrue(idleUntil(() -> suites.findViewHolderForAdapterPosition(index) != null));
        click(suites.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.conbg));
        // Clicks the agreement box only when its state differs from agree, so the box ends up
        // checked exactly when agree is true, whatever its starting state.
        if (((CheckBox) buy.findViewById(R.id.box)).isChecked() != agree) click(buy, R.id.box);
        click(buy, R.id.btn_weixin);
        return buy;
    }

    /** Ping++ 支付页替身按它的答案返回 */
    static void paymentAnswers(BuyMemberActivity buy) {
        // Payment is started for a result; the intent is only peeked here, so next can still read
        // it afterwards.
        assertTrue(idleUntil(() -> shadowOf(buy).peekNextStartedActivityForResult() != null));
        Intent pay = next(buy, PaymentActivity.class);
        // The Ping++ PaymentActivity is actually run so it sets its own result code and intent,
        // which are then handed to BuyMemberActivity by hand.
        PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        shadowOf(buy).receiveResult(pay, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    @Test
    public void investorCertificationFromMeTabIsSubmittedForReview() throws Exception {
        loginBySms("13922220001");
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        click(main, R.id.radio_me);
        // For an account with no certification, my-account on the Me tab opens BuyMemberActivity
        // hosting Certified_Investor_Fragment.
        click(main, R.id.ly_my_account);
        BuyMemberActivity buy = open(main, BuyMemberActivity.class);
        Fragment cert = buy.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        assertTrue(cert instanceof Certified_Investor_Fragment);

        type(buy, R.id.pd_name, "吴投资");
        type(buy, R.id.pd_jigou, "吴氏创投");
        type(buy, R.id.pd_zhiwei, "合伙人");
        type(buy, R.id.pd_youxiang, "wu@example.com");
        click(buy, R.id.ly_indenty);
        // Identity is chosen on a separate screen: the third row is picked, its result is handed
        // back, and the form then shows the chosen identity.
        Intent idIntent = shadowOf(buy).getNextStartedActivity();
        EditIdentityActivity identity = open(idIntent, EditIdentityActivity.class);
        RecyclerView list = identity.findViewById(R.id.my_recycle);
        assertTrue(idleUntil(() -> list.findViewHolderForAdapterPosition(2) != null));
        click(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_man));
        shadowOf(buy).receiveResult(idIntent, shadowOf(identity).getResultCode(), shadowOf(identity).getResultIntent());
        assertEquals("天使投资人", text(buy, R.id.pd_indenty));

        click(buy, R.id.img_btn);
        Intent select = next(buy, SelectPhotoActivityRect.class);
        shadowOf(buy).receiveResult(select, Activity.RESULT_OK, takePhoto(select));
        // The card upload finishes asynchronously; the fragment's private Response_Key is polled,
        // and the form is submitted only once it is non-empty. Here the field is compared as a
        // string, so it must already be non-null before the upload; the resubmit test instead
        // waits for it to become non-null.
        assertTrue(idleUntil(() -> !"".equals(field(cert, "Response_Key").toString())));
        click(buy, R.id.btn_next);
        assertTrue(idleUntil(buy::isFinishing));
        assertEquals("提交成功", toast());

        JSONObject p = serverProfile();
        assertEquals("吴投资", p.getString("name"));
        assertEquals("天使投资人", p.getString("identity"));
        JSONObject c = p.getJSONObject("cert");
        assertEquals(0, c.getIntValue("state"));
        assertEquals("吴氏创投", c.getString("com"));
        // The server stores the uploaded card as a URL under its own base plus /files/ with the
        // up4_ prefix.
        assertTrue(c.getString("card").startsWith(TestServer.start().base() + "/files/up4_"));

        // 提交过认证后，“我的”头像进认证用户的资料页，显示审核中
        Main2Activity again = Robolectric.buildActivity(Main2Activity.class).setup().get();
        click(again, R.id.radio_me);
        // Waiting for the name shows the Me tab has loaded the profile before the head is clicked.
        assertTrue(idleUntil(() -> text(again, R.id.text_my_name).equals("吴投资")));
        click(again, R.id.ly_my_head);
        PersonDataRenZActivity renz = open(again, PersonDataRenZActivity.class);
        assertTrue(idleUntil(() -> text(renz, R.id.text_renzheng).equals("认证信息（铅笔道正在审核您的认证）")));
    }

    @Test
    public void certificationWithoutCardIsNotSent() throws Exception {
        loginBySms("13922220002");
        BuyMemberActivity buy = buyMember("false");
        type(buy, R.id.pd_name, "郑投资");
        type(buy, R.id.pd_jigou, "郑氏创投");
        type(buy, R.id.pd_zhiwei, "经理");
        type(buy, R.id.pd_youxiang, "zheng@example.com");
        click(buy, R.id.btn_next);
        // Without a card the submit stops with a toast and the screen stays open.
        assertEquals("请上传图片", toast());
        assertFalse(buy.isFinishing());
        // The server still reports state 3 rather than the 0 a submission produces, so nothing was
        // sent.
        assertEquals(3, serverProfile().getJSONObject("cert").getIntValue("state"));
    }

    @Test
    public void rejectedInvestorResubmitsWithNewCard() throws Exception {
        loginBySms("13922220003");
        // Seeds an earlier submission with an old card through the API; reviewCert with -1 then
        // gives the rejected state the screen is expected to show.
        http("POST", "/v1/cert/investor", ShareUtils.getTokenValue(), "{\"investor_name\":\"冯投资\",\"email\":\"feng@example.com\",\"com\":\"冯氏\",\"job\":\"经理\",\"identity\":\"1\",\"card\":\"old.png\"}");
        TestServer.start().reviewCert("13922220003", -1);

        PersonDataRenZActivity renz = Robolectric.buildActivity(PersonDataRenZActivity.class).setup().get();
        assertTrue(idleUntil(() -> text(renz, R.id.text_renzheng).equals("认证信息（铅笔道已经拒绝您的认证）")));
        assertEquals("重新提交认证", text(renz, R.id.tijiao_renzhen));
        click(renz, R.id.tijiao_renzhen);
        ReCertificateActivity re = open(renz, ReCertificateActivity.class);
        // The resubmit form is filled from the earlier submission; only the job is changed before
        // committing.
        assertEquals("冯投资", text(re, R.id.pd_name));
        assertEquals("冯氏", text(re, R.id.pd_jigou));
        type(re, R.id.pd_zhiwei, "合伙人");

        click(re, R.id.re_upload);
        Intent select = next(re, SelectPhotoActivityRect.class);
        shadowOf(re).receiveResult(select, Activity.RESULT_OK, takePhoto(select));
        // Waits for the new card's upload key before committing.
        assertTrue(idleUntil(() -> field(re, "Response_Key") != null));
        click(re, R.id.btn_commit);
        assertTrue(idleUntil(re::isFinishing));
        assertEquals("提交成功", toast());

        JSONObject c = serverProfile().getJSONObject("cert");
        // Resubmitting returns the state to 0 and replaces both the job and the card.
        assertEquals(0, c.getIntValue("state"));
        assertEquals("合伙人", c.getString("job"));
        assertTrue(c.getString("card").startsWith(TestServer.start().base() + "/files/up4_"));
    }

    @Test
    public void stageIsChosenOnlyAfterPickingOne() {
        loginBySms("13922220004");
        CertificateActivity certificate = Robolectric.buildActivity(CertificateActivity.class).setup().get();
        click(certificate, R.id.tv_project_num);
        Intent stageIntent = shadowOf(certificate).getNextStartedActivity();
        ChooseStageActivity stage = open(stageIntent, ChooseStageActivity.class);
        // Confirming with no stage chosen leaves the picker open.
        click(stage, R.id.tv_right);
        assertFalse(stage.isFinishing());
        ListView list = stage.findViewById(R.id.listview);
        // The list is filled asynchronously; at least three children are needed before the third
        // can be clicked.
        assertTrue(idleUntil(() -> list.getChildCount() > 2));
        click(list.getChildAt(2));
        click(stage, R.id.tv_right);
        assertTrue(stage.isFinishing());
        // Hands the picker's result back by hand; the certificate form then shows the chosen
        // stage.
        shadowOf(certificate).receiveResult(stageIntent, shadowOf(stage).getResultCode(), shadowOf(stage).getResultIntent());
        assertEquals("天使轮", text(certificate, R.id.tv_project_num));
    }

    @Test
    public void unpaidTopUpShowsFailureAndGrantsNothing() throws Exception {
        loginBySms("13922220005");
        // reviewCert with 1 makes the account certified, which top-up needs, as
        // rechargeNeedsCertificationAndAgreement shows.
        TestServer.start().reviewCert("13922220005", 1);
        BuyMemberActivity buy = payWechat(1, true);
        // Suite index 1 is chosen: the balance starts at 0, and the screen shows the suite's
        // first-top-up bonus and its price of 298.
        assertEquals("0", text(buy, R.id.tv_monkey));
        assertEquals("首充奖励10铅币", text(buy, R.id.text_reword));
        assertEquals("￥298", text(buy, R.id.text_money_weixin));
        paymentAnswers(buy);
        // No test pay result is set, and the test expects the failure tip from the payment result;
        // the server balance stays 0.
        assertTrue(idleUntil(() -> "支付失败".equals(tip(buy))));
        assertEquals("0", data(http("GET", "/v1/qb/suites", ShareUtils.getTokenValue(), null)).getString("amount"));

        click(buy, R.id.tc_detail);
        DetailsListActivity details = open(buy, DetailsListActivity.class);
        RecyclerView rows = details.findViewById(R.id.recycler_detial);
        // Rows arrive asynchronously and not every row has a text_detail_title view, so the test
        // waits for any row that has one and then takes the last such row.
        assertTrue(idleUntil(() -> {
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
        // The failed order is still listed, as a top-up of 298.
        assertEquals("298", ((TextView) row.findViewById(R.id.text_detail_amount)).getText().toString());
        click(details, R.id.tv_right);
        // With no paid order, the invoice button only shows a toast and starts nothing.
        assertEquals("您当前没有充值订单可开发票！", toast());
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void paidTopUpCreditsCoinsAndOpensInvoice() throws Exception {
        loginBySms("13922220006");
        TestServer.start().reviewCert("13922220006", 1);
        // The successful test pay result is cleared in finally, so a failing assertion here cannot
        // leave later tests paying successfully.
        Pingpp.setTestPayResult("success");
        try {
            BuyMemberActivity buy = payWechat(0, true);
            paymentAnswers(buy);
            assertTrue(idleUntil(() -> "充值成功".equals(tip(buy))));
        } finally {
            Pingpp.setTestPayResult(null);
        }
        // The server credits the coins asynchronously, so the balance is polled and any request
        // error counts as not yet; suite 0 must bring it to 108.
        assertTrue(idleUntil(() -> {
            try {
                return "108".equals(data(http("GET", "/v1/qb/suites", ShareUtils.getTokenValue(), null)).getString("amount"));
            } catch (Exception e) {
                return false;
            }
        }));

        DetailsListActivity details = Robolectric.buildActivity(DetailsListActivity.class).setup().get();
        // can_apply_invoice is read from a private field and turned into a string, so a number 1
        // and a string "1" both match, and null becomes "null" instead of throwing.
        assertTrue(idleUntil(() -> "1".equals(String.valueOf(field(details, "can_apply_invoice")))));
        click(details, R.id.tv_right);
        TicketActivity ticket = open(details, TicketActivity.class);
        type(ticket, R.id.edit_title, "周氏资本");
        type(ticket, R.id.edit_email, "fp@example.com");
        click(ticket, R.id.btn_commit);
        assertTrue(idleUntil(ticket::isFinishing));
        // After the invoice request the server no longer offers an invoice for the order.
        assertEquals("0", data(http("GET", "/v1/qb/details", ShareUtils.getTokenValue(), null)).getString("can_apply_invoice"));
    }

    @Test
    public void rechargeNeedsCertificationAndAgreement() throws Exception {
        loginBySms("13922220007");
        BuyMemberActivity buy = payWechat(0, true);
        // Uncertified, paying shows a dialog asking for certification before any payment starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请完成认证后再进行充值哦～", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        // The dialog's positive button opens BuyMemberActivity again with is_cert "false", which
        // is the certification form.
        Intent toCert = next(buy, BuyMemberActivity.class);
        assertEquals("false", toCert.getStringExtra("is_cert"));

        TestServer.start().reviewCert("13922220007", 1);
        // Now certified, but with the agreement left unchecked.
        BuyMemberActivity again = payWechat(0, false);
        assertEquals("请同意隐私条款及用户协议", toast());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        // Only a toast appears: no payment activity starts and the server records no order.
        assertEquals(0, data(http("GET", "/v1/qb/details", ShareUtils.getTokenValue(), null)).getJSONArray("lists").size());
    }
}
