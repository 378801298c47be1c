/*
 * Drives the upload-business-plan step of project creation: it takes a file path handed in by
 * intent, uploads the file to Qiniu storage and registers it with the server. initView reads
 * "url_past" and "open_id" and, once read permission is granted, calls getBp and then update.
 * update asks for confirmation and calls getUploadInfo, which checks the size and fetches an
 * upload token. upLoadImage then sends the file, and load_base_data records its storage key on the
 * project. The fields pdf_url, name and fileSize are shared across these asynchronous callbacks,
 * and onResume separately reloads any existing plan through getOnlyBp.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.App;
import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.new_activity.PDFActivity;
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
import cn.jalrilix.android.widget.CustomTiShiDialog;

import com.android.volley.VolleyError;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBpActivity extends BaseActivity {
    /**
     * Set in initView and cleared in onDestroy, so it is non-null only while a created instance of
     * this screen exists.
     */
    public static AddBpActivity instance = null ;
    private Button btn_open_file ;
    /**
     * Byte length of the chosen file, narrowed to int; it is the progress bar maximum and scales
     * upload percentages.
     */
    private int fileSize ;
    private String open_id ;
    private ProgressBar hProgressBarLoading;
    private TextView text_progress ;
    private TextView  text_demo ;
    String url;
    StageBean stageBean = new StageBean();
    private TextView text_no_update ;
    private ImageView imgbp ;
    private Button btn_skip ;
    private TextView text_geshi ;

    /**
     * Sends a user who is not logged in to DynamicLoginActivity and finishes, without setting up
     * any views. Otherwise it builds the screen and, if a file path came with the intent, starts
     * the permission-gated upload flow.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {
        instance = this;
        // Clears the shared flag Bean.ISFRISTCREATE each time this screen is set up.
        Bean.ISFRISTCREATE = false;
        if(!isLogin_jinjin())
        {
            startActivity(new Intent(this , DynamicLoginActivity.class));
            finish();
        }
        else {
            // Read once here; getOnlyBp only queries the server when this equals "1".
            haveProject = ShareUtils.getValue(this ,"haveProject") ;
            setView(R.layout.activity_add_bp);
            // Marks the plan source as "addfrist" while this screen is shown; skip, next and the
            // system back key overwrite it with "filemanager".
            ShareUtils.setValue(this , "bpfrom" , "addfrist");
            initSystemBarTint(Color.parseColor("#fcdb00"));
            hideHeaderLine();
            setHeaderBg(Color.parseColor("#fcdb00"));
            btn_open_file = (Button) findViewById(R.id.btn_open_file);
            btn_skip = (Button) findViewById(R.id.btn_skip);
            text_progress = (TextView) findViewById(R.id.text_progress);
            text_geshi = (TextView) findViewById(R.id.text_geshi);
            text_demo = (TextView) findViewById(R.id.text_demo);
            // Flag value 8 is Android's Paint.UNDERLINE_TEXT_FLAG; setFlags replaces all paint
            // flags, so the link is drawn underlined with no other flags set.
            text_demo.getPaint().setFlags(8);
            text_no_update = (TextView) findViewById(R.id.text_no_Update);
            hProgressBarLoading = (ProgressBar) findViewById(R.id.progressBar_loading);
            imgbp = (ImageView) findViewById(R.id.img_bp) ;
            Intent intent = getIntent();
            url_past = intent.getStringExtra("url_past");
            open_id = intent.getStringExtra("open_id");
            // Stores the incoming id under "open__id" even when the extra is missing, in which
            // case null is written.
            ShareUtils.setValue(this , "open__id" , open_id);
            // A null or empty path means no file was handed in, so no upload is offered.
            if(url_past!=null&&!url_past.equals(""))
            {
                // Reading the file needs storage permission. On grant, getBp starts an
                // asynchronous fetch and update shows the confirmation dialog right away, so the
                // dialog can appear before any existing plan is shown.
                requestPermissions(this , new String[]{Manifest.permission.READ_EXTERNAL_STORAGE} , new RequestPermissionCallBack(){
                    @Override
                    public void granted() {
                        getBp();
                        update(open_id);
                    }

                    @Override
                    public void denied() {
                        Toast.makeText(AddBpActivity.this, "部分权限获取失败，正常功能受到影响", Toast.LENGTH_LONG).show();
                    }
                });
                // Set as soon as the request is made, whatever the user later answers.
                isHave = true ;
            }

        }
    }

    /**
     * Records a Sensors Data "createProjectStep" event with action "显示" (shown) each time the data
     * step runs.
     */
    @Override
    public void initData() {
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("step","上传BP");
            jobj.put("action","显示");


            SensorsDataAPI.sharedInstance().track("createProjectStep", jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initListener() {
        text_demo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddBpActivity.this , BPExplainActivity.class);
                startActivity(intent);
            }
        });

        // Adds a header button labelled "电脑上传" (computer upload) that opens PcEditActivity.
        registerOnRight_Pc(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddBpActivity.this , PcEditActivity.class);
                startActivity(intent);  ;
                overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);;

            }
        } , "电脑上传" , R.drawable.pc_up) ;

        text_no_update.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // pdf_url stays empty until getBp, getOnlyBp or a finished upload fills it, so
                // taps before then do nothing. It holds a relative path that is prefixed with
                // UrlUtils.FILES.
                if(pdf_url != null && !pdf_url.equals(""))
                {
                    Intent intent = new Intent(AddBpActivity.this , PDFActivity.class);
                    intent.putExtra("url" ,UrlUtils.FILES + pdf_url);
                    intent.putExtra("project_id" ,open_id) ;
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            }
        });

        // The plan image opens the same viewer as the file name text, under the same empty-path
        // rule.
        imgbp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pdf_url != null && !pdf_url.equals(""))
                {
                    Intent intent = new Intent(AddBpActivity.this , PDFActivity.class);
                    intent.putExtra("url" ,UrlUtils.FILES + pdf_url);
                    intent.putExtra("project_id" ,open_id) ;
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            }
        });

        // The header back button logs the event and finishes, but unlike onBackPressed it leaves
        // "bpfrom" and "open__id" unchanged.
        registerOnBack(new OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               try {
                                   JSONObject jobj = new JSONObject();
                                   jobj.put("step","上传BP");
                                   jobj.put("action", "返回");
                                   SensorsDataAPI.sharedInstance().track("createProjectStep", jobj);
                               } catch (JSONException e) {
                                   e.printStackTrace();
                               }
                               finish();

                           }
                       }
                , R.drawable.fanhui_1);
        // Skip and next go to AddDemandActivity in the same way and differ only in the tracked
        // action. Both clear "open__id" so the next screen does not pick up this project's id.
        btn_skip.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jobj = new JSONObject();
                    jobj.put("step","上传BP");
                    jobj.put("action","跳过");


                    SensorsDataAPI.sharedInstance().track("createProjectStep", jobj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(AddBpActivity.this , AddDemandActivity.class) ;
                ShareUtils.setValue(AddBpActivity.this  , "bpfrom" , "filemanager");
                ShareUtils.setValue(AddBpActivity.this  , "open__id" , "");
                startActivity(intent);
            }
        });

        btn_open_file.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jobj = new JSONObject();
                    jobj.put("step","上传BP");
                    jobj.put("action","下一步");
                    SensorsDataAPI.sharedInstance().track("createProjectStep", jobj);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(AddBpActivity.this , AddDemandActivity.class);
                ShareUtils.setValue(AddBpActivity.this  , "bpfrom" , "filemanager");
                ShareUtils.setValue(AddBpActivity.this  , "open__id" , "");
                startActivity(intent);
            }
        });
    }


    /**
     * Refuses files larger than 10240000 bytes and otherwise fetches a Qiniu upload token. A file
     * of exactly 10240000 bytes still passes, because the test is strictly greater than.
     */
    private void getUploadInfo(final String filePath, final String open_id) {
        File file = new File(filePath);
        // Kept so load_base_data can show the uploaded file's name after success.
        name = file.getName() ;
        Log.i("msg" , "" + file.length() );
        fileSize = (int) file.length();
        // Files above the size limit are refused with a hint dialog
        if(file.length() > 10240000)
        {
            commit (); 
        }
        else
        {
            hProgressBarLoading.setMax(fileSize);
            // The whole file name, extension included, is sent as the ext parameter.
            String uptokenUrl = UrlUtils.UPTOKEN + "?uptype=5&ext=" + file.getName();
            VolleyRequestUtil.RequestGet(AddBpActivity.this , uptokenUrl , new VolleyListenerInterface(this , VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener)
            {
                @Override
                public void onSuccess(String result) {
                    try {
                        UpTokenBean upTokenBean = GsonUtils.fromJson(result, UpTokenBean.class);
                        // Any code other than 1000 is dropped without a message, and the upload
                        // never starts.
                        if (upTokenBean.getCode() == 1000) {
                            // Uploads url_past rather than filePath; update, the only caller,
                            // passes url_past, so both name the same file.
                            upLoadImage(url_past, upTokenBean.getData().getKey(), upTokenBean.getData().getUptoken() ,open_id);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }

    }


    /**
     * Created on the first upload with the App's shared Qiniu configuration and reused for later
     * uploads from this screen.
     */
    private UploadManager uploadManager ;
    
    private  void upLoadImage(String picPath, String key , final String token , final String open_id) {
        Log.i("msg" , picPath);
        if ( uploadManager == null )
        {
            uploadManager = new UploadManager(App.getInstance().config);
            Log.i("msg" , "uploadManager == null") ;
        }
        // Progress is scaled to bytes to match the bar maximum. For fileSize 2,000,000 and percent
        // 0.25, the bar gets 500,000 and the label reads "25 %".
        UploadOptions options = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    public void progress(String key, double percent) {
                        hProgressBarLoading.setProgress((int) (fileSize * percent));
                        text_progress.setText((int) (percent * 100) + " %");
                        Log.i("msg" , "percent:  " + percent);
                    }
                }, null);
        File file = new File(picPath);
        Log.i("msg" ,"file" + file.getName());
        // On completion jsonData should carry the stored "hash" and "key". If it is null or either
        // field is missing, the exception is only printed and load_base_data is not called.
        uploadManager.put(file, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo respInfo,
                                         JSONObject jsonData) {
                        Log.i("msg" , "percent:  " + jsonData);

                        try {
                            Response_Hash = jsonData.getString("hash");
                            Response_Key = jsonData.getString("key");
                            load_base_data(open_id , Response_Key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, options);
    }

    /**
     * Storage key returned by the last finished upload; it is sent to the server as bp_file.
     */
    private String Response_Key = "" ;
    private String Response_Hash = "" ;
    String haveProject = "" ;
    /**
     * Name of an existing plan as reported by the server in getBp or getOnlyBp.
     */
    private String bp_name = "" ;
    private String name = "" ;
    private boolean isHave = false ;
    /**
     * Server-side relative path of the current plan; empty means none is known yet, and the viewer
     * taps stay inactive.
     */
    private String pdf_url = "";
    private String url_past = "" ;

    /**
     * Shows a single-button notice asking for a PDF under 10M; nothing else happens, and the user
     * can pick another file.
     */
    private void commit (){
        CustomTiShiDialog.Builder builder = new CustomTiShiDialog.Builder(this);
        builder.setMessage("请上传10M以下的PDF文件");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        } });
        builder.create().show();
    }
    /**
     * PUTs the project id and storage key to UrlUtils.UPDATE_BP. Only code 1000 updates pdf_url,
     * hides the progress views, shows the local file name and enables the confirm button; any
     * other code shows "上传失败" (upload failed).
     */
    private void load_base_data(final String openId , final String url) {
        Map<String, String> map = new HashMap<>();
        map.put("open_id", openId);
        map.put("bp_file", url);
        final String strUrl = UrlUtils.UPDATE_BP;
        VolleyRequestUtil.RequestPut(this, strUrl, map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseBean basebean = GsonUtils.parseJsons(result, BaseBean.class);
                    if (basebean.getCode() == 1000) {
                        // From here the viewer taps open the file that was just uploaded.
                        pdf_url = url ;
                        Toast.makeText(mContext, "上传BP成功", Toast.LENGTH_SHORT).show();
                        hProgressBarLoading.setVisibility(View.INVISIBLE);
                        text_progress.setVisibility(View.INVISIBLE);
                        imgbp.setImageResource(R.drawable.bp_have);

                        text_no_update.setText("" + name);
                        Intent intent = new Intent(AddBpActivity.this ,EditProjectActivity.class ) ;
                        intent.putExtra("newactivity" , "new");
                        btn_open_file.setBackgroundResource(R.drawable.btn_qd);
                        btn_open_file.setEnabled(true);


                    } else {
                        Toast.makeText(mContext, "上传失败", Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Replaces the default back handling: it logs the event, resets "bpfrom" to "filemanager",
     * clears "open__id" and finishes.
     */
    @Override
    public void onBackPressed() {

        try {
            JSONObject jobj = new JSONObject();
            jobj.put("step","上传BP");
            jobj.put("action", "返回");
            SensorsDataAPI.sharedInstance().track("createProjectStep", jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        ShareUtils.setValue(this  , "bpfrom" , "filemanager");
        ShareUtils.setValue(this  , "open__id" , "");
        finish();
    }


    /**
     * Confirmation dialog before uploading. The positive button checks url_past again with trim,
     * so a path of only spaces starts nothing; cancel just closes the dialog.
     */
    private void update (final String open_id)
    {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("是否上传BP");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (url_past != null && !url_past.trim().equals(""))
            {
                getUploadInfo(url_past, open_id);
                // The sample link is hidden only once an upload has actually started.
                text_demo.setVisibility(View.GONE);
            }


        } });
        builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

    builder.create().show();
    }
    /**
     * Fetches any plan already attached to the project. The id comes from the stored value
     * "open_id", which is not the "open__id" key this screen writes. On code 1000 it fills the
     * file name, link style and icon; errors and other codes leave the screen unchanged.
     */
    private void getBp() {
        final String url = UrlUtils.GETBP + "project_id=" +ShareUtils.getValue(this , "open_id");
        VolleyRequestUtil.RequestGet(this, url, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
                    if (jsonObject.getIntValue("code") == 1000)
                    {
                        // Throws if "data" is absent; the catch below only prints the exception.
                        pdf_url = jsonObject.getJSONObject("data").getString("content");
                        bp_name = jsonObject.getJSONObject("data").getString("bp_name");
                        setTextWithNoNUll(text_no_update,  bp_name);
                        text_no_update.getPaint().setFlags(8);
                        text_no_update.setTextColor(Color.parseColor("#ffb300"));
                        imgbp.setImageResource(R.drawable.bp_have);
                        text_geshi.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onMyError(VolleyError error) {

            }

            @Override
            public void onOther(String result) {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Same query and display as getBp, but it runs only when haveProject, once trimmed, equals "1"
     * (null or any other value returns at once). It also enables the confirm button, since a plan
     * already exists.
     */
    private  void getOnlyBp() {
        if(!(haveProject != null && haveProject.trim().equals("1")))
        {
            return;
        }
        final String url = UrlUtils.GETBP + "project_id=" +ShareUtils.getValue(this , "open_id");
        VolleyRequestUtil.RequestGet(this, url, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
                    if (jsonObject.getIntValue("code") == 1000)
                    {
                        pdf_url = jsonObject.getJSONObject("data").getString("content");
                        bp_name = jsonObject.getJSONObject("data").getString("bp_name");
                        setTextWithNoNUll(text_no_update,  bp_name);
                        text_no_update.getPaint().setFlags(8);
                        text_no_update.setTextColor(Color.parseColor("#ffb300"));
                        imgbp.setImageResource(R.drawable.bp_have);
                        text_geshi.setVisibility(View.GONE);
                        btn_open_file.setBackgroundResource(R.drawable.btn_qd);
                        btn_open_file.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onMyError(VolleyError error) {

            }

            @Override
            public void onOther(String result) {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * When an existing instance receives a new intent, setIntent makes getIntent return the new
     * extras. The code then repeats initView's file handling, so a newly chosen file triggers the
     * same permission, fetch and confirmation steps.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        url_past = getIntent().getStringExtra("url_past") ;
        open_id = getIntent().getStringExtra("open_id");
        ShareUtils.setValue(this , "open__id" , open_id);
        if(url_past!=null&&!url_past.equals(""))
        {
            requestPermissions(this , new String[]{Manifest.permission.READ_EXTERNAL_STORAGE} , new RequestPermissionCallBack(){
                @Override
                public void granted() {
                    getBp();
                    update(open_id);
                }

                @Override
                public void denied() {
                    Toast.makeText(AddBpActivity.this, "部分权限获取失败，正常功能受到影响", Toast.LENGTH_LONG).show();
                }
            });
            isHave = true ;
        }

    }
    /**
     * Returns true only when the external storage state is exactly MEDIA_MOUNTED; a read-only
     * mount (MEDIA_MOUNTED_READ_ONLY) returns false.
     */
    public static boolean hasSdcard() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Runs on every return to the screen, so a plan added elsewhere, for example through the
     * computer upload page, is shown on return. A denial shows the warning toast each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestPermissions(this , new String[]{Manifest.permission.READ_EXTERNAL_STORAGE} , new RequestPermissionCallBack(){
            @Override
            public void granted() {
                getOnlyBp();

            }

            @Override
            public void denied() {
                Toast.makeText(AddBpActivity.this, "部分权限获取失败，正常功能受到影响", Toast.LENGTH_LONG).show();
            }
        });


    }

    @Override
    protected void onStop() {
        super.onStop();


    }

    /**
     * Clears the static reference so it does not keep pointing at a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        instance = null ;
        super.onDestroy();
    }
}
