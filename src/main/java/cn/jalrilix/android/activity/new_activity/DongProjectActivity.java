/*
 * Shows a paged, pull-to-refresh list of projects from the Collect_Project endpoint and removes an
 * entry at once, without asking the user. initView wires the views and paging listeners, and
 * initData binds the adapter to mBeans and loads page 1. queryData replaces or appends rows
 * depending on IsPullFlag, and its onFinish switches between the list and the no-result layout.
 * delete posts the chosen row's project_id and, when the server accepts it, drops that row from
 * mBeans and updates the layout from what remains.
 */
package cn.jalrilix.android.activity.new_activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.adapter.new_adapter.DongProjectAdapter;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.XiangMuCollect;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.DialogUtils;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

//项目动态
public class DongProjectActivity extends BaseActivity {
    /**
     * Result code returned when the no-result button closes this screen.
     */
    private static final int RESULT_XIANGMU = 0x1234;
    private PullToRefreshListView mListview;
    /**
     * Shared by the adapter and the request callbacks; rows are changed in place and then
     * announced with notifyDataSetChanged.
     */
    private ArrayList<XiangMuCollect> mBeans;
    private DongProjectAdapter mAdapter;
    /**
     * Set only by pull-down refresh. It makes the next success clear mBeans and skips the base
     * onStart/onFinish for that request.
     */
    private boolean IsPullFlag = false;
    /**
     * Page requested next: back to 1 on refresh, plus one each time the last row becomes visible.
     */
    private int Page = 1;
    private int PageSize = 10;
    private Button btn_noxiangmu;
    private RelativeLayout mLyNoResult;


    @Override
    public void initView() {
        setView(R.layout.activity_collection_project);
        registerOnBack();
        setHeaderTitle("项目动态");
        mLyNoResult = findViewById(R.id.ly_no_result);
        btn_noxiangmu = findViewById(R.id.btn_noxiangmu);
        mListview = findViewById(R.id.listview);
        // Pull-down is the only gesture; paging is driven by the last-item listener.
        mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Moves to the next page and keeps existing rows. For example, Page 2 becomes 3
                // and the response is appended after the rows of pages 1 and 2.
                IsPullFlag = false;
                Page++;
                queryData();
            }
        });
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Restarts from page 1, and the flag makes the response replace the current rows.
                IsPullFlag = true;
                Page = 1;
                queryData();
            }
        });

        btn_noxiangmu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands RESULT_XIANGMU back as the result code, then closes with a slide
                // animation.
                DongProjectActivity.this.setResult(RESULT_XIANGMU);
                DongProjectActivity.this.finish();
                DongProjectActivity.this.overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
            }
        });
    }

    @Override
    public void initData() {
        mBeans = new ArrayList<>();
        mAdapter = new DongProjectAdapter(DongProjectActivity.this, mBeans);
        mListview.setAdapter(mAdapter);
        // The initial load runs with IsPullFlag false, which appends to the still-empty mBeans.
        queryData();
    }

    @Override
    public void initListener() {

    }

    /**
     * 查询数据
     */
    private void queryData() {
        // For example, Page 2 and PageSize 10 append "?page_size=10&page=2" to the Collect_Project
        // base URL.
        String url = UrlUtils.Collect_Project() + "?page_size=" +
                PageSize + "&page=" + Page;
        VolleyRequestUtil.RequestGet(this, url,
                new VolleyListenerInterface(DongProjectActivity.this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject ret = JSONObject.parseObject(result);
                            // Rows change only on code 1000; other codes show the server message,
                            // and exceptions such as a missing items field are caught and printed.
                            if (ret.getIntValue("code") == 1000) {
                                JSONObject data = ret.getJSONObject("data");
                                String project = data.getString("items");
                                ArrayList<XiangMuCollect> mList = GsonUtils.
                                        fromJsonList(project, XiangMuCollect.class);
                                // Replace on refresh, append on load-more.
                                if (IsPullFlag)
                                    mBeans.clear();
                                mBeans.addAll(mList);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                DialogUtils.showCustomDialog(DongProjectActivity.this,
                                        ret.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                        // The base start handling is skipped during a pull-down, where the list
                        // shows its own refresh header.
                        if (!IsPullFlag) {
                            super.onStart();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (!IsPullFlag) {
                            super.onFinish();
                        }
                        // Ends the list's refresh state after each request, whether it was a
                        // refresh or a load-more.
                        mListview.onRefreshComplete();
                        // Empty mBeans, for example when page 1 returns no items, hides the list
                        // and shows mLyNoResult.
                        if (mBeans.size() < 1) {
                            mListview.setVisibility(View.GONE);
                            mLyNoResult.setVisibility(View.VISIBLE);
                        } else {
                            mListview.setVisibility(View.VISIBLE);
                            mLyNoResult.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * 删除数据
     */
    public void delete(final int index) {
        // The request is sent immediately, with no confirmation dialog.
        String url = UrlUtils.CollectProjectRemove();
        HashMap<String, String> params = new HashMap<>();
        // The project_id is read from mBeans at the given index when the request is built.
        params.put("project_id", String.valueOf(mBeans.get(index).getProject_id()));
        VolleyRequestUtil.RequestPost(DongProjectActivity.this, url, params,
                new VolleyListenerInterface(DongProjectActivity.this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            BaseBean retB = GsonUtils.parseJsons(result, BaseBean.class);
                            if (retB.getCode() == 1000) {
                                ToastUtils.showOK(DongProjectActivity.this, "删除收藏成功");
                                // Removes the row locally instead of refetching, then shows the
                                // no-result layout if nothing is left. No onFinish override exists
                                // here, so the base onFinish runs and the list's refresh state is
                                // not touched.
                                mBeans.remove(index);
                                mAdapter.notifyDataSetChanged();
                                if (mBeans.size() < 1) {
                                    mListview.setVisibility(View.GONE);
                                    mLyNoResult.setVisibility(View.VISIBLE);
                                } else {
                                    mListview.setVisibility(View.VISIBLE);
                                    mLyNoResult.setVisibility(View.GONE);
                                }
                            } else {
                                DialogUtils.showCustomDialog(DongProjectActivity.this, retB.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
