/*
 * Shows a paged, pull-to-refresh list of project updates and swaps it for an empty-state panel
 * when no items are loaded. initView wires the views and the exit buttons. initData builds the
 * adapter over the shared mBeans_xiangmu list and starts the first refresh. getArticles fetches
 * one page of PageSize items at the current Page. The refresh and load-more callbacks set Page and
 * clearFlag before each request, and the response handler reads them again, so a refresh replaces
 * the list while load-more appends to it.
 */
package cn.jalrilix.android.activity.new_activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity;
import cn.jalrilix.android.adapter.new_adapter.XiangMuDongAdapter;
import cn.jalrilix.android.bean.DongMi;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.xrecycleview.XRecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NewDongProjectActivity extends BaseActivity implements View.OnClickListener {

    Button btn_nowenzhang;

    private XiangMuDongAdapter xiangMuAdapter;

    private ArrayList<DongMi> mBeans_xiangmu;
    private Button btn_noxiangmu;
    private ImageView img_noxiangmu;


    /**
     * Item count of the most recent successful page; it decides whether a later-page response ends
     * load-more normally.
     */
    private int num;

    /**
     * When true, the next successful response empties the list before adding the new items.
     * onRefresh sets it to true and onLoadMore sets it to false.
     */
    private boolean clearFlag = false;

    RelativeLayout no_slectCollect;


    private XRecyclerView xRecyclerView;
    private String totalCount;
    private int PageSize = 15;
    /**
     * 1-based page number sent to the server; page 1 is treated as a refresh when the response is
     * handled.
     */
    private int Page;

    /**
     * Result code returned to the caller when either empty-state button is used, unlike the back
     * arrow, which finishes without setting a result.
     */
    private final static int RESULT_XIANGMU = 0X1234;

    TextView text_noxiangmu;


    @Override
    public void initView() {
        setView(R.layout.activity_select_new);
        img_noxiangmu = findViewById(R.id.img_noxiangmu);
        img_noxiangmu.setBackgroundResource(R.drawable.nodong);
        xRecyclerView = findViewById(R.id.listview11111);
        btn_nowenzhang = findViewById(R.id.btn_nowenzhang);
        text_noxiangmu = findViewById(R.id.text_no);
        no_slectCollect = findViewById(R.id.no_slectCollect);
        text_noxiangmu.setText("您还没有项目动态 去看看优选项目？");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        btn_noxiangmu = findViewById(R.id.btn_noxiangmu);
        setHeaderTitle("项目动态");
        btn_nowenzhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_XIANGMU);
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        registerOnBack(new View.OnClickListener() {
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
    public void initListener() {


    }

    @Override
    public void initData() {
        //项目
        Page = 1;
        // The adapter is given this same list object, so getArticles changes it in place and only
        // needs notifyDataSetChanged afterwards.
        mBeans_xiangmu = new ArrayList<>();
        xiangMuAdapter = new XiangMuDongAdapter(this, mBeans_xiangmu);
        xRecyclerView.setAdapter(xiangMuAdapter);
        xiangMuAdapter.setClickCallBack(new XiangMuDongAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(String thisId, String title, String content, String thisImg) {
                Intent intent = new Intent(NewDongProjectActivity.this, ProjectDetailActivity.class);
                // The detail address is the PROJECT_DETAL base with the item id appended, and the
                // same string is sent under both "url" and "myurl".
                String url = UrlUtils.PROJECT_DETAL + thisId;
                // The item's image path is prefixed with a fixed host so the detail screen
                // receives a full address.
                String gett = "https://cdn.example/" + thisImg;
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.putExtra("content", content);
                intent.putExtra("img", gett);
                intent.putExtra("myurl", url);
                intent.putExtra("header", title);
                intent.putExtra("way", "动态列表");
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }

            @Override
            public void onItemLongClick(int position, String title, String content, String imgUrl) {


            }
        });
        // Makes sure the first load replaces the list rather than appending to it.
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
                Page = Page + 1;
                getArticles();
            }
        });
        // This triggers onRefresh through the listener set just above, so the first page loads by
        // the same path as a pull-to-refresh. The listener has to be registered before this call.
        xRecyclerView.refresh();


    }

    private void getArticles() {
        ShareUtils.getValue(this, "industry_id");
        ShareUtils.getValue(this, "stage_id");
        ShareUtils.getValue(this, "address");
        // Example: with PageSize 15 and Page 3, the query "?page_size=15&page=3" is appended to
        // the endpoint.
        String urlone = UrlUtils.Dong_Project() + "?page_size=" + PageSize + "&page=" + Page;
        Log.e("you", urlone);
        VolleyRequestUtil.RequestGet(this, urlone, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = JSONObject.parseObject(result);
                    int code = jo.getIntValue("code");
                    // Only code 1000 changes the list. Any other code leaves the list as it is and
                    // goes straight to the spinner handling below.
                    if (code == 1000) {
                        JSONObject data = jo.getJSONObject("data");
                        String items = data.getString("items");
                        JSONObject pageInfo = data.getJSONObject("_pageinfo");
                        String total_count = pageInfo.getString("totalCount");
                        // Saves the server's total item count for this query as a string.
                        totalCount = total_count;

                        List<DongMi> addList = GsonUtils.fromJsonList(items, DongMi.class);
                        if (clearFlag)
                            mBeans_xiangmu.clear();
                        mBeans_xiangmu.addAll(addList);
                        xiangMuAdapter.notifyDataSetChanged();
                        // Shows the empty-state panel only when the whole list, not just this
                        // page, is empty.
                        if (mBeans_xiangmu.size() < 1) {
                            xRecyclerView.setVisibility(View.GONE);
                            no_slectCollect.setVisibility(View.VISIBLE);
                        } else {
                            no_slectCollect.setVisibility(View.GONE);
                            xRecyclerView.setVisibility(View.VISIBLE);
                        }
                        num = addList.size();
                        // On a later page, an empty result marks the end so XRecyclerView stops
                        // offering load-more. On page 1 it only ends the refresh indicator.
                        if (addList.size() <= 0) {
                            if (Page == 1) {
                                xRecyclerView.refreshComplete();
                            } else {
                                xRecyclerView.setNoMore(true);
                            }
                        }

                    }
                    // Runs for every parsed response whatever its code. On later pages,
                    // loadMoreComplete runs only when the last page had items. Example: page 2
                    // with 15 items sets num to 15 and completes. Page 3 with 0 items has already
                    // called setNoMore above.
                    if (Page == 1) {
                        xRecyclerView.refreshComplete();
                    } else {
                        if (num > 0) {
                            xRecyclerView.loadMoreComplete();
                        }
                    }
                } catch (Exception e) {
                    // A parse error is only printed, and any steps after the failing one in the
                    // try block are skipped.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Repeats the list visibility check after the request ends, using whatever the
                // list holds at that point.
                if (mBeans_xiangmu.size() < 1) {
                    xRecyclerView.setVisibility(View.GONE);
                } else {
                    xRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
