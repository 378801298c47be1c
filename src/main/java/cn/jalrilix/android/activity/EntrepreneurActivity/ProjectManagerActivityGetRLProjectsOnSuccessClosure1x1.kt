/*
 * Opens the UGC_DELIVERED web page for the owner activity's project, e.g. UGC_DELIVERED/42 for
 * open_id "42", with the slide-in transition.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity

import android.content.Intent
import android.view.View

import cn.jalrilix.android.R
import cn.jalrilix.android.mywebview.WebActivity
import cn.jalrilix.android.util.UrlUtils

/**
 * Click listener that reaches the activity through the owner closure's activity field.
 */
class ProjectManagerActivityGetRLProjectsOnSuccessClosure1x1(val owner:ProjectManagerActivityGetRLProjectsClosure):View.OnClickListener {
    override fun onClick(v: View?) {
        val intent= Intent(owner.activity, WebActivity::class.java)
        intent.putExtra("myurl", UrlUtils.UGC_DELIVERED+"/"+owner.activity.open_id)
        owner.activity.startActivity(intent)
        owner.activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
    }
}
