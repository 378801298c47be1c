/*
 * A three-page intro pager. initView loads Page1Fragment, Page2Fragment and Page3Fragment into a
 * MyFragmentPagerAdapter. The page-change listener keeps currentPage, the radio-button indicator
 * and the visibility of the bottom bar and next arrow in step with the selected page. The next
 * arrow moves from page 0 to 1 and from 1 to 2; on the last page it is hidden along with
 * re_bottom. startIntent opens Main2Activity, stores false under ShareUtils.ISFRIST, and finishes
 * this activity.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.new_activity.Main2Activity;
import cn.jalrilix.android.adapter.MyFragmentPagerAdapter;
import cn.jalrilix.android.fragment.Page1Fragment;
import cn.jalrilix.android.fragment.Page2Fragment;
import cn.jalrilix.android.fragment.Page3Fragment;
import cn.jalrilix.android.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class StartPageActivity extends BaseActivity{

    private RadioButton rbtPage1;
    private RadioButton rbtPage2;
    private RadioButton rbtPage3;
    private ImageView button_next;
    private ViewPager viewPager;
    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * Mirrors the selected page index and is set only in onPageSelected; the next-arrow handler
     * reads it to decide where to go.
     */
    private int currentPage = 0;
    private List<Fragment> fragments = new ArrayList<>();
    private TextView text_tiaoguo;
    RelativeLayout re_bottom;

    @Override
    public void initView() {
        setView(R.layout.activity_start_page);
        hideHeaderBar();
        // The header bar is hidden and the system bar is tinted white, so the intro pages fill the
        // screen.
        initSystemBarTint(Color.WHITE);
        re_bottom=(RelativeLayout)findViewById(R.id.re_bottom);
        button_next=(ImageView)findViewById(R.id.button_next);
        button_next.setClickable(true);
        text_tiaoguo=(TextView)findViewById(R.id.text_tiaoguo);

        viewPager=(ViewPager)findViewById(R.id.viewPager);
        rbtPage1=(RadioButton)findViewById(R.id.rbt_page1);
        rbtPage2=(RadioButton)findViewById(R.id.rbt_page2);
        rbtPage3=(RadioButton)findViewById(R.id.rbt_page3);
        Page1Fragment fragment1=new Page1Fragment();
        Page2Fragment fragment2=new Page2Fragment();
        Page3Fragment fragment3=new Page3Fragment();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        pagerAdapter=new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void initData() {

    }

    /* 控件的监听*/
    @Override
    public void initListener() {
        button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are only two transitions, 0 to 1 and 1 to 2. On page 2 a tap does nothing,
                // and the arrow is hidden there anyway.
                if(currentPage==0){
                    viewPager.setCurrentItem(1);
                }else if(currentPage==1){
                    viewPager.setCurrentItem(2);
                }
            }
        });
        text_tiaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPage=i;
                // Each case checks its radio button. Pages 0 and 1 show both the bottom bar and
                // the next arrow; page 2 hides both.
                switch (i) {
                    case 0:
                        rbtPage1.setChecked(true);
                        re_bottom.setVisibility(View.VISIBLE);
                        button_next.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        re_bottom.setVisibility(View.VISIBLE);
                        rbtPage2.setChecked(true);
                        button_next.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        button_next.setVisibility(View.GONE);
                        rbtPage3.setChecked(true);
                        re_bottom.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The pager already starts on page 0, so onPageSelected is not fired for it; rbtPage1 is
        // therefore checked directly to set the first indicator.
        viewPager.setCurrentItem(0);
        rbtPage1.setChecked(true);
    }

    public void startIntent() {
        startActivity(new Intent(StartPageActivity.this, Main2Activity.class));
        // The flag is stored as false before finish(), so it is written by the time this activity
        // closes.
        ShareUtils.setValue(StartPageActivity.this, ShareUtils.ISFRIST, false);
        finish();
    }

}
