/*
 * Feeds a ViewPager with pages titled from an ArticleCategory list. The first page is a
 * SubscribeProjectFragment loading INVESTPREFER, and every other page is a plain XiangMuFragment.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.jalrilix.android.bean.ArticleCategory;
import cn.jalrilix.android.fragment.SubscribeProjectFragment;
import cn.jalrilix.android.fragment.XiangMuFragment;
import cn.jalrilix.android.util.UrlUtils;

import java.util.List;

public class ProjectFragmentAdapter extends FragmentPagerAdapter {
    private Context context;
    List<ArticleCategory> articleCategoryList;


    public ProjectFragmentAdapter(Context context, FragmentManager fm, List<ArticleCategory> articleCategoryList) {
        super(fm);
        this.context = context;
        this.articleCategoryList = articleCategoryList;

    }


    /**
     * Only position 0 is special. Positions 1 and up each get a new argument-less XiangMuFragment,
     * so those pages differ only by their titles.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            String url = UrlUtils.INVESTPREFER;
            SubscribeProjectFragment fragment = new SubscribeProjectFragment(url);
            return fragment;
        } else {
            XiangMuFragment fragment = new XiangMuFragment();
            return fragment;
        }
    }

    /**
     * The category list alone sets the page count. For example, three categories give one
     * subscribe page and two XiangMuFragment pages.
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
