// Stand-in for the Ping++ payment screen (com.pingplusplus.android.PaymentActivity): finishes at once and hands
// the payment result back as the SDK does, in the extras "pay_result", "error_msg" and "extra_msg".
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PaymentActivity extends Activity {

    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Pingpp", "charge: " + getIntent().getStringExtra(EXTRA_CHARGE));
        String result = Pingpp.payResult();
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", Pingpp.UNPAID.equals(result) ? "no_payment_channel" : "");
        data.putExtra("extra_msg", "");
        setResult(RESULT_OK, data);
        finish();
    }
}
