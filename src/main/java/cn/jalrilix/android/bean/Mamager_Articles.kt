/*
 * Pairs a nullable total string with a non-null, mutable list of Manager_Items.
 */
package cn.jalrilix.android.bean

data class Mamager_Articles(
        var total: String?,
        var items: MutableList<Manager_Items>
)
