/*
 * Shows the settings screen and sends each row's tap to its action: change password, clear the
 * image cache, feedback, about page, edit phone number, or log out. initView shows the logout
 * button, phone-number row and password row only when isLogin_jinjin() is true, so logged-out
 * users never reach those actions. Logout runs behind a confirm dialog. It logs out of the NIM
 * AuthService, wipes ShareUtils storage, resets two Bean statics and opens DynamicLoginActivity.
 * Before that, it calls getYunXinLogin, which asks the server for a fresh accid/token pair for
 * this device and logs that account into NIM again.
 */
package cn.jalrilix.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.EntrepreneurActivity.DynamicLoginActivity;
import cn.jalrilix.android.bean.Bean;
import cn.jalrilix.android.util.ActivityUtil;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CustomDialog;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLyPwd;
    private LinearLayout mLyClearBuffer;
    private TextView mTvBuffer;
    private LinearLayout mLyVersion;
    private TextView mTvVersion;
    private LinearLayout mLyFeedback;
    private LinearLayout mLyAboutUs;
    private TextView mBtnQuit;
    /**
     * Row that opens the phone-number editor; like the password row and logout button, it is
     * visible only when logged in.
     */
    private LinearLayout ly_number;
    @Override
    public void initView() {
        setView(R.layout.activity_setting);
        setHeaderTitle("设置");
        mLyPwd = (LinearLayout) findViewById(R.id.ly_pwd);
        mLyClearBuffer = (LinearLayout) findViewById(R.id.ly_clear_buffer);
        mTvBuffer = (TextView) findViewById(R.id.tv_buffer);
        mLyVersion = (LinearLayout) findViewById(R.id.ly_version);
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        mLyFeedback = (LinearLayout) findViewById(R.id.ly_feedback);
        mLyAboutUs = (LinearLayout) findViewById(R.id.ly_about_us);
        ly_number = ((LinearLayout) findViewById(R.id.ly_number));
        mBtnQuit = (TextView) findViewById(R.id.btn_quit);
        // All three login-only controls switch together, so they are either all VISIBLE or all
        // GONE.
        if(isLogin_jinjin()){
            mBtnQuit.setVisibility(View.VISIBLE);
            ly_number.setVisibility(View.VISIBLE);
            mLyPwd.setVisibility(View.VISIBLE);
        }else{
            mBtnQuit.setVisibility(View.GONE);
            ly_number.setVisibility(View.GONE);
            mLyPwd.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Needs mTvVersion and mTvBuffer to have been found in initView; otherwise these calls
        // throw NullPointerException.
        mTvVersion.setText(CommenUtils.getVersionName(this));
        mTvBuffer.setText(ImageLoaderUtils.getCaheSize());
    }

    @Override
    public void initListener() {
        mLyPwd.setOnClickListener(this);
        mLyClearBuffer.setOnClickListener(this);
        mLyFeedback.setOnClickListener(this);
        mLyAboutUs.setOnClickListener(this);
        ly_number.setOnClickListener(this);
        mBtnQuit.setOnClickListener(this);
        // Both the header back icon and onBackPressed close this screen through
        // ActivityUtil.activityFinish, so the two back paths behave the same.
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.activityFinish(SettingActivity.this);
            }
        }, R.drawable.fanhui_1);
    }

    @Override
    public void onClick(View view) {
        // Any view id not listed here falls through and does nothing.
        switch (view.getId()) {
            case R.id.ly_pwd:
                startActivity(new Intent(this, EditPwdActivity.class));
                break;
            case R.id.ly_clear_buffer:
                clearBuffer();
                break;
            case R.id.ly_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.ly_about_us:
                startActivity(new Intent(this, AboutPencilActivity.class));
                break;
            case R.id.btn_quit:
                quit();
                break;
            case R.id.ly_number:
                // Reuses EditEmailActivity for the phone number by passing a "name" title extra
                // and a "num" extra of 20; how these are read is up to EditEmailActivity.
                Intent intent =new Intent(this,EditEmailActivity.class);
                intent.putExtra("name", "手机号码");
                intent.putExtra("num", 20);
                startActivity(intent);
                break;
        }
    }

    /**
     * 清理缓存
     */
    private void clearBuffer(){
        // The cache is cleared only on the positive button. The negative button gets a null
        // listener and only closes the dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("确定要清除app缓存？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ImageLoaderUtils.clearCache();
                ToastUtils.showOK(SettingActivity.this, "清除缓存成功");
                // Sets the label straight to "0KB" rather than asking
                // ImageLoaderUtils.getCaheSize() again after clearing.
                mTvBuffer.setText("0KB");
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.create().show();
    }

    private void quit() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("您确定要退出登录？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // NIM logout comes first, then ShareUtils.clear() wipes stored values.
                // getYunXinLogin's callbacks later write LoginInfo_Account and LoginInfo_Token
                // back, so the clear must run before that request or it would erase the new
                // account.
                NIMClient.getService(AuthService.class).logout();
                Log.e("YXLog","解绑云信");
                ShareUtils.clear();
                getYunXinLogin(true);

                // Resets the shared Bean statics so the next session starts with ISFRIST true and
                // CURRENT_INDEX 0.
                Bean.ISFRIST = true;
                Bean.CURRENT_INDEX = 0;
                Intent intent = new Intent(SettingActivity.this,DynamicLoginActivity.class);
                startActivity(intent);
                // Finishing after startActivity removes the settings screen from the back stack,
                // so back from the login screen cannot return here.
                finish();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        ActivityUtil.activityFinish(this);
    }

    /**
     * With bool true, the device's ANDROID_ID is appended as a query parameter, for example
     * UrlUtils.ACCID + "?device_id=" + androidID; with false, the bare UrlUtils.ACCID is
     * requested. The only caller here passes true.
     */
    private void getYunXinLogin(boolean bool) {
        String androidID = Settings.System.getString(this.getContentResolver(),
                Settings.System.ANDROID_ID);
        String url = (bool == true ? UrlUtils.ACCID + "?device_id=" + androidID
                : UrlUtils.ACCID);
        // The request is asynchronous, so quit() has already started DynamicLoginActivity and
        // finished this activity by the time onSuccess runs.
        VolleyRequestUtil.RequestGet(SettingActivity.this,
                url,
                new VolleyListenerInterface(SettingActivity.this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Only a response whose "code" is 1000 leads to a NIM login; other
                            // codes are ignored. A parse error or a missing "data" object throws,
                            // and the exception is caught and printed below.
                            JSONObject object = JSONObject.parseObject(result);
                            int ret = object.getIntValue("code");
                            if (ret == 1000) {
                                // 登录云信
                                String accid = object.getJSONObject("data").getString("accid");
                                String token = object.getJSONObject("data").getString("token");
                                // 创建帐号信息
                                LoginInfo info = new LoginInfo(accid, token);
                                RequestCallback<LoginInfo> callback =
                                        new RequestCallback<LoginInfo>() {

                                            @Override
                                            public void onSuccess(LoginInfo loginInfo) {
                                                Log.e("YXLog", "匿名云信登录成功");
                                                // Saves the account and token NIM returns under
                                                // fixed ShareUtils keys, so later code can read the
                                                // logged-in account back.
                                                ShareUtils.setValue(SettingActivity.this, "LoginInfo_Account", loginInfo.getAccount());
                                                ShareUtils.setValue(SettingActivity.this, "LoginInfo_Token", loginInfo.getToken());
                                                //开启推送
                                                NIMClient.getService(MixPushService.class).enable(true).setCallback(new RequestCallback<Void>() {
                                                    @Override
                                                    public void onSuccess(Void param) {
                                                        Log.e("YXLog", "MixPushService；SUCCESS");
                                                    }

                                                    @Override
                                                    public void onFailed(int code) {
                                                        Log.e("YXLog:", "onFailed" + code);
                                                    }

                                                    @Override
                                                    public void onException(Throwable exception) {
                                                        Log.e("YXLog:", "exception" + exception.getMessage());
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

                                // login() returns at once; the callback above fires later with the
                                // result.
                                NIMClient.getService(AuthService.class).login(info)
                                        .setCallback(callback);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
