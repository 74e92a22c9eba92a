/*
 * Shows a list of filter menu entries, each with an optional icon, a name, and a selected or
 * unselected look read from the item's isSelect. The adapter holds the items list, which
 * replaceItems and appendItems change, and binds each position into a recycled holder. Nothing
 * here changes isSelect. A tap only reports the position and item to the optional listener, so
 * moving the selection means updating the items and notifying again, for example through
 * replaceItems.
 */
package com.aliyun.tongyi.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.mine.bean.CreationSiftBean
import com.alrivik.ui.resource.ResHelper

class SiftMenuAdapter : RecyclerView.Adapter<SiftMenuAdapter.SiftMenuViewHolder>() {
    class SiftMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Assigned in init right after construction, so they are set before any bind.
         */
        lateinit var rootView: RelativeLayout
        lateinit var imgIcon: ImageView
        lateinit var name: TextView

        init {
            rootView = itemView.findViewById(R.id.item_root)
            imgIcon = itemView.findViewById(R.id.sift_icon)
            name = itemView.findViewById(R.id.sift_name)
        }

        fun bind(bean: CreationSiftBean) {

            // resIcon -1 means there is none.
            if (bean.resIcon != -1) {
                imgIcon.visibility = View.VISIBLE
                // The icon is applied as the view's background, not as its image source.
                imgIcon.setBackgroundResource(bean.resIcon)
            } else {
                imgIcon.visibility = View.GONE
            }


            // Both branches set the background and text color, so a recycled holder never keeps
            // the previous entry's selection look.
            if (bean.isSelect) {
                rootView.background = ResHelper.getDrawable(R.drawable.creation_sift_menu_bg_sel)
                name.setTextColor(ResHelper.getColor(R.color.color_615ced))
            } else {
                rootView.background = ResHelper.getDrawable(R.drawable.creation_sift_menu_bg)
                name.setTextColor(ResHelper.getColor(R.color.c_2c2c36))
            }

            name.text = bean.name
        }
    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int, item: CreationSiftBean)
    }

    var items: ArrayList<CreationSiftBean> = ArrayList()

    var listener: OnItemClickListener? = null

    /**
     * Copies the new entries into the adapter's own list and redraws every row.
     */
    fun replaceItems(data: ArrayList<CreationSiftBean>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun appendItems(data: ArrayList<CreationSiftBean>) {
        items.addAll(data)
        // Notifies only the appended range, which starts at the old size.
        notifyItemRangeInserted(items.size - data.size, data.size)
    }

    private fun dispatchItemClick(pos: Int, item: CreationSiftBean) {
        listener?.onItemClick(pos, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SiftMenuViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_creation_sift_menu, parent, false)
        return SiftMenuViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SiftMenuViewHolder, position: Int) {
        // Out-of-range positions return without binding; topDo below is the same element as bean.
        val bean = items.getOrNull(position) ?: return
        val topDo = items[position]
        topDo.let {
            holder.bind(it)
        }

        // Reports the position and item captured at this bind.
        holder.rootView.setOnClickListener {
            dispatchItemClick(position, bean)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
