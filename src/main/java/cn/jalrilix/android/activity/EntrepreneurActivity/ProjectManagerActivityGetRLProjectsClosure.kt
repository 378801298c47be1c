/*
 * Handles a Volley response for one project and fills the owning ProjectManagerActivity's views
 * from it. The body is parsed with fastjson down to data.project, whose text Gson decodes into a
 * ProjectMamager. Which sections appear depends on activity.project_type and activity.is_exposure:
 * one path shows exposure review state, the other shows investors, articles and exposure counts.
 * Along the way it writes application_report_status and adapter back onto the activity and
 * attaches click closures built with this callback. It ends by handing the parsed project to
 * activity.setOnClick and then calling activity.stopAnim.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jalrilix.android.R
import cn.jalrilix.android.adapter.kotlin_adapter.FunctionMoreAdapter
import cn.jalrilix.android.adapter.kotlin_adapter.ManagerArticleAdapter
import cn.jalrilix.android.adapter.kotlin_adapter.UserImgAdapter
import cn.jalrilix.android.bean.Exposure_Items
import cn.jalrilix.android.bean.ProjectMamager
import cn.jalrilix.android.util.GsonUtils
import cn.jalrilix.android.util.ImageLoaderUtils
import cn.jalrilix.android.util.VolleyListenerInterface

import com.alibaba.fastjson.JSONObject
import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * The activity is kept so the success path can look up its views and write its fields; context and
 * both listeners go straight to VolleyListenerInterface.
 */
class ProjectManagerActivityGetRLProjectsClosure(val activity: ProjectManagerActivity, context: Context, success: Response.Listener<String>?, error: Response.ErrorListener?) : VolleyListenerInterface(context, success, error) {


