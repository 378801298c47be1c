/*
 * Lists the projects the user has collected in a pull-to-refresh list, loading 10 per page from
 * the server. A pull from the top sets page 1 and replaces the list. Reaching the last item raises
 * the page and appends the results. Whenever a request finishes or a delete succeeds, either the
 * list or the no-result layout is shown, depending on whether any items are loaded. delete asks
 * for confirmation, posts the removal and then drops the item locally. The empty-state button
 * returns a result code to the caller and closes the screen.
 */
package cn.jalrilix.android.activity.new_activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.adapter.new_adapter.CollectionProjectAdapter;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.XiangMuCollect;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CustomDialog;
import cn.jalrilix.android.widget.DialogUtils;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectionProjectActivity extends BaseActivity {

    private PullToRefreshListView mListview;
    private ArrayList<XiangMuCollect> mBeans;
    private CollectionProjectAdapter mAdapter;
    private RelativeLayout mLyNoResult;

    private Button btn_noxiangmu;
    /**
     * True during a pull refresh: it makes queryData clear the old items first and skip the
     * superclass start and finish handling. Paging and the first load leave it false.
     */
    private boolean IsPullFlag = false;
    private int Page = 1;
    private int PageSize = 10;

    /**
     * Result code sent to the caller when the empty-state button is pressed.
     */
    private static final int RESULT_XIANGMU = 0x1234;

    @Override
    public void initView() {
        setView(R.layout.activity_collection_project);
        registerOnBack();
        setHeaderTitle("收藏的项目");

        mLyNoResult = (RelativeLayout) findViewById(R.id.ly_no_result);
        btn_noxiangmu= (Button) findViewById(R.id.btn_noxiangmu);

        mListview = (PullToRefreshListView) findViewById(R.id.listview);
        // Only pulling from the top is enabled; further pages come from the last-item listener
        // instead of a pull from the end.
        mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                IsPullFlag = false;
                // The page number is raised before the request, so each time the last item comes
                // into view the next page is requested and added to the end.
                Page++;
                queryData();
            }
        });
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                IsPullFlag = true;
                Page = 1;
                queryData();
            }
        });

        btn_noxiangmu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              CollectionProjectActivity.this.setResult(RESULT_XIANGMU);
              CollectionProjectActivity.this.finish();
                // Called after finish, this sets the exit animation for the closing activity.
                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
            }
        });

    }

    @Override
    public void initData() {
        // The adapter keeps this same list instance, so queryData and delete change mBeans in
        // place and then call notifyDataSetChanged.
        mBeans = new ArrayList<>();
        mAdapter = new CollectionProjectAdapter(CollectionProjectActivity.this, mBeans);
        mListview.setAdapter(mAdapter);

        queryData();
    }

    private void queryData() {
        // For the second page this gives "?page_size=10&page=2" after the collect-project URL.
        String url = UrlUtils.Collect_Project() + "?page_size=" + PageSize + "&page=" + Page;
        VolleyRequestUtil.RequestGet(CollectionProjectActivity.this, url, new VolleyListenerInterface(CollectionProjectActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsons = JSONObject.parseObject(result);
                    int code = jsons.getIntValue("code");
                    // A code of 1000 means success; any other code shows the server message in a
                    // dialog and leaves the list as it was.
                    if (code == 1000) {
                        JSONObject data = jsons.getJSONObject("data");
                        String items = data.getString("items");
                        ArrayList<XiangMuCollect> temp = GsonUtils.fromJsonList(items, XiangMuCollect.class);

                        // Clearing only for a pull refresh makes a refresh replace the list while
                        // paging appends to it. The first load has nothing to clear.
                        if (IsPullFlag) {
                            mBeans.clear();
                        }
                        mBeans.addAll(temp);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        DialogUtils.showCustomDialog(CollectionProjectActivity.this, jsons.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                // The superclass start and finish handling is skipped during a pull refresh, which
                // shows its own header.
                if (!IsPullFlag) {
                    super.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (!IsPullFlag) {
                    super.onFinish();
                }
                // The refresh header is always reset, whatever the outcome, so a failed pull does
                // not leave it spinning.
                mListview.onRefreshComplete();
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

    @Override
    public void initListener() {

    }

    /**
     * index must match a position in mBeans both when the dialog opens and when the server
     * replies, because the same index is used for the request and for the local removal.
     */
    public void delete(int index) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("您确定要删除吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String url = UrlUtils.CollectProjectRemove();
                HashMap<String, String> params = new HashMap<>();
                params.put("project_id", String.valueOf(mBeans.get(index).getProject_id()));
                VolleyRequestUtil.RequestPost(CollectionProjectActivity.this, url, params, new VolleyListenerInterface(CollectionProjectActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            BaseBean bean = GsonUtils.parseJsons(result, BaseBean.class);
                            int code = bean.getCode();
                            if (code == 1000) {
                                ToastUtils.showOK(CollectionProjectActivity.this, "删除收藏成功");
                                // The item is removed locally only after the server confirms with
                                // code 1000, so a rejected delete keeps it on screen.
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
                                DialogUtils.showCustomDialog(CollectionProjectActivity.this, bean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The dialog closes as soon as the request is sent; it does not wait for the
                // server's reply.
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }
}
