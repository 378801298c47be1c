// Stand-in for the Ping++ payment SDK (com.pingplusplus.android.Pingpp). There is no payment channel here:
// createPayment opens PaymentActivity, which returns at once to the caller's onActivityResult(REQUEST_CODE_PAYMENT)
// with the extra "pay_result" = "fail" (unpaid), unless a test has set another answer with setTestPayResult.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 1;

    static final String UNPAID = "fail";

    private static String testPayResult;

    /** For tests only: the "pay_result" the next payments answer ("success", "cancel", ...); null restores "fail". */
    public static synchronized void setTestPayResult(String payResult) {
        testPayResult = payResult;
    }

    static synchronized String payResult() {
        return testPayResult != null ? testPayResult : UNPAID;
    }

    public static void createPayment(Activity activity, String data) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, data);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
