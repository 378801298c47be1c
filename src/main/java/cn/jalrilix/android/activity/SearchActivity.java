/*
 * Runs a search screen. Typing in the box fetches keyword suggestions. Submitting a term with the
 * keyboard search key, a suggestion row or a history chip requests combined article and project
 * results. The text watcher and the programmatic setText calls share the isHistory flag, so
 * filling the box from a suggestion or chip does not start another suggestion lookup. Results go
 * into two non-scrolling lists inside one scroll view, with highlighted totals and "more" links to
 * per-type result screens. initData and initListener use views looked up in initView, so initView
 * must run first.
 */
package cn.jalrilix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity;
import cn.jalrilix.android.adapter.new_adapter.AtcilesearchAdapter;
import cn.jalrilix.android.adapter.new_adapter.NewsArticleAdapter;
import cn.jalrilix.android.adapter.new_adapter.SearchAdapter;
import cn.jalrilix.android.adapter.new_adapter.XiangMuAdapter;
import cn.jalrilix.android.bean.ArticleNew;
import cn.jalrilix.android.bean.Article_Bean;
import cn.jalrilix.android.bean.Res;
import cn.jalrilix.android.bean.Search;
import cn.jalrilix.android.bean.XiangMu;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.FlowGroupLayout;
import cn.jalrilix.android.widget.MyScrollView;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 功能：搜索
 **/

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEdtContent;
    private ImageView mImvDelete;
    private TextView mTvCancel;

    private FlowGroupLayout mFlowLayout;
    private ImageView mImvDelHistory;

    private LinearLayout mLyHistory;

    /**
     * mLySearchResult is the results container: it is shown when results arrive and hidden by the
     * delete icon. mLyNoResult is shown only when both the article and the project lists come back
     * empty.
     */
    private RelativeLayout mLySearchResult, mLyNoResult;
    /**
     * Its click handler records the article id locally and opens the article page. Its backing
     * list is cleared when the delete icon is tapped.
     */
    private AtcilesearchAdapter mAdapter;

    private ArrayList<Res> mBeans_article;

    private TextView mTipView;

    private boolean clearFlag = false;
    /** 当前页和页的条数*/
    private int Page,PageSize = 20;
    /**
     * Set to 1 when a history chip starts a search. It is reset to 0 when the keyboard search key
     * is used or a result response arrives.
     */
    private int isHistoryWordUsed = 0;
    /**
     * A one-shot flag. It is set just before setText so that the next onTextChanged skips the
     * suggestion request, and that callback resets it to false.
     */
    private boolean isHistory = false;
    private MyScrollView ly_search_result;
    /**
     * Hidden while suggestions are listed and shown again when search results arrive, so the two
     * views never appear together.
     */
    private MyScrollView my_scroll;

    private SearchAdapter searchAdapter;

    private RecyclerView rcv_search;
    /**
     * The same list instance is handed to searchAdapter, so getSearch refreshes suggestions by
     * mutating it in place and notifying the adapter.
     */
    private ArrayList<Search> searchList;
    private RecyclerView recv_news;
    private RecyclerView recv_pj;
    private LinearLayout rel_news;
    private LinearLayout rel_pj;
    private LinearLayout li_ar_more;
    private LinearLayout li_pj_more;
    private  String allnum = "0";
    int num;
    private TextView tv_news_num;
    private TextView tv_pj_num;
    /**
     * Holds the last request URL. When getArticles gets empty text, it leaves this unchanged and
     * resends the previous request, or the ARTICLE_SERACH default set in initData.
     */
    String url;

    @Override
    public void initView() {
        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setView(R.layout.activity_search);
        hideHeaderBar();
        recv_news = (RecyclerView)findViewById(R.id.recv_news);
        recv_pj = (RecyclerView)findViewById(R.id.recv_pj);
        rel_news = (LinearLayout)findViewById(R.id.rel_news);
        rel_pj = (LinearLayout)findViewById(R.id.rel_pj);
        rcv_search = (RecyclerView)findViewById(R.id.rcv_search);
        mEdtContent = (EditText) findViewById(R.id.edt_content);
        mImvDelete = (ImageView) findViewById(R.id.imv_delete);
        // Starts hidden. onTextChanged shows it once the box holds any text and hides it again
        // when the box is emptied.
        mImvDelete.setVisibility(View.GONE);
        mImvDelete.setOnClickListener(this);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        li_ar_more = (LinearLayout)findViewById(R.id.li_ar_more);
        li_pj_more = (LinearLayout)findViewById(R.id.li_pj_more);
        mLyHistory = (LinearLayout) findViewById(R.id.ly_history);
        mImvDelHistory = (ImageView) findViewById(R.id.imv_del_history);
        mImvDelHistory.setOnClickListener(this);
        mFlowLayout = (FlowGroupLayout) findViewById(R.id.flow_layout);
        mLySearchResult = (RelativeLayout) findViewById(R.id.ly_search_result);
        mLyNoResult = (RelativeLayout) findViewById(R.id.ly_no_result);
        // The header is inflated with a null parent, so this TextView belongs to a detached view
        // and not to the activity layout.
        mTipView = (TextView) getLayoutInflater().inflate(R.layout.activity_search_header, null, false).findViewById(R.id.tv_tip);
        tv_news_num = (TextView)findViewById(R.id.tv_news_num);
        tv_pj_num = (TextView)findViewById(R.id.tv_pj_num);
        my_scroll = (MyScrollView)findViewById(R.id.my_scroll);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    @Override
    public void initData() {
        searchList = new ArrayList<>();
        searchAdapter = new SearchAdapter(this,searchList);
        searchAdapter.setClickCallBack(new SearchAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(String id, String title) {
                // Raising isHistory before setText stops the watcher from firing a suggestion
                // request for the chosen word. The suggestion id is used as the search text and
                // its title is sent as kid.
                isHistory = true;
                mEdtContent.setText(id);
                getArticles(id,title);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEdtContent.getWindowToken(),0);
            }
        });
        // Both result lists refuse vertical scrolling, so each one lays out all its rows and
        // my_scroll scrolls the whole results page as one unit.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Suggestions scroll normally in their own list, unlike the two result lists.
        rcv_search.setLayoutManager(gridLayoutManager);
        rcv_search.setAdapter(searchAdapter);
        recv_news.setLayoutManager(linearLayoutManager1);
        recv_pj.setLayoutManager(linearLayoutManager);
        getIntent();
        // This default means a search started with empty text still has a URL to request.
        url = UrlUtils.ARTICLE_SERACH;
        realUrl = url;
        // Page stays 0 in the shown code, so every search asks only for the first page and longer
        // lists are reached through the "more" screens.
        Page = 0;
        mBeans_article = new ArrayList<>();
        mAdapter = new AtcilesearchAdapter(this, mBeans_article);
        mAdapter.setClickCallBack(new AtcilesearchAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int id, String title, String img) {
                // Records the tapped article in the LitePal table only when no row with this id
                // exists, so repeated taps do not add duplicates. If the query returns null,
                // nothing is saved.
                List<Article_Bean> list = DataSupport.where("article_id=?", id + "").find(Article_Bean.class);
                if (list != null && list.size() <= 0) {
                    Article_Bean article_bean = new Article_Bean();
                    article_bean.setArticle_id(id + "");
                    article_bean.setTime(System.currentTimeMillis());
                    article_bean.save();
                }
                Intent get_intent = new Intent(SearchActivity.this, ArticleInfoActivity.class);
                get_intent.putExtra("ID", id + "");
                get_intent.putExtra("way","搜索");
                get_intent.putExtra("title",title);
                get_intent.putExtra("img",img);
                startActivity(get_intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        // The chips are filled from stored history now, and again whenever the delete icon is
        // tapped, so searches added meanwhile appear then.
        mFlowLayout.setDataList(ShareUtils.getSearchHistory());
        mFlowLayout.setOnItemClickListener(new FlowGroupLayout.ItemClickListener() {
            @Override
            public void OnItemClickListener(View v, int position) {
                isHistory = true;
                // The chip position indexes the stored history list. The cursor is then moved to
                // the end of the inserted word.
                mEdtContent.setText(ShareUtils.getSearchHistory().get(position));
                mEdtContent.setSelection(ShareUtils.getSearchHistory().get(position).length());
                isHistoryWordUsed = 1;
                // Free-text searches from chips send an empty kid, unlike suggestion taps, which
                // send the suggestion title.
                getArticles(mEdtContent.getText().toString(),"");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEdtContent.getWindowToken(),0);
            }
        });
    }

    @Override
    public void initListener() {
        mEdtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action is handled. Returning true consumes it, while any
                // other action returns false so the default editor behaviour still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getArticles(mEdtContent.getText().toString(),"");
                    isHistoryWordUsed = 0;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEdtContent.getWindowToken(),0);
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
                // Emptying the box returns the screen to the history view by hiding the clear
                // icon, the suggestions and the no-result panel.
                if (!s.toString().equals(""))
                    mImvDelete.setVisibility(View.VISIBLE);
                else {
                    mImvDelete.setVisibility(View.GONE);
                    rcv_search.setVisibility(View.GONE);
                    mLyNoResult.setVisibility(View.GONE);
                    mLyHistory.setVisibility(View.VISIBLE);
                }
                // When the change came from a suggestion or chip, the flag is consumed here and no
                // suggestion lookup runs for that one change.
                if (isHistory){
                    isHistory = false;
                } else {
                    //联想词搜索
                    getSearch(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The focus request and keyboard display run 500 ms after listener setup, posted back
        // through runOnUiThread because views may only be changed on the main thread. An
        // interrupted sleep is printed, and the UI step still runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mEdtContent.setFocusable(true);
                        mEdtContent.setFocusableInTouchMode(true);
                        mEdtContent.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) mEdtContent.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The flag value 2 is InputMethodManager.SHOW_FORCED, which asks the
                        // keyboard to appear even though the user has not tapped the field.
                        inputManager.showSoftInput(mEdtContent, 2);
                    }
                });
            }
        }).start();
    }

    /**
     * Blank or whitespace-only text sends no request. For example, "  " trims to "" and returns
     * here.
     */
    private void getSearch(CharSequence s) {
        if ((s+"").trim().equals("")){
            return;
        }
        String keyword = s + "";
        try {
            // If encoding throws, the exception is printed and the raw, unencoded text is sent
            // instead.
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        VolleyRequestUtil.RequestGet(SearchActivity.this, UrlUtils.SearchSuggeess+"keyword="+keyword, new VolleyListenerInterface(SearchActivity.this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // Any successful response switches the screen to the suggestion list, even when
                // the code is not 1000, and then the earlier suggestions stay on screen.
                rcv_search.setVisibility(View.VISIBLE);
                mLyHistory.setVisibility(View.GONE);
                my_scroll.setVisibility(View.GONE);
                JSONObject jsonObject = JSONObject.parseObject(result);
                // Only code 1000 replaces the suggestions. The list is cleared before addAll, so
                // suggestions from earlier keystrokes do not pile up.
                if (jsonObject.getIntValue("code") == 1000){
                    searchList.clear();
                    JSONObject array = jsonObject.getJSONObject("data");
                    searchList.addAll(GsonUtils.fromJsonList(array.getString("lists"),Search.class));
                    searchAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_cancel:
            // The keyboard is hidden before finish so it does not stay open over the screen that
            // is shown next.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEdtContent.getWindowToken(),0);
            finish();
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            break;
            case R.id.imv_delete:
                // Reloading the chips first picks up searches added since the screen opened.
                // Clearing the text then runs the watcher, which hides suggestions and shows the
                // history block.
                mFlowLayout.setDataList(ShareUtils.getSearchHistory());
                mEdtContent.setText("");
                mBeans_article.clear();
                mAdapter.notifyDataSetChanged();
                mLyHistory.setVisibility(View.VISIBLE);
                mLySearchResult.setVisibility(View.GONE);
                break;
            case R.id.imv_del_history:
                // Clears the stored history and the chip views, so the chips stay empty until the
                // next reload from storage.
                ShareUtils.clearSearchHistory();
                mFlowLayout.removeAllViews();
                break;
        }
    }

    String realUrl;

    /**
     * Builds the combined search URL from Page, the encoded text and kid, then requests it. The
     * term is added to history only after encoding succeeds, because both steps share the same try
     * block.
     */
    private void getArticles(String search,String kid) {
        if (!TextUtils.isEmpty(search)) {
            try {
                url = UrlUtils.SEEARCHNEWANDPJ +"?page="+Page+"&keyword="+URLEncoder.encode(search, "UTF-8")+"&kid="+kid;
                ShareUtils.addSearchHistory(search);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        VolleyRequestUtil.RequestGet(SearchActivity.this, url, new VolleyListenerInterface(SearchActivity.this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // The success path always switches from the history and suggestion views to the
                // results views before parsing, so parse failures still leave the results area
                // visible.
                isHistoryWordUsed = 0;
                mLyHistory.setVisibility(View.GONE);
                rcv_search.setVisibility(View.GONE);
                mLySearchResult.setVisibility(View.VISIBLE);
                my_scroll.setVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    // The data object is read with two sections, project (items, total) and
                    // article (res, total). The totals are kept as strings for display and parsed
                    // later.
                    if (jsonObject.getIntValue("code") == 1000) {
                        JSONObject keyObject = jsonObject.getJSONObject("data");
                        String xiangmu = keyObject.getJSONObject("project").getString("items");
                        String xiangmu_num = keyObject.getJSONObject("project").getString("total");
                        List<XiangMu> beanList = GsonUtils.fromJsonList(xiangmu,XiangMu.class);
                        String news = keyObject.getJSONObject("article").getString("res");
                        String news_num = keyObject.getJSONObject("article").getString("total");
                        //解析新闻列表数据
                        List<ArticleNew> articleNewList = GsonUtils.fromJsonList(news,ArticleNew.class);
                        // The prefix "共搜索到 " is four characters plus a space, so the number starts
                        // at offset 5.
                        String num_news = "共搜索到 "+news_num+" 篇文章";
                        //设置局部字体变色
                        SpannableStringBuilder style=new SpannableStringBuilder(num_news);
                        int length = news_num.length();
                        // The span runs from offset 5 for the length of the total. For example,
                        // news_num "12" colours characters 5 to 7, which is exactly "12".
                        style.setSpan(new ForegroundColorSpan(0xffffb300),5,5+length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        String num_xiangm = "共搜索到 "+xiangmu_num+" 个项目";
                        //设置局部字体变色
                        SpannableStringBuilder style1=new SpannableStringBuilder(num_xiangm);
                        int length1 = xiangmu_num.length();
                        style1.setSpan(new ForegroundColorSpan(0xffffb300),5,5+length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //设置显示数量
                        tv_news_num.setText(style);
                        tv_pj_num.setText(style1);
                        //如果文章和项目数都为0的话就不显示,会显示暂无搜索结果
                        if (articleNewList.size() == 0 && beanList.size() ==0 ){
                            mLyNoResult.setVisibility(View.VISIBLE);
                        }else if (articleNewList.size() == 0){
                            rel_pj.setVisibility(View.VISIBLE);
                            rel_news.setVisibility(View.GONE);
                            mLyNoResult.setVisibility(View.GONE);
                            my_scroll.setVisibility(View.VISIBLE);
                        }else if(beanList.size() == 0){
                            rel_pj.setVisibility(View.GONE);
                            rel_news.setVisibility(View.VISIBLE);
                            mLyNoResult.setVisibility(View.GONE);
                            my_scroll.setVisibility(View.VISIBLE);
                        }else {
                            rel_pj.setVisibility(View.VISIBLE);
                            rel_news.setVisibility(View.VISIBLE);
                            my_scroll.setVisibility(View.VISIBLE);
                            mLyNoResult.setVisibility(View.GONE);
                        }
                        //文章搜索适配
                        NewsArticleAdapter news_adapter = new NewsArticleAdapter(SearchActivity.this,articleNewList);
                        // The "more" link appears only when the server total exceeds 3. For
                        // example, total "4" shows it and "3" hides it. A non-numeric total throws
                        // here and skips everything below.
                        if (Integer.parseInt(news_num) <=3){
                            li_ar_more.setVisibility(View.GONE);
                        }else {
                            li_ar_more.setVisibility(View.VISIBLE);
                            li_ar_more.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(SearchActivity.this,SearchArticleActivity.class);
                                    // The next screen receives whatever text is in the box when
                                    // the link is tapped, which may differ from the term that
                                    // produced these results.
                                    intent.putExtra("search",mEdtContent.getText().toString());
                                    startActivity(intent);
                                }
                            });
                        }
                        // A new adapter is attached for each response, so rows from an earlier
                        // search are fully replaced.
                        recv_news.setAdapter(news_adapter);
                        //项目搜索适配
                        XiangMuAdapter xiangMuAdapter = new XiangMuAdapter(SearchActivity.this,beanList);
                        // Same rule as for articles: project total "5" shows the link and "2"
                        // hides it.
                        if (Integer.parseInt(xiangmu_num) <=3){
                            li_pj_more.setVisibility(View.GONE);
                        }else {
                            li_pj_more.setVisibility(View.VISIBLE);
                            li_pj_more.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(SearchActivity.this,SearchProjectActivity.class);
                                    intent.putExtra("search",mEdtContent.getText().toString());
                                    startActivity(intent);
                                }
                            });
                        }
                        recv_pj.setAdapter(xiangMuAdapter);
                        //文章的点击事件
                        news_adapter.setClickCallBack(new NewsArticleAdapter.ItemClickCallBack() {
                            @Override
                            public void onItemClick(String id,String htime,String hLastReplied) {
                                Intent intent = new Intent(SearchActivity.this,ArticleInfoActivity.class);
                                // Only the id is passed here, unlike the other article handler,
                                // which also sends the title, image and source.
                                intent.putExtra("ID",id);
                                startActivity(intent);
                                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                            }
                        });
                        //项目点击事件
                        xiangMuAdapter.setClickCallBack(new XiangMuAdapter.ItemClickCallBack() {
                            @Override
                            public void onItemClick(String position, String hTitle, String hContent,String hImg) {
                                // Project details open only for logged-in users. Otherwise the tap
                                // does nothing.
                                if (isLogin()) {
                                    Intent intent = new Intent(SearchActivity.this, ProjectDetailActivity.class);
                                    // The detail URL is the project id appended to PROJECT_DETAL.
                                    // The same URL and id are each passed under two extra keys.
                                    String url = UrlUtils.PROJECT_DETAL + position;
                                    intent.putExtra("url", url);
                                    intent.putExtra("title", hTitle);
                                    intent.putExtra("content", hContent);
                                    intent.putExtra("img", "https://images.example/" + hImg);
                                    intent.putExtra("pos", position);
                                    intent.putExtra("myurl", url);
                                    intent.putExtra("myid", position);
                                    intent.putExtra("header", hTitle);
                                    intent.putExtra("way","搜索");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                                }
                            }

                            @Override
                            public void onItemLongClick(int index, String position, String hTitle, String hContent) {

                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure while parsing or binding is printed and swallowed, so any
                    // visibility changes made earlier in this handler remain on screen.
                    e.printStackTrace();
                }
            }
        });
    }
}
