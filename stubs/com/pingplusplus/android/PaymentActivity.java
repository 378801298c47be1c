// Stand-in for the Ping++ payment screen (com.pingplusplus.android.PaymentActivity): finishes at once and hands
// the payment result back as the SDK does, in the extras "pay_result", "error_msg" and "extra_msg". When a test has
// set "success", it also sends the backend the webhook Ping++ sends on a paid charge (charge.succeeded).
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.jalrilix.android.util.UrlUtils;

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
        if ("success".equals(result)) {
            notifyPaid(getIntent().getStringExtra(EXTRA_CHARGE));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** POST {type: charge.succeeded, data: {object: charge}} to the backend's webhook, as Ping++'s servers do */
    private static void notifyPaid(String charge) {
        final byte[] body = ("{\"type\":\"charge.succeeded\",\"data\":{\"object\":" + charge + "}}").getBytes(StandardCharsets.UTF_8);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(UrlUtils.HTTP_DOMAIN + "/v1/pay/webhook").openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    // No X-Pingplusplus-Signature header is sent, while Ping++'s own webhook
                    // requests carry one.
                    c.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = c.getOutputStream();
                    out.write(body);
                    out.close();
                    Log.d("Pingpp", "webhook: " + c.getResponseCode());
                    c.disconnect();
                } catch (Exception e) {
                    Log.e("Pingpp", "webhook failed", e);
                }
            }
        }).start();
    }
}
