/*
 * Exposes only what the popups need: a display name and a readable, writable selected state.
 */
package cn.jalrilix.android.view.flowlayout.bean;

/*
 * 筛选弹窗里的一个标签：名称和选中状态
 * */
public interface FiltrateTag {
    String getName();

    boolean isSelected();

    void setSelected(boolean selected);
}
