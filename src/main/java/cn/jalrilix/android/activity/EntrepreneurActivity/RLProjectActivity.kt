/*
 * Shows a form for claiming a project, collects the claimant's details and an uploaded card image,
 * and posts them to the claim endpoint. On start, getData asks the server for the user's contact
 * record and uses its certification state to pick one of two layouts: prefilled and locked fields,
 * or relabeled fields. Each edit field's TextWatcher copies its text into a matching *_pre field
 * and re-checks isComplete to enable or grey out the next button. Picking a photo opens
 * SelectPhotoActivityRect; the result fetches upload info, and the upload callback stores the
 * returned key as the card value. The next button maps the *_pre fields to request parameters by
 * state, then opens a success screen.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View

import cn.jalrilix.android.App
import cn.jalrilix.android.R
import cn.jalrilix.android.activity.BaseActivity
import cn.jalrilix.android.activity.SelectPhotoActivityRect
import cn.jalrilix.android.bean.BaseBean
import cn.jalrilix.android.bean.User_information
import cn.jalrilix.android.util.GsonUtils
import cn.jalrilix.android.util.UrlUtils
import cn.jalrilix.android.util.VolleyListenerInterface
import cn.jalrilix.android.util.VolleyRequestUtil

import com.android.volley.VolleyError
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_rlproject.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Activity whose state lives in the *_pre strings, state and pj_id. The watchers, the upload
 * callback and the click handler all read or write these fields.
 */
class RLProjectActivity : BaseActivity() {
    /**
     * Request code passed to startActivityForResult for the photo picker; onActivityResult only
     * acts on results tagged with it.
     */
    private val CODE_PHOTO = 1
    private val CODE_CHOOSE_STAGE = 2
    /**
     * Created on the first upload and reused for later uploads from this screen.
     */
    private var uploadManager: UploadManager? = null
    /**
     * Key from the most recent successful upload response; card_pre is taken from it.
     */
    private var Response_Key: String? = null


    /**
     * Latest text of each form field, named after the field it comes from. For uncertified users
     * they hold other data, as the click handler shows. card_pre stays empty until an upload
     * succeeds, which keeps isComplete false.
     */
    private var name_pre = ""
    private var job_pre = ""
    private var phone_pre = ""
    private var wechat_pre = ""
    private var mail_pre = ""
    private var card_pre = ""

    /**
     * Project id read from the launching intent and sent as the open_id parameter of the claim
     * request.
     */
    internal var pj_id = ""

    /**
     * Certification state copied from the server's is_cert. "0" and "1" choose the certified
     * layout and mapping. The default "-1" means the uncertified mapping is used until getData
     * sets it.
     */
    var state = "-1"

    override fun initView() {
        setView(R.layout.activity_rlproject)
        hideHeaderLine()
        setHeaderTitle("认领项目")
    }

