/*
 * Shows a PDF fetched from the URL passed in the "url" extra, caching it on external storage under
 * the MD5 hex of that URL plus ".pdf", so a repeated URL reuses the same file. After storage
 * permissions are granted, a background thread either finds the cached file or downloads to a
 * ".temp" path, then posts the result to the handler, which stores it in pdf_file. The two buttons
 * read pdf_file. One opens it in MyPDFActivity and the other hands it to an external viewer
 * through a FileProvider URI. Either button starts a fresh load when no finished file is held.
 */
package cn.jalrilix.android.activity.new_activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.BasePermissionActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.MyPDFActivity;
import cn.jalrilix.android.util.LoadUtil;
import cn.jalrilix.android.mvp.util.Md5Util;

import java.io.File;

public class PDFActivity extends BaseActivity {

    /**
     * 文件加载下载成功
     */
    private static final int DOWNLOAD_SUCCESS = 74565;
    /**
     * 文件下载加载失败
     */
    private static final int DOWNLOAD_ERROR = 65536;
    /**
     * Message code posted only by reLoadBP when the cached file already exists; the handler then
     * opens the PDF at once instead of just storing it.
     */
    private static final int RE_DOWNLOAD_SUCCESS = 144470;
    private TextView text_open;
    private File file1;
    ProgressDialog mProgressDialog;
    /**
     * File last delivered by the handler; null until a load succeeds. Every reader treats a path
     * containing ".temp" as not ready and loads again.
     */
    private File pdf_file;
    private TextView text_open_three;
    private String Strname;
    private String project_id;

    @Override
    public void initView() {
        setView(R.layout.activity_pdf);
        // Optional; it is forwarded to MyPDFActivity only when non-null.
        project_id = getIntent().getStringExtra("project_id");
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        text_open = findViewById(R.id.text_open);
        text_open_three = findViewById(R.id.text_open_three);
        Strname = getIntent().getStringExtra("url");
        String md5Hex = Md5Util.getMD5(Strname);
        // The name depends only on the URL, so both loaders and every later visit check this same
        // path.
        file1 = new File(Environment.getExternalStorageDirectory(), md5Hex + ".pdf");

        // Loading starts only once both storage permissions are granted; on denial the activity
        // shows a toast and closes.
        requestPermissions(PDFActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new BasePermissionActivity.RequestPermissionCallBack() {
            @Override
            public void granted() {
                LoadBP();
            }
            @Override
            public void denied() {
                Toast.makeText(PDFActivity.this, "权限获取失败，正常功能受到影响", Toast.LENGTH_LONG).show();
                finish();
            }
        });


    }

    /**
     * 加载网络上的文件
     */
    private void LoadBP() {
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        new Thread() {
            @Override
            public void run() {

                // Cache hit: report the finished file without downloading.
                File targetFile = new File(file1.getAbsolutePath());

                // 文件存在就读取pdf
                if (targetFile.exists()) {
                    Message message = Message.obtain();
                    message.obj = targetFile;
                    message.what = DOWNLOAD_SUCCESS;
                    handler.sendMessage(message);
                    mProgressDialog.dismiss();
                    return;
                }

                // 不存在就下载
                File tempFile = new File(file1.getAbsolutePath() + ".temp");
                // Downloads into a sibling ".temp" path while the dialog is shown. A null result
                // leads to DOWNLOAD_ERROR, which closes the activity.
                File downFile = LoadUtil.downLoad(Strname, tempFile.getAbsolutePath(), mProgressDialog);

                Message message = Message.obtain();
                if (downFile != null) {
                    message.obj = downFile;
                    message.what = DOWNLOAD_SUCCESS;
                } else {
                    message.what = DOWNLOAD_ERROR;
                }

                handler.sendMessage(message);
            }
        }.start();

    }

    /**
     * 加载网络上的文件
     */
    private void reLoadBP() {
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        new Thread() {
            @Override
            public void run() {

                // Unlike LoadBP, a cache hit here posts RE_DOWNLOAD_SUCCESS so the handler opens
                // MyPDFActivity. A fresh download below still posts DOWNLOAD_SUCCESS, which only
                // stores the file, so the user must tap again to open it.
                File targetFile = new File(file1.getAbsolutePath());

                // 文件存在就读取pdf
                if (targetFile.exists()) {
                    Message message = Message.obtain();
                    message.obj = targetFile;
                    message.what = RE_DOWNLOAD_SUCCESS;
                    handler.sendMessage(message);
                    mProgressDialog.dismiss();
                    return;
                }

                // 不存在就下载
                File tempFile = new File(file1.getAbsolutePath() + ".temp");
                File downFile = LoadUtil.downLoad(Strname, tempFile.getAbsolutePath(), mProgressDialog);

                Message message = Message.obtain();
                if (downFile != null) {
                    message.obj = downFile;
                    message.what = DOWNLOAD_SUCCESS;
                } else {
                    message.what = DOWNLOAD_ERROR;
                }

                handler.sendMessage(message);
            }
        }.start();

    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes any progress dialog left from a load that is still running.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Created with the thread that builds the activity, normally the main thread, so the toasts
     * and activity starts below run there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //从网络上加载文件成功
                case DOWNLOAD_SUCCESS:
                    mProgressDialog.dismiss();
                    pdf_file = (File) msg.obj;
                    break;
                case RE_DOWNLOAD_SUCCESS:
                    mProgressDialog.dismiss();
                    pdf_file = (File) msg.obj;
                    // Same readiness check as the buttons; a file that is not ready triggers
                    // another reload instead of opening.
                    if (pdf_file == null || pdf_file.getAbsolutePath().contains(".temp")) {
                        reLoadBP();
                    } else {
                        Intent intent = new Intent(PDFActivity.this, MyPDFActivity.class);
                        intent.putExtra("pdfpath", pdf_file.getAbsolutePath());
                        if (project_id != null) {
                            intent.putExtra("project_id", project_id);
                        }
                        startActivity(intent);
                    }
                    break;
                // Any failed download shows a toast and ends the activity rather than leaving an
                // empty screen.
                case DOWNLOAD_ERROR:
                    Toast.makeText(PDFActivity.this, "文件加载失败", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };


    @Override
    public void initListener() {
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.fanhui_1);
        text_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through reLoadBP, so when the file is already cached this tap opens it
                // immediately via the handler.
                if (pdf_file == null || pdf_file.getAbsolutePath().contains(".temp")) {

                    reLoadBP();
                } else {
                    Intent intent = new Intent(PDFActivity.this, MyPDFActivity.class);
                    intent.putExtra("pdfpath", pdf_file.getAbsolutePath());
                    if (project_id != null) {
                        intent.putExtra("project_id", project_id);
                    }
                    startActivity(intent);
                }
            }
        });
        //这种方式打开
        text_open_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through LoadBP, so even a cache hit only stores pdf_file and a second tap
                // is needed to open it.
                if (pdf_file == null || pdf_file.getAbsolutePath().contains(".temp")) {
                    LoadBP();
                } else {

                    // The authority must match a FileProvider declared for the app, or this call
                    // throws.
                    Uri path = FileProvider.getUriForFile(PDFActivity.this, "cn.jalrilix.android.fileprovider", pdf_file);
                    Intent objIntent = new Intent(Intent.ACTION_VIEW);
                    objIntent.setDataAndType(path, "application/pdf");
                    objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Grants the external viewer read access to the content URI.
                    objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Catches the case where no installed app can handle application/pdf.
                    try {
                        startActivity(objIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(PDFActivity.this, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }
}
