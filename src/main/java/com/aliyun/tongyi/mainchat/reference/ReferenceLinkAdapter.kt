/*
 * Displays a numbered list of reference sources in a RecyclerView, rendering each one as either a
 * knowledge-base document or a web link. setData diffs the new list against a snapshot of the
 * current one before replacing the backing list, and onBindViewHolder reads from that same list.
 * Binding chooses a branch from the link's source value. Each branch sets the title, optional
 * body, subtitle label, icon and click target, and resets views that a recycled holder may have
 * left in the other branch's state.
 */
package com.aliyun.tongyi.mainchat.reference

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.hybridfeed.bean.link.ReferenceLink
import com.aliyun.tongyi.kit.utils.dpToPx
import com.aliyun.tongyi.kit.utils.ifNullOrBlank
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.router.RouterUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.util.Locale

class ReferenceLinkAdapter : RecyclerView.Adapter<ReferenceLinkAdapter.LinkViewHolder>() {

    /**
     * Backing list owned by the adapter; only setData changes it, so getItemCount and binding stay
     * in step with the dispatched diff.
     */
    private val links = mutableListOf<ReferenceLink>()

    fun setData(links: List<ReferenceLink>) {
        // The old list is copied with toList because the backing list is cleared and refilled
        // before the diff is dispatched.
        val diffResult = DiffUtil.calculateDiff(LinkDiffCallback(this.links.toList(), links))
        this.links.clear()
        this.links.addAll(links)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Looks up the row's views once per inflated item so that binding does not repeat the lookups.
     */
    class LinkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val textTitle: TextView = itemView.findViewById(R.id.text_title)
        val ivLink: ImageView = itemView.findViewById(R.id.iv_link)
        val tvLink: TextView = itemView.findViewById(R.id.tv_link)
        val textContent: TextView = itemView.findViewById(R.id.text_content)
        val tvKnowledgeBase: TextView = itemView.findViewById(R.id.tv_knowledge_base)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_reference_link, parent, false)
        return LinkViewHolder(view)
    }

    override fun onBindViewHolder(holder: LinkViewHolder, position: Int) {
        val link = links[position]
        val context = holder.itemView.context
        // Only these two exact spellings take the knowledge-base branch; any other value,
        // including null or mixed case, renders as a web link.
        if (link.source == "knowledge" || link.source == "KNOWLEDGE") {
            // Reserves context.dpToPx(156) of the screen width here, against 110 for web links,
            // leaving room for the visible knowledge-base tag.
            holder.tvLink.maxWidth = ScreenUtils.getScreenWidth(context) - context.dpToPx(156)
            // Numbering is one-based, so position 0 shows as item 1.
            holder.textTitle.text = context.getString(R.string.reference_link_url, position + 1, link.title)
            // A null body hides the content view, while an empty non-null body stays visible.
            link.body?.let {
                holder.textContent.text = it
                holder.textContent.visibility = View.VISIBLE
            } ?: run {
                holder.textContent.visibility = View.GONE
            }
            holder.tvKnowledgeBase.visibility = View.VISIBLE
            // The subtitle is a fixed document label when format is blank, or else the uppercased
            // format, followed by dataFrom; when dataFrom is blank, the fallback label depends on
            // productType being exactly "ogc".
            if (link.format.isNullOrBlank()) {
                holder.tvLink.text = String.format(
                    "%s ｜ %s",
                    "文档",
                    link.dataFrom.ifNullOrBlank {
                        if ("ogc" == link.productType) "专业知识库" else "个人知识库"
                    }
                )
            } else {
                holder.tvLink.text = String.format(
                    "%s ｜ %s",
                    link.format?.uppercase(Locale.getDefault()),
                    link.dataFrom.ifNullOrBlank {
                        if ("ogc" == link.productType) "专业知识库" else "个人知识库"
                    }
                )
            }
            // Cancels any logo request left by a web-link bind of this recycled holder, so it
            // cannot later replace the knowledge icon, and drops the fallback tint.
            Glide.with(holder.itemView).clear(holder.ivLink)
            holder.ivLink.imageTintList = null
            holder.ivLink.setImageResource(R.drawable.ic_file_knowledge_simple)
            holder.itemView.setOnClickListener {
                // Only classification "L2" opens the in-app detail screen, with the whole link
                // passed as an extra; any other value hands link.url to the router.
                if ("L2" == link.classification) {
                    val intent = Intent(context, SourceDetailActivity::class.java)
                    intent.putExtra("link", link)
                    context.startActivity(intent)
                } else {
                    RouterUtils.routerNavigator(context, link.url)
                }
            }
        } else {
            holder.tvLink.maxWidth = ScreenUtils.getScreenWidth(context) - context.dpToPx(110)
            holder.textTitle.text = context.getString(R.string.reference_link_url, position + 1, link.title)
            link.body?.let {
                holder.textContent.text = it
                holder.textContent.visibility = View.VISIBLE
            } ?: run {
                holder.textContent.visibility = View.GONE
            }
            holder.tvKnowledgeBase.visibility = View.GONE
            // A blank name falls back to the same fixed label that is used when logoHost is blank.
            if (link.name.isNullOrBlank()) {
                holder.tvLink.text = String.format("%s ｜ %s", "网页", link.logoHost.ifNullOrBlank { "网页" })
            } else {
                holder.tvLink.text = String.format("%s ｜ %s", link.name, link.logoHost.ifNullOrBlank { "网页" })
            }
            val fallbackColor = ContextCompat.getColor(context, R.color.text_caption)
            // A missing logo shows the generic link icon tinted with the caption color; the Glide
            // clear stops an earlier load from overwriting it.
            if (link.logo.isNullOrEmpty()) {
                Glide.with(holder.itemView).clear(holder.ivLink)
                holder.ivLink.imageTintList = ColorStateList.valueOf(fallbackColor)
                holder.ivLink.setImageResource(R.drawable.ic_link)
            } else {
                // The tint is removed before loading so that a real logo is not recolored by a
                // tint left from a previous bind.
                holder.ivLink.imageTintList = null
                Glide.with(holder.itemView).load(link.logo)
                    .listener(object : RequestListener<Drawable> {
                        // Fall back to the tinted generic link icon when the logo can't be loaded
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            holder.ivLink.imageTintList = ColorStateList.valueOf(fallbackColor)
                            holder.ivLink.setImageResource(R.drawable.ic_link)
                            // Returning true marks the failure as handled, so Glide does not apply
                            // its own error handling to the target after the fallback icon is set.
                            return true
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            // Returning false lets Glide place the loaded drawable into ivLink.
                            return false
                        }
                    }).into(holder.ivLink)
            }
            holder.itemView.setOnClickListener {
                // Web links open in the in-app browser with an empty extra map, whatever their
                // classification.
                TYWebViewActivity.launch(context, link.url, mutableMapOf())
            }
        }
    }


    override fun getItemCount(): Int {
        return links.size
    }

}
