/*
 * Holds one nullable avatar string in a mutable data class.
 */
package cn.jalrilix.android.bean

data class Avatar(
        var avatar: String?
)
