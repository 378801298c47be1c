/*
 * Shows the stored account's username and phone, lets the user pick a new avatar, and opens the
 * password editor. Tapping the avatar starts SelectPhotoActivity for a result. onActivityResult
 * shows the chosen file at once and passes its path to upLoadImage, which sends it through the
 * Qiniu UploadManager with the token from the stored account. The upload's progress and completion
 * are only logged.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.util.LogUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.widget.CircleImageView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

public class EditAccountInfoActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView mAccountImageView;
    private TextView mAccountTextView, mPhoneTextView, mPwdTextView, mSexTextView, mSignTextView;
    /**
     * Request code for the avatar pick; onActivityResult acts only when both this code and
     * RESULT_OK come back.
     */
    private final int CODE_ACCOUNT_ICON = 1;
    private UploadManager uploadManager;

    @Override
    public void initView() {
        setView(R.layout.activity_edit_accountinfo);
        registerOnBack();
        setHeaderTitle("资料修改");
        // Read once here; the username and phone are set from it only at this point.
        AccountInfoBean accountInfoBean = ShareUtils.getAccountInfo(this);
        mAccountImageView = (CircleImageView) findViewById(R.id.imv_account_icon);
        mAccountImageView.setOnClickListener(this);
        mAccountTextView = (TextView) findViewById(R.id.tv_account);
        mAccountTextView.setText(accountInfoBean.getUsername());
        mAccountTextView.setOnClickListener(this);
        mPhoneTextView = (TextView) findViewById(R.id.tv_phone);
        mPhoneTextView.setOnClickListener(this);
        mPhoneTextView.setText(accountInfoBean.getPhone());
        mPwdTextView = (TextView) findViewById(R.id.tv_pwd);
        mPwdTextView.setOnClickListener(this);
        mSexTextView = (TextView) findViewById(R.id.tv_sex);
        mSexTextView.setOnClickListener(this);
        mSignTextView = (TextView) findViewById(R.id.tv_sign);
    }

    @Override
    public void initData() {
        uploadManager = new UploadManager();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imv_account_icon:
                // The picked image path comes back in onActivityResult under the path extra.
                startActivityForResult(new Intent(this, SelectPhotoActivity.class), CODE_ACCOUNT_ICON);
                break;
            case R.id.tv_account:
                break;
            case R.id.tv_pwd:
                startActivity(new Intent(this, EditPwdActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns another result code and leaves the current avatar untouched.
        if (resultCode == RESULT_OK && requestCode == CODE_ACCOUNT_ICON) {
            String imgPath = data.getStringExtra("path");
            // The avatar is replaced on screen before the upload starts, so the new image shows
            // even if the upload later fails; decodeFile returns null for a file it cannot decode.
            mAccountImageView.setImageBitmap(BitmapFactory.decodeFile(imgPath));
            upLoadImage(imgPath);
        }
    }

    private void upLoadImage(String filePath) {
        AccountInfoBean accountInfoBean = ShareUtils.getAccountInfo(this);
        // Creates the manager on demand in case initData has not set it yet.
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        // No extra params, no MIME type and CRC checking off; the only handler given is for
        // progress, and it logs the key and fraction done.
        UploadOptions opt = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                LogUtils.i("msg", "image:" + key + "   percent:" + percent);
            }
        }, null);
        // Uploads with the stored account's token; the completion handler only logs the key,
        // response info and JSON, so neither the screen nor ShareUtils changes with the outcome.
        uploadManager.put(filePath, "", accountInfoBean.getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                LogUtils.i("msg", "image:" + key + "   info:" + info + "   response:" + response);
            }
        }, opt);
    }
}
