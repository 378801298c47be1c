/*
 * Submits an invoice request built from three fields. The commit button trims all inputs, requires
 * a title and an email but lets the tax number be empty, then posts title, tax_number and email to
 * UrlUtils.INVOICE_APPLY. On code 1000 a toast confirms and the screen closes; other codes leave
 * the form open without a message.
 */
package cn.jalrilix.android.activity.new_activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 开发票：为充值订单申请电子发票（抬头、税号、接收邮箱）
 */
public class TicketActivity extends BaseActivity {

    private EditText edit_title;
    private EditText edit_tax;
    private EditText edit_email;
    private Button btn_commit;

    @Override
    public void initView() {
        setView(R.layout.activity_ticket);
        setHeaderTitle("开发票");
        edit_title = (EditText) findViewById(R.id.edit_title);
        edit_tax = (EditText) findViewById(R.id.edit_tax);
        edit_email = (EditText) findViewById(R.id.edit_email);
        btn_commit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes without submitting, and the typed fields are lost with the activity.
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        }, R.drawable.fanhui_1);

        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = edit_title.getText().toString().trim();
                String email = edit_email.getText().toString().trim();
                // Title is checked before email, so with both empty only the title message
                // appears.
                if (title.equals("")) {
                    Toast.makeText(TicketActivity.this, "发票抬头不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (email.equals("")) {
                    Toast.makeText(TicketActivity.this, "接收邮箱不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The tax number has no check, so an empty string is sent as tax_number.
                commit(title, edit_tax.getText().toString().trim(), email);
            }
        });
    }

    private void commit(String title, String tax_number, String email) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("tax_number", tax_number);
        params.put("email", email);
        VolleyRequestUtil.RequestPost(this, UrlUtils.INVOICE_APPLY, params,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject object = JSONObject.parseObject(result);
                        // Success is decided only by code 1000; for any other code the form stays
                        // open so the user can edit and submit again.
                        if (object.getIntValue("code") == 1000) {
                            Toast.makeText(TicketActivity.this, "提交成功，发票将发送到您的邮箱", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
    }
}
