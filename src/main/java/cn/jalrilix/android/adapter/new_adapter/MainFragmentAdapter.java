/*
 * Supplies a pager with one page per ArticleCategory in the given list. Each page's fragment is
 * built from that category's id and name, and the same name is used as the tab title, so the page
 * count and titles follow the list.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.jalrilix.android.bean.ArticleCategory;
import cn.jalrilix.android.fragment.XHomePageFragment1;

import java.util.List;

public class MainFragmentAdapter extends FragmentPagerAdapter {
    private Context context;

    /**
     * Held by reference rather than copied, so getCount reports the list's current size.
     */
    List<ArticleCategory> articleCategoryList;

    public MainFragmentAdapter(Context context, FragmentManager fm, List<ArticleCategory> list) {
        super(fm);
        this.context = context;
        articleCategoryList = list;
    }


    /**
     * FragmentPagerAdapter asks for a position only when its FragmentManager holds no fragment for
     * it yet.
     */
    @Override
    public Fragment getItem(int position) {
        return XHomePageFragment1.newInstance(articleCategoryList.get(position).getCate_id(), articleCategoryList.get(position).getName());
    }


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
