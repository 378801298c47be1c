/*
 * Changes the account's phone number through two server calls. The send button validates the new
 * number and posts an SMS request; a 1000 reply starts a TimeCount countdown on that button for
 * the number of seconds the server returns. The commit button re-validates the number, requires
 * the SMS code and a password, and PUTs all three to the phone-change endpoint. On a 1000 reply
 * the stored preferences are cleared and the login screen opens; other codes show the server
 * message in a dialog. The number shown as current comes from the stored "username" value.
 */
package cn.jalrilix.android.activity.new_activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.LoginActivity;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.SmsCode;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.PhoneFormatCheckUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.TimeCount;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.DialogUtils;

import java.util.HashMap;
import java.util.Map;

public class EditNumberActivity extends BaseActivity {

    private EditText edt_number;
    private TextView mTvPhone;
    private EditText mEdtSms;
    private Button mBtnSend;
    /**
     * Countdown for the send button; a new instance replaces it each time a code is sent
     * successfully.
     */
    private TimeCount time;
    private EditText mEdtPassword;
    private Button mBtnCommit;

    @Override
    public void initView() {
        setView(R.layout.activity_modify_number);
        registerOnBack();
        setHeaderTitle("修改手机号码");
        edt_number = (EditText) findViewById(R.id.edt_number);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mEdtSms = (EditText) findViewById(R.id.edt_sms);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mEdtPassword = (EditText) findViewById(R.id.edt_password);
        mBtnCommit = (Button)findViewById( R.id.btn_commit);
    }

    @Override
    public void initData() {
        String value = ShareUtils.getValue(this, "username");
        mTvPhone.setText(value);
    }

    @Override
    public void initListener() {
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSMS();
            }
        });
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        });
    }

    private void sendSMS() {
        // Empty and malformed numbers are stopped locally with a toast, so no request is made for
        // them.
        if (edt_number.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!PhoneFormatCheckUtils.isPhoneLegal(edt_number.getText().toString().trim())) {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The request is typed "reg", and the number sent is the new one typed into edt_number,
        // not the one shown in mTvPhone.
        map.put("sms_type", "reg");
        map.put("phone", edt_number.getText().toString().trim());
        VolleyRequestUtil.RequestPost(this, UrlUtils.SendSMS(), map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                try {
                    SmsCode code = GsonUtils.fromJson(result, SmsCode.class);
                    if (code.getCode() == 1000) {
                        // The server gives the remaining wait in seconds; e.g. time_last 60 gives
                        // 60000 ms, counted down in 1000 ms steps.
                        int millisInFuture = code.getData().getTime_last()*1000;
                        time = new TimeCount(millisInFuture, 1000L, mBtnSend);
                        time.start();
                    } else {
                        DialogUtils.showCustomDialog(EditNumberActivity.this,code.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(EditNumberActivity.this, "发送失败，请稍后重试");
                }
            }
        });

    }

    private void commit() {
        String phone = edt_number.getText().toString().trim();
        if (phone.equals("")) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        // Unlike phone and password, the code is not trimmed, so surrounding spaces are sent as
        // typed.
        String smsCode = mEdtSms.getText().toString();
        if (smsCode.equals("")) {
            Toast.makeText(this, "请填写验证码", Toast.LENGTH_LONG).show();
            return;
        }

        String password = mEdtPassword.getText().toString().trim();
        // The check uses the trimmed value, so a password of spaces alone is rejected.
        if (password.equals("")) {
            ToastUtils.show(this,"新密码不能为空");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("code", smsCode);
        map.put("phone", phone);
        map.put("password", password);
        VolleyRequestUtil.RequestPut(EditNumberActivity.this, UrlUtils.TELEPHONE_CHANGE, map, new VolleyListenerInterface(EditNumberActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                try {
                    BaseBean bean = GsonUtils.parseJsons(result, BaseBean.class);
                    if (bean.getCode()==1000) {
                        ToastUtils.show(EditNumberActivity.this,"修改成功");
                        // Stored preferences are cleared before the login screen opens and this
                        // screen finishes, so the user signs in again after the change.
                        ShareUtils.clear();
                        Intent intent = new Intent(EditNumberActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        DialogUtils.showCustomDialog(EditNumberActivity.this,bean.getMessage());
                    }
                } catch (Exception e) {
                    // Parse errors are only logged here; the user gets no message in that case.
                    e.printStackTrace();
                }
            }
        });
    }

}
