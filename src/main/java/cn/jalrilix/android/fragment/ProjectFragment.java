/*
 * Hosts the project tab's two pages, subscription and project library, in a ViewPager. The
 * selected page is kept in the shared static Bean.CURRENT_PROJECT_FRAGMNET. Selecting a page
 * writes that field, while creating the view and becoming visible again read it. Other code can
 * therefore set it before showing the tab to choose which page appears.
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
import cn.jalrilix.android.adapter.new_adapter.ProjectFragmentAdapter;
import cn.jalrilix.android.bean.ArticleCategory;
import cn.jalrilix.android.bean.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目 tab：第 0 页 订阅（按投资偏好），第 1 页 项目库
 */
public class ProjectFragment extends Fragment {

    private ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_project_tab, container, false);
        viewPager = (ViewPager) root.findViewById(R.id.vp_project);
        // One named category per page, in order: index 0 is subscription and 1 is the project
        // library, matching the values stored in Bean.CURRENT_PROJECT_FRAGMNET.
        List<ArticleCategory> list = new ArrayList<>();
        list.add(category("订阅"));
        list.add(category("项目库"));
        // The child fragment manager nests the page fragments under this fragment rather than the
        // activity.
        viewPager.setAdapter(new ProjectFragmentAdapter(getActivity(), getChildFragmentManager(), list));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Bean.CURRENT_PROJECT_FRAGMNET = position;
            }
        });
        // Restores the last chosen page even when the view is rebuilt.
        viewPager.setCurrentItem(Bean.CURRENT_PROJECT_FRAGMNET);
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //首页"今日上新"跳过来时 Main2Activity.setYouZhi() 指定了要显示的页
        if (!hidden && viewPager != null) {
            viewPager.setCurrentItem(Bean.CURRENT_PROJECT_FRAGMNET);
        }
    }

    private ArticleCategory category(String name) {
        ArticleCategory category = new ArticleCategory();
        category.setName(name);
        return category;
    }
}
