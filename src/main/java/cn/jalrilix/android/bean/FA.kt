/*
 * Pairs a nullable Int with a nullable info string; either may be absent.
 */
package cn.jalrilix.android.bean

data class FA(
        var fa_server:Int?,
        var info:String?

)
