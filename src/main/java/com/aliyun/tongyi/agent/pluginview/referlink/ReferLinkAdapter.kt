/*
 * A RecyclerView adapter for reference links: each row shows a title, the link's host and a logo
 * loaded with Coil, and a tap on a row hands its UrlInfo to the listener set through setItemClick.
 * setData replaces the whole list and redraws every row; a null list counts as empty.
 */
package com.aliyun.tongyi.agent.pluginview.referlink

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.UrlInfo
import com.aliyun.tongyi.kit.utils.UiKitUtils

class ReferLinkAdapter : RecyclerView.Adapter<ReferLinkAdapter.LinkViewHolder>() {
    /**
     * Null until setData is called, which getItemCount treats as zero rows.
     */
    private var data: List<UrlInfo>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkViewHolder {
        val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_refer_link, parent, false)
        return LinkViewHolder(root)
    }

    /**
     * Replaces the list wholesale; there is no item-level diffing, so every visible row rebinds.
     */
    fun setData(data: List<UrlInfo>?) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: LinkViewHolder, position: Int) {
        // getOrNull makes an out-of-range position or null list leave the holder as it was.
        val dataBean = data?.getOrNull(position) ?: return
        holder.linkTitle.text = dataBean.title
        if (!dataBean.url.isNullOrEmpty()) { //url不为空才
            val host = Uri.parse(dataBean.url).host
            holder.linkUrl.text = host
        } else {
            // Clears a host left over from an earlier binding of this recycled holder.
            holder.linkUrl.text = null
        }
        val itemImage = holder.itemImage
        val logo = dataBean.logo
        val loader: ImageLoader = Coil.imageLoader(itemImage.context)
        // The same drawable is shown while loading and if loading fails; the corner radius is 2dp
        // converted to pixels for this device.
        val request = ImageRequest.Builder(itemImage.context)
            .data(logo)
            .target(itemImage)
            .transformations(RoundedCornersTransformation(UiKitUtils.dp2px(holder.itemImage.context, 2f)))
            .placeholder(R.drawable.ic_refer_link)
            .error(R.drawable.ic_refer_link)
            .build()
        loader.enqueue(request)
        // itemClick is read at tap time, so a listener set after binding still receives clicks.
        holder.itemView.setOnClickListener {
            itemClick?.onItemClick(dataBean)
        }
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    interface ItemClick {
        fun onItemClick(dataBean: UrlInfo?)
    }

    private var itemClick: ItemClick? = null
    fun setItemClick(itemClick: ItemClick?) {
        this.itemClick = itemClick
    }

    class LinkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemImage: ImageView = itemView.findViewById(R.id.item_image)
        val linkUrl: TextView = itemView.findViewById(R.id.link_url)
        val linkTitle: TextView = itemView.findViewById(R.id.item_link_title)
    }
}
