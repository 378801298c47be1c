/*
 * Lets a newly registered user fill in profile details, with each field opening its own editor
 * screen, and handles an avatar change from start to finish. Picking a photo returns a file path
 * in onActivityResult, and the image is shown locally at once. getUploadInfo then fetches an
 * upload key and token, upLoadImage sends the file through the upload SDK, and commitPhoto saves
 * the returned key and hash on the user record. On success the key is written into the
 * AccountInfoBean stored by ShareUtils. loadAccountInfo then redraws the avatar from that stored
 * copy, and onResume does the same each time the screen comes back.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalrilix.android.App;
import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.UpTokenBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.LogUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CircleImageView;
import cn.jalrilix.android.widget.DialogUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FillAccountInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that links the photo picker's result to this screen in onActivityResult; a
     * result with any other request code is ignored there.
     */
    private final int CODE_ACCOUNT_ICON = 1;
    private CircleImageView mImvAccountIcon;
    private TextView mTvAlia; //名字
    private TextView mTvCompany; //公司
    private TextView mTvPost; //岗位
    private TextView mTvEmail; //邮箱
    private TextView mTvAddress; //地点
    private TextView mTvDesc; //简介
    private Button mBtnCommit;

    /**
     * Created in initData and created again in upLoadImage if it is still null, so a put is never
     * made on a null manager.
     */
    private UploadManager uploadManager;

    @Override
    public void initView() {
        setView(R.layout.activity_register_success);
        registerOnBack();
        setHeaderTitle("完善资料");
        registerOnRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, "跳过");

        mImvAccountIcon = (CircleImageView) findViewById(R.id.imv_account_icon);
        mTvAlia = (TextView) findViewById(R.id.tv_alia);
        mTvCompany = (TextView) findViewById(R.id.tv_company);
        mTvPost = (TextView) findViewById(R.id.tv_post);
        mTvEmail = (TextView) findViewById(R.id.tv_email);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);

    }

    @Override
    public void initData() {
        uploadManager = new UploadManager(App.getInstance().config);
    }

    @Override
    public void initListener() {
        this.mImvAccountIcon.setOnClickListener(this);
        this.mTvAlia.setOnClickListener(this);
        this.mTvCompany.setOnClickListener(this);
        this.mTvPost.setOnClickListener(this);
        this.mTvEmail.setOnClickListener(this);
        this.mTvAddress.setOnClickListener(this);
        this.mTvDesc.setOnClickListener(this);
        this.mBtnCommit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_account_icon:
                Intent intent = new Intent(FillAccountInfoActivity.this, SelectPhotoActivity.class);
                intent.putExtra("flag", true);
                // Started for a result so that the chosen file path comes back to onActivityResult
                // under CODE_ACCOUNT_ICON.
                startActivityForResult(intent, CODE_ACCOUNT_ICON);
                break;
            case R.id.tv_alia:
                startActivity(new Intent(FillAccountInfoActivity.this, EditAliasActivity.class));// 跳转到编辑昵称
                break;
            case R.id.tv_address:
                startActivity(new Intent(FillAccountInfoActivity.this, ChooseCityActivity.class));
                break;
            case R.id.tv_desc:
                startActivity(new Intent(FillAccountInfoActivity.this, EditBrifActivity.class));
                break;
            case R.id.btn_commit:
                // The commit button only closes the screen; no profile values are sent from this
                // method.
                finish();
                break;
            case R.id.tv_email://跳转到编辑Email
                startActivity(new Intent(FillAccountInfoActivity.this, EditEmailActivity.class));
                break;
            case R.id.tv_weichat:
                startActivity(new Intent(FillAccountInfoActivity.this, EditWeichatActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the avatar after the user returns from an editor
        // screen or after commitPhoto has updated the stored account.
        loadAccountInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result other than RESULT_OK, so no file is decoded or
        // uploaded.
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_ACCOUNT_ICON) {
                String path=data.getStringExtra("path");
                // The local file is drawn straight away so the new picture appears before the
                // upload ends; loadAccountInfo later replaces it with the stored avatar.
                mImvAccountIcon.setImageBitmap(BitmapFactory.decodeFile(path));
                getUploadInfo(path);
            }
        }
    }

    private void loadAccountInfo() {
        AccountInfoBean accountInfoBean = ShareUtils.getAccountInfo(FillAccountInfoActivity.this);
        // Always draws from the locally stored account, not from the server, so it shows whatever
        // commitPhoto last saved.
        ImageLoaderUtils.displayHeadIcon(accountInfoBean.getAvatar(), mImvAccountIcon);
    }

    private void getUploadInfo(final String path) {
        // The query asks for a png upload with uptype 3, so the URL becomes UPTOKEN +
        // "?uptype=3&ext=png". Only code 1000 goes on to the upload; any other code ends the flow
        // here, and a parse exception is only printed.
        VolleyRequestUtil.RequestGet(FillAccountInfoActivity.this, UrlUtils.UPTOKEN + "?uptype=" + 3 + "&ext=" + "png", new VolleyListenerInterface(FillAccountInfoActivity.this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    UpTokenBean bean = GsonUtils.fromJson(result, UpTokenBean.class);
                    if (bean.getCode() == 1000) {
                        upLoadImage(path, bean.getData().getKey(), bean.getData().getUptoken());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void upLoadImage(String path, final String key, String token) {
        if (uploadManager == null) {
            uploadManager = new UploadManager(App.getInstance().config);
        }
        // Only the progress handler is set, and it logs the key and the fraction sent; the other
        // option slots are left null or false.
        UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                LogUtils.i("msg", "image:" + key + "   percent:" + percent);
            }
        }, null);
        // The key and token passed here come straight from getUploadInfo's response, and the
        // completion handler runs once the transfer ends.
        uploadManager.put(path, key, token, new UpCompletionHandler() {
            @Override
            public void complete(final String key, ResponseInfo info, JSONObject response) {
                LogUtils.i("msg", "image:" + key + "   info:" + info.toString() + "   response:" + response);
                try {
                    // If the response is null or has no hash, the exception is printed and
                    // commitPhoto is not called.
                    String hash = response.getString("hash");
                    commitPhoto(key, hash);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, options);
    }


    private void commitPhoto(final String key, final String hash) {
        // The avatar key and its hash are sent together as form fields in one PUT to EDIT_USER.
        Map<String, String> params = new HashMap<>();
        params.put("avatar", key);
        params.put("avatar_hash", hash);
        VolleyRequestUtil.RequestPut(FillAccountInfoActivity.this, UrlUtils.EDIT_USER, params, new VolleyListenerInterface(FillAccountInfoActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                BaseBean bean = GsonUtils.parseJsons(result, BaseBean.class);
                if (bean.getCode() == 1000) {
                    ToastUtils.showOK(FillAccountInfoActivity.this, "上传头像成功");
                    // The stored account is read again and only its avatar is changed before it is
                    // written back, so its other saved fields stay as they were.
                    AccountInfoBean accountInfoBean = ShareUtils.getAccountInfo(FillAccountInfoActivity.this);
                    accountInfoBean.setAvatar(key);
                    ShareUtils.setAccountInfo(FillAccountInfoActivity.this, accountInfoBean);
                    loadAccountInfo();
                } else {
                    DialogUtils.showCustomDialog(FillAccountInfoActivity.this, bean.getMessage());
                }
            }
        });
    }

}
