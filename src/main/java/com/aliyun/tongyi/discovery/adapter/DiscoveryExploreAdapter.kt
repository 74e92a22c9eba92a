/*
 * Feeds a RecyclerView with discovery cards: each DiscoveryItemDetailData in the list is shown as
 * a normal card, and each DiscoveryItemFooterData entry as a footer row. Callers can show
 * placeholder items with addFakeData, replace the list with updateData and append pages with
 * addData. The shared data list drives item types, counts and binding. Each non-footer bind
 * reports an exposure once per item by flagging the item itself. A card tap calls the
 * OnItemClickListener first, then sends click reports tagged with the constructor's category.
 */
package com.aliyun.tongyi.discovery.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.DiscoveryItemNormalViewBinding
import com.aliyun.tongyi.discovery.RecommendTraceHelper
import com.aliyun.tongyi.discovery.models.DiscoveryItemDetailData
import com.aliyun.tongyi.discovery.models.DiscoveryItemFooterData
import com.aliyun.tongyi.discovery.models.DiscoveryItemType
import com.aliyun.tongyi.font.FontManager
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide

import kotlinx.coroutines.launch

class DiscoveryExploreAdapter(
    private val activity: Context,
    private val category: String,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<DiscoveryExploreAdapter.DiscoveryItemViewHolder>() {
    /**
     * Backing list shared by every adapter callback; it is changed in place, so any change made
     * elsewhere must be followed by a notify call to keep the RecyclerView in step.
     */
    var data = arrayListOf<DiscoveryItemDetailData>()

    /**
     * Fills the list with 20 items flagged isMock; they bind as loading placeholders, itemExposure
     * skips them, and a later updateData replaces them all.
     */
    fun addFakeData() {
        val data = arrayListOf<DiscoveryItemDetailData>()
        for (i in 0 until 20) {
            val item = DiscoveryItemDetailData(isMock = true)
            data.add(item)
        }
        updateData(data)
    }

    /**
     * Null or empty input returns early, so the current items, placeholders included, stay on
     * screen instead of being cleared.
     */
    fun updateData(items: List<DiscoveryItemDetailData>?) {
        if (items.isNullOrEmpty()) {
            return
        }
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Appends after the current end; with 20 items present and 10 added,
     * notifyItemRangeInserted(20, 10) is sent. Null or empty input is ignored.
     */
    fun addData(items: List<DiscoveryItemDetailData>?) {
        if (items.isNullOrEmpty()) {
            return
        }
        val pos = data.size
        data.addAll(items)
        notifyItemRangeInserted(pos, items.size)
    }

    /**
     * Only footer data maps to FOOTER; every other item, mock ones included, maps to NORMAL.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data[position] is DiscoveryItemFooterData)
            DiscoveryItemType.FOOTER.value else DiscoveryItemType.NORMAL.value
    }

    /**
     * Any view type other than NORMAL builds a footer holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscoveryItemViewHolder {
        return if (viewType == DiscoveryItemType.NORMAL.value) {
            DiscoveryItemNormalViewHolder(DiscoveryItemNormalView(parent.context))
        } else {
            DiscoveryItemFooterViewHolder(DiscoveryItemFooterView(parent.context))
        }
    }

    override fun onBindViewHolder(holder: DiscoveryItemViewHolder, position: Int) {
        // getData returns null for an out-of-range position, so such a position binds nothing.
        val item = getData(position) ?: return
        holder.bind(item, position)
        // Footers are bound but never reported as exposed.
        if (item is DiscoveryItemFooterData) {
            return
        }
        itemExposure(item, position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Base holder whose bind does nothing; the normal and footer holders override it.
     */
    open inner class DiscoveryItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(data: DiscoveryItemDetailData, position: Int) {
        }
    }

    /**
     * 普通项资源显示view
     */
    inner class DiscoveryItemNormalView(context: Context) : FrameLayout(context) {

        /**
         * Inflated and attached to this FrameLayout in init, so the binding's root is a child of
         * this view.
         */
        val binding: DiscoveryItemNormalViewBinding

        init {

            binding =
                DiscoveryItemNormalViewBinding.inflate(LayoutInflater.from(context), this, true)
            // The typeface load runs in the activity's lifecycle scope, so it starts only when the
            // view is built with a FragmentActivity context and ends with that activity's
            // lifecycle.
            if (context is FragmentActivity) {
                context.lifecycleScope.launch {
                    with(FontManager) { binding.tagText.bindTypeface(
                        "https://static.example/aCloud/resources/0.0.11/fonts/AlimamaShuHeiTi-Bold.ttf?spm=defwork.home.0.0.56416a0ad0rOCn&file=AlimamaShuHeiTi-Bold.ttf"
                    ) }
                }
            }
        }

        /**
         * Mock items show the loading views and stop; real items hide them, then fill title,
         * description, image, click handling and the operation tag.
         */
        fun bindData(data: DiscoveryItemDetailData, position: Int) {
            if (data.isMock == true) {
                binding.contentLoading.visibility = View.VISIBLE
                binding.descriptionLoading.visibility = View.VISIBLE
                return
            } else {
                binding.contentLoading.visibility = View.GONE
                binding.descriptionLoading.visibility = View.GONE
                binding.content.visibility = View.VISIBLE
                binding.description.visibility = View.VISIBLE
            }
            binding.title.text = data.name ?: ""
            binding.description.text = data.description ?: ""

            // Reset first because recycled views keep the previous item's state; a null userNick
            // leaves the icon hidden.
            binding.officialIcon.visibility = GONE
            data.userNick?.let {
                if (it == "@通义官方") {
                    binding.officialIcon.visibility = VISIBLE
                } else {
                    binding.officialIcon.visibility = GONE
                }
            }

            // Clearing the pending load for this ImageView stops an earlier item's image from
            // landing on the reused view; a null profilePictureUrl then leaves it empty.
            Glide.with(context).clear(binding.image)
            data.profilePictureUrl?.let {
                Glide.with(context)
                    .load(it)
                    .into(binding.image)
            }
            // The lambda captures this item and position, so each bind replaces the listener set
            // for the previous item.
            binding.root.setOnClickListener {
                listener.onItemClick(data)
                itemClick(data, position)
            }
            // A null or empty colour or text hides the whole tag and ends binding, leaving
            // tagImage as it was.
            if (data.operationTagColor == null || data.operationTagText == null ||
                data.operationTagText == "" || data.operationTagColor == ""
            ) {
                binding.tagLayout.visibility = View.GONE
                return
            }
            binding.tagLayout.visibility = View.VISIBLE
            binding.tagText.text = data.operationTagText
            // A colour key not matched here keeps the text colour, background and icon width from
            // the earlier binding or the layout.
            when (data.operationTagColor) {
                "--TY-MarketingGradient" -> {
                    binding.tagText.setTextColor(ContextCompat.getColor(context, R.color.text_white))
                    binding.tagLayout.setBackgroundResource(R.drawable.bg_radius_5_gradient_orange_red)
                    binding.tagImage.layoutParams.apply {
                        // The two gradient styles give the icon a 10dp width and the yellow style
                        // 16dp; the height is unchanged.
                        width = UiKitUtils.dp2px(context, 10f)
                        binding.tagImage.layoutParams = this
                    }
                }
                "--TY-DeepthinkGradient" -> {
                    binding.tagText.setTextColor(ContextCompat.getColor(context, R.color.text_white))
                    binding.tagLayout.setBackgroundResource(R.drawable.bg_radius_5_gradient_blue_green)
                    binding.tagImage.layoutParams.apply {
                        width = UiKitUtils.dp2px(context, 10f)
                        binding.tagImage.layoutParams = this
                    }
                }
                "--TY-YellowTag" -> {
                    binding.tagText.setTextColor(Color.parseColor("#ffAF7C24"))
                    binding.tagLayout.setBackgroundResource(R.drawable.bg_radius_5_solid_yellow)
                    binding.tagImage.layoutParams.apply {
                        width = UiKitUtils.dp2px(context, 16f)
                        binding.tagImage.layoutParams = this
                    }
                }
            }
            // Hidden by default and shown only when an icon URL is present.
            binding.tagImage.visibility = View.GONE
            data.operationTagIcon?.let {
                binding.tagImage.visibility = View.VISIBLE
                Glide.with(context)
                    .load(it)
                    .into(binding.tagImage)
            }

        }
    }

    /**
     * 普通项viewHolder
     */
    inner class DiscoveryItemNormalViewHolder(val view: DiscoveryItemNormalView) :
        DiscoveryItemViewHolder(view) {
        override fun bind(data: DiscoveryItemDetailData, position: Int) {
            view.bindData(data, position)
        }
    }

    /**
     * footerView
     */
    inner class DiscoveryItemFooterView(context: Context) : FrameLayout(context) {
        init {
            LayoutInflater.from(context).inflate(R.layout.discovery_item_footer_view, this, true)
        }
    }

    /**
     * footer item view holder
     */
    inner class DiscoveryItemFooterViewHolder(view: DiscoveryItemFooterView) : DiscoveryItemViewHolder(
        view
    ) {
        /**
         * Footer rows have no data to show.
         */
        override fun bind(data: DiscoveryItemDetailData, position: Int) {

        }
    }

    /**
     * Bounds-checked lookup: position -1 or data.size yields null instead of throwing.
     */
    fun getData(position: Int): DiscoveryItemDetailData? {
        return if (position >= 0 && position < data.size) {
            data[position]
        } else null
    }

    /**
     * 资源曝光上报
     */
    fun itemExposure(data: DiscoveryItemDetailData, position: Int) {
        // The exposed flag is stored on the data object, so each item is reported once however
        // often it is rebound; a list of new objects starts unflagged.
        if (data.isMock == true || data.exposed) {
            return
        }
        data.exposed = true
        // When algorithmEmbeddingData is null, addExposureLog receives null.
        RecommendTraceHelper.addExposureLog(
            data.algorithmEmbeddingData?.buildExposureTrace(
                "tongyi.tab.0.realshow",
                category
            )
        )
        // name is nullable, so a missing name is sent as the text "null".
        val args = hashMapOf(
            "c1" to data.agentId.toString(),
            "c2" to data.name.toString(),
            "c3" to position.toString(),
            "c4" to category
        )
        // 曝光上报
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.discovery_page.card.0",
            "discovery_page",
            "discovery_page_card_show",
            args
        )
    }

    /**
     * 资源上报(点击上报)
     */
    fun itemClick(data: DiscoveryItemDetailData, position: Int) {
        // Sent on every tap; unlike exposure, no flag limits clicks to one report.
        RecommendTraceHelper.uploadClickLog(
            data.algorithmEmbeddingData?.buildClickTrace(
                "tongyi.tab.0.click",
                category
            )
        )
        val args = hashMapOf(
            "c1" to data.agentId.toString(),
            "c2" to data.name.toString(),
            "c3" to position.toString(),
            "c4" to category
        )

        UTTrackerHelper.viewClickReporterSpm(
            "5176.discovery_page.card.0",
            "discovery_page",
            "discovery_page_card_clk",
            args
        )
    }

    /**
     * Implemented by the host to react to a card tap; it is called before the click reports are
     * sent.
     */
    interface OnItemClickListener {
        fun onItemClick(item: DiscoveryItemDetailData)
    }
}
