/*
 * Password login screen. It reads an account and a password, posts them to the login endpoint and,
 * when the server returns code 1000, stores the user id, token and profile. It then opens a
 * project detail page if the launching intent carried a URL, and switches the NetEase IM session
 * to the credentials the server returned. Last, it closes itself and the dynamic login screen.
 * BaseActivity drives setup through initView and then initListener. The button calls login, which
 * sends the request, and login's callback hands the response text to parseJson. The static fields
 * instace and Bean.number are shared with code outside this class.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.FindPwdActivity;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.bean.Bean;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CustomProgressDialog;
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

public class NewLoginActivity extends BaseActivity {

    private ImageView img_delete_phone,img_delete_pass;
    private TextView text_foget,text_agreement;
    private EditText edit_number,edit_pass;
    /**
     * Trimmed length of the phone field. It only chooses whether the phone clear icon is shown.
     */
    private int num_phone=0;
    /**
     * Trimmed length of the password field. It only chooses whether the password clear icon is
     * shown.
     */
    private int num_pass=0;
    private Button btn_d_login;
    /**
     * Points at the live screen from initView until onDestroy, when it is reset to null.
     */
    public static NewLoginActivity instace;
    /**
     * Target page for after login, taken from the "url" extra. An empty string means no follow-up
     * page is opened.
     */
    private String middleUrl = "";
    private String account = "";
    private CustomProgressDialog mProgressDialog;
    private static final int CODE_RESULT_LOGIN = 0x8080;
    RelativeLayout rel_all;

    @Override
    public void initView() {
        instace = this;
        setView(R.layout.activity_new_login);
        // A missing extra becomes "", so parseJson can call equals on it without a null check.
        middleUrl = getIntent().getStringExtra("url");
        if (middleUrl == null) {
            middleUrl = "";
        }
        rel_all=(RelativeLayout)findViewById(R.id.rel_all);
        img_delete_phone=(ImageView)findViewById(R.id.img_delete_phone);
        img_delete_pass=(ImageView)findViewById(R.id.img_delete_pass);
        text_foget=(TextView)findViewById(R.id.text_foget);
        text_agreement=(TextView)findViewById(R.id.text_agreement);
        edit_number=(EditText)findViewById(R.id.edit_phonenumber);
        edit_pass=(EditText)findViewById(R.id.edit_pass);
        btn_d_login=(Button)findViewById(R.id.btn_d_login);
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog.create(NewLoginActivity.this);
        }
        // Restores a number typed earlier, because the first watcher below writes Bean.number on
        // every edit. The clear icon is shown here because the field is not empty.
        if(Bean.number.length()>0){
            edit_number.setText(Bean.number);
            img_delete_phone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        setupUI(rel_all);

        edit_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every change, including setText(""), so the clear icon also empties
                // Bean.number.
                Bean.number=s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        text_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agreement page in the web view with sharing turned off and a fixed
                // title.
                Intent intent=new Intent(NewLoginActivity.this, WebActivity.class);
                intent.putExtra("noshare","no");
                intent.putExtra("header","隐私条款及用户协议");
                intent.putExtra("myurl", UrlUtils.AGREE);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        text_foget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(NewLoginActivity.this, FindPwdActivity.class);
                startActivity(intent);
                // Records a "FORGET_PASS" event in Baidu Mobile Stats each time the link is
                // tapped.
                StatService.onEvent(NewLoginActivity.this, "FORGET_PASS", "忘记密码", 1);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        img_delete_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the password watcher, which then hides this icon.
                edit_pass.setText("");
            }
        });
        img_delete_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_number.setText("");
            }
        });
        btn_d_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        // Back closes only this screen, using the same slide animation as the forward transitions.
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        },R.drawable.fanhui_1);
        edit_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is taken after trimming, so whitespace-only input counts as empty.
                // For example, "  " gives 0 and hides the icon.
                num_pass=s.toString().trim().length();
                if(num_pass>0){
                    img_delete_pass.setVisibility(View.VISIBLE);
                }else{
                    img_delete_pass.setVisibility(View.GONE);
                }

            }
        });
        // This is a second watcher on the phone field. Both run on each edit: the first keeps
        // Bean.number, this one toggles the icon.
        edit_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                num_phone=s.toString().trim().length();
                if(num_phone>0){
                    img_delete_phone.setVisibility(View.VISIBLE);
                }else{
                    img_delete_phone.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Checks both fields, shows the progress dialog and posts the credentials. The response goes
     * on to parseJson.
     */
    private void login() {

        // The value is trimmed, so " 13800 " is both checked and sent as "13800".
        account = edit_number.getText().toString().trim();
        if (account.equals("")) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        // The password is also trimmed before the empty check, so spaces at either end never reach
        // the server.
        String password = edit_pass.getText().toString().trim();
        if (password.equals("")) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        // The dialog stays up until the callback's success, error or finish path dismisses it.
        mProgressDialog.show();
        Map<String, String> param = new HashMap<>();
        param.put("username", account);
        param.put("password", password);
        VolleyRequestUtil.RequestPost(NewLoginActivity.this, UrlUtils.Login(), param, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                mProgressDialog.dismiss();
                // The account is saved for prefill, and the stored password is overwritten with an
                // empty string.
                ShareUtils.setValue(NewLoginActivity.this, "login_account", edit_number.getText().toString().trim());//登录成功保存用户名
                ShareUtils.setValue(NewLoginActivity.this, "login_pwd", "");//密码不存到本地
                ShareUtils.setValue(NewLoginActivity.this, "login_account", account);
                // Reaching onSuccess only means a response arrived. Whether the login worked is
                // decided by the code field in parseJson.
                parseJson(result);
                // Counts a password login in Baidu Mobile Stats, whatever code the server
                // returned.
                StatService.onEvent(NewLoginActivity.this,"D_PASS","密码登录", 1);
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
     * Handles the login response. On code 1000 it saves the session, starts the IM login and
     * closes the login screens. On any other code it shows the server's message.
     */
    private void parseJson(String result) {
        try {
            JSONObject json = JSONObject.parseObject(result);
            // Only 1000 counts as success. Every other code falls to the dialog branch below.
            if (json.getIntValue("code") == 1000) {
                JSONObject data = json.getJSONObject("data");
                JSONObject data_user = data.getJSONObject("user");
                // The user's profile arrives as a JSON string inside the user object. It is
                // deserialized with Gson further down.
                String profile = data_user.getString("profile");
                JSONObject cloud_message = data.getJSONObject("cloud_message_information");
                // If cloud_message_information is absent, uid and token stay "", and the IM login
                // below still runs with those empty values.
                String uid = "", token = "";
                if (cloud_message != null) {
                    uid = cloud_message.getString("accid");
                    token = cloud_message.getString("token");
                }
                // fastjson's getIntValue gives 0 when "uid" is missing, so 0 would be stored as
                // the id.
                ShareUtils.setUidValue(NewLoginActivity.this, data_user.getIntValue("uid"));
                ShareUtils.setTokenValue(data_user.getString("token"));
                AccountInfoBean accountInfo = GsonUtils.fromJson(profile, AccountInfoBean.class);
                ShareUtils.setAccountInfo(NewLoginActivity.this, accountInfo);
                // Opens the project detail page before this screen finishes. The same URL is
                // passed under both "url" and "myurl".
                if (!middleUrl.equals("")) {
                    Intent intent = new Intent(this, ProjectDetailActivity.class);
                    intent.putExtra("url", middleUrl);
                    intent.putExtra("myurl", middleUrl);
                    startActivity(intent);
                }
                // Any earlier IM session is signed out before the new account's login is sent.
                NIMClient.getService(AuthService.class).logout();
                Log.e("YXLog", "解绑云信");
                LoginInfo info = new LoginInfo(uid, token);
                RequestCallback<LoginInfo> callback =
                        new RequestCallback<LoginInfo>() {
                            @Override
                            public void onSuccess(LoginInfo param) {
                                Log.e("YXLog", "账户云信登录成功");
                                ShareUtils.setValue(NewLoginActivity.this, "LoginInfo_Account", param.getAccount());
                                ShareUtils.setValue(NewLoginActivity.this, "LoginInfo_Token", param.getToken());
                                NimUIKit.setAccount(param.getAccount());
                                NIMClient.getService(MixPushService.class).enable(true).setCallback(new RequestCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void v) {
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

                            // IM login failures and exceptions are ignored, so the app login still
                            // completes without chat.
                            @Override
                            public void onFailed(int code) {

                            }

                            @Override
                            public void onException(Throwable exception) {
                            }
                        };
                // This call is asynchronous. The code below runs and closes the screen without
                // waiting for the callback.
                NIMClient.getService(AuthService.class)
                        .login(info)
                        .setCallback(callback);
                // The numeric uid becomes the Sensors Analytics login id as a string, so 42
                // becomes "42".
                String myId = "" + data_user.getIntValue("uid");
                SensorsDataAPI.sharedInstance().login(myId);
                // Closes this screen, then the dynamic login screen through its static instance.
                // The empty animation avoids a visible slide.
                finish();
                DynamicLoginActivity.intance.finish();
                overridePendingTransition(R.anim.anim_out_none, R.anim.anim_out_none);
            } else {
                // Shows the server's "message" text in a dialog and leaves the user on this screen
                // to retry.
                DialogUtils.showCustomDialog(NewLoginActivity.this, json.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference so it does not outlive the destroyed activity.
        instace=null;
        super.onDestroy();
    }
}
