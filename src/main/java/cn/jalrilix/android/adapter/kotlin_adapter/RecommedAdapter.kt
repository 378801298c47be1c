/*
 * Binds RecommedProject entries to rows of the item_rl_project layout, showing each entry's name,
 * introduction and logo. A tapped row's open_id goes to the lambda passed to setListener. The
 * class also implements Parcelable: the CREATOR companion routes createFromParcel through the
 * Parcel constructor, and newArray builds arrays for parcel reads.
 */
package cn.jalrilix.android.adapter.kotlin_adapter

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.jalrilix.android.R
import cn.jalrilix.android.bean.RecommedProject
import cn.jalrilix.android.util.ImageLoaderUtils

class RecommedAdapter constructor(var list: List<RecommedProject>, var context: Context?) :
RecyclerView.Adapter<RecommedAdapter.ViewHolder>(), Parcelable {
    /**
     * lateinit, so setListener must assign it before any row is tapped, or the click handler
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mListen: ((String) -> Unit)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text_name1.text = list[position].name
        holder.text_des.text = list[position].introduce
        ImageLoaderUtils.displayProjectIcon(list[position].logo,holder.img_icon)
        // The handler reads list[position] when tapped. A null open_id throws at !! before mListen
        // is invoked.
        holder.con_all.setOnClickListener {

            val open_id = list[position].open_id
            mListen.invoke(open_id!!)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.item_rl_project, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    constructor(parcel: Parcel) : this(
        TODO("list"),
        null
    ) {
    }

    public fun setListener(mListen: ((String) -> Unit)) {
        this.mListen = mListen
    }

    /**
     * Returning 0 declares that the parcelled contents hold no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        public var text_name1: TextView = itemView.findViewById(R.id.text_name1)
        public var text_des: TextView = itemView.findViewById(R.id.text_des)
        public var text_rl: TextView = itemView.findViewById(R.id.text_rl)
        public var img_icon: ImageView = itemView.findViewById(R.id.img_icon)
        public var con_all: ConstraintLayout = itemView.findViewById(R.id.con_all)

    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field, which is where
     * Parcelable looks for a creator. newArray returns an array of the requested size with every
     * slot null.
     */
    companion object CREATOR : Parcelable.Creator<RecommedAdapter> {
        override fun createFromParcel(parcel: Parcel): RecommedAdapter {
            return RecommedAdapter(parcel)
        }

        override fun newArray(size: Int): Array<RecommedAdapter?> {
            return arrayOfNulls(size)
        }
    }


}
