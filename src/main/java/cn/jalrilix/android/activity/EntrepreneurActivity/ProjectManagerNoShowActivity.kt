/*
 * Shows one project fetched from the server by the "open_id" extra and lets the user share or
 * delete it. initView sets the layout, reads the id and starts getRLProjects. The success callback
 * fills the views and only then wires the share and delete buttons, so both do nothing until a
 * response arrives. Deletion goes through quit, which asks for confirmation before getDelete sends
 * the request.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.jalrilix.android.R
import cn.jalrilix.android.activity.BaseActivity
import cn.jalrilix.android.activity.ShareActivity
import cn.jalrilix.android.bean.ProjectMamager
import cn.jalrilix.android.util.GsonUtils
import cn.jalrilix.android.util.ImageLoaderUtils
import cn.jalrilix.android.util.UrlUtils
import cn.jalrilix.android.util.VolleyListenerInterface
import cn.jalrilix.android.util.VolleyRequestUtil
import cn.jalrilix.android.widget.CustomDialog

import com.alibaba.fastjson.JSONObject
import com.android.volley.VolleyError

class ProjectManagerNoShowActivity : BaseActivity() {
    /**
     * Set from the launching intent in initView; a missing extra becomes an empty string, and
     * requests are still sent with that empty id.
     */
    var open_id: String = ""
    override fun initView() {
        setView(R.layout.activity_project_manager_no_show)
        open_id = intent.getStringExtra("open_id") ?: ""
        getRLProjects()
    }

    override fun initListener() {
    }

    override fun initData() {
    }


    /**
     * Issues a GET by appending "open_id=<id>" directly to the base URL constant, so that constant
     * must already end in a query separator.
     */
    fun getRLProjects() {
        var url = UrlUtils.MANAGER_BEFORE_PROJECT + "open_id=" + open_id
        VolleyRequestUtil.RequestGet(this@ProjectManagerNoShowActivity, url, object : VolleyListenerInterface(this@ProjectManagerNoShowActivity, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            override fun onSuccess(result: String?) {
                // Reads data.project from the body as a raw JSON string and hands it to Gson to
                // build the bean.
                val projectMamager = JSONObject.parseObject(result)
                val data = projectMamager.getJSONObject("data")
                val get = data.getString("project")
                val project = GsonUtils.fromJson(get, ProjectMamager::class.java) as ProjectMamager
                // The views are filled in order from the bean. For the completeness label, a
                // completed value of 80 gives the fixed prefix followed by "80%".
                ImageLoaderUtils.displayProjectIcon(project.logo, this@ProjectManagerNoShowActivity.findViewById(R.id.img_add_icon) as ImageView?)
                (this@ProjectManagerNoShowActivity.findViewById(R.id.text_project_name) as TextView).setText(project.name)
                (this@ProjectManagerNoShowActivity.findViewById(R.id.text_project_des) as TextView).setText(project.introduce)
                (this@ProjectManagerNoShowActivity.findViewById(R.id.text_project_tate) as TextView).setText("资料完整度" + project.completed + "%")
                (this@ProjectManagerNoShowActivity.findViewById(R.id.text_look_reason) as TextView).setText(project.denial_reason)
                (this@ProjectManagerNoShowActivity.findViewById(R.id.text_delivey_mum) as TextView).setText("可以向" + project.deliver_bp!!.investor_total + "家投资机构投递BP")
                (this@ProjectManagerNoShowActivity.findViewById(R.id.text_share) as TextView).setOnClickListener(object : View.OnClickListener {
                    // Passes the project's name, introduction and logo, plus a fixed url, to the
                    // share screen, which opens with a left-in, right-out transition.
                    override fun onClick(v: View?) {
                        val intent = Intent(this@ProjectManagerNoShowActivity, ShareActivity::class.java)
                        intent.putExtra("title", project.name)
                        intent.putExtra("content", project.introduce)
                        intent.putExtra("url", "www.baidu.com")
                        intent.putExtra("img", project.logo)
                        this@ProjectManagerNoShowActivity.startActivity(intent)
                        this@ProjectManagerNoShowActivity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)

                    }

                })
                (this@ProjectManagerNoShowActivity.findViewById(R.id.text_delete) as TextView).setOnClickListener(object : View.OnClickListener {
                    // Only opens the confirmation dialog; nothing is deleted until its positive
                    // button is pressed.
                    override fun onClick(v: View?) {
                        this@ProjectManagerNoShowActivity.quit()
                    }
                })
            }

            override fun onMyError(error: VolleyError?) {
                super.onMyError(error)
            }
        })
    }

    /**
     * Sends a DELETE with no body for the same open_id. The success callback is empty, so the
     * screen stays as it is after deletion, and errors go to the base listener's handling.
     */
    fun getDelete() {
        var url = UrlUtils.UGC_DELETE + "open_id=" + open_id
        VolleyRequestUtil.RequestDelete(this@ProjectManagerNoShowActivity, url, null, object : VolleyListenerInterface(this@ProjectManagerNoShowActivity, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            override fun onSuccess(result: String?) {}

            override fun onMyError(error: VolleyError?) {
                super.onMyError(error)
            }
        })
    }

    internal fun quit() {
        var mBuilder = CustomDialog.Builder(this@ProjectManagerNoShowActivity)
        mBuilder.setMessage("和此项目的相关数据均会被删除，\n 确认删除此项目？")
        // Dismisses the dialog right after starting the request, without waiting for its result.
        mBuilder.setPositiveButton("确定", { dialog, which ->
            getDelete()
            dialog.dismiss()
        })
        mBuilder.setNegativeButton("取消", { dialog, which -> dialog.dismiss() })
        mBuilder.create().show()

    }


}
