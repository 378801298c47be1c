/*
 * Binds a list of transaction records to rows that show a title, a time and an amount. Each row's
 * views are looked up once, when its holder is created.
 */
package cn.jalrilix.android.adapter.kotlin_adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.jalrilix.android.R
import cn.jalrilix.android.bean.Item_ticket

//明细查询：每条交易（标题、时间、金额）
class DetailItemAdapter constructor(var context: Context?, var list: ArrayList<Item_ticket>) :
        RecyclerView.Adapter<DetailItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
                .from(context)
                .inflate(R.layout.item_detail_ticket, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.text_title.text = item.title
        // If created_at is null, the row shows create_time instead. If both are null, the text is
        // set to null and the view shows nothing.
        holder.text_time.text = item.created_at ?: item.create_time
        // Money uses the same fallback: amount first, and price only when amount is null.
        holder.text_amount.text = item.amount ?: item.price
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text_title: TextView = itemView.findViewById(R.id.text_detail_title)
        var text_time: TextView = itemView.findViewById(R.id.text_detail_time)
        var text_amount: TextView = itemView.findViewById(R.id.text_detail_amount)
    }
}
