/*
 * Shows a paged, pull-to-refresh list of news related to the open_id passed in the intent.
 * initData wires an adapter over one shared list and adds a loading listener: refresh resets to
 * page 0 and asks for a clear, and load-more moves to the next page. Both call getArticles, whose
 * success handler fills the list and ends the loading state, and onFinish switches between the
 * list and the empty view. The two empty-state buttons return RESULT_XIANGMU to the caller and
 * close with a slide-out animation.
 */
package cn.jalrilix.android.activity.new_activity;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.adapter.new_adapter.NewsAdapter;
import cn.jalrilix.android.bean.News;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.xrecycleview.XRecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RelativeNewsActivity extends BaseActivity implements View.OnClickListener {

    private XRecyclerView                     xRecyclerView;
    private ArrayList<News>                   mBeans_xiangmu;
    private NewsAdapter xiangMuAdapter;
    private LinearLayout                      linearLayout_header;
    private TextView                          tv_top;
    Button                           btn_nowenzhang;
    RelativeLayout                   no_slectCollect;
    private Button                            btn_noxiangmu;
    ImageView                        img_noxiangmu;
    /**
     * When true, the next successful response replaces the list instead of appending to it.
     */
    private boolean                           clearFlag       = false;
    /**
     * Page is zero-based; PageSize is fixed at 15 items per request.
     */
    private int                               Page, PageSize  = 15;
    /**
     * Item count of the last parsed page. A response whose code is not 1000 leaves the previous
     * value in place.
     */
    private int                               num;
    /**
     * Result code returned by both empty-state buttons.
     */
    private static final int                  RESULT_XIANGMU  = 0x1234;
    private String                            open_id;

    @Override
    public void initView() {
        setView(R.layout.activity_select_new);

        img_noxiangmu=(ImageView)findViewById(R.id.img_noxiangmu);
        img_noxiangmu.setBackgroundResource(R.drawable.noxiangmu);
        btn_nowenzhang=(Button)findViewById(R.id.btn_nowenzhang);
        tv_top=(TextView)findViewById(R.id.tv_top);
        tv_top.setVisibility(View.GONE);
        no_slectCollect=(RelativeLayout)findViewById(R.id.no_slectCollect);
        btn_noxiangmu=(Button)findViewById(R.id.btn_noxiangmu);
        xRecyclerView=(XRecyclerView)findViewById(R.id.listview11111);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);

        setHeaderTitle("相关新闻");
        // Returns RESULT_XIANGMU and slides out to the right, the same as btn_noxiangmu below.
        btn_nowenzhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_XIANGMU);
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        // The header back button closes with the same right-slide animation but sets no result.
        registerOnBack(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        }, R.drawable.fanhui_1);
        btn_noxiangmu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_XIANGMU);
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Calls finish and the animation after super, so the system back key uses the same
        // slide-out as the header button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void initData() {
        open_id=getIntent().getStringExtra("open_id");
        Page = 0;
        mBeans_xiangmu = new ArrayList<News>();
        xiangMuAdapter = new NewsAdapter(this,mBeans_xiangmu);
        xRecyclerView.setAdapter(xiangMuAdapter);
        // Start on a cleared, first-page state.
        clearFlag = true;
        Page = 0;
        xRecyclerView.setPullRefreshEnabled(true);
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
        // Called last, after the adapter and the loading listener are in place.
        xRecyclerView.refresh();
    }
    @Override
    public void initListener() {
    }

    private void getArticles() {

        // For example, with Page 1 the query becomes "?page_size=15&page=1&open_id=" followed by
        // the open_id.
        String url = UrlUtils.RELEATENEWS + "?page_size=" + PageSize + "&page=" + Page + "&open_id="
                + open_id;
        Log.e("you", url);
        VolleyRequestUtil.RequestGet(RelativeNewsActivity.this, url,
                new VolleyListenerInterface(RelativeNewsActivity.this,
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            if (jsonObject.getIntValue("code") == 1000){
                                JSONObject juso=jsonObject.getJSONObject("data");
                                List<News> mNews = GsonUtils.fromJsonList(juso.getString("lists"), News.class);

                                // A refresh replaces the list and a load-more appends to it.
                                if(clearFlag)mBeans_xiangmu.clear();
                                mBeans_xiangmu.addAll(mNews);
                                num = mNews.size();
                                // An empty first page just ends the refresh; an empty later page
                                // marks the list as having no more items.
                                if (mNews.size() <= 0) {
                                    if (Page == 0) {
                                        xRecyclerView.refreshComplete();
                                    } else {
                                        xRecyclerView.setNoMore(true);
                                    }
                                }
                            }
                            // Page 0 always ends the refresh, even when the code is not 1000.
                            // Later pages end load-more only when num is above zero. For example,
                            // page 2 returning 15 items calls loadMoreComplete, while an empty
                            // page 3 sets num to 0 and leaves only the setNoMore call.
                            if (Page == 0){
                                xRecyclerView.refreshComplete();
                            }else{
                                if (num > 0) {
                                    xRecyclerView.loadMoreComplete();
                                }
                            }
                            // The adapter holds the same list that was just changed, so it only
                            // needs the change notice.
                            xiangMuAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Uses the total collected size rather than the last page's size: with
                        // zero items the list is hidden and the empty view is shown.
                        if (mBeans_xiangmu.size() < 1) {
                            xRecyclerView.setVisibility(View.GONE);
                            no_slectCollect.setVisibility(View.VISIBLE);
                        } else {
                            xRecyclerView.setVisibility(View.VISIBLE);
                            no_slectCollect.setVisibility(View.GONE);
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {

    }
}
