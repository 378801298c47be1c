/*
 * Lets the popup read any group's tag list without knowing its concrete bean class.
 */
package cn.jalrilix.android.view.flowlayout.bean;

import java.util.List;

/*
 * 筛选弹窗里的一组标签（轮次、更多）
 * */
public interface FiltrateGroup {
    List<? extends FiltrateTag> getTag_name();
}
