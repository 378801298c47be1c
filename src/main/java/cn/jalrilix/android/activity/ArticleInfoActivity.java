/*
 * Shows one article in an X5 WebView, together with its author header, project card, comment
 * count, favorite toggle, related articles and share actions, and connects the page's JavaScript
 * to native sharing, membership purchase and an image viewer. initView binds views, reads the
 * intent extras and configures the WebView. initData builds the share link, fetches a fallback
 * title when none was passed, and plants the login token as a cookie. initListener then attaches
 * click, scroll and share handlers to views that must already be bound by initView. Every onResume
 * re-requests the article detail, and parseJson fills the screen plus the fields that sharing and
 * the contact flow read later; the share fields Title, Content, Url and Img are written by the
 * intent, the fallback fetch, parseJson and the page's bridge calls. The contact button asks the
 * server which step applies and then shows contact details, a certification prompt, a recharge
 * prompt or a payment confirmation.
 */
package cn.jalrilix.android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.App;
import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.EntrepreneurActivity.BuyMemberActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity;
import cn.jalrilix.android.activity.new_activity.NewCommentActivity;
import cn.jalrilix.android.adapter.ArticlesAdapter2;
import cn.jalrilix.android.bean.ArticleInfo;
import cn.jalrilix.android.bean.ArticlesBean;
import cn.jalrilix.android.bean.Author;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.ContactorBean;
import cn.jalrilix.android.bean.ProjectSimple;
import cn.jalrilix.android.bean.RelatedArticles;
import cn.jalrilix.android.fragment.MyDialogFragment;
import cn.jalrilix.android.fragment.TiShiDialogArtFragment;
import cn.jalrilix.android.mywebview.ArtileWebViewClient;
import cn.jalrilix.android.mywebview.HProgressBarLoading;
import cn.jalrilix.android.mywebview.LiuyyWebChromeClient;
import cn.jalrilix.android.util.ActivityUtil;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.HtmlUtil;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.ScreenUtil;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.SystemUtil;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CircleImageView;
import cn.jalrilix.android.widget.CustomDialog;
import cn.jalrilix.android.widget.DialogUtils;
import cn.jalrilix.android.widget.MyListView;
import cn.jalrilix.android.widget.SildingFinishLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The activity is passed to LiuyyWebChromeClient as its file chooser callback and to several views
 * as their shared click listener; onClick below dispatches on the clicked view's id.
 */
public class ArticleInfoActivity extends BaseActivity  implements View.OnClickListener, LiuyyWebChromeClient.OpenFileChooserCallBack {
    private SildingFinishLayout mSildingFinishLayout;
    private CircleImageView mImvAnthorIcon;
    private AudioManager  mAudioManager;
    private TextView mTvAuthorName, mTvCreatetime, mTvTitle, mTvCommentNum;
    private LinearLayout mLyCollect, mLyComment;
    private ImageView cardView;

    /**
     * 标题 介绍
     */
    private TextView text_name1, text_des;
    private MyListView mListview;
    private LinearLayout mLyRelateArticles;
    private Button mBtnConector;
    private LinearLayout ly_share;
    private ConstraintLayout con_all;
    //分享监听
    private UMShareListener umShareListener;
    //分享赠送铅币
    private int qb = 0;
    private WebView mWebContent;

    //音频焦点
    private boolean isPause = false;
      /**
       * These four share fields start from the intent extras, may be replaced by getAritical,
       * parseJson (Content only) or the page's setsetDateDate bridge call, and are read by shareTo
       * and both ShareActivity launches.
       */
      String Title;//分享标题
      String Url;//分享链接
      String Img;//分享图片地址
      String Content;//分享内容
    private HProgressBarLoading pg1;//进度条
    private RelativeLayout no_wangluo, real_relative;//没有网络的
    private TextView tv_cyztd;//参与钻粉计划
    private TextView tv_rztd;//认证钻粉计划
    private LinearLayout li_group;//朋友圈
    private LinearLayout li_wechat;//微信好友
    private ImageView img_pencil;//铅笔
    private RelativeLayout rel_pencil;//铅笔兜底
    /**
     * Frame animation of the pencil loader; the same instance is handed to both web clients, and
     * queryData's error path and onStop stop it, hide rel_pencil and null this field, so later
     * checks here skip it.
     */
    private AnimationDrawable animationDrawable;
    private TextView text_read;//阅读时间
    private ScrollView scroll_view;
    /**
     * Request code used when getState opens BuyMemberActivity for a result; onActivityResult only
     * reacts to results carrying this code.
     */
    private final int BUYVIP_REQUEST_CODE = 810;
    //是否能看联系方式
    int is_contact = 0;
    int aaa = 1;
    //电话 微信号  name  position avatar
    private String phone = "";
    private String wechat = "";
    private String name = "";
    private String position = "";
    private String avatar = "";
    private String ispay = "0";
    /**
     * Project id taken from the article detail in parseJson and sent as "project_id" by both
     * getContactPre and getUser_2; it stays empty for articles without a project.
     */
    private String openid = "";
    /**
     * Default instance until parseJson replaces it with the server's author; the author click
     * handler reads its profile to pick the destination screen.
     */
    private Author authorBean = new Author();
    private ScrollView mScrollView;
    /**
     * Null until the first successful parseJson; the scroll listener passes it to
     * setUserLinearlayout on every scroll event regardless.
     */
    ArticlesBean articlesBean;
    private ContactorBean contactorBean = new ContactorBean();
    /**
     * String article id from the "ID" extra, used in every request URL; articleID below is the int
     * id the server returns and is what the share and reward calls use.
     */
    private String ArticleId = "";
    private int ContactUid = 0;
    private String getClick;
    /**
     * Entry-source label sent with the analytics event in parseJson; initView replaces it with the
     * intent's "way" extra.
     */
    String way = "其他";
    private
    String category;
    private
    int articleID;
    private
    String publishTime;
    private
    String authorName;
    /**
     * Image URLs extracted from the page HTML by the showSource bridge call and handed to the
     * image viewer by openImage; null until the page has called showSource.
     */
    ArrayList<String> imgList;



