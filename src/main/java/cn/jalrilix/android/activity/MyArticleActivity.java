/*
 * Lists the signed-in user's own articles, loaded page by page from the article endpoint filtered
 * by the uid that ShareUtils returns. Every load goes through getArticles: the first load,
 * pull-down, last-row paging and a tap on the no-result layout. Pull-down sets clearFlag and
 * resets Page, so its response replaces mBeans. onFinish clears the flag again, so every other
 * load appends. The widget's refreshing state decides whether the base onStart/onFinish handling
 * runs.
 */
package cn.jalrilix.android.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.ArticlesAdapter;
import cn.jalrilix.android.bean.ArticlesBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.DialogUtils;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class MyArticleActivity extends BaseActivity {

    private ArrayList<ArticlesBean> mBeans;
    private ArticlesAdapter mAdapter;
    private PullToRefreshListView mListView;
    /**
     * Set only by pull-down and reset in onFinish, so it affects just the response to that one
     * request.
     */
    private boolean clearFlag = false;
    /**
     * Zero-based page index sent as page. It is reset to 0 on refresh and increased by one before
     * each paging load.
     */
    private int Page = 0;
    private int PageSize = 20;
    private RelativeLayout mNoResultLayout;

    @Override
    public void initView() {
        setView(R.layout.activity_my_article);
        registerOnBack();
        setHeaderTitle("我的文章");
        // The list and its adapter are built before setAdapter below, and the adapter reads mBeans
        // directly.
        mBeans = new ArrayList<>();
        mAdapter = new ArticlesAdapter(MyArticleActivity.this, mBeans);
        mNoResultLayout = (RelativeLayout) findViewById(R.id.ly_no_result);
        mNoResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the current Page and without clearFlag, so any rows it returns are
                // appended.
                getArticles();
            }
        });
        mListView = (PullToRefreshListView) findViewById(R.id.ptl_message);
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: after the first load, Page becomes 1 and the request carries
                // page=1&page_size=20.
                Page++;
                getArticles();
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                clearFlag = true;
                Page = 0;
                getArticles();
            }
        });
    }

    @Override
    public void initData() {
        getArticles();
    }

    @Override
    public void initListener() {

    }

    private void getArticles() {
        // The uid is read again on every call and sent as journalist_id.
        int uid = ShareUtils.getUidValue(MyArticleActivity.this);
        VolleyRequestUtil.RequestGet(MyArticleActivity.this, UrlUtils.ARTICLE + "?journalist_id=" + uid + "&page=" + Page + "&page_size=" + PageSize, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = JSONObject.parseObject(result);
                // Only code 1000 appends rows. Any other code shows the server's message in a
                // dialog and leaves the list unchanged.
                if (obj.getIntValue("code") == 1000) {
                    String articleStr = obj.getJSONObject("data").getString("articles");
                    ArrayList<ArticlesBean> fromJsonList = GsonUtils.fromJsonList(articleStr, ArticlesBean.class);
                    // Clearing happens only after the new page has parsed, so a rejected refresh
                    // keeps the old rows.
                    if (clearFlag) {
                        mBeans.clear();
                    }
                    mBeans.addAll(fromJsonList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    String message = obj.getString("message");
                    DialogUtils.showCustomDialog(MyArticleActivity.this, message);
                }
            }

            @Override
            public void onStart() {
                // Checks the widget instead of a field. A pull-down request therefore skips the
                // base start handling, while the first load, paging and retries run it.
                if (!mListView.isRefreshing()) {
                    super.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (!mListView.isRefreshing()) {
                    super.onFinish();
                }
                // Reset after every request, whether it succeeded or not, so a failed refresh
                // cannot make a later paging load wipe rows.
                clearFlag = false;
                mListView.onRefreshComplete();
                // After any outcome, an empty list hides the ListView and shows the no-result
                // layout, which can then be tapped to retry.
                if (mBeans.size() < 1) {
                    mListView.setVisibility(View.GONE);
                    mNoResultLayout.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mNoResultLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
