/*
 * Shows a row of link cards, one per UrlInfo, each with a title, the host part of its URL and a
 * logo loaded asynchronously through Coil. The whole list is replaced through setData, which
 * rebinds every row, and a null list yields zero rows. Taps on any row go to the one ItemClick
 * registered through setItemClick.
 */
package com.aliyun.tongyi.widget.pluginview.referlink

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.UrlInfo
import com.aliyun.tongyi.kit.utils.UiKitUtils

class ReferLinkAdapter : RecyclerView.Adapter<ReferLinkAdapter.LinkViewHolder>() {

    private var data: List<UrlInfo>? = null

    private var itemClick: ItemClick? = null

    fun setData(data: List<UrlInfo>?) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rootView = inflater.inflate(R.layout.item_refer_link, parent, false)
        return LinkViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: LinkViewHolder, position: Int) {
        // A null list or an out-of-range position returns without binding anything to the holder.
        val item = data?.getOrNull(position) ?: return
        holder.linkTitle.text = item.title
        // Holders are recycled, so the host is cleared first; otherwise a row with no URL would
        // keep the previous row's host.
        holder.linkUrl.text = null
        item.url?.let {
            if (it.isNotEmpty()) {
                val uri = Uri.parse(item.url)
                val host = uri.host
                holder.linkUrl.text = host
            }
        }
        holder.itemImage.let {
            val logo = item.logo
            // The same ic_refer_link drawable is shown while the logo loads and if loading fails,
            // and corners are rounded by 2dp converted to pixels.
            val loader = Coil.imageLoader(it.context)
            val request = ImageRequest.Builder(it.context)
                .data(logo)
                .target(it)
                .transformations(RoundedCornersTransformation(UiKitUtils.dp2px(holder.itemImage.context, 2F).toFloat()))
                .placeholder(R.drawable.ic_refer_link)
                .error(R.drawable.ic_refer_link)
                .build()
            loader.enqueue(request)
        }
        // The listener is set again on every bind so that it captures the item now shown in this
        // recycled holder.
        holder.itemView.setOnClickListener {
            itemClick?.onItemClick(item)
        }
    }

    override fun getItemCount(): Int {
        // Null data counts as zero items.
        return data?.let { it.size } ?: 0
    }

    fun setItemClick(itemClick: ItemClick?) {
        this.itemClick = itemClick
    }

    class LinkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemImage: ImageView = itemView.findViewById(R.id.item_image)
        val linkUrl: TextView = itemView.findViewById(R.id.link_url)
        val linkTitle: TextView = itemView.findViewById(R.id.item_link_title)
    }

    interface ItemClick {
        fun onItemClick(dataBean: UrlInfo?)
    }
}
