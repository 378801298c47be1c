/*
 * Lets the user choose investment preferences: getMore loads the preference groups from the server
 * into dictList and shows them in the list, and the Save button sends the chosen tags back. The
 * groups and their tag beans in dictList are the shared state: the list adapter gets the same
 * list, and submissionPreference reads each tag's is_selected flag from it. A save before the load
 * succeeds posts an empty map. When the server accepts the save, the screen returns CODE_SUB as
 * its result and closes.
 */
package cn.jalrilix.android.activity.new_activity

import android.view.View

import cn.jalrilix.android.R
import cn.jalrilix.android.activity.BaseActivity
import cn.jalrilix.android.util.GsonUtils
import cn.jalrilix.android.util.ToastUtils
import cn.jalrilix.android.util.UrlUtils
import cn.jalrilix.android.util.VolleyListenerInterface
import cn.jalrilix.android.util.VolleyRequestUtil
import cn.jalrilix.android.view.flowlayout.adapter.InverstmentListViewAdapter
import cn.jalrilix.android.view.flowlayout.bean.FiltrateBean
import cn.jalrilix.android.view.flowlayout.bean.MoreFiltrateBean

import com.alibaba.fastjson.JSONObject

import kotlinx.android.synthetic.main.activity_investment_preference.*

class InvestmentPreferenceActivity : BaseActivity(), InverstmentListViewAdapter.OnItemClickListener {
    // Result code set only after the server reports success (code 1000), so the launching screen
    // can tell a saved preference from a plain back press.
    private val CODE_SUB = 4387
    // Null until the GET in getMore succeeds; the adapter shares these beans, so selections made
    // in the list are read from here when saving.
    var dictList : ArrayList<MoreFiltrateBean>? = null


    override fun initView() {
        setView(R.layout.activity_investment_preference)
        setHeaderTitle("投资偏好")
    }

    override fun initData() {
        getMore()
        // The request is asynchronous, so this scroll-to-top runs before the list is filled.
        my_scroll.scrollTo(0, 0)
    }


    override fun initListener() {
        registerOnBack(View.OnClickListener { finish() }, R.drawable.fanhui_1)
        btn_save.setOnClickListener {
            submissionPreference()
        }

    }

    /**
     * 提交投资偏好
     */
    private fun submissionPreference(){
        // One entry per preference group, keyed by the group's getKey(), with the selected tags as
        // the value.
        var map = HashMap<String,String>()
        dictList?.let {
            for (bean: MoreFiltrateBean in it) {
                var buffer = StringBuffer()

                bean.tag_name.forEach {
                    if (it.is_selected) {
                        // Each selected tag becomes "id_type,", so tags 3 (type 1) and 5 (type 2)
                        // build "3_1,5_2,".
                        buffer.append(it.id +"_"+it.type+ ",")
                    }
                }
                var str = buffer.toString()
              // Removes the trailing comma: for "3_1,5_2," lastIndexOf gives 7 and substring(0, 7)
              // yields "3_1,5_2". An empty buffer is left as "".
              var  trim = str.lastIndexOf(",")
                if (str.length>1){
                    str = str.substring(0, trim)
                }
                // Groups with nothing selected are still sent, with an empty value.
                map.put(bean.getKey(),str)
            }

        }
        VolleyRequestUtil.RequestPost(this,UrlUtils.ADD_INVEST,map,object :VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener){
            override fun onSuccess(result: String) {
                val After = JSONObject.parseObject(result)
                // Only code 1000 counts as success; any other code leaves the screen open with no
                // message from this handler.
                if (After.getIntValue("code") == 1000) {
                    setResult(CODE_SUB)
                    ToastUtils.show(this@InvestmentPreferenceActivity, "保存成功")
                    finish()
                }
            }
        })
    }

    private fun getMore(){
        VolleyRequestUtil.RequestGet(this,UrlUtils.GET_INVEST,object :VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener){
            override fun onSuccess(result: String) {
                val filtrateBean = FiltrateBean()
                var After = JSONObject.parseObject(result)
                if (After.getIntValue("code") == 1000) {

                    var json_data = After.getJSONObject("data").getString("list")

                    // Replaces any earlier list, and the new adapter below is built on this same
                    // list.
                    dictList = GsonUtils.fromJsonList<MoreFiltrateBean>(json_data, MoreFiltrateBean::class.java)

                    var adapter = InverstmentListViewAdapter(this@InvestmentPreferenceActivity, dictList)
                    listview.setAdapter(adapter)
                    adapter.setOnItemClickListener (this@InvestmentPreferenceActivity)
                }
            }
        })
    }

    override fun onItemClick() {


    }
}