    /**
     * Binds views and reads extras; the pencil animation is started here before the web clients
     * are built, because both clients receive the animationDrawable reference at construction
     * time.
     */
    @Override
    public void initView() {
        setView(R.layout.activity_article_info);
        cardView = (ImageView) findViewById(R.id.cardView);
        text_name1 = (TextView) findViewById(R.id.text_name1);
        text_des = (TextView) findViewById(R.id.text_des);
        con_all = (ConstraintLayout) findViewById(R.id.con_all);
        mAudioManager= (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mTvTitle = (TextView)  findViewById(R.id.tv_title);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        text_read = (TextView) findViewById(R.id.text_read);
        li_wechat = (LinearLayout) findViewById(R.id.li_wechat);
        li_group = (LinearLayout) findViewById(R.id.li_group);
        tv_cyztd = (TextView) findViewById(R.id.tv_cyztd);
        tv_rztd = (TextView) findViewById(R.id.tv_rztd);
        img_pencil = (ImageView) findViewById(R.id.img_pencil);
        rel_pencil = (RelativeLayout) findViewById(R.id.rel_pencil);
        mImvAnthorIcon = (CircleImageView)  findViewById(R.id.imv_anthor_icon);
        mTvAuthorName = (TextView)  findViewById(R.id.tv_author_name);
        mTvCreatetime = (TextView)  findViewById(R.id.tv_createtime);
        mImvAnthorIcon.setOnClickListener(this);
        mTvAuthorName.setOnClickListener(this);
         // A click is reported to the server only when the caller passed the extra "getClick" with
         // exactly that value; other callers skip the request.
         getClick = getIntent().getStringExtra("getClick");
        ArticleId = getIntent().getStringExtra("ID");
        if( getClick!=null&&getClick.equals("getClick")){
            getClick(ArticleId);
        }
        Title = getIntent().getStringExtra("title");
        way= getIntent().getStringExtra("way");
        // The cover extra is a path relative to the image CDN, so the prefix is added here;
        // getAritical applies the same prefix when it fetches the cover itself.
        Img = "https://img-cdn.example/"+ getIntent().getStringExtra("img");
        no_wangluo = (RelativeLayout) findViewById(R.id.no_wangluo);
        real_relative = (RelativeLayout) findViewById(R.id.real_relative);
        pg1 = (HProgressBarLoading) findViewById(R.id.progresbar_art);
        mWebContent = (WebView) findViewById(R.id.web_content);
        // Exposes AndroidtoJs to page scripts under this global name; only methods marked
        // @JavascriptInterface are callable, and the ones touching views post their work with
        // runOnUiThread.
        mWebContent.addJavascriptInterface(new AndroidtoJs(), "jalrilix_call_android");
        mLyRelateArticles = (LinearLayout)  findViewById(R.id.ly_relate_articles);
        mListview = (MyListView)  findViewById(R.id.listview);
        ly_share = (LinearLayout) findViewById(R.id.ly_share);
        mLyCollect = (LinearLayout)  findViewById(R.id.ly_collect);
        mLyComment = (LinearLayout)  findViewById(R.id.ly_comment);
        mTvCommentNum = (TextView)  findViewById(R.id.tv_comment_num);
        mBtnConector = (Button)  findViewById(R.id.btn_connercc);
        // Must run before the client constructors below so they get a non-null, running animation
        // to stop once loading finishes or fails.
        setXml2FrameAnim1();
        // WebView settings are applied before the clients are attached and before any content is
        // loaded by queryData.
        initHtml5LocalCache(this, mWebContent);
        mWebContent.setWebChromeClient(new LiuyyWebChromeClient(this,pg1,animationDrawable,rel_pencil,real_relative,this,Title));
        mWebContent.setWebViewClient(new ArtileWebViewClient(this,"main_activity",no_wangluo,animationDrawable,rel_pencil));

    }


    /**
     * Builds the share link from HTTP_M, "/p/" and the article id, e.g. id "123" gives HTTP_M +
     * "/p/123"; the page may later replace it through the bridge.
     */
    @Override
    public void initData() {
        Url = UrlUtils.HTTP_M+"/p/"+ArticleId;

        Content = "";
        //如果上一个文章页面不能传过来数据 就在这边请求一次
        if(Title==null||Title.equals("")){
            getAritical(UrlUtils.ARTICLE_CONTENT+"article_id="+ArticleId,this);
        }
        // The token cookie is scoped to the share link's host, so the WebView sends the login
        // token on requests to that host.
        Uri parse = Uri.parse(Url);
        List list=new ArrayList();
        String token=ShareUtils.getTokenValue();
        list.add("token="+token);
        syncCookieToWebView(parse.getHost(),list);
    }
    @SuppressLint("NewApi")
    @Override
    public void initListener() {
        initShareListener();
       // Both plan labels get listeners with empty bodies, so taps on them do nothing.
       tv_cyztd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
       });
       tv_rztd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
       });
       li_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(2);
            }
       });
       li_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(1);
            }
       });

        // Converts the scroll offset to dp and maps it to a header fraction: up to 40 dp gives 0,
        // above 120 dp gives 1, and in between it rises linearly; e.g. 80 dp gives (80 - 40) / 80
        // = 0.5.
        scroll_view.setOnScrollChangeListener(new View.OnScrollChangeListener(){
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int height = (int) ScreenUtil.px2dp(ArticleInfoActivity.this.getApplicationContext(), scrollY);
                if (height <= 40) {
                    setUserLinearlayout(ArticleInfoActivity.this, articlesBean, 0);
                } else if (height <= 120) {
                    setUserLinearlayout(ArticleInfoActivity.this, articlesBean, (float) (height - 40) / 80);
                } else {
                    setUserLinearlayout(ArticleInfoActivity.this, articlesBean, 1);
                }
            }
        });
        //重试
       no_wangluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**加载页面*/
                queryData();
            }
       });
        mLyCollect.setOnClickListener(this);
        mLyComment.setOnClickListener(this);
        mBtnConector.setOnClickListener(this);
        ly_share.setOnClickListener(this);
        // The header back button behaves like onBackPressed, finishing with the slide-out
        // animation.
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        },R.drawable.fanhui_1);
        // Header share button; the bridge call setsetDateDate registers an equivalent listener
        // again later, replacing this one with the same extras but a different transition.
        registerOnRightImageView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ArticleInfoActivity.this, ShareActivity.class);
                intent.putExtra("title", Title);
                intent.putExtra("content", Content);
                intent.putExtra("url", Url);
                intent.putExtra("img", Img);
                intent.putExtra("buttonPosition","右上角");
                intent.putExtra("category", category);
                intent.putExtra("articleID", articleID);
                intent.putExtra("publishTime", publishTime);
                intent.putExtra("authorName", authorName);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_ink, R.anim.activity_outk);
                StatService.onEvent(ArticleInfoActivity.this, "AT_SH_TOP", "文章右上角分享", 1);
            }
        },R.drawable.share_cion);

    }

    /**
     * Builds the single UMShareListener used by shareTo for both WeChat targets; it must exist
     * before a share button is tapped, which initListener ensures by calling this first.
     */
    private void initShareListener() {
        umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // The reward request is fired when sharing starts, using the int articleID from
                // parseJson, so the amount can be in qb by the time onResult shows its toast.
                getAllData(UrlUtils.SHARE_REWARD+"article_id="+articleID);
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                Log.d("plat", "platform" + platform);
                // A save to WeChat favorites only shows the collect toast and returns, skipping
                // the share success analytics.
                if (platform == SHARE_MEDIA.WEIXIN_FAVORITE) {
                    Toast.makeText(ArticleInfoActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The success message depends on the current Url, which the page may have
                    // replaced: preview links only log an event, project detail links log and
                    // toast, and other links containing "jalrilix" toast unless they are the
                    // invite link.
                    if (Url.contains("projectpreview")) {
                        StatService.onEvent(ArticleInfoActivity.this, "UGC_SHARE_SUCCESS", "UGC项目分享成功", 1);
                    } else if (Url.contains("projectdetail")) {
                        StatService.onEvent(ArticleInfoActivity.this, "PJ_SHARE_SUCCESS", "项目分享成功", 1);
                        if (qb != 0) {
                            Toast.makeText(ArticleInfoActivity.this, "项目分享成功\n      +" + qb + "铅币", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ArticleInfoActivity.this, "项目分享成功", Toast.LENGTH_SHORT).show();
                        }

                    } else if (Url.contains("jalrilix") && !Url.contains("app-host.example/invite")) {
                        if (qb != 0) {
                            Toast.makeText(ArticleInfoActivity.this, "分享成功\n      +" + qb + "铅币", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ArticleInfoActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onError(final SHARE_MEDIA platform, Throwable t) {
                if (platform == SHARE_MEDIA.WEIXIN_FAVORITE) {
                    Toast.makeText(ArticleInfoActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                } else {
                    // A null Throwable produces no toast; a message containing "2008" gets the
                    // not-installed toast and anything else the generic failure toast.
                    if (t != null) {
                        if (t.getMessage().contains("2008")) {
                            Toast.makeText(ArticleInfoActivity.this, "微信没有安装", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(ArticleInfoActivity.this, "分享失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(ArticleInfoActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Shares Url as a web card; 1 targets a WeChat friend and 2 WeChat Moments, and any other
     * value builds the card but shares nothing.
     */
    private void shareTo(int i) {
        UMWeb web = new UMWeb(Url);
        web.setTitle(Title);
        // An empty or null Content is replaced by a whitespace description instead of being left
        // unset.
        if(Content!=null&&!Content.equals("")) {
            web.setDescription(Content);
        }else{
            web.setDescription("  ");
        }
        // A thumbnail is attached only for a non-empty Img; after initView Img always carries the
        // CDN prefix, so it can only be empty if the bridge set it so.
        if (Img==null || Img.equals("")) {

        } else {
            UMImage image = new UMImage(this, Img);
            web.setThumb(image);
        }
        if(i==1) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .share();
        }else if(i==2){
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .share();
        }

    }


    @Override
    public void onClick(View v) {
        // Contact, collect and comment require isLogin() to pass; the author and share entries
        // work without it.
        switch (v.getId()) {
            case R.id.btn_connercc://联系他
                if (isLogin()) {
                    getContactPre();
                }
                break;

            case R.id.imv_anthor_icon://作者
            case R.id.tv_author_name:
                // Columnists (is_columnist == 1) open WriterActivity and everyone else
                // AuthorInfoActivity, both with the parsed author as extra.
                if (authorBean.getProfile().getIs_columnist() == 1) {
                    Intent intent = new Intent(this, WriterActivity.class);
                    intent.putExtra("author", authorBean);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                } else {
                    Intent intent = new Intent(this, AuthorInfoActivity.class);
                    intent.putExtra("author", authorBean);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }

                break;


            case R.id.ly_collect://收藏
                if (isLogin()) {
                    // The selected state of the collect layout stands for "already favorited":
                    // parseJson sets it from the server flag and collect/cancelCollect flip it
                    // only after a successful response.
                    if (mLyCollect.isSelected()) {

                        cancelCollect();
                    } else {
                        collect();
                    }
                }
                break;


            case R.id.ly_comment://评论
                if (isLogin()) {
                    Intent commentIntent=new Intent(this, NewCommentActivity.class);
                    commentIntent.putExtra("ID", ArticleId);
                    startActivity(commentIntent);
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    StatService.onEvent(this,"AT_CT_CLC","文章评论点击",1);
                }
                break;

            case R.id.ly_share:
                // Same extras as the header share button, except that buttonPosition marks the
                // bottom-right entry for analytics.
                Intent shareintent = new Intent(this, ShareActivity.class);
                shareintent.putExtra("title", Title);
                shareintent.putExtra("content", Content);
                shareintent.putExtra("url", Url);
                shareintent.putExtra("img", Img);
                shareintent.putExtra("buttonPosition","右下角");
                shareintent.putExtra("category", category);
                shareintent.putExtra("articleID", articleID);
                shareintent.putExtra("publishTime", publishTime);
                shareintent.putExtra("authorName", authorName);
                startActivity(shareintent);
                overridePendingTransition(R.anim.activity_ink, R.anim.activity_outk);
                StatService.onEvent(this, "AT_SH_BOTTOM", "文章右下角分享", 1);
                break;

        }
    }


    /**
     * The detail is re-requested on every resume, so returning from the comment screen or a
     * purchase refreshes counts, favorite state and contact visibility.
     */
    @Override
    public void onResume() {
        super.onResume();
        queryData();

    }

    private void queryData() {
        // Detail URL, e.g. article "123" becomes ARTICLE_DETAIL + "?article_id=123&app=android";
        // the body is handled entirely in parseJson.
        String ak = UrlUtils.ARTICLE_DETAIL + "?article_id=" + ArticleId + "&app=android";
        VolleyRequestUtil.RequestGet(this, ak, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String r) {
                parseJson(r);
            }

            @Override
            public void onMyError(VolleyError e) {
                super.onMyError(e);
                // On a network error the retry view is shown and the pencil loader is stopped,
                // hidden and released, matching what onStop does.
                no_wangluo.setVisibility(View.VISIBLE);
                if(animationDrawable!=null &&animationDrawable.isRunning() ) {
                    animationDrawable.stop();
                    animationDrawable = null;
                    rel_pencil.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fallback request for the share title and cover when the previous screen passed no title; a
     * response code other than 1000 or a parse failure leaves the fields as they were.
     */
    private void getAritical(String url, Context context) {
        VolleyRequestUtil.RequestGet(context, url, new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String r) {
                try {
                    JSONObject object = JSONObject.parseObject(r);
                    int code = object.getIntValue("code");
                    if(code == 1000) {
                        JSONObject data = object.getJSONObject("data");
                        JSONObject articles = data.getJSONObject("articles");
                        Title = articles.getString("title");
                        Img = "https://img-cdn.example/"+articles.getString("cover_img");
                        Content = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The start and finish hooks of the listener are overridden with empty bodies for this
            // request and in getUser_2.
            @Override
            public void onStart() {}
            @Override
            public void onFinish() {}
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for BUYVIP_REQUEST_CODE is handled; the "state" extra picks one
        // of three confirmation dialogs and any other value shows nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == BUYVIP_REQUEST_CODE) {
                if (requestCode == BUYVIP_REQUEST_CODE && resultCode == RESULT_OK) {
                    String result = data.getStringExtra("state");
                    if (result.equals("success")) {
                        showTishiDialog("VIP账号开通成功～");
                    } else if(result.equals("successuninvestor")) {
                        showTishiDialog("提交成功，我们会在工作日24小时内进行审核，审核结果会以短信或邮件通知你");
                    }else if(result.equals("success_renew"))
                    {
                        showTishiDialog("VIP账号开通成功~");
                    }
                }
            }
        }
    }

    /**
     * Parses the detail response: code 1000 fills the screen and share fields, any other code
     * shows the server's message, and any exception stops parsing at that point with earlier
     * updates kept.
     */
    private void parseJson(String json) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(json);
            int code = jsonObject.getIntValue("code");
            if (code == 1000) {
                //成功后
                JSONObject data = jsonObject.getJSONObject("data");
                // The article is read twice: as a raw string for Gson to build ArticlesBean, and
                // as a JSONObject for fields read directly such as body, favorited and project.
                String article = data.getString("article");
                JSONObject article1 = data.getJSONObject("article");
                JSONObject article_info = article1.getJSONObject("article_info");
                //阅读时间
                String reading_time = article_info.getString("reading_time");
                String count = article_info.getString("count");
                // Builds the reading hint from two server strings, e.g. count "1200" and
                // reading_time "3" give "文章约1200字，阅读需要3分钟".
                String reading = "文章约"+count+"字，阅读需要"+(reading_time)+"分钟";
                text_read.setText(reading);
                //文章内容
                String body = article_info.getString("body");
                // The body HTML is loaded as data with no base URL, so relative links in it do not
                // resolve against a site.
                mWebContent.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
                mWebContent.setVisibility(View.VISIBLE);
                articlesBean = GsonUtils.fromJson(article, ArticlesBean.class);
                final ProjectSimple projectSimple = articlesBean.getProject();
                // The project card is shown only when the article has a project; tapping it
                // requires login and opens the project detail screen with the project's URL, id,
                // logo and intro.
                if (projectSimple != null) {
                    con_all.setVisibility(View.VISIBLE);
                    String logo = projectSimple.getLogo();
                    ImageLoaderUtils.displayImage(logo, cardView);
                    text_name1.setText(projectSimple.getName());
                    text_des.setText(projectSimple.getIntroduce());
                    con_all.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (isLogin()) {
                                Intent intent = new Intent(ArticleInfoActivity.this, ProjectDetailActivity.class);
                                String ProjectUrl = UrlUtils.PROJECT_DETAL + projectSimple.getId();
                                intent.putExtra("url", ProjectUrl);
                                intent.putExtra("title", name);
                                intent.putExtra("content", projectSimple.getIntroduce());
                                intent.putExtra("img", projectSimple.getLogo());
                                intent.putExtra("pos", projectSimple.getId());
                                intent.putExtra("myurl", ProjectUrl);
                                intent.putExtra("myid",projectSimple.getId());
                                intent.putExtra("header",projectSimple.getName());
                                startActivity(intent);
                                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                            }
                        }
                    });
                }
                ArticleInfo articleInfo = articlesBean.getArticle_info();
                Content=articleInfo.getDigest();
                authorBean = articlesBean.getAuthor();
                //文章标题
                mTvTitle.setText(articleInfo.getTitle());
                // create_at must match "yyyy-MM-dd HH:mm:ss"; the parsed milliseconds are divided
                // by 1000 so CommenUtils.getTime receives seconds, and a value that does not parse
                // leaves the time label unchanged.
                if (articleInfo.getCreate_at() != null && !articleInfo.getCreate_at().trim().equals("")) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = null;
                    try {
                        date = simpleDateFormat.parse(articleInfo.getCreate_at());
                        mTvCreatetime.setText(CommenUtils.getTime(date.getTime() / 1000));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                //作者名
                mTvAuthorName.setText(articlesBean.getAuthor().getProfile().getName());
                mTvCommentNum.setText(articlesBean.getArticle_info().getComments_count() + "");
                ImageLoaderUtils.displayHeadIcon(articlesBean.getAuthor().getProfile().getAvatar(), mImvAnthorIcon);

                // This only ever turns selection on; turning it off happens in cancelCollect after
                // the server confirms the removal.
                if (article1.getString("favorited").equals("true")) {
                    mLyCollect.setSelected(true);
                }
                //处理数字超过两位数的显示
                if (articlesBean.getArticle_info().getComments_count() >= 99) {
                    mTvCommentNum.setText("99");
                } else if (articlesBean.getArticle_info().getComments_count() == 0) {
                    mTvCommentNum.setVisibility(View.GONE);
                } else {
                    mTvCommentNum.setText(articlesBean.getArticle_info().getComments_count() + "");
                }
                //获取openid_is_contract
                if (data.getJSONObject("article").getJSONObject("project") != null) {
                    openid = data.getJSONObject("article").getJSONObject("project").getString("id");
                    is_contact = data.getJSONObject("article").getJSONObject("project").getInteger("is_contact");//是否能看联系方式
                }
                // The account type is read only when "user" is present and non-empty.
                if (data.getString("user") != null && !data.getString("user").equals("")) {
                    ispay = data.getJSONObject("user").getString("is_pay");//账户类型
                }
                if (is_contact == 1) {
                    mBtnConector.setVisibility(View.VISIBLE);
                }
                //相关文章
                String articles = "";
                if (data.getJSONObject("article").getString("related_articles") != null) {
                    articles = data.getJSONObject("article").getString("related_articles");
                }
                if(!TextUtils.isEmpty(articles)){

                    List<RelatedArticles> beans = GsonUtils.fromJsonList(articles, RelatedArticles.class);
                    if (beans != null && beans.size() > 0) {
                        ArticlesAdapter2 adapter = new ArticlesAdapter2(this,beans);
                        mListview.setAdapter(adapter);
                    } else {
                        mLyRelateArticles.setVisibility(View.GONE);
                    }
                } else {
                    mLyRelateArticles.setVisibility(View.GONE);
                }

                // The analytics properties are built first and the share fields assigned after
                // them in the same try, so a JSONException from put skips those assignments as
                // well as the tracking call.
                try {
                    org.json.JSONObject properties=new org.json.JSONObject();
                    properties.put("way",way);
                    properties.put("category",articlesBean.getCate().getName());
                    properties.put("articleID",articlesBean.getArticle_info().getArticle_id());
                    properties.put("articleTitle",articlesBean.getArticle_info().getTitle());
                    properties.put("publishTime",(String) articlesBean.getArticle_info().getPublic_time());
                    properties.put("authorName",articlesBean.getAuthor().getProfile().getName());

                    authorName= articlesBean.getAuthor().getProfile().getName();
                    articleID=articlesBean.getArticle_info().getArticle_id();
                    category= articlesBean.getCate().getName();
                    publishTime=(String) articlesBean.getArticle_info().getPublic_time();

                    SensorsDataAPI.sharedInstance().track("articleEntrance",properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                DialogUtils.showCustomDialog(this, jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //收藏
    private void collect() {
        // Adds the favorite by POSTing the string article id; on success the collect layout is
        // selected.
        Map params = new HashMap();
        params.put("article_id", String.valueOf(ArticleId));
        VolleyRequestUtil.RequestPost(this, UrlUtils.FavoritesAdd(), params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String json) {
                try {
                    // The collect event is logged as soon as any response arrives, before its code
                    // is checked.
                    StatService.onEvent(ArticleInfoActivity.this, "AT_COLLECT", "文章收藏", 1);
                    BaseBean baseBean = GsonUtils.parseJsons(json, BaseBean.class);
                    if (baseBean.getCode() == 1000) {
                        ToastUtils.showOK(ArticleInfoActivity.this, "收藏成功");
                        mLyCollect.setSelected(true);
                    } else {
                        DialogUtils.showCustomDialog(ArticleInfoActivity.this, baseBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }
    //取消收藏
    public void cancelCollect() {
        // Removal is a DELETE with the article id in the query string and an empty parameter map.
        String url = UrlUtils.FavoritesRemove() + "?article_id=" + ArticleId;
        VolleyRequestUtil.RequestDelete(this, url, new HashMap(), new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String json) {
                try {
                    StatService.onEvent(ArticleInfoActivity.this, "AT_COLLECT_C", "文章取消收藏", 1);
                    BaseBean baseBean = GsonUtils.parseJsons(json, BaseBean.class);
                    if (baseBean.getCode() == 1000) {
                        ToastUtils.showOK(ArticleInfoActivity.this, "删除收藏成功");
                        mLyCollect.setSelected(false);
                    } else {
                        DialogUtils.showCustomDialog(ArticleInfoActivity.this, baseBean.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the project contact's name, WeChat, mobile, position and avatar for this article and
     * opens the contact dialog; a code other than 1000 produces no feedback.
     */
    private void getUser_2() {
        String USER_INFO = UrlUtils.USER_XINXI_NEW;
        Map params = new HashMap();
        params.put("project_id", openid);
        params.put("article_id", articleID+"");
        VolleyRequestUtil.RequestPost(ArticleInfoActivity.this, USER_INFO, params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String s) {
                JSONObject response = JSONObject.parseObject(s);
                int code = response.getIntValue("code");
                if (code == 1000) {
                    JSONObject data1 = response.getJSONObject("data");
                    name = data1.getJSONObject("content").getString("name");
                    String weixin = data1.getJSONObject("content").getString("weixin");
                    String mobile = data1.getJSONObject("content").getString("mobile");
                    position = data1.getJSONObject("content").getString("position");
                    avatar = data1.getJSONObject("content").getString("avatar");
                    wechat = weixin;
                    phone = mobile;

                    // The dialog is built only after all five fields are stored, since
                    // showAuthorDialog reads them from the fields rather than from the response.
                    showAuthorDialog();
                    StatService.onEvent(ArticleInfoActivity.this, "001", "查看联系方式", 1);

                }

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Builds the contact dialog from the fields set in getUser_2; each empty field hides its row,
     * so only the details the server returned are shown.
     */
    private void showAuthorDialog() {

        StringBuffer sb = new StringBuffer();
        View authorinfo = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_author_info2, null);
        final Dialog dialog = new Dialog(this, R.style.Dialog2);


        // With no avatar the image is hidden and the first character of the name is shown instead,
        // e.g. name "张三" shows "张"; an empty name shows nothing there.
        if (avatar.equals("")) {
            authorinfo.findViewById(R.id.add_cx).setVisibility(View.GONE);
            ((TextView) authorinfo.findViewById(R.id.tv_avatar)).setText(name.length() > 0 ? name.substring(0, 1) : "");
            ((TextView) authorinfo.findViewById(R.id.tv_avatar)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) authorinfo.findViewById(R.id.tv_avatar)).setVisibility(View.GONE);
            CircleImageView imageView=(CircleImageView) authorinfo.findViewById(R.id.add_cx);
            ImageLoaderUtils.displayImage(avatar,imageView);
        }
        if (name.equals("")) {
            authorinfo.findViewById(R.id.rel_name).setVisibility(View.GONE);

        } else {
            ((TextView) authorinfo.findViewById(R.id.tv_name)).setText(name);
            sb.append("姓名:" + name + "\n");
        }
        if (position.equals("")) {
            authorinfo.findViewById(R.id.text_des).setVisibility(View.GONE);
        } else {
            sb.append("职位:" + position + "\n");
            ((TextView) authorinfo.findViewById(R.id.text_des)).setText(position);
        }

        if (phone.equals("")) {
            authorinfo.findViewById(R.id.rel_phone).setVisibility(View.GONE);

        } else {
            TextView tv_mobile = (TextView) authorinfo.findViewById(R.id.tv_phone);
            ImageView be_phone = (ImageView) authorinfo.findViewById(R.id.img_phone);
            sb.append("电话:" + phone + "\n");

            tv_mobile.setText(phone);
            be_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ACTION_DIAL opens the dialer with the number filled in; the user still has
                    // to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            });

        }
        if (wechat.equals("")) {
            authorinfo.findViewById(R.id.rel_wechat).setVisibility(View.GONE);
        } else {
            ImageView img_wechat = (ImageView) authorinfo.findViewById(R.id.img_wechat);
            ((TextView) authorinfo.findViewById(R.id.tv_weichat11)).setText(wechat);
            sb.append("微信:" + wechat + "\n");
            img_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the WeChat id to the clipboard so it can be pasted into a WeChat
                    // search.
                    CommenUtils.clipboard(ArticleInfoActivity.this, wechat);
                    ToastUtils.showOK(ArticleInfoActivity.this, "复制成功");
                }
            });

        }

        authorinfo.findViewById(R.id.btn_iknow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The inflated view is added to a fresh Dialog each time, so every contact lookup creates
        // a new dialog.
        dialog.addContentView(authorinfo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * No-argument overload showing TiShiDialogArtFragment; the overload with a String shows
     * MyDialogFragment with that text.
     */
    private void showTishiDialog() {
        DialogFragment newFragment = new TiShiDialogArtFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        newFragment.show(ft, "TishiDialogFragment");
    }

    /**
     * Back always finishes with the slide-out animation rather than using the default transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Back first steps back in the WebView's own history when there is any, and only otherwise
     * falls through to default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebContent.canGoBack()) {
            mWebContent.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {

    }

    @Override
    public void openFileChooserCallBackAndroid5(ValueCallback<Uri[]> uploadMsg, String acceptType) {

    }

    /**
     * Configures the X5 WebView: JavaScript on, zoom allowed with the built-in controls hidden,
     * wide viewport with overview mode, database and DOM storage, and geolocation, with database
     * and geolocation data kept in the app's private "database" directory.
     */
    private void initHtml5LocalCache(Context context, WebView webView) {

        WebSettings settings = webView.getSettings();
        //设置你加载的链接可以执行JS交互
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // 让内置的缩放机制隐藏
        settings.setBuiltInZoomControls(false);
        // 启用可以缩放
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        // Appends " JalriLix/" plus the app's version name to the user agent; if the version
        // lookup throws, the default user agent is kept.
        String ua = settings.getUserAgentString();
        try {
            ua = ua + " JalriLix/" + SystemUtil.getVersionName(App.getInstance());
            Log.i("ggg",ua);
            settings.setUserAgentString(ua);
        }catch (Exception e){
            e.printStackTrace();
        }
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.supportMultipleWindows();
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setDatabaseEnabled(true);
        //设置数据库缓存路径
        String dir = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(dir);
        // 開啟 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);  //允许 WebView 实现定位的功能
        settings.setGeolocationDatabasePath(dir);
    }

    /**
     * Asks the server how to handle a membership purchase started from the page: certified
     * investors ("1") open BuyMemberActivity with is_cert true, uncertified users with an order
     * under review see a waiting dialog, and everyone else opens it for a result with is_cert
     * false.
     */
    private void getState(){
        //获取跳转方法
        String url= UrlUtils.UGC_BUY_STATE;
        VolleyRequestUtil.RequestPost(this, url, new HashMap(), new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String s) {
                try{
                    Log.i("msg","----"+s);
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    int code = jsonObject.getIntValue("code");
                    if(code==1000){
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject content = data.getJSONObject("content");
                        String is_investor = content.getString("is_investor");
                        String is_pay_order = content.getString("is_pay_order");
                        content.getString("is_pay");
                        // Any is_investor value other than "1" or "0" takes the same path as an
                        // uncertified user without a pending order.
                        if (is_investor.equals("1"))//是机构或者个人投资者
                        {
                                Intent vipIntent = new Intent(ArticleInfoActivity.this, BuyMemberActivity.class);
                                vipIntent.putExtra("is_cert", "true");
                                startActivity(vipIntent);
                        } else if (is_investor.equals("0")) {//不是机构或个人投资者
                            if (is_pay_order.equals("1")) {

                                showTishiDialog("您已提交认证，我们会在工作日24小时内进行审核，审核结果会以短信或邮件通知你");

                            } else {
                                Intent vipIntent = new Intent(ArticleInfoActivity.this, BuyMemberActivity.class);
                                vipIntent.putExtra("is_cert", "false");
                                startActivityForResult(vipIntent, BUYVIP_REQUEST_CODE);
                            }
                        } else {
                            Intent vipIntent = new Intent(ArticleInfoActivity.this, BuyMemberActivity.class);
                            vipIntent.putExtra("is_cert", "false");
                            startActivityForResult(vipIntent, BUYVIP_REQUEST_CODE);
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyError(VolleyError e) {
                super.onMyError(e);
            }



        });
    }

    /**
     * Shows MyDialogFragment with the given text; used for purchase confirmations and the
     * pending-review notice.
     */
    private void showTishiDialog(String content) {
        DialogFragment newFragment = MyDialogFragment.newInstance(content);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        newFragment.show(ft, "MyshiDialogFragment");
    }

    /** * 逐帧动画加载xml文件动画资源 */
    private void setXml2FrameAnim1() {
        img_pencil.setBackgroundResource(R.drawable.anim_pencil);
        animationDrawable = (AnimationDrawable) img_pencil.getBackground();
        animationDrawable.start();
    }

    /**
     * Stopping releases the loader for good: the field is nulled, so nothing here restarts it on a
     * later resume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(animationDrawable!=null&&animationDrawable.isRunning())
        {
            animationDrawable.stop();
            animationDrawable = null;
            rel_pencil.setVisibility(View.GONE);
        }
    }
    /**
     * Asks the server whether the contact may be shown; "type" picks the next step: 0 shows it
     * directly, 1 asks for certification, 2 offers a recharge and 3 asks to confirm payment, while
     * any other type does nothing.
     */
    private void getContactPre() {
        //获取跳转方法
        String url= UrlUtils.PRE_CONTACT_NEW;
        Map params = new HashMap();
        params.put("project_id", openid);
        params.put("article_id", articleID+"");
        VolleyRequestUtil.RequestPost(this, url, params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String s) {
                try{
                    Log.i("msg","----"+s);
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    int code = jsonObject.getIntValue("code");
                    if(code==1000){
                        String message = jsonObject.getJSONObject("data").getString("message");
                        String prompt = jsonObject.getJSONObject("data").getString("prompt");
                        int type = jsonObject.getJSONObject("data").getInteger("type");
                        if(type==0)
                        {
                            getUser_2();
                        }
                        else if(type==1)
                        {
                            Authentication();
                        }
                        else if(type==2)
                        {
                            LookBPSmall(message,prompt);
                        }
                        else if(type==3)
                        {
                            LookBp_big(message,prompt,"CONTACT");
                        }

                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            // Network errors show the error's message as a toast when it has one.
            @Override
            public void onMyError(VolleyError e) {
                super.onMyError(e);
                String errorMessage = e.getMessage();
                if (errorMessage != null) {
                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }



        });
    }
    /**
     * Certification prompt; confirming opens BuyMemberActivity with is_cert false through
     * ActivityUtil.
     */
    private void Authentication(){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("您当前的账号尚未认证， \n不具备查看权限，\n 请您完成认证后再使用");
        builder.setPositiveButton("前往认证",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent=new Intent(ArticleInfoActivity.this, BuyMemberActivity.class);
                        intent.putExtra("is_cert","false");
                        ActivityUtil.startActivityAnim(ArticleInfoActivity.this,intent,false);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    /**
     * Payment confirmation showing msg and the qb text (which shadows the reward field);
     * confirming calls getUser_2, so the contact is fetched only after the user agrees.
     */
    private void LookBp_big(String msg,String qb,String type){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTextQB(qb);
        builder.setPositiveButton("确认支付",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getUser_2();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    /**
     * Shown when the balance is short; confirming opens BuyMemberActivity with is_cert true to
     * recharge.
     */
    private void LookBPSmall(String msg,String qb){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTextQB(qb);
        builder.setPositiveButton("去充值",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent=new Intent(ArticleInfoActivity.this, BuyMemberActivity.class);
                        intent.putExtra("is_cert","true");
                        ActivityUtil.startActivityAnim(ArticleInfoActivity.this,intent,false);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    /**
     * Bridge object registered as "jalrilix_call_android"; its methods let the page set share
     * data, hide the share button, start a membership purchase and open images natively.
     */
    class AndroidtoJs {

        //定义JavaScript方法
        // 初始化分享内容
        @JavascriptInterface
        public void setsetDateDate(final String title, String content, String img, String url) {
            // The page supplies all four share values; they overwrite the native ones on the
            // calling thread, while the button and title changes are posted to the UI thread.
            Log.i("hhh", "title:"+title+"content"+content+"\nimg:"+img+"\nurl:"+url+"\n");
            Title = title;
            Content = content;
            Url = url;
            Img = img;
            // The button and header are updated only while the WebView reference is set, which it
            // is from initView onward.
            if(mWebContent!=null){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        registerOnRightImageView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ArticleInfoActivity.this, ShareActivity.class);
                                intent.putExtra("title", Title);
                                intent.putExtra("content", Content);
                                intent.putExtra("url", Url);
                                intent.putExtra("img", Img);
                                intent.putExtra("buttonPosition","右上角");
                                intent.putExtra("category", category);
                                intent.putExtra("articleID", articleID);
                                intent.putExtra("publishTime", publishTime);
                                intent.putExtra("authorName", authorName);
                                startActivity(intent);
                                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                                StatService.onEvent(ArticleInfoActivity.this, "AT_SH_TOP", "文章右上角分享", 1);
                            }
                        },R.drawable.share_cion);
                        setHeaderTitle(title);
                    }
                });
            }
        }

        /**
         * Hides the header's right share image on the UI thread.
         */
        @JavascriptInterface
        public void setShare_Hide() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideImgRight();
                }
            });
        }

        /**
         * Runs getState on the UI thread so its dialogs and activity launches start from there.
         */
        @JavascriptInterface
        public void buyVip() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getState();
                }


            });
          }

        /**
         * The page must call this before openImage, otherwise the viewer receives a null list and
         * only the clicked src.
         */
        @JavascriptInterface
        public void showSource(String html){
            imgList =( ArrayList<String>)HtmlUtil.getAllImageUrlFromHtml(html);
        }
        /**
         * Opens ShowImageFromWebActivity with all collected image URLs and the clicked one, so the
         * viewer can page through the article's images.
         */
        @JavascriptInterface
        public void openImage(final String src) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent=new Intent(ArticleInfoActivity.this,ShowImageFromWebActivity.class);
                    intent.putStringArrayListExtra("url_all",imgList);
                    intent.putExtra("image",src);
                    startActivity(intent);
                }
            });
        }
    }
    /**
     * Clears every stored cookie before setting each entry for the given host (initData passes the
     * share link's host), then persists with flush on API 22 and above or CookieSyncManager.sync
     * below that.
     */
    private void syncCookieToWebView(String url, List<String> list) {
        CookieSyncManager.createInstance(this);
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        instance.removeAllCookie();
        if (list != null) {
            for (String s : list) {
                instance.setCookie(url, s);
            }
        }
        if (Build.VERSION.SDK_INT >= 22)
            CookieManager.getInstance().flush();
        else
            CookieSyncManager.getInstance().sync();
        CookieManager.getInstance().getCookie(url);

    }
    /**
     * Reports a click on the article with "source_id"; the response code is read but not acted on.
     */
    private void getClick(String articleid){
        String url= UrlUtils.ARTICLE_CLICK;
        Map<String, String> params = new HashMap<String, String>();
        params.put("source_id", articleid);
        VolleyRequestUtil.RequestPost(this, url, params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject response= JSONObject.parseObject(s);
                    response.getIntValue("code");
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * 申请音频焦点
     */
    private void requestAudioFocus() {
        // Requests transient focus on the music stream, using the same listener that onDestroy
        // abandons.
        mAudioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        public void onAudioFocusChange(int focusChange) {
            // focusChange -1 is AudioManager.AUDIOFOCUS_LOSS; focus is requested again only while
            // isPause is true.
            if (isPause && focusChange == -1) {
                requestAudioFocus();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and audio focus abandoned so neither outlives the activity.
        super.onDestroy();
        mWebContent.destroy();
        mAudioManager.abandonAudioFocus(audioFocusChangeListener);
    }
    /**
     * Fetches the share reward and stores data.amount in qb when the code is 1000; any parse
     * failure leaves qb unchanged.
     */
    private void getAllData(String url){
        VolleyRequestUtil.RequestGet(this, url, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String s) {
                try {

                    JSONObject jsonObject = JSONObject.parseObject(s);
                    int code = jsonObject.getIntValue("code");
                    if(code==1000) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        data.getString("msg");
                        qb = jsonObject.getJSONObject("data").getInteger("amount");
                    }
                } catch (Exception e) {
                    Log.e("msg",e.getMessage());
                    e.printStackTrace();
                }

            }
            @Override
            public void onMyError(VolleyError error) {
                super.onMyError(error);
            }

        });
    }


}
