/*
 * Shows whether notifications are enabled for this app and opens the system's app details settings
 * on tap. The state is read in onResume rather than initData, so after the user changes it in
 * system settings and returns, the text is refreshed.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;

/**
 * 消息设置：新消息通知是否开启，点击进入系统的通知设置
 */
public class MessageSettingActivity extends BaseActivity {

    private RelativeLayout rel_notify;
    private TextView text_notify_state;

    @Override
    public void initView() {
        setView(R.layout.activity_message_setting);
        setHeaderTitle("消息设置");
        rel_notify = (RelativeLayout) findViewById(R.id.rel_notify);
        text_notify_state = (TextView) findViewById(R.id.text_notify_state);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        //系统通知开关
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            text_notify_state.setText("已开启");
        } else {
            text_notify_state.setText("已关闭");
        }
    }

    @Override
    public void initListener() {
        registerOnBack();

        rel_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI built from this app's own package name selects this app's
                // details page rather than a general settings screen.
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        });
    }
}
