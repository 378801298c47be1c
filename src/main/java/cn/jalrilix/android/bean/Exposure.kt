/*
 * Bundles three string totals with an optional list of Exposure_Items entries.
 */
package cn.jalrilix.android.bean

data class Exposure(
         var collect_total:String?,
         var scan_total:String?,
         var items:List<Exposure_Items>?,
         var bp_total:String?
)
