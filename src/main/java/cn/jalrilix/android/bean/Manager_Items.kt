/*
 * Carries ids, title, category and cover image; any field may be null.
 */
package cn.jalrilix.android.bean

data class Manager_Items(
    var article_id: String?,
    var project_id: String?,
    var create_at: String?,
    var title: String?,
    var cate: ArticleCategory?,
    var cover_img: String?
)//项目管理item
