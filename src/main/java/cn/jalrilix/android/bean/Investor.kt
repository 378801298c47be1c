/*
 * Holds uid, name and avatar as nullable strings; data-class equality compares all three.
 */
package cn.jalrilix.android.bean

data class Investor(
        var uid:String?,
        var name:String?,
        var avatar:String?
)
