/*
 * Shows one page per article category in a ViewPager. The list starts from the cache and is handed
 * to MainFragmentAdapter, and getCategory then refreshes the cache from the server. The visible
 * list changes only if it was empty, so otherwise fresh categories appear only when this view is
 * next created.
 */
package cn.jalrilix.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.new_adapter.MainFragmentAdapter;
import cn.jalrilix.android.bean.ArticleCategory;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 tab：每个文章分类一页 XHomePageFragment1（分类先取缓存，再从服务器取回存入缓存）
 */
public class New_HomepageFragment extends Fragment {

    private ViewPager viewPager;
    private List<ArticleCategory> categoryList;
    private MainFragmentAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_tab, container, false);
        viewPager = (ViewPager) root.findViewById(R.id.vp_home);
        categoryList = new ArrayList<>();
        try {
            // A failure reading the cache is only printed, and the list then starts empty.
            List<ArticleCategory> cache = ShareUtils.getCaategoryValue(getActivity());
            if (cache != null) {
                categoryList.addAll(cache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pages are created through the child fragment manager, so they belong to this fragment.
        adapter = new MainFragmentAdapter(getActivity(), getChildFragmentManager(), categoryList);
        viewPager.setAdapter(adapter);
        // This call comes after the adapter is set, because onSuccess may notify the adapter.
        getCategory();
        return root;
    }

    //文章分类
    private void getCategory() {
        VolleyRequestUtil.RequestGet(getActivity(), UrlUtils.ARTICLE_CATEGORY, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = JSONObject.parseObject(result);
                    // Any other code is ignored. A missing data object throws and is only printed,
                    // leaving the cache and the pages as they were.
                    if (json.getIntValue("code") == 1000) {
                        List<ArticleCategory> list = GsonUtils.fromJsonList(json.getJSONObject("data").getString("categories"), ArticleCategory.class);
                        if (list != null) {
                            //存下来，下次打开直接用；第一次打开（没有缓存）马上显示
                            ShareUtils.setCaategoryValue(getActivity(), list);
                            // Example: on a first launch with no cache, the server returns 6
                            // categories and 6 pages appear. With 5 cached, the 6 are only stored
                            // and the pager keeps 5.
                            if (categoryList.size() == 0) {
                                categoryList.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
