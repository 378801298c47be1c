package cn.jalrilix.android.xrecycleview;

/**
 * States run from 0 to 3 in this order: pull, release to refresh, refreshing, done.
 */
interface BaseRefreshHeader {

    //下拉刷新
    int STATE_NORMAL = 0;
    //释放刷新
    int STATE_RELEASE_TO_REFRESH = 1;
    //正在刷新
    int STATE_REFRESHING = 2;
    //刷新完成
    int STATE_DONE = 3;

    //位移的值  ratio标示
    void onMove(float delta);

    //是否释放
    boolean releaseAction();

    //刷新完成
    void refreshComplete();
}
