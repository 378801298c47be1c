/*
 * Lets the user edit a project's basic profile (name, one-line introduction, industry, city,
 * company name, website and logo) and send it to the server. initData prefills the form from a
 * serialized All_Data extra and snapshots the text shown, and initListener wires the back and save
 * buttons and the picker screens whose results arrive in onActivityResult. A picked logo is
 * uploaded asynchronously in two steps, an upload-token GET and then a Qiniu put, which sets
 * Response_Key; is_uploading blocks saving until the upload ends. Saving validates the fields and
 * sends one PUT, and leaving compares the form with the snapshot and asks for confirmation when
 * something differs.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.App;
import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.ChooseCityActivity;
import cn.jalrilix.android.activity.ChooseIndustryActivity;
import cn.jalrilix.android.activity.SelectPhotoActivityRect;
import cn.jalrilix.android.bean.All_Data;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.Project;
import cn.jalrilix.android.bean.StageBean;
import cn.jalrilix.android.bean.UpTokenBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.LogUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CustomDialog;

import com.android.volley.VolleyError;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Entre_Essential_info
 */

public class Essential_INfoActivity extends BaseActivity {
    private EditText edit_name;
    private EditText edit_des;
    private TextView text_selct_industry;
    private RelativeLayout rel_select_city;
    private TextView text_selct_city;
    private RelativeLayout rel_select_indu;
    private EditText edit_factory;
    private EditText edit_gw;
    private RelativeLayout rel_info;
    private ImageView img_upload;
    private ImageView mImvImage;
    private TextView text_up_miaoshu;
    /**
     * Prefill source, read from the "basedata" extra; null when the screen opens without one,
     * which leaves the form unfilled.
     */
    private All_Data all_data;
    /**
     * Passed unchanged as the open_id parameter of the save request.
     */
    private String open_id;

    private boolean isSave = false;

    /**
     * Ids and names returned by the city and industry pickers. Only city_2_id, idu_1_id and
     * idu_2_id go into the save request; the names only build the labels.
     */
    private String city_2_id = "";
    private String city_2_name = "";
    private String city_1_id = "";
    private String city_1_name = "";
    private String idu_2_id = "";
    private String idu_2_name = "";
    private String idu_1_id = "";
    private String idu_1_name = "";
    /**
     * Request codes that onActivityResult uses to tell which picker returned.
     */
    private int CODE_INDU = 20;
    private int CODE_CITY = 10;
    private int CODE_PHOTO = 1;
    private int CODE_CHOOSE_STAGE = 2;

