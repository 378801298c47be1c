/*
 * Runs the app's main screen: it hosts four tab fragments in one container and swaps which one is
 * visible as the bottom RadioGroup changes, recording the tab in positon. On start it may prompt
 * about disabled notifications, purges cached rows older than fifteen days, checks the server
 * version and logs into the NIM instant-messaging client, either with the user's account or
 * anonymously by device. Launch and new intents are routed to other activities from push payloads,
 * custom extras or a deep-link URI. onIntent and doGetIntent read getIntent(), so onNewIntent must
 * call setIntent first. An observer on incoming messages keeps the "me" tab badge in step with the
 * unread count until onDestroy.
 */
package cn.jalrilix.android.activity.new_activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jalrilix.android.App;
import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.ArticleInfoActivity;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.BuyMemberActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ClaimDetailActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.EditProjectActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.MiddleBPActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectManagerActivity;
import cn.jalrilix.android.activity.SettingActivity;
import cn.jalrilix.android.bean.Article_Bean;
import cn.jalrilix.android.bean.Bean;
import cn.jalrilix.android.bean.Project_Bean;
import cn.jalrilix.android.bean.Version;
import cn.jalrilix.android.fragment.MyDialogFragment;
import cn.jalrilix.android.fragment.MyFragment;
import cn.jalrilix.android.fragment.MyProjectFragment;
import cn.jalrilix.android.fragment.New_HomepageFragment;
import cn.jalrilix.android.fragment.New_MyPageFragment;
import cn.jalrilix.android.fragment.ProjectFragment;
import cn.jalrilix.android.fragment.SettingDialogFragment;
import cn.jalrilix.android.fragment.UpdateDialogFragment;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.SystemUtil;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import com.alibaba.fastjson.JSONObject;
import com.microquation.linkedme.android.LinkedME;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.util.Utils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pgyersdk.crash.PgyCrashManager;
import com.taobao.sophix.SophixManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Main tab host; it implements the two fragment interaction listeners, and the single shown
 * callback, onFragmentInteraction, has an empty body.
 */
public class Main2Activity extends BaseActivity implements MyProjectFragment.OnFragmentInteractionListener, MyFragment.OnFragmentInteractionListener {
    /**
     * Time of the last back press that showed the exit toast; starting at 0, the first press is
     * always more than 2000 ms later and so only shows the toast.
     */
    private long mExitTime;
    /**
     * Created once in initView and all added to R.id.mianframe; tab changes only hide and show
     * them, so each fragment keeps its views and state across switches.
     */
    private Fragment homeFragmnet, meFragment, myProjectFragment, projectFrament;
    private FragmentManager fragmentManager;
    /**
     * Shared field reassigned with a fresh beginTransaction() on every tab change, because a
     * committed transaction cannot be committed again.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Compared against resultCode, not requestCode, in onActivityResult; a returning activity
     * sends it to force the home tab.
     */
    private static final int RESULT_WENZHANG = 4369;
    /**
     * Also a resultCode value; on return it selects the high tab, whose fragment is
     * projectFrament.
     */
    private static final int RESULT_XIANGMU = 4660;
    private static final int CODE_SUB = 4387;

    private RadioGroup rg_tab;
    private RadioButton homeRadioButton, meRadioButton, highRadioButton, radio_search_inv;
    private LinearLayout li_main;
    String goto_activity;
    String url_past;
    Uri local;
    String url;
    boolean isFrist = true;
    /**
     * Request code for the VIP purchase screen; onActivityResult only reads its "state" extra when
     * this code arrives with RESULT_OK.
     */
    private final int BUYVIP_REQUEST_CODE = 810;
    /**
     * Index of the visible tab as set by the change listener: 0 home, 1 high (project list), 2
     * search_inv (my projects), 3 me.
     */
    public int positon = 0;

