/*
 * Shows a list of playback speed choices, colouring the selected one with the theme colour and
 * showing a check icon next to it. The adapter copies beans given to setItems into its own list. A
 * tap passes the bean to onItemClickListener, but the adapter never changes isSelected itself. The
 * selection shown only changes when setItems is called again.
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
import com.aliyun.tongyi.assistant.bean.VoiceSpeedBean

class VoiceSpeedChoiceAdapter : RecyclerView.Adapter<VoiceSpeedChoiceAdapter.ViewHolder>() {

    var onItemClickListener: ((VoiceSpeedBean) -> Unit)? = null
    /**
     * Private copy, so lists passed to setItems can change later without affecting what is shown.
     */
    private val items = ArrayList<VoiceSpeedBean>()
    fun getItems(): List<VoiceSpeedBean> { return items }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSpeed: TextView
        val ivSpeed: ImageView

        init {
            tvSpeed = itemView.findViewById(R.id.tvSpeed)
            ivSpeed = itemView.findViewById(R.id.ivSpeed)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_voice_speed, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.tvSpeed.text = item.name
        // The lambda captures the bean, not the position, so a tap always reports the item that
        // was bound.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(item)
        }
        // Both branches set the colour and the icon visibility, so a recycled holder shows nothing
        // left over from its previous item.
        if (items[position].isSelected) {
            holder.tvSpeed.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.line_theme))
            holder.ivSpeed.visibility = View.VISIBLE
        } else {
            holder.tvSpeed.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.text_primary))
            holder.ivSpeed.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int { return items.size }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<VoiceSpeedBean>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
