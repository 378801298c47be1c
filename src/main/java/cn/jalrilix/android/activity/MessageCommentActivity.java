/*
 * Shows reply messages in a pull-to-refresh list, loading them page by page from the message
 * endpoint with msg_type=reply. Pulling down sets Page to 0 and IsPullFlag to true, so the
 * response replaces the list. Reaching the last row sets IsPullFlag to false and raises Page, so
 * the response is appended. Both paths go through queryData. Its callback fills mBeans, the list
 * shared with mAdapter, and in onFinish it ends the refresh and switches between the list and the
 * no-result layout.
 */
package cn.jalrilix.android.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.CommentAdapter;
import cn.jalrilix.android.bean.CommentBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.DialogUtils;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MessageCommentActivity extends BaseActivity {

    private PullToRefreshListView mListview;
    /**
     * Zero-based page index sent as page. It is reset to 0 on pull-down and raised by one each
     * time the last row becomes visible.
     */
    private int Page = 0;
    private int PageSize = 20;
    /**
     * True after a pull-down. While it is true, each response clears mBeans first and the base
     * onStart/onFinish handling is skipped. It stays true until a last-item load sets it false.
     */
    private boolean IsPullFlag = false;
    /**
     * Mutated in place and never replaced, so notifyDataSetChanged is enough for mAdapter to show
     * the changes.
     */
    private List<CommentBean> mBeans;
    private CommentAdapter mAdapter;
    private RelativeLayout mLyNoResult;

    @Override
    public void initView() {
        setView(R.layout.activity_message_sys);
        registerOnBack();
        setHeaderTitle("评论回复");
        mLyNoResult = (RelativeLayout) findViewById(R.id.ly_no_result);
        mListview = (PullToRefreshListView) findViewById(R.id.ptl_message);
        mListview.setAdapter(mAdapter);
        mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                IsPullFlag = false;
                Page++;
                queryData();
            }
        });
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                IsPullFlag = true;
                Page = 0;
                queryData();
            }
        });
    }

    @Override
    public void initData() {
        mBeans = new ArrayList<>();
        mAdapter = new CommentAdapter(MessageCommentActivity.this, mBeans);
        queryData();
    }

    @Override
    public void initListener() {

    }

    private void queryData() {
        // Example: with Page at 0 this gives ?page=0&page_size=20, and &msg_type=reply is added
        // below.
        String url = UrlUtils.MESSAGE + "?page=" + Page + "&page_size=" + PageSize;
        VolleyRequestUtil.RequestGet(MessageCommentActivity.this, url + "&msg_type=reply", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = JSONObject.parseObject(result);
                    // Only code 1000 changes the list. Any other code shows the response's message
                    // in a dialog and leaves mBeans untouched. A parse error falls into the catch
                    // and also leaves the list as it was.
                    if (obj.getIntValue("code") == 1000) {
                        String dataStr = obj.getJSONObject("data").getString("messages");
                        List<CommentBean> tempBeans = GsonUtils.fromJsonList(dataStr, CommentBean.class);
                        // The list is cleared only after the new page has parsed, so a rejected or
                        // malformed refresh response keeps the old rows.
                        if (IsPullFlag) {
                            mBeans.clear();
                        }
                        mBeans.addAll(tempBeans);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        String message = obj.getString("message");
                        DialogUtils.showCustomDialog(MessageCommentActivity.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                if (!IsPullFlag) {
                    super.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (!IsPullFlag) {
                    super.onFinish();
                }
                // Called whatever IsPullFlag is, so the pull-down indicator is always released.
                mListview.onRefreshComplete();
                // When mBeans is empty after any outcome, the list is hidden and the no-result
                // layout is shown.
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
}
