/*
 * Shows claim records as RecyclerView rows, reusing the item_rl_project layout. Each row shows the
 * record's name, its claim time followed by a suffix, its logo, and a status badge styled from
 * claim_status. RecyclerView inflates rows in onCreateViewHolder and fills them in
 * onBindViewHolder. Tapping a row passes that record's claim_id to the OnClaimListener registered
 * through setOnCliamListener.
 */
package cn.jalrilix.android.adapter.kotlin_adapter

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.jalrilix.android.R
import cn.jalrilix.android.bean.ClaimItem
import cn.jalrilix.android.util.ImageLoaderUtils

class RLRecord_Adapter constructor(
    var list: List<ClaimItem>,
    var context: Context
) : RecyclerView.Adapter<RLRecord_Adapter.ViewHolder>() {
    lateinit var mListen: ((String) -> Unit)
    /**
     * Assigned by setOnCliamListener. It must be non-null before any row is tapped, because the
     * click handler dereferences it with !!.
     */
    var mmListener: OnClaimListener? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text_name1.text = list[position].name
        holder.text_des.text = list[position].claim_time + "申请"
        // claim_status decides the badge: "-1" gets the red background with white text, while "0"
        // and "1" share the yellow background with dark text and differ only in label. Any other
        // value, or null, matches no branch and leaves text_rl as it was, so a recycled holder
        // keeps the badge of the row it showed before.
        if (list[position].claim_status.equals("-1")) {
            holder.text_rl.text = "认领失败"
            holder.text_rl.setBackgroundResource(R.drawable.calim_red)
            holder.text_rl.setTextColor(Color.parseColor("#ffffff"))
        } else if (list[position].claim_status.equals("0")) {
            holder.text_rl.text = "正在审核"
            holder.text_rl.setBackgroundResource(R.drawable.calim_yellow)
            holder.text_rl.setTextColor(Color.parseColor("#27292E"))
        } else if (list[position].claim_status.equals("1")) {
            holder.text_rl.text = "认领成功"
            holder.text_rl.setBackgroundResource(R.drawable.calim_yellow)
            holder.text_rl.setTextColor(Color.parseColor("#27292E"))
        }
        ImageLoaderUtils.displayProjectIcon(list[position].logo,holder.img_icon)
        // Reads list[position] at tap time. A null claim_id throws at !! before onClaim is
        // reached.
        holder.con_all.setOnClickListener {
            val openid = list[position].claim_id
            mmListener!!.onClaim(openid!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(
                R.layout.item_rl_project, parent,
                false
            )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setListener(mListen: ((String) -> Unit)) {
        this.mListen = mListen
    }

    fun setOnCliamListener(mmListener: OnClaimListener) {
        this.mmListener = mmListener
    }

    /**
     * Receives the tapped record's claim_id, even though the parameter is named open_id.
     */
    interface OnClaimListener {
        fun onClaim(open_id: String)

    }

    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        public var text_name1: TextView = itemView.findViewById(R.id.text_name1)
        public var text_des: TextView = itemView.findViewById(R.id.text_des)
        public var text_rl: TextView = itemView.findViewById(R.id.text_rl)
        public var img_icon: ImageView = itemView.findViewById(R.id.img_icon)
        public var con_all: ConstraintLayout = itemView.findViewById(R.id.con_all)

    }

}
