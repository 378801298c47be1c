/*
 * Sets up process-wide state when the application starts and exposes it through a static
 * singleton. onCreate stores the instance, initializes LitePal, relaxes the StrictMode VM policy,
 * initializes NIM with the saved account and token, registers custom attachment parsing and
 * message view holders, then builds the Qiniu upload Configuration from the host and scheme of
 * UrlUtils.HTTP_DOMAIN. The Volley RequestQueue is created lazily on first use and reused after
 * that. getInstance() returns null until onCreate has run.
 */
package cn.jalrilix.android;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.StrictMode;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.extension.BpAttachment;
import com.netease.nim.uikit.business.session.extension.ContactAttachment;
import com.netease.nim.uikit.business.session.extension.ContactShowAttachment;
import com.netease.nim.uikit.business.session.extension.CustomAttachParser;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBp;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderContact;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderContactShow;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import org.litepal.LitePal;

import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;

/**
 * 应用入口：全局 Context、Volley 请求队列、七牛上传配置。
 */
public class App extends Application {

    private static App instance;

    //推送注册 id，登录时作为 device_code 上报
    public static String RegistrationID = "";

    //七牛上传配置，上传地址取自服务器设置
    public Configuration config;

    private RequestQueue requestQueue;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so getInstance() is non-null for everything that runs
        // after this point.
        instance = this;
        LitePal.initialize(this);
        //PDF 等文件用 file:// 交给外部应用打开
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        //云信：用上次保存的帐号自动登录，注册自定义消息（BP、交换联系方式）的解析和显示
        NIMClient.init(this, new LoginInfo(ShareUtils.getValue(this, "LoginInfo_Account"), ShareUtils.getValue(this, "LoginInfo_Token")));
        // The parser turns incoming custom attachments into these attachment classes; each of the
        // next three lines maps one attachment class to the view holder that draws its message
        // row.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NimUIKit.registerMsgItemViewHolder(BpAttachment.class, MsgViewHolderBp.class);
        NimUIKit.registerMsgItemViewHolder(ContactAttachment.class, MsgViewHolderContact.class);
        NimUIKit.registerMsgItemViewHolder(ContactShowAttachment.class, MsgViewHolderContactShow.class);
        Uri server = Uri.parse(UrlUtils.HTTP_DOMAIN);
        // Example: a domain with scheme https and authority host:8080 gives a single zone host
        // "host:8080" and useHttps true; an http scheme or no scheme gives useHttps false.
        config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{server.getAuthority()}))
                .useHttps("https".equals(server.getScheme()))
                .build();
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public RequestQueue getRequestQueue() {
        // Created on the first call rather than in onCreate, then the same queue is returned on
        // every later call.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
