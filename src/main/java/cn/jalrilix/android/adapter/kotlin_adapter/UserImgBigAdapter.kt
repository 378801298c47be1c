/*
 * Shows a row of large avatars on a project card. The list may be null, and then the adapter
 * reports zero items and binds nothing.
 */
package cn.jalrilix.android.adapter.kotlin_adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.jalrilix.android.R
import cn.jalrilix.android.bean.Avatar
import cn.jalrilix.android.util.ImageLoaderUtils

//我的项目卡片：其他认领人的头像
class UserImgBigAdapter constructor(var list: List<Avatar>?, var context: Context?) :
        RecyclerView.Adapter<UserImgBigAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
                .from(context)
                .inflate(R.layout.item_user_img_big, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! holds because binds happen only for positions below getItemCount, and
        // getItemCount is 0 when the list is null.
        ImageLoaderUtils.displayHeadIcon(list!![position].avatar, holder.img_avatar)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_avatar: ImageView = itemView.findViewById(R.id.img_user_big_avatar)
    }
}
