/*
 * Shows a paged contacts list with pull-to-refresh, two tabs that change the from parameter, and a
 * search entry. A tab switch, a pull-down or refreshData resets to page 0 and sets clearFlag, so
 * the next response replaces the list. Reaching the last row requests the next page, which is
 * appended. onFinish ends the refresh, shows either the empty view or the list with the search
 * bar, and clears clearFlag. The view tree is built once in onCreate and handed out again by every
 * onCreateView.
 */
package cn.jalrilix.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.SearchConnectorActivity;
import cn.jalrilix.android.adapter.ContactsAdapter;
import cn.jalrilix.android.bean.ContactsBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.LogUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.DialogUtils;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人
 */
public class ConnectorFragment extends Fragment implements View.OnClickListener {

    private View mMainView;
    private LinearLayout mLyContactsType;
    private LinearLayout mLyMyConnects, mLyConnects;
    private LinearLayout mLySearch, mLySearchFrame;
    private ImageView mLineConnects, mLineMyConnects;
    private RelativeLayout mLyNoResult;
    private PullToRefreshListView mListView;
    private ContactsAdapter mAdapter;
    /**
     * mBeans is the same list the adapter was built with, so each change is followed by
     * notifyDataSetChanged; the search activity also receives it.
     */
    private ArrayList<ContactsBean> mBeans = new ArrayList<>();

    /**
     * Page is zero-based. For example, From 2 on the third page gives from=2&page=2&page_size=10.
     */
    private int Page = 0, PageSize = 10;
    private Context context;
    /**
     * clearFlag is true only between a reset and the end of the next request, and tells onSuccess
     * to replace rather than append.
     */
    private boolean clearFlag = false;
    /**
     * From is sent as the from query parameter: 2 for the ly_connects tab (the default), 1 for
     * ly_my_connects.
     */
    private int From = 2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        mAdapter = new ContactsAdapter(context, mBeans);
        mAdapter.setContactorType(From);
        // The viewPager is passed only for layout parameters (attachToRoot false); the view is
        // kept in mMainView for reuse.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_connector,
                (ViewGroup) getActivity().findViewById(R.id.viewPager), false);
        mLyContactsType = (LinearLayout) mMainView.findViewById(R.id.ly_contacts_type);
        mLyMyConnects = (LinearLayout) mMainView.findViewById(R.id.ly_my_connects);
        mLyConnects = (LinearLayout) mMainView.findViewById(R.id.ly_connects);
        mLineConnects = (ImageView) mMainView.findViewById(R.id.line_connects);
        mLineMyConnects = (ImageView) mMainView.findViewById(R.id.line_my_connects);
        mLySearchFrame = (LinearLayout) mMainView.findViewById(R.id.ly_search_frame);
        // The search bar stays hidden until onFinish sees at least one contact.
        mLySearchFrame.setVisibility(View.GONE);
        mLySearch = (LinearLayout) mMainView.findViewById(R.id.ly_search);
        mLyNoResult = (RelativeLayout) mMainView.findViewById(R.id.ly_no_result);
        mListView = (PullToRefreshListView) mMainView.findViewById(R.id.list_view);
        mListView.setAdapter(mAdapter);
        // Only pull-down refresh is enabled; loading more pages is driven by the last-item
        // listener instead.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Each time the last row becomes visible, Page advances and the result is
                // appended, since clearFlag is false here.
                Page += 1;
                queryData();
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                clearFlag = true;
                Page = 0;
                queryData();
            }
        });
        // The starting selection matches the initial From = 2.
        mLyConnects.setSelected(true);
        mLineConnects.setVisibility(View.VISIBLE);
        mLineMyConnects.setVisibility(View.INVISIBLE);
        mLyMyConnects.setOnClickListener(this);
        mLyConnects.setOnClickListener(this);
        mLySearch.setOnClickListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mMainView outlives each fragment view, so it may still sit in an earlier container;
        // removing it there lets it be returned again without a parent clash.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mMainView;
    }

    @Override
    public void onClick(View view) {
        // The two tab branches differ only in the From value and which tab and underline are
        // marked. The adapter gets the new type before the reload, so the old rows redraw with it
        // right away.
        switch (view.getId()) {
            case R.id.ly_connects:
                From = 2;
                mLyConnects.setSelected(true);
                mLyMyConnects.setSelected(false);
                mLineConnects.setVisibility(View.VISIBLE);
                mLineMyConnects.setVisibility(View.INVISIBLE);
                clearFlag = true;
                Page = 0;
                mAdapter.setContactorType(From);
                mAdapter.notifyDataSetChanged();
                queryData();
                break;
            case R.id.ly_my_connects:
                From = 1;
                mLyConnects.setSelected(false);
                mLyMyConnects.setSelected(true);
                mLineConnects.setVisibility(View.INVISIBLE);
                mLineMyConnects.setVisibility(View.VISIBLE);
                clearFlag = true;
                Page = 0;
                mAdapter.setContactorType(From);
                mAdapter.notifyDataSetChanged();
                queryData();
                break;
            case R.id.ly_search:
                Intent intent = new Intent(context, SearchConnectorActivity.class);
                // The search screen gets the contacts loaded so far, not the full server list.
                intent.putExtra("list",mBeans);
                startActivity(intent);
                break;
        }
    }

    /**
     * Public entry for outside callers, with the same reset as a pull-down.
     */
    public void refreshData() {
        clearFlag = true;
        Page = 0;
        LogUtils.i("msg","--------------refreshData:");
        queryData();
    }

    private void queryData() {
        String url = UrlUtils.CONTACT_LIST + "?from=" + From + "&page=" + Page + "&page_size=" + PageSize;
        VolleyRequestUtil.RequestGet(context, url, new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if (jsonObject.getIntValue("code") == 1000) {
                        // Contacts come from data.contacts in the reply.
                        List<ContactsBean> list = GsonUtils.fromJsonList(jsonObject.getJSONObject("data")
                                .getString("contacts"), ContactsBean.class);
                        if (clearFlag) {
                            mBeans.clear();
                        }
                        LogUtils.i("msg", "size:" + list.size());
                        mBeans.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A non-1000 reply shows the server message and leaves the current list
                        // unchanged.
                        DialogUtils.showCustomDialog(context, jsonObject.getString("message"));
                    }
                    mAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mListView.onRefreshComplete();  //刷新或加载完成时调用该方法
                // An empty list hides both the list and the search bar and shows the no-result
                // view.
                if (mBeans.size() < 1) {
                    mLyNoResult.setVisibility(View.VISIBLE);
                    mLySearchFrame.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mLyNoResult.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mLySearchFrame.setVisibility(View.VISIBLE);
                }
                clearFlag = false;
            }
        });
    }

}
