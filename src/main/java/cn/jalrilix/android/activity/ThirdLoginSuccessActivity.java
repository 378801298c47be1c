/*
 * Finishes a third-party account login by binding a phone number to it. The identity extras read
 * in initData are sent to the login endpoint together with the typed phone and SMS code. sendSMS
 * requests a code of type bind and starts a countdown on the send button, and commit posts the
 * bind request, whose response goes to parseJson. On code 1000, parseJson stores the uid, token
 * and profile, registers the device, may open a pending web page, switches the NetEase IM session
 * to the returned account and closes this screen and the DynamicLoginActivity instance. Any other
 * code shows the server message in a dialog.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.App;
import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.EntrepreneurActivity.DynamicLoginActivity;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.SmsCode;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.TimeCount;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.DialogUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

public class ThirdLoginSuccessActivity extends BaseActivity {

    private TextView mTvName;
    private EditText mEdtPhone;
    private Button mBtnSend;
    private EditText mEdtSms;
    private Button mBtnCommit;

    /**
     * Identity values copied from the launching intent in initData and sent by commit. They hold
     * empty strings only until initData runs; after that each is null if its extra was absent.
     */
    private String Unionid = "";
    private String OpenId = "";
    private String Name = "";
    private String Avatar = "";
    /**
     * Page to open after a successful login. initData turns a missing extra into an empty string,
     * so parseJson can call equals on it without a null check.
     */
    private String middleUrl = "";
    private TextView text_xieyi;

    @Override
    public void initView() {
        setView(R.layout.activity_third_login_success);
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.fanhui_1);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mEdtPhone = (EditText) findViewById(R.id.edt_phone);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mEdtSms = (EditText) findViewById(R.id.edt_sms);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        text_xieyi = (TextView) findViewById(R.id.text_xieyi);
    }

    @Override
    public void initData() {
        Unionid = getIntent().getStringExtra("unionid");
        OpenId = getIntent().getStringExtra("openid");
        Name = getIntent().getStringExtra("screen_name");
        Avatar = getIntent().getStringExtra("avatar");
        middleUrl = getIntent().getStringExtra("url");
        if (middleUrl == null) {
            middleUrl = "";
        }
        mTvName.setText(Name);
        String image_url = getIntent().getStringExtra("profile_image_url");
    }

    @Override
    public void initListener() {
        text_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(ThirdLoginSuccessActivity.this, WebActivity.class);
                mIntent.putExtra("header", "隐私条款及用户协议");
                mIntent.putExtra("noshare", "no");
                mIntent.putExtra("myurl", UrlUtils.AGREE);
                startActivity(mIntent);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSMS();
            }
        });
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }


    /**
     * Asks the server to send a bind-type SMS code to the typed number. A number that fails the
     * local check only gets a toast, and no request is sent.
     */
    private void sendSMS() {
        String phone = mEdtPhone.getText().toString().trim();
        if (!CommenUtils.isMobileNO(phone)) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("sms_type", "bind");
        map.put("phone", phone);
        VolleyRequestUtil.RequestPost(this, UrlUtils.SendSMS(), map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    SmsCode data = GsonUtils.fromJson(result, SmsCode.class);
                    // Only code 1000 starts the countdown, and other codes are ignored without a
                    // message. A parse failure or a missing data object throws into the catch and
                    // shows the send-failed toast. Example: time_last 60 gives TimeCount a 60000
                    // ms total with 1000 ms ticks on mBtnSend.
                    if (data.getCode() == 1000) {
                        int time = data.getData().getTime_last() * 1000;
                        TimeCount time_count = new TimeCount(time, 1000L, mBtnSend);
                        time_count.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(ThirdLoginSuccessActivity.this, "发送失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Checks the phone the same way as sendSMS and requires a non-empty code, then posts the bind
     * request. The code field is not trimmed, unlike the phone.
     */
    private void commit() {
        String phone = mEdtPhone.getText().toString().trim();
        if (!CommenUtils.isMobileNO(phone)) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        String sms = mEdtSms.getText().toString();
        if (sms.equals("")) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        // The two identifiers are base64-encoded before sending, while the nickname and avatar are
        // sent as plain text.
        map.put("openid", CommenUtils.base64Encode(OpenId));
        map.put("unionid", CommenUtils.base64Encode(Unionid));
        map.put("wx_nickname", Name);
        map.put("avatar", Avatar);
        map.put("phone", phone);
        map.put("code", sms);

        VolleyRequestUtil.RequestPost(this, UrlUtils.WEICHAT_LOGIN, map, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                parseJson(result);
            }

            @Override
            public void onMyError(VolleyError error) {
                super.onMyError(error);
            }
        });
    }

    /**
     * Parses the login response with fastjson. getIntValue yields 0 when code is absent, which
     * leads to the else branch. Everything runs inside one try, so an exception partway through,
     * such as a missing user object, is only printed; values already stored stay stored and the
     * screen stays open.
     */
    private void parseJson(String result) {
        try {
            JSONObject json_Object = JSONObject.parseObject(result);
            int code = json_Object.getIntValue("code");
            if (code == 1000) {
                JSONObject data_Object = json_Object.getJSONObject("data");
                JSONObject login_Object = data_Object.getJSONObject("user");
                String profile = login_Object.getString("profile");
                JSONObject cloudO = data_Object.getJSONObject("cloud_message_information");
                // The IM credentials stay empty strings when the response has no
                // cloud_message_information object, and the IM login below is still attempted with
                // them.
                String accid = "";
                String token = "";
                if (cloudO != null) {
                    accid = cloudO.getString("accid");
                    token = cloudO.getString("token");
                }
                //保存用户信息
                ShareUtils.setUidValue(this, login_Object.getIntValue("uid"));
                ShareUtils.setTokenValue(login_Object.getString("token"));
                // The same uid is stored, sent with the device registration request and reused as
                // the Sensors Data login id. Registration is asynchronous and does not hold up the
                // rest of this method.
                registerDevice(login_Object.getIntValue("uid"));
                // The profile field is itself a JSON string, decoded separately into
                // AccountInfoBean; its phone is saved under login_account.
                AccountInfoBean accountinfo = GsonUtils.fromJson(profile,
                        AccountInfoBean.class);
                ShareUtils.setAccountInfo(this, accountinfo);
                ShareUtils.setValue(this,"login_account",accountinfo.getPhone());
                // The pending page is started before this activity finishes, with the URL passed
                // under both the url and myurl keys.
                if (!middleUrl.equals("")) {
                    Intent mIntent = new Intent(this, WebActivity.class);
                    mIntent.putExtra("url", middleUrl);
                    mIntent.putExtra("myurl", middleUrl);
                    startActivity(mIntent);
                }
                //百度统计事件
                StatService.onEvent(this, "wechat_login", "微信登录", 1);
                //神策统计
                SensorsDataAPI.sharedInstance().login("" + login_Object.getIntValue("uid"));

                // Logs out any current IM session first, so the login below replaces it with the
                // account from this response.
                NIMClient.getService(AuthService.class).logout();
                Log.e("YXLog", "解绑云信");
                LoginInfo info = new LoginInfo(accid, token);
                RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        Log.e("YXLog", "账户云信登录成功");
                        ShareUtils.setValue(ThirdLoginSuccessActivity.this, "LoginInfo_Account", param.getAccount());
                        ShareUtils.setValue(ThirdLoginSuccessActivity.this, "LoginInfo_Token", param.getToken());
                        NimUIKit.setAccount(param.getAccount());
                        NIMClient.getService(MixPushService.class).enable(true).setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                Log.e("YXLog", "MixPushService success");
                            }

                            @Override
                            public void onFailed(int code) {
                                Log.e("YXLog", "onFailed" + code);

                            }

                            @Override
                            public void onException(Throwable exception) {
                                Log.e("YXLog", "exception" + exception.getMessage());
                            }


                        });

                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {


                    }
                };
                // The IM login is asynchronous, so its callback can run after finish() below; the
                // callback uses the activity only as a context for ShareUtils.
                NIMClient.getService(AuthService.class).login(info).setCallback(callback);


                // Closes this screen and the dynamic login screen, which is reached through its
                // static intance field.
                finish();
                DynamicLoginActivity.intance.finish();
            } else {
                // Any non-1000 code shows the server's message field in a dialog and leaves the
                // screen open for another attempt.
                String message = json_Object.getString("message");
                DialogUtils.showCustomDialog(this, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 向服务器注册设备
     */
    private void registerDevice(final int uid) {
        // Links the uid to App.RegistrationID on the server with device_type android. A non-1000
        // reply shows the server message in a dialog, while a parse error is only printed.
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", String.valueOf(uid));
        map.put("device_type", "android");
        map.put("device_code", App.RegistrationID);
        VolleyRequestUtil.RequestPost(this, UrlUtils.DEVICE_APP, map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {

                try {
                    BaseBean baseBean = GsonUtils.parseJsons(result, BaseBean.class);
                    if (baseBean.getCode() != 1000) {
                        DialogUtils.showCustomDialog(ThirdLoginSuccessActivity.this, baseBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


}
