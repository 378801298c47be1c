/*
 * Shows one investor's profile, loaded by the uid passed in the Intent. It lists their claimed
 * projects, their investment tendencies and their company, job and certification status, and sets
 * up a bottom action button. The single GET in getDate drives all of the UI. The profile's
 * bottom_button value picks the button's action: "0" sends the current project to this investor
 * through Delivery, and "1" opens a chat session. A "buttonshow" extra of "no" hides the button
 * whatever the server says. The uid and project_id extras are read again both when the chat opens
 * and when Delivery runs.
 */
package cn.jalrilix.android.activity.new_activity

import android.content.Intent
import android.view.View

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager

import cn.jalrilix.android.R
import cn.jalrilix.android.activity.BaseActivity
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity
import cn.jalrilix.android.adapter.new_adapter.SubscribeAdapter
import cn.jalrilix.android.adapter.new_adapter.XiangMuAdapter
import cn.jalrilix.android.bean.Profile1
import cn.jalrilix.android.bean.XiangMu
import cn.jalrilix.android.util.GsonUtils
import cn.jalrilix.android.util.ImageLoaderUtils
import cn.jalrilix.android.util.ShareUtils
import cn.jalrilix.android.util.ToastUtils
import cn.jalrilix.android.util.UrlUtils
import cn.jalrilix.android.util.VolleyListenerInterface
import cn.jalrilix.android.util.VolleyRequestUtil

import com.alibaba.fastjson.JSONObject
import com.android.volley.VolleyError
import com.netease.nim.uikit.api.model.session.SessionCustomization
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity

import kotlinx.android.synthetic.main.activity_investor.*

class InvestorActivity : BaseActivity() {
    override fun initView() {
        setView(R.layout.activity_investor)
    }

    override fun initData() {
        getDate()
    }

    override fun initListener() {
        registerOnBack(View.OnClickListener { finish() }, R.drawable.fanhui_1)
    }

