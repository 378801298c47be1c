/*
 * Shows three exposure tabs for one project in a ViewPager. initData builds one ArticleCategory
 * per tab name, with only its name set, and passes the list together with the "open_id" extra to
 * ProjectExposureAdapter.
 */
package cn.jalrilix.android.activity.new_activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.adapter.new_adapter.ProjectExposureAdapter;
import cn.jalrilix.android.bean.ArticleCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目平台曝光：浏览、查看BP、收藏 三页
 */
public class PlatformExposureActivity extends BaseActivity {

    private ViewPager vp_exposure;
    private String open_id;

    @Override
    public void initView() {
        setView(R.layout.activity_platform_exposure);
        setHeaderTitle("平台曝光");
        vp_exposure = (ViewPager) findViewById(R.id.vp_exposure);
    }

    @Override
    public void initData() {
        open_id = getIntent().getStringExtra("open_id");
        List<ArticleCategory> tabs = new ArrayList<>();
        // The order of these names is the page order in the pager.
        String[] names = {"浏览", "查看BP", "收藏"};
        for (String name : names) {
            ArticleCategory category = new ArticleCategory();
            category.setName(name);
            tabs.add(category);
        }
        ProjectExposureAdapter adapter = new ProjectExposureAdapter(this, getSupportFragmentManager(), tabs, open_id);
        vp_exposure.setAdapter(adapter);
        // The limit equals the tab count, 3, so all pages stay created while swiping between them.
        vp_exposure.setOffscreenPageLimit(tabs.size());
    }

    @Override
    public void initListener() {
        registerOnBack();
    }
}
