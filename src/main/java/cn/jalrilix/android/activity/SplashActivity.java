/*
 * Shows the launch screen with a two-second fade-in, then opens the main screen when the fade ends
 * or the screen is tapped. When the stored first-launch flag is set, it starts the guide page and
 * finishes itself.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.new_activity.Main2Activity;
import cn.jalrilix.android.util.ShareUtils;

import com.microquation.linkedme.android.LinkedME;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {

    @Override
    public void initView() {
        setView(R.layout.activity_splash);
        hideHeaderBar();
        initSystemBarTint(Color.WHITE);

        if (ShareUtils.getBoolValue(this, ShareUtils.ISFRIST)) {
            // 第一次启动，进入启动引导页面
            startActivity(new Intent(SplashActivity.this, StartPageActivity.class));
            finish();
        }
        RelativeLayout root = (RelativeLayout) findViewById(R.id.splash);
        // Fades the root layout from 30% to full opacity over 2000 ms; the end of the fade
        // triggers the move to the main screen.
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        aa.setDuration(2000);
        root.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                redirectTo();
            }
        });
        // A tap goes to the main screen at once, without waiting for the fade to finish.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectTo();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        LinkedME.getInstance().setImmediate(true); //如果需要立即获取到url，请在init后，添加上此变量
    }

    // 进入首页面
    private void redirectTo() {
        // finish removes the splash screen from the back stack, so pressing back on the main
        // screen does not return here.
        startActivity(new Intent(SplashActivity.this, Main2Activity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
