package cn.jalrilix.android.xrecycleview;

import android.view.View;

/**
 * RecyclerView底部状态回调接口
 */

public interface CustomFooterViewCallBack {
    /**
     * 是否没有加载项 数据不满一页
     */
    void onSetNoMore(View view, boolean noMore);

    /**
     * 正在加载中回调
     */
    void onLoadingMore(View yourFooterView);

    /**
     * 加载完成，将Footer视图消失
     * 加载失败，可将Footer视图隐藏或做其他操作
     */
    void onLoadMoreComplete(View view);
}