    override fun onSuccess(result: String?) {
        // The project field is read back as JSON text and decoded by Gson, so the response must
        // contain a data object with a project entry.
        val token: JSONObject = JSONObject.parseObject(result)
        val userInfo: JSONObject = token.getJSONObject("data")
        val project = userInfo.getString("project")
        val BpContent: ProjectMamager = GsonUtils.fromJson(project, ProjectMamager::class.java)

        ImageLoaderUtils.displayProjectIcon(BpContent.logo, activity.findViewById(R.id.img_add_icon) as ImageView)
        (activity.findViewById(R.id.text_project_name) as TextView).text = BpContent.name
        (activity.findViewById(R.id.text_project_des) as TextView).text = BpContent.introduce
        // The double bang throws if the field is absent; any stored value other than "0" changes
        // the report button label.
        activity.application_report_status = BpContent.application_report_status!!
        if (activity.application_report_status != "0") {
            (activity.findViewById(R.id.text_report_to) as TextView).text = "继续申请报道"
        }
        // The vertical layout manager is set before the size check, so recycler_more gets one even
        // when its section ends up hidden.
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        (activity.findViewById(R.id.recycler_more) as RecyclerView).layoutManager = layoutManager
        // more_server must be non-null; an empty list hides rel_more and no adapter is created.
        val more = BpContent.more_server!!
        if (more.size == 0) {
            (activity.findViewById(R.id.rel_more) as RelativeLayout).visibility = View.GONE
        } else {
            (activity.findViewById(R.id.rel_more) as RelativeLayout).visibility = View.VISIBLE
            val functionMoreAdapter = FunctionMoreAdapter(activity, BpContent.more_server!!)
            // Item check events from the adapter are delivered to the activity.
            functionMoreAdapter.setOnCheckListener(activity)
            (activity.findViewById(R.id.recycler_more) as RecyclerView).adapter = functionMoreAdapter
            (activity.findViewById(R.id.recycler_more) as RecyclerView).setHasFixedSize(true)
            (activity.findViewById(R.id.recycler_more) as RecyclerView).isNestedScrollingEnabled = false

        }
        // Either condition picks the exposure-status layout; for example, project_type "1" with
        // is_exposure "yes" takes the else branch instead.
        if (activity.project_type == "2" || activity.is_exposure == "no") {
            (activity.findViewById(R.id.text_no_tuijian) as TextView).visibility = View.VISIBLE
            (activity.findViewById(R.id.text_no_tuijian) as TextView).text = "曝光后根据您的项目为您匹配投资人"
            (activity.findViewById(R.id.text_delete) as TextView).text = "删除此项目"
            (activity.findViewById(R.id.text_delivey_mum) as TextView).text = "可以向" + BpContent.deliver_bp!!.investor_total + "家投资机构投递BP"
            (activity.findViewById(R.id.text_project_tate) as TextView).text = "资料完整度" + BpContent.completed + "%"
            (activity.findViewById(R.id.text_delivey) as TextView).visibility = View.GONE
            (activity.findViewById(R.id.text_collect_total2) as TextView).visibility = View.VISIBLE
            // deliver_total is compared as a string, so "0" hides the delivery record link; any
            // other value shows the count and a click closure built from this callback.
            if (BpContent.deliver_bp!!.deliver_total == "0") {
                (activity.findViewById(R.id.text_delivey) as TextView).visibility = View.GONE
            } else {
                (activity.findViewById(R.id.text_delivey) as TextView).text = "投递记录( " + BpContent.deliver_bp!!.deliver_total + " 条)"
                (activity.findViewById(R.id.text_delivey) as TextView).visibility = View.VISIBLE
                (activity.findViewById(R.id.text_delivey) as TextView).setOnClickListener(ProjectManagerActivityGetRLProjectsOnSuccessClosure1x1(this))
            }
            // exposure_status "-1" shows the denial reason and a reapply label; "0" leaves the
            // layout's own labels; "1" marks the exposure as under review; "2" marks it active and
            // changes the action label; other values change nothing.
            if (BpContent.exposure_status == "-1") {
                (activity.findViewById(R.id.text_collect_total2) as TextView).text = "曝光审核失败，原因：" + BpContent.denial_reason
                (activity.findViewById(R.id.text_exposure_to) as TextView).text = "重新申请曝光"
            } else if (BpContent.exposure_status != "0") {
                if (BpContent.exposure_status == "1") {
                    (activity.findViewById(R.id.text_exposure) as TextView).text = "平台曝光（审核中）"
                } else if (BpContent.exposure_status == "2") {
                    (activity.findViewById(R.id.text_exposure) as TextView).text = "平台曝光"
                    (activity.findViewById(R.id.text_exposure_to) as TextView).text = "查看都谁看了我"
                }
            }
        } else {
            // A null or empty investor list shows the placeholder text and hides recycler_avestor.
            if (BpContent.investor != null && BpContent.investor!!.size > 0) {
                (activity.findViewById(R.id.view_avestor) as View).visibility = View.VISIBLE
                (activity.findViewById(R.id.li_avestor) as LinearLayout).visibility = View.VISIBLE
                // The adapter is stored on the activity, and avatar events from it are routed back
                // to the activity.
                activity.adapter = UserImgAdapter(BpContent.investor!!, activity)
                activity.adapter!!.setOnAvesterListener(activity)
                (activity.findViewById(R.id.recycler_avestor) as RecyclerView).setHasFixedSize(true)
                (activity.findViewById(R.id.recycler_avestor) as RecyclerView).isNestedScrollingEnabled = false
                // Investors scroll horizontally, unlike the vertical lists for more services and
                // articles.
                val layoutManager = LinearLayoutManager(activity)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                (activity.findViewById(R.id.recycler_avestor) as RecyclerView).layoutManager = layoutManager

                (activity.findViewById(R.id.recycler_avestor) as RecyclerView).adapter = activity.adapter

            } else {
                (activity.findViewById(R.id.text_no_tuijian) as TextView).visibility = View.VISIBLE
                (activity.findViewById(R.id.text_no_tuijian) as TextView).text = "暂无推荐投资人"
                (activity.findViewById(R.id.recycler_avestor) as RecyclerView).visibility = View.GONE
            }
            (activity.findViewById(R.id.text_exposure_to) as TextView).text = "查看都谁看了我"
            (activity.findViewById(R.id.text_delivey_mum) as TextView).text = "可以向" + BpContent.deliver_bp!!.investor_total + "家投资机构投递BP"
            // Same delivery-link rule as the other branch, but the click closure is the 1x2
            // variant.
            if (BpContent.deliver_bp!!.deliver_total == "0") {
                (activity.findViewById(R.id.text_delivey) as TextView).visibility = View.GONE
            } else {
                (activity.findViewById(R.id.text_delivey) as TextView).text = "投递记录( " + BpContent.deliver_bp!!.deliver_total + " 条)"
                (activity.findViewById(R.id.text_delivey) as TextView).visibility = View.VISIBLE
                (activity.findViewById(R.id.text_delivey) as TextView).setOnClickListener(ProjectManagerActivityGetRLProjectsOnSuccessClosure1x2(this))
            }
            // A total of "0" leaves the article section as laid out; any other value hides the
            // separator and placeholder, and items must then be non-null.
            if (BpContent.articles!!.total != "0") {
                (activity.findViewById(R.id.view_line2) as View).visibility = View.GONE
                (activity.findViewById(R.id.text_report_text) as TextView).visibility = View.GONE
                val datas = BpContent.articles!!.items
                val layoutManager = LinearLayoutManager(activity)
                layoutManager.orientation = LinearLayoutManager.VERTICAL
                val adapter = ManagerArticleAdapter(datas!!, activity)
                (activity.findViewById(R.id.recycler_article) as RecyclerView).layoutManager = layoutManager
                (activity.findViewById(R.id.recycler_article) as RecyclerView).adapter = adapter
                // Article clicks are delivered to the activity.
                adapter.setOnMyClickListener(activity)
                (activity.findViewById(R.id.text_article_num) as TextView).text = "铅笔道报道（" + BpContent.articles!!.total + "篇）"
                (activity.findViewById(R.id.recycler_article) as RecyclerView).setHasFixedSize(true)
                (activity.findViewById(R.id.recycler_article) as RecyclerView).isNestedScrollingEnabled = false
            }
            // exposure and its items must be non-null. The zero text is chosen by the item count,
            // not by the totals; with items present and scan_total 12, collect_total 3, bp_total
            // 1, the line reads 12 views, 3 follows and 1 BP view.
            if ((BpContent.exposure!!.items as List<Exposure_Items>).size == 0) {
                (activity.findViewById(R.id.text_collect_total2) as TextView).visibility = View.VISIBLE
                (activity.findViewById(R.id.text_collect_total2) as TextView).text = "0 次浏览，0 人关注，0 人查看联系方式"
            } else {
                (activity.findViewById(R.id.text_collect_total2) as TextView).text = "" + BpContent.exposure!!.scan_total + "次浏览，" + BpContent.exposure!!.collect_total + "人关注，" + BpContent.exposure!!.bp_total + "人查看BP"
            }

        }


        (activity.findViewById(R.id.text_exposure_to) as TextView).setOnClickListener(ProjectManagerActivityGetRLProjectsOnSuccessClosure1x3(this))
        // Click wiring runs only after every view is filled; an exception earlier in this method
        // skips both this call and stopAnim.
        activity.setOnClick(BpContent)
        activity.stopAnim()
    }

    /**
     * Delegates unchanged to the base error handling.
     */
    override fun onMyError(error: VolleyError?) {
        super.onMyError(error)
    }
}
