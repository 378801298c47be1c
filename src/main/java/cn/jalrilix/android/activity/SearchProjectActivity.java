/*
 * Searches projects on the server by keyword and shows the results page by page in an
 * XRecyclerView, whose header reports the total found, with saved search words offered as tappable
 * history chips. Every search starts with the list's refresh: the registered onRefresh resets Page
 * to 1 and sets clearFlag, while onLoadMore advances Page. Both call getArticles, which builds the
 * request URL from the current text, saves the keyword to history and sends a GET. The response
 * handler then replaces or extends mBeans_xiangmu according to clearFlag, and onFinish switches
 * between the list and the no-result panel. Page, clearFlag, isHistoryWordUsed, allnum and num are
 * shared between these callbacks.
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity;
import cn.jalrilix.android.adapter.new_adapter.XiangMuAdapter;
import cn.jalrilix.android.bean.XiangMu;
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
 * 功能：首页搜索项目
 */
public class SearchProjectActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEdtContent;

    private ImageView mImvDelete;//输入框后面的删除按钮
    private TextView mTvCancel;//取消按钮

    private LinearLayout mLyHistory;//历史记录的父布局
    private ImageView mImvDelHistory;//删除历史记录的按钮
    private FlowGroupLayout mFlowLayout;//历史记录的流式布局

    private RelativeLayout mLySearchResult;//搜索结果界面
    private RelativeLayout mLyNoResult;//无搜索结果界面

    private boolean clearFlag = false;//用来刷新之后清空之前搜索的条目

    private int isHistoryWordUsed = 0;//0:不是点击历史记录的搜索 1：点击历史记录的搜索

    //项目列表相关
    private XRecyclerView xRecyclerView;
    private ArrayList<XiangMu> mBeans_xiangmu;
    private XiangMuAdapter xiangMuAdapter;

    private String allnum = "0";//用来显示搜索到了多少个项目  如“共搜索到 1 个项目”
    private TextView mTipView;  //搜索到多少个项目的提示
    View headerView;// XRecyclerView的头部


    /**
     * 1-based page number sent with each request; refresh resets it and load-more increments it.
     */
    private int Page = 1;
    private int PageSize = 20;

    /**
     * Item count of the last parsed page, used to decide whether load-more finished with data.
     */
    private int num;
    /**
     * realUrl is the bare search endpoint; url holds the last URL built and is sent again
     * unchanged when the keyword is empty.
     */
    String realUrl;
    String url;
    TextView text_name;


    @Override
    public void initView() {
        setView(R.layout.activity_search_pj);
        hideHeaderBar();
        mEdtContent = (EditText) findViewById(R.id.edt_content);
        mImvDelete = (ImageView) findViewById(R.id.imv_delete);
        mImvDelete.setVisibility(View.GONE);
        mImvDelete.setOnClickListener(this);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mLyHistory = (LinearLayout) findViewById(R.id.ly_history);
        mImvDelHistory = (ImageView) findViewById(R.id.imv_del_history);
        mImvDelHistory.setOnClickListener(this);
        mFlowLayout = (FlowGroupLayout) findViewById(R.id.flow_layout);
        mLySearchResult = (RelativeLayout) findViewById(R.id.ly_search_result);
        mLyNoResult = (RelativeLayout) findViewById(R.id.ly_no_result);

        //XRcyclerView相关
        headerView = getLayoutInflater().inflate(R.layout.activity_search_header, null, false);
        // The header spans the list width and takes its own content height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);
        mTipView = (TextView) headerView.findViewById(R.id.tv_tip);
        text_name=(TextView)headerView.findViewById(R.id.name_left);

        xRecyclerView = (XRecyclerView) findViewById(R.id.mylistview);
        xRecyclerView.addHeaderView(headerView);
        //使用线性布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initData() {
        // The caller must pass a non-null "search" extra, since equals is called on it below.
        String keyword = getIntent().getStringExtra("search");

        realUrl= UrlUtils.SEARCH_PROJECT;
        url=realUrl;
        Page=1;

        mBeans_xiangmu = new ArrayList<>();
        xiangMuAdapter = new XiangMuAdapter(this, mBeans_xiangmu);
        xRecyclerView.setAdapter(xiangMuAdapter);
        //设置回调函数
        xiangMuAdapter.setClickCallBack(new XiangMuAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(String id,String title,String content,String img) {
                // Only a logged-in user opens the detail page; for anyone else the tap has no
                // effect here.
                if (isLogin()) {
                    Intent intent = new Intent(SearchProjectActivity.this, ProjectDetailActivity.class);
                    // This local url shadows the field, so opening a detail page leaves the search
                    // request URL unchanged.
                    String url = UrlUtils.PROJECT_DETAL + id;
                    intent.putExtra("url",url);
                    intent.putExtra("title",title);
                    intent.putExtra("content",content);
                    intent.putExtra("img","https://img-cdn.example/"+img);
                    intent.putExtra("pos", id);
                    intent.putExtra("myurl", url);
                    intent.putExtra("myid",id );
                    intent.putExtra("header", title);
                    intent.putExtra("way", "搜索");
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

                }
            }

            @Override
            public void onItemLongClick(int position, String oss_url, String header, String result) {
            }

        });
        //设置刷新回调和加载回调
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and tells the response handler to drop earlier
                // items before adding the new page.
                clearFlag = true;
                Page = 1;
                getArticles();
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps the existing items and appends the next page.
                clearFlag = false;
                Page++;
                getArticles();
            }
        });


        mFlowLayout.setDataList(ShareUtils.getSearchProjectHistory());
        mFlowLayout.setOnItemClickListener(new FlowGroupLayout.ItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int position) {
                // History is read again here and indexed by the tapped position, which matches
                // only while the stored order equals the list given to setDataList.
                mEdtContent.setText(ShareUtils.getSearchProjectHistory().get(position));
                // Marks the search as coming from history; it is sent to the server as
                // isHistoryWordUsed=1.
                isHistoryWordUsed = 1;
                xRecyclerView.refresh();

                //关闭输入法的软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEdtContent.getWindowToken(), 0);
            }
        });

        // A non-empty keyword from the caller goes into the box with the cursor at its end and is
        // searched at once.
        if (!keyword.equals("")) {
            mEdtContent.setText(keyword);
            //移动光标到末尾
            mEdtContent.setSelection(keyword.length());

            xRecyclerView.refresh();
        }
    }

    @Override
    public void initListener() {
        //点击键盘的回车进行搜索
        mEdtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text is trimmed, so a box holding only spaces consumes the key and starts
                // nothing.
                String str = mEdtContent.getText().toString().trim();
                if (str.equals("")) {
                    return true;
                } else {
                    // Only the search action starts a request; returning false for other actions
                    // leaves them to default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // A typed search clears the history flag that a chip tap may have set.
                        isHistoryWordUsed = 0;
                        xRecyclerView.refresh();

                        //关闭输入法的软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mEdtContent.getWindowToken(), 0);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        });

        //输入框文字的变化
        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // Any text, spaces included, shows the delete button.
                if (!str.equals("")) {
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
                // Reloads the history chips, since searches made in the meantime may have added
                // words.
                mFlowLayout.setDataList(ShareUtils.getSearchProjectHistory());
                // Setting empty text also fires the watcher, which hides this button.
                mEdtContent.setText("");

                mBeans_xiangmu.clear();
                xiangMuAdapter.notifyDataSetChanged();
                mLySearchResult.setVisibility(View.GONE);
                break;
            case R.id.tv_cancel:
                finish();
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                break;
            case R.id.imv_del_history:
                // Clears the stored history and removes the chips from the layout.
                ShareUtils.clearSearchProjectHistory();
                mFlowLayout.removeAllViews();
                break;
        }
    }
    private void getArticles() {
        // Every request hides the history and shows the results area before any response arrives.
        mLyHistory.setVisibility(View.GONE);
        mLySearchResult.setVisibility(View.VISIBLE);
        String keyword = mEdtContent.getText().toString().trim();

        if (!TextUtils.isEmpty(keyword)) {
            try {
                // Example: on Page 2, a typed search for "a b" gives realUrl +
                // "?page=2&keyword=a+b&isHistoryWordUsed=0", since URLEncoder turns a space into
                // '+'.
                url = realUrl + "?page=" + Page + "&keyword="+ URLEncoder.encode(keyword, "UTF-8") +"&isHistoryWordUsed=" + isHistoryWordUsed;
                // The keyword is saved on every request that has one, load-more pages included.
                ShareUtils.addSearchProjectHistory(keyword);
            }catch (Exception e){
                e.printStackTrace();
            }
        }


        VolleyRequestUtil.RequestGet(this,
                url,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        //获取项目列表json数据
                        try {
                            JSONObject xiangmuJson = JSONObject.parseObject(result);
                            int code = xiangmuJson.getIntValue("code");
                            // The list is read only when code equals 1000; any other code skips to
                            // the completion step below without changing the items.
                            if (code == 1000) {
                                JSONObject dataobj = (JSONObject) xiangmuJson.getJSONObject("data");
                                String xiangmu_result = dataobj.getString("res");
                                JSONObject columnsnum = dataobj.getJSONObject("_pageinfo");
                                // The total is kept as a string because it is inserted into the
                                // header text.
                                allnum = columnsnum.getString("total");
                                List<XiangMu> xiangmubeanList = null;
                                xiangmubeanList = GsonUtils.fromJsonList(xiangmu_result, XiangMu.class);

                                // clearFlag is true after a refresh, so a new search replaces the
                                // old results; after load-more the page is appended instead.
                                if (clearFlag) {
                                    mBeans_xiangmu.clear();
                                }


                                mBeans_xiangmu.addAll(xiangmubeanList);
                                num = xiangmubeanList.size();
                                // An empty page ends the refresh on page 1, and on later pages
                                // tells the list there is no more data.
                                if (xiangmubeanList.size() <= 0) {
                                    if (Page == 1) {
                                        xRecyclerView.refreshComplete();
                                    } else {
                                        xRecyclerView.setNoMore(true);
                                    }
                                }
                            }
                            // On page 1 the refresh is always completed. On later pages
                            // loadMoreComplete runs only when the page had items, since an empty
                            // page was already marked with setNoMore. num keeps its earlier value
                            // when code is not 1000.
                            if (Page == 1) {

                                xiangMuAdapter.notifyDataSetChanged();
                                xRecyclerView.refreshComplete();
                            } else {
                                if (num > 0) {
                                    xRecyclerView.loadMoreComplete();
                                }
                                xiangMuAdapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                    @Override
                    public void onFinish() {
                        // The choice between the list and the no-result panel uses the whole
                        // accumulated list, so an empty later page leaves earlier results visible.
                        super.onFinish();
                        //如果list的长度小于1则显示无结果界面
                        if (mBeans_xiangmu.size() < 1) {
                            xRecyclerView.setVisibility(View.GONE);
                            mLyNoResult.setVisibility(View.VISIBLE);
                        } else {
                            xRecyclerView.setVisibility(View.VISIBLE);
                            mLyNoResult.setVisibility(View.GONE);
                            text_name.setText("项目");
                            String content = "共搜索到 " + allnum + " 个项目";
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                            // The count starts at index 5, right after the four-character prefix
                            // and its space; for allnum "12" the span covers indices 5 to 7,
                            // colouring only the number.
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFFFCDB00), 5, 5 + allnum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            headerView.setVisibility(View.VISIBLE);
                            mTipView.setText(spannableStringBuilder);
                        }
                        //关闭输入法的软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard once the list state has been updated.
                        imm.hideSoftInputFromWindow(mEdtContent.getWindowToken(), 0);
                    }
                });
    }
}