    fun getDate() {

        // Missing extra becomes "", so only the exact value "no" hides the button later.
        var buttonshow = intent.getStringExtra("buttonshow") ?: ""
        VolleyRequestUtil.RequestGet(this, UrlUtils.SIMPLE_PROFILE + "uid=" + intent.getStringExtra("uid"), object : VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            override fun onSuccess(result: String?) {

                // Counts empty sections: the project list and the investment tendencies each add
                // one, and reaching 2 shows the no-data view.
                var claim: Int = 0
                // Made visible before parsing; it is hidden again only if the profile has no
                // tendencies.
                text_inver.visibility = View.VISIBLE
                val After = JSONObject.parseObject(result)


                // Without a data object the handler stops here, so none of the profile views are
                // filled.
                val data = After.getJSONObject("data") ?: return
                val user_data = GsonUtils.fromJson(data.getString("profile"), Profile1::class.java)
                val project_data = GsonUtils.fromJsonList<XiangMu>(data.getString("projectList"), XiangMu::class.java)
                if (project_data.size > 0) {
                    var layout = LinearLayoutManager(this@InvestorActivity)
                    layout.orientation = LinearLayoutManager.VERTICAL
                    recycler_claim.layoutManager = layout
                    // Turns off the list's own nested scrolling and focus, so the surrounding
                    // screen handles scrolling.
                    recycler_claim.setNestedScrollingEnabled(false)
                    recycler_claim.setHasFixedSize(true)
                    recycler_claim.setFocusable(false)

                    var xiangmu_adapter = XiangMuAdapter(this@InvestorActivity, project_data)
                    xiangmu_adapter.setClickCallBack(object : XiangMuAdapter.ItemClickCallBack {
                        override fun onItemClick(idd: String?, name: String?, des: String?, logo: String?) {
                            //跳转到项目详情页面
                            var i1 = Intent(this@InvestorActivity, ProjectDetailActivity::class.java)
                            // The detail URL is the base plus the project id, passed as both "url"
                            // and "myurl"; the id is also passed as "pos" and "myid".
                            val url = UrlUtils.PROJECT_DETAL + idd
                            i1.putExtra("url", url)
                            i1.putExtra("title", name)
                            i1.putExtra("content", des)
                            i1.putExtra("img", "https://images.example/" + logo)
                            i1.putExtra("pos", idd)
                            i1.putExtra("myurl", url)
                            i1.putExtra("myid", idd)
                            i1.putExtra("header", name)
                            i1.putExtra("way", "搜索")


                            startActivity(i1)
                            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)

                        }

                        override fun onItemLongClick(idd: Int, name: String?, des: String?, logo: String?) {

                        }
                    })


                    recycler_claim.adapter = xiangmu_adapter

                    tv_claim.visibility = View.VISIBLE
                } else {
                    //未认领项目为空
                    tv_claim.visibility = View.GONE
                    claim++
                }
                ImageLoaderUtils.displayProjectIcon(user_data.avatar, my_image)
                text_name.text = user_data.name
                setHeaderTitle(user_data.name)
                // Counts how many of company and job are non-null, to decide whether a separator
                // is needed.
                var com_al: Int = 0
                var compony = ""
                var identy = ""
                user_data.com?.let {
                    compony = it
                    com_al++
                }
                user_data.city?.let {
                    text_addr.setText(it)

                }


                user_data.job?.let {
                    identy = it
                    com_al++
                }


                var intro: String = ""
                // Company "A" and job "B" give "A/B". If only the job is set, the result is just
                // "B", with no leading slash.
                if (com_al >= 2) {
                    intro = "${compony}/${identy}"

                } else {
                    intro = "${compony}${identy}"

                }

                // With neither company nor job, intro is empty and the description line is hidden
                // instead of showing blank text.
                if (intro.trim().toString() == "") {
                    text_des.visibility = View.GONE
                } else {
                    text_des.text = intro
                }


                val investor_tend = user_data.investor_tend
                // A non-empty tendency list fills a four-column grid. An empty list adds to claim
                // and hides its heading.
                if (investor_tend!!.size > 0) {
                    var layout = GridLayoutManager(this@InvestorActivity, 4);
                    inver_recycler.layoutManager = layout
                    inver_recycler.setNestedScrollingEnabled(false)
                    inver_recycler.setHasFixedSize(true)
                    inver_recycler.setFocusable(false)
                    inver_recycler.adapter = SubscribeAdapter(this@InvestorActivity, user_data.investor_tend, 2)


                } else {
                    claim++
                    text_inver.visibility = View.GONE

                }

                // Reached only when both the project list and the tendencies were empty.
                if (claim >= 2) {
                    tv_nodata.visibility = View.VISIBLE
                } else {
                    tv_nodata.visibility = View.GONE

                }

                // Any status other than this exact text gets the yellow (certified) styling.
                if (user_data.cert_type_name == "未认证") {

                    user_diamons.setBackgroundResource(R.drawable.diamondsgray)
                    text_identy.setBackgroundResource(R.drawable.rect_gray_user)
                    img_user.setBackgroundResource(R.drawable.cicle_gray_user)
                } else {
                    user_diamons.setBackgroundResource(R.drawable.diamonds)
                    img_user.setBackgroundResource(R.drawable.cicle_yellow_user)
                    text_identy.setBackgroundResource(R.drawable.rect_yellow_user)
                }
                text_identy.text = user_data.cert_type_name

                //判断底部button
                if (user_data.bottom_button == "0") {
                    // "0" keeps the button with its layout text, and "1" relabels it for chat. "2"
                    // hides it, and any other value leaves it as the layout set it.
                    btn_delivery.visibility = View.VISIBLE
                } else if (user_data.bottom_button == "1") {
                    btn_delivery.visibility = View.VISIBLE
                    btn_delivery.text = "聊天"
                } else if (user_data.bottom_button == "2") {
                    btn_delivery.visibility = View.GONE
                }

                // Applied after the bottom_button rules, so it overrides a visible "0" or "1"
                // button.
                if (buttonshow == "no") {
                    btn_delivery.visibility = View.GONE
                }

                // The click checks bottom_button again. Values other than "0" and "1" do nothing
                // even if the button is visible.
                btn_delivery.setOnClickListener({

                    if (user_data.bottom_button == "0") {
                        Delivery()
                    } else if (user_data.bottom_button == "1") {

                        val sessionCustomization = SessionCustomization()
                        sessionCustomization.project_id = intent.getStringExtra("project_id")
                        sessionCustomization.accid = user_data.contact_accid
                        // Opens a one-to-one chat from the logged-in account stored under
                        // "LoginInfo_Account" to the investor's contact_accid, carrying the
                        // project_id from the Intent.
                        P2PMessageActivity.start(this@InvestorActivity, ShareUtils.getValue(this@InvestorActivity, "LoginInfo_Account"), sessionCustomization.accid, sessionCustomization, null)

                    }


                })


            }

            override fun onMyError(error: VolleyError?) {

                super.onMyError(error)

            }


        })

    }

    // Posts the Intent's uid and project_id. The success toast appears for any successful HTTP
    // response, without checking the response's code field.
    fun Delivery() {
        var map = HashMap<String, String>()
        map.put("uid", intent.getStringExtra("uid"))
        map.put("project_id", intent.getStringExtra("project_id"))
        VolleyRequestUtil.RequestPost(this, UrlUtils.DELIVERY, map, object : VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            override fun onSuccess(result: String?) {
                ToastUtils.show(this@InvestorActivity, "投递成功")
            }

            override fun onMyError(error: VolleyError?) {

                super.onMyError(error)

            }
        })


    }

}
