/*
 * Runs the sign-in screen: username and password login, links to registration and password
 * recovery, and a WeChat authorization button. A password login posts the credentials, and
 * parseJson stores the returned uid, token and profile, registers the device for push, saves or
 * clears the remembered password, and closes the screen. Registration and recovery are started for
 * a result, and a RESULT_OK from either also closes this screen. WeChat authorization goes through
 * UMShareAPI, and umAuthListener passes the returned identifiers to ThirdLoginSuccessActivity.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.App;
import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.LogUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CustomProgressDialog;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private CustomProgressDialog mProgressDialog;
    private EditText mEdtAccount;//账号
    private EditText mEdtPassword;//密码
    private CheckBox mChbRememberPwd;//记住密码
    private TextView mTvForgetPwd;//忘记密码
    private Button mBtnLogin;//立即登录
    private TextView mTvLook;//去逛逛
    private ImageView mImvWechat;//微信

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int CODE_REGISTER = 0x01;    //跳转到注册界面
    private static final int CODE_THIRD_LOGIN = 0x02;   //跳转第三方登录授权成功后的界面
    private static final int CODE_FORGET_PWD = 0x03;    //跳转忘记密码页面成功

    @Override
    public void initView() {
        setView(R.layout.activity_login);
        if (mProgressDialog == null) mProgressDialog = CustomProgressDialog.create(this);
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.icon_close);
        registerOnRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivityForResult(it, CODE_REGISTER);
            }
        }, "极速注册");
        setRightTextColor(Color.parseColor("#333333"));
        mEdtAccount = (EditText) findViewById(R.id.edt_account);
        mEdtPassword = (EditText) findViewById(R.id.edt_password);
        mChbRememberPwd = (CheckBox) findViewById(R.id.chb_remember_pwd);
        mTvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mTvLook = (TextView) findViewById(R.id.tv_look);
        mImvWechat = (ImageView) findViewById(R.id.imv_wechat);

        // The fields are prefilled from saved preferences; login_pwd holds the password only if
        // "remember" was checked at the last successful login, otherwise parseJson set it to an
        // empty string.
        String account = ShareUtils.getValue(LoginActivity.this, "login_account");
        String pwd = ShareUtils.getValue(LoginActivity.this, "login_pwd");
        mEdtAccount.setText(account);
        // Places the cursor after the restored account text.
        mEdtAccount.setSelection(mEdtAccount.getText().length());
        mEdtPassword.setText(pwd);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mBtnLogin.setOnClickListener(this);
        mTvForgetPwd.setOnClickListener(this);
        mTvLook.setOnClickListener(this);
        mImvWechat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login://登录
                login();
                break;
            case R.id.tv_forget_pwd://忘记密码
                Intent itForget = new Intent(this, FindPwdActivity.class);
                startActivityForResult(itForget, CODE_FORGET_PWD);
                break;
            case R.id.tv_look://逛逛
                finish();
                break;
            case R.id.imv_wechat://微信
                // The result arrives asynchronously in umAuthListener, not here.
                UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN,
                        umAuthListener);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, FindPwdActivity calls setResult(RESULT_OK) after its server returns 1000,
        // so this screen also closes and the user goes back to wherever the login was opened from.
        if (resultCode == RESULT_OK && (requestCode == CODE_REGISTER || requestCode == CODE_FORGET_PWD)) {
            finish();
        }
    }

    /**
     * Only checks that both fields are non-empty; unlike the recovery screen, it does not check
     * the phone format, so any username string is sent.
     */
    private void login() {
        String account = mEdtAccount.getText().toString().trim();
        if (account.equals("")) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        String password = mEdtPassword.getText().toString().trim();
        if (password.equals("")) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        mProgressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("password", password);
        VolleyRequestUtil.RequestPost(this, UrlUtils.Login(), params, new VolleyListenerInterface(LoginActivity.this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                mProgressDialog.dismiss();

                //存储起来这次登录的账号
                ShareUtils.setValue(LoginActivity.this, "login_account",
                        mEdtAccount.getText().toString().trim());


                // The account was saved before parsing, so it is kept even when the code is not
                // 1000; in that case parseJson does nothing and the screen stays open with no
                // message.
                parseJson(result);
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

    //处理登录成功或者授权成功之后的json文件
    private void parseJson(String result) {
        try {
            // Expects data.user holding uid, token and a profile JSON string; a missing node
            // throws and is caught below, with nothing shown to the user.
            JSONObject object = JSONObject.parseObject(result);
            if (object.getIntValue("code") == 1000) {
                JSONObject object1 = object.getJSONObject("data").getJSONObject("user");
                String profileJson = object1.getString("profile");
                ShareUtils.setUidValue(LoginActivity.this, object1.getIntValue("uid"));//保存id
                ShareUtils.setTokenValue(object1.getString("token"));//保存token
                //保存了uid和token就应该去注册设备，只有注册设备才会收到推送
                registerDevice(object1.getIntValue("uid"));
                // The profile comes as a nested JSON string, so it is parsed a second time into
                // AccountInfoBean before it is stored.
                ShareUtils.setAccountInfo(LoginActivity.this, GsonUtils.fromJson(profileJson, AccountInfoBean.class));//保存个人信息
                // The checkbox is read when the response arrives, not when the login button was
                // pressed.
                if (mChbRememberPwd.isChecked()) {
                    ShareUtils.setValue(LoginActivity.this, "remember_pwd", true);
                    ShareUtils.setValue(LoginActivity.this, "login_pwd",
                            mEdtPassword.getText().toString().trim());
                } else {
                    ShareUtils.setValue(LoginActivity.this, "remember_pwd", false);
                    ShareUtils.setValue(LoginActivity.this, "login_pwd", "");
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled from the authorization map in onComplete and read by authorSuccess, which
     * base64-encodes OpenId and Unionid for the request.
     */
    String OpenId;
    String Unionid;
    String ProfileImageUrl;
    String ScreenName;
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Logs only the key names of the returned map, not their values.
            LogUtils.i("msg", "map:" + map.keySet());
            Unionid = map.get("unionid");
            OpenId = map.get("openid");
            ProfileImageUrl = map.get("profile_image_url");  //获取头像
            ScreenName = map.get("screen_name");  //获取名称

            Intent intent = new Intent(LoginActivity.this, ThirdLoginSuccessActivity.class);

            intent.putExtra("openid", OpenId);
            intent.putExtra("unionid", Unionid);
            intent.putExtra("profile_image_url", ProfileImageUrl);
            intent.putExtra("screen_name", ScreenName);
            // The avatar extra carries the same value as profile_image_url, so the next screen can
            // read either key.
            intent.putExtra("avatar", ProfileImageUrl);
            startActivity(intent);
            // The login screen closes as soon as ThirdLoginSuccessActivity starts, so that screen
            // has to complete the sign-in itself.
            finish();

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtils.show(LoginActivity.this, "授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtils.show(LoginActivity.this, "取消授权");
        }
    };

    //微信授权成功，调用后台API接口
    private void authorSuccess() {
        // Sends the WeChat identifiers base64-encoded; a 1000 response then goes through the same
        // parseJson path as a password login.
        Map<String, String> params = new HashMap<>();
        params.put("openid", CommenUtils.base64Encode(OpenId));
        params.put("unionid", CommenUtils.base64Encode(Unionid));
        VolleyRequestUtil.RequestPost(this, UrlUtils.WEICHAT_LOGIN, params, new VolleyListenerInterface
                (LoginActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseBean baseBean = GsonUtils.parseJsons(result, BaseBean.class);
                    if (baseBean.getCode() == 1000) {
                        ToastUtils.showOK(LoginActivity.this, "微信授权成功");
                        parseJson(result);
                    } else if (baseBean.getCode() == 2000) {
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 注册设备，注册后才能收到消息推送
     */
    private void registerDevice(int uid) {
        // Links the uid to this device's push registration id; the response codes are parsed but
        // lead to no action.
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid)); //以参数的形式传过去
        params.put("device_type", "android");
        if (App.RegistrationID.equals("")){
            App.RegistrationID="1";
        }
        params.put("device_code", App.RegistrationID);
        VolleyRequestUtil.RequestPost(LoginActivity.this, UrlUtils.DEVICE_APP, params,
                new VolleyListenerInterface(LoginActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            BaseBean baseBean = GsonUtils.parseJsons(result, BaseBean.class);
                            int code = baseBean.getCode();
                            switch (code) {
                                case 1000://请求成功
                                    break;
                                case 2000:
                                    break;
                                case 3000:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // This override does not call super, so a network failure here shows only this
                    // toast, while the login itself has already succeeded.
                    @Override
                    public void onMyError(VolleyError error) {
                        Toast.makeText(mContext, "登录错误", Toast.LENGTH_LONG).show();
                    }
                });
    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}
