/*
 * Shows the signed-in user's projects as ViewPager pages with a "current/total" indicator, plus a
 * RecyclerView of recommended projects, both loaded over the network through VolleyRequestUtil.
 * Each onResume fires both GET requests again, so the screen refreshes every time it comes back
 * into view. The selected page is kept in the static Bean.CURRENT_INDEX, which outlives this
 * fragment, so a reload returns to the same project when it still exists. Taps on pages,
 * recommended items and the add controls start other activities and pass ids as Intent extras.
 */
package cn.jalrilix.android.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import cn.jalrilix.android.R
import cn.jalrilix.android.activity.EntrepreneurActivity.AddProjectFristActivity
import cn.jalrilix.android.activity.EntrepreneurActivity.CreateMulProjectActivity
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectManagerActivity
import cn.jalrilix.android.adapter.MyProjectAdapter1
import cn.jalrilix.android.adapter.kotlin_adapter.RecommedAdapter
import cn.jalrilix.android.bean.Bean
import cn.jalrilix.android.bean.RecommedProject
import cn.jalrilix.android.bean.UserProject
import cn.jalrilix.android.util.GsonUtils
import cn.jalrilix.android.util.ScreenUtil
import cn.jalrilix.android.util.UrlUtils
import cn.jalrilix.android.util.VolleyListenerInterface
import cn.jalrilix.android.util.VolleyRequestUtil

import com.alibaba.fastjson.JSONObject
import com.android.volley.VolleyError

