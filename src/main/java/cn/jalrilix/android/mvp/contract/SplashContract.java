/*
 * Calls the splash presenter makes on its screen: show an ad, update the countdown text, hide the
 * countdown, and go on to the main or intro screen.
 */
package cn.jalrilix.android.mvp.contract;

import android.app.Activity;

import cn.jalrilix.android.mvp.bean.Ad;

public interface SplashContract {

    interface SplashView {

        Activity getActivity();

        void showAd(Ad ad);

        void refreshTime(String time);

        void setTimeGone();

        void redirectTo();

        void redirectToStartActivity();
    }
}
