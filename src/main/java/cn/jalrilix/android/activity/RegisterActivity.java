/*
 * Registers a phone-number account, or starts a WeChat sign-in as an alternative. initView binds
 * the views and creates one shared progress dialog; initListener then routes the four clickable
 * views to onClick, so it needs the views bound first. sendSMS asks the server for a "reg"
 * verification code and runs a countdown on the send button. register posts the phone, code and
 * password, and on code 1000 stores the returned token, phone and username through ShareUtils. The
 * dialog is shown before each request or authorization and is dismissed in the callbacks.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.SmsCode;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.LogUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.TimeCount;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CustomProgressDialog;
import cn.jalrilix.android.widget.DialogUtils;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEdtAccount;
    private Button mBtnSend;
    private EditText mEdtSms;
    private EditText mEdtPassword;
    private Button mBtnRegister;
    private TextView mTvLogin;
    private ImageView mImvWechat;
    private CustomProgressDialog mProgressDialog;
    /**
     * Null until the first send that returns code 1000; each such send makes a new TimeCount and
     * the old one is no longer referenced.
     */
    private TimeCount time;

    @Override
    public void initView() {
        setView(R.layout.activity_register);
        // The null check keeps one dialog instance if initView runs more than once.
        if (mProgressDialog == null)
            mProgressDialog = CustomProgressDialog.create(this);
        // The close icon takes the place of the back action, and tapping it finishes this screen.
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, R.drawable.icon_close);
        mEdtAccount = (EditText) findViewById(R.id.edt_account);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mEdtSms = (EditText) findViewById(R.id.edt_sms);
        mEdtPassword = (EditText) findViewById(R.id.edt_password);
        mBtnRegister = (Button) findViewById(R.id.btn_register);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mImvWechat = (ImageView) findViewById(R.id.imv_wechat);
    }


    @Override
    public void initListener() {
        mBtnSend.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mImvWechat.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                sendSMS();
                break;
            case R.id.btn_register:
                register();
                break;
            // The login link opens no screen; it only finishes this one.
            case R.id.tv_login:
                finish();
                break;
            case R.id.imv_wechat:
                // WeChat profile data arrives asynchronously in the umAuthListener callbacks
                // below, not as a return value.
                UMShareAPI.get(RegisterActivity.this).getPlatformInfo(RegisterActivity.this,
                        SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is shown in onStart, and each of the three outcome callbacks dismisses it.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            mProgressDialog.show();
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            mProgressDialog.dismiss();
            LogUtils.i("msg", "map:" + map.keySet());
            // Map.get returns null for a missing key, so a missing field is passed on as a null
            // extra.
            String unionid = map.get("unionid");//微信唯一标识
            String openid = map.get("openid");
            String iconurl = map.get("profile_image_url");//用户头像
            String username = map.get("screen_name");//用户名

            Intent intent = new Intent(RegisterActivity.this, ThirdLoginSuccessActivity.class);
            intent.putExtra("openid", openid);
            intent.putExtra("unionid", unionid);
            intent.putExtra("profile_image_url", iconurl);
            intent.putExtra("screen_name", username);
            // The same icon URL is sent under both "profile_image_url" and "avatar".
            intent.putExtra("avatar", iconurl);
            startActivity(intent);
            // Finishing here means that going back from the success screen skips this registration
            // screen.
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            mProgressDialog.dismiss();
            ToastUtils.show(RegisterActivity.this, "授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            mProgressDialog.dismiss();
            ToastUtils.show(RegisterActivity.this, "取消授权");
        }
    };

    @Override
    public void initData() {

    }


    private void sendSMS() {
        final String phone = mEdtAccount.getText().toString().trim();
        // The trim above makes a whitespace-only entry count as empty.
        if (phone.equals("")) {
            Toast.makeText(RegisterActivity.this, "用户名不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (!CommenUtils.isMobileNO(phone)) {
            Toast.makeText(RegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        final Map<String, String> map = new HashMap<>();
        map.put("sms_type", "reg");
        map.put("phone", phone);

        // Inside this callback, only onSuccess dismisses the dialog.
        mProgressDialog.show();
        VolleyRequestUtil.RequestPost(this, UrlUtils.SendSMS(), map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                mProgressDialog.dismiss();
                // This toast runs before the body is parsed, so it appears for every response that
                // reaches onSuccess, including code 0 and unparsable bodies.
                Toast.makeText(RegisterActivity.this, "已发送验证码", Toast.LENGTH_SHORT).show();
                try {
                    SmsCode smsCode = GsonUtils.fromJson(result, SmsCode.class);
                    if (smsCode.getCode() == 1000) {
                        Toast.makeText(RegisterActivity.this, "已发送验证码", Toast.LENGTH_SHORT).show();
                        // time_last is multiplied by 1000 and ticked every 1000 ms; for example,
                        // 60 becomes 60000, which gives 60 one-second ticks on mBtnSend.
                        int ordertime = smsCode.getData().getTime_last() * 1000;
                        time = new TimeCount(ordertime, 1000L, mBtnSend);
                        time.start();
                    }
                    // Code 0 shows the server's message. Codes other than 1000 and 0 produce no
                    // further feedback.
                    if (smsCode.getCode() == 0)
                        Toast.makeText(RegisterActivity.this, smsCode.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(RegisterActivity.this, "发送失败，请稍后重试");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void register() {
        final String phone = mEdtAccount.getText().toString().trim();
        if (phone.equals("")) {
            Toast.makeText(RegisterActivity.this, "用户名不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (!CommenUtils.isMobileNO(phone)) {
            Toast.makeText(RegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        // The password is trimmed, so leading or trailing spaces are never sent.
        final String str = mEdtPassword.getText().toString().trim();
        if (str.equals("")) {
            Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        // Unlike phone and password, the code is not trimmed, so whitespace is sent as typed.
        final String smsCode = mEdtSms.getText().toString();
        if (smsCode.equals("")) {
            Toast.makeText(RegisterActivity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        final Map<String, String> map = new HashMap<>();
        // It uses the same sms_type value that sendSMS used when requesting the code.
        map.put("sms_type", "reg");
        map.put("code", smsCode);
        map.put("phone", phone);
        map.put("password", str);

        mProgressDialog.show();
        VolleyRequestUtil.RequestPost(this, UrlUtils.Register(), map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                mProgressDialog.dismiss();
                try {
                    // This handler reads the response with fastjson, while sendSMS maps its reply
                    // to SmsCode through GsonUtils.
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int code = jsonObject.getIntValue("code");
                    if (code == 1000) {
                        ToastUtils.showOK(RegisterActivity.this, "注册成功");
                        // A code of 1000 without a "data" object throws here, which skips
                        // setResult and falls through to finally.
                        String token = jsonObject.getJSONObject("data").getString("token");
                        String username = jsonObject.getJSONObject("data").getString("username");
                        String phoneNum = jsonObject.getJSONObject("data").getString("phone");
                        // The token is stored without a context, while phone and username are
                        // stored with this activity as context.
                        ShareUtils.setTokenValue(token);
                        ShareUtils.setValue(RegisterActivity.this, "phone", phoneNum);
                        ShareUtils.setValue(RegisterActivity.this, "username", username);
                        // The caller only sees RESULT_OK if this line is reached before finish
                        // runs in the finally block.
                        setResult(RESULT_OK);
                    } else {
                        mProgressDialog.dismiss();
                        // This message dialog is opened just before the finally block finishes the
                        // activity.
                        DialogUtils.showCustomDialog(RegisterActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Because finish sits in finally, the screen closes after every response that
                    // reaches onSuccess: on success, on an error code, and on a parse exception.
                    finish();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mProgressDialog.dismiss();
            }
        });
    }
}