/**
 * A simple [Fragment] subclass.
 * Activities that contain this fragment must implement the
 * [MyProjectFragment.OnFragmentInteractionListener] interface
 * to handle interaction events.
 * Use the [MyProjectFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class MyProjectFragment : Fragment() ,MyProjectAdapter1.OnItemCheckListener{
    /**
     * Read back from the arguments bundle in onCreate; newInstance is what puts them there.
     */
    private var mParam1: String? = null
    private var mParam2: String? = null
    private var mListener: OnFragmentInteractionListener? = null


    /**
     * Cached by setView and used later by the recommendation callback, so they must be set before
     * any response arrives.
     */
    private var rel_two: View?=null
    private var li_p_project: View?=null
    private var rl_project: RecyclerView?=null
    private var view_line:View?=null
    /**
     * Called back by MyProjectAdapter1 once it is registered in doResutl; the index string travels
     * as the "open_id" extra along with the project type.
     */
    override fun onItemCheck(index: String?,project_type: String?) { //获取item位置进行 项目管理
        var intent: Intent = Intent(activity,ProjectManagerActivity::class.java)
        intent.putExtra("open_id",index)
        intent.putExtra("project_type",project_type)
        startActivity(intent)
    }

    /**
     * Arguments are read here rather than in a constructor because the system rebuilds fragments
     * through the no-argument constructor and then restores the bundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mParam1 = it.getString(ARG_PARAM1)
            mParam2 = it.getString(ARG_PARAM2)
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater!!.inflate(R.layout.fragment_my_project, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setView(view)
    }

    /**
     * Both loads run on every resume, which covers returning from the add, create and manage
     * screens.
     */
    override fun onResume() {
        super.onResume()
        getXiangMu()
        getRLProjects()
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)


    }
    /**
     * Stores the views that later callbacks need and wires the two add buttons.
     */
    private fun setView(view: View) {
        var viewPager:ViewPager=view.findViewById(R.id.viewpager) as ViewPager

        val text_index = view.findViewById(R.id.text_index) as TextView
        var img_add= view.findViewById(R.id.img_add) as ImageView

         rel_two = view.findViewById(R.id.rel_two)
        li_p_project=view.findViewById(R.id.li_p_project)
         view_line=view.findViewById(R.id.view_line)
         rl_project= view.findViewById(R.id.recy_project) as RecyclerView?
        img_add.setOnClickListener {
           var intent:Intent= Intent(activity,CreateMulProjectActivity::class.java)
            startActivity(intent)
        }
        // Uses !! because rel_two was assigned from findViewById just above and the layout is
        // expected to contain it.
        rel_two!!.setOnClickListener { //添加项目
            var intent:Intent= Intent(activity, AddProjectFristActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * The host must implement the listener; otherwise attaching fails immediately with a
     * RuntimeException.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Clears the reference so the fragment does not keep a detached activity alive.
     */
    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    // 获取用户项目
    private fun getXiangMu(){
        // The response is read as data.total (the project count) and data.data (the project list
        // as a JSON string).
        var url:String= UrlUtils.USER_PROJECT
        VolleyRequestUtil.RequestGet(activity,url,object :VolleyListenerInterface(activity,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener){
            override fun onSuccess(result: String) {
                try {
                    Log.i("msg", "----" + result)
                    var jsobject = JSONObject.parseObject(result)
                    var jsonarray = jsobject.getJSONObject("data").getString("data")
                    // When total is 0, the empty-state ScrollView is shown and the project pager
                    // is hidden; otherwise the reverse, and the list is parsed and bound.
                    if(jsobject.getJSONObject("data").getIntValue("total")==0){ //无项目
                        // view!! throws if the response arrives after the view is destroyed; that
                        // exception is caught by the catch below, like any parse error.
                        this@MyProjectFragment.view!!.findViewById<ScrollView>(R.id.scroll_all).visibility=View.VISIBLE
                        this@MyProjectFragment.view!!.findViewById<RelativeLayout>(R.id.rel_have_project).visibility=View.GONE
                    }else{
                        this@MyProjectFragment.view!!.findViewById<ScrollView>(R.id.scroll_all).visibility=View.GONE
                        this@MyProjectFragment.view!!.findViewById<RelativeLayout>(R.id.rel_have_project).visibility=View.VISIBLE

                        // The cast to MutableList is needed because doResutl takes that type.
                        var userProjects = GsonUtils.fromJsonList(jsonarray, UserProject::class.java) as MutableList<UserProject>
                        this@MyProjectFragment.doResutl(userProjects)
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        })
    }
    /**
     * Rebuilds the pager adapter from the fresh list, restores the saved page and draws the
     * indicator, whose leading number is enlarged and recoloured.
     */
    private fun  doResutl(imgList: MutableList<UserProject>){
        var pagerAdapter:MyProjectAdapter1= MyProjectAdapter1(imgList,activity)
        // Each page change records the new position in Bean.CURRENT_INDEX, so it survives a
        // reload, and redraws the indicator.
        view!!.findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageSelected(position: Int) {
                Bean.CURRENT_INDEX=position
                var mCurrentIndexStr = (Bean.CURRENT_INDEX + 1).toString()
                // The text is 1-based; position 0 with 4 projects gives "1/4".
                var builder =  SpannableStringBuilder(mCurrentIndexStr+"/"+imgList.size)  //.setSpan()  当前位置字体变大
                // Both spans cover only the current-number part, so in "12/30" just "12" becomes
                // 18dp (converted to pixels) and takes the fixed colour, while "/30" keeps the
                // TextView style.
                builder.setSpan(AbsoluteSizeSpan(ScreenUtil.dp2px(this@MyProjectFragment.activity, 18f)), 0, mCurrentIndexStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpan(ForegroundColorSpan(-0xd8d6d2), 0, mCurrentIndexStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                this@MyProjectFragment.view!!.findViewById<TextView>(R.id.text_index).text=builder
            }

            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }
        })
        // The adapter listener is registered right after the adapter is attached, so taps reach
        // onItemCheck.
        this@MyProjectFragment.view!!.findViewById<ViewPager>(R.id.viewpager).adapter=pagerAdapter
        pagerAdapter.setOnItemCheckLister(this@MyProjectFragment)
        // Keeps up to three pages on each side of the current one alive, and puts 50 pixels of
        // margin between pages.
        this@MyProjectFragment.view!!.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit=3 //缓存个数
        this@MyProjectFragment.view!!.findViewById<ViewPager>(R.id.viewpager).setPageMargin(50)
        // Clamps a saved index that no longer fits, for example after a project is removed: with
        // CURRENT_INDEX 4 and 3 projects, 5 > 3, so the last page (index 2) is selected and "3/3"
        // is shown.
        if (Bean.CURRENT_INDEX+1>imgList.size && imgList.size>0){
            var mCurrentIndexStr = imgList.size.toString() //总的index
            var builder =  SpannableStringBuilder(mCurrentIndexStr+"/"+imgList.size)  //.setSpan()  当前位置字体变大
            this@MyProjectFragment.view!!.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(imgList.size -1, false)  //设置item位置
            builder.setSpan(AbsoluteSizeSpan(ScreenUtil.dp2px(activity, 18f)), 0, mCurrentIndexStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan( ForegroundColorSpan(-0xd8d6d2), 0, mCurrentIndexStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
           this@MyProjectFragment.view!!.findViewById<TextView>(R.id.text_index).text=builder
        }else{
            // The saved index still fits: CURRENT_INDEX 1 with 3 projects selects page 1 and shows
            // "2/3". setCurrentItem is passed false so the jump is not animated.
            var mCurrentIndexStr = (Bean.CURRENT_INDEX + 1).toString()
            var builder =  SpannableStringBuilder(mCurrentIndexStr+"/"+imgList.size)  //.setSpan()  当前位置字体变大
            this@MyProjectFragment.view!!.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(Bean.CURRENT_INDEX, false)  //设置item位置
            builder.setSpan(AbsoluteSizeSpan(ScreenUtil.dp2px(activity, 18f)), 0, mCurrentIndexStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(-0xd8d6d2), 0, mCurrentIndexStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            this@MyProjectFragment.view!!.findViewById<TextView>(R.id.text_index).text=builder
        }
    }


    /**
     * 推荐项目
     */
    fun getRLProjects(){
        // Loads the recommended projects for the lower list.
        var url:String= UrlUtils.RECOMMEND_LIST
        VolleyRequestUtil.RequestGet(activity,url,object :VolleyListenerInterface(activity,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener){
            override fun onSuccess(result: String?) {
                var jsobject = JSONObject.parseObject(result)
                var data = jsobject?.getJSONObject("data")
                // Stops when the response has no data object, or when the fragment is no longer
                // added or has no view, so the cached views are not touched after the screen is
                // gone.
                if (data == null || !isAdded || this@MyProjectFragment.view == null) return
                var jsonarray = data.getString("data")
                var recommedProjects = GsonUtils.fromJsonList(jsonarray, RecommedProject::class.java) as MutableList<RecommedProject>
                // An empty list hides both the recommendation block and its divider line; a
                // non-empty list only makes the block visible again.
                if(recommedProjects.size==0){
                    li_p_project!!.visibility=View.GONE
                    view_line!!.visibility=View.GONE
                }else{
                    li_p_project!!.visibility=View.VISIBLE
                    // A new vertical LinearLayoutManager and adapter are set on each load,
                    // replacing whatever the previous resume bound.
                    rl_project!!.layoutManager=LinearLayoutManager(activity)
                    val recomm_adapter: RecommedAdapter = RecommedAdapter(recommedProjects, activity)
                    rl_project!!.adapter=recomm_adapter
                    recomm_adapter.setListener { str: String ->
                        //点击项目条目
                        var intent = Intent(this@MyProjectFragment.activity, ProjectDetailActivity::class.java)
                        // The clicked item's string goes out as "pos", and "is_qr" is always "1"
                        // from this list.
                        intent.putExtra("pos",str)
                        intent.putExtra("is_qr","1")
                        startActivity(intent)
                    }
                }
            }
            // Only defers to the base error handling; a failed request leaves the current views
            // unchanged.
            override fun onMyError(error: VolleyError?) {
                super.onMyError(error)
            }
        })
    }

    /**
     * The argument keys are shared by newInstance, which writes them, and onCreate, which reads
     * them.
     */
    companion object {
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment MyProjectFragment.
         */
        fun newInstance(param1: String, param2: String): MyProjectFragment {
            // Parameters are put in the arguments bundle so they are restored if the fragment is
            // recreated.
            val fragment = MyProjectFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
