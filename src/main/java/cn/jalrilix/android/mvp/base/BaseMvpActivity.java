/*
 * Base activity for MVP screens that fixes the setup order in onCreate: layout, presenter, then
 * the view, data and listener hooks, each exactly once.
 */
package cn.jalrilix.android.mvp.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * MVP 页面基类：建好 presenter，再依次 initView、initData、initListener
 */
public abstract class BaseMvpActivity<P> extends AppCompatActivity {

    private P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Created after setContentView and before initView, so each hook can both find views and
        // call getPresenter. getPresenter returns null before onCreate.
        presenter = createPresenter();
        initView();
        initData();
        initListener();
    }

    public P getPresenter() {
        return presenter;
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}
