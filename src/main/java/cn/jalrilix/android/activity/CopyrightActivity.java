package cn.jalrilix.android.activity;

import cn.jalrilix.android.R;

/**
 * Static screen: layout and title only, no data or listeners.
 */
public class CopyrightActivity extends BaseActivity {
    @Override
    public void initView() {
        setView(R.layout.activity_copyright);
        registerOnBack();
        setHeaderTitle("版权声明");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
