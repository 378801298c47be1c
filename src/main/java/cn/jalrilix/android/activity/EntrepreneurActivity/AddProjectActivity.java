/*
 * Collects a new project's basic details and posts them to the server: name, one-line
 * introduction, industry, city, business name, website and an optional logo image. On success it
 * moves on to AddBpActivity with the returned open_id. Industry, city and image are picked in
 * child activities, and their results arrive in onActivityResult. A picked image is uploaded at
 * once: an upload token is fetched first, then the file is put through the Qiniu UploadManager,
 * which leaves the stored key in Response_Key for the later submission. The is_uploading flag
 * blocks submission from the moment an image is picked until the token request or upload ends.
 * Leaving the screen compares the form with values captured in initView and asks for confirmation
 * when anything differs.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.App;
import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.ChooseCityActivity;
import cn.jalrilix.android.activity.ChooseIndustryActivity;
import cn.jalrilix.android.activity.SelectPhotoActivityRect;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.Bean;
import cn.jalrilix.android.bean.StageBean;
import cn.jalrilix.android.bean.UpTokenBean;
import cn.jalrilix.android.util.GsonUtils;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创业者创建项目界面完善基本信息
 */
public class AddProjectActivity extends BaseActivity {
    /**
     * Static handle to the live screen, set in initView and cleared in onDestroy; it is null
     * whenever no instance is alive.
     */
    public static AddProjectActivity instance;
    private EditText edit_name, edit_des, edit_factory, edit_gw;
    private TextView text_selct_city, text_selct_industry, text_up_miaoshu;
    private ScrollView my_scroll;
    private Button btn_upload;
    private RelativeLayout rel_select_city, rel_select_indu, rel_all;
    private ImageView img_upload, mImvImage;
    private UploadManager uploadManager;
    /**
     * Set as soon as any photo result arrives, so isChange treats the form as edited even if the
     * later upload fails.
     */
    private boolean is_laod_pic = false;
    /**
     * True from picking a photo until the token request or the upload finishes, whether it
     * succeeds or fails; the submit handler refuses to send while it is set.
     */
    private boolean is_uploading = false;
    /**
     * Ids and names filled from the city and industry picker results, and empty until a picker
     * returns OK; city_2_id is sent as district_id, idu_1_id as industry and idu_2_id as tag_id.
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
     * Request codes that onActivityResult uses to tell picker results apart, so each must stay
     * distinct.
     */
    private int CODE_INDU = 20;
    private int CODE_CITY = 10;
    private int CODE_PHOTO = 1;
    private int CODE_CHOOSE_STAGE = 2;
    private boolean already_back = false;
    /**
     * Form text captured at the end of initView, after the name extra is filled in; isChange
     * compares the current fields against these.
     */
    private String name_pre, des_pre, industry_pre, city_pre, facory_pre, wz_pre;
    StageBean stageBean = new StageBean();
    /**
     * Key returned by the completed image upload and sent as the logo parameter; it stays empty if
     * no photo finished uploading, so such a submit sends an empty logo.
     */
    private String Response_Key = "";
    private String Response_Hash = "";

    @Override
    public void initData() {


    }

    @Override
    public void initView() {
        instance = this;
        setView(R.layout.activity_add_project);
        my_scroll = (ScrollView) findViewById(R.id.my_scroll);
        // Status bar and header share the same yellow, and the header's divider line is hidden.
        initSystemBarTint(Color.parseColor("#fcdb00"));
        setHeaderBg(Color.parseColor("#fcdb00"));
        hideHeaderLine();


        // The name may be prefilled by the launching intent; if the extra is absent, setText
        // receives null and TextView shows empty text.
        String name = getIntent().getStringExtra("name");

        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_name.setText(name);
        edit_des = (EditText) findViewById(R.id.edit_des);
        edit_factory = (EditText) findViewById(R.id.edit_factory);
        edit_gw = (EditText) findViewById(R.id.edit_gw);
        text_selct_city = (TextView) findViewById(R.id.text_selct_city);
        text_selct_industry = (TextView) findViewById(R.id.text_hangye);
        img_upload = (ImageView) findViewById(R.id.img_upload);
        mImvImage = (ImageView) findViewById(R.id.imv_author);
        btn_upload = (Button) findViewById(R.id.btn_upload);
        rel_select_city = (RelativeLayout) findViewById(R.id.rel_select_city);
        rel_select_indu = (RelativeLayout) findViewById(R.id.rel_select_indu);
        rel_all = (RelativeLayout) findViewById(R.id.rel_all);
        // Captured after the prefill, so a name passed in by the caller does not count as an edit
        // when leaving.
        name_pre = edit_name.getText().toString();
        des_pre = edit_des.getText().toString();
        industry_pre = text_selct_industry.getText().toString();
        city_pre = text_selct_city.getText().toString();
        facory_pre = edit_factory.getText().toString();
        wz_pre = edit_gw.getText().toString();
        // Analytics event recording that the basic-information step was shown; a JSON error only
        // prints the stack trace.
        try {
            JSONObject pro = new JSONObject();
            pro.put("step", "基本信息");
            pro.put("action", "显示");
            SensorsDataAPI.sharedInstance().track("createProjectStep", pro);//埋点
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A background thread waits 200 ms and then messages the handler, so the scroll reset runs
        // on the UI thread a moment after initView returns rather than during it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                    handler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there; any message scrolls the form back to the top.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            my_scroll.scrollTo(0, 0);

        }

        ;
    };

