/*
 * Turns a "show message" request from the WeChat open SDK into navigation to a screen inside the
 * app. Both onCreate and onNewIntent pass the current intent to the API object from
 * SophixStubApplication, which calls back onReq or onResp on this activity. If the API reports the
 * intent was not handled, the activity closes. onReq forwards only show-message requests to
 * goToShowMsg, which hands the message's extra text to onJump. onJump parses that text as JSON,
 * picks a target screen from its "page" key, copies fields from the nested "params" into the
 * intent extras, starts that screen and then finishes, so this activity shows no UI of its own.
 */
package cn.jalrilix.android.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.jalrilix.android.SophixStubApplication;
import cn.jalrilix.android.activity.new_activity.Main2Activity;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.UrlUtils;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A false result means the API found nothing in the intent to dispatch, so there is
            // nothing to show and the activity closes. An exception is only printed, and the
            // activity then stays open.
            if(!SophixStubApplication.getWeiXinApi().handleIntent(getIntent(), this)){
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so that getIntent() below returns the new one;
        // without it the intent that first created the activity would be dispatched again.
        setIntent(intent);
        if(!SophixStubApplication.getWeiXinApi().handleIntent(getIntent(), this)){
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Only show-message requests are acted on; every other request type is ignored here.
        switch (baseReq.getType()){
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) baseReq);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    // 微信发送的请求将回调到onReq方法
    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        // For navigation this text has to be a JSON object such as
        // {"page":"project_detail","params":{"project_id":"12"}}.
        String messageExt = wxMsg.messageExt;//自定义的内容,微信消息推送自定义消息
        onJump(messageExt);
    }

    void onJump(String messageExt){
        Intent intent = null;
        JSONObject jsonObject = null;
        try {
            // A parse failure is only printed and leaves jsonObject null, so the check below
            // closes the activity without navigating.
            jsonObject = JSONObject.parseObject(messageExt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            finish();
            return;
        }
        String page = jsonObject.getString("page");
        // "params" is read back as text and parsed again. When it is absent the parse gives null,
        // and an empty object stands in so that each parmars.getString below returns null instead
        // of failing.
        JSONObject parmars = JSONObject.parseObject(jsonObject.getString("params"));
        if (parmars == null) {
            parmars = new JSONObject();
        }
        // Most branches open Main2Activity with a "page" extra naming the screen plus the ids that
        // screen reads; chat_message and message_home add no extras. For example,
        // {"page":"my_project_home","params":{"project_id":"7","is_exposure":"1"}} yields
        // page=my_project_home, project_id=7 and is_exposure=1.
        if (page.equals("my_project_home")){
            intent = new Intent(WXEntryActivity.this, Main2Activity.class);
            intent.putExtra("page","my_project_home");
            intent.putExtra("project_id",parmars.getString("project_id"));
            intent.putExtra("is_exposure", parmars.getString("is_exposure"));
        }else if (page.equals("chat_message")){
            intent=new Intent(WXEntryActivity.this, Main2Activity.class);
        }else if (page.equals("system_message")){
            intent=new Intent(WXEntryActivity.this, Main2Activity.class);
            intent.putExtra("user_id", parmars.getString("user_id"));
        }else if (page.equals("account")){
            intent=new Intent(WXEntryActivity.this, Main2Activity.class);
            intent.putExtra("is_cert", "false");
        }else if (page.equals("message_home")){
           intent=new Intent(WXEntryActivity.this, Main2Activity.class);
        }else if (page.equals("my_project_report")){
            intent=new Intent(WXEntryActivity.this, WebActivity.class);
            // The report page is opened in WebActivity through the "myurl" extra: with project_id
            // "7" the URL is PROJECT_TO_REPORT followed by "/7".
            String url = UrlUtils.PROJECT_TO_REPORT + "/" + parmars.getString("project_id");
            intent.putExtra("myurl", url);
        }else if (page.equals("article_detail")){
            intent = new Intent(WXEntryActivity.this, Main2Activity.class);
            intent.putExtra("page", "article_detail");
            intent.putExtra("article_id", parmars.getString("article_id"));
            intent.putExtra("getClick", "getClick");
        }else if (page.equals("project_detail")){
            intent = new Intent(WXEntryActivity.this, Main2Activity.class);
            intent.putExtra("page", "project_detail");
            intent.putExtra("project_id", parmars.getString("project_id"));
        }else if (page.equals("my_project_exposure")){
            intent = new Intent(WXEntryActivity.this, Main2Activity.class);
            intent.putExtra("page", "my_project_exposure");
            intent.putExtra("project_id", parmars.getString("project_id"));
        }else if (page.equals("my_project_edit")){
            intent = new Intent(WXEntryActivity.this, Main2Activity.class);
            intent.putExtra("page", "my_project_edit");
            intent.putExtra("project_id", parmars.getString("project_id"));
        }else if (page.equals("invite_friends")){
            intent = new Intent(WXEntryActivity.this, Main2Activity.class);
            intent.putExtra("page","invite_friends");
        }else if (page.equals("setting")){
            intent = new Intent(WXEntryActivity.this, Main2Activity.class);
            intent.putExtra("page","setting");
        }else if (page.equals("profile") ){

        }else if (page.equals("claim_detail")){
            intent=new Intent(WXEntryActivity.this, Main2Activity.class);
            intent.putExtra("page","claim_detail");
            intent.putExtra("claim_id",parmars.getString("claim_id"));
        }

        // A page value that matches no branch leaves intent null, so nothing is started, but the
        // activity still finishes.
        if (intent != null) {
            startActivity(intent);
        }
        finish();
    }
}
