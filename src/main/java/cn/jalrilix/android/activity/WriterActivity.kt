/*
 * Shows one columnist's profile header and article list. initView reads the Author passed in the
 * launching intent and binds an Atcile11Adapter to mBeans. initData registers refresh and
 * load-more handlers, each of which sets Page and clearFlag before calling getArticles, and then
 * starts a refresh. getArticles fetches one page for author.uid, fills the header from the
 * journalist and columnist data, then replaces or extends mBeans and ends the matching loading
 * state. initView must run before initData and getArticles, because author and mAdapter are only
 * set there.
 */
package cn.jalrilix.android.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.jalrilix.android.R
import cn.jalrilix.android.activity.new_activity.BaseFullScreenActivity
import cn.jalrilix.android.adapter.new_adapter.Atcile11Adapter
import cn.jalrilix.android.bean.Article_Bean
import cn.jalrilix.android.bean.ArticlesBean
import cn.jalrilix.android.bean.Author
import cn.jalrilix.android.bean.Columnist
import cn.jalrilix.android.bean.Journalist
import cn.jalrilix.android.util.CommenUtils
import cn.jalrilix.android.util.GsonUtils
import cn.jalrilix.android.util.ImageLoaderUtils
import cn.jalrilix.android.util.LogUtils
import cn.jalrilix.android.util.StatusBarUtil
import cn.jalrilix.android.util.ToastUtils
import cn.jalrilix.android.util.UrlUtils
import cn.jalrilix.android.util.VolleyListenerInterface
import cn.jalrilix.android.util.VolleyRequestUtil
import cn.jalrilix.android.widget.CircleImageView
import cn.jalrilix.android.widget.CustomProgressDialog
import cn.jalrilix.android.xrecycleview.XRecyclerView

import com.alibaba.fastjson.JSONObject

import kotlinx.android.synthetic.main.activity_writer.*

import org.litepal.crud.DataSupport

/**
 * Implements the adapter's click callback, so article taps arrive in onItemClick.
 */
class WriterActivity : BaseFullScreenActivity(), cn.jalrilix.android.adapter.new_adapter.Atcile11Adapter.ItemClickCallBack {
    private var mAdapter: Atcile11Adapter? = null
    private var mProgressDialog: CustomProgressDialog? = null
    /**
     * The list handed to the adapter in initView; getArticles clears it when clearFlag is set and
     * then appends each fetched page.
     */
    var mBeans: ArrayList<ArticlesBean>? = ArrayList<ArticlesBean>()
    /**
     * Page number sent to the server: the first load and every refresh set it to 0, and each
     * load-more adds 1 first, so the first load-more requests page 1.
     */
    var Page = 1
    /**
     * Number of articles asked for per request.
     */
    val PageSize = 100
    /**
     * True when the next response should replace mBeans rather than be appended to it.
     */
    var clearFlag: Boolean = false
    private var author: Author? = null
    /**
     * Line count of text_des measured after the last response; the expand toggle does nothing
     * while this is 2 or less.
     */
    var textLines: Int = 0

    override fun onItemClick(pos: Int, title: String?, img_url: String?) {
        // The callback's pos is used here as the article id, both for the local lookup and for the
        // extra passed on.
        val book_bean = DataSupport.where("article_id=?", "" + pos.toString()).find(Article_Bean::class.java)
        // A record with the current time is saved only when no Article_Bean with this article_id
        // exists yet, so repeated clicks on one article do not add duplicates.
        if (book_bean != null && book_bean.size <= 0) {
            val bookBean = Article_Bean()
            bookBean.article_id = "" + pos.toString()
            bookBean.time = System.currentTimeMillis()
            bookBean.save()
        }
        val intent = Intent(this@WriterActivity, ArticleInfoActivity::class.java)
        intent.putExtra("ID", "" + pos.toString())
        intent.putExtra("way", "专栏作家")
        startActivity(intent)
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
    }

