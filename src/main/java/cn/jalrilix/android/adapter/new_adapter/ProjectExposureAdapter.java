/*
 * Gives a ViewPager one PlatformExposureFragment per ArticleCategory and titles each page with the
 * category name. Every page shares the project_id given at construction and differs only by the
 * URL chosen from its position.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.jalrilix.android.bean.ArticleCategory;
import cn.jalrilix.android.fragment.PlatformExposureFragment;
import cn.jalrilix.android.util.UrlUtils;

import java.util.List;

public class ProjectExposureAdapter extends FragmentPagerAdapter {
    private Context context;
    List<ArticleCategory> articleCategoryList;
    private String project_id = "";

    public ProjectExposureAdapter(Context context, FragmentManager fm, List<ArticleCategory> articleCategoryList, String project_id) {
        super(fm);
        this.context = context;
        this.articleCategoryList = articleCategoryList;
        this.project_id = project_id;
    }


    /**
     * Positions 0, 1 and 2 map to EXPOSURE_PROJECT, BP_PROJECT and COLLECT_PROJECT, and any later
     * position keeps an empty url. FragmentPagerAdapter calls this only when it holds no fragment
     * for that position yet.
     */
    @Override
    public Fragment getItem(int position) {
        String url = "";
        if (position == 0) {
            url = UrlUtils.EXPOSURE_PROJECT;
        } else if (position == 1) {
            url = UrlUtils.BP_PROJECT;
        } else if (position == 2) {
            url = UrlUtils.COLLECT_PROJECT;
        }
        PlatformExposureFragment fragment = new PlatformExposureFragment(url, project_id);
        return fragment;
    }

    /**
     * Count and titles both come from the category list, so its order decides which title sits
     * over which URL.
     */
    @Override
    public int getCount() {
        return articleCategoryList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return articleCategoryList.get(position).getName();
    }
}
