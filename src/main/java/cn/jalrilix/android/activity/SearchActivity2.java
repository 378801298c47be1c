/*
 * Runs a keyword search over articles, switching between a panel of saved search words and a paged
 * result list. Typing and the keyboard's search action, or tapping a saved word, trigger a refresh
 * of the XRecyclerView; its onRefresh and onLoadMore callbacks set Page and clearFlag, then call
 * getArticles. getArticles builds the query URL, saves the keyword to history and sends a GET
 * request. The response handler either replaces or extends the shared mBeans_article list that the
 * adapter displays. onFinish then shows either the list with a highlighted summary line or the
 * no-result panel.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.new_adapter.Atcile11Adapter;
import cn.jalrilix.android.bean.ArticlesBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.FlowGroupLayout;
import cn.jalrilix.android.xrecycleview.XRecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Function:
 * 搜索Activity
 */

public class SearchActivity2 extends BaseActivity implements View.OnClickListener {
    private EditText mEdtContent;
    private ImageView mImvDelete;

    //历史搜索
    private LinearLayout mLyHistory;
    private ImageView mImvDelHistory;
    private FlowGroupLayout mFlowLayout;

    //搜索结果
    private RelativeLayout mLySearchResult;
    private XRecyclerView xRecyclerView;
    private TextView mTipView;
    private RelativeLayout mLyNoResult;

    private TextView mTvCancel;
    /**
     * Zero-based page index sent to the server; reset to 0 by a refresh and incremented by each
     * load-more.
     */
    private int Page;
    private Atcile11Adapter mAdapter;
    private ArrayList<ArticlesBean> mBeans_article;
    /**
     * url holds the last request URL and is only rebuilt when the box has a non-empty keyword;
     * realUrl is the base address it is built from.
     */
    String url;
    String realUrl;
    /**
     * True for a refresh, so the next response replaces the list instead of appending to it.
     */
    private boolean clearFlag = false;
    /**
     * Total match count as text from the server's page info, shown in the summary line; it starts
     * as "0" until a response arrives.
     */
    private String allnum = "0";
    private int PageSize = 20;
    /**
     * Size of the most recent page received; it keeps its old value when a response does not carry
     * code 1000.
     */
    int num;

