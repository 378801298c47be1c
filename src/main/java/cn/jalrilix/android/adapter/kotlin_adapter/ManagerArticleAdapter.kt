/*
 * Shows articles about the project, each with a title, a time and a cover image. When an article
 * is tapped, its id, title and cover URL go to the registered click listener.
 */
package cn.jalrilix.android.adapter.kotlin_adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.jalrilix.android.R
import cn.jalrilix.android.bean.Manager_Items
import cn.jalrilix.android.util.ImageLoaderUtils

//项目管理：铅笔道对本项目的报道
class ManagerArticleAdapter constructor(var list: MutableList<Manager_Items>, var context: Context?) :
        RecyclerView.Adapter<ManagerArticleAdapter.ViewHolder>() {

    /**
     * This is null until setOnMyClickListener is called, and taps do nothing while it is null.
     */
    var mListener: onMyClickLitener? = null

    fun setOnMyClickListener(listener: onMyClickLitener) {
        this.mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
                .from(context)
                .inflate(R.layout.item_manager_article, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.text_title.text = item.title
        holder.text_time.text = item.create_at
        ImageLoaderUtils.displayArticleIcon(item.cover_img, holder.img_cover)
        // The lambda captures the item at this position. Rebinding a recycled row replaces the
        // listener, so a tap reports the article currently shown in that row.
        holder.itemView.setOnClickListener {
            // Null fields are passed as empty strings, so the listener's parameters are never
            // null.
            mListener?.onClick(item.article_id ?: "", item.title ?: "", item.cover_img ?: "")
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    interface onMyClickLitener {
        fun onClick(article_id: String, title: String, imgurl: String)
    }

    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text_title: TextView = itemView.findViewById(R.id.text_manager_title)
        var text_time: TextView = itemView.findViewById(R.id.text_manager_time)
        var img_cover: ImageView = itemView.findViewById(R.id.img_manager_cover)
    }
}
