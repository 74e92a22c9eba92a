/*
 * Shows a list of AgentBean entries as banner cards in a RecyclerView, each card a third of the
 * screen width less 32dp. updateData replaces the whole list, may change the isCache flag, and
 * then rebinds every row. For each item, onBindViewHolder takes the name, tag, background image
 * and colors from the bean's banner display config. It also sets a debounced click that sends a
 * tracking event and opens chat. An exposure event is sent only while isCache is false.
 */
package com.aliyun.tongyi.widget.square

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.aliyun.tongyi.beans.AgentBean
import com.aliyun.tongyi.databinding.ItemCuratedTopBannerBinding
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class BannerAdapter(val data: MutableList<AgentBean>) :
    RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

    /**
     * Starts true, so cards send no exposure events until updateData passes false; a null argument
     * there keeps the last value.
     */
    private var isCache = true

    /**
     * Replaces the items rather than appending to them; a null list empties the adapter, and
     * notifyDataSetChanged rebinds every visible card.
     */
    fun updateData(list: List<AgentBean>?, isCache: Boolean? = null) {
        data.clear()
        list?.let { data.addAll(it) }
        isCache?.let {
            this.isCache = it
        }
        notifyDataSetChanged()
    }

    /**
     * Returns null for any index outside 0 until size, so callers can skip binding instead of
     * throwing.
     */
    fun getData(position: Int): AgentBean? {
        if (position < 0 || position >= data.size) {
            return null
        }
        return data[position]
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerAdapter.BannerViewHolder {
        val binding = ItemCuratedTopBannerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val context = parent.context
        // Screen width minus a 32dp margin, split three ways; for example, 1080px at density 3
        // gives (1080 - 96) / 3 = 328px per card.
        binding.rootLayout.layoutParams.width = (DisplayMetrics.getwidthPixels(context.resources.displayMetrics) - dp2px(context, 32f)) / 3
        return BannerAdapter.BannerViewHolder(binding.root)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // An out-of-range position gives null here, which ends the bind early.
        val agentBean = getData(position) ?: return
        holder.itemView.context ?: return
        val context = holder.itemView.context
        val binding = ItemCuratedTopBannerBinding.bind(holder.itemView)
        val baseInfo = agentBean.baseInfo
        // Only beans whose display config has a banner get bound; otherwise no view is changed.
        baseInfo.config.displayConfig?.banner?.let { banner ->
            if (baseInfo.name.length >= 5) {
                binding.tvBannerName.setTextSize(13f)
            } else {
                binding.tvBannerName.setTextSize(15f)
            }
            binding.tvBannerName.text = baseInfo.name

            // The operation tag text wins when it is non-empty; otherwise the chat count is used,
            // and if both are missing or empty the tag is hidden.
            val tagName = banner.operationTag?.text?.takeIf { it.isNotEmpty() } ?: agentBean.displayInfo?.chatCount
            if (tagName.isNullOrEmpty()){
                binding.layoutTag.isVisible = false
            } else {
                binding.layoutTag.isVisible = true
                binding.tvTag.text = tagName
            }
            Glide.with(context).load(banner.bannerUrl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(binding.ivBg)
            // A malformed or missing color string makes parseColor throw; the catch logs it, any
            // drawables not yet styled stay as they were, and the click and exposure code below
            // still runs.
            try {
                // last six hex digits of the banner color, faded from opaque to transparent
                val color = banner.bannerColor?.takeLast(6)
                // mutate gives this view its own drawable state, so recoloring one card does not
                // recolor other cards that share the same background.
                val nameDrawable = binding.layoutName.background.mutate() as? GradientDrawable
                if (nameDrawable != null) {
                    // For bannerColor "#1A2B3C", takeLast(6) gives "1A2B3C", so the gradient runs
                    // #ff1A2B3C, #cc1A2B3C, #001A2B3C.
                    nameDrawable.colors = intArrayOf(
                        Color.parseColor("#ff$color"),
                        Color.parseColor("#cc$color"),
                        Color.parseColor("#00$color")
                    )
                    binding.layoutName.background = nameDrawable
                }
                val rootDrawable = binding.rootLayout.background?.mutate() as? GradientDrawable
                if (rootDrawable != null) {
                    // Outlines the card with a 3dp stroke in the full banner color.
                    rootDrawable.setStroke(dp2px(context, 3f), Color.parseColor(banner.bannerColor))
                    binding.rootLayout.background = rootDrawable
                }
                val labelDrawable = binding.layoutTag.background?.mutate() as? GradientDrawable
                if (labelDrawable != null) {
                    labelDrawable.setColor(Color.parseColor(banner.bannerColor))
                    binding.layoutTag.background = labelDrawable
                }
            }catch (e:Exception){
                TLogger.error("BannerAdapter","setColor error",e)
            }
            // Sends the click event first and then opens chat with the page and banner source
            // names.
            holder.itemView.onDebounceClick {
                UTTrackerHelper.viewClickReporterSpm("5176.select_page.card.0",
                    "select_page",
                    "select_page_card_clk",
                    utParamMap(agentBean,position))
                agentBean.jumpToChat(context, "select_page", "discovery_banner")
            }
            if (!isCache){
                UTTrackerHelper.viewExposureManualReporterSpm("5176.select_page.card.0",
                    "select_page",
                    "select_page_card_show",
                    utParamMap(agentBean,position))
            }
        }
    }

    /**
     * Used by both the click and the exposure events, so both send the same keys: agent id, name,
     * the position as text, and the fixed type banner.
     */
    private fun utParamMap(agentBean: AgentBean, position: Int): Map<String, String?> {
        return mapOf(
            "c1" to agentBean.agentId,
            "c3" to agentBean.baseInfo.name,
            "c4" to position.toString(),
            "c5" to "banner"
        )
    }
}
