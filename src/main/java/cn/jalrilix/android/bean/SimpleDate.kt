/*
 * Pairs a required name with an Int color; neither field can be null.
 */
package cn.jalrilix.android.bean

data class SimpleDate(
        var name:String,
        var color:Int
)
