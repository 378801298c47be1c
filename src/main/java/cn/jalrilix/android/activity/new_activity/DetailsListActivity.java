/*
 * Shows a paged detail list in an XRecyclerView with pull-to-refresh and load-more. A header
 * button opens TicketActivity only when the latest response allowed it. initData binds the adapter
 * and installs the loading listener but sends no request; loading starts from onResume's refresh
 * call. onRefresh resets paging and sets clearFlag, onLoadMore moves to the next page, and
 * getArticles fetches that page. getArticles then replaces or appends rows in mBeans_xiangmu,
 * toggles the no-data layout and tells the view whether refreshing or loading is done or nothing
 * more remains.
 */
package cn.jalrilix.android.activity.new_activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.adapter.kotlin_adapter.DetailItemAdapter;
import cn.jalrilix.android.bean.Item_ticket;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.xrecycleview.XRecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

//明细列表
public class DetailsListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 1-based page sent to the server: set to 1 in initData and on refresh, incremented on each
     * load-more.
     */
    private int Page;
    private int PageSize = 15;
    private XRecyclerView xRecyclerView;
    private ArrayList<Item_ticket> mBeans_xiangmu;
    private DetailItemAdapter xiangMuAdapter;
    /**
     * Row count of the most recent successful page, used to decide whether to call
     * loadMoreComplete.
     */
    private int num;//当前页面列表数据数量
    /**
     * When true, the next successful response clears the list before adding rows; load-more sets
     * it false so pages are appended.
     */
    private boolean clearFlag = false;
    private RelativeLayout rel_no_data;
    /**
     * Server flag taken from the latest successful response; it stays null until one arrives.
     */
    private String can_apply_invoice;


    @Override
    public void initView() {
        setView(R.layout.activity_query_detail);
        xRecyclerView = findViewById(R.id.recycler_detial);
        rel_no_data = findViewById(R.id.rel_no_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(DetailsListActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        setHeaderTitle("明细查询");
        registerOnRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "1" opens TicketActivity. A null value, before any data
                // has loaded, or any other value shows the toast instead.
                if ("1".equals(can_apply_invoice)) {
                    Intent intent = new Intent(DetailsListActivity.this, TicketActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_left,
                            R.anim.out_to_right);
                } else {
                    ToastUtils.show(DetailsListActivity.this, "您当前没有充值订单可开发票！");
                }
            }
        }, "开发票", Color.parseColor("#FFB300"));

        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailsListActivity.this.finish();
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
            }
        }, R.drawable.fanhui_1);
    }

    @Override
    public void initData() {
        // No request is made here; the list stays empty until a refresh triggers onRefresh.
        Page = 1;
        mBeans_xiangmu = new ArrayList<>();
        xiangMuAdapter = new DetailItemAdapter(DetailsListActivity.this, mBeans_xiangmu);
        xRecyclerView.setAdapter(xiangMuAdapter);
        clearFlag = true;
        Page = 1;
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                clearFlag = true;
                Page = 1;
                getArticles();
            }

            @Override
            public void onLoadMore() {
                clearFlag = false;
                Page++;
                getArticles();
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the screen returns to the foreground, for example after TicketActivity
        // closes, so the list and can_apply_invoice are reloaded from page 1.
        xRecyclerView.refresh();
    }

    private void getArticles() {
        // For example, Page 2 with PageSize 15 appends "?page_size=15&page=2" to DETAIL_LIST.
        String url = UrlUtils.DETAIL_LIST + "?" +
                "page_size=" + PageSize + "&page=" + Page;
        Log.e("you", url);
        VolleyRequestUtil.RequestGet(DetailsListActivity.this, url,
                new VolleyListenerInterface(DetailsListActivity.this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject data = JSONObject.parseObject(result);
                            if (data.getIntValue("code") == 1000) {
                                JSONObject dataa = data.getJSONObject("data");
                                String mArticle = dataa.getString("lists");
                                // Refreshed on every successful page, so the invoice button always
                                // follows the latest response.
                                can_apply_invoice = dataa.getString("can_apply_invoice");
                                dataa.getJSONObject("page_info");
                                ArrayList<Item_ticket> mListArticles = (ArrayList<Item_ticket>)
                                        GsonUtils.fromJsonList(mArticle, Item_ticket.class);
                                // A refresh replaces the rows; a load-more keeps them and adds the
                                // new page after them.
                                if (clearFlag) {
                                    mBeans_xiangmu.clear();
                                }
                                mBeans_xiangmu.addAll(mListArticles);
                                // The no-data layout reflects the whole list, so an empty later
                                // page does not show it while earlier rows exist.
                                if (mBeans_xiangmu.size() == 0) {
                                    rel_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    rel_no_data.setVisibility(View.GONE);
                                }
                                xiangMuAdapter.notifyDataSetChanged();
                                num = mListArticles.size();
                                // An empty page ends a refresh on page 1. On any later page it
                                // marks the list as having no more data, for example page 3
                                // returning 0 items.
                                if (mListArticles.size() <= 0) {
                                    if (Page == 1) {
                                        xRecyclerView.refreshComplete();
                                    } else {
                                        xRecyclerView.setNoMore(true);
                                    }
                                }
                            }
                            // This runs even when the code is not 1000, so the view's loading
                            // state still ends. For later pages, loadMoreComplete is called only
                            // when num is positive, for example page 2 with 7 rows.
                            if (Page == 1) {
                                xRecyclerView.refreshComplete();
                            } else {
                                if (num > 0) {
                                    xRecyclerView.loadMoreComplete();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Hides the recycler whenever the list is empty; the no-data layout itself
                        // is toggled in onSuccess.
                        if (mBeans_xiangmu.size() < 1) {
                            xRecyclerView.setVisibility(View.GONE);
                        } else {
                            xRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes the screen with the same slide animation used by the header back button.
        DetailsListActivity.this.finish();
        overridePendingTransition(R.anim.in_from_left,
                R.anim.out_to_right);
    }

    @Override
    public void onClick(View view) {

    }
}
