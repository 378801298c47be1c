/*
 * Binds a list of RLProject entries to RecyclerView rows, showing each entry's name, industry and
 * logo, and reports a tapped row's openid to a callback. RecyclerView calls onCreateViewHolder to
 * inflate item_rl_project and cache its child views in ViewHolder, then onBindViewHolder to fill
 * those views for a position. setListener has to run before any row is tapped.
 */
package cn.jalrilix.android.adapter.kotlin_adapter

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.jalrilix.android.R
import cn.jalrilix.android.bean.RLProject
import cn.jalrilix.android.util.ImageLoaderUtils

class RLProject_Adapter constructor(
    var list: List<RLProject>,
    var context: Context
) : RecyclerView.Adapter<RLProject_Adapter.ViewHolder>() {

    /**
     * Holds the callback that receives a tapped row's openid. Because it is lateinit, reading it
     * before setListener assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var mListen: ((String) -> Unit)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text_name1.text = list[position].name
        holder.text_des.text = list[position].industry
        ImageLoaderUtils.displayProjectIcon(list[position].logo,holder.img_icon)
        // The handler looks up list[position] when the row is tapped, not when it is bound, so it
        // sees whatever entry the list holds at that index at tap time.
        holder.con_all.setOnClickListener {
            val openid = list[position].openid
            mListen.invoke(openid!!)

        }
    }

    /**
     * attachToRoot is false, so RecyclerView adds the row to parent itself. Passing parent still
     * lets the XML layout params apply.
     */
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

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        public var text_name1: TextView = itemView.findViewById(R.id.text_name1)
        public var text_des: TextView = itemView.findViewById(R.id.text_des)
        public var text_rl: TextView = itemView.findViewById(R.id.text_rl)
        public var img_icon: ImageView = itemView.findViewById(R.id.img_icon)
        public var con_all: ConstraintLayout = itemView.findViewById(R.id.con_all)

    }

}
