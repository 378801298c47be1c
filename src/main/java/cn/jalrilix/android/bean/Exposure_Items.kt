/*
 * Holds one entry's avatar, name and uid, each of them nullable.
 */
package cn.jalrilix.android.bean

data class Exposure_Items(
        var avatar:String?,
        var name:String?,
        var uid:String?
)
