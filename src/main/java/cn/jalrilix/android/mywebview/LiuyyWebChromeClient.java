/*
 * Reacts to WebView loading events for the hosting screen. It feeds progress into an
 * HProgressBarLoading, and once loading completes it swaps a placeholder layout that has an
 * animation for the real content. It also reports page titles to a listener and hands file-choose
 * requests from the page to an OpenFileChooserCallBack. Everything comes from the constructor
 * except the title listener, which is set later through setOnTitle, and every member except the
 * activity may be null and is then skipped.
 */
package cn.jalrilix.android.mywebview;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页加载进度、标题和选择文件的回调
 */
public class LiuyyWebChromeClient extends WebChromeClient {

    private Activity mActivity;
    private HProgressBarLoading mProgressBar;
    private AnimationDrawable mAnimationDrawable;
    private RelativeLayout mRelPencil;//铅笔兜底
    private RelativeLayout mRealRelative;//真正的内容
    private OpenFileChooserCallBack mOpenFileChooserCallBack;
    /**
     * Fallback title used when the page's own title is empty or looks like a URL; null turns the
     * fallback off.
     */
    private String mTitle;
    private OnTitleListener mOnTitleListener;

    public interface OnTitleListener {
        void setTitele(String title);
    }

    /**
     * Implemented by the host to open a picker. The first method serves the older single-file
     * path, and the second serves onShowFileChooser's multi-URI path, with the accept types passed
     * as one comma-joined string.
     */
    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(android.webkit.ValueCallback<Uri> uploadMsg, String acceptType);

        void openFileChooserCallBackAndroid5(android.webkit.ValueCallback<Uri[]> uploadMsg, String acceptType);
    }

    public LiuyyWebChromeClient(Activity activity, HProgressBarLoading progressBar, AnimationDrawable animationDrawable,
                                RelativeLayout relPencil, RelativeLayout realRelative,
                                OpenFileChooserCallBack openFileChooserCallBack, String title) {
        mActivity = activity;
        mProgressBar = progressBar;
        mAnimationDrawable = animationDrawable;
        mRelPencil = relPencil;
        mRealRelative = realRelative;
        mOpenFileChooserCallBack = openFileChooserCallBack;
        mTitle = title;
    }

    public void setOnTitle(OnTitleListener onTitleListener) {
        mOnTitleListener = onTitleListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress can still arrive while the activity is closing, and returning here keeps its
        // views untouched at that point.
        if (mActivity.isFinishing()) {
            return;
        }
        if (mProgressBar != null) {
            mProgressBar.setCurProgress(newProgress);
        }
        // Uses >= so any final value from 100 up triggers the swap. If it runs again, it only
        // stops the animation and sets the same visibility.
        if (newProgress >= 100) {
            //加载完成，收起铅笔动画，显示内容
            if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
                mAnimationDrawable.stop();
            }
            if (mRelPencil != null) {
                mRelPencil.setVisibility(View.GONE);
            }
            if (mRealRelative != null) {
                mRealRelative.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        //网页没有标题时（显示的是地址）用传进来的标题
        if ((TextUtils.isEmpty(title) || title.startsWith("http")) && mTitle != null) {
            title = mTitle;
        }
        if (mOnTitleListener != null) {
            mOnTitleListener.setTitele(title);
        }
    }

    /**
     * Entry point for file inputs on the older single-file path. The capture type is dropped, and
     * nothing is forwarded when no callback was given.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
        if (mOpenFileChooserCallBack != null) {
            mOpenFileChooserCallBack.openFileChooserCallBack(uploadFile, acceptType);
        }
    }

    /**
     * Returning false when there is no callback lets the WebView use its default handling.
     * Returning true means the host now owns filePathCallback and must deliver a result, or null,
     * to it.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (mOpenFileChooserCallBack == null) {
            return false;
        }
        String acceptType = "";
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null) {
            acceptType = TextUtils.join(",", fileChooserParams.getAcceptTypes());
        }
        mOpenFileChooserCallBack.openFileChooserCallBackAndroid5(filePathCallback, acceptType);
        return true;
    }
}
