/*
 * Receives a deep link delivered through the LinkedME SDK and forwards the user to the screen that
 * the link names. initView reads the link properties from the intent and uses the "page" control
 * parameter as a route key, comparing it against a chain of fixed strings. The matching branch
 * builds an Intent, copies other control parameters into its extras and starts the target screen.
 * Most branches start their target only when the inherited isLogin() returns true. Whatever branch
 * runs, the activity finishes at the end of initView, so it does not stay open after dispatching.
 */
package cn.jalrilix.android.activity.new_activity;

import android.content.Intent;
import android.util.Log;

import cn.jalrilix.android.activity.ArticleInfoActivity;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.BuyMemberActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ClaimDetailActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.DynamicLoginActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.EditProjectActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectManagerActivity;
import cn.jalrilix.android.activity.SettingActivity;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.UrlUtils;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;

/**
 * 点开的线上，进入该页面
 */

public class MiddleActivity extends BaseActivity {
    @Override
    public void initView() {
        Log.i(LinkedME.TAG, "onCreate: MiddleActivity is called." );
        //获取传过来的值
        LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
        // The universal object is read only for the logging at the end; routing depends solely on
        // linkProperties.
        LMUniversalObject universalObject = getIntent().getParcelableExtra("lmUniversalObject");
        // Without link properties no screen is started, and the activity simply closes at the
        // bottom of initView.
        if (null != linkProperties) {
            // Both values come from the link's control parameter map and are cast to String. page
            // selects the branch below, and params carries an identifier or path fragment for the
            // two branches that read it.
            String page = (String) linkProperties.getControlParams().get("page");
            String params = (String) linkProperties.getControlParams().get("params");
            if (page.equals("article_detail")){
                //文章详情的
                Intent intent = new Intent(MiddleActivity.this, ArticleInfoActivity.class);
                // The regex class [^(0-9)] matches anything other than digits and parentheses, so
                // only those characters are kept: params "id=42" becomes "42".
                intent.putExtra("ID", params.replaceAll("[^(0-9)]",""));
                // The way extra carries a fixed label here, while NewCollectActivity passes its
                // own label under the same key.
                intent.putExtra("way", "app打开");
                startActivity(intent);
            }else if (page.equals("project_detail")){
                //项目详情的
                if(!isLogin_jinjin()){//没有登陆的时候，到第一个页面
                    // When isLogin_jinjin() is false, the project address goes to
                    // DynamicLoginActivity instead, built as UrlUtils.PROJECT_DETAL followed by
                    // the raw, unfiltered params.
                    Intent intent = new Intent(MiddleActivity.this, DynamicLoginActivity.class);
                    intent.putExtra("url",UrlUtils.PROJECT_DETAL+ params);
                    startActivity(intent);
                    finish();
                }else {//已经登陆的时候
                    Intent intent = new Intent(MiddleActivity.this, ProjectDetailActivity.class);
                    // The same concatenated address is put under both the url and myurl keys.
                    intent.putExtra("url",UrlUtils.PROJECT_DETAL+ params);
                    intent.putExtra("myurl",UrlUtils.PROJECT_DETAL+ params);
                    intent.putExtra("way", "app打开");
                    startActivity(intent);
                }
            }else if (page.equals("my_project_home")){
                //项目首页
                if(isLogin()){
                    Intent intent=new Intent(MiddleActivity.this, ProjectManagerActivity.class);
                    // The project_id control parameter is passed under the key open_id, and
                    // is_exposure is forwarded unchanged as a string.
                    intent.putExtra("open_id",(String) linkProperties.getControlParams().get("project_id"));
                    intent.putExtra("is_exposure",(String) linkProperties.getControlParams().get("is_exposure"));
                    startActivity(intent);
                }
            }else if (page.equals("chat_message")){
                //单聊
                isLogin();
            }else if (page.equals("system_message")){
                //系统消息页面
                if(isLogin()){
                    Intent intent=new Intent(MiddleActivity.this,SysMessageActivity.class);
                    intent.putExtra("user_id",(String) linkProperties.getControlParams().get("user_id"));
                    startActivity(intent);
                }
            }else if (page.equals("account")){
                //账户-认证详情
                if (isLogin()){
                    Intent intent = new Intent(MiddleActivity.this,BuyMemberActivity.class);
                    // is_cert is sent as the string "false", not as a boolean extra.
                    intent.putExtra("is_cert","false");
                    startActivity(intent);
                }
            }else if (page.equals("message_home")){
                //消息首页
                if(isLogin()){
                    startActivity(new Intent(MiddleActivity.this, MessagesActivity.class));
                }
            }else if (page.equals("my_project_report")){
                //订阅活动报告
                if(isLogin()){
                    Intent intent = new Intent(MiddleActivity.this,WebActivity.class);
                    // The report address is PROJECT_TO_REPORT, then a slash, then project_id, so
                    // for project_id "7" it ends in "/7".
                    intent.putExtra("myurl",UrlUtils.PROJECT_TO_REPORT+ "/" + (String) linkProperties.getControlParams().get("project_id"));
                    startActivity(intent);
                }
            }else if (page.equals("article_detail")){
                //文章详情的
                Intent intent = new Intent(MiddleActivity.this, ArticleInfoActivity.class);
                intent.putExtra("getClick", "getClick");
                intent.putExtra("ID", (String) linkProperties.getControlParams().get("article_id"));
                startActivity(intent);
                Log.e("IIMM:", "article_detail");
            }else if (page.equals("project_detail")){
                //项目详情
                if(isLogin()){
                    Intent intent=new Intent(MiddleActivity.this, ProjectDetailActivity.class);
                    intent.putExtra("pos",(String) linkProperties.getControlParams().get("project_id"));
                    startActivity(intent);
                }
            }else if (page.equals("my_project_exposure")){
                //平台曝光
                if(isLogin()){
                    Intent intent=new Intent(MiddleActivity.this, PlatformExposureActivity.class);
                    // As on the project home page, project_id travels under the key open_id.
                    intent.putExtra("open_id",(String) linkProperties.getControlParams().get("project_id"));
                    startActivity(intent);
                }
            }else if (page.equals("my_project_edit")){
                //编辑项目
                if(isLogin()){
                    Intent intent=new Intent(MiddleActivity.this, EditProjectActivity.class);
                    // Here project_id is passed under the key pos instead.
                    intent.putExtra("pos",(String) linkProperties.getControlParams().get("project_id"));
                    startActivity(intent);
                }
            }else if (page.equals("invite_friends")){
                //邀请有奖
                if(isLogin()){//登陆
                    startActivity(new Intent(MiddleActivity.this, InvitationActivity.class));
                }
            }else if (page.equals("setting")){
                //设置
                startActivity(new Intent(MiddleActivity.this, SettingActivity.class));
            }else if (page.equals("profile")){
                //个人信息
                if(isLogin()){
                    // The target depends on is_put_cert: the exact string "no" opens
                    // PersonDataActivity, and any other value opens PersonDataRenZActivity.
                    if(((String) linkProperties.getControlParams().get("is_put_cert")).equals("no")){
                        startActivity(new Intent(MiddleActivity.this, PersonDataActivity.class));
                    }else {
                        startActivity(new Intent(MiddleActivity.this, PersonDataRenZActivity.class));
                    }
                }
            }else if (page.equals("claim_detail")){
                //认领项目详情
                if(isLogin()){
                    Intent intent = new Intent(MiddleActivity.this, ClaimDetailActivity.class);
                    // claim_id is passed under the same key that NewClaimProjectActivity.onClaim
                    // uses for the same detail screen.
                    intent.putExtra("claim_id",(String) linkProperties.getControlParams().get("claim_id"));
                    startActivity(intent);
                }
            }
        }

        if (null != universalObject) {
            Log.i("LinkedME-Demo", "title " + universalObject.getTitle());
            Log.i("LinkedME-Demo", "control " + linkProperties.getControlParams());
            Log.i("ContentMetaData", "metadata " + universalObject.getMetadata());
        }

        // This line is reached after every branch, including those where the login check returned
        // false, so the activity closes once it has tried to dispatch the link.
        finish();
    }
    public void openActivity(String id,String pos,String way,String title,Class aty){
    }
    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
