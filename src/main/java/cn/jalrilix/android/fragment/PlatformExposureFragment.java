/*
 * Lists the users that one endpoint returns for one project, as a single page of a pager. The
 * two-argument constructor stores the endpoint and project id. onCreateView builds the list and
 * adapter, then fires one GET for url?open_id=project_id. The reply's items replace the list
 * contents, and the no-data text shows when the list ends up empty. Tapping a row opens the
 * investor screen with that row's id and this page's project id.
 */
package cn.jalrilix.android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.new_activity.InvestorActivity;
import cn.jalrilix.android.adapter.new_adapter.PlatfromAdapter;
import cn.jalrilix.android.bean.UserK;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台曝光：浏览过 / 索要过BP / 关注了 我的项目的投资人（ProjectExposureAdapter 的一页）
 */
@SuppressLint("ValidFragment")
public class PlatformExposureFragment extends Fragment {

    /**
     * Endpoint base for this page; getUsers appends the query string. Only the two-argument
     * constructor sets it and project_id, and the no-argument constructor leaves both null.
     */
    private String url;
    private String project_id;
    /**
     * The same list object the adapter renders, so getUsers changes it in place and then notifies
     * the adapter.
     */
    private ArrayList<UserK> mBeans;
    private PlatfromAdapter adapter;
    private TextView text_no_data;

    public PlatformExposureFragment() {
    }

    @SuppressLint("ValidFragment")
    public PlatformExposureFragment(String url, String project_id) {
        this.url = url;
        this.project_id = project_id;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_platform_exposure, container, false);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_exposure);
        text_no_data = (TextView) root.findViewById(R.id.text_exposure_no_data);
        mBeans = new ArrayList<>();
        adapter = new PlatfromAdapter(getActivity(), mBeans);
        adapter.setClickCallBack(new PlatfromAdapter.ItemClickCallBack() {
            // The first callback argument becomes the "uid" extra, sent together with this page's
            // project_id.
            @Override
            public void onItemClick(String id, String Uid) {
                //投资人主页
                Intent intent = new Intent(getActivity(), InvestorActivity.class);
                intent.putExtra("uid", id);
                intent.putExtra("project_id", project_id);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        getUsers();
        return root;
    }

    private void getUsers() {
        // For example, a url of a/b and a project_id of 12 request a/b?open_id=12.
        VolleyRequestUtil.RequestGet(getActivity(), url + "?open_id=" + project_id, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = JSONObject.parseObject(result);
                    if (json.getIntValue("code") == 1000) {
                        // The items array sits inside data. If parsing yields a null list, the
                        // page is left empty instead of failing.
                        List<UserK> list = GsonUtils.fromJsonList(json.getJSONObject("data").getString("items"), UserK.class);
                        // Clearing before adding replaces the rows, so a repeated call doesn't
                        // duplicate them.
                        mBeans.clear();
                        if (list != null) {
                            mBeans.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                        // The empty-state text changes only on code 1000; other codes and parse
                        // errors leave both the list and the text as they were.
                        text_no_data.setVisibility(mBeans.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
