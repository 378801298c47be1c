/*
 * Opens the exposure flow for the owner activity's project, choosing the screen by the same mode
 * test the activity uses, with the slide-in transition.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity

import android.content.Intent
import android.view.View

import cn.jalrilix.android.R
import cn.jalrilix.android.activity.new_activity.PlatformExposureActivity
import cn.jalrilix.android.mywebview.WebActivity
import cn.jalrilix.android.util.UrlUtils

class ProjectManagerActivityGetRLProjectsOnSuccessClosure1x3(val owner:ProjectManagerActivityGetRLProjectsClosure):View.OnClickListener {
    override fun onClick(v: View?) {
        // Project_type "2" or is_exposure "no" opens the EXPOSURE web page, e.g. EXPOSURE/42, with
        // a header and open_id; a null project_type counts as not "2".
        if(owner.activity.project_type.equals("2")||owner.activity.is_exposure.equals("no")){
            val intent=Intent(owner.activity, WebActivity::class.java)
            intent.putExtra("myurl", UrlUtils.EXPOSURE+"/"+owner.activity.open_id)
            intent.putExtra("noshare","no")
            intent.putExtra("open_id",owner.activity.open_id)
            intent.putExtra("header","申请曝光")
            owner.activity.startActivity(intent)
            owner.activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
        }else{
            // Any other case opens PlatformExposureActivity, passing open_id under both open_id
            // and project_id.
            val intent=Intent(owner.activity,PlatformExposureActivity::class.java)
            intent.putExtra("open_id",owner.activity.open_id)
            intent.putExtra("project_id",owner.activity.open_id)
            owner.activity.startActivity(intent)
            owner.activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
        }

    }
}
