/*
 * Shows the user's project claim records as a paged, pull-to-refresh list and opens a claim's
 * detail screen when the adapter reports a tap. initView binds the list and an empty-state panel
 * whose two buttons close the screen with RESULT_XIANGMU. initData builds the adapter over the
 * shared mBeans_xiangmu list and installs a loading listener. Refresh and load-more both go
 * through getArticles, which requests one page using Page and PageSize and, depending on
 * clearFlag, replaces or extends the list. After each request, onFinish shows either the list or
 * the empty panel according to how many items are held.
 */
package cn.jalrilix.android.activity.new_activity;

import android.content.Intent;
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
import cn.jalrilix.android.activity.EntrepreneurActivity.ClaimDetailActivity;
import cn.jalrilix.android.adapter.kotlin_adapter.RLRecord_Adapter;
import cn.jalrilix.android.bean.ClaimItem;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.xrecycleview.XRecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NewClaimProjectActivity extends BaseActivity implements View.OnClickListener,
  RLRecord_Adapter.OnClaimListener {

    /**
     * Result code handed to setResult when either empty-state button closes the screen; the caller
     * receives it in onActivityResult.
     */
    private static final int RESULT_XIANGMU = 0x00001234;
    /**
     * Current page number, 1-based in this screen: refresh resets it to 1, and each load-more
     * increments it before the request is sent.
     */
    private int Page;
    private Button btn_noxiangmu;
    private ImageView img_noxiangmu;
    private RLRecord_Adapter xiangMuAdapter;
    /**
     * Backing list shared with the adapter. It is mutated in place and the adapter is then
     * notified, and it is not replaced after initData.
     */
    private ArrayList<ClaimItem> mBeans_xiangmu;
    /**
     * When true, the next successful response clears the list before adding items (a refresh);
     * when false, it appends them (a load-more).
     */
    private boolean clearFlag = false;
    private XRecyclerView xRecyclerView;
    private int PageSize = 15;
    /**
     * Item count of the most recent successfully parsed page, used to decide whether to end a
     * load-more.
     */
    private int num;
    TextView text_noxiangmu;

    Button btn_nowenzhang;
    private LinearLayout linearLayout_header;
    RelativeLayout no_slectCollect;

    @Override
    public void initView() {
        setView(R.layout.activity_select_new);

        img_noxiangmu = (ImageView) findViewById(R.id.img_noxiangmu);
        img_noxiangmu.setBackgroundResource(R.drawable.noxiangmu);
        btn_nowenzhang = (Button)findViewById(R.id.btn_nowenzhang);
        no_slectCollect = (RelativeLayout)findViewById(R.id.no_slectCollect);

        btn_noxiangmu = (Button)findViewById(R.id.btn_noxiangmu);
        xRecyclerView = (XRecyclerView)findViewById(R.id.listview11111);



        text_noxiangmu = (TextView)findViewById(R.id.text_no);

        text_noxiangmu.setText("您还没有项目认领记录哦～");

        LinearLayoutManager layoutManager2=new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager2);

        //标题栏设置文本
        setHeaderTitle("我的认领记录");

        // Both empty-state buttons behave the same way: they set the result code, finish the
        // screen and slide it out to the right.
        btn_nowenzhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_XIANGMU);
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        // The header back control finishes the screen without setting a result code.
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        },R.drawable.fanhui_1);

        btn_noxiangmu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_XIANGMU);
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
    }

    @Override
    public void initData() {
        Page = 1;
        mBeans_xiangmu = new ArrayList<ClaimItem>();
        // Registering this activity as the claim listener routes item taps to onClaim.
        xiangMuAdapter = new RLRecord_Adapter(mBeans_xiangmu, this);
        xiangMuAdapter.setOnCliamListener(this);
        xRecyclerView.setAdapter(xiangMuAdapter);

        // These are set before refresh() so that the first response, whichever path requests it,
        // replaces the list starting from page 1.
        clearFlag = true;
        Page = 1;
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                clearFlag = true;
                Page=1;
                getArticles();
            }

            @Override
            public void onLoadMore() {
                clearFlag = false;
                // Page is advanced before the request, so the URL already carries the next page
                // number.
                Page++;
                getArticles();
            }


        });
        xRecyclerView.refresh();
    }

    @Override
    public void initListener() {

    }

    private void getArticles(){
        // For PageSize 15 and Page 2, the query is ?page_size=15&page=2.
        String url = UrlUtils.Claim_Project()+"?page_size="+PageSize+"&page="+ Page;
        Log.e("you",url);
        VolleyRequestUtil.RequestGet(this, url,
                new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            com.alibaba.fastjson.JSONObject obj_hasdata = JSONObject.parseObject(result);
                            // Only code 1000 changes the list; any other code leaves it as it was
                            // but still reaches the indicator handling below.
                            if (obj_hasdata.getIntValue("code") == 1000) {
                                JSONObject obj = obj_hasdata.getJSONObject("data");
                                // The records sit under data.data: the outer data object holds
                                // another data field containing the JSON array.
                                List<ClaimItem> mLists = GsonUtils.fromJsonList(obj.getString("data"),ClaimItem.class);
                                if (clearFlag) {
                                    mBeans_xiangmu.clear();
                                }
                                mBeans_xiangmu.addAll(mLists);
                                num = mLists.size();
                                // An empty first page just ends the refresh, while an empty later
                                // page marks the list as having no more items.
                                if (mLists.size() <= 0) {
                                    if (Page == 1) {
                                        xRecyclerView.refreshComplete();
                                    } else {
                                        xRecyclerView.setNoMore(true);
                                    }
                                }
                            }
                            // Page 1 always ends the refresh indicator. Later pages end load-more
                            // only if items arrived, because an empty page was already marked as
                            // no-more above.
                            if (Page == 1) {
                                xRecyclerView.refreshComplete();
                            } else {
                                if (num > 0) {
                                    xRecyclerView.loadMoreComplete();
                                }
                            }
                            xiangMuAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Visibility is chosen from the size of the held list alone: with zero
                        // items, the empty panel replaces the list.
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
    public void onClick(View view) {

    }

    @Override
    public void onBackPressed() {
        // After the inherited back handling, finishing and overriding the transition gives the
        // same left-to-right slide as the other exits.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClaim(@NotNull String claimId) {
        // Opens the claim detail for the id reported by the adapter, under the same claim_id key
        // that MiddleActivity uses for links.
        Intent intent = new Intent(this,ClaimDetailActivity.class);
        intent.putExtra("claim_id",claimId);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
