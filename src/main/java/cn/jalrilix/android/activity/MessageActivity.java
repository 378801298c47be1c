package cn.jalrilix.android.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.MessageAdapter;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.MessageModel;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息页面
 */
public class MessageActivity extends BaseActivity {

    /**
     * The adapter is built over this list, which is only cleared and appended to, never
     * reassigned.
     */
    private ArrayList<MessageModel.DataBean.MessagesBean> mBeans;
    private MessageAdapter mAdapter;
    private PullToRefreshListView mListView;
    /**
     * Set by pull-to-refresh so the next successful response replaces the list instead of
     * appending to it. It is reset in onFinish.
     */
    private boolean clearFlag = false;
    /**
     * Zero-based page index, sent as the page query parameter.
     */
    private int Page = 0;
    private int PageSize = 10;
    private RelativeLayout mNoResultLayout;

    @Override
    public void initData() {
        getMessage();
    }

    @Override
    public void initView() {
        setView(R.layout.activity_message);
        registerOnBack();
        setHeaderTitle("消息");
        mBeans = new ArrayList<>();
        mAdapter = new MessageAdapter(MessageActivity.this, mBeans);
        mNoResultLayout = (RelativeLayout) findViewById(R.id.ly_no_result);
        // Tapping the empty state repeats the request with the current Page and clearFlag.
        mNoResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMessage();
            }
        });
        mListView = (PullToRefreshListView) findViewById(R.id.ptl_message);
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Advanced before the request, so once pages 0 and 1 have loaded this asks for
                // page=2.
                Page++;
                getMessage();
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both are set before the request so that page 0 replaces the current items.
                clearFlag = true;
                Page = 0;
                getMessage();
            }
        });
    }

    @Override
    public void initListener() {

    }

    private void getMessage() {
        // With Page 2 this requests MESSAGE + "?page=2&page_size=10".
        VolleyRequestUtil.RequestGet(MessageActivity.this, UrlUtils.MESSAGE + "?page=" + Page + "&page_size=" + PageSize, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                MessageModel bean = GsonUtils.parseJsons(result, MessageModel.class);
                // Only code 1000 changes the list. Any other code leaves it as it was, though the
                // adapter is still notified.
                if (bean.getCode() == 1000) {
                    if (clearFlag) {
                        mBeans.clear();
                    }
                    mBeans.addAll(bean.getData().getMessages());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                // Base start handling is skipped while the pull-to-refresh header is showing. The
                // same rule applies to finish handling below.
                if (!mListView.isRefreshing()) {
                    super.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (!mListView.isRefreshing()) {
                    super.onFinish();
                }
                // Reset here so only the refresh request clears the list, and later end-of-list
                // loads append.
                clearFlag = false;
                mListView.onRefreshComplete();
                // An empty list hides the list view and shows the tappable no-result layout.
                if (mBeans.size() < 1) {
                    mNoResultLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mNoResultLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 设置已读未读状态
     * @param index position of the message in the list
     * @param read read state to send
     */
    public void readMsg(int index, int read) {
        // index must be a valid position in mBeans, or ArrayList.get throws. The read state goes
        // in the query string, and the body is an empty map.
        VolleyRequestUtil.RequestPut(MessageActivity.this, UrlUtils.MESSAGE__READ + "?message_id=" + mBeans.get(index).getMessage_id() + "&read=" + read, new HashMap<String, String>(), new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                BaseBean bean = GsonUtils.parseJsons(result, BaseBean.class);
                bean.getCode();
            }
        });
    }
}
