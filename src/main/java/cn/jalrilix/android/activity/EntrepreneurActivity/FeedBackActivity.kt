/*
 * Lets the user pick a local document, upload it through the Qiniu UploadManager, and then post
 * the stored key as a project update. When a launching or new intent carries "url_past", doResult
 * asks for storage permission and update shows a confirm dialog. getUploadInfo then checks the
 * file size and fetches an upload token, and upLoadImage uploads the file with progress feedback.
 * Response_Key, name and open_id are fields shared between these steps, so the commit button can
 * only submit after an upload has filled Response_Key.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast

import cn.jalrilix.android.App
import cn.jalrilix.android.R
import cn.jalrilix.android.activity.BaseActivity
import cn.jalrilix.android.activity.new_activity.PDFActivity
import cn.jalrilix.android.bean.Bean
import cn.jalrilix.android.bean.BaseBean
import cn.jalrilix.android.bean.UpTokenBean
import cn.jalrilix.android.util.GsonUtils
import cn.jalrilix.android.util.ShareUtils
import cn.jalrilix.android.util.UrlUtils
import cn.jalrilix.android.util.VolleyListenerInterface
import cn.jalrilix.android.util.VolleyRequestUtil
import cn.jalrilix.android.widget.CustomDialog
import cn.jalrilix.android.widget.CustomTiShiDialog

import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions

import kotlinx.android.synthetic.main.activity_feed_back.*

import java.io.File
import java.util.HashMap

class FeedBackActivity : BaseActivity() {


    /**
     * Byte length of the picked file, set in getUploadInfo. It is the progress bar maximum and
     * scales each reported upload fraction.
     */
    private var fileSize: Int = 0
    var isTextFeedBack: Int = 0
    /**
     * Set to 1 once Response_Key is non-blank. Nothing resets it to 0.
     */
    var haveBp: Int = 0
    internal var local: Uri? = null

    private var uploadManager: UploadManager? = null

    private var pdf_url: String = ""
    private var Response_Key = ""
    private var Response_Hash = ""
    private var name: String = ""
    private var pj_id: String = ""
    private var url_past: String = ""
    private var open_id: String = ""

    override fun initView() {
        setView(R.layout.activity_feed_back)
        hideHeaderLine()
        // Stores "bpfrom" = "feedback" in shared values.
        ShareUtils.setValue(this, "bpfrom", "feedback")
    }

    override fun initData() {
        setHeaderTitle("项目更新反馈")
        // Prefers the "open_id" extra, then "pj_id", then an empty string. doResult falls back to
        // this value when "open_id" is absent.
        pj_id = intent.getStringExtra("open_id") ?: intent.getStringExtra("pj_id") ?: ""
        doResult()
    }

    override fun initListener() {
        btn_commit.setOnClickListener {
            // A non-blank Response_Key exists only after upLoadImage has parsed a successful
            // upload response, so this is the gate that requires an upload first.
            if (Response_Key.trim() != "")
                haveBp = 1

            if (haveBp == 1) {
                // Submits the uploaded object key as bp_file together with the original file name
                // captured in getUploadInfo.
                load_base_data(open_id, Response_Key, name)
            } else {
                Toast.makeText(this@FeedBackActivity, "请上传BP", Toast.LENGTH_SHORT).show()
            }
        }

        text_demo.setOnClickListener {
            startActivity(Intent(this@FeedBackActivity, BPExplainActivity::class.java))
        }

        registerOnBack(View.OnClickListener { finish() }, R.drawable.fanhui_1)
    }

    override fun onResume() {
        super.onResume()
        // This global flag is 2 while the screen is in the foreground and is cleared to 0 in
        // onDestroy.
        Bean.is_yellow_bp = 2
    }

    override fun onDestroy() {
        super.onDestroy()
        Bean.is_yellow_bp = 0
    }

    private fun update(open_id: String) {
        val builder: CustomDialog.Builder = CustomDialog.Builder(this)
        builder.setMessage("是否上传BP")
        // Confirming starts the size check and token request for the path doResult stored in
        // url_past. Cancelling only closes the dialog, so no upload happens.
        builder.setPositiveButton("确定", DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()

            getUploadInfo(url_past, open_id)
        })

        builder.setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        })

        val updateDialog: CustomDialog = builder.create()
        updateDialog.show()
    }

    private fun getUploadInfo(localPath: String, open_id: String) {
        val imageUri = Uri.parse(localPath)
        // Only the path part of the URI is used, so the string must parse to a URI whose path is a
        // readable file path.
        val path = imageUri.path
        val file = File(path)
        // Keeps the bare file name. It is shown after the upload and sent later as bp_file_name.
        this@FeedBackActivity.name = file.name
        Log.i("msg", file.length().toString() + "")
        fileSize = file.length().toInt()
        // The limit is 10 * 1024 * 1000 = 10,240,000 bytes. For example, a 12,000,000-byte file
        // shows the size dialog and nothing is uploaded, while a 9,000,000-byte file goes on to
        // request a token.
        if (file.length() > 10 * 1024 * 1000) {
            commit()
        } else {
            // Makes the progress bar count in bytes, matching the scaling in the
            // UpProgressHandler.
            hProgressBarLoading.max = fileSize
            var api: String = UrlUtils.UPTOKEN
            // The file name, including its extension, is appended as the "ext" query parameter.
            api += "?uptype=5&ext=" + file.name;
            var volleyEvent: VolleyListenerInterface =
                object : VolleyListenerInterface(
                    this@FeedBackActivity, VolleyListenerInterface.mListener,
                    VolleyListenerInterface.mErrorListener
                ) {
                    override fun onSuccess(result: String) {
                        try {
                            var baseBean = GsonUtils.fromJson(result, UpTokenBean::class.java)
                            // Only code 1000 continues to the upload. Any other code, or a parse
                            // exception, leaves the screen unchanged with no message.
                            if (baseBean.code == 1000) {
                                upLoadImage(path, baseBean.data.key, baseBean.data.uptoken, open_id)

                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }

            VolleyRequestUtil.RequestGet(this@FeedBackActivity, api, volleyEvent)
        }


    }

    /**
     * Shows a one-button notice when the file is over the size limit.
     */
    private fun commit() {

        val builder: CustomTiShiDialog.Builder = CustomTiShiDialog.Builder(this)
        builder.setMessage("请上传10M以下的PDF文件")
        builder.setPositiveButton(
            "确定",
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })


        val updateDialog: CustomTiShiDialog = builder.create()
        updateDialog.show()
    }

    internal fun upLoadImage(
        localPath: String,
        key: String,
        uptoken: String,
        open_id: String
    ) {

        Log.i("msg", localPath)
        // The manager is created on first use from the App configuration and reused for later
        // uploads.
        if (uploadManager == null) {
            uploadManager = UploadManager(App.getInstance().config)
            Log.i("msg", "uploadManager == null")
        }
        hProgressBarLoading.visibility = View.VISIBLE
        text_progress.visibility = View.VISIBLE
        text_dess.visibility = View.GONE
        val uploadOptions =
            UploadOptions(null, null, false, UpProgressHandler { key, percent ->
                hProgressBarLoading.progress = (fileSize * percent).toInt()
                text_progress.text = (100 * percent).toInt().toString() + " %"

                Log.i("msg", "percent:  " + percent)
            }, null)

        val file = File(localPath)

        Log.i("msg", "file" + file.name)
        // The completion callback receives the server's JSON response. The hash and key are read
        // from it before any UI change, so a missing field or null response falls into the catch
        // branch and shows a failure toast.
        uploadManager!!.put(file, key, uptoken,
            { key, respInfo, response ->
                Log.i("msg", "percent:  " + response)
                try {

                    Response_Hash = response.getString("hash")
                    // This key is the value later submitted and appended to UrlUtils.FILES for
                    // viewing.
                    Response_Key = response.getString("key")

                    hProgressBarLoading.visibility = View.GONE
                    text_progress.visibility = View.GONE
                    imgbp.setImageResource(R.drawable.img_bp_have)
                    text_no_update.text = "" + this@FeedBackActivity.name
                    text_no_update.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                    text_dess.text = "目前仅支持PDF格式且文件小于10M"
                    text_dess.visibility = View.VISIBLE
                    // Both the image and the file-name label open PDFActivity. Each reads
                    // Response_Key when tapped, so they show the latest upload.
                    imgbp.setOnClickListener {
                        var intent =
                            Intent(this@FeedBackActivity, PDFActivity::class.java)
                        intent.putExtra("url", UrlUtils.FILES + Response_Key)
                        startActivity(intent)
                    }
                    text_no_update.setOnClickListener {
                        var intent =
                            Intent(this@FeedBackActivity, PDFActivity::class.java)
                        intent.putExtra("url", UrlUtils.FILES + Response_Key)
                        startActivity(intent)
                    }


                } catch (e: Exception) {
                    e.printStackTrace()
                    hProgressBarLoading.visibility = View.GONE
                    text_progress.visibility = View.GONE
                    text_dess.visibility = View.VISIBLE
                    Toast.makeText(this@FeedBackActivity, "上传失败", Toast.LENGTH_SHORT).show()
                }


            }, uploadOptions)


    }

    /**
     * The pdf_url parameter carries the upload key, not a full URL.
     */
    private fun load_base_data(open_id: String, pdf_url: String, name: String) {
        var params: HashMap<String, String> = HashMap()


        params["bp_file"] = pdf_url
        params["open_id"] = open_id
        // The request always sends category "6".
        params["category"] = "6"
        params["bp_file_name"] = name
        val api: String = UrlUtils.FEEDBACK
        val volleyEvent: VolleyListenerInterface =
            object : VolleyListenerInterface(
                this@FeedBackActivity, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener
            ) {
                override fun onSuccess(result: String) {
                    try {
                        val baseBean =
                            GsonUtils.parseJsons(result, BaseBean::class.java)
                        if (baseBean.code == 1000) {

                            // After a successful submit, the shared value stored under this
                            // open_id is cleared. The success screen is then opened and this
                            // activity finishes.
                            ShareUtils.setValue(this@FeedBackActivity, open_id, "")
                            val intent =
                                Intent(this@FeedBackActivity, LuRuSuccessActivity::class.java)
                            intent.putExtra("title", "项目更新反馈")
                            intent.putExtra("tishi", "提交成功")
                            intent.putExtra("des", "工作人员会根据您提供的信息进行确认")
                            this@FeedBackActivity.startActivity(intent)
                            this@FeedBackActivity.finish()
                        } else {
                            // A non-1000 code shows a failure toast. Response_Key is kept, so the
                            // user can press commit again.
                            Toast.makeText(mContext, "提交失败", Toast.LENGTH_LONG)
                                .show()

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }

        VolleyRequestUtil.RequestPost(
            this@FeedBackActivity,
            api,
            params,
            volleyEvent
        )
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent before doResult makes it read the new "url_past" and
        // "open_id" extras instead of the launch ones.
        setIntent(intent)
        doResult()
    }

    fun doResult() {
        val intent = intent
        url_past = intent.getStringExtra("url_past") ?: ""
        // Falls back to pj_id, which initData resolved from either extra.
        open_id = intent.getStringExtra("open_id") ?: pj_id

        // Without a "url_past" extra, neither a permission request nor an upload happens. The
        // screen then only allows submitting an existing Response_Key.
        if (url_past != "") {
            requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                object : RequestPermissionCallBack {
                    override fun granted() {
                        // url_past is checked again inside the callback because the permission
                        // result arrives later.
                        if (url_past != "")
                            update(open_id)
                    }

                    // A denial shows a toast only. No dialog or upload follows, and url_past stays
                    // set until the next intent.
                    override fun denied() {
                        Toast.makeText(
                            this@FeedBackActivity,
                            "部分权限获取失败，正常功能受到影响",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            )

        }
    }

}