    @Override
    public void initView() {
        setView(R.layout.activity_search);
        hideHeaderBar();
        mEdtContent = (EditText) findViewById(R.id.edt_content);
        mImvDelete = (ImageView) findViewById(R.id.imv_delete);
        mImvDelete.setVisibility(View.GONE);
        mImvDelete.setOnClickListener(this);
        mTvCancel = ((TextView) findViewById(R.id.tv_cancel));
        mTvCancel.setOnClickListener(this);

        mLyHistory = (LinearLayout) findViewById(R.id.ly_history);
        mImvDelHistory = (ImageView) findViewById(R.id.imv_del_history);
        mImvDelHistory.setOnClickListener(this);
        mFlowLayout = (FlowGroupLayout) findViewById(R.id.flow_layout);

        mLySearchResult = ((RelativeLayout) findViewById(R.id.ly_search_result));
        mLyNoResult = ((RelativeLayout) findViewById(R.id.ly_no_result));
        // Inflated without a parent and added as a list header, so the summary line scrolls with
        // the results.
        View headerView = getLayoutInflater().inflate(R.layout.activity_search_header, null, false);
        mTipView = (TextView) headerView.findViewById(R.id.tv_tip);

        xRecyclerView = (XRecyclerView) findViewById(R.id.xrecycler_view);
        xRecyclerView.addHeaderView(headerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();

        realUrl = UrlUtils.ARTICLE;
        url = realUrl;
        Page = 0;
        mBeans_article = new ArrayList<>();
        mAdapter = new Atcile11Adapter(this, mBeans_article);
        // A tapped item opens its article, passing the id as a string and "搜索" as the entry route.
        mAdapter.setClickCallBack(new Atcile11Adapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int p, String title, String img) {
                Intent intent2 = new Intent(SearchActivity2.this, ArticleInfoActivity.class);
                intent2.putExtra("ID", p + "");
                intent2.putExtra("way", "搜索");
                startActivity(intent2);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

            }
        });
        xRecyclerView.setAdapter(mAdapter);
        // Both callbacks share getArticles. For example, a refresh sets Page to 0 and clearFlag to
        // true, so page 0 replaces the list; scrolling to the end then sets Page to 1 with
        // clearFlag false, so page 1 is appended.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                clearFlag = true;
                Page = 0;
                getArticles();
            }

            @Override
            public void onLoadMore() {
                clearFlag = false;
                Page++;
                getArticles();
            }
        });

        // Fills the word panel from the stored search history.
        mFlowLayout.setDataList(ShareUtils.getSearchHistory());
        mFlowLayout.setOnItemClickListener(new FlowGroupLayout.ItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int position) {
                // position indexes a fresh read of the stored history, so the layout's items must
                // be in the same order as that list; the refresh then runs the search.
                mEdtContent.setText(ShareUtils.getSearchHistory().get(position));
                xRecyclerView.refresh();
            }
        });
    }

    @Override
    public void initListener() {
        mEdtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // refresh() starts the list's pull-to-refresh, which reaches getArticles
                    // through onRefresh.
                    xRecyclerView.refresh();
                    //获取InputMethodManager，隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });

        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the box holds text.
                if (!s.toString().equals("")) {
                    mImvDelete.setVisibility(View.VISIBLE);
                } else {
                    mImvDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                break;

            // Returns to the starting state: the history panel is reloaded so it includes words
            // saved by earlier searches, the box and results are emptied, and the result panel is
            // hidden.
            case R.id.imv_delete:
                mFlowLayout.setDataList(ShareUtils.getSearchHistory());
                mEdtContent.setText("");
                mBeans_article.clear();
                mAdapter.notifyDataSetChanged();
                mLyHistory.setVisibility(View.VISIBLE);
                mLySearchResult.setVisibility(View.GONE);
                break;

            case R.id.imv_del_history:
                // Removes the stored words and the flow layout's child views, so the panel empties
                // immediately.
                ShareUtils.clearSearchHistory();
                mFlowLayout.removeAllViews();
                break;
        }
    }

    /**
     * Called only from the loading callbacks, after Page and clearFlag have been set.
     */
    private void getArticles() {
        mLyHistory.setVisibility(View.GONE);
        mLySearchResult.setVisibility(View.VISIBLE);

        // When the trimmed keyword is empty, url keeps its previous value, so the request repeats
        // the last query, or the bare base address on first use.
        String keyword = mEdtContent.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            try {

                // For example, Page 0 and keyword "java ui" give realUrl +
                // "?page=0&keyword=java+ui", because URLEncoder turns a space into "+". Every
                // request with a keyword, load-more pages included, passes it to addSearchHistory.
                url = realUrl + "?" + "page=" + Page + "&keyword=" +
                        URLEncoder.encode(keyword, "UTF-8");
                ShareUtils.addSearchHistory(keyword);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        VolleyRequestUtil.RequestGet(SearchActivity2.this, url,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try{
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            int code = jsonObject.getIntValue("code");
                            // Only code 1000 changes the list. Other codes skip straight to ending
                            // the refresh or load state below, leaving the data as it was.
                            if(code == 1000){
                                JSONObject data = jsonObject.getJSONObject("data");
                                String artilesJson = data.getString("articles");

                                //共多少数据
                                JSONObject jsonObject1 = data.getJSONObject("_pageinfo");
                                // total_count sits under data._pageinfo and is kept as text for
                                // the summary line.
                                allnum = jsonObject1.getString("total_count");

                                List<ArticlesBean> mBeans = GsonUtils.fromJsonList(artilesJson,ArticlesBean.class);

                                // Clearing happens inside the success branch, so a failed refresh
                                // keeps the old results on screen.
                                if (clearFlag) {
                                    mBeans_article.clear();
                                }

                                mBeans_article.addAll(mBeans);

                                num = mBeans.size();

                                // An empty page ends the refresh when Page is 0. On a later page
                                // it marks the list as having no more items, which stops further
                                // load-more calls.
                                if (mBeans.size() <= 0) {
                                    if(Page==0)
                                        xRecyclerView.refreshComplete();
                                    else
                                        xRecyclerView.setNoMore(true);
                                }
                            }

                            // A refresh is always marked complete here. For a later page,
                            // loadMoreComplete is only called when items arrived, because the
                            // empty case was already handled by setNoMore above.
                            if (Page == 0) {
                                xRecyclerView.refreshComplete();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                if (num > 0) {
                                    xRecyclerView.loadMoreComplete();
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The panel is chosen by whether any articles are held, not by the last
                        // page, so an empty load-more page still shows the earlier results.
                        if (mBeans_article.size() < 1) {
                            xRecyclerView.setVisibility(View.GONE);
                            mLyNoResult.setVisibility(View.VISIBLE);
                        } else {
                            xRecyclerView.setVisibility(View.VISIBLE);
                            mLyNoResult.setVisibility(View.GONE);

                            String keyword = mEdtContent.getText().toString();
                            // The summary uses the box's untrimmed text. The prefix "关键词“" is four
                            // characters, so the keyword occupies indexes 4 to 4 + length; for
                            // "java" the red span covers 4–8.
                            String tip = "关键词“" + keyword + "”共搜索到" + allnum + "篇文章";
                            SpannableStringBuilder ssb = new SpannableStringBuilder(tip);
                            ssb.setSpan(new ForegroundColorSpan(Color.RED), 4, 4 + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mTipView.setText(ssb);
                        }
                    }
                });
    }

}
