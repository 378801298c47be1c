/*
 * Shows and edits the signed-in user's profile. On every resume the fields are filled from the
 * copy cached by ShareUtils, and initData also fetches the profile from the server, caches it and
 * refills the fields. Tapping a text field opens that field's edit screen. Tapping the avatar
 * starts a chain: a photo picker returns a file path, the image is previewed, an upload token is
 * requested, the file goes to Qiniu storage, and the returned key and hash are saved to the
 * profile before the cache and fields are refreshed. Throughout, a response code of 1000 marks
 * success.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import cn.jalrilix.android.App;
import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.UpTokenBean;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.LogUtils;
import cn.jalrilix.android.util.PermissionUtils;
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
import java.util.Set;

import org.json.JSONObject;

public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {


    private CircleImageView imvAccountIcon;
    private TextView tvAlia;
    private TextView tvSex;
    private TextView tvDesc;
    private TextView tvAddress;
    private TextView tvPhone;
    private TextView tvWeichat;
    private TextView tvWork;
    private TextView tvEmail;

    /**
     * Request code for the photo picker; onActivityResult only handles results that carry this
     * code.
     */
    private final int CODE_ACCOUNT_ICON = 0x1;

    /**
     * Qiniu upload client built from the app-wide config in initData; upLoadImage rebuilds it if
     * it is still null.
     */
    private UploadManager uploadManager;

    @Override
    public void initView() {
        setView(R.layout.activity_account_info);
        registerOnBack();
        setHeaderTitle("个人信息");
        imvAccountIcon = (CircleImageView) findViewById(R.id.imv_account_icon);
        imvAccountIcon.setOnClickListener(this);
        tvAlia = (TextView) findViewById(R.id.tv_alia);
        tvAlia.setOnClickListener(this);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvSex.setOnClickListener(this);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAddress.setOnClickListener(this);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvDesc.setOnClickListener(this);
        tvWork = (TextView) findViewById(R.id.tv_work);
        tvWork.setOnClickListener(this);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvPhone.setOnClickListener(this);
        tvWeichat = (TextView) findViewById(R.id.tv_weichat);
        tvWeichat.setOnClickListener(this);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        tvEmail.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Storage permission is requested before the picker is used, because the chosen image is
        // read from a file path.
        PermissionUtils.applyStoragePermissions(this);
        uploadManager = new UploadManager(App.getInstance().config);
        // The server fetch overwrites the cached profile and redraws, so fields first shown from
        // the cache in onResume get corrected once the response arrives.
        query();
    }

    @Override
    public void initListener() {

    }

    /**
     * One listener serves every row; each view id maps to its own screen, and only the avatar
     * expects a result back.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imv_account_icon:
                Intent intent = new Intent(this, SelectPhotoActivity.class);
                // Passes the boolean "flag" extra as true; its meaning is decided by
                // SelectPhotoActivity.
                intent.putExtra("flag", true);
                startActivityForResult(intent, CODE_ACCOUNT_ICON);
                break;
            case R.id.tv_alia:
                Intent intent01 = new Intent(this, EditAliasActivity.class);
                startActivity(intent01);
                break;
            case R.id.tv_sex:
                Intent intent02 = new Intent(this, EditSexActivity.class);
                startActivity(intent02);
                break;
            case R.id.tv_address:
                Intent intent03 = new Intent(this, ChooseCityActivity.class);
                startActivity(intent03);
                break;
            case R.id.tv_desc:
                Intent intent04 = new Intent(this, EditBrifActivity.class);
                startActivity(intent04);
                break;
            case R.id.tv_work:
                Intent intent05 = new Intent(this, EditIndustryActivity.class);
                startActivity(intent05);
                break;
            case R.id.tv_phone:
                Intent intent06 = new Intent(this, EditPhoneActivity.class);
                startActivity(intent06);
                break;
            case R.id.tv_weichat:
                Intent intent07 = new Intent(this, EditWeichatActivity.class);
                startActivity(intent07);
                break;
            case R.id.tv_email:
                Intent intent08 = new Intent(this, EditEmailActivity.class);
                startActivity(intent08);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the cache on each resume, so changes saved by the edit screens started in
        // onClick appear on return without a new network call.
        loadAccountInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled picks and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_ACCOUNT_ICON) {
                String path = data.getStringExtra("path");
                // The picked file is shown at once as a local preview, before the upload has
                // finished or succeeded.
                imvAccountIcon.setImageBitmap(BitmapFactory.decodeFile(path));
                getUploadInfo(path);
            }
        }
    }

    /**
     * Fills every field from the cached AccountInfoBean, plus the industry set and the province
     * and district names kept as separate preference entries.
     */
    private void loadAccountInfo() {
        AccountInfoBean infoBean = ShareUtils.getAccountInfo(this);
        ImageLoaderUtils.displayHeadIcon(infoBean.getAvatar(), imvAccountIcon);
        tvAlia.setText(infoBean.getName());
        // Sex is stored as a number: 1 shows male, 2 shows female, and any other value, including
        // 0, shows unknown.
        if (infoBean.getSex() == 1) {
            tvSex.setText("男");
        } else if (infoBean.getSex() == 2) {
            tvSex.setText("女");
        } else {
            tvSex.setText("未知");
        }
        tvDesc.setText(infoBean.getDesc());
        tvPhone.setText(infoBean.getPhone());
        tvWeichat.setText(infoBean.getWechat());
        tvEmail.setText(infoBean.getEmail() + "");

        Set<String> indstryNames = ShareUtils.getSetString(this, "industry_name_set");
        // With a null or empty industry set the work label is left as it was, not cleared.
        if (indstryNames != null && indstryNames.size() > 0) {
            String indstryName = CommenUtils.setToString(indstryNames, " ");
            tvWork.setText(indstryName);
        }
        String province = ShareUtils.getValue(this, "province_name");
        String district = ShareUtils.getValue(this, "district_name");
        // Joined with one space, so province "Beijing" and district "Haidian" display as "Beijing
        // Haidian".
        tvAddress.setText(province + " " + district);
    }


    /**
     * Posts an empty parameter map to the user-info endpoint. The profile is read from
     * data.profile in the reply.
     */
    private void query() {
        Map<String, String> map = new HashMap<>();
        VolleyRequestUtil.RequestPost(this, UrlUtils.UserInfo(), map, new VolleyListenerInterface(AccountInfoActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 1000) {
                        String data = jsonObject.getJSONObject("data").getString("profile");
                        AccountInfoBean infoBean = GsonUtils.fromJson(data, AccountInfoBean.class);
                        // Caching before calling loadAccountInfo matters, since that method reads
                        // only from the cache.
                        ShareUtils.setAccountInfo(AccountInfoActivity.this, infoBean);
                        loadAccountInfo();
                    } else {
                        String message = jsonObject.getString("message");

                        DialogUtils.showCustomDialog(AccountInfoActivity.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the server for an upload key and token. uptype=3 marks the image as a user avatar and
     * ext=png sets the extension, whatever the picked file's real format.
     */
    private void getUploadInfo(final String path) {
        // uptype 3: user avatar

        VolleyRequestUtil.RequestGet(AccountInfoActivity.this, UrlUtils.UPTOKEN + "?uptype=3&ext=png", new VolleyListenerInterface(AccountInfoActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    UpTokenBean upTokenBean = GsonUtils.fromJson(result, UpTokenBean.class);
                    // Any code other than 1000 silently stops the chain; the preview stays but
                    // nothing is uploaded.
                    if (upTokenBean.getCode() == 1000) {
                        upLoadImage(path, upTokenBean.getData().getKey(), upTokenBean.getData().getUptoken());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * 上传图片
     */
    private void upLoadImage(String filePath, final String key, String token) {

        if (uploadManager == null) {
            uploadManager = new UploadManager(App.getInstance().config);
        }
        //======================设置上传参数
        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                LogUtils.i("msg", "image:" + key + "   percent:" + percent);
            }
        };
        // No extra params or MIME type, CRC check off, a progress handler that only logs, and no
        // cancellation signal.
        UploadOptions uploadOptions = new UploadOptions(null, null, false, upProgressHandler, null);
        //====================开始上传
        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                LogUtils.i("msg", "image:" + key + "   info:" + info.toString() + "   response:" + response);
                try {
                    // If the upload fails, the response may lack "hash" or be null. The exception
                    // is caught, commitPhoto is skipped, and the server avatar is unchanged even
                    // though the preview already shows the new image.
                    String hash = response.getString("hash");
                    commitPhoto(key, hash);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Asynchronous: the method returns at once, and the completion handler above continues the
        // chain.
        uploadManager.put(filePath, key, token, upCompletionHandler, uploadOptions);

    }
    /**
     * Sends the storage key and content hash to the profile-edit endpoint with a PUT, making the
     * uploaded file the user's avatar on the server.
     */
    private void commitPhoto(final String key, String hash) {
        Map<String, String> map = new HashMap<>();
        map.put("avatar", key);
        map.put("avatar_hash", hash);
        VolleyRequestUtil.RequestPut(AccountInfoActivity.this, UrlUtils.EDIT_USER, map, new VolleyListenerInterface(AccountInfoActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = GsonUtils.parseJsons(result, BaseBean.class);
                if (baseBean.getCode() == 1000) {
                    ToastUtils.showOK(AccountInfoActivity.this, "修改头像成功");
                    AccountInfoBean bean = ShareUtils.getAccountInfo(AccountInfoActivity.this);
                    // The cached avatar is set to the storage key itself, which displayHeadIcon
                    // then receives on the next loadAccountInfo.
                    bean.setAvatar(key);
                    ShareUtils.setAccountInfo(AccountInfoActivity.this, bean);
                    loadAccountInfo();
                } else {
                    DialogUtils.showCustomDialog(AccountInfoActivity.this, baseBean.getMessage());
                }
            }
        });
    }
}
