package cn.jalrilix.android.xrecycleview;

/**
 * Callbacks for moving an item between positions and for removing one.
 */
public interface ItemTouchHelperAdapter {

    /**
     * @param fromPosition 移动fromPosition 换到toPosition
     * @param toPosition
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * @param position 删除position
     */
    void onItemDismiss(int position);
}
