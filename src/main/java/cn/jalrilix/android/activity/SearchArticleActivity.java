/*
 * Searches articles by keyword and shows the paged results under a header that reports the total
 * count. It can be opened with a "search" extra that prefills the box and starts the search at
 * once. The XRecyclerView's onRefresh and onLoadMore callbacks set Page and clearFlag, then call
 * getArticles. getArticles sends a GET request and merges the response into mBeans_article, the
 * list the adapter displays. Tapping a result records its id locally with a timestamp before
 * opening the article page.
 */
package cn.jalrilix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.new_adapter.AtcilesearchAdapter;
import cn.jalrilix.android.bean.Article_Bean;
import cn.jalrilix.android.bean.Res;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.xrecycleview.XRecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Function:
 * 搜索Activity
 */

public class SearchArticleActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEdtContent;
    private ImageView mImvDelete;
    private RelativeLayout mLySearchResult;
    private XRecyclerView xRecyclerView;
    private TextView mTipView;
    private RelativeLayout mLyNoResult;
    private TextView mTvCancel;
    /**
     * Zero-based page index; a refresh resets it to 0 and each load-more adds 1.
     */
    private int Page;
    private AtcilesearchAdapter mAdapter;
    private ArrayList<Res> mBeans_article;
    /**
     * url is rebuilt only when the box has a non-empty keyword; realUrl is the base search
     * address.
     */
    String url;
    String realUrl;
    /**
     * True during a refresh, so the next successful response replaces the list rather than
     * extending it.
     */
    private boolean clearFlag = false;
    private int PageSize = 20;
    /**
     * Sent with every keyword request as the isHistoryWordUsed parameter; the keyboard search
     * action resets it to 0.
     */
    private int isHistoryWordUsed = 0;
    /**
     * Total match count as text, read from the response's page info and shown in the header.
     */
    private String allnum = "0";
    /**
     * Size of the most recent page received; it keeps its earlier value when the response code is
     * not 1000.
     */
    int num;
    TextView text_name;
    View headerView;

    @Override
    public void initView() {
        setView(R.layout.activity_search_article);
        hideHeaderBar();
        mEdtContent = (EditText) findViewById(R.id.edt_content);
        mImvDelete = (ImageView) findViewById(R.id.imv_delete);
        mImvDelete.setVisibility(View.GONE);
        mImvDelete.setOnClickListener(this);
        mTvCancel = ((TextView) findViewById(R.id.tv_cancel));
        mTvCancel.setOnClickListener(this);

        mLySearchResult = ((RelativeLayout) findViewById(R.id.ly_search_result));
        mLyNoResult = ((RelativeLayout) findViewById(R.id.ly_no_result));
        // Inflated with no parent, which drops the root's XML layout parameters. Explicit
        // match-width, wrap-height parameters are therefore set before it is added as a list
        // header.
        headerView = getLayoutInflater().inflate(R.layout.activity_search_header, null, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(layoutParams);
        text_name = (TextView) headerView.findViewById(R.id.text_name);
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
        String search = intent.getStringExtra("search");

        realUrl = UrlUtils.ARTICLE_SERACH;
        url = realUrl;
        Page = 0;
        mBeans_article = new ArrayList<>();
        mAdapter = new AtcilesearchAdapter(this, mBeans_article);
        mAdapter.setClickCallBack(new AtcilesearchAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int p, String title, String img) {
                // The article id is saved with the current time only when no Article_Bean row with
                // that id exists, so repeat taps add no duplicates. The title and image go to the
                // article page with the id.
                List<Article_Bean> b = DataSupport.where("article_id=?", p + "").find(Article_Bean.class);
                if (b != null) {
                    if (b.size() <= 0) {
                        Article_Bean bean = new Article_Bean();
                        bean.setArticle_id(p + "");
                        bean.setTime(System.currentTimeMillis());
                        bean.save();
                    }
                }
                Intent intent2 = new Intent(SearchArticleActivity.this, ArticleInfoActivity.class);
                intent2.putExtra("ID", "" + p);
                intent2.putExtra("way", "搜索");
                intent2.putExtra("title", title);
                intent2.putExtra("img", img);
                startActivity(intent2);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        xRecyclerView.setAdapter(mAdapter);
        // For example, a refresh runs page 0 and replaces the list; the first load-more then runs
        // page 1 and appends to it.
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

        // A non-empty "search" extra is placed in the box with the cursor at its end. The refresh
        // call then reaches getArticles through onRefresh.
        if (!search.equals("")) {
            mEdtContent.setText(search);
            mEdtContent.setSelection(search.length());
            xRecyclerView.refresh();
        }
    }

    @Override
    public void initListener() {
        mEdtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty or blank query is consumed without searching, so the keyboard stays
                    // up and the results are unchanged.
                    if (mEdtContent.getText().toString().trim().equals("")) {
                        return true;
                    }
                    xRecyclerView.refresh();
                    isHistoryWordUsed = 0;
                    //获取InputMethodManager，隐藏软键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(mEdtContent.getWindowToken(), 0);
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
                // The clear button is visible only while the box holds text; pressing it just
                // empties the box and leaves the results on screen.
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

            case R.id.imv_delete:
                mEdtContent.setText("");
                break;

            case R.id.tv_cancel:

                finish();
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

                break;


        }
    }


    private void getArticles() {
        // With a blank keyword, url keeps its previous value and the request repeats the last
        // query, or the bare base address if nothing was searched yet.
        String keyword = mEdtContent.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            try {

                // For example, Page 1 and keyword "java ui" give realUrl +
                // "?page=1&keyword=java+ui&isHistoryWordUsed=0". Each such request also stores the
                // keyword through addSearchHistory.
                url = realUrl + "?" + "page=" + Page + "&keyword=" +
                        URLEncoder.encode(keyword, "UTF-8") + "&isHistoryWordUsed=" + isHistoryWordUsed;
                ShareUtils.addSearchHistory(keyword);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        VolleyRequestUtil.RequestGet(SearchArticleActivity.this, url,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            int code = jsonObject.getIntValue("code");
                            // Only code 1000 touches the list. Results come from data.res, and the
                            // total comes from data._pageinfo.total, which is named differently
                            // from other article endpoints.
                            if (code == 1000) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String artilesJson = data.getString("res");

                                //共多少数据
                                JSONObject jsonObject1 = data.getJSONObject("_pageinfo");
                                allnum = jsonObject1.getString("total");

                                List<Res> mBeans = GsonUtils.fromJsonList(artilesJson, Res.class);

                                // Clearing waits for a successful response, so a failed refresh
                                // keeps the previous results.
                                if (clearFlag) {
                                    mBeans_article.clear();
                                }

                                mBeans_article.addAll(mBeans);

                                num = mBeans.size();

                                // An empty page ends the refresh when Page is 0. On later pages it
                                // marks the end of the data, which stops further load-more calls.
                                if (mBeans.size() <= 0) {
                                    if (Page == 0)
                                        xRecyclerView.refreshComplete();
                                    else
                                        xRecyclerView.setNoMore(true);
                                }
                            }

                            // loadMoreComplete is only called when items arrived, since an empty
                            // later page has already been handled by setNoMore.
                            if (Page == 0) {
                                xRecyclerView.refreshComplete();
                            } else {
                                if (num > 0) {
                                    xRecyclerView.loadMoreComplete();
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even when parsing throws, so the adapter always redraws against the
                        // current list.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The panel depends on the whole accumulated list, so an empty later page
                        // still shows earlier results.
                        if (mBeans_article.size() < 1) {
                            xRecyclerView.setVisibility(View.GONE);
                            mLyNoResult.setVisibility(View.VISIBLE);
                        } else {
                            xRecyclerView.setVisibility(View.VISIBLE);
                            mLyNoResult.setVisibility(View.GONE);
                            final String keyword = mEdtContent.getText().toString();
                            text_name.setText("文章");
                            // "共搜索到 " is five characters, so the count starts at index 5. With
                            // allnum "37" the coloured span covers 5–7.
                            final String tip = "共搜索到 " + allnum + " 篇文章";
                            SpannableStringBuilder ssb = new SpannableStringBuilder(tip);
                            ssb.setSpan(new ForegroundColorSpan(0xfffcdb00), 5, 5 + allnum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            headerView.setVisibility(View.VISIBLE);
                            mTipView.setText(ssb);
                        }
                        //获取InputMethodManager，隐藏软键盘
                        ((InputMethodManager) SearchArticleActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(mEdtContent.getWindowToken(), 0);
                    }
                });
    }

}