    @Override
    public void initView() {
        // Push and custom-extra routing runs before the layout is set; it only starts other
        // activities and reads prefs and the intent, so it needs no views.
        onIntent();
        setView(R.layout.activity_main2);
        SophixManager.getInstance().queryAndLoadNewPatch();
        NotificationManagerCompat nm = NotificationManagerCompat.from(App.getInstance().getContext());
        boolean isEnabled = nm.areNotificationsEnabled();
        long now = System.currentTimeMillis();
        // Time the notification prompt was last shown; if it was never stored and reads back as 0,
        // the gap below is always large enough to prompt.
        long notify = ShareUtils.getLongValue(this, "notify");
        // 604800000 ms is 7 days, so while notifications stay off the prompt repeats at most once
        // a week.
        boolean isNotify = ((now - notify) >= 604800000);

        //打开app的时候检测用户设置是否开启了通知功能
        if (!isEnabled && isNotify) {
            SettingDialogFragment f = new SettingDialogFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fs = fm.beginTransaction();
            f.show(fs, "SettingDialogFragment");
            // Storing the show time here is what starts the next 7-day wait.
            ShareUtils.setValue(this, "notify", System.currentTimeMillis());
        }
        getCertificateSHA1Fingerprint();

        hideHeaderBar();
        //删除15天前的缓存数据
        long time = System.currentTimeMillis() - 1296000000l;
        DataSupport.deleteAll(Article_Bean.class, "time < ?", time + "");
        DataSupport.deleteAll(Project_Bean.class, "time < ?", time + "");

        li_main = (LinearLayout) findViewById(R.id.li_main);
        // isFrist starts true and getVersion clears it, so the version request is sent at most
        // once per activity instance.
        if (isFrist) {
            getVersion();
        }

        String value = ShareUtils.getValue(this, "is_show_news");
        if (!value.equals("show")) {
            showTishiDialog();
        }

        rg_tab = (RadioGroup) findViewById(R.id.main_radiogroup);
        homeRadioButton = (RadioButton) findViewById(R.id.radio_home);
        radio_search_inv = (RadioButton) findViewById(R.id.radio_search_inv);
        // On ACTION_DOWN the listener returns !isLogin(): when not logged in the touch is consumed
        // and the radio button never becomes checked, so the tab cannot be selected; other actions
        // pass through.
        radio_search_inv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return !isLogin();
                }
                return false;
            }
        });
        meRadioButton = (RadioButton) findViewById(R.id.radio_me);
        highRadioButton = (RadioButton) findViewById(R.id.radio_high);
        fragmentManager = getSupportFragmentManager();
        homeFragmnet = new New_HomepageFragment();
        meFragment = new New_MyPageFragment();
        myProjectFragment = new MyProjectFragment();
        projectFrament = new ProjectFragment();

        // Checking home here switches fragments only if the change listener from initListener is
        // already attached; the transaction below shows the home fragment directly either way.
        homeRadioButton.setChecked(true);
        fragmentTransaction = fragmentManager.beginTransaction();
        // All four fragments share the one container; three are hidden before commit so only the
        // home page shows at first.
        fragmentTransaction.add(R.id.mianframe, homeFragmnet);
        fragmentTransaction.add(R.id.mianframe, projectFrament);
        fragmentTransaction.add(R.id.mianframe, myProjectFragment);
        fragmentTransaction.add(R.id.mianframe, meFragment);
        fragmentTransaction.hide(projectFrament);
        fragmentTransaction.hide(meFragment);
        fragmentTransaction.hide(myProjectFragment);
        fragmentTransaction.show(homeFragmnet);
        fragmentTransaction.commit();


        // On every incoming batch the observer rereads the total unread count from MsgService
        // instead of counting the batch, so read messages elsewhere are reflected too; 0 clears
        // the "me" badge, anything else sets it.
        incomingMessageObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> imMessages) {
                //获得消息数量
                int totalUnreadCount = NIMClient.getService(MsgService.class).getTotalUnreadCount();
                if (totalUnreadCount == 0) {
                    setHomeRed(false);
                } else {
                    setHomeRed(true);

                }
            }
        };
        // Registered with true here and removed in onDestroy with false; the same instance must be
        // passed both times, which is why it is kept in a field.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
    }

    @Override
    public void initData() {
        // A logged-in user has the server token checked first, which leads to an account IM login
        // or, if invalid, a fallback to device login; anyone else goes straight to the anonymous
        // device login.
        if (isLogin_jinjin()) {
            Log.e("YXLog", "已经登录");
//            获取用户QToken是否有效
            getTokenEnable();
        } else {
            Log.e("YXLog", "未登录");
//            获取用户设备账户数据,登录网易云信
            getYunXinLogin(true);
        }


        // The "message" extra is the one sendNotify puts on its intent; any non-empty value opens
        // WebActivity, which is given no URL extra here.
        String message = getIntent().getStringExtra("message");
        if (message != null && !message.equals("")) {
            Intent intent = new Intent(this, WebActivity.class);
            startActivity(intent);
        }
        doGetIntent();
    }

    private void doGetIntent() {
        // Only runs for intents carrying a data URI; URIs containing "linkedme" are left alone,
        // and for the rest only the path goes on. For example a URI with path "/a/b" and query
        // "?x=1" sends url_past "/a/b" to MiddleBPActivity, dropping the host and query.
        if (getIntent().getData() != null) {
            url = getIntent().getData().toString();
            if (!url.contains("linkedme")) {
                local = Uri.parse(url);//使用Uri对象
                url_past = local.getPath();
                Intent intent = new Intent(this, MiddleBPActivity.class);
                intent.putExtra("url_past", url_past);
                startActivity(intent);
            }
        }
    }


    @Override
    public void initListener() {
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case hides the other three fragments, shows one, sets positon and resets
                // the status bar tint to white; an unknown id starts a transaction but commits
                // nothing.
                fragmentTransaction = fragmentManager.beginTransaction();
                switch (checkedId) {
                    case R.id.radio_high:
                        positon = 1;
                        fragmentTransaction.hide(homeFragmnet);
                        fragmentTransaction.hide(myProjectFragment);
                        fragmentTransaction.hide(meFragment);
                        fragmentTransaction.show(projectFrament);
                        fragmentTransaction.commit();

                        initSystemBarTint(Color.WHITE); //沉浸式状态栏

                        break;
                    case R.id.radio_home:
                        positon = 0;
                        fragmentTransaction.hide(projectFrament);
                        fragmentTransaction.hide(meFragment);
                        fragmentTransaction.hide(myProjectFragment);

                        fragmentTransaction.show(homeFragmnet);
                        fragmentTransaction.commit();

                        initSystemBarTint(Color.WHITE);

                        break;
                    case R.id.radio_me:
                        positon = 3;
                        fragmentTransaction.hide(homeFragmnet);
                        fragmentTransaction.hide(myProjectFragment);
                        fragmentTransaction.hide(projectFrament);

                        fragmentTransaction.show(meFragment);
                        fragmentTransaction.commit();

                        initSystemBarTint(Color.WHITE);
                        break;
                    case R.id.radio_search_inv:
                        positon = 2;
                        fragmentTransaction.hide(homeFragmnet);
                        fragmentTransaction.hide(projectFrament);
                        fragmentTransaction.hide(meFragment);

                        fragmentTransaction.show(myProjectFragment);
                        fragmentTransaction.commit();
                        initSystemBarTint(Color.WHITE);

                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onBackPressed() {
        // Back behaves as a double press: a press more than 2000 ms after the last recorded one
        // only shows the toast and restarts the window, and a second press within it unregisters
        // the crash manager and finishes the activity.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            PgyCrashManager.unregister();
            finish();
            super.onBackPressed();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // resultCode is tested before requestCode, so either tab code wins for any request;
        // setChecked then fires the tab listener, which swaps the fragments.
        if (resultCode == RESULT_XIANGMU) {
            highRadioButton.setChecked(true);
        } else if (resultCode == RESULT_WENZHANG) {
            homeRadioButton.setChecked(true);
        } else if (requestCode == BUYVIP_REQUEST_CODE && resultCode == RESULT_OK) {
            // The state extra picks one of three dialog texts: "success", "successuninvestor" or
            // "success_renew"; any other value shows nothing.
            String state = intent.getStringExtra("state");
            if (state.equals("success")){
                showTishiDialog("VIP账号开通成功～");
            }else if (state.equals("successuninvestor")){
                showTishiDialog("提交成功，我们会在工作日24小时内进行审核，审核结果会以短信或邮件通知你");
            }else if (state.equals("success_renew")){
                showTishiDialog("续费成功~");
            }
        }
    }

    public void setYouZhi() {
        // Sets the shared static flag to 1 and then checks the high tab, whose change listener
        // shows projectFrament.
        Bean.CURRENT_PROJECT_FRAGMNET = 1;
        highRadioButton.setChecked(true);
    }

    public void showEditDialog(int index, String version, String updateInfo, String updateUrl) {
        //最后加了 index 判断提示升级还是强制升级      0提示升级  20强制升级
        UpdateDialogFragment
                d = new UpdateDialogFragment(index, version, updateInfo, updateUrl);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fs = fm.beginTransaction();
        d.show(fs, "updateDialogFragment");
    }

    int index = 0;


    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come first: onIntent and doGetIntent read getIntent(), which would
        // otherwise still return the intent that first launched the activity.
        setIntent(intent);
        onIntent();
        doGetIntent();

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks LinkedME to handle pending deep links immediately every time the screen returns to
        // the foreground.
        LinkedME.getInstance().setImmediate(true);
    }

    private void getVersion() {
        // The flag is cleared before the request is sent, so a failed or slow response is not
        // retried by this instance.
        isFrist = false;
        VolleyRequestUtil.RequestGet(this, UrlUtils.VERSION, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    int code = jsonObject.getIntValue("code");
                    // Only code 1000 is handled; the parsed Version is compared to the local
                    // version name by plain string inequality, so any mismatch counts, older or
                    // newer. Status 2 opens the dialog with index 0, status 3 with index 20, and
                    // other statuses show nothing.
                    if (code == 1000) {
                        Version version = GsonUtils.fromJson(jsonObject.getString("data"), Version.class);
                        try {
                            if (!SystemUtil.getVersionName(Main2Activity.this).equals(version.getServer_version())) {
                                if (version.getVersion_status() == 2) {
                                    showEditDialog(0, version.getServer_version(), version.getUpdate_info(), version.getUpdate_url());
                                } else if (version.getVersion_status() == 3) {
                                    showEditDialog(20, version.getServer_version(), version.getUpdate_info(), version.getUpdate_url());
                                }
                            }
                        } catch (Exception e) {
                            // Parse and null errors are printed and swallowed, so a bad response
                            // silently skips the update prompt.
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 获取用户设备账户数据
     */
    private void getYunXinLogin(boolean isDevice) {
        // The device ID is only sent when isDevice is true; it identifies the anonymous IM
        // account.
        String android_id = Settings.System.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        // For example, isDevice true gives UrlUtils.ACCID + "?device_id=" + the ID, while false
        // requests plain UrlUtils.ACCID.
        String url = isDevice ? UrlUtils.ACCID + "?device_id=" + android_id : UrlUtils.ACCID;
        VolleyRequestUtil.RequestGet(this, url, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    int code = jsonObject.getIntValue("code");
                    if (code == 1000) {
                        String accid = jsonObject.getJSONObject("data").getString("accid");
                        String cacheToken = jsonObject.getJSONObject("data").getString("token");
                        Log.e("YXLog", "accid：" + accid);

                        String QAccid = ShareUtils.getValue(Main2Activity.this, "LoginInfo_Account");
                        // When the server's accid equals the stored one the client is treated as
                        // already logged in and only NimUIKit's account is set; any difference
                        // logs out first and then logs in with the new accid and token.
                        if (QAccid.equals(accid)) {
                            if (isDevice) {
                                Log.e("YXLog", "匿名云信已经登录");
                            } else {
                                Log.e("YXLog", "账户云信已经登录");
                            }
                            NimUIKit.setAccount(QAccid);
                        } else {
                            NIMClient.getService(AuthService.class).logout();
                            LoginInfo info = new LoginInfo(accid, cacheToken);
                            RequestCallback<LoginInfo> callback =
                                    new RequestCallback<LoginInfo>() {
                                        @Override
                                        public void onSuccess(LoginInfo param) {
                                            if (isDevice) {
                                                Log.e("YXLog", "匿名云信登录成功");
                                            } else {
                                                Log.e("YXLog", "账户云信登录成功");
                                            }
                                            // The stored account and token are what later runs
                                            // compare against here, what getTokenEnable checks for
                                            // emptiness and what onIntent reads.
                                            ShareUtils.setValue(Main2Activity.this, "LoginInfo_Account", param.getAccount());
                                            ShareUtils.setValue(Main2Activity.this, "LoginInfo_Token", param.getToken());
                                            // Mixed push is enabled only after a successful login;
                                            // its result is only logged.
                                            NIMClient.getService(MixPushService.class).enable(true).setCallback(
                                                    new RequestCallback<Void>() {
                                                        @Override
                                                        public void onSuccess(Void param) {
                                                            Log.e("YXLog:", "MixPushService ： onSuccess");
                                                        }

                                                        @Override
                                                        public void onFailed(int code) {
                                                            Log.e("YXLog:", "onFailed" + code);
                                                        }

                                                        @Override
                                                        public void onException(Throwable exception) {
                                                            Log.e("YXLog:", "exception" + exception.getMessage());
                                                        }
                                                    }
                                            );
                                        }

                                        @Override
                                        public void onFailed(int code) {
                                            // A failed login shows the numeric error code in a
                                            // toast; the exception callback does nothing.
                                            Toast.makeText(Main2Activity.this, "错误：" + code, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onException(Throwable exception) {

                                        }
                                    };
                            NIMClient.getService(AuthService.class).login(info)
                                    .setCallback(callback);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取用户QToken是否有效
     */
    private void getTokenEnable() {

        VolleyRequestUtil.RequestGet(this, UrlUtils.TOKEN_ENABLE, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    int code = jsonObject.getIntValue("code");
                    if (code == 1000) {
                        // The data field is compared as the string "true"; both branches for a
                        // valid token request the account login with getYunXinLogin(false) and
                        // differ only in their log lines.
                        String enable = jsonObject.getString("data");
                        String Qtoken = ShareUtils.getValue(Main2Activity.this, "LoginInfo_Token");
                        if (enable.equals("true")) {
                            Log.e("YXLog", "QToken如果有效");
                            if (!Qtoken.equals("")) {
                                //  如果Qtoken有效  并且Qtoken不等于"" 证明已经登录 。
                                Log.e("YXLog", "!Qtoken.equals(\"\")");
                                getYunXinLogin(false);
                            } else {
                                //  否则云信未登录，用账号登录
                                Log.e("YXLog", "如果云信没有登录那么就账号登录");
                                getYunXinLogin(false);
                            }
                        } else {
                            // For an invalid token, a stored IM token triggers a logout;
                            // clearYunXin then runs before the anonymous device login is
                            // requested.
                            if (!Qtoken.equals("")) {
                                NIMClient.getService(AuthService.class).logout();
                                Log.e("YXLog", "Qtoekn无效  解绑运行");
                            }
                            ShareUtils.clearYunXin();
                            getYunXinLogin(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showTishiDialog() {
    }
    private void showTishiDialog(String str) {
        // Shows a MyDialogFragment holding the given text under the tag "Main2".
        MyDialogFragment dialogFragment = MyDialogFragment.newInstance(str);
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction fs=fm.beginTransaction();
        dialogFragment.show(fs, "Main2");
    }

    /**
     * Reads the first signing signature of this package, parses it as an X.509 certificate and
     * returns the SHA-1 digest of its encoding as colon-separated upper-case hex; a missing
     * algorithm or an encoding error prints the exception and returns null.
     */
    public String getCertificateSHA1Fingerprint() {
        //获取Packagemanager
        PackageManager pm = getPackageManager();
        //获取当前应用的包名
        String packageName = getPackageName();
        //返回包括在包中的签名信息
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            //获得包的所有内容信息类
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        //签名信息
        Signature[] signatures = packageInfo.signatures;
        // Only signatures[0] is used; any further signing certificates are ignored.
        byte[] cert = signatures[0].toByteArray();
        //将签名转换为字节数组流
        InputStream input = new ByteArrayInputStream(cert);
        //证书工厂类
        CertificateFactory cf = null;
        try {
            // Platform certificate factories accept "X509" as well as "X.509", so this parses the
            // DER bytes from the stream.
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {

            e.printStackTrace();
        }
        //X509 证书，X.509是一种非常通用的证书格式
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {

            e.printStackTrace();
        }
        String hexString = null;
        try {
            //摘要算法的类，这里使用SHA1
            MessageDigest md = MessageDigest.getInstance("SHA1");
            //计算证书的SHA1摘要
            byte[] publicKey = md.digest(c.getEncoded());
            //字节数组转换为 十六进制 数
            hexString = byte2HexFormatted(publicKey);
            return hexString;
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String byte2HexFormatted(byte[] arr) {
        // The capacity arr.length * 2 holds the hex digits alone; the colons make the builder grow
        // past it.
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // A negative byte is sign-extended to an int, so -5 gives "fffffffb"; the length check
            // below keeps the last two characters, "fb".
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            // A value under 16 yields a single digit, so 10 gives "a", padded to "0a".
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            // Colons go between bytes only, so {10, -5} becomes "0A:FB" with no trailing
            // separator.
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

    //是否展示红点  网易云信
    Observer<List<IMMessage>> incomingMessageObserver;

    /**
     * The annotation reflects setCompoundDrawablesRelativeWithIntrinsicBounds, added in API 17;
     * the chosen drawable replaces the top icon of the search_inv tab, leaving the other sides
     * empty.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setRed(boolean state) {
        if (state) {
            Drawable drawable = getResources().getDrawable(R.drawable.ztz_page_red);
            radio_search_inv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);

        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ztz_page);
            radio_search_inv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);

        }

    }

    /**
     * Same icon swap for the "me" tab; the unread-message observer in initView drives it.
     */
    public void setHomeRed(boolean state) {
        if (state) {
            Drawable drawable = getResources().getDrawable(R.drawable.my_page_red);
            meRadioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);

        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.my_page);
            meRadioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared static flag to true so a later instance starts from that state.
        Bean.ISFRIST = true;
        if (incomingMessageObserver != null) {
            // Unregisters the same observer instance with false; the null check covers a destroy
            // before initView created it.
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        }
    }


    /**
     * Posts a local notification whose tap opens this activity with a "message" extra, which
     * initData turns into a WebActivity launch.
     */
    void sendNotify(Context context, String title, String message) {

        NotificationManager notifyManager = null;
        Notification.Builder builder = null;
        builder = new Notification.Builder(context);
        notifyManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        builder.setTicker(title).setContentTitle(title)
                .setSmallIcon(R.drawable.app_logo)
                .setContentText(message)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        Intent intent = new Intent(context, Main2Activity.class);
        intent.putExtra("message", "只有在3天时间花完3亿，才可以继承30亿，加油吧骚年\n西红柿首富剧组通知你带薪入组\n时间:");
        // The current epoch milliseconds are cast to int, keeping only the low 32 bits, so the
        // value may be negative; it serves as both the PendingIntent request code and the
        // notification ID, so successive notifications rarely collide.
        int requestCode = (int) (new Date().getTime());
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code instead of keeping the old ones.
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        notifyManager.notify(requestCode, builder.build());

    }

    private void onIntent() {
        Log.e("IIMM:", "收到Intnet");
        String LoginInfo_Token = ShareUtils.getValue(this, "LoginInfo_Token");

        // The two branches route identically: an intent with the NIM notify-content extra goes to
        // parseNotifyIntent, any other to parseNotifyFormCustomReceive; the token only changes
        // which log lines are written.
        if (TextUtils.isEmpty(LoginInfo_Token)) {
//还未登录的跳转规则

            Intent intent = getIntent();
            if (intent != null) {
                Log.e("IIMM:", "没登录  intent != null");
                if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                    Log.e("IIMM:", "没登录  parseNotifyIntent");
                    parseNotifyIntent(intent);//跳转到指定的界面
                } else {
                    Log.e("IIMM:", "没登录  parseNotifyFormCustomReceive");
                    parseNotifyFormCustomReceive(intent);
                }
            } else {
                Log.e("IIMM:", "intent == null");

            }
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                    parseNotifyIntent(intent);//跳转到指定的界面
                } else {
                    parseNotifyFormCustomReceive(intent);
                }
            } else {
                Log.e("IIMM:", "intent == null");

            }
        }

    }

    /***********************
     * 收到透传自定义消息跳转
     * 按 page 字段打开对应页面，参数取自 Intent 的 extras
     ***********************/
    private void parseNotifyFormCustomReceive(Intent intent) {
        // Every parameter comes from a plain string extra on the intent; a null or empty page does
        // nothing.
        String page = intent.getStringExtra("page");
        Log.e("IIMM:", "page：" + page);

        if (page != null && (!page.equals(""))) {
            // Most pages open only when isLogin() is true; article_detail, setting and webPage
            // open without that check, and chat_message only calls isLogin() without opening
            // anything.
            if (page.equals("my_project_home")) {
//进入项目主页
                if (isLogin()) {
                    Intent intent1 = new Intent(this, ProjectManagerActivity.class);
                    intent1.putExtra("open_id", intent.getStringExtra("project_id"));
                    intent1.putExtra("is_exposure", intent.getStringExtra("is_exposure"));
                    startActivity(intent1);
                }
            } else if (page.equals("chat_message")) {
//聊天消息
                isLogin();
            } else if (page.equals("system_message")) {
//系统消息
                if (isLogin()) {
                    Intent intent1 = new Intent(this, SysMessageActivity.class);
                    intent1.putExtra("user_id", intent.getStringExtra("user_id"));
                    startActivity(intent1);
                }
            } else if (page.equals("account")) {
//会员中心
                if (isLogin()) {
                    Intent intent1 = new Intent(this, BuyMemberActivity.class);
                    intent1.putExtra("is_cert", "false");
                    startActivity(intent1);
                }
            } else if (page.equals("message_home")) {
//消息主页
                if (isLogin()) {
                    Intent intent1 = new Intent(this, MessagesActivity.class);
                    startActivity(intent1);
                }
            } else if (page.equals("my_project_report")) {
//我的项目，提交项目报告
                if (isLogin()) {
                    Intent intent1 = new Intent(this, WebActivity.class);
                    // The report URL is PROJECT_TO_REPORT + "/" + project_id, for example ".../12"
                    // for project 12.
                    intent1.putExtra("myurl", UrlUtils.PROJECT_TO_REPORT + "/" + intent.getStringExtra("project_id"));
                    startActivity(intent1);
                }
            } else if (page.equals("article_detail")) {
                //文章详情
                Intent intent1 = new Intent(this, ArticleInfoActivity.class);
                intent1.putExtra("getClick", "getClick");
                intent1.putExtra("ID", intent.getStringExtra("article_id"));
                startActivity(intent1);
                Log.e("IIMM:", "article_detail");

            } else if (page.equals("project_detail")) {
//项目详情
                if (isLogin()) {
                    Intent intent1 = new Intent(this, ProjectDetailActivity.class);
                    // The project ID travels under the key "pos" for both the detail and edit
                    // screens, but under "open_id" for the manager and exposure screens.
                    intent1.putExtra("pos", intent.getStringExtra("project_id"));
                    startActivity(intent1);
                }
            } else if (page.equals("my_project_exposure")) {
//我的项目：项目平台露出
                if (isLogin()) {
                    Intent intent1 = new Intent(this, PlatformExposureActivity.class);
                    intent1.putExtra("open_id", intent.getStringExtra("project_id"));
                    startActivity(intent1);
                }
            } else if (page.equals("my_project_edit")) {
//项目编辑
                if (isLogin()) {
                    Intent intent1 = new Intent(this, EditProjectActivity.class);
                    intent1.putExtra("pos", intent.getStringExtra("project_id"));
                    startActivity(intent1);
                }
            } else if (page.equals("invite_friends")) {
//邀请朋友
                if (isLogin()) {
                    Intent intent1 = new Intent(this, InvitationActivity.class);
                    startActivity(intent1);
                }
            } else if (page.equals("setting")) {
//设置
                Intent intent1 = new Intent(this, SettingActivity.class);
                startActivity(intent1);
            } else if (page.equals("profile")) {
//个人信息
                if (isLogin()) {
                    String is_put_cert = intent.getStringExtra("is_put_cert");
                    // A value of "no" opens the plain profile screen; every other value opens the
                    // certified-profile screen.
                    if (is_put_cert.equals("no")) {
                        Intent intent1 = new Intent(this, PersonDataActivity.class);
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(this, PersonDataRenZActivity.class);
                        startActivity(intent1);
                    }

                }
            } else if (page.equals("claim_detail")) {
//认领详情页面
                if (isLogin()) {
                    Intent intent1 = new Intent(this, ClaimDetailActivity.class);
                    intent1.putExtra("claim_id", intent.getStringExtra("claim_id"));
                    startActivity(intent1);
                }
            } else if (page.equals("webPage")) {
                Intent intent1 = new Intent(this, WebActivity.class);
                intent1.putExtra("myurl", intent.getStringExtra("myurl"));
                startActivity(intent1);
            }
        }
    }


    /*******************************
     * 解析云信推送消息
     *
     * @param intent 系统推送消息Intent
     */
    private void parseNotifyIntent(Intent intent) {
        // Only the first message in the delivered list is examined.
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // A push payload takes precedence: its "page" picks the screen and its "params" entry, a
        // JSON string, is parsed with fastjson and supplies the IDs. Without a payload, a remote
        // extension instead opens a chat with the sender.
        if (messages.get(0).getPushPayload() != null) {
            String page = (String) messages.get(0).getPushPayload().get("page");
            Log.e("IIMM:", "page:" + page);
            JSONObject params = JSONObject.parseObject((String) messages.get(0).getPushPayload().get("params"));

            if (page.equals("my_project_home")) {
                //跳转到我的项目页
                if (isLogin()) {
                    Intent intent1 = new Intent(this, ProjectManagerActivity.class);
                    intent1.putExtra("open_id", params.getString("project_id"));
                    intent1.putExtra("is_exposure", params.getString("is_exposure"));
                    startActivity(intent1);
                }
            } else if (page.equals("chat_message")) {
                //聊天消息
                if (isLogin()) {
                    // The chat is opened from the stored own account to the sender's account; this
                    // branch reads project_id from the payload's "open_id" key, not from params.
                    String A_Account = Utils.getValue(this, "LoginInfo_Account");
                    SessionCustomization customization = new SessionCustomization();
                    customization.project_id = (String) messages.get(0).getPushPayload().get("open_id");
                    customization.accid = messages.get(0).getFromAccount();
                    P2PMessageActivity.start(this, A_Account, messages.get(0).getFromAccount(), customization, null);
                }
            } else if (page.equals("system_message")) {
                //系统消息
                if (isLogin()) {
                    Intent intent1 = new Intent(this, SysMessageActivity.class);
                    intent1.putExtra("user_id", params.getString("user_id"));
                    startActivity(intent1);
                }
            } else if (page.equals("account")) {
                //会员中心
                if (isLogin()) {
                    Intent intent1 = new Intent(this, BuyMemberActivity.class);
                    intent1.putExtra("is_cert", "false");
                    startActivity(intent1);
                }
            } else if (page.equals("message_home")) {
                //消息主页
                if (isLogin()) {
                    Intent intent1 = new Intent(this, MessagesActivity.class);
                    startActivity(intent1);
                }
            } else if (page.equals("my_project_report")) {
                //我的项目，提交项目报告
                if (isLogin()) {
                    Intent intent1 = new Intent(this, WebActivity.class);
                    intent1.putExtra("myurl", UrlUtils.PROJECT_TO_REPORT + "/" + params.getString("project_id"));
                    startActivity(intent1);
                }
            } else if (page.equals("article_detail")) {
                //文章详情
                Intent intent1 = new Intent(this, ArticleInfoActivity.class);
                intent1.putExtra("getClick", "getClick");
                intent1.putExtra("ID", params.getString("article_id"));
                startActivity(intent1);
                Log.e("IIMM:", "article_detail");
            } else if (page.equals("project_detail")) {
                //项目详情
                if (isLogin()) {
                    Intent intent1 = new Intent(this, ProjectDetailActivity.class);
                    intent1.putExtra("pos", params.getString("project_id"));
                    startActivity(intent1);
                }

            } else if (page.equals("my_project_exposure")) {
                //我的项目：项目平台露出
                if (isLogin()) {
                    Intent intent1 = new Intent(this, PlatformExposureActivity.class);
                    intent1.putExtra("open_id", params.getString("project_id"));
                    startActivity(intent1);
                }
            } else if (page.equals("my_project_edit")) {
                //项目编辑
                if (isLogin()) {
                    Intent intent1 = new Intent(this, EditProjectActivity.class);
                    intent1.putExtra("pos", params.getString("project_id"));
                    startActivity(intent1);
                }
            } else if (page.equals("invite_friends")) {
                //邀请朋友
                if (isLogin()) {
                    Intent intent1 = new Intent(this, InvitationActivity.class);
                    startActivity(intent1);
                }
            } else if (page.equals("setting")) {
                //设置
                Intent intent1 = new Intent(this, SettingActivity.class);
                startActivity(intent1);
            } else if (page.equals("profile")) {
                //个人信息
                if (isLogin()) {
                    String is_put_cert = params.getString("is_put_cert");
                    if (is_put_cert.equals("no")) {
                        Intent intent1 = new Intent(this, PersonDataActivity.class);
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(this, PersonDataRenZActivity.class);
                        startActivity(intent1);
                    }
                }
            } else if (page.equals("claim_detail")) {
                //认领详情页面
                if (isLogin()) {
                    Intent intent1 = new Intent(this, ClaimDetailActivity.class);
                    intent1.putExtra("claim_id", params.getString("claim_id"));
                    startActivity(intent1);
                }
            }
        } else if (messages.get(0).getRemoteExtension() != null) {

            // This fallback opens the P2P chat without any isLogin() check, taking project_id from
            // the message's remote extension.
            SessionCustomization customization = new SessionCustomization();
            customization.project_id = (String) messages.get(0).getRemoteExtension().get("project_id");

            customization.accid = messages.get(0).getFromAccount();
            P2PMessageActivity.start(this, Utils.getValue(this, "LoginInfo_Account"), customization.accid, customization, null);

        }
    }

}
