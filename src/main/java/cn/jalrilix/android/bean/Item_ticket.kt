/*
 * Holds one ticket record as strings; only title and id are non-null, and amount and price need
 * parsing before any arithmetic.
 */
package cn.jalrilix.android.bean

data class Item_ticket(
         var amount:String?,
         var remark:String?,
         var sn:String?,
         var created_at:String?,
         var title:String,
        var id:String,
         var price:String?,
        var create_time:String?

)
