/*
 * Shows a certification page in a WebView with JavaScript enabled. The page is loaded from
 * UrlUtils.CERT_PAGE with "token=" and the stored token appended.
 */
package cn.jalrilix.android.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jalrilix.android.R;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;

public class CertWebActivity extends BaseActivity{
    private WebView mWebview;
    @Override
    public void initView() {
        setView(R.layout.activity_cert_web);
        registerOnBack();
        setHeaderTitle("创投认证");

        mWebview = (WebView) findViewById(R.id.webview);

        if(!isLogin()) return;

    }

    @Override
    public void initData() {
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);//允许使用js
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport lets the page's own viewport settings decide its layout width instead of
        // the WebView's width.
        settings.setUseWideViewPort(true);

        // "token=" is appended directly, so CERT_PAGE must already end with "?" or "&" for the
        // token to be read as a query parameter.
        String url = UrlUtils.CERT_PAGE+"token="+ShareUtils.getTokenValue();
        mWebview.loadUrl(url);
        mWebview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initListener() {

    }
}
