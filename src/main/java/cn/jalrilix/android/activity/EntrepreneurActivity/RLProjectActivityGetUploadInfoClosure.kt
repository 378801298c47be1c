/*
 * Handles the response to an upload-info request by parsing it into an UpTokenBean. When the code
 * is 1000, it hands the local file path, the returned key and the returned upload token to
 * RLProjectActivity.upLoadImage.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity

import android.content.Context

import cn.jalrilix.android.bean.UpTokenBean
import cn.jalrilix.android.util.GsonUtils
import cn.jalrilix.android.util.VolleyListenerInterface

import com.android.volley.Response

class RLProjectActivityGetUploadInfoClosure(private val activity: RLProjectActivity, private val localPath: String, context: Context, listener: Response.Listener<String>?, listener1: Response.ErrorListener?) : VolleyListenerInterface(context, listener, listener1) {

    override fun onSuccess(result: String) {
        try {
            val upToken: UpTokenBean = GsonUtils.fromJson(result, UpTokenBean::class.java)
            // Any other code ends the callback without uploading.
            if (upToken.code == 1000) {
                val key: String = upToken.data.key
                val uptoken: String = upToken.data.uptoken
                activity.upLoadImage(localPath, key, uptoken)
            }
        } catch (e: Exception) {
            // A failure while parsing or reading the fields is only printed, so no upload starts.
            e.printStackTrace()
        }
    }
}