    @Override
    public void initListener() {
        // Header right button opens PcEditActivity with a slide-in animation, without closing this
        // screen.
        registerOnRight_Pc(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(AddProjectActivity.this, PcEditActivity.class);
                startActivity(it);
                overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);
            }
        }, "电脑上传", R.drawable.pc_up);

        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        }, R.drawable.fanhui_1);

        // Checks run in this order: name, introduction, industry, city, then upload in progress;
        // the first failure shows a toast and stops. Business name and website may be empty.
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edit_name.getText().toString();
                String des = edit_des.getText().toString();
                String hangye = text_selct_industry.getText().toString();
                String city = text_selct_city.getText().toString();
                String facory = edit_factory.getText().toString();
                String gongwei = edit_gw.getText().toString();
                if (name.equals("")) {
                    Toast.makeText(AddProjectActivity.this, "项目名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (des.equals("")) {
                    Toast.makeText(AddProjectActivity.this, "一句话介绍不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (hangye.equals("")) {
                    Toast.makeText(AddProjectActivity.this, "所在行业不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (city.equals("")) {
                    Toast.makeText(AddProjectActivity.this, "所在城市不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (is_uploading) {
                    Toast.makeText(AddProjectActivity.this, "图片上传中，请稍候", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Response_Key goes as the logo and idu_2_id as the tag id; only the second-level
                // city id is sent, so city_1_id is not submitted.
                load_base_data(UrlUtils.POST_BASE_DATA, name, Response_Key, des, idu_1_id, idu_2_id, city_2_id, facory, gongwei);


            }
        });
        // Picker results return through onActivityResult under CODE_INDU, or under CODE_CITY for
        // the city picker below.
        rel_select_indu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(AddProjectActivity.this, ChooseIndustryActivity.class);
                startActivityForResult(it, CODE_INDU);

            }
        });
        rel_select_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(AddProjectActivity.this, ChooseCityActivity.class);
                startActivityForResult(it, CODE_CITY);
            }
        });
        // Both the placeholder and the preview open the same picker, so a chosen image can be
        // replaced by tapping the preview.
        mImvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddProjectActivity.this, SelectPhotoActivityRect.class);
                intent.putExtra("flag", true);
                startActivityForResult(intent, CODE_PHOTO);
            }
        });
        img_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddProjectActivity.this, SelectPhotoActivityRect.class);
                intent.putExtra("flag", true);
                startActivityForResult(intent, CODE_PHOTO);

            }
        });
        // Only name and description are watched; industry and city change through picker results,
        // and showNext runs again in onResume after returning from a picker.
        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showNext();
            }
        });
        edit_des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showNext();
            }
        });


    }


    /**
     * already_back is set for every result, including cancelled ones.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        already_back = true;

        // Only OK results are handled, and data is then read without a null check.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_PHOTO) {
                String path = data.getStringExtra("path");
                // The placeholder is swapped for the preview, and both flags are set before the
                // token request starts, so a submit tap in between is refused.
                img_upload.setVisibility(View.GONE);
                mImvImage.setVisibility(View.VISIBLE);
                is_laod_pic = true;
                is_uploading = true;
                getUploadInfo(path);
                // The preview is decoded straight from the picked file path, independent of
                // whether the upload succeeds.
                mImvImage.setImageBitmap(BitmapFactory.decodeFile(path));


            } else if (requestCode == CODE_CHOOSE_STAGE) {
                stageBean = (StageBean) data.getSerializableExtra("stage");

            }
            // The ids always take the returned values, but the label changes only when both names
            // are non-null; for example, names A and B display as "A B".
            if (requestCode == CODE_CITY) {
                city_2_id = data.getStringExtra("city_2_id");
                city_2_name = data.getStringExtra("city_2_name");
                city_1_id = data.getStringExtra("city_1_id");
                city_1_name = data.getStringExtra("city_1_name");
                if (city_2_name != null && city_1_name != null)
                    text_selct_city.setText(city_1_name + " " + city_2_name);

            }
            if (requestCode == CODE_INDU) {
                idu_2_id = data.getStringExtra("idu_2_id");
                idu_2_name = data.getStringExtra("idu_2_name");
                idu_1_id = data.getStringExtra("idu_1_id");
                idu_1_name = data.getStringExtra("idu_1_name");
                // Same rule as for the city: the label is set only when both industry names came
                // back non-null.
                if (idu_1_name != null && idu_2_name != null) {
                    text_selct_industry.setText(idu_1_name + " " + idu_2_name);
                }

            }

        }
    }

    /**
     * 拿到注册七牛之后拿到的uptoken
     *
     * @param local_path
     */
    private void getUploadInfo(final String local_path) {
        // On code 1000 the server-issued key and token go straight into upLoadImage. Any other
        // code, a parse exception or a network error clears is_uploading and leaves Response_Key
        // unchanged.
        VolleyRequestUtil.RequestGet(this, UrlUtils.UPTOKEN + "?uptype=4" + "&ext=png", new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                try {
                    UpTokenBean upTokenInfo = GsonUtils.fromJson(result,
                            UpTokenBean.class);
                    if (upTokenInfo.getCode() == 1000) {

                        upLoadImage(local_path, upTokenInfo.getData().getKey(), upTokenInfo.getData().getUptoken());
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
     * 上传图片
     */
    private void upLoadImage(String path, String key, String uptoken) {
        // The UploadManager is created lazily on the first upload with the App's config and reused
        // for later photos.
        if (uploadManager == null)
            uploadManager = new UploadManager(App.getInstance().config);
        // Options carry an empty progress callback; the remaining slots are null or false.
        UploadOptions opts = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {

            }
        }, null);

        // The completion callback clears is_uploading before reading the response, so the flag
        // drops even if reading hash or key throws; in that case Response_Key keeps its previous
        // value.
        uploadManager.put(path, key, uptoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                is_uploading = false;
                try {
                    Response_Hash = response.getString("hash");
                    Response_Key = response.getString("key");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, opts);

    }

    /**
     * 提交项目基本信息
     */
    private void load_base_data(String url, String name, String logo, String introduce, String industry,
                                String tag_id, String district_id, String bussiness_name, String company_website) {
        // Sent as form parameters of a POST; empty strings are sent as they are for any field left
        // blank.
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("logo", logo);
        params.put("introduce", introduce);
        params.put("industry", industry);
        params.put("tag_id", tag_id);
        params.put("district_id", district_id);
        params.put("bussiness_name", bussiness_name);
        params.put("company_website", company_website);
        VolleyRequestUtil.RequestPost(this, url, params, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                try {
                    BaseBean bean = GsonUtils.parseJsons(result,
                            BaseBean.class);
                    // On code 1000, the open_id under data is stored in preferences as both
                    // project_id and open_id, and haveProject is set to "1". AddBpActivity is then
                    // opened with it and this screen finishes. Any other code or exception leaves
                    // the user on this screen with nothing shown.
                    if (bean.getCode() == 1000) {
                        JSONObject jobj = new JSONObject(result);
                        JSONObject jObject = jobj.getJSONObject("data");
                        String open_id = jObject.getString("open_id");
                        ShareUtils.setValue(AddProjectActivity.this, "haveProject", "1");
                        ShareUtils.setValue(AddProjectActivity.this, "project_id", open_id);
                        ShareUtils.setValue(AddProjectActivity.this, "open_id", open_id);
                        try {
                            JSONObject pro = new JSONObject();
                            pro.put("step", "基本信息");
                            pro.put("action", "下一步");
                            SensorsDataAPI.sharedInstance().track("createProjectStep", pro);//埋点
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent it = new Intent(AddProjectActivity.this, AddBpActivity.class);
                        it.putExtra("open_id", open_id);
                        startActivity(it);
                        finish();
                        Toast.makeText(mContext, "提交项目信息成功！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                // Network errors are only logged; String.valueOf turns a null message into the
                // text "null" instead of failing.
                Log.i("msg", String.valueOf(error.getMessage()));
            }

        });
    }

    /**
     * 修改项目基本信息
     */
    private void edit_base_data(String url, String name, String logo, String introduce, String industry,
                                String tag_id, String district_id, String bussiness_name, String company_website) {
        // Variant that sends a PUT with the open_id read from preferences added to the same
        // fields; on code 1000 it opens AddBpActivity without finishing this screen.
        Map<String, String> params = new HashMap<String, String>();
        params.put("open_id", ShareUtils.getValue(this, "open_id"));
        params.put("name", name);
        params.put("logo", logo);
        params.put("introduce", introduce);
        params.put("industry", industry);
        params.put("tag_id", tag_id);
        params.put("district_id", district_id);
        params.put("bussiness_name", bussiness_name);
        params.put("company_website", company_website);
        VolleyRequestUtil.RequestPut(this, url, params, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                try {
                    BaseBean bean = GsonUtils.parseJsons(result,
                            BaseBean.class);
                    if (bean.getCode() == 1000) {

                        try {
                            JSONObject pro = new JSONObject();
                            pro.put("step", "基本信息");
                            pro.put("action", "下一步");
                            SensorsDataAPI.sharedInstance().track("createProjectStep", pro);//埋点
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent it = new Intent(AddProjectActivity.this, AddBpActivity.class);
                        startActivity(it);
                        Toast.makeText(mContext, "修改项目信息成功！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onMyError(VolleyError error) {
                Log.i("msg", String.valueOf(error.getMessage()));
            }

        });
    }

    /**
     * When isChange reports nothing edited, the screen closes at once. Otherwise a dialog asks for
     * confirmation; confirming records a return event and closes with a fade, and cancelling only
     * dismisses the dialog.
     */
    private void quit() {
        if (isChange()) {
            finish();
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("确定放弃此次修改吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        JSONObject pro = new JSONObject();
                        pro.put("step", "基本信息");
                        pro.put("action", "返回");
                        SensorsDataAPI.sharedInstance().track("createProjectStep", pro);//埋点
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    finish();
                    overridePendingTransition(R.anim.activity_in_alpha, R.anim.anim_out_none);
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

    /**
     * Routes the system back key through quit, so it gets the same unsaved-edit check as the
     * header back button.
     */
    @Override
    public void onBackPressed() {
        quit();
    }

    /**
     * Returns true only when every field still equals its snapshot and no photo was picked. For
     * example, a name prefilled as X and edited to Xy returns false, and quit then shows the
     * dialog.
     */
    boolean isChange() {
        if (!name_pre.equals(edit_name.getText().toString()))
            return false;
        if (!des_pre.equals(edit_des.getText().toString()))
            return false;
        if (!industry_pre.equals(text_selct_industry.getText().toString()))
            return false;
        if (!city_pre.equals(text_selct_city.getText().toString()))
            return false;
        if (!facory_pre.equals(edit_factory.getText().toString()))
            return false;
        if (!wz_pre.equals(edit_gw.getText().toString()))
            return false;
        if (is_laod_pic)
            return false;
        return true;
    }

    /**
     * Re-evaluates the submit button because picker results may have changed the labels while
     * paused; Bean.is_yellow_bp stays 1 while this screen is alive.
     */
    @Override
    public void onResume() {
        super.onResume();
        showNext();
        Bean.is_yellow_bp = 1;


    }

    /**
     * Text that is blank after trimming counts as empty, so an introduction of only spaces keeps
     * the button gray and disabled.
     */
    void showNext() {
        if (edit_name.getText().toString().trim().equals("") ||
                edit_des.getText().toString().trim().equals("") ||
                (text_selct_industry.getText().toString().trim().equals("")) ||
                (text_selct_city.getText().toString().trim().equals(""))
                ) {
            btn_upload.setEnabled(false);
            btn_upload.setBackgroundResource(R.drawable.btn_lgon_gray);
        } else {
            btn_upload.setEnabled(true);
            btn_upload.setBackgroundResource(R.drawable.btn_lgon_yellow);
        }
    }

    /**
     * Resets Bean.is_yellow_bp to 0, drops the static instance so it does not outlive the
     * activity, and sets Bean.ISFRISTCREATE to true before destruction.
     */
    @Override
    protected void onDestroy() {
        Bean.is_yellow_bp = 0;
        instance = null;
        Bean.ISFRISTCREATE = true;
        super.onDestroy();
    }
}
