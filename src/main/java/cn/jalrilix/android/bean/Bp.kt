/*
 * Wraps one nullable integer, bp_visible, in a mutable data class.
 */
package cn.jalrilix.android.bean

data class Bp(
        var bp_visible: Int?
)
