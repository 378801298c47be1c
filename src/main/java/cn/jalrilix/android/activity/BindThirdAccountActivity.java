/*
 * Shows which third-party accounts are linked to the stored profile, and links a WEIXIN account
 * through the UMeng social SDK. A click on the WEIXIN button asks UMShareAPI for platform info.
 * umAuthListener.onComplete reads the openid, unionid, avatar and nickname from the returned map
 * and passes them to authorSuccess. authorSuccess posts them to UrlUtils.WEICHAT_LOGIN, and
 * parseJson stores the returned uid, token and profile through ShareUtils. parseJson then calls
 * initData again, so each row is redrawn from the openid fields of the newly stored
 * AccountInfoBean.
 */
package cn.jalrilix.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.LogUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.DialogUtils;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定第三方
 */
public class BindThirdAccountActivity extends BaseActivity{
    private TextView tvWeibo,tvWechat,tvQq;
    private Button btnBindWeichat,btnBindWeibo,btnBindQq;
    @Override
    public void initView() {
        setView(R.layout.activity_bind_third_account);
        registerOnBack();
        setHeaderTitle("帐号绑定");

        tvWechat = (TextView) findViewById(R.id.tv_wechat);
        btnBindWeichat = (Button) findViewById(R.id.btn_bind_weichat);
        btnBindWeichat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPlatformInfo returns its result asynchronously to umAuthListener. That field
                // is set by its initializer when the activity is constructed, so it is already set
                // before any click.
                UMShareAPI.get(BindThirdAccountActivity.this).getPlatformInfo(BindThirdAccountActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
            }
        });

        tvWeibo = (TextView) findViewById(R.id.tv_weibo);
        btnBindWeibo = (Button) findViewById(R.id.btn_bind_weibo);
        btnBindWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvQq = (TextView) findViewById(R.id.tv_qq);
        btnBindQq = (Button) findViewById(R.id.btn_bind_qq);
        btnBindQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void initData() {
        AccountInfoBean accountInfo = ShareUtils.getAccountInfo(this);
        //微信
        if (!accountInfo.getWx_openid().equals("")){
            tvWechat.setText(accountInfo.getWx_nickname());
            btnBindWeichat.setEnabled(false);
            btnBindWeichat.setText("已绑定");
        }else{
            btnBindWeichat.setEnabled(true);
            tvWechat.setText("未绑定");
        }
        //QQ
        if (!accountInfo.getQq_openid().equals("")){
            tvQq.setText(accountInfo.getWx_nickname());
            btnBindQq.setEnabled(false);
            btnBindQq.setText("已绑定");
        }else{
            btnBindQq.setEnabled(true);
            tvQq.setText("未绑定");
        }
        //微博
        if (!accountInfo.getWeibo_openid().equals("")){
            tvWeibo.setText(accountInfo.getWx_nickname());
            btnBindWeibo.setEnabled(false);
            btnBindWeibo.setText("已绑定");
        }else{
            btnBindWeibo.setEnabled(true);
            tvWeibo.setText("未绑定");
        }

    }

    /**
     * 授权合登录成功
     */
    private void authorSuccess(String openid,String unionid,String avatar,String nickname){
        Map<String, String> params = new HashMap<String, String>();
        // The openid and unionid are Base64-encoded with CommenUtils before sending. The nickname
        // and avatar URL are sent unchanged.
        params.put("openid", CommenUtils.base64Encode(openid));
        params.put("unionid", CommenUtils.base64Encode(unionid));
        params.put("wx_nickname", nickname);
        params.put("avatar", avatar);

        VolleyRequestUtil.RequestPost(this, UrlUtils.WEICHAT_LOGIN, params, new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                 parseJson(result);
            }
        });
    }


    /**
     * 解析json数据
     * @param result
     */
    private void parseJson(String result){
        try {
            JSONObject json = JSONObject.parseObject(result);
            // fastjson's getIntValue returns 0 when "code" is missing. A reply without a code
            // therefore takes the failure branch and shows its message.
            int code = json.getIntValue("code");
            if (code == 1000){
                ToastUtils.showOK(this,"成功绑定微信账号");

                JSONObject data = json.getJSONObject("data");
                JSONObject user = data.getJSONObject("user");
                // The profile arrives as a JSON string inside data.user. It is parsed again with
                // Gson into an AccountInfoBean before being stored.
                String profile = user.getString("profile");

                ShareUtils.setUidValue(this,user.getIntValue("uid"));

                String token = user.getString("token");
                ShareUtils.setTokenValue(token);
                ShareUtils.setAccountInfo(this, GsonUtils.fromJson(profile, AccountInfoBean.class));

                //刷新数据
                initData();
            }else{
                DialogUtils.showCustomDialog(this,json.getString("message"));
            }
        } catch (Exception e) {
            // A malformed reply, or one missing data or user, ends here. It is only printed, and
            // no message reaches the user.
            e.printStackTrace();
        }
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            LogUtils.e("msg", "-------onComplete------");
            // The values are read by the keys openid, unionid, profile_image_url and screen_name.
            // A key absent from the map yields null, which is passed on to authorSuccess as is.
            String openId = map.get("openid");       //微信id
            String unionID = map.get("unionid");     //统一id
            String profile_image_url = map.get("profile_image_url");//用户头像
            String wx_nickname = map.get("screen_name");//用户昵称
            authorSuccess(openId,unionID,profile_image_url,wx_nickname);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Authorization errors and cancels only show a toast. No request is sent, and the
            // stored profile is unchanged.
            ToastUtils.show(BindThirdAccountActivity.this,"授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtils.show(BindThirdAccountActivity.this,"取消授权");
        }
    };



    @Override
    public void initListener() {

    }
}
