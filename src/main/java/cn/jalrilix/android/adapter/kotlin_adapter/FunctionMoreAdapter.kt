/*
 * Lists extra services, each with a name, a description and a switch. Flipping a switch sets that
 * item's status to 1 or 0. It then passes the service url, the switch and the new status to the
 * registered OnCheckListener. Without a listener, only the item's status changes.
 */
package cn.jalrilix.android.adapter.kotlin_adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView

import cn.jalrilix.android.R
import cn.jalrilix.android.bean.MoreServer

//项目管理：更多服务（每项一个开关，开关变化交给 OnCheckListener 提交到该服务的 url）
class FunctionMoreAdapter constructor(var context: Context?, var list: List<MoreServer>) :
        RecyclerView.Adapter<FunctionMoreAdapter.ViewHolder>() {

    var mListener: OnCheckListener? = null

    fun setOnCheckListener(listener: OnCheckListener) {
        this.mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
                .from(context)
                .inflate(R.layout.item_more_server, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val server = list[position]
        holder.text_name.text = server.name
        holder.text_info.text = server.info
        // The old listener is removed before isChecked is set. Otherwise, restoring the checked
        // state on a recycled row would fire the previous item's callback.
        holder.switch_server.setOnCheckedChangeListener(null)
        // Only status 1 shows as on. A status of 0, any other value, or null shows as off.
        holder.switch_server.isChecked = server.status == 1
        holder.switch_server.setOnCheckedChangeListener { _, isChecked ->
            server.status = if (isChecked) 1 else 0
            // status was assigned on the line above, so the !! cannot fail. A null url is sent as
            // an empty string.
            mListener?.change(server.url ?: "", holder.switch_server, server.status!!)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    interface OnCheckListener {
        fun change(url: String, s: Switch, ischeck: Int)
    }

    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text_name: TextView = itemView.findViewById(R.id.text_more_name)
        var text_info: TextView = itemView.findViewById(R.id.text_more_info)
        var switch_server: Switch = itemView.findViewById(R.id.switch_more)
    }
}
