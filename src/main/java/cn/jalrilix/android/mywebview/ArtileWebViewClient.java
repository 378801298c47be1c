/*
 * WebViewClient for article pages on the Tencent WebView. Links tapped inside a page never load in
 * place: http and https open WebActivity, and other schemes go to whatever app handles
 * ACTION_VIEW. When a page finishes, a script hands the page HTML to a JavaScript bridge and makes
 * each image clickable. Finishing and errors both stop the pencil loading animation, and an error
 * also shows the no-network view.
 */
package cn.jalrilix.android.mywebview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 文章正文的页面加载：加载完收起铅笔动画，出错显示no_wangluo，正文里的链接用WebActivity打开
 */
public class ArtileWebViewClient extends WebViewClient {

    private Activity mActivity;
    /**
     * Used only to label the log line in shouldOverrideUrlLoading.
     */
    private String mFrom;
    private RelativeLayout mNoNetView;
    private AnimationDrawable mAnimationDrawable;
    private RelativeLayout mRelPencil;

    public ArtileWebViewClient(Activity activity, String from, RelativeLayout noNetView,
                               AnimationDrawable animationDrawable, RelativeLayout relPencil) {
        mActivity = activity;
        mFrom = from;
        mNoNetView = noNetView;
        mAnimationDrawable = animationDrawable;
        mRelPencil = relPencil;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i("ArtileWebViewClient", mFrom + " 打开链接: " + url);
        String scheme = Uri.parse(url).getScheme();
        Intent intent;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            intent = new Intent(mActivity, WebActivity.class);
            intent.putExtra("myurl", url);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // A scheme that no installed app handles makes startActivity throw. The exception is
        // caught, so such a tap only logs.
        try {
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true tells the WebView not to load the URL itself, in every case.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        //正文交给 showSource 取出全部图片，点图片时 openImage 看大图
        view.loadUrl("javascript:window.jalrilix_call_android.showSource(document.getElementsByTagName('html')[0].innerHTML);"
                + "(function(){var imgs=document.getElementsByTagName('img');for(var i=0;i<imgs.length;i++){"
                + "imgs[i].onclick=function(){window.jalrilix_call_android.openImage(this.src);}}})()");
        stopPencil();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        mNoNetView.setVisibility(View.VISIBLE);
        stopPencil();
    }


    /**
     * 收起铅笔兜底动画
     */
    private void stopPencil() {
        // Both checks keep repeated calls harmless, because finish and error may each call this
        // and either view may be null.
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        if (mRelPencil != null) {
            mRelPencil.setVisibility(View.GONE);
        }
    }
}
