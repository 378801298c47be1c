/*
 * Callback that receives the position of a clicked item.
 */
package cn.jalrilix.android.widget.adbanner;

/**
 * 轮播图条目点击监听
 */
public interface AbOnItemClickListener {
    void onClick(int position);
}