    /**
     * getData is asynchronous, so its callback can run after pj_id is read below. The tracking
     * event records that this step was shown; a JSONException while building it is only printed.
     */
    override fun initData() {
        getData()
        try {
            val properties = JSONObject();
            properties.put("step", "认领信息")
            properties.put("action", "显示")
            SensorsDataAPI.sharedInstance().track("createProjectStep", properties);
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        pj_id = intent.getStringExtra("pj_id")
    }

    override fun initListener() {
        // Runs only when isComplete enabled the button, so all six values are non-empty at that
        // point.
        btn_next.setOnClickListener {


            // Certified users keep the plain field-to-parameter mapping because their labels were
            // not changed in getData.
            if (state == "0" || state == "1") {
                load_base_data(
                    pj_id,
                    real_name = name_pre,
                    job = job_pre,
                    phone = phone_pre,
                    wechat = wechat_pre,
                    mail = mail_pre,
                    card = card_pre
                )
            } else {
                // Unverified users see the fields relabeled: edit_phone holds the job, edit_email the phone, edit_post the mail
                load_base_data(
                    pj_id,
                    real_name = name_pre,
                    job = phone_pre,
                    phone = mail_pre,
                    wechat = wechat_pre,
                    mail = job_pre,
                    card = card_pre
                )
            }

        }

        // The five watchers differ only in which *_pre field they write. Each edit re-runs
        // isComplete, so the button reflects the current value of every field, including the card
        // key.
        edit_real_name.addTextChangedListener(object : TextWatcher {
            //文本变化之后
            override fun afterTextChanged(s: Editable?) {
            }

            //当文本变化的前一刻
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            //当文本发生变化的过程
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    if (s.length >= 0) {
                        // Stores the full current text, so clearing the field makes name_pre empty
                        // and disables the button.
                        name_pre = "" + s.toString();
                        if (isComplete()) {
                            btn_next.isEnabled = true
                            btn_next.setBackgroundResource(R.drawable.btn_lgon_yellow)
                        } else {
                            btn_next.isEnabled = false
                            btn_next.setBackgroundResource(R.drawable.btn_lgon_gray)
                        }
                    }
                } else {
                    throw NullPointerException()
                }
            }
        })
        edit_post.addTextChangedListener(object : TextWatcher {
            //文本变化之后
            override fun afterTextChanged(s: Editable?) {
            }

            //当文本变化的前一刻
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            //当文本发生变化的过程
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    if (s.length >= 0) {
                        job_pre = "" + s.toString();
                        if (isComplete()) {
                            btn_next.isEnabled = true
                            btn_next.setBackgroundResource(R.drawable.btn_lgon_yellow)
                        } else {
                            btn_next.isEnabled = false
                            btn_next.setBackgroundResource(R.drawable.btn_lgon_gray)
                        }
                    }
                } else {
                    throw NullPointerException()
                }
            }
        })
        edit_phone.addTextChangedListener(object : TextWatcher {
            //文本变化之后
            override fun afterTextChanged(s: Editable?) {
            }

            //当文本变化的前一刻
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            //当文本发生变化的过程
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    if (s.length >= 0) {
                        phone_pre = "" + s.toString();
                        if (isComplete()) {
                            btn_next.isEnabled = true
                            btn_next.setBackgroundResource(R.drawable.btn_lgon_yellow)
                        } else {
                            btn_next.isEnabled = false
                            btn_next.setBackgroundResource(R.drawable.btn_lgon_gray)
                        }
                    }
                } else {
                    throw NullPointerException()
                }
            }
        })
        edit_wechat.addTextChangedListener(object : TextWatcher {
            //文本变化之后
            override fun afterTextChanged(s: Editable?) {
            }

            //当文本变化的前一刻
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            //当文本发生变化的过程
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    if (s.length >= 0) {
                        wechat_pre = "" + s.toString();
                        if (isComplete()) {
                            btn_next.isEnabled = true
                            btn_next.setBackgroundResource(R.drawable.btn_lgon_yellow)
                        } else {
                            btn_next.isEnabled = false
                            btn_next.setBackgroundResource(R.drawable.btn_lgon_gray)
                        }
                    }
                } else {
                    throw NullPointerException()
                }
            }
        })
        edit_email.addTextChangedListener(object : TextWatcher {
            //文本变化之后
            override fun afterTextChanged(s: Editable?) {
            }

            //当文本变化的前一刻
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            //当文本发生变化的过程
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    if (s.length >= 0) {
                        mail_pre = "" + s.toString();
                        if (isComplete()) {
                            btn_next.isEnabled = true
                            btn_next.setBackgroundResource(R.drawable.btn_lgon_yellow)
                        } else {
                            btn_next.isEnabled = false
                            btn_next.setBackgroundResource(R.drawable.btn_lgon_gray)
                        }
                    }
                } else {
                    throw NullPointerException()
                }
            }
        })

        // Both the placeholder and the preview image open the same picker, so the user can replace
        // an already chosen image. The "flag" extra is passed as true.
        re_upload_in.setOnClickListener {
            val intent = Intent(this, SelectPhotoActivityRect::class.java)
            intent.putExtra("flag", true)
            startActivityForResult(intent, CODE_PHOTO)
        }

        img_load.setOnClickListener {
            val intent = Intent(this, SelectPhotoActivityRect::class.java)
            intent.putExtra("flag", true)
            startActivityForResult(intent, CODE_PHOTO)
        }

        // Custom header back action: logs a "back" tracking event, then closes the screen.
        // onBackPressed does the same for the system back key.
        registerOnBack(
            View.OnClickListener {
                try {
                    val properties = JSONObject();
                    properties.put("step", "认领信息")
                    properties.put("action", "返回")
                    SensorsDataAPI.sharedInstance().track("createProjectStep", properties);
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                finish();
            }, R.drawable.fanhui_1
        );


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results for other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == CODE_PHOTO) {
            if (data == null) {
                return
            }
            // Without a "path" extra nothing changes, and the placeholder stays visible.
            val path = data.getStringExtra("path") ?: return

            // The upload starts before the preview is shown. The preview appears even if the
            // upload later fails, while card_pre stays empty.
            getUploadInfo(path)
            re_upload_in.setVisibility(View.GONE)

            img_load.setVisibility(View.VISIBLE)
            // Decodes the whole file at full size for the preview.
            img_load.setImageBitmap(BitmapFactory.decodeFile(path))

            re_upload.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }
    }

    private fun getUploadInfo(localPath: String) {

        // GET on the upload-token URL with uptype=4 and a png extension. The response goes to a
        // callback object that receives this activity and the local path.
        VolleyRequestUtil.RequestGet(
            this,
            UrlUtils.UPTOKEN + "?uptype=4&ext=png",
            RLProjectActivityGetUploadInfoClosure(
                this,
                localPath,
                this,
                VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener
            )
        )
    }

    /**
     * Uploads the file at localPath under the given key using token. On success it sets card_pre
     * and refreshes the button state.
     */
    fun upLoadImage(localPath: String, key: String, token: String) {
        // Built from the App's shared config the first time, then reused.
        if (uploadManager == null) {
            uploadManager = UploadManager(App.getInstance().config)
        }
        // In the Qiniu UploadOptions constructor, the fourth argument is the progress handler. No
        // extra params, mime type or cancellation signal are given, and the CRC check is off.
        val options = UploadOptions(null, null, false, RLProjectActivityUpLoadImageUploadOptionsClosure, null)
        uploadManager!!.put(
            localPath,
            key,
            token,
            object : UpCompletionHandler {
                override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
                    // A failed upload or an empty response leaves card_pre unchanged, so the
                    // button stays disabled if the card was missing.
                    if (info == null || !info.isOK || response == null) {
                        return
                    }
                    try {
                        // Uses the key from the server response, not the key argument. A missing
                        // "key" throws and is only printed, so card_pre stays as before.
                        Response_Key = response.getString("key")
                        card_pre = "" + Response_Key;
                        if (isComplete()) {
                            btn_next.isEnabled = true
                            btn_next.setBackgroundResource(R.drawable.btn_lgon_yellow)
                        } else {
                            btn_next.isEnabled = false
                            btn_next.setBackgroundResource(R.drawable.btn_lgon_gray)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace();
                    }
                }
            },
            options
        )
    }

    /**
     * Loads the user's contact info and adapts the form to the certification state. Any parse
     * error is logged and the form stays in its default layout.
     */
    private fun getData() {
        VolleyRequestUtil.RequestGet(
            this,
            UrlUtils.UGC_CONCACT,
            object : VolleyListenerInterface(
                this,
                VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener
            ) {

                override fun onSuccess(result: String) {
                    try {
                        val json = com.alibaba.fastjson.JSONObject.parseObject(result)
                        // Only a response code of 1000 changes the form; other codes leave it
                        // untouched.
                        if (json.getIntValue("code") == 1000) {
                            val data = json.getJSONObject("data")
                            val user_info = GsonUtils.fromJson(
                                data.getString("user_information"),
                                User_information::class.java
                            )

                            // Sets the state that the next button's mapping depends on.
                            state = user_info.is_cert

                            // Certified users get name, email and phone filled from their record
                            // and locked. The hint banner is hidden.
                            if (state == "0" || state == "1") {

                                edit_phone.setEnabled(false)
                                edit_real_name.setEnabled(false)
                                edit_email.setEnabled(false)

                                setTextWithNoNUll(edit_real_name, user_info.name)
                                setTextWithNoNUll(edit_email, user_info.email)
                                setTextWithNoNUll(edit_phone, user_info.phone)
                                edit_phone.setEnabled(false)

                                rel_tishi.setVisibility(View.GONE);

                                text_top_tishi.setText("您已认证为投资人，请完善其他资料以供审核：")
                            } else {
                                // Uncertified users see the fields relabeled. The phone field now
                                // asks for the job, the email field shows the user's phone and is
                                // locked, and the post field asks for an email.
                                text_top_tishi.setText("请提交你的个人资料以供审核：")
                                text_phone.setText("担任职务")
                                edit_phone.setHint("请输入认领人在项目中的职务")

                                text_email.setText("联系电话")
                                // The locked field is filled from the record, so the user cannot
                                // edit this value.
                                setTextWithNoNUll(edit_email, user_info.phone)
                                edit_email.setEnabled(false)

                                text_post.setText("邮箱")
                                edit_post.setHint("建议填写包含公司后缀的邮箱")
                            }

                        }
                    } catch (e: Exception) {
                        // Logs the message of any exception from the response handling. e.message
                        // may be null and then logs "null".
                        Log.e("msg", e.message.toString())
                        e.printStackTrace()
                    }

                }


                override fun onMyError(error: VolleyError) {
                    super.onMyError(error)
                    Log.e("hhh", error.message.toString())
                }
            }
        )
    }

    /**
     * Sends the claim as a POST form. The project id goes in the open_id parameter, and on a
     * code-1000 reply it opens the success screen and closes this one.
     */
    private fun load_base_data(
        open_id: String,
        real_name: String,
        job: String,
        phone: String,
        wechat: String,
        mail: String,
        card: String
    ) {
        var url = UrlUtils.ADD_PROJECT_CLAIM

        // Parameter names sent to the server. The mail argument is sent as "email".
        val map = HashMap<String, String>()
        map["open_id"] = open_id
        map["real_name"] = real_name
        map["job"] = job
        map["phone"] = phone
        map["wechat"] = wechat
        map["email"] = mail
        map["card"] = card
        VolleyRequestUtil.RequestPost(
            this,
            url,
            map,
            object : VolleyListenerInterface(
                this,
                VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener
            ) {
                override fun onSuccess(result: String) {
                    try {
                        val json = GsonUtils.parseJsons(result, BaseBean::class.java)
                        // Any other code, or a body that fails to parse, leaves the user on this
                        // screen with no message.
                        if (json.code == 1000) {

                            try {
                                val properties = JSONObject();
                                properties.put("step", "认领信息")
                                properties.put("action", "下一步")
                                SensorsDataAPI.sharedInstance().track("createProjectStep", properties);
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            // The success screen gets its title and description as extras.
                            val intent = Intent(
                                this@RLProjectActivity,
                                LuRuSuccessActivity::class.java
                            )
                            intent.putExtra("title", "审核提交成功")
                            intent.putExtra("des", "我们会在3个工作日内完成审核\n审核结果会以短信形式通知你哦～")
                            startActivity(intent)
                            // Finishing removes this form from the back stack, so back from the
                            // success screen does not return to it.
                            finish()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Only logs the error; the user sees no feedback and can press next again.
                override fun onMyError(error: VolleyError) {
                    Log.i("msg", error.message.toString())
                }
            }
        )


    }


    /**
     * True only when all six values are non-empty. Example: five fields filled but no successful
     * upload leaves card_pre "", so this returns false. Whitespace-only text counts as filled.
     */
    fun isComplete(): Boolean {


        if (name_pre.equals("") || name_pre.equals("")) {
            return false
        }
        if (job_pre.equals("")) {
            return false
        }
        if (phone_pre.equals("")) {
            return false
        }
        if (wechat_pre.equals("")) {
            return false
        }
        if (mail_pre.equals("")) {
            return false
        }
        if (card_pre.equals("")) {
            return false
        }

        return true

    }

    /**
     * Logs the same "back" tracking event as the header button, then finishes.
     */
    override fun onBackPressed() {
        try {
            val properties = JSONObject();
            properties.put("step", "认领信息")
            properties.put("action", "返回")
            SensorsDataAPI.sharedInstance().track("createProjectStep", properties);
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        finish()
    }
}
