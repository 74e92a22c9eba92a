/*
 * Shows a list of image styles, each as a rounded, center-cropped thumbnail with its name,
 * highlights the selected styles and reports taps to a caller-supplied callback. setItems replaces
 * the whole list and redraws every row. The highlight is read from each ImageStyle's isSelected()
 * only at bind time, so after changing selection the caller must trigger a rebind.
 */
package com.aliyun.tongyi.assistant.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.bean.ImageStyle
import com.aliyun.tongyi.kit.utils.UiKitUtils as UIKitUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class AssistantHeaderStyleEditAdapter : RecyclerView.Adapter<AssistantHeaderStyleEditAdapter.ViewHolder>() {
    /**
     * Read when a row is tapped, not when it is bound, so a callback set after binding still
     * receives clicks; with null, taps do nothing.
     */
    var onItemClickListener: ((ImageStyle) -> Unit)? = null
        get() = field

        set(value) {
            field = value
        }

    /**
     * Backing list for the adapter; changing it directly shows nothing until a notify call.
     */
    val items: MutableList<ImageStyle> = mutableListOf()
        get() = field

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_assistant_header_style_edit, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.tvStyleEditName.text = item.getName()
        // The corner radius is 12dp converted to pixels for the row's own context, so it scales
        // with screen density.
        Glide.with(holder.ivStyleEditImage)
                .load(item.getImage())
                .transform(
                        CenterCrop(),
                        RoundedCorners(UIKitUtils.dp2px(holder.itemView.context, 12f))
                )
                .into(holder.ivStyleEditImage)
        // Captures this position's item, so a rebound holder reports its current item rather than
        // an earlier one.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(item)
        }
        // Both branches set the background and text colour, because a recycled holder would
        // otherwise keep the previous row's highlight.
        if(items[position].isSelected()){
            holder.ivStyleEditImage.setBackgroundResource(R.drawable.bg_radius_12_line_blue)
            holder.tvStyleEditName.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.line_theme))
        }else{
            holder.ivStyleEditImage.setBackgroundResource(android.R.color.transparent)
            holder.tvStyleEditName.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.white_70))
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Copies the given elements into the backing list and redraws all rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<ImageStyle>) {
        this@AssistantHeaderStyleEditAdapter.items.clear()
        this@AssistantHeaderStyleEditAdapter.items.addAll(items)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvStyleEditName: TextView = itemView.findViewById(R.id.tvStyleEditName)
            get() = field
        val ivStyleEditImage: ImageView = itemView.findViewById(R.id.ivStyleEditImage)
            get() = field
    }
}