    override fun initView() {
        setView(R.layout.activity_writer)
        hideHeaderBar()
        hideHeaderLine()
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById<LinearLayout>(R.id.li_top))
        // The dialog is created once and shown here; it stays up until the first successful
        // response dismisses it.
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog.create(this)
        }
        mProgressDialog!!.show()
        var mserializable = intent.getSerializableExtra("author")//获取传过来的序列化
        // The launching intent must carry an Author under "author"; this unchecked cast throws if
        // the extra is missing.
        author = mserializable as Author
        mAdapter = Atcile11Adapter(this@WriterActivity, mBeans)
        mAdapter!!.setClickCallBack(this)
        // Vertical scrolling is switched off in this layout manager, so the list itself never
        // scrolls.
        val linearLayoutManager = object : LinearLayoutManager(this@WriterActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerview_writer.layoutManager = linearLayoutManager
        recyclerview_writer.adapter = mAdapter
    }

    override fun initData() {
        // Refresh restarts at page 0 and replaces the list; load-more asks for the next page and
        // appends to it.
        recyclerview_writer.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                clearFlag = true
                Page = 0
                getArticles()
            }

            override fun onLoadMore() {
                Page++
                clearFlag = false
                getArticles()
            }
        })
        // The same state that onRefresh sets, assigned before triggering the first refresh so the
        // first fetch replaces the list.
        clearFlag = true
        Page = 0
        recyclerview_writer.refresh()
    }

    override fun initListener() {
        li_img.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
        }
        text_wechat.setOnClickListener {
            CommenUtils.clipboard(this@WriterActivity, text_wechat.text.toString())
            ToastUtils.showOK(this@WriterActivity, "复制成功")
        }
        text_email.setOnClickListener {
            CommenUtils.clipboard(this@WriterActivity, text_email.text.toString())
            ToastUtils.showOK(this@WriterActivity, "复制成功")
        }
        imv_back.setOnClickListener {
            finish()
        }
        img_toshow.setOnClickListener {
            if (textLines <= 2) {
                return@setOnClickListener
            }
            // A maxLines of 2 means collapsed: a tap expands to unlimited lines, and the next tap
            // collapses back to 2.
            if (text_des.maxLines == 2) {
                img_toshow.setImageResource(R.drawable.bottom_from)
                text_des.maxLines = Integer.MAX_VALUE
            } else {
                text_des.maxLines = 2
                img_toshow.setImageResource(R.drawable.bottom_to)
            }
        }
    }

    private fun getArticles() {
        // For example, with uid 7 on the first load this asks for ARTICLE +
        // "?journalist_id=7&page=0&page_size=100".
        val url = UrlUtils.ARTICLE + "?journalist_id=" + author!!.uid + "&page=" + Page + "&page_size=" + PageSize
        LogUtils.i("msg", url)
        VolleyRequestUtil.RequestGet(this@WriterActivity, url, object : VolleyListenerInterface(this@WriterActivity, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            override fun onSuccess(result: String) {
                // The dialog is dismissed before the code is checked; any code other than 1000
                // leaves the header, the list and the loading state unchanged.
                mProgressDialog!!.dismiss()
                val jsonObject = JSONObject.parseObject(result)
                if (jsonObject.getIntValue("code") == 1000) {
                    val date = jsonObject.getJSONObject("data")
                    val art = date.getString("articles")
                    val journ_js = date.getString("journalist")
                    // Columnist data is read twice: the email comes from this separate parse,
                    // while company and job come from journalistBean.columnist below.
                    val colu_js = date.getJSONObject("journalist").getString("columnist")
                    val all_count_js = date.getJSONObject("_pageinfo").getString("total_count")
                    val articlesBeen = GsonUtils.fromJsonList(art, ArticlesBean::class.java)
                    val journalistBean = GsonUtils.fromJson(journ_js, Journalist::class.java)
                    val columnistBean = GsonUtils.fromJson(colu_js, Columnist::class.java)
                    var company = ""
                    var is_hava = 0
                    var h_job = ""
                    // With an avatar, the initial letter is hidden and the image is loaded;
                    // otherwise the first character of the name is shown instead.
                    if (journalistBean.avatar != null && !journalistBean.avatar.equals("")) {
                        findViewById<TextView>(R.id.my_text).visibility = View.GONE
                        ImageLoaderUtils.displayImage(journalistBean.avatar, findViewById<CircleImageView>(R.id.my_image))
                    } else {
                        findViewById<TextView>(R.id.my_text).visibility = View.VISIBLE
                        val name = journalistBean.name
                        // This assumes a non-empty name; substring(0, 1) throws on an empty one.
                        val substring = name.substring(0, 1)
                        findViewById<TextView>(R.id.my_text).text = substring
                    }
                    val string = "所有文章 " + all_count_js + " 篇"
                    val spannableString = SpannableStringBuilder(string)
                    val ss = ForegroundColorSpan(-13664769)
                    // The first four characters are the label, so the span begins at the space;
                    // for a total_count of "12", the text is "所有文章 12 篇" and the span covers
                    // indexes 4 to 7, which colors " 12".
                    spannableString.setSpan(ss, 4, 5 + all_count_js.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TextView>(R.id.text_all_article).text = spannableString


                    // Empty or missing contact fields hide their views; that is why the copy
                    // listeners only ever see text set here.
                    if (journalistBean.wechat == null || journalistBean.wechat.equals("")) {
                        findViewById<TextView>(R.id.text_wechat).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.text_wechat).text = "微信：" + journalistBean.wechat
                    }
                    if (columnistBean.email == null || columnistBean.email.equals("")) {
                        findViewById<TextView>(R.id.text_email).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.text_email).text = "工作邮箱: " + columnistBean.email
                    }
                    findViewById<TextView>(R.id.text_author).text = journalistBean.name
                    findViewById<TextView>(R.id.text_des).text = journalistBean.desc
                    val columnistBeen = journalistBean.columnist
                    // is_hava counts how many of company and job are non-empty, from 0 to 2.
                    if (columnistBeen.company != null) {
                        if (!columnistBeen.company.equals("")) {
                            company = columnistBeen.company
                            is_hava = 1
                        }
                    }
                    if (columnistBeen.job != null) {
                        if (!columnistBeen.job.equals("")) {
                            h_job = columnistBeen.job
                            is_hava++
                        }
                    }
                    // The separator appears only when both are present: company "A" with job "B"
                    // gives "A | B", while "A" with an empty job gives "A".
                    if (is_hava == 2) {
                        findViewById<TextView>(R.id.text_cate).text = company + " | " + h_job
                    } else {
                        findViewById<TextView>(R.id.text_cate).text = company + h_job
                    }
                    mAdapter!!.notifyDataSetChanged()
                    // The line count is taken right after the description is set; more than 2
                    // lines collapses it to 2, and textLines then enables the toggle.
                    textLines = findViewById<TextView>(R.id.text_des).lineCount
                    if (findViewById<TextView>(R.id.text_des).lineCount > 2) {
                        findViewById<TextView>(R.id.text_des).maxLines = 2
                        img_toshow.setImageResource(R.drawable.bottom_from)
                    } else {
                        img_toshow.setImageResource(R.drawable.bottom_from)
                    }
                    // A refresh replaces the list; a load-more keeps the earlier pages and adds
                    // the new items after them.
                    if (clearFlag) {
                        mBeans!!.clear()
                    }
                    mBeans!!.addAll(articlesBeen)
                    val swf = articlesBeen.size
                    // An empty page ends the refresh on page 0, or marks the list as having no
                    // more items on any later page.
                    if (articlesBeen.size <= 0) {
                        if (Page == 0) {
                            recyclerview_writer.refreshComplete()
                        } else {
                            recyclerview_writer.setNoMore(true)
                        }
                    }
                    // Page 0 always completes the refresh. Later pages complete load-more only
                    // when items arrived, because an empty page was already handled by setNoMore
                    // above.
                    if (Page == 0) {
                        mAdapter!!.notifyDataSetChanged()
                        recyclerview_writer.refreshComplete()
                    } else {
                        if (swf > 0) {
                            recyclerview_writer.loadMoreComplete()
                        }
                        mAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        })
    }
}
