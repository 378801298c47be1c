/*
 * Shows a paged message list in a pull-to-refresh ListView, loading pages of 20 from the MESSAGE
 * endpoint. The view, adapter and backing list are built once in onCreate, and every onCreateView
 * returns that same view. Pulling down resets to page 0, clears the list and reloads. Reaching the
 * last item requests the next page, and getMessage appends its messages to mBeans before notifying
 * the adapter. IsPullFlag tells the request callbacks whether the current load came from a pull
 * refresh.
 */
package cn.jalrilix.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.MessageAdapter;
import cn.jalrilix.android.bean.MessageModel;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Description:消息
 */
public class MessageFragment extends Fragment {
    private Context context;
    private PullToRefreshListView mListView;
    private MessageAdapter adapter;

    private View mMainView;
    private ArrayList<MessageModel.DataBean.MessagesBean> mBeans;

    /**
     * True only during a request started by a pull refresh; onFinish resets it to false.
     */
    private boolean IsPullFlag = false;
    /**
     * Zero-based index of the page to request next.
     */
    private int Page = 0;
    private int PageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        mBeans = new ArrayList<>();
        adapter = new MessageAdapter(context, mBeans);
        // The ViewPager is passed only for layout params and the view is not attached to it. The
        // container given to onCreateView is never used.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_message, (ViewGroup) getActivity().findViewById(R.id.viewPager), false);
        mListView = mMainView.findViewById(R.id.listView);
        mListView.setAdapter(adapter);
        // Only pulling from the top is enabled; later pages come from the last-item listener
        // instead.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                IsPullFlag = false;
                Page++;
                getMessage();
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                IsPullFlag = true;
                Page = 0;
                // The list is cleared before the request, so it stays empty until page 0 arrives.
                mBeans.clear();
                adapter.notifyDataSetChanged();
                getMessage();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view may still be attached to an earlier parent. Removing that parent's
        // children lets the view be returned again without the "already has a parent" error.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mMainView;
    }

    public void getMessage() {
        // For example, Page 2 with PageSize 20 gives MESSAGE?page=2&page_size=20.
        String url = UrlUtils.MESSAGE
                + "?page=" + Page               //从0开始
                + "&page_size=" + PageSize;
        VolleyRequestUtil.RequestGet(context, url, new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                MessageModel model = GsonUtils.parseJsons(result, MessageModel.class);
                // Messages are appended only when code is 1000. The adapter is notified either
                // way.
                if (model.getCode() == 1000) {
                    mBeans.addAll(model.getData().getMessages());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                // The base listener's start and finish handling is skipped for pull refreshes.
                if (!IsPullFlag) {
                    super.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (!IsPullFlag) {
                    super.onFinish();
                }
                IsPullFlag = false;
                // Ends the pull-to-refresh indicator once the request finishes.
                mListView.onRefreshComplete();
            }
        });
    }

}
