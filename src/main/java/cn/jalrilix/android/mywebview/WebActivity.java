/*
 * Shows a web page in a Tencent X5 WebView inside the app's base screen and bridges that page to
 * native features. initView configures the WebView, attaches chrome and view clients that call
 * back into this activity for titles, back-button state and file choosing, then loads the "myurl"
 * extra. It sends a login token cookie only when that URL matches the app server. The page calls
 * the jalrilix_call_android bridge to close the screen, open feedback, set share data, hide the
 * share button or start a VIP purchase, which first asks the server for the purchase state. A
 * file-upload request keeps the page's callback in a field until a camera or gallery result, or a
 * cancel, completes it with a Uri or null.
 */
package cn.jalrilix.android.mywebview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jalrilix.android.App;
import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.BuyMemberActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.FeedBackActivity;
import cn.jalrilix.android.activity.ShareActivity;
import cn.jalrilix.android.fragment.MyDialogFragment;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.SystemUtil;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the three client callback interfaces so the chrome and view clients can report file
 * choosing, close-button state and page titles back to this activity.
 */
public class WebActivity extends BaseActivity implements LiuyyWebChromeClient.OpenFileChooserCallBack, LiuyyWebViewClient.OnChangerBack, LiuyyWebChromeClient.OnTitleListener {
    private RelativeLayout no_wangluo;
    private WebView webView;
    private HProgressBarLoading pg1;
    private String url;
    private LiuyyWebViewClient liuyyWebViewClient;
    private LiuyyWebChromeClient liuyyWebChromeClient;
    /**
     * Request codes 0 and 1 tell a gallery pick from a camera capture in onActivityResult and the
     * cancel path.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    /**
     * Kept because ImageUtil.retrievePath needs the launching intent, not just the returned data,
     * to find the chosen or captured file.
     */
    private Intent mSourceIntent;
    /**
     * Pending upload callbacks, one per callback style; each stays set until a result or
     * ReOnCancelListener completes it.
     */
    private ValueCallback<Uri> mValueCallback;
    private ValueCallback<Uri[]> mValueCallbackAndroid5;
    /**
     * Results that arrive with 567 are accepted in onActivityResult but nothing is done with them.
     */
    private static final int QEQUEST_CODE_ANDROID_H5 = 567;
    /**
     * Static, so every instance shares one title; initView overwrites it from the "title" extra,
     * and page titles or setDate replace it later.
     */
    static String Title="";
    public static WebActivity webInstace;
    Intent getintent ;

