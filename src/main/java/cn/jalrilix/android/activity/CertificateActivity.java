/*
 * Collects a certification request: name, WeChat and email are prefilled from the stored account
 * info, a two-way role toggle picks the certification type, and text fields plus an optional stage
 * and image complete the form. Picking an image first asks the server for an upload key and token,
 * then uploads the file with the Qiniu UploadManager, and keeps the returned hash and key in
 * fields that commit later sends. commit checks the text fields, builds the POST map and, on code
 * 1000, saves the returned profile locally. Both child screens are started for a result and told
 * apart in onActivityResult by request code.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrilix.android.App;
import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.bean.StageBean;
import cn.jalrilix.android.bean.UpTokenBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.LogUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.DialogUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 填写创投认证类
 */
public class CertificateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * mLyInvestor and mLyInitiator form a toggle through their selected state, and commit reads
     * only that state. mLyProject holds the fields sent only for the investor role.
     */
    private LinearLayout mLyAccountinfo, mLyInvestor, mLyInitiator, mLyProject;
    private EditText mEdtAccountName, mEdtAccountWeichat, mEdtAccountEmail, mEdtBrief,
            mEdtProjectInitiator, mEdtCompany, mEdtPost, mEdtPostDes;
    private TextView mTvProjectNum;
    private Button mBtnCommit;
    private ImageView mImvImage;

    /**
     * Starts as an empty bean so commit can call getStage_id even if no stage was picked. It is
     * replaced by the bean returned from ChooseStageActivity.
     */
    StageBean stageBean = new StageBean();

    /**
     * Request codes that onActivityResult uses to tell the photo picker result from the stage
     * picker result.
     */
    private int CODE_PHOTO = 1, CODE_CHOOSE_STAGE = 2;

    /**
     * Created in initData, and recreated in upLoadImage if it is still null.
     */
    private UploadManager uploadManager;

    @Override
    public void initView() {
        setView(R.layout.activity_certificate);
        registerOnBack();
        setHeaderTitle("创投认证");

        mLyAccountinfo = (LinearLayout) findViewById(R.id.ly_accountinfo);
        mEdtAccountName = (EditText) findViewById(R.id.edt_account_name);
        mEdtAccountWeichat = (EditText) findViewById(R.id.edt_account_weichat);
        mEdtAccountEmail = (EditText) findViewById(R.id.edt_account_email);
        mLyInvestor = (LinearLayout) findViewById(R.id.ly_investor);
        mLyInitiator = (LinearLayout) findViewById(R.id.ly_initiator);
        mLyProject = (LinearLayout) findViewById(R.id.ly_project);
        mEdtBrief = (EditText) findViewById(R.id.edt_brief);
        mTvProjectNum = (TextView) findViewById(R.id.tv_project_num);
        mEdtProjectInitiator = (EditText) findViewById(R.id.edt_project_initiator);
        mEdtCompany = (EditText) findViewById(R.id.edt_company);
        mEdtPost = (EditText) findViewById(R.id.edt_post);
        mEdtPostDes = (EditText) findViewById(R.id.edt_post_des);
        mImvImage = (ImageView) findViewById(R.id.imv_image);

        mBtnCommit = (Button) findViewById(R.id.btn_commit);

        // Investor is the starting role, so commit sends cert_type 1 unless the initiator option
        // is tapped.
        mLyInvestor.setSelected(true);
    }

    @Override
    public void initData() {
        // Built from the config held by the App singleton, which the upload step reuses.
        uploadManager = new UploadManager(App.getInstance().config);

        // Prefills the three account fields from local storage; the user can still edit them
        // before commit.
        AccountInfoBean mAccountInfo = ShareUtils.getAccountInfo(this);
        mEdtAccountName.setText(mAccountInfo.getName());
        mEdtAccountWeichat.setText(mAccountInfo.getWechat());
        mEdtAccountEmail.setText(mAccountInfo.getEmail());

    }

    @Override
    public void initListener() {
        mImvImage.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        mLyInvestor.setOnClickListener(this);
        mLyInitiator.setOnClickListener(this);
        mTvProjectNum.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                commit();
                break;
            case R.id.imv_image:
                Intent i = new Intent(CertificateActivity.this, SelectPhotoActivity.class);
                i.putExtra("flag", true);
                startActivityForResult(i, CODE_PHOTO);
                break;
            // Switching roles only changes the selected state and the visibility of the project
            // section. Fields typed into the hidden section keep their text.
            case R.id.ly_investor://投资人
                mLyInvestor.setSelected(true);
                mLyInitiator.setSelected(false);
                mLyProject.setVisibility(View.VISIBLE);
                break;
            case R.id.ly_initiator://发起人
                mLyInvestor.setSelected(false);
                mLyInitiator.setSelected(true);
                mLyProject.setVisibility(View.GONE);
                break;
            case R.id.tv_project_num://选择阶段
                Intent intent = new Intent(CertificateActivity.this, ChooseStageActivity.class);
                startActivityForResult(intent, CODE_CHOOSE_STAGE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick reaches no branch, so the previous image, upload result and stage stay
        // as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_PHOTO) {
                // The "path" extra is a local file path. The upload starts before the preview is
                // decoded, and the preview appears at once while the upload result arrives later
                // through the callback.
                String acc = data.getStringExtra("path");
                getUploadInfo(acc);
                mImvImage.setImageBitmap(BitmapFactory.decodeFile(acc));
            } else if (requestCode == CODE_CHOOSE_STAGE) {//选择的阶段
                // Replaces the default bean, so the stage_id sent by commit now comes from the
                // chosen stage.
                stageBean = (StageBean) data.getSerializableExtra("stage");
                mTvProjectNum.setText(stageBean.getName());
            }

        }
    }

    /**
     * Fetches a key and upload token for a png file. Only a response with code 1000 goes on to
     * upLoadImage. Other codes and parse errors are printed and nothing else happens, so the
     * Response_Hash and Response_Key fields keep their earlier values.
     */
    private void getUploadInfo(final String localPath) {

        VolleyRequestUtil.RequestGet(this, UrlUtils.UPTOKEN + "?uptype=4&ext=png", new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {

                try {
                    UpTokenBean bean = GsonUtils.fromJson(result, UpTokenBean.class);
                    if (bean.getCode() == 1000) {
                        upLoadImage(localPath, bean.getData().getKey(), bean.getData().getUptoken());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }


    /**
     * Uploads the file at localPath under the key the server assigned, using the token. The
     * completion callback writes the upload result into Response_Hash and Response_Key, which
     * commit reads later.
     */
    private void upLoadImage(final String localPath, final String key, String token) {
        if (uploadManager == null) {
            uploadManager = new UploadManager(App.getInstance().config);
        }

        // The progress handler is empty, so no upload progress is shown.
        final UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {//进度百分比
            @Override
            public void progress(String s, double v) {

            }
        }, null);

        uploadManager.put(localPath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // If response is null or lacks "hash" or "key", the exception lands in the catch
                // below. Both fields are then cleared, and a toast asks the user to choose the
                // image again.
                LogUtils.i("msg", "image:" + key + "   info:" + info.toString()
                        + "   response:" + response);
                try {
                    Response_Hash = response.getString("hash");
                    Response_Key = response.getString("key");
                } catch (Exception e) {
                    e.printStackTrace();
                    Response_Hash = null;
                    Response_Key = null;
                    ToastUtils.show(CertificateActivity.this, "图片上传失败，请重新选择");
                }

            }
        }, uploadOptions);

    }

    /**
     * Results of the latest completed upload. They are null before any upload and after a failed
     * one, and commit sends them as "card" and "hash".
     */
    private String Response_Hash, Response_Key;

    /**
     * Validates the form in two groups, each with its own toast, and stops at the first group that
     * has an empty field. The image is not checked, so card and hash carry whatever the upload
     * fields hold at that moment.
     */
    private void commit() {

        String name = mEdtAccountName.getText().toString().trim();
        String weichat = mEdtAccountWeichat.getText().toString().trim();
        String email = mEdtAccountEmail.getText().toString().trim();
        // 1 means the investor role. For example, if the user tapped the initiator layout,
        // mLyInitiator.isSelected() is true, so 2 is sent and the investor-only fields below are
        // skipped.
        int cert_type = 1;
        if (name.equals("") || weichat.equals("") || email.equals("")) {
            ToastUtils.show(this, "请填写真实姓名、微信号、邮箱");
            return;
        }

        if (mLyInitiator.isSelected()) {
            cert_type = 2;
        }

        String company = mEdtCompany.getText().toString().trim();
        String job = mEdtPost.getText().toString().trim();
        String charge = mEdtPostDes.getText().toString().trim();

        if (company.equals("") || job.equals("") || charge.equals("")) {
            ToastUtils.show(this, "请填写公司名称、职位、职位简介");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("wechat", weichat);
        map.put("email", email);
        map.put("cert_type", String.valueOf(cert_type));
        map.put("com", company);
        map.put("job", job);
        map.put("charge", charge);
        map.put("card", Response_Key);
        map.put("hash", Response_Hash);

        // Only the investor role adds business, investor and the stage id taken from stageBean.
        if (cert_type == 1) {//如果是投资者
            String business = mEdtBrief.getText().toString().trim();
            String investor = mEdtProjectInitiator.getText().toString().trim();
            map.put("business", business);
            map.put("stage_id", String.valueOf(stageBean.getStage_id()));
            map.put("investor", investor);
        }

        // Posts the map to the CERT endpoint. The callback parses the result with fastjson rather
        // than Gson.
        VolleyRequestUtil.RequestPost(this, UrlUtils.CERT, map, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(result);

                    if (object.getIntValue("code") == 1000) {
                        ToastUtils.showOK(CertificateActivity.this, "提交成功");
                        // The new profile sits as a JSON string under data.user.profile. It is
                        // parsed with Gson and replaces the locally stored account info.
                        AccountInfoBean accountInfo = GsonUtils.fromJson(object.getJSONObject("data").getJSONObject("user").getString("profile"), AccountInfoBean.class);
                        ShareUtils.setAccountInfo(CertificateActivity.this, accountInfo);
                    } else {
                        // For any other code, the server's message is shown in a dialog.
                        DialogUtils.showCustomDialog(CertificateActivity.this,object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // finish runs in every case once the callback fires: after success, after the
                    // error dialog, and after a parse exception.
                    finish();
                }

            }

        });
    }


}
