/*
 * Controls page loading for a web screen: it decides which links stay inside the WebView and which
 * go to other apps, and it shows a no-network layout when a load reports an error. After each page
 * finishes, it tells an OnChangerBack whether the WebView can go back. A load-error flag links
 * onPageStarted, onReceivedError and onPageFinished: it is reset when a page starts and set on
 * error, so a failed load keeps the no-network layout visible.
 */
package cn.jalrilix.android.mywebview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * WebActivity的页面加载：断网时显示no_wangluo，能后退时通知显示关闭按钮
 */
public class LiuyyWebViewClient extends WebViewClient {

    private Activity mActivity;
    private RelativeLayout mNoNetView;
    private WebView mWebView;
    /** 是否本站页面：本站页面里点到外站链接用浏览器打开 */
    private boolean mIsOwnSite;
    private boolean mLoadError = false;
    private OnChangerBack mOnChangerBack;

    public interface OnChangerBack {
        void changeBackShow();

        void changeBackHide();
    }

    public LiuyyWebViewClient(Activity activity, RelativeLayout noNetView, WebView webView, boolean isOwnSite) {
        mActivity = activity;
        mNoNetView = noNetView;
        mWebView = webView;
        mIsOwnSite = isOwnSite;
    }

    public void setOnChangeBack(OnChangerBack onChangerBack) {
        mOnChangerBack = onChangerBack;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        boolean isHttp = "http".equals(scheme) || "https".equals(scheme);
        String ownHost = Uri.parse(mWebView.getUrl() == null ? "" : mWebView.getUrl()).getHost();
        if (isHttp && !(mIsOwnSite && ownHost != null && !ownHost.equals(uri.getHost()))) {
            //在当前页面内打开
            return false;
        }
        //电话、邮件等以及本站页面里的外站链接交给系统处理
        try {
            // Any failure, such as no app handling the scheme, is only logged. True is still
            // returned, so the WebView does not try to load the link itself.
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Cleared for each new load so that an error from an earlier page does not keep the
        // no-network layout up.
        mLoadError = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A failed load still reaches onPageFinished, so the flag keeps the layout that
        // onReceivedError showed.
        if (!mLoadError) {
            mNoNetView.setVisibility(View.GONE);
        }
        if (mOnChangerBack != null) {
            // Checked again after every finished page, since the history changes as the user
            // navigates.
            if (mWebView.canGoBack()) {
                mOnChangerBack.changeBackShow();
            } else {
                mOnChangerBack.changeBackHide();
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        mLoadError = true;
        mNoNetView.setVisibility(View.VISIBLE);
    }

}
