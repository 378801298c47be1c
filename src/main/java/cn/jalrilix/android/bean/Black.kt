/*
 * Mutable data class pairing a nullable string value with an integer key.
 */
package cn.jalrilix.android.bean

/**
 * is_active defaults to 0 when the constructor omits it.
 */
data class Black(
        var value: String?,
        var key: Int,
        var is_active:Int=0
)
