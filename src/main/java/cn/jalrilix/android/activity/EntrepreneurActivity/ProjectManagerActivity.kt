/*
 * Shows the management screen for one project, keyed by open_id, in one of two modes chosen by its
 * intent extras. Project_type "2" or is_exposure "no" selects the MANAGER_BEFORE_PROJECT,
 * UGC_DELETE and UGC_PRE endpoints and the edit screen; any other values select MANAGER_PROJECT,
 * UGC_CANCLE, PROJECT_DETAL and the detail screen. Each onResume reloads the project through
 * ProjectManagerActivityGetRLProjectsClosure, and setOnClick binds the header and action views to
 * a loaded ProjectMamager. Adapter callbacks open article and investor screens, and change posts
 * switch toggles, putting the switch back when a post fails. A pencil frame animation starts in
 * initView and ends in stopAnim or onStop.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.Switch

import cn.jalrilix.android.R
import cn.jalrilix.android.activity.ArticleInfoActivity
import cn.jalrilix.android.activity.BaseActivity
import cn.jalrilix.android.activity.ShareActivity
import cn.jalrilix.android.activity.new_activity.InvestorActivity
import cn.jalrilix.android.adapter.kotlin_adapter.FunctionMoreAdapter
import cn.jalrilix.android.adapter.kotlin_adapter.ManagerArticleAdapter
import cn.jalrilix.android.adapter.kotlin_adapter.UserImgAdapter
import cn.jalrilix.android.bean.ProjectMamager
import cn.jalrilix.android.mywebview.WebActivity
import cn.jalrilix.android.util.UrlUtils
import cn.jalrilix.android.util.VolleyListenerInterface
import cn.jalrilix.android.util.VolleyRequestUtil
import cn.jalrilix.android.widget.CustomDialog

import com.android.volley.VolleyError

import kotlinx.android.synthetic.main.activity_project_manager.*

class ProjectManagerActivity : BaseActivity(), ManagerArticleAdapter.onMyClickLitener,UserImgAdapter.OnAvesterListener,FunctionMoreAdapter.OnCheckListener{

    // Posts a switch toggle to the given url as form fields open_id and state, where state is
    // ischeck as text (1 gives "1"); a successful reply changes nothing on screen.
    override fun change(url: String, s: Switch, ischeck: Int) {
        // Returns at once while a failed toggle is being undone, so a call that arrives while the
        // switch is being set back posts nothing.
        if (reverting) return
        val map = HashMap<String,String>()
        map.put("open_id",open_id)
        map.put("state", ischeck.toString() + "")
        VolleyRequestUtil.RequestPost(this,url,map,object:VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener){
            override fun onMyError(error: VolleyError?) {
                super.onMyError(error)
                // The flag is raised only around the assignment below and cleared right after, so
                // later user toggles post normally.
                reverting = true
                // Restores the opposite of what was asked: a failed request to turn on (1) leaves
                // the switch off, and any other value leaves it on.
                if (ischeck == 1) {
                    s.isChecked = false
                } else {
                    s.isChecked = true
                }
                reverting = false
            }

            override fun onSuccess(result: String?) {
            }
        })

    }

    //请求失败时把开关拨回原位，拨回不再发请求
    private var reverting = false
    var adapter: UserImgAdapter?=null
    // Frame animation on img_pencil; stopAnim and onStop set it to null after stopping it, which
    // is how each tells it has already ended.
    private var animationDrawable: AnimationDrawable? = null
    // Project key read in initData; every request URL and every launched screen uses it.
    var open_id:String=""
    // Last URL built by getRLProjects; getCancel and setOnClick build their own local urls
    // instead.
    var url=""
    var application_report_status=""
    var project_type:String?=""
    // Nullable extras; the null-tolerant Kotlin String? equals makes a missing project_type count
    // as not "2".
    var is_exposure:String?=""
    // Opens InvestorActivity for the tapped investor, passing open_id under the key project_id.
    override fun gotoAvesterActivity(uid:String) {
        var intent=Intent(this@ProjectManagerActivity,InvestorActivity::class.java)
        intent.putExtra("uid",uid)
        intent.putExtra("project_id",open_id)
        startActivity(intent)
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)

    }

    // Opens ArticleInfoActivity with the article id under key ID and its title.
    override fun onClick(article_id: String,title:String,imgurl: String) {
        var intent=Intent(this@ProjectManagerActivity,ArticleInfoActivity::class.java)

        intent.putExtra("title",title)
        intent.putExtra("ID",article_id)
        startActivity(intent)
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
    }

    override fun initView() {
        // The layout is set first because setXml2FrameAnim1 needs img_pencil to exist.
        setView(R.layout.activity_project_manager)
        setXml2FrameAnim1()
    }

    override fun initData() {
        open_id=intent.getStringExtra("open_id")
        project_type=intent.getStringExtra("project_type")
        is_exposure=intent.getStringExtra("is_exposure")
        // Made empty when the extra is absent, so the mode test reads it as not "no".
        if (is_exposure==null) is_exposure=""
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the project is fetched again whenever the user comes back from
        // a screen opened here.
        getRLProjects()

    }

    override fun initListener() {
        registerOnBack(View.OnClickListener {
            finish()
        },R.drawable.fanhui_1)
    }

    fun getRLProjects(){
        // Example: project_type "2" and open_id "42" give MANAGER_BEFORE_PROJECT + "open_id=42";
        // project_type "1" with is_exposure "yes" gives MANAGER_PROJECT + "open_id=42".
        if(project_type.equals("2")||is_exposure.equals("no")){
            url= UrlUtils.MANAGER_BEFORE_PROJECT+"open_id="+open_id
        }else{
            url= UrlUtils.MANAGER_PROJECT+"open_id="+open_id
        }

        // The reply is handled by ProjectManagerActivityGetRLProjectsClosure, which receives this
        // activity.
        VolleyRequestUtil.RequestGet(this,url,ProjectManagerActivityGetRLProjectsClosure(this,this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener))
    }


    // Binds the header and text actions; date supplies the share title, text and image, so this
    // needs the loaded project.
    fun setOnClick(date:ProjectMamager){
        rel_top.setOnClickListener{
            // Same mode test as getRLProjects: the edit screen gets only open_id as pos, while the
            // detail screen also gets the PROJECT_DETAL url and source tags.
            if(project_type.equals("2")||is_exposure.equals("no")){
                    val intent=Intent(this@ProjectManagerActivity,EditProjectActivity::class.java)
                    intent.putExtra("pos",open_id)
                    startActivity(intent)
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
            }else{
                val intent=Intent(this@ProjectManagerActivity,ProjectDetailActivity::class.java)
                val url=UrlUtils.PROJECT_DETAL+open_id
                intent.putExtra("pos",open_id)
                intent.putExtra("open_id",open_id)
                intent.putExtra("my","isfrommy")
                intent.putExtra("way","项目管理页")
                intent.putExtra("url",url)
                startActivity(intent)
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
            }
        }

        text_delivey_to.setOnClickListener{
            val intent=Intent(this,WebActivity::class.java)
            // Page address is the base plus "/" and open_id, e.g. DEVIDERBP/42.
            intent.putExtra("myurl",UrlUtils.DEVIDERBP+"/"+open_id)
            intent.putExtra("noshare","no")
            intent.putExtra("header","投递BP")
            startActivity(intent)
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
        }

        text_report_to.setOnClickListener{
            val intent=Intent(this,WebActivity::class.java)
            intent.putExtra("myurl",UrlUtils.REPORT+"/"+open_id)
            intent.putExtra("noshare","no")
            intent.putExtra("open_id",open_id)
            intent.putExtra("header","申请报道")
            startActivity(intent)
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
        }

        text_delete.setOnClickListener{
            // Deletion always goes through the confirmation dialog in quit, never straight to
            // getCancel.
            quit()
        }

        text_share.setOnClickListener{
            var intent=Intent(this@ProjectManagerActivity,ShareActivity::class.java)
            intent.putExtra("title",date.name)
            intent.putExtra("content",date.introduce)
            // The first mode shares the UGC_PRE link, the other the PROJECT_DETAL link.
            if(project_type.equals("2")||is_exposure.equals("no")){
                intent.putExtra("url",UrlUtils.UGC_PRE+open_id)
            }else{
                intent.putExtra("url",UrlUtils.PROJECT_DETAL+open_id)
            }
            intent.putExtra("img",date.logo)
            intent.putExtra("projectID",open_id)
            startActivity(intent)
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
        }
    }

    // Sends a DELETE to UGC_DELETE or UGC_CANCLE by the mode test and closes the screen only on
    // success; on error only the base handler runs and the screen stays open.
    fun getCancel(){
        var url=""
        if(project_type.equals("2")||is_exposure.equals("no")){
            url= UrlUtils.UGC_DELETE+"open_id="+open_id
        }else{
            url= UrlUtils.UGC_CANCLE+"open_id="+open_id
        }

        VolleyRequestUtil.RequestDelete(this,url,null,object:VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener){
            override fun onSuccess(result: String?) {
                finish()
            }

            override fun onMyError(error: VolleyError?) {
                super.onMyError(error)
            }

        })
    }

    private fun quit() {

        val builder = CustomDialog.Builder(this)

        // The message matches the mode: deleting the project and its data, or giving up the claim
        // on it.
        if(project_type.equals("2")||is_exposure.equals("no")){
            builder.setMessage("和此项目的相关数据均会被删除，\n 确认删除此项目？")
        }else{
            builder.setMessage("退出后，您不再认领此项目 确认退出？")
        }

        builder.setPositiveButton("确定",object: DialogInterface.OnClickListener{
            override fun onClick(di: DialogInterface?, i: Int) {
                // getCancel runs before the dialog is dismissed; only this positive button sends
                // the request.
                getCancel()
                di?.dismiss()
            }
        })

        builder.setNegativeButton("取消", ProjectManagerActivityQuitClosure2)

        builder.create().show()

    }

    // Stops and clears the pencil animation only if it is still running; a stopped one keeps its
    // reference.
    override fun onStop() {
        super.onStop()
        if (animationDrawable != null) {
            if (animationDrawable!!.isRunning) {
                animationDrawable!!.stop()
                animationDrawable = null
            }
        }
    }

    private fun setXml2FrameAnim1() {
        // The cast requires anim_pencil to inflate to an AnimationDrawable; once started it runs
        // until stopAnim or onStop.
        img_pencil.setBackgroundResource(R.drawable.anim_pencil)
        animationDrawable = img_pencil.background as AnimationDrawable
        animationDrawable!!.start()
    }

    // Stops the pencil animation, then fades rel_pencil from alpha 1 to 0 over 300 ms and sets it
    // GONE when the fade ends. Does nothing once the animation has stopped or been cleared, so a
    // second call has no effect.
    fun stopAnim() {
        if (animationDrawable != null) {
            if (animationDrawable!!.isRunning) {
                animationDrawable!!.stop()
                animationDrawable = null
                if (rel_pencil != null) {
                    if (rel_pencil!!.visibility == View.VISIBLE) {
                        val animator = ObjectAnimator.ofFloat(rel_pencil, "alpha", 1f, 0f)
                        animator.duration = 300
                        animator.start()
                        animator.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                rel_pencil!!.visibility = View.GONE
                            }
                        })
                    }
                }
            }
        }
    }

}
