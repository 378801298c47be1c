/*
 * Shows recommended investors as an avatar plus a name. Tapping a row passes that investor's uid
 * to the registered OnAvesterListener, and taps do nothing when no listener is set.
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
import cn.jalrilix.android.bean.Exposure_Items
import cn.jalrilix.android.util.ImageLoaderUtils

//项目管理：为项目推荐的投资人（头像 + 名字，点开投资人主页）
class UserImgAdapter constructor(var list: List<Exposure_Items>, var context: Context?) :
        RecyclerView.Adapter<UserImgAdapter.ViewHolder>() {

    /**
     * This stays null until setOnAvesterListener is called, and the safe call makes taps before
     * then do nothing.
     */
    var mListener: OnAvesterListener? = null

    fun setOnAvesterListener(listener: OnAvesterListener) {
        this.mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
                .from(context)
                .inflate(R.layout.item_user_img, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.text_name.text = item.name
        // Avatars are loaded through the shared image helper's head-icon path.
        ImageLoaderUtils.displayHeadIcon(item.avatar, holder.img_avatar)
        holder.itemView.setOnClickListener {
            // A null uid is sent as an empty string, so the listener gets an empty value rather
            // than null.
            mListener?.gotoAvesterActivity(item.uid ?: "")
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    interface OnAvesterListener {
        fun gotoAvesterActivity(uid: String)
    }

    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_avatar: ImageView = itemView.findViewById(R.id.img_user_avatar)
        var text_name: TextView = itemView.findViewById(R.id.text_user_name)
    }
}
