/*
 * Shows AgentBean items as cards, each a quarter of the screen width minus an inset, with a name,
 * an optional tag and a Glide-loaded image. updateData replaces the list and the width and cache
 * flags; onCreateViewHolder and onBindViewHolder then read them. Binding reports an exposure event
 * unless the data is cached. A debounced click reports a click event and opens the agent's chat,
 * with fromSource choosing the tracking labels.
 */
package com.aliyun.tongyi.widget.square

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.AgentBean
import com.aliyun.tongyi.beans.BaseAgentBean
import com.aliyun.tongyi.beans.DisplayInfo
import com.aliyun.tongyi.databinding.ItemCuratedToolBinding
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class ToolAdapter(
    val data: MutableList<AgentBean>,
    val fromSource: String
) : RecyclerView.Adapter<ToolAdapter.BannerViewHolder>() {

    /**
     * Chooses the inset subtracted from the screen width before dividing it. It is read only when
     * a holder is created, so holders made earlier keep their width after it changes.
     */
    private var isSingleCard = true

    /**
     * When true, onBindViewHolder skips exposure reporting, so items shown from cached data are
     * not counted.
     */
    private var isCache = false

    /**
     * A null list empties the adapter, and a null flag keeps its previous value. Every item is
     * redrawn because no per-item diff is computed.
     */
    fun updateData(list: List<AgentBean>?, isSingleCard: Boolean? = null, isCache: Boolean? = null) {
        data.clear()
        list?.let { data.addAll(list) }

        isSingleCard?.let {
            this.isSingleCard = isSingleCard
        }

        isCache?.let {
            this.isCache = isCache
        }

        notifyDataSetChanged()
    }

    /**
     * Returns null instead of throwing when the position is outside the list, and onBindViewHolder
     * then binds nothing.
     */
    fun getData(position: Int): AgentBean? {
        if (position in data.indices) {
            return data[position]
        }
        return null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val binding = ItemCuratedToolBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        val context = parent.context

        // Example: with a width of 1080 px and the 56f inset converting to 168 px, each card is
        // (1080 - 168) / 4 = 228 px wide. The 72f inset gives narrower cards.
        if (isSingleCard) {
            binding.rootLayout.layoutParams.width = (DisplayMetrics.getwidthPixels(context.resources.displayMetrics) - context.dp2px(56f)) / (4)
        } else {
            binding.rootLayout.layoutParams.width = (DisplayMetrics.getwidthPixels(context.resources.displayMetrics) - context.dp2px(72f)) / (4)
        }

        return BannerViewHolder(binding.rootLayout)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val agentBean = getData(position) ?: return
        val baseInfo = agentBean.baseInfo
        val binding = ItemCuratedToolBinding.bind(holder.itemView)
        val context = holder.itemView.context ?: return

        val displayConfig = baseInfo.config.displayConfig
        val banner = displayConfig?.banner

        // 设置标题
        binding.tvToolName.text = baseInfo.name

        // A "top" value on the first tag takes precedence over the banner's operation tag. A null
        // or empty result hides the whole tag layout.
        val topMarkText = if (agentBean.tags?.getOrNull(0)?.tag == "top") {
            context.getText(R.string.top)
        } else null

        val finalTag = topMarkText ?: banner?.operationTag?.text

        if (finalTag.isNullOrEmpty()) {
            binding.layoutTag.visibility = View.GONE
        } else {
            binding.layoutTag.visibility = View.VISIBLE
            binding.tvTag.text = finalTag
        }

        // Prefers the banner cover and falls back to the profile picture.
        Glide.with(context).load(banner?.coverUrl ?: baseInfo.profilePictureUrl)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(binding.ivBg)

        // The listener is replaced on every bind, so it always uses this item and this position.
        holder.itemView.onDebounceClick {
            //点击UT打点
            UTTrackerHelper.viewClickReporterSpm(
                "5176.select_page.card.0",
                "select_page",
                "select_page_card_clk",
                utParamMap(agentBean, position)
            )

            agentBean.jumpToChat(
                context,
                "select_page",
                if (fromSource == "recent") "discovery_recent" else "discovery_hot"
            )
        }

        if (!isCache) {
            //曝光UT打点
            UTTrackerHelper.viewExposureManualReporterSpm(
                "5176.select_page.card.0",
                "select_page",
                "select_page_card_show",
                utParamMap(agentBean, position)
            )
        }
    }

    /**
     * A fromSource of "recent" picks the first c5 label, and any other value picks the second.
     */
    private fun utParamMap(agentBean: AgentBean, position: Int): Map<String, String> {
        return mapOf(
            "c1" to agentBean.agentId,
            "c3" to agentBean.baseInfo.name,
            "c4" to position.toString(),
            "c5" to if (fromSource == "recent") "最近使用" else "热门使用"
        )
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(binding: ItemCuratedToolBinding, baseInfo: BaseAgentBean, displayInfo: DisplayInfo?) {
        }
    }
}