    private boolean already_back = false;
    StageBean stageBean = new StageBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // 获取NoLuRu的值
        Boolean NoLuRu = ShareUtils.getBoolValue(this, "NoLuRu");
        setView(R.layout.activity_essential__info);
        rel_info = findViewById(R.id.rel_info);
        edit_name = findViewById(R.id.edit_name);
        edit_des = findViewById(R.id.edit_desb);
        edit_factory = findViewById(R.id.edit_factory);
        edit_gw = findViewById(R.id.edit_gw);
        text_selct_city = findViewById(R.id.text_selct_city);
        text_selct_industry = findViewById(R.id.text_hangye);
        img_upload = findViewById(R.id.img_upload);
        mImvImage = findViewById(R.id.mImvImage);
        rel_select_city = findViewById(R.id.rel_select_city_1);
        rel_select_indu = findViewById(R.id.rel_select_indu1);
    }
    /**
     * Text of each field as it stood at the end of initData, the baseline that isChange compares
     * against.
     */
    private String name_pre, des_pre, industry_pre, city_pre, facory_pre, wz_pre;

    @Override
    public void initData() {
        all_data = (All_Data) getIntent().getSerializableExtra("basedata");
        open_id = getIntent().getStringExtra("open_id");
        // With prefill data, the project must have a district, a province and at least one
        // industry and one tag, because element 0 of both lists is read without checks.
        if (all_data != null) {
            Project project = all_data.getProject();
            // Appending an empty string turns the district id into its decimal text.
            city_2_id = project.getDistrict().getDistrict_id() + "";
            idu_1_id = project.getIndustry().get(0).getIndustry_id();
            idu_2_id = project.getTag().get(0).getId();
            setTextWithNoNUll(edit_name, project.getName());
            setTextWithNoNUll(edit_des, project.getIntroduce());
            setTextWithNoNUll(text_selct_industry, project.getIndustry().get(0).getName() + " " + project.getTag().get(0).getName());
            setTextWithNoNUll(text_selct_city, project.getProvice().getName() + " " + project.getDistrict().getName());
            // An existing logo swaps the upload placeholder for the image view that shows it.
            if (project.getLogo() != null) {
                img_upload.setVisibility(View.GONE);
                mImvImage.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayImage(project.getLogo(), mImvImage);
            }

            setTextWithNoNUll(edit_factory, project.getBussiness_name());
            setTextWithNoNUll(edit_gw, project.getCompany_website());
        }

        // Taken after the prefill so that untouched prefilled fields count as unchanged. Without
        // prefill data they hold whatever the views show at start.
        name_pre = edit_name.getText().toString();
        des_pre = edit_des.getText().toString();
        industry_pre = text_selct_industry.getText().toString();
        city_pre = text_selct_city.getText().toString();
        facory_pre = edit_factory.getText().toString();
        wz_pre = edit_gw.getText().toString();
    }

    @Override
    public void initListener() {
        setupUI(rel_info);
        // The toolbar back button goes through the same discard check as the system back key.
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        }, R.drawable.fanhui_1);
        // Validates in a fixed order and stops at the first problem with a single toast. For
        // example, an empty name is reported even when every other field is empty too.
        registerOnRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edit_name.getText().toString();
                String des = edit_des.getText().toString();
                String industry = text_selct_industry.getText().toString();
                String city = text_selct_city.getText().toString();
                String factory = edit_factory.getText().toString();
                String wz = edit_gw.getText().toString();
                if (name.equals("")) {
                    Toast.makeText(Essential_INfoActivity.this, "项目名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (des.equals("")) {
                    Toast.makeText(Essential_INfoActivity.this, "一句话介绍不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Industry and city are checked through their labels, not the stored ids, so a
                // prefilled label counts as selected.
                if (industry.equals("")) {
                    Toast.makeText(Essential_INfoActivity.this, "所在行业不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (city.equals("")) {
                    Toast.makeText(Essential_INfoActivity.this, "所在城市不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Saving waits for the logo upload to end, because Response_Key only holds the new
                // logo key once the upload completes.
                if (is_uploading) {
                    Toast.makeText(Essential_INfoActivity.this, "图片上传中，请稍候", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i("msg", "name:" + name + "  Response_Key-" + Response_Key
                        + " des-" + des + "idu_1_id" + idu_1_id
                        + "  idu_2_id-" + idu_2_id + "  city_2_id-" + city_2_id + "  facory-" + factory
                        + "  wz-" + wz);
                // Response_Key is the key of the newest logo upload that finished, or empty if
                // none has.
                load_base_data(open_id, name, Response_Key, des, idu_1_id, idu_2_id, city_2_id, factory, wz);

            }
        }, "保存", Color.parseColor("#ffb300"));
        // Each picker is started for a result, so its choice comes back to onActivityResult under
        // the matching request code.
        rel_select_indu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Essential_INfoActivity.this, ChooseIndustryActivity.class);//选择行业
                startActivityForResult(intent, CODE_INDU);
            }
        });

        rel_select_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Essential_INfoActivity.this, ChooseCityActivity.class);//选择城市
                startActivityForResult(intent, CODE_CITY);
            }
        });
        // Both logo views open the same photo picker and differ only in the boolean "flag" extra.
        mImvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Essential_INfoActivity.this, SelectPhotoActivityRect.class);//logo
                intent.putExtra("flag", true);
                startActivityForResult(intent, CODE_PHOTO);
            }
        });
        img_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Essential_INfoActivity.this, SelectPhotoActivityRect.class);//logo
                intent.putExtra("flag", false);
                startActivityForResult(intent, CODE_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        already_back = true;
        // Results other than RESULT_OK are ignored. With RESULT_OK, the returned Intent is read
        // without a null check.
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_PHOTO) {
                String path = data.getStringExtra("path");
                img_upload.setVisibility(View.GONE);
                mImvImage.setVisibility(View.VISIBLE);
                // Set before the token request starts, so a save tapped during either upload step
                // is refused.
                is_uploading = true;
                getUploadInfo(path);
                // The preview is decoded from the local file at once, while the upload runs in the
                // background.
                mImvImage.setImageBitmap(BitmapFactory.decodeFile(path));
                // Marks the form as changed for isChange even though no text field differs.
                is_laod_pic = true;
            } else if (requestCode == CODE_CHOOSE_STAGE) {
                stageBean = (StageBean) data.getSerializableExtra("stage");
            }
            if (requestCode == CODE_CITY) {

                // The ids are overwritten with whatever the picker returned. The label changes
                // only when both names are present, so a missing name leaves the old label
                // alongside the new ids.
                city_2_id = data.getStringExtra("city_2_id");//地区
                city_2_name = data.getStringExtra("city_2_name");
                city_1_id = data.getStringExtra("city_1_id");//地区
                city_1_name = data.getStringExtra("city_1_name");
                if (city_2_name != null && city_1_name != null) {
                    text_selct_city.setText(city_1_name + " " + city_2_name);
                }
            }
            if (requestCode == CODE_INDU) {


                // As with the city, the ids are taken even when a name is missing, and the label
                // then keeps its old text.
                idu_2_id = data.getStringExtra("idu_2_id");
                idu_2_name = data.getStringExtra("idu_2_name");
                idu_1_id = data.getStringExtra("idu_1_id");
                idu_1_name = data.getStringExtra("idu_1_name");
                if (idu_1_name != null && idu_2_name != null) {
                    text_selct_industry.setText(idu_1_name + " " + idu_2_name);
                }

            }
        }
    }


    /**
     * Created on the first upload and reused for later ones.
     */
    private UploadManager uploadManager;
    /**
     * Key and hash from the last upload that finished; only the key is sent when saving.
     */
    private String Response_Key = "";
    private String Response_Hash = "";
    /**
     * True from the moment a logo is picked until the token request fails or the upload-complete
     * callback runs.
     */
    private boolean is_uploading = false;

    /**
     * First step of a logo upload: asks the server for an upload key and token, then hands both to
     * upLoadImage.
     */
    private void getUploadInfo(final String filePath) {
        String url = UrlUtils.UPTOKEN + "?uptype=4&ext=png";
        VolleyRequestUtil.RequestGet(this, url, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    UpTokenBean upTokenBean = GsonUtils.fromJson(result, UpTokenBean.class);
                    // Only code 1000 goes on to the upload. Any other code, a parse exception or a
                    // network error clears is_uploading, so saving is allowed again and
                    // Response_Key keeps its old value.
                    if (upTokenBean.getCode() == 1000) {
                        upLoadImage(filePath, upTokenBean.getData().getKey(), upTokenBean.getData().getUptoken());
                    } else {
                        is_uploading = false;
                    }
                } catch (Exception e) {
                    is_uploading = false;
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                is_uploading = false;
                super.onMyError(error);
            }
        });
    }

    /**
     * Second step: puts the local file into Qiniu storage under the server-issued key and token,
     * using an UploadManager built from the app-wide config.
     */
    private void upLoadImage(String filePath, String key, String fileToken) {
        if (uploadManager == null) {
            uploadManager = new UploadManager(App.getInstance().config);
        }
        // The progress handler does nothing with the progress it receives.
        UploadOptions uploadOptions = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    public void progress(String key, double percent) {
                    }
                }, null);
        uploadManager.put(filePath, key, fileToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String image, ResponseInfo info, JSONObject response) {
                        LogUtils.i("msg", "image:" + image + "   info:" + info + "   response:" + response);
                        // Cleared whether or not the upload succeeded, so saving is unblocked
                        // either way.
                        is_uploading = false;
                        // If response is null or lacks these fields, the exception is caught and
                        // Response_Key keeps its previous value. The next save then sends the
                        // older key, or no logo.
                        try {
                            Response_Hash = response.getString("hash");
                            Response_Key = response.getString("key");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, uploadOptions);
    }

    /**
     * 保存基本资料
     */
    private void load_base_data(String open_id, String project_name, String logo_key, String
            project_des, String idu_1_id, String idu_2_id, String city_id, String company_name, String
                                        company_url) {

        Map<String, String> params = new HashMap<>();
        params.put("open_id", open_id);
        params.put("name", project_name);

        // The logo parameter is left out when no key is available, e.g. when no new logo finished
        // uploading. The other fields are always sent, empty company name and website included.
        if (logo_key != null && !logo_key.trim().equals("")) {
            params.put("logo", logo_key);
        }
        params.put("introduce", project_des);
        params.put("industry", idu_1_id);
        params.put("tag_id", idu_2_id);
        params.put("district_id", city_id);
        params.put("bussiness_name", company_name);
        params.put("company_website", company_url);

        // Sent as a PUT to the edit-base-data endpoint.
        VolleyRequestUtil.RequestPut(this, UrlUtils.PUT_EDIT_BASE_DATA, params, new
                VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            BaseBean baseBean = GsonUtils.parseJsons(result, BaseBean.class);
                            // On code 1000 a toast is shown and the screen closes. Any other code
                            // keeps the screen open so the user can retry, and a parse exception
                            // is only printed.
                            if (baseBean.getCode() == 1000) {//保存成功
                                Toast.makeText(mContext, "保存基本资料成功", Toast.LENGTH_SHORT).show();
                                isSave = true;
                                finish();
                            } else {
                                Toast.makeText(mContext, "保存基本资料失败", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Closes directly when isChange reports no edits. Otherwise a dialog asks whether to discard
     * them, and only its confirm button closes the screen.
     */
    private void quit() {
        if (isChange()) {
            finish();
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("确定放弃此次修改吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Essential_INfoActivity.this.finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }
    }

    private boolean is_laod_pic = false;

    /**
     * The system back key gets the same discard check as the toolbar button.
     */
    @Override
    public void onBackPressed() {
        quit();
    }

    /**
     * Returns true only when nothing differs: every field's text equals its baseline and no new
     * logo was picked. The first difference found returns false, so true means unchanged, which is
     * how quit reads it.
     */
    boolean isChange() {
        if (!name_pre.equals(edit_name.getText().toString())) {
            return false;
        }
        if (!des_pre.equals(edit_des.getText().toString())) {
            return false;
        }
        if (!industry_pre.equals(text_selct_industry.getText().toString())) {
            return false;
        }
        if (!city_pre.equals(text_selct_city.getText().toString())) {
            return false;
        }
        if (!facory_pre.equals(edit_factory.getText().toString())) {
            return false;
        }
        if (!wz_pre.equals(edit_gw.getText().toString())) {
            return false;
        }
        // A picked logo counts as a change even if its upload later failed.
        if (is_laod_pic) {
            return false;
        }
        return true;
    }

}
