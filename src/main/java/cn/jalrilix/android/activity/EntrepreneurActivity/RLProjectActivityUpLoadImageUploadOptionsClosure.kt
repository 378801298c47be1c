/*
 * Upload progress callback for the Qiniu SDK that takes each progress update and ignores it.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity

import com.qiniu.android.storage.UpProgressHandler

internal object RLProjectActivityUpLoadImageUploadOptionsClosure : UpProgressHandler {

    override fun progress(s: String?, v: Double) {

    }
}