    @Override
    public void initView() {
        // Must run before the findViewById calls below, because those views come from this layout.
        setView(R.layout.activity_web_my);
        webInstace = this;
//以下代码勿删除
        getintent = getIntent();
        // The header extra is optional; when it is absent the header keeps its default title.
        String header_title = getIntent().getStringExtra("header");
        if (header_title!=null)
        setHeaderTitle(header_title);
        // "myurl" is required: Uri.parse at the next steps throws on a null string.
        url = getIntent().getStringExtra("myurl");
        pg1 = (HProgressBarLoading) findViewById(R.id.pg1);
        webView = (WebView) findViewById(R.id.webView);
        SensorsDataAPI.sharedInstance().showUpX5WebView(webView,true);//参数1： 类型：WebView 对象； 参数 2: 类型：Boolean 值说明：true 开启 js 交互。
       no_wangluo = (RelativeLayout) findViewById(R.id.no_wangluo);

        // Settings are applied before the clients are attached and before loadUrl, so the first
        // load already runs with JavaScript on and the custom user agent.
        initHtml5LocalCache(this,webView);
            // Page scripts reach AndroidtoJs as window.jalrilix_call_android, for example
            // jalrilix_call_android.popBack().
            webView.addJavascriptInterface(new AndroidtoJs(),"jalrilix_call_android");//js

        // This activity is passed as both the file-chooser callback and the title listener;
        // setOnTitle registers the title listener a second time.
        liuyyWebChromeClient = new LiuyyWebChromeClient(this, pg1, null, null,null,this,Title);
        webView.setWebChromeClient(liuyyWebChromeClient);
        liuyyWebChromeClient.setOnTitle(this);
        Uri uri = Uri.parse(url);
        // contains() is a substring test, so any host containing the marker, subdomains included,
        // makes LiuyyWebViewClient get true.
        if (uri.getHost() != null && uri.getHost().contains("m.newsportal.example")) {
            liuyyWebViewClient = new LiuyyWebViewClient(this, no_wangluo, webView, true);

        } else {
            liuyyWebViewClient = new LiuyyWebViewClient(this, no_wangluo, webView, false);

        }
        webView.setWebViewClient(liuyyWebViewClient);
        liuyyWebViewClient.setOnChangeBack(this);


        //分享的数据
        Url = getintent.getStringExtra("url");
        if (getintent != null) {
            Title = getintent.getStringExtra("title");
            Content = getintent.getStringExtra("content");
            Img = getintent.getStringExtra("img");
        }
        //第一次进来代码
        List<String> cookies= new ArrayList();
        // For example, a stored token value abc gives the cookie string "token=abc".
        String token="token="+ShareUtils.getTokenValue();
        Uri myurl = Uri.parse(url);
        Uri server = Uri.parse(UrlUtils.HTTP_DOMAIN);
        // Both host and scheme must match, so http and https on the same host do not share the
        // token. UrlUtils.HTTP_DOMAIN must include a scheme and host, or getHost() is null here. A
        // scheme-less URL parses with a null host, so it never gets the token.
        if (server.getHost().equals(myurl.getHost()) && server.getScheme().equals(myurl.getScheme()))
            cookies.add(token);//登录 cookie 只给本应用的服务器
        // The header back arrow steps back through page history first and only closes the screen
        // when no history is left.
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()){
                    webView.goBack();
                }else {
                   finish();
                   overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            }
        },R.drawable.fanhui_1);
        if (myurl.getScheme()==null||myurl.getScheme().equals("")){
             url = "http://"+url;
            myurl = Uri.parse(url);
            // Cookies are synced before loadUrl so the first request already carries them.
            syncCookieToWebView(myurl.getHost(),cookies);//同步cookie
            webView.loadUrl(url);//加载URL
        }else{
            syncCookieToWebView(myurl.getHost(),cookies);//同步cookie
            webView.loadUrl(url);//加载URL
        }

        Log.e("you","--web---"+url);
    }


    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        no_wangluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the no-network view reloads url, which is the http-prefixed value when a
                // prefix was added.
                webView.loadUrl(url);
            }
        });
        Uri myurl = Uri.parse(url);
        registerOnRightImageView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WebActivity.this, ShareActivity.class);
                // Without a share URL the tap does nothing; the intent is built but never started.
                if (Url == null) return;
                intent.putExtra("title", Title);
                intent.putExtra("content", Content);
                intent.putExtra("url", Url);
                intent.putExtra("img", Img);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
                // projectpreview is checked before projectdetail, so a URL containing both counts
                // only as a UGC share.
                if (Url.contains("projectpreview")){
                    StatService.onEvent(WebActivity.this, "UGC_PJ_SHARE", "UGC项目分享点击量", 1);
                } else if (Url.contains("projectdetail")){
                    StatService.onEvent(WebActivity.this, "PJ_SHARE", "项目分享点击量", 1);
                }
            }
        },R.drawable.share_cion);
        // The icon hidden here can return later, because setDate registers it again.
        if (Url == null) {
            hideImgRight();
        }


    }


    /**
     * 设置Webview的属性
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initHtml5LocalCache(Context mContext, WebView mWebView) {
        WebSettings webSettings;
        webSettings = mWebView.getSettings();
        // JavaScript must be on for the page to call the jalrilix_call_android bridge.
        webSettings.setJavaScriptEnabled(true);
        // noinspection deprecation
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBuiltInZoomControls(true); // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        /**
         * 在系统默认的浏览器UA后追加 " JalriLix/$VERSION" 作为本应用的标识信息
         */
        String oriUserAgent = webSettings.getUserAgentString();
        try{
            // Appends " JalriLix/" plus the app's version name to the default user agent so page
            // scripts can tell they run inside this app. If the version lookup throws, the default
            // user agent is kept.
            String strTemp = oriUserAgent + " JalriLix/" + SystemUtil.getVersionName(App.getInstance());
            Log.i("ggg", strTemp);
            webSettings.setUserAgentString(strTemp);
        }catch (Exception e){
            e.printStackTrace();
        }

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.supportMultipleWindows();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // noinspection deprecation
        webSettings.setDatabaseEnabled(true);
        // One app-private "database" directory holds both the web database and the geolocation
        // permission store.
        String databasePath = mContext.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(databasePath);
        // noinspection deprecation
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(databasePath);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key steps back in page history when possible; otherwise the base class
        // handles it, normally by closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public static String getIMEI(Context context) {
        // Returns the Settings.Secure ANDROID_ID string for the given context.
        return Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }
    @SuppressLint("NewApi")
    public void showOptions() {
        // Offers three items: index 0 picks from the gallery, 1 takes a photo, and 2 cancels.
        // Choosing 0 or 1 dismisses the dialog without cancelling, so the upload callback stays
        // pending until onActivityResult runs. Item 2, the back key or an outside tap cancels the
        // dialog and runs ReOnCancelListener, which completes the callback with null.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new ReOnCancelListener());
        builder.setTitle("选择图片");
        builder.setItems(new String[]{"相机选取", "拍照", "取消"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    mSourceIntent = ImageUtil.choosePicture();
                    startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
                    overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
                } else if (which == 1) {
                    mSourceIntent = ImageUtil.takeBigPicture();
                    startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
                    overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
                } else {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });
        builder.show();
    }
    /**
     * One request code covers the combined storage and camera permission request.
     */
    private final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;
    /**
     * Result code for the purchase screen opened by getState; onActivityResult maps its "state"
     * extra to a dialog.
     */
    private final int BUYVIP_REQUEST_CODE = 810;
    private boolean checkRights(){
        // Both storage and camera must be granted. If either is missing, both are requested and
        // false is returned, and the chooser continues in onRequestPermissionsResult.
        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheck1 = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if(permissionCheck == PackageManager.PERMISSION_GRANTED && permissionCheck1 == PackageManager.PERMISSION_GRANTED ){
            return true;
        }else{
        ActivityCompat.requestPermissions(this,new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Expects the two results in request order: storage first, then camera. A denial completes
        // the pending callback with null so the page's file input does not stay waiting.
        if(requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE && grantResults != null && grantResults.length >= 2){
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED ){
                showOptions();
            }else{
                Toast.makeText(this,"部分权限申请失败，无法进行下一步的操作",Toast.LENGTH_SHORT).show();
                new ReOnCancelListener().onCancel(null);
            }
        }
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // The callback is stored before the permission check so it survives the asynchronous
        // permission round trip.
        mValueCallback = uploadMsg;
        if(checkRights()) {
            showOptions();
        }
    }

    @Override
    public void openFileChooserCallBackAndroid5(ValueCallback<Uri[]> valueCallback, String acceptType) {
        mValueCallbackAndroid5 = valueCallback;
        if(checkRights()) {
            showOptions();
        }
    }

    @Override
    public void changeBackHide() {
hideCloseButton();
    }

    @Override
    public void changeBackShow() {
        // Called by LiuyyWebViewClient to show the header close button again.
        registerOnClose();
    }

    @Override
    public void setTitele(String title) {
        Title = title;
        setHeaderTitle(Title);
    }

    /**
     * Static setter that changes only the shared field; the header is not updated.
     */
    public static void setTitle(String title) {
        Title = title;
    }

    /**
     * Share data read by the share button at tap time. The empty defaults are replaced in initView
     * by extras that may be null.
     */
    String Content="";
    String Url="";
    String Img="";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result completes pending upload callbacks with null only for pick or capture;
        // for other codes it just returns.
        if (resultCode != RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE || requestCode == REQUEST_CODE_IMAGE_CAPTURE) {
                new ReOnCancelListener().onCancel(null);
            }
            return;
        }
        if (requestCode == QEQUEST_CODE_ANDROID_H5) {
            /*响应h5协议处理*/
        }else {
            switch (requestCode) {
                case REQUEST_CODE_PICK_IMAGE:
                case REQUEST_CODE_IMAGE_CAPTURE:
                    try {
                        // With no pending callback there is nothing to deliver; requestCode is 0
                        // or 1 here, so the purchase switch below would not match anyway.
                        if (mValueCallback == null && mValueCallbackAndroid5 == null) {
                            return;
                        }
                        String sourcePath = ImageUtil.retrievePath(this, mSourceIntent, data);
                        if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                            Uri uri = Uri.fromFile(new File(sourcePath));
                            if (mValueCallback != null) {
                                mValueCallback.onReceiveValue(uri);
                            }
                            //5.0
                            if (mValueCallbackAndroid5 != null) {
                                mValueCallbackAndroid5.onReceiveValue(new Uri[]{uri});
                            }
                            // Only camera captures are broadcast to the media scanner so the new
                            // photo shows in the gallery.
                            if (requestCode == REQUEST_CODE_IMAGE_CAPTURE) {
                                // 通知系统更新相册内容
                                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                            }
                        } else {
                            Log.w("WebActivity", "sourcePath empty or not exists.");
                            new ReOnCancelListener().onCancel(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Maps the purchase screen's "state" extra to a confirmation dialog; any other value
            // shows nothing. data must carry that extra.
            switch (requestCode){
                case BUYVIP_REQUEST_CODE:
                    if(requestCode == BUYVIP_REQUEST_CODE && resultCode == RESULT_OK){
                        String state = data.getStringExtra("state");
                        if(state.equals("success")){
                            showTishiDialog("VIP账号开通成功～");
                        }else if(state.equals("successuninvestor")){
                            showTishiDialog("提交成功，我们会在工作日24小时内进行审核，审核结果会以短信或邮件通知你");
                        }else if(state.equals("success_renew")){
                            showTishiDialog("VIP账号开通成功~");
                        }
                    }
                    break;
            }

        }
    }
    /**
     * 提交同步WebView内的Cookie信息
     */
    private void syncCookieToWebView(String WebViewSyncdomem,List<String> cookies) {
        // Removes every cookie in the store, for all hosts, before setting the given ones, so each
        // call replaces the store. An empty list therefore only clears it.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();// 移除
        if(cookies!=null){
            for(String cookie:cookies){
                cookieManager.setCookie(WebViewSyncdomem,cookie);
            }
        }
        // On API 22 and above CookieManager.flush persists the cookies; older versions use
        // CookieSyncManager.sync instead.
        if (Build.VERSION.SDK_INT >= 22) {
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
        String newCookie = CookieManager.getInstance().getCookie(WebViewSyncdomem);
    }
    class AndroidtoJs {
        // 定义js需要调用的方法
        // 被JS调用的方法必须加入@JavascriptInterface注解

        /*
         * 关闭H5界面
         */
        @JavascriptInterface
        public void popBack() {
            // Lets the page close this screen directly, skipping the back-through-history
            // behaviour.
            WebActivity.this.finish();
        }
        /*
         * 意见页面，传入pj id
         */
        @JavascriptInterface
        public void jumpFeedback(String pj_id) {
            // Passes the page-supplied project id to the feedback screen unchanged, null included.
            Intent intent = new Intent(WebActivity.this, FeedBackActivity.class);
            intent.putExtra("pj_id",pj_id);
            WebActivity.this.startActivity(intent);
        }
        /*
         * 分享
         */
        @JavascriptInterface
        public void setDate(final String title, final String content, String img, String url) {
            // Stores the share data at once. It then re-registers the share icon on the UI thread,
            // whose listener reads the fields at tap time, so a later setDate call changes what
            // gets shared. The header also takes the new title.
            Log.i("hhh","title:"+title+"content"+content+"\nimg:"+ img+"\nurl:"+ url +"\n");
            Title = title;
            Content = content;
            Url = url;
            Img = img;
            if (webView!=null){
                WebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        registerOnRightImageView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(WebActivity.this, ShareActivity.class);
                                intent.putExtra("title",Title);
                                intent.putExtra("content", Content);
                                intent.putExtra("url", Url);
                                Log.i("you",Url);
                                intent.putExtra("img", Img);
                                WebActivity.this.startActivity(intent);
                                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
                                if (Url.contains("projectpreview")){
                                    StatService.onEvent(WebActivity.this, "UGC_PJ_SHARE", "UGC项目分享点击量", 1);
                                } else if (Url.contains("projectdetail")){
                                    StatService.onEvent(WebActivity.this, "PJ_SHARE", "项目分享点击量", 1);
                                }
                            }
                        },R.drawable.share_cion);
                        setHeaderTitle(title);
                    }
                });
            }
        }
        /*
         *设置分享按钮隐藏
         */
        @JavascriptInterface
        public void setShare_Hide(){
            WebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideImgRight();
                }
            });

        }
        /**
         * 已登录则走购买流程
         */
        @JavascriptInterface
        public void buyVip(){
            WebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When not logged in, nothing happens here.
                    boolean isLogin = isLogin();
                    if(isLogin){
                        getState();
                    }
                }
            });

        }
    }

    public void startActivityForResultForMe(Intent intent){
        // Results from activities started this way return with 567, which onActivityResult
        // ignores.
        startActivityForResult(intent,QEQUEST_CODE_ANDROID_H5);
    }
    /**
     * 通知h5页面调用其changeStateCallback方法
     */
    private void addImageClickListner() {
            // Calls the page's changeStateCallback on every onResume, including the first resume
            // right after initView starts loading.
            if (webView != null) {
                webView.loadUrl("javascript:changeStateCallback()");
            }
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * 购买流程管理
     */
    private void getState(){
// Posts empty parameters to UGC_BUY_STATE and acts only on code 1000. An is_investor of "1" opens
// the purchase screen with is_cert "true" and expects no result. "0" with is_pay_order "1" shows
// the pending-review dialog. Every other case opens the screen with is_cert "false" and waits for
// a result under code 810. Parse errors, such as a missing field, are only logged.
Map<String,String> params = new HashMap<>();
        VolleyRequestUtil.RequestPost(this, UrlUtils.UGC_BUY_STATE, params,new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.i("msg", "----" + result);
                    JSONObject json = JSONObject.parseObject(result);
                    int code = json.getIntValue("code");
                    if (code == 1000) {
                        JSONObject object = json.getJSONObject("data").getJSONObject("content");
                        String is_investor = object.getString("is_investor");
                        String is_pay_order = object.getString("is_pay_order");
                        String is_pay = object.getString("is_pay");

                        if (is_investor.equals("1")) {
                            Intent intent = new Intent(WebActivity.this, BuyMemberActivity.class);
                            intent.putExtra("is_cert", "true");
                            WebActivity.this.startActivity(intent);
                        } else if (is_investor.equals("0")) {
                            if (is_pay_order.equals("1")) {
                                showTishiDialog("您已提交认证，我们会在工作日24小时内进行审核，审核结果会以短信或邮件通知你");
                            } else {
                                Intent intent = new Intent(WebActivity.this, BuyMemberActivity.class);
                                intent.putExtra("is_cert", "false");
                                WebActivity.this.startActivityForResult(intent, BUYVIP_REQUEST_CODE);
                            }
                        } else {
                            Intent intent = new Intent(WebActivity.this, BuyMemberActivity.class);
                            intent.putExtra("is_cert", "false");
                            WebActivity.this.startActivityForResult(intent, BUYVIP_REQUEST_CODE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                super.onMyError(error);
            }
        });
    }
    private void showTishiDialog(String title){
        // Shows the message in a MyDialogFragment committed through a new transaction under the
        // tag "MyshiDialogFragment".
        MyDialogFragment fragment = MyDialogFragment.newInstance(title);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragment.show(ft,"MyshiDialogFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the page is told about state changes after the purchase or
        // share screens return.
        addImageClickListner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Completing a callback with null tells the WebView the chooser ended without a file. Clearing
     * the field afterwards keeps a later cancel from delivering twice. It is also called directly
     * with a null dialog, which it never reads.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (mValueCallback != null) {
                mValueCallback.onReceiveValue(null);
                mValueCallback = null;
            }
            if (mValueCallbackAndroid5 != null) {
                mValueCallbackAndroid5.onReceiveValue(null);
                mValueCallbackAndroid5 = null;
            }
        }
    }
}
