/*
 * Displays a list of ActionBarItem voice options in a RecyclerView, one row per item, and reports
 * taps to a listener. onCreateViewHolder inflates the row layout into a TimbreViewHolder, which
 * looks up its child views once. onBindViewHolder passes each row to bindItem, which fills the row
 * through holder.bind, sets the divider and attaches the click handler. A selected item shows its
 * wave, content text and selection icon; an unselected one hides them. The items list is held by
 * reference, so the caller's changes show only after it notifies the adapter.
 */
package com.aliyun.tongyi.mine.adapter

import android.graphics.Outline
import android.graphics.drawable.AnimatedImageDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.utils.ResourceHelper
import com.aliyun.tongyi.widget.actionbar.ActionBarItem

class VoiceTimbreAdapter(val items: ArrayList<ActionBarItem>) :
    RecyclerView.Adapter<VoiceTimbreAdapter.TimbreViewHolder>() {
    /**
     * Stays null until setItemClickListener is called; until then, taps on rows do nothing.
     */
    private var itemClickListener: OnItemClickListener? = null
    override fun onBindViewHolder(holder: TimbreViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimbreViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun setItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    private fun createItemViewHolder(parent: ViewGroup, viewType: Int): TimbreViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_voice_timbre, parent, false)
        return TimbreViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun bindItem(holder: TimbreViewHolder, position: Int) {
        // A position outside the list binds nothing, so the row keeps whatever it showed before.
        val item = items.getOrNull(position)
        if (item != null) {
            val curItem = items[position]
            holder.bind(curItem)
            // Only the last row hides its divider. With 3 items, position 2 hides it. The VISIBLE
            // branch is needed because a recycled holder may have been the last row earlier.
            if (position == items.size - 1) {
                holder.split.visibility = View.GONE
            } else {
                holder.split.visibility = View.VISIBLE
            }
            // The lambda captures the position and item from this bind, so a tap reports the
            // values from the row's most recent bind.
            holder.rootView.setOnClickListener {
                itemClickListener?.OnItemClick(position, item)
            }
        }
    }

    /**
     * The id is just the position, for example position 4 gives 4L.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class TimbreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var rootView: RelativeLayout
        lateinit var actionImg: ImageView
        lateinit var actionTv: TextView
        lateinit var itemWave: ImageView
        lateinit var actionContent: TextView
        lateinit var selIcon: ImageView
        lateinit var split: View

        init {
            rootView = itemView.findViewById(R.id.root_view)
            actionImg = itemView.findViewById(R.id.actionImage)
            actionTv = itemView.findViewById(R.id.actionTv)
            itemWave = itemView.findViewById(R.id.item_wave)
            actionContent = itemView.findViewById(R.id.actionContent)
            selIcon = itemView.findViewById(R.id.sel_img)
            split = itemView.findViewById(R.id.split1)
        }

        fun bind(bean: ActionBarItem) {
            val icon = ResourceHelper.getDrawableByName(bean.iconName)
            // The circular clip is set only together with a found icon.
            if (icon != null) {
                actionImg.background = icon
                actionImg.clipToOutline = true
                actionImg.outlineProvider = CircleOutlineProvider()
            }
            actionTv.text = bean.title

            if (bean.isSelected) {
                itemWave.visibility = View.VISIBLE
                actionContent.visibility = View.VISIBLE
                selIcon.visibility = View.VISIBLE
                actionContent.text = bean.content
                // The text color is looked up by the same name as the icon.
                actionContent.setTextColor(ResourceHelper.getColorByName(bean.iconName))
                itemWave.setImageDrawable(bean.getDrawable())
            } else {
                // The drawable is assigned before the stop check, so stop() acts on this item's
                // drawable. AnimatedImageDrawable exists only from API 28 (P), hence the version
                // check.
                itemWave.setImageDrawable(bean.getDrawable())
                itemWave.visibility = View.GONE
                actionContent.visibility = View.GONE
                selIcon.visibility = View.GONE
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    if (itemWave.drawable is AnimatedImageDrawable) {
                        (itemWave.drawable as AnimatedImageDrawable).stop()
                    }
                }
            }
        }
    }


    interface OnItemClickListener {
        fun OnItemClick(position: Int, bean: ActionBarItem)
    }



    /**
     * Clips a view to a circle centered on its shorter side. For a 100×60 view: size 60, left 20,
     * top 0, right 80, bottom 60.
     */
    class CircleOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val size = minOf(view.width, view.height)
            val left = (view.width - size) / 2
            val top = (view.height - size) / 2
            val right = left + size
            val bottom = top + size

            outline.setOval(left, top, right, bottom)
        }
    }
}
