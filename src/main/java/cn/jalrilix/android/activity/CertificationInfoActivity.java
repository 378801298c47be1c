/*
 * Shows the state of the user's certification. initData calls queryData, which GETs CERT_INFO and
 * passes the body to parseJson. On code 1000, parseJson saves the returned profile locally and
 * makes one of three panels visible based on the certification state. The failure panel's button
 * opens CertificateActivity and closes this screen.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.DialogUtils;

import org.json.JSONObject;

/**
 * 查看创投认证信息类
 */
public class CertificationInfoActivity extends BaseActivity {

    /**
     * The three status panels. On code 1000, parseJson shows one of them and hides the other two.
     */
    private LinearLayout mLyCertInfo, mLyCertWait, mLyCertFail;
    private Button mBtnCertAgain;
    private TextView mTvCertType, mTvName, mTvCompany, mTvJob, mTvWork;

    @Override
    public void initView() {
        setView(R.layout.activity_certification_info);
        registerOnBack();
        setHeaderTitle("创投认证");

        mLyCertInfo = (LinearLayout) findViewById(R.id.ly_cert_info);
        mTvCertType = (TextView) findViewById(R.id.tv_cert_type);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCompany = (TextView) findViewById(R.id.tv_company);
        mTvJob = (TextView) findViewById(R.id.tv_job);
        mTvWork = (TextView) findViewById(R.id.tv_work);

        mLyCertWait = (LinearLayout) findViewById(R.id.ly_cert_wait);

        mLyCertFail = (LinearLayout) findViewById(R.id.ly_cert_fail);
        mBtnCertAgain = (Button) findViewById(R.id.btn_cert_again);

    }

    @Override
    public void initListener() {
        mBtnCertAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CertificationInfoActivity.this,
                        CertificateActivity.class);
                startActivity(intent);
                // Closing this screen means leaving the form does not return to this status view.
                finish();
            }
        });

    }

    @Override
    public void initData() {
        queryData();
    }

    private void queryData() {
        VolleyRequestUtil.RequestGet(CertificationInfoActivity.this,
                UrlUtils.CERT_INFO, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        parseJson(result);
                    }

                });

    }

    private void parseJson(String result) {

        try {
            // Uses org.json here. getInt throws if "code" is missing, and the catch below handles
            // it.
            JSONObject object = new JSONObject(result);
            if (object.getInt("code") == 1000) {
                // The profile is saved before the state is checked, so every code-1000 response
                // refreshes the stored account info.
                AccountInfoBean accountInfo = GsonUtils.fromJson(object.getJSONObject("data").getJSONObject("user").getString("profile"), AccountInfoBean.class);
                ShareUtils.setAccountInfo(CertificationInfoActivity.this, accountInfo);

                // Example: a state of 1 shows the detail panel, -1 shows the failure panel with
                // the retry button, and any other value shows the waiting panel.
                if (accountInfo.getCert().getState() == 1) {//认证通过
                    mLyCertInfo.setVisibility(View.VISIBLE);
                    mLyCertWait.setVisibility(View.GONE);
                    mLyCertFail.setVisibility(View.GONE);

                    // The label depends only on cert_type: 1 shows 创业者, and every other value
                    // shows 投资人.
                    if (accountInfo.getCert().getCert_type() == 1) {//创业者
                        mTvCertType.setText("创业者");
                    } else {//投资人
                        mTvCertType.setText("投资人");
                    }

                    mTvName.setText(accountInfo.getName());
                    mTvCompany.setText(accountInfo.getCert().getCom());
                    mTvJob.setText(accountInfo.getCert().getJob());
                    mTvWork.setText(accountInfo.getCert().getCharge());

                } else if (accountInfo.getCert().getState() == -1) {//认证失败
                    mLyCertInfo.setVisibility(View.GONE);
                    mLyCertWait.setVisibility(View.GONE);
                    mLyCertFail.setVisibility(View.VISIBLE);
                } else {
                    mLyCertInfo.setVisibility(View.GONE);
                    mLyCertWait.setVisibility(View.VISIBLE);
                    mLyCertFail.setVisibility(View.GONE);
                }
            } else {
                // A code other than 1000 leaves the panels as the layout set them and shows the
                // server's message.
                DialogUtils.showCustomDialog(CertificationInfoActivity.this,
                        object.getString("message"));
            }

        } catch (Exception e) {
            // If a field such as cert is missing, the exception stops the panel update partway and
            // is only printed.
            e.printStackTrace();
        }

    }
}
