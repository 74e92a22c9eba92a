package com.aliyun.tongyi.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.mine.bean.SiftMenuBean
import com.aliyun.tongyi.utils.ResourceUtils

/**
 * Filter menu chips. The highlight comes only from each bean's isSelected flag.
 */
class SiftMenuAdapter : RecyclerView.Adapter<SiftMenuAdapter.SiftMenuViewHolder>() {
    class SiftMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var rootView: RelativeLayout
        lateinit var imgIcon: ImageView
        lateinit var name: TextView

        init {
            rootView = itemView.findViewById(R.id.item_root)
            imgIcon = itemView.findViewById(R.id.sift_icon)
            name = itemView.findViewById(R.id.sift_name)
        }

        fun bind(bean: SiftMenuBean) {

            // Only type 0 shows an icon, and iconRes -1 means there is none. Every other type
            // hides it.
            if (bean.type == 0 && bean.iconRes != -1) {
                imgIcon.visibility = View.VISIBLE
                imgIcon.setBackgroundResource(bean.iconRes)
            } else {
                imgIcon.visibility = View.GONE
            }


            // Background and text colour are set in both branches so a recycled chip never keeps
            // another item's highlight.
            if (bean.isSelected) {
                rootView.background = ResourceUtils.getDrawable(R.drawable.creation_sift_menu_bg_sel)
                name.setTextColor(ResourceUtils.getColor(R.color.color_615ced))
            } else {
                rootView.background = ResourceUtils.getDrawable(R.drawable.creation_sift_menu_bg)
                name.setTextColor(ResourceUtils.getColor(R.color.c_2c2c36))
            }

            name.text = bean.name
        }
    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int, item: SiftMenuBean)
    }

    var items: ArrayList<SiftMenuBean> = ArrayList()

    var listener: OnItemClickListener? = null

    fun replaceItems(data: ArrayList<SiftMenuBean>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun appendItems(data: ArrayList<SiftMenuBean>) {
        items.addAll(data)
        // The start index is the old size, so the inserted range begins right after the existing
        // items.
        notifyItemRangeInserted(items.size - data.size, data.size)
    }

    private fun dispatchItemClick(pos: Int, item: SiftMenuBean) {
        listener?.onItemClick(pos, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SiftMenuViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_creation_sift_menu, parent, false)
        return SiftMenuViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SiftMenuViewHolder, position: Int) {
        val bean = items.getOrNull(position) ?: return
        val topDo = items[position]
        topDo.let {
            holder.bind(it)
        }

        // Clicks are only forwarded. This adapter never changes isSelected, so the listener must
        // update the beans and notify for the highlight to move.
        holder.rootView.setOnClickListener {
            dispatchItemClick(position, bean)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
