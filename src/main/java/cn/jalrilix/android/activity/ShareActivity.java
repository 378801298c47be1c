/*
 * Shows a sheet of WeChat share targets for a link passed in by Intent extras and sends the chosen
 * share through the share SDK. onCreate reads the extras, adds an https scheme to a scheme-less
 * URL and builds one web-link media object that the friend, Moments and favourite actions reuse.
 * Each action also logs analytics events, chosen by which marker text the URL contains:
 * projectpreview, projectdetail or newsapp. One shared listener handles the callbacks. On start it
 * may ask the server for a reward amount, which lands in qb, and on success it shows that amount
 * in a toast.
 */
package cn.jalrilix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义分享 page
 */
public class ShareActivity extends Activity implements View.OnClickListener {
    private Button btnCancel;
    private TextView tvWeixin;
    private TextView tvWeixinFriend;
    private TextView tvWeichatCollect;
    private View blankView;
    /**
     * Raw Intent extras. Url is rewritten in onCreate, and its substrings choose the analytics,
     * reward and toast branches in every share path.
     */
    String Title, Img, Content, Url, isShadeCollect, buttonPosition, category, publishTime, authorName;
    private int articleID;//点击分享的文章id
    private int isReviewed;//是否审核
    /**
     * Reward amount from the latest server reply with code 1000 in getAllData. It stays 0 until
     * such a reply arrives, and at 0 onResult shows the plain success toast.
     */
    private int qb = 0;
    /**
     * Read as ints. In the analytics properties only the value 1 maps to true; 0 from a missing
     * extra and any other value map to false.
     */
    private int is_bp;
    private int is_contact;
    String pj_publishTime;
    String projectID;
    String projectName;
    UMImage umImage;
    /**
     * Web-link media built once in onCreate and passed to every ShareAction except the mini
     * program share.
     */
    UMWeb web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // A string extra missing from the Intent comes back null; the int extras below fall back
        // to their default of 0.
        Title = getIntent().getStringExtra("title");
        isShadeCollect = getIntent().getStringExtra("isShadeCollect");
        Content = getIntent().getStringExtra("content");
        Url = getIntent().getStringExtra("url");//分享链接
        //没有http 或 https 添加 https
        Uri uri = Uri.parse(Url);//这个uri为输入的url，它可以是没有scheme的
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("")) Url = "https://" + Url;

        Img = getIntent().getStringExtra("img");
        publishTime = getIntent().getStringExtra("publishTime");
        authorName = getIntent().getStringExtra("authorName");
        category = getIntent().getStringExtra("category");
        buttonPosition = getIntent().getStringExtra("buttonPosition");//埋点字段专用
        articleID = getIntent().getIntExtra("articleID", 0);
        isReviewed = getIntent().getIntExtra("isReviewed", 0);
        is_bp = getIntent().getIntExtra("is_bp", 0);
        is_contact = getIntent().getIntExtra("is_contact", 0);
        pj_publishTime = getIntent().getStringExtra("pj_publishTime");
        projectID = getIntent().getStringExtra("projectID");
        projectName = getIntent().getStringExtra("projectName");
        web = new com.umeng.socialize.media.UMWeb(Url);
        web.setTitle(Title);//标题
        // A null or empty description is replaced by two spaces, so the description set on the
        // link is never empty.
        if (Content != null && !Content.equals("")) web.setDescription(Content);
        else web.setDescription("  ");

        // With no image URL the link is shared without a thumbnail; otherwise the image at Img is
        // attached as the thumbnail.
        if (Img == null || Img.equals("")) {

        } else if (Img != null) {
            umImage = new UMImage(this, Img);
            web.setThumb(umImage);  //缩略图
        }
        initView();
    }

    private void initView() {
        blankView = findViewById(R.id.blank_view);
        blankView.setOnClickListener(this);
        tvWeixin = (TextView) findViewById(R.id.tv_weixin);
        tvWeixin.setOnClickListener(this);
        tvWeixinFriend = (TextView) findViewById(R.id.tv_weixin_friend);
        tvWeixinFriend.setOnClickListener(this);
        tvWeichatCollect = (TextView) findViewById(R.id.tv_weichat_collect);
        tvWeichatCollect.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        // Only the exact string "true" hides the favourite button; null or any other value leaves
        // it visible.
        if (isShadeCollect != null && isShadeCollect.equals("true")) {//隐藏二级微信收藏按钮
            tvWeichatCollect.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The blank area and the cancel button close the sheet; the other three targets start a
        // share and log their events.
        switch (v.getId()) {
            //关闭
            case R.id.blank_view:
                this.finish();
                // Only closing through the blank area overrides the transition animation; the
                // cancel button keeps the default one.
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.activity_out);
                break;
            case R.id.btn_cancel:
                this.finish();
                break;
            // 微信好友
            case R.id.tv_weixin:
                shareWechat();
                break;
            // 微信朋友圈
            case R.id.tv_weixin_friend:
                shareGroup();
                break;
            case R.id.tv_weichat_collect:
                // Sends the link media to WeChat favourites. Its analytics branches match
                // shareGroup's except for the event names and the shareWay label.
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                //埋点
                if (Url.contains("projectpreview")) {//如果是UGC项目
                    StatService.onEvent(this, "UGC_PJ_SHARE_2_COLLECT", "UGC项目分享二级微信收藏", 1);
                } else if (Url.contains("projectdetail")) {//如果是项目详情
                    StatService.onEvent(this, "PJ_SHARE_2_COLLECT", "项目分享二级微信收藏", 1);
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("shareWay", "微信收藏");//分享方式
                        properties.put("publishTime", pj_publishTime);//项目发布时间
                        properties.put("projectID", projectID);//项目id
                        properties.put("projectName", projectName);//项目名称
                        // hasBP and hasContact are true only when the matching extra was 1.
                        if (is_bp == 1) properties.put("hasBP", true);
                        else properties.put("hasBP", false);
                        if (is_contact == 1) properties.put("hasContact", true);
                        else properties.put("hasContact", false);
                        SensorsDataAPI.sharedInstance().track("projectShare", properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (Url.contains("newsapp")) {//如果是文章分享
                    StatService.onEvent(this, "AT_SHARE_2_COLLECT", "文章分享二级微信收藏", 1);
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("buttonPosition", buttonPosition);
                        properties.put("shareWay", "微信收藏");
                        // Article fields are added only when non-null. articleID is always added
                        // and is 0 when the extra was absent.
                        if (category != null) properties.put("category", category);
                        properties.put("articleID", articleID);
                        if (Title != null) properties.put("title", Title);
                        if (publishTime != null) properties.put("publishTime", publishTime);
                        if (authorName != null) properties.put("authorName", authorName);
                        SensorsDataAPI.sharedInstance().track("articleShare", properties);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    //朋友圈
    private void shareGroup() {
        // Posts the link media to WeChat Moments, then logs events. The branches are tested in
        // order, so a URL containing both projectpreview and projectdetail counts only as a
        // preview share.
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
        //埋点
        if (Url.contains("projectpreview")) {//如果是UGC项目
            StatService.onEvent(this, "UGC_PJ_SHARE_2_QUAN", "UGC项目分享二级朋友圈", 1);
        } else if (Url.contains("projectdetail")) {//如果是项目详情
            StatService.onEvent(this, "PJ_SHARE_2_QUAN", "项目分享二级朋友圈", 1);
            try {
                JSONObject properties = new JSONObject();
                properties.put("shareWay", "朋友圈");//分享方式
                properties.put("publishTime", pj_publishTime);//项目发布时间
                properties.put("projectID", projectID);//项目id
                properties.put("projectName", projectName);//项目名称
                if (is_bp == 1) properties.put("hasBP", true);
                else properties.put("hasBP", false);
                if (is_contact == 1) properties.put("hasContact", true);
                else properties.put("hasContact", false);
                SensorsDataAPI.sharedInstance().track("projectShare", properties);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (Url.contains("newsapp")) {//如果是文章分享
            StatService.onEvent(this, "AT_SHARE_2_QUAN", "文章分享二级朋友圈", 1);
            try {
                JSONObject properties = new JSONObject();
                properties.put("buttonPosition", buttonPosition);
                properties.put("shareWay", "朋友圈");
                if (category != null) properties.put("category", category);
                properties.put("articleID", articleID);
                if (Title != null) properties.put("title", Title);
                if (publishTime != null) properties.put("publishTime", publishTime);
                if (authorName != null) properties.put("authorName", authorName);
                SensorsDataAPI.sharedInstance().track("articleShare", properties);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //微信好友
    private void shareWechat() {
        //如果是项目详情 需要分享小程序
        if (Url.contains("projectdetail")) {
            // Project detail links go out as a mini program card instead of the web link, log the
            // project event and return. The ShareAction below therefore runs only for other URLs.
            sharedMinPorgrom(Url, Title, Img, Content);
            //埋点
            StatService.onEvent(this, "PJ_SHARE_2_FRIEND", "项目分享二级微信好友", 1);
            try {
                JSONObject properties = new JSONObject();
                properties.put("shareWay", "微信好友");//分享方式
                properties.put("publishTime", pj_publishTime);//项目发布时间
                properties.put("projectID", projectID);//项目id
                properties.put("projectName", projectName);//项目名称
                if (is_bp == 1) properties.put("hasBP", true);
                else properties.put("hasBP", false);
                if (is_contact == 1) properties.put("hasContact", true);
                else properties.put("hasContact", false);
                SensorsDataAPI.sharedInstance().track("projectShare", properties);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
        //埋点
        if (Url.contains("projectpreview")) {//如果是UGC项目
            StatService.onEvent(this, "UGC_PJ_SHARE_2_FRIEND", "UGC项目分享二级微信好友", 1);
        } else if (Url.contains("projectdetail")) {//如果是项目详情
            StatService.onEvent(this, "PJ_SHARE_2_FRIEND", "项目分享二级微信好友", 1);
            try {
                JSONObject properties = new JSONObject();
                properties.put("shareWay", "微信好友");//分享方式
                properties.put("publishTime", pj_publishTime);//项目发布时间
                properties.put("projectID", projectID);//项目id
                properties.put("projectName", projectName);//项目名称
                if (is_bp == 1) properties.put("hasBP", true);
                else properties.put("hasBP", false);
                if (is_contact == 1) properties.put("hasContact", true);
                else properties.put("hasContact", false);
                SensorsDataAPI.sharedInstance().track("projectShare", properties);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (Url.contains("newsapp")) {//如果是文章分享
            StatService.onEvent(this, "AT_SHARE_2_FRIEND", "文章分享二级微信好友", 1);
            try {
                JSONObject properties = new JSONObject();
                properties.put("buttonPosition", buttonPosition);
                properties.put("shareWay", "微信好友");
                // Unlike the other article branches, category is put without a null check, and an
                // isReviewed flag is added that is true only for 1.
                properties.put("category", category);
                properties.put("articleID", articleID);
                if (isReviewed == 1) properties.put("isReviewed", true);
                else properties.put("isReviewed", false);
                if (Title != null) properties.put("title", Title);
                if (publishTime != null) properties.put("publishTime", publishTime);
                if (authorName != null) properties.put("authorName", authorName);
                SensorsDataAPI.sharedInstance().track("articleShare", properties);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One callback object for every share in this screen. It reads Url and writes qb through
     * getAllData, so its behaviour follows the activity's current fields.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //分享按钮点击上报
            if (Url.contains("projectdetail")) {
                // Project shares request the project reward endpoint with projectID as open_id; a
                // successful reply sets qb.
                getAllData(UrlUtils.SHARE_PJ_REWARD + "open_id=" + projectID);
            } else if (Url.contains("newsapp")) {
                // An article reward request is sent only when three things hold: the link is not
                // an invite link, the stored token is non-empty, and the URL contains
                // articles/detail.
                if (!Url.contains("newsapp.example/invite")) {
                    //点击分享：判断有无登录、判断是不是邀请链接
                    if (!ShareUtils.getTokenValue().equals("")) {
                        //分享奖励铅笔
                        if (Url.contains("articles/detail")) {
                            getAllData(UrlUtils.SHARE_REWARD + "article_id=" + articleID);
                        }
                    }
                }
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            //微信收藏
            if (platform == SHARE_MEDIA.WEIXIN_FAVORITE) {
                Toast.makeText(ShareActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                if (Url.contains("projectpreview")) {
                    StatService.onEvent(ShareActivity.this, "UGC_SHARE_SUCCESS", "UGC项目分享成功", 1);    //分享成功

                } else if (Url.contains("projectdetail")) {
                    StatService.onEvent(ShareActivity.this, "PJ_SHARE_SUCCESS", "项目分享成功", 1);    //分享成功
                    // qb is filled by the asynchronous reply to the request sent in onStart, and
                    // the amount appears only if that reply has been handled by now. Example: an
                    // amount of 5 gives "项目分享成功" followed by "+5铅币".
                    if (qb != 0) {
                        Toast.makeText(ShareActivity.this, "项目分享成功\n      +" + qb + "铅币", Toast.LENGTH_SHORT).show();
                    } else Toast.makeText(ShareActivity.this, "项目分享成功", Toast.LENGTH_SHORT).show();
                } else if (Url.contains("newsapp")) {
                    // Invite links, and URLs that match none of the markers, end without a success
                    // toast.
                    if (!Url.contains("newsapp.example/invite")) {
                        if (qb != 0) {
                            Toast.makeText(ShareActivity.this, "分享成功\n      +" + qb + "铅币", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //微信收藏
            if (platform == SHARE_MEDIA.WEIXIN_FAVORITE) {
                Toast.makeText(ShareActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
            } else {
                // Other platforms show a longer failure toast and log the throwable's message when
                // one is given.
                Toast.makeText(ShareActivity.this, "分享失败", Toast.LENGTH_LONG).show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // The same cancel toast is shown for every platform, including favourites.
            Toast.makeText(ShareActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the share SDK after the framework has handled it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends a GET to the given reward URL. When the JSON reply has code 1000 it stores data.amount
     * in qb; any other code leaves qb unchanged.
     */
    private void getAllData(String url) {
        VolleyRequestUtil.RequestGet(this, url,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Failures are caught and logged and keep the old qb. These include
                            // unparsable text, a missing data object, or a null amount that cannot
                            // unbox to int.
                            com.alibaba.fastjson.JSONObject str_result = com.alibaba.fastjson.JSONObject.parseObject(
                                    result);

                            if (str_result.getIntValue("code") == 1000) {

                                String msg = (String) str_result.getJSONObject("data").getString("msg");

                                // qb is read later by onResult on the main thread when the success
                                // toast is built.
                                qb = (int) str_result.getJSONObject("data").getInteger("amount");

                            }
                        } catch (Exception e) {
                            Log.e("msg", e.getMessage());
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        super.onMyError(error);
                    }
                });
    }

    //分享小程序
    void sharedMinPorgrom(String url, String title, String thumbUrl, String description) {
        // The URL given to the card is its web-page fallback, and the card itself opens the detail
        // page. Example: projectID "42" gives the path pages/detail/detail?id=42.
        UMMin umMin = new UMMin(url);//兼容低版本的网页链接
        umMin.setThumb(new UMImage(this, thumbUrl));//缩略图
        umMin.setTitle(title);
        umMin.setDescription(description);
        //小程序的页面路径
        umMin.setPath("pages/detail/detail?id=" + projectID);
        //小程序原始id，在微信平台查询
        umMin.setUserName("YOUR_MINI_PROGRAM_ID");

        // Sent to WeChat friends with the same listener, so onStart and onResult run their project
        // reward and toast branches for this card.
        new ShareAction(this)
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .share();
    }
}
