/*
 * A static about-us screen: initView only sets the layout, back handling and header title, and the
 * other hooks do nothing.
 */
package cn.jalrilix.android.activity;

import cn.jalrilix.android.R;

public class AboutUsActivity extends BaseActivity {


    @Override
    public void initView() {
        setView(R.layout.activity_about_us);
        registerOnBack();
        setHeaderTitle("关于我们");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
