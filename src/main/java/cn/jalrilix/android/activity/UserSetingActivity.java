/*
 * User settings screen that is its own click listener. initListener must run after initView
 * because it registers the report row found there, and tapping that row opens UserReportActivity.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.jalrilix.android.R;

public class UserSetingActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvUserRemark;
    private TextView mTvReport;


    @Override
    public void initView() {
        setView(R.layout.activity_user_setting);
        registerOnBack();
        setHeaderTitle("用户设置");
        mTvUserRemark = (TextView) findViewById(R.id.tv_user_remark);
        mTvReport = (TextView) findViewById(R.id.tv_report);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mTvReport.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Only the report row is registered in initListener, so
        // tv_user_remark taps never arrive here, and any other id falls through to default.
        switch (v.getId()) {
            case R.id.tv_report:
                Intent mIntent = new Intent(UserSetingActivity.this, UserReportActivity.class);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }
}
