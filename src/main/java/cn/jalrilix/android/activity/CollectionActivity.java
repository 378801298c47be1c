/*
 * Shows the user's favorite articles in a pull-to-refresh list with page-by-page loading and an
 * empty-state layout. queryData requests one page using the shared Page and PageSize fields.
 * IsPullFlag, set by whichever gesture started the load, decides whether the response replaces the
 * list or is appended to it. delete asks for confirmation, sends a DELETE for the article at the
 * given row, and removes that row on success. Both network callbacks end by stopping the refresh
 * animation and switching between the list and the no-result layout, depending on whether mBeans
 * is empty.
 */
package cn.jalrilix.android.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.CollectionAdapter;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.Res;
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
import java.util.Map;

public class CollectionActivity extends BaseActivity {

    private PullToRefreshListView mListview;
    private ArrayList<Res> mBeans;
    private CollectionAdapter mAdapter;
    private RelativeLayout mLyNoResult;
    /**
     * True for a pull refresh, which replaces the rows and skips the base start and finish
     * handling. False for the first load and for load-more, which append.
     */
    private boolean IsPullFlag = false;

    /**
     * Result code returned when the user leaves through the empty-state button.
     */
    private static final int RESULT_WENZHANG = 0x1111;

    /**
     * Zero-based page index: a refresh resets it to 0, and reaching the last item increments it.
     */
    private int Page = 0;
    private int PageSize = 10;

    private Button btn_nowenzhang;

    @Override
    public void initView() {
        setView(R.layout.activity_collection);
        registerOnBack();
        setHeaderTitle("收藏的文章");

        btn_nowenzhang = (Button) findViewById(R.id.btn_nowenzhang);
        mLyNoResult = (RelativeLayout) findViewById(R.id.ly_no_result);
        mListview = (PullToRefreshListView) findViewById(R.id.listview);

        btn_nowenzhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so the caller receives it; the slide animation
                // is applied after finish.
                setResult(RESULT_WENZHANG);
                CollectionActivity.this.finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        // The widget allows only pull-down refresh; further pages come from the last-item-visible
        // listener instead.
        mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Load-more must clear the flag so the new page is appended rather than replacing
                // the rows.
                IsPullFlag = false;
                ++Page;
                queryData();
            }
        });
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                IsPullFlag = true;
                // A refresh restarts at page 0, and the flag makes the response replace the
                // current rows.
                Page = 0;
                queryData();
            }

        });
    }

    @Override
    public void initData() {
        // The list and adapter are built here, then the first page is requested with Page 0 and
        // IsPullFlag false, so it appends to the empty list.
        mBeans = new ArrayList<>();
        mAdapter = new CollectionAdapter(this, mBeans);
        mListview.setAdapter(mAdapter);

        queryData();
    }

    private void queryData() {
        // For Page 2 the query string is "?page_size=10&page=2".
        String url = UrlUtils.Favorites() + "?page_size=" + PageSize + "&page=" + Page;
        VolleyRequestUtil.RequestGet(this, url, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = JSONObject.parseObject(result);
                    if (json.getIntValue("code") == 1000) {
                        String ProjectJson = json.getJSONObject("data").getString("favorites");
                        ArrayList<Res> listData = (ArrayList<Res>)
                                GsonUtils.fromJsonList(ProjectJson, Res.class);
                        // The list is cleared only on a refresh; load-more keeps existing rows and
                        // adds the new page after them.
                        if (IsPullFlag) {
                            mBeans.clear();
                        }

                        mBeans.addAll(listData);
                        mAdapter.notifyDataSetChanged();

                        // An empty result switches to the no-result layout; any rows switch back
                        // to the list.
                        if (mBeans.size() < 1) {
                            mListview.setVisibility(View.GONE);
                            mLyNoResult.setVisibility(View.VISIBLE);
                        } else {
                            mListview.setVisibility(View.VISIBLE);
                            mLyNoResult.setVisibility(View.GONE);
                        }
                    } else {
                        DialogUtils.showCustomDialog(CollectionActivity.this, json.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                // During a pull refresh the base start and finish handling is skipped; the
                // widget's own refresh indicator is shown instead.
                if (!IsPullFlag)
                    super.onStart();
            }

            @Override
            public void onFinish() {
                if (!IsPullFlag)
                    super.onFinish();

                // Stops the pull-to-refresh indicator and repeats the empty-state toggle, so that
                // state does not depend on onSuccess reaching its success branch.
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
     * 删除文章
     */
    public void delete(final int index) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("您确定要删除吗？");

        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The article id is read from the row's nested article info when the user
                        // confirms, and is sent in the query string; the params map stays empty.
                        String url = UrlUtils.FavoritesRemove() + "?article_id="
                                + String.valueOf(mBeans.get(index).getArticle().getArticle_info()
                                .getArticle_id());
                        Map<String, String> params = new HashMap<>();
                        VolleyRequestUtil.RequestDelete(CollectionActivity.this, url, params,
                                new VolleyListenerInterface(CollectionActivity.this,
                                        VolleyListenerInterface.mListener,
                                        VolleyListenerInterface.mErrorListener) {

                            @Override
                            public void onSuccess(String result) {
                                try {
                                    BaseBean bean = GsonUtils.parseJsons(result, BaseBean.class);
                                    int code = bean.getCode();
                                    // On code 1000 the row is removed by the position given to
                                    // delete, and the adapter is refreshed.
                                    if (code == 1000) {
                                        ToastUtils.showOK(CollectionActivity.this, "删除收藏成功");
                                        mBeans.remove(index);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        DialogUtils.showCustomDialog(CollectionActivity.this, bean
                                                .getMessage());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();

                                // Removing the last row leaves mBeans empty, so this switches to
                                // the no-result layout.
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

                        // The dialog closes as soon as the request is issued; the list changes
                        // later, in the callback.
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Cancel only closes the dialog; no request is sent.
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
