/*
 * Drives the splash screen. downAds stores the view and starts DownAdService to fetch ads for a
 * later launch. firstTodo shows the first cached ad with a local file, or hides the countdown,
 * then runs a timer that ends on the intro or main screen. downAds must run before firstTodo,
 * because it is the only place that sets view. A tap on an ad goes through jumpAdActivity, which
 * cancels the timer before leaving.
 */
package cn.jalrilix.android.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import cn.jalrilix.android.activity.new_activity.Main2Activity;
import cn.jalrilix.android.mvp.bean.Ad;
import cn.jalrilix.android.mvp.contract.SplashContract;
import cn.jalrilix.android.mvp.httpclient.RetrofitClient;
import cn.jalrilix.android.mvp.services.DownAdService;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.ShareUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 开屏页：展示已下载的广告并倒计时，结束后首次进入引导页，否则进入首页
 */
public class SplashPresenter {

    private SplashContract.SplashView view;
    private CountDownTimer timer;

    //后台下载最新广告，下次启动时展示
    public void downAds(SplashContract.SplashView view) {
        this.view = view;
        Activity activity = view.getActivity();
        activity.startService(new Intent(activity, DownAdService.class));
    }

    public void firstTodo() {
        // The first stored ad with a local_path wins; ads whose file hasn't been downloaded are
        // skipped.
        Ad showing = null;
        ArrayList<Ad> ads = ShareUtils.getAds();
        if (ads != null) {
            for (Ad ad : ads) {
                if (ad.getLocal_path() != null) {
                    showing = ad;
                    break;
                }
            }
        }
        final boolean hasAd = showing != null;
        if (hasAd) {
            view.showAd(showing);
        } else {
            view.setTimeGone();
        }
        // Three seconds with an ad, one second without, ticking each second. For example, with
        // 2400 ms left the skip label reads 2400/1000+1 = 3.
        timer = new CountDownTimer(hasAd ? 3000 : 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (hasAd) {
                    view.refreshTime("跳过 " + (millisUntilFinished / 1000 + 1));
                }
            }

            @Override
            public void onFinish() {
                // When the ISFRIST flag is true the user goes to the intro screen, otherwise
                // straight to the main screen.
                if (ShareUtils.getBoolValue(view.getActivity(), ShareUtils.ISFRIST)) {
                    view.redirectToStartActivity();
                } else {
                    view.redirectTo();
                }
            }
        }.start();
    }

    //点击广告：进入首页并打开广告链接
    public void jumpAdActivity(Activity activity, Ad ad) {
        // An ad without a URL ignores the tap, and the timer keeps running.
        if (TextUtils.isEmpty(ad.getUrl())) {
            return;
        }
        // The timer is cancelled first so that onFinish can't navigate a second time after this
        // method leaves.
        releaseResources();
        Intent web = new Intent(activity, WebActivity.class);
        web.putExtra("myurl", ad.getUrl());
        // Starts two screens at once, with the web page on top and the main screen beneath, so
        // backing out of the ad lands on the main screen.
        activity.startActivities(new Intent[]{new Intent(activity, Main2Activity.class), web});
        activity.finish();
    }

    public void updateShowNum(String id) {
        // Fire-and-forget on the io scheduler. The body is closed to release the connection, and
        // failures are only printed.
        RetrofitClient.getServiceApi().updateShowNum(id).subscribeOn(Schedulers.io())
                .subscribe(body -> body.close(), e -> e.printStackTrace());
    }

    public void updateClickNum(String id) {
        RetrofitClient.getServiceApi().updateClickNum(id).subscribeOn(Schedulers.io())
                .subscribe(body -> body.close(), e -> e.printStackTrace());
    }

    /**
     * Does nothing if firstTodo hasn't created a timer yet.
     */
    public void releaseResources() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
