/*
 * Lets a logged-in user view and upload a business-plan PDF for a project. On start it shows an
 * existing plan from the "basedata" extra, or fetches one from the server, or asks to upload the
 * local file named by the "url_past" extra. An upload runs in this order: getUploadInfo checks the
 * file size and requests an upload token, upLoadImage sends the file to Qiniu cloud storage while
 * driving the progress bar, and load_base_data saves the returned storage key against the project
 * with a PUT request. pdf_url is the state shared by the icon and the file-name view, which open
 * it in the PDF viewer.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.App;
import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.new_activity.PDFActivity;
import cn.jalrilix.android.bean.All_Data;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.StageBean;
import cn.jalrilix.android.bean.UpTokenBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CustomDialog;
import cn.jalrilix.android.widget.CustomTiShiDialog;

import com.android.volley.VolleyError;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FileManagerActivity extends BaseActivity {


    private Button btn_open_file;
    private TextView text_progress;
    private TextView text_geshi;
    private TextView text_no_update;
    private ProgressBar hProgressBarLoading;
    private UploadManager uploadManager;
    /**
     * Byte length of the file being uploaded, cast to int; it is the progress bar's maximum and is
     * scaled by the upload fraction.
     */
    private int fileSize;
    private ImageView imgbp;
    StageBean stageBean = new StageBean();
    /**
     * Filled from Qiniu's completion response; the key is what gets saved to the project.
     */
    private String Response_Key = "";
    private String Response_Hash = "";
    String url;
    String url_past;
    String haveProject;
    String open_id;
    private String bp_name = "";//返回来的bp名字
    private String name = "";
    private boolean isHave = false;
    /**
     * Path appended to UrlUtils.FILES when opening PDFActivity; while empty, the icon and file
     * name do nothing on click.
     */
    private String pdf_url = "";//返回得bp地址
    Uri local;
    /**
     * getBp is called from the permission callback only while this is 0.
     */
    int flag = 0;

    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {
        // Without a login the user is sent to DynamicLoginActivity and this screen closes before
        // any layout is set.
        if (!isLogin_jinjin()) {
            startActivity(new Intent(this, DynamicLoginActivity.class));
            finish();
            return;
        }
        setView(R.layout.activity_file_manager);
        setHeaderTitle("上传BP");
        btn_open_file = findViewById(R.id.btn_open_file);
        text_progress = findViewById(R.id.text_progress);
        text_geshi = findViewById(R.id.text_geshi);
        text_no_update = findViewById(R.id.text_no_update);
        hProgressBarLoading = findViewById(R.id.pb_progress);
        imgbp = findViewById(R.id.img_bp);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if(intent==null){
            btn_open_file.setText("立即上传");
        }
        else{
            // An All_Data passed as "basedata" whose project, follow and bp_file are all non-null
            // means a plan exists: show its name underlined in orange, swap the icon, hide the
            // format hint and relabel the button for re-upload.
            if (getIntent().getSerializableExtra("basedata") != null) {
                All_Data baseBean = (All_Data) getIntent().getSerializableExtra("basedata");
                if (baseBean.getProject() != null&&baseBean.getProject().getFollow() != null &&baseBean.getProject().getFollow().getBp_file() != null) {
                    setTextWithNoNUll(text_no_update, baseBean.getProject().getFollow().getBp_file_name());
                    text_no_update.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    text_no_update.setTextColor(Color.parseColor("#ffb300"));
                    imgbp.setImageResource(R.drawable.bp_have);
                    text_geshi.setVisibility(View.GONE);
                    btn_open_file.setText("重新上传");
                    pdf_url = baseBean.getProject().getFollow().getBp_file();
                }
            } else if(url != null && !url.equals("")) {
                btn_open_file.setText("立即上传");
                String[] permissions = {
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                requestPermissions(FileManagerActivity.this, permissions, new RequestPermissionCallBack() {
                    @Override
                    public void granted() {
                        if (flag == 0) {
                            getBp();
                        }
                    }

                    @Override
                    public void denied() {
                        Toast.makeText(FileManagerActivity.this, "部分权限获取失败，正常功能受到影响", Toast.LENGTH_LONG).show();
                    }
                });
                isHave = true;

            }
        }
        // A non-empty url_past (a local file path) opens the upload confirmation dialog, using the
        // intent's open_id.
        url_past = intent.getStringExtra("url_past"); //本地文件的路径
        open_id = intent.getStringExtra("open_id");
        if (url_past != null && !url_past.equals("")) {
            update(open_id);
        }
    }

    @Override
    public void initListener() {
        // The file name and the icon both open the plan in PDFActivity, at UrlUtils.FILES followed
        // by pdf_url.
        text_no_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pdf_url != null && !pdf_url.equals("")) {
                    Intent intent = new Intent(FileManagerActivity.this, PDFActivity.class);
                    intent.putExtra("url", UrlUtils.FILES + pdf_url);
                    intent.putExtra("project_id", open_id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            }
        });
        imgbp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pdf_url != null && !pdf_url.equals("")) {
                    Intent intent = new Intent(FileManagerActivity.this, PDFActivity.class);
                    intent.putExtra("url", UrlUtils.FILES + pdf_url);
                    intent.putExtra("project_id", open_id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            }
        });
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.fanhui_1);

        // This button does not pick a file itself; it opens BPExplainActivity.
        btn_open_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FileManagerActivity.this, BPExplainActivity.class);
                startActivity(intent);

            }
        });
    }


    /**
     * Turns the uri string into a file path, records the file name and size, and rejects files
     * over the limit with a dialog. Otherwise it asks the token endpoint (uptype=5, ext set to the
     * file name) and, on code 1000, passes the returned key and upload token to upLoadImage.
     */
    public void getUploadInfo(String u, String open_id) {


        String path = Uri.parse(u).getPath();

        File f = new File(path);

        name = f.getName();

        Log.i("msg", f.length() + "");

        fileSize = (int) f.length();

        // The limit is 10*1024000 = 10,240,000 bytes; a 12,000,000-byte file, for example, only
        // shows the size dialog and is not uploaded.
        if (f.length() > 10*1024000) {

            commit();

        }
        else{
            hProgressBarLoading.setMax(fileSize);
            String url = UrlUtils.UPTOKEN + "?uptype=5&ext="+f.getName();
            VolleyRequestUtil.RequestGet(FileManagerActivity.this, url, new VolleyListenerInterface(FileManagerActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                @Override
                public void onSuccess(String result) {

                    try {
                        UpTokenBean bean = GsonUtils.fromJson(result, UpTokenBean.class);
                        if (bean.getCode() == 1000) {
                            upLoadImage(path, bean.getData().getKey(), bean.getData().getUptoken(), open_id);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            });

        }

    }


    /**
     * Uploads the local file to Qiniu under the server-assigned key and token; the UploadManager
     * is built from the app config on first use and reused for later uploads.
     */
    private void upLoadImage(final String file_local, String key, String token, final String open_id) {


        Log.i("msg", file_local);

        if (uploadManager == null) {
            uploadManager = new UploadManager(App.getInstance().config);
            Log.i("msg", "uploadManager == null");
        }

        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                hProgressBarLoading.setProgress((int) (fileSize * percent));
                text_progress.setText((int) (percent * 100) + " %");
                Log.i("msg", "percent:  " + percent);
            }
        };
        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                Log.i("msg", "percent:  " + response);
                // A null info, a non-OK info or a null body counts as failure and returns before
                // the project record is touched.
                if (info == null || !info.isOK() || response == null) {
                    Toast.makeText(FileManagerActivity.this, "上传失败", Toast.LENGTH_LONG).show();
                    return;
                }
                try {

                    Response_Hash = response.getString("hash");
                    Response_Key = response.getString("key");
                    // The key is saved to the project only after the file is in storage.
                    load_base_data(open_id, Response_Key);
                } catch (Exception o) {
                    o.printStackTrace();
                }

            }
        };

        // No custom params, mime type left null and CRC check off; only the progress handler is
        // supplied.
        Map<String, String> params = null;
        boolean check = false;
        UploadOptions uploadOptions = new UploadOptions(params, null, check, upProgressHandler, null);

        File f = new File(file_local);

        Log.i("msg", "file" + f.getName());

        uploadManager.put(f, key, token, upCompletionHandler, uploadOptions);


    }

    /**
     * Shows a one-button dialog telling the user the PDF must be under 10M.
     */
    private void commit() {
        final CustomTiShiDialog.Builder builder = new CustomTiShiDialog.Builder(FileManagerActivity.this);
        builder.setMessage("请上传10M以下的PDF文件");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Sends a PUT to UPDATE_BP with the project open_id and the storage key as bp_file. On code
     * 1000 it makes the key the new pdf_url, sets RESULT_OK for the caller, hides the progress
     * views and shows the uploaded file name.
     */
    private void load_base_data(String open_id, final String file) {

        Map<String, String> params = new HashMap<>();

        params.put("open_id", open_id);
        params.put("bp_file", file);

        VolleyRequestUtil.RequestPut(FileManagerActivity.this, UrlUtils.UPDATE_BP, params, new VolleyListenerInterface(FileManagerActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseBean bean = GsonUtils.parseJsons(result, BaseBean.class);
                    if (bean.getCode() == 1000) {
                        pdf_url = file;
                        setResult(RESULT_OK);
                        Toast.makeText(mContext, "上传BP成功", Toast.LENGTH_SHORT).show();
                        hProgressBarLoading.setVisibility(View.GONE);
                        text_progress.setVisibility(View.GONE);
                        imgbp.setImageResource(R.drawable.bp_have);
                        text_no_update.setText("" + name);
                        Intent intent1 = new Intent(FileManagerActivity.this, EditProjectActivity.class);
                        intent1.putExtra("newactivity", "new");
                        btn_open_file.setText("重新上传");
                    } else {
                        Toast.makeText(mContext, "上传失败", Toast.LENGTH_LONG).show();
                        btn_open_file.setText("重新上传");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back closes the screen through finish without calling super.
        finish();
    }

    /**
     * Asks for confirmation first; only the positive button starts getUploadInfo, after checking
     * again that url_past is not blank.
     */
    public void update(final String open_id) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(FileManagerActivity.this);
        builder.setMessage("是否上传BP");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (url_past != null && !url_past.trim().equals("")) {
                    getUploadInfo(url_past, open_id);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Fetches the current plan for the project id stored under "open_id" in ShareUtils rather than
     * the intent's open_id. On code 1000 it keeps data.content as pdf_url and data.bp_name as the
     * shown name and switches the screen to its has-plan look; the error and other callbacks are
     * left empty.
     */
    private void getBp() {
        String url = UrlUtils.GETBP + "project_id=" + ShareUtils.getValue(FileManagerActivity.this, "open_id");
        VolleyRequestUtil.RequestGet(FileManagerActivity.this, url, new VolleyListenerInterface(FileManagerActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMyError(VolleyError error) {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    com.alibaba.fastjson.JSONObject o = com.alibaba.fastjson.JSONObject.parseObject(result);
                    if (o.getIntValue("code") == 1000) {
                        pdf_url = o.getJSONObject("data").getString("content");
                        bp_name = o.getJSONObject("data").getString("bp_name");
                        setTextWithNoNUll(text_no_update, bp_name);
                        text_no_update.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        text_no_update.setTextColor(Color.parseColor("#ffb300"));
                        imgbp.setImageResource(R.drawable.bp_have);
                        text_geshi.setVisibility(View.GONE);
                        btn_open_file.setText("重新上传");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onOther(String result) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

        });
    }
}
