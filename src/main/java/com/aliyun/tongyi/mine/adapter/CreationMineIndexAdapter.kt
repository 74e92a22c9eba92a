/*
 * Lays out creation cards four to a row, each a quarter of the screen width less 82dp, and binds
 * the title, channel and preview into recycled holders. The adapter owns the items list, which
 * replaceItems and appendItems change before notifying RecyclerView. onBindViewHolder reads the
 * list by position and sets the card and image-container widths. It then rewrites the item's
 * workPreviewPath through RegexUtils.useAlicdnCustomImage, using the card width for both
 * dimensions, and stores it back before the holder loads it. The last position gets its margins
 * cleared, and a tap reaches the optional listener via dispatchItemClick.
 */
package com.aliyun.tongyi.mine.adapter

import android.taobao.windvane.util.DPUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.mine.bean.CreationItemBean
import com.aliyun.tongyi.utils.DensityUtils
import com.aliyun.tongyi.utils.ImageLoader
import com.aliyun.tongyi.utils.RegexUtils
import com.aliyun.tongyi.utils.ScreenUtils

class CreationMineIndexAdapter :
    RecyclerView.Adapter<CreationMineIndexAdapter.CreationMineIndexViewHolder>() {
    class CreationMineIndexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemRoot: LinearLayout = itemView.findViewById(R.id.item_root)
        var imgLayout: RelativeLayout = itemView.findViewById(R.id.img_rl_layout)
        var creationImg: ImageView = itemView.findViewById(R.id.creation_img)
        var playButton: ImageView = itemView.findViewById(R.id.play_but)
        var creationTitle: TextView = itemView.findViewById(R.id.creation_title)
        var channelIcon: ImageView = itemView.findViewById(R.id.channel_icon)
        var channelName: TextView = itemView.findViewById(R.id.channel_name)

        fun bind(bean: CreationItemBean) {
            // A null or empty name is set as it is, which leaves the title empty rather than
            // hidden.
            creationTitle.text = bean.workName
            channelName.text = bean.workModule
            // Video previews use MATRIX scaling and others use CENTER_CROP. Each branch sets both
            // properties because holders are recycled.
            if ("video".equals(bean.workType, true)) {
                playButton.visibility = View.VISIBLE
                creationImg.scaleType = ImageView.ScaleType.MATRIX
            } else {
                playButton.visibility = View.GONE
                creationImg.scaleType = ImageView.ScaleType.CENTER_CROP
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
     * Copies the elements, so the adapter does not keep the caller's list.
     */
    fun replaceItems(data: ArrayList<CreationItemBean>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun appendItems(data: ArrayList<CreationItemBean>) {
        items.addAll(data)
        // The range starts at the old size: 6 items plus 2 appended notifies positions 6 and 7.
        notifyItemRangeInserted(items.size - data.size, data.size)
    }

    private fun dispatchItemClick(pos: Int, item: CreationItemBean) {
        listener?.onItemClick(pos, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreationMineIndexViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_mine_index_creation_list, parent, false)
        return CreationMineIndexViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CreationMineIndexViewHolder, position: Int) {
        // Positions outside the list return without binding.
        val bean = items.getOrNull(position) ?: return

        val screenWidth = ScreenUtils.getScreenWidth(holder.itemView.context)
        // Margins and spacing around the four items
        val parentMarginSize =
            DensityUtils.dp2px(holder.itemView.context, 82f)
        // Example: a 1080px screen at density 3 gives (1080 - 246) / 4 = 208px, with integer
        // division dropping the remainder.
        val itemWidth = (screenWidth - parentMarginSize) / 4
        holder.itemRoot.layoutParams.width = itemWidth
        holder.imgLayout.layoutParams.width = itemWidth
        // The width is passed for both dimensions, so the preview is requested square.
        bean.workPreviewPath =
            RegexUtils.useAlicdnCustomImage(
                bean.workPreviewPath,
                DPUtil.dip2px(itemWidth.toFloat()),
                DPUtil.dip2px(itemWidth.toFloat())
            )

        // The new params keep the current width and height and zero every margin, so the last card
        // leaves no trailing space.
        if (position == items.size - 1) {
            var layoutParams = LinearLayout.LayoutParams(holder.itemRoot.layoutParams)
            layoutParams.setMargins(0, 0, 0, 0)
            holder.itemRoot.layoutParams = layoutParams
        }
        holder.bind(bean)

        // Captures this bind's position and item; rebinding the holder replaces the listener.
        holder.itemRoot.setOnClickListener {
            dispatchItemClick(position, bean)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
