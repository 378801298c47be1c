/*
 * Holds two totals as nullable strings, so readers must handle null.
 */
package cn.jalrilix.android.bean

data class Deliver_bp(
        var investor_total:String?,
        var deliver_total:String?

)
