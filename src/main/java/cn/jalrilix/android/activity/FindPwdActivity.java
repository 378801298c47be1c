/*
 * Drives the forgot-password screen, where the user enters a phone number, requests an SMS code,
 * types the code and a new password, and submits them to the server. Three text watchers record
 * the trimmed lengths of the inputs in shared counters and recompute which buttons are enabled
 * after each edit. The send button calls sendSMS, which posts the phone number and on success
 * starts a countdown on that button. The commit button calls fogetPwd, which validates the inputs,
 * sends a PUT request, and on success returns RESULT_OK to the caller and closes the screen.
 */
package cn.jalrilix.android.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.SmsCode;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.TimeCount;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CustomProgressDialog;
import cn.jalrilix.android.widget.DialogUtils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener {
    private CustomProgressDialog mProgressDialog;

    //忘记密码
    private EditText mEdtAccount;//手机号
    private Button mBtnSend;//发送
    private EditText mEdtSms;//验证码
    private EditText mEdtPassword;//新密码
    private Button mBtnCommit;//提交
    /**
     * Trimmed lengths of the phone, code and password inputs, each updated by its own watcher;
     * commit is enabled only when they are exactly 11, exactly 6 and above 0.
     */
    private int num_accout = 0;
    private int num_yanzehng = 0;
    private int num_pass = 0;
    /**
     * Countdown on the send button, replaced by a new instance after each successful send.
     */
    private TimeCount time;

    @Override
    public void initView() {
        setView(R.layout.activity_find_pwd);
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.fanhui_1);

        // Created once and shared by both requests, whose callbacks dismiss it.
        if (mProgressDialog == null) mProgressDialog = CustomProgressDialog.create(this);

        //忘记密码
        mEdtAccount = (EditText) findViewById(R.id.edt_account);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mEdtSms = (EditText) findViewById(R.id.edt_sms);
        mEdtPassword = (EditText) findViewById(R.id.edt_password);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mBtnSend.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        mEdtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every watcher repeats the same three-way check because any of the fields may be
                // the last one edited; for example, an 11-digit phone and a 6-digit code with an
                // empty password keep commit disabled until one password character is typed.
                num_pass = s.toString().trim().length();
                if (num_accout == 11 && num_pass > 0 && num_yanzehng == 6) {
                    mBtnCommit.setEnabled(true);
                    mBtnCommit.setBackgroundResource(R.drawable.btn_lgon_yellow);
                } else {
                    mBtnCommit.setEnabled(false);
                    mBtnCommit.setBackgroundResource(R.drawable.btn_lgon_gray);
                }
            }
        });
        mEdtSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                num_yanzehng = s.toString().trim().length();
                if (num_accout == 11 && num_pass > 0 && num_yanzehng == 6) {
                    mBtnCommit.setEnabled(true);
                    mBtnCommit.setBackgroundResource(R.drawable.btn_lgon_yellow);
                } else {
                    mBtnCommit.setEnabled(false);
                    mBtnCommit.setBackgroundResource(R.drawable.btn_lgon_gray);
                }
            }
        });
        mEdtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the phone watcher controls the send button, so sending is possible once the
                // trimmed phone is exactly 11 characters, whatever the other fields hold.
                num_accout = s.toString().trim().length();
                if (num_accout == 11) {
                    mBtnSend.setTextColor(Color.parseColor("#ffb300"));
                    mBtnSend.setEnabled(true);
                } else {
                    mBtnSend.setEnabled(false);
                    mBtnSend.setTextColor(Color.parseColor("#6C7179"));
                }
                if (num_accout == 11 && num_pass > 0 && num_yanzehng == 6) {
                    mBtnCommit.setEnabled(true);
                    mBtnCommit.setBackgroundResource(R.drawable.btn_lgon_yellow);
                } else {
                    mBtnCommit.setEnabled(false);
                    mBtnCommit.setBackgroundResource(R.drawable.btn_lgon_gray);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit://找回密码

                fogetPwd();
                break;
            case R.id.btn_send://发送短信
                sendSMS();
                break;
        }
    }

    //发送短信
    private void sendSMS() {
        // The button state only checks length, so the emptiness and mobile-format checks here are
        // what stop an 11-character string that is not a phone number.
        String account = mEdtAccount.getText().toString().trim();
        if (account.equals("")) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (!CommenUtils.isMobileNO(account)) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The sms_type value tells the SMS endpoint which flow the code is for.
        params.put("sms_type", "forgot");
        params.put("phone", account);
        mProgressDialog.show();
        VolleyRequestUtil.RequestPost(this, UrlUtils.SendSMS(), params, new VolleyListenerInterface(FindPwdActivity.this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed in onSuccess, onMyError and onFinish, so it closes
                // whichever callback runs.
                mProgressDialog.dismiss();
                try {
                    SmsCode mSmsCode = GsonUtils.fromJson(result, SmsCode.class);
                    if (mSmsCode.getCode() == 1000) {
                        Toast.makeText(FindPwdActivity.this, "已发送验证码", Toast.LENGTH_SHORT).show();
                        // The server gives the wait in seconds and TimeCount takes milliseconds
                        // with a one-second tick; for example, time_last 60 gives 60000 ms, which
                        // is 60 ticks on the send button.
                        int millis = mSmsCode.getData().getTime_last() * 1000;
                        time = new TimeCount(millis, 1000, mBtnSend);
                        time.start();
                    }
                    // Code 0 shows the server's message; any other code besides 1000 shows
                    // nothing.
                    if (mSmsCode.getCode() == 0) {
                        Toast.makeText(mContext, mSmsCode.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(FindPwdActivity.this, "发送失败，请稍后重试");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                super.onMyError(error);
                mProgressDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * 通过输入手机号忘记密码
     */
    private void fogetPwd() {
        // Checks run in this order, and the first failing check shows its toast and stops: phone
        // empty, phone format, password empty, code empty, password shorter than 6.
        String account = mEdtAccount.getText().toString().trim();
        if (account.equals("")) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (!CommenUtils.isMobileNO(account)) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        String password = mEdtPassword.getText().toString().trim();
        if (password.equals("")) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        // The code is sent as typed, without trimming, while the watcher counted the trimmed
        // length.
        String sms = mEdtSms.getText().toString();
        if (sms.equals(""))  {
            Toast.makeText(this, "请填写验证码", Toast.LENGTH_LONG).show();
            return;
        }

        // Length is measured after trimming, so "abc12" or "  abc12 " both count as 5 and are
        // rejected.
        if (password.length()<6){
            Toast.makeText(this, "密码不能小于6位数", Toast.LENGTH_LONG).show();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("code",sms);
        params.put("phone", account);
        params.put("password", password);

        mProgressDialog.show();
        // This is a PUT to a fixed URL field, unlike the SMS request, which gets its URL from a
        // method.
        VolleyRequestUtil.RequestPut(this, UrlUtils.FORGOT, params, new VolleyListenerInterface(FindPwdActivity.this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                mProgressDialog.dismiss();
                try {
                    BaseBean mBaseBean = GsonUtils.fromJson(result, BaseBean.class);
                    if (mBaseBean.getCode() == 1000) {
                        ToastUtils.showOK(FindPwdActivity.this, "找回密码成功");
                        // RESULT_OK tells the opening screen the reset worked; LoginActivity
                        // closes itself on receiving it.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Any other code shows the server's message in a dialog and keeps the
                        // screen open so the user can retry.
                        DialogUtils.showCustomDialog(FindPwdActivity.this, mBaseBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                super.onMyError(error);
                mProgressDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mProgressDialog.dismiss();
            }
        });
    }
}
