/*
 * Lays out creation cards that are each half the screen width less 24dp. It sizes each preview
 * from the item's "w:h" ratio and binds the title, channel and preview into recycled holders. The
 * adapter owns the items list: replaceItems, appendItems and clear change it and then notify
 * RecyclerView, and onBindViewHolder reads it by position. During a bind, the item's
 * workPreviewPath is rewritten through RegexUtils.useAlicdnCustomImage with the card size and
 * stored back on the item before the holder loads it. A tap reaches the optional listener through
 * dispatchItemClick.
 */
package com.aliyun.tongyi.mine.adapter

import android.taobao.windvane.util.DPUtil
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.mine.bean.CreationItemBean
import com.aliyun.tongyi.utils.DensityUtils
import com.aliyun.tongyi.utils.ImageLoader
import com.aliyun.tongyi.utils.RegexUtils
import com.aliyun.tongyi.utils.LogUtils
import com.aliyun.tongyi.utils.ScreenUtils

class CreationItemAdapter : RecyclerView.Adapter<CreationItemAdapter.CreationItemViewHolder>() {
    /**
     * Log tag used when heightFromRatio fails to parse a ratio.
     */
    val tag: String = CreationItemAdapter::class.java.simpleName

    /**
     * Looks up its child views once, when the row layout is inflated, and reuses them on every
     * later bind.
     */
    class CreationItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemRoot: LinearLayout = itemView.findViewById(R.id.item_root)
        var creationImg: ImageView = itemView.findViewById(R.id.creation_img)
        var playButton: ImageView = itemView.findViewById(R.id.play_but)
        var creationTitle: TextView = itemView.findViewById(R.id.creation_title)
        var channelIcon: ImageView = itemView.findViewById(R.id.channel_icon)
        var channelName: TextView = itemView.findViewById(R.id.channel_name)

        fun bind(bean: CreationItemBean) {
            // TextUtils.isEmpty is true for null as well as "", so a missing name hides the title
            // instead of leaving a blank line.
            if (TextUtils.isEmpty(bean.workName)) {
                creationTitle.visibility = View.GONE
            } else {
                creationTitle.visibility = View.VISIBLE
                creationTitle.text = bean.workName
            }

            channelName.text = bean.workModule
            // The match ignores case, so "VIDEO" also shows the play button. Both branches set
            // visibility because a recycled holder keeps whatever the previous item left.
            if ("video".equals(bean.workType, true)) {
                playButton.visibility = View.VISIBLE
            } else {
                playButton.visibility = View.GONE
            }
            ImageLoader.loadImage(channelIcon, bean.workIcon, R.drawable.ic_header_default)
            ImageLoader.loadImageWithPlaceholder(
                creationImg,
                bean.workPreviewPath,
                R.drawable.img_placeholder_3,
                R.drawable.img_placeholder_3
            )
        }
    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int, item: CreationItemBean)
    }

    var items: ArrayList<CreationItemBean> = ArrayList()

    var listener: OnItemClickListener? = null

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list don't
     * reach the adapter.
     */
    fun replaceItems(data: ArrayList<CreationItemBean>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun appendItems(data: ArrayList<CreationItemBean>) {
        items.addAll(data)
        // The new range starts at the old size: with 10 items and 4 appended, size becomes 14 and
        // positions 10 to 13 are notified.
        notifyItemRangeInserted(items.size - data.size, data.size)
    }

    fun clear() {
        this.items.clear()
        this.notifyDataSetChanged()
    }

    private fun dispatchItemClick(pos: Int, item: CreationItemBean) {
        listener?.onItemClick(pos, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreationItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_creation_list, parent, false)
        return CreationItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CreationItemViewHolder, position: Int) {
        // A position outside the list leaves the holder unbound rather than throwing.
        val bean = items.getOrNull(position) ?: return

        val screenWidth = ScreenUtils.getScreenWidth(holder.itemView.context)
        val parentMarginSize =
            DensityUtils.dp2px(holder.itemView.context, 12f + 12f) // 24dp
        // Example: a 1080px screen at density 3 gives (1080 - 72) / 2 = 504px per card.
        val itemWidth = (screenWidth - parentMarginSize) / 2
        holder.itemRoot.layoutParams.width = itemWidth
        val itemHeight = heightFromRatio(width = itemWidth, items[position].ratio)
        holder.creationImg.layoutParams.height = itemHeight
        // The rewritten path is saved on the item before bind, because bind loads the preview from
        // workPreviewPath.
        bean.workPreviewPath = RegexUtils.useAlicdnCustomImage(
            bean.workPreviewPath,
            DPUtil.dip2px(itemWidth.toFloat()),
            DPUtil.dip2px(itemHeight.toFloat())
        )
        holder.bind(bean)

        // The lambda captures this bind's position and bean, and it is replaced whenever the
        // holder is bound again.
        holder.itemRoot.setOnClickListener {
            dispatchItemClick(position, bean)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // Height for the given width from a "w:h" ratio string; falls back to the width
    private fun heightFromRatio(width: Int, ratio: String?): Int {
        try {
            // The width is the fallback, so a missing or malformed ratio gives a square preview.
            var heightPx = width
            if (TextUtils.isEmpty(ratio)) {
                return heightPx
            }
            var list = ratio?.split(":")
            // Exactly one colon is required; "4" or "4:3:2" falls back to the width.
            if (list?.size != 2) {
                return heightPx
            }
            var widthFactor = list[0].toFloat()
            var heightFactor = list[1].toFloat()
            var scale =
                widthFactor / heightFactor
            // Example: width 504 with "3:4" gives scale 0.75 and height 672, and "16:9" gives 283
            // after truncation.
            heightPx = (width.toFloat() / scale).toInt()
            return heightPx
        } catch (e: Exception) {
            LogUtils.d(tag, "计算宽高比Error: ${e.message}")
            e.printStackTrace()
            return width
        }
    }

}
