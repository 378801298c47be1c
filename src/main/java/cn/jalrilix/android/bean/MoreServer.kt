/*
 * Groups a name, integer status, info text and URL, each nullable.
 */
package cn.jalrilix.android.bean

data class MoreServer(
    var name: String?,
    var status: Int?,
    var info: String?,
    var url: String?
)
