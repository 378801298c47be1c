/*
 * Splash screen that shows the cached ad and a countdown while the presenter drives the downloads
 * and the navigation. initData asks the presenter to refresh the ads and run its first step. The
 * presenter then calls back showAd, refreshTime and one of the redirect methods. A missing cached
 * image sets the force flag and asks for a new download, so a later run has a file to show.
 */
package cn.jalrilix.android.mvp.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.StartPageActivity;
import cn.jalrilix.android.activity.new_activity.Main2Activity;
import cn.jalrilix.android.mvp.base.BaseMvpActivity;
import cn.jalrilix.android.mvp.bean.Ad;
import cn.jalrilix.android.mvp.contract.SplashContract;
import cn.jalrilix.android.mvp.presenter.SplashPresenter;
import cn.jalrilix.android.mvp.util.FileUtil;
import cn.jalrilix.android.util.ShareUtils;

import com.microquation.linkedme.android.LinkedME;

public class SplashActivity extends BaseMvpActivity<SplashPresenter> implements SplashContract.SplashView {


    private ImageView imgAd;
    private TextView tvTime;

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected void initView() {
        imgAd = findViewById(R.id.img_ad);
        tvTime = findViewById(R.id.tv_start_skip_count);
        // Until showAd runs, a click opens the ad page with an empty Ad; showAd replaces this
        // listener.
        imgAd.setOnClickListener(view -> {
            Ad ad = new Ad();
            getPresenter().jumpAdActivity(this, ad);
        });
    }

    @Override
    protected void initData() {
        getPresenter().downAds(this);
        getPresenter().firstTodo();
    }

    @Override
    protected void initListener() {
        tvTime.setOnClickListener(view -> {
            redirectTo();
        });
    }

    @Override
    public void showAd(Ad ad) {
        Bitmap loacalBitmap = FileUtil.getLoacalBitmap(ad.getLocal_path());
        // The cached file is gone, so the force flag makes downLocalAds download again even when
        // the online list is unchanged.
        if (loacalBitmap == null) {
            //本地广告图片丢失 强制重新下载
            ShareUtils.setForcDowneAds(true);
            getPresenter().downAds(this);
        } else {
            imgAd.setImageBitmap(loacalBitmap);
            //上传广告展示次数
            getPresenter().updateShowNum(ad.getId());
            // Set only after the image is shown, so only clicks on a displayed ad are counted.
            imgAd.setOnClickListener(view -> {
                //上传广告被点击次数
                getPresenter().updateClickNum(ad.getId());
                getPresenter().jumpAdActivity(this, ad);
            });
        }
    }

    @Override
    public void refreshTime(String time) {
        tvTime.setVisibility(View.VISIBLE);
        tvTime.setText(time);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LinkedME.getInstance().setImmediate(true);
    }

    @Override
    public void redirectTo() {
        startActivity(new Intent(SplashActivity.this, Main2Activity.class));
        // finish removes the splash screen so that Back does not return to it;
        // redirectToStartActivity does the same.
        finish();
    }

    @Override
    public void setTimeGone() {
        tvTime.setVisibility(View.GONE);
    }

    @Override
    public void redirectToStartActivity() {
        startActivity(new Intent(this, StartPageActivity.class));
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Presenter resources are released once the screen is no longer visible.
        getPresenter().releaseResources();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }
}
