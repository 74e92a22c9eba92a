/*
 * Shows one category of discovery cards in a RecyclerView. Callers fill `data` through
 * addFakeData, updateData or addData. getItemViewType picks a footer or normal holder for each
 * item, and onBindViewHolder binds the item, then reports exposure for every non-footer item.
 * Normal cards draw either loading placeholders for mock items or the name, description, image and
 * an optional operation tag. A tap on a normal card goes to the external listener and also to
 * itemClick tracking. The holders and views are inner classes, so they use the adapter's listener,
 * category and tracking methods directly.
 */
package com.aliyun.tongyi.discovery.old.adapter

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

class DiscoveryExploreAdapter(private val activity: Context,
                              private val category: String,
                              private val listener: OnItemClickListener) :
    RecyclerView.Adapter<DiscoveryExploreAdapter.DiscoveryItemViewHolder>() {

    /**
     * Backs every position. Change it through updateData or addData, because editing it directly
     * skips the RecyclerView notifications those methods send.
     */
    var data: ArrayList<DiscoveryItemDetailData> = ArrayList<DiscoveryItemDetailData>()

    // Fills the list with mock items that are shown as loading placeholders
    fun addFakeData() {
        // Creates twenty items, each with isMock = true, so bindData shows loading views for them
        // and itemExposure skips them.
        val result = List<DiscoveryItemDetailData>(20) {
            DiscoveryItemDetailData(isMock = true)
        }
        updateData(result)
    }

    fun updateData(list: List<DiscoveryItemDetailData>?) {
        // A null or empty list returns early, so the current items stay in place, including
        // placeholders.
        if (list.isNullOrEmpty()) {
            return
        }
        data.clear()
        data.addAll(list)
        // The whole content is replaced, so a full refresh is used instead of range notifications.
        notifyDataSetChanged()
    }

    fun addData(list: List<DiscoveryItemDetailData>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        // The size is read before addAll so the range starts at the first new item. For example,
        // with 20 items present and 10 added, the call is notifyItemRangeInserted(20, 10).
        val oldSize = data.size
        data.addAll(list)
        notifyItemRangeInserted(oldSize, list.size)
    }

    interface OnItemClickListener {
        fun onItemClick(item: DiscoveryItemDetailData)
    }

    override fun getItemViewType(position: Int): Int {
        val item = data[position]
        // Only DiscoveryItemFooterData instances get the footer type; every other item, mock ones
        // included, is NORMAL.
        return if (item is DiscoveryItemFooterData) {
            DiscoveryItemType.FOOTER.value
        } else {
            DiscoveryItemType.NORMAL.value
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscoveryItemViewHolder {
        // Any view type other than NORMAL gets a footer holder.
        return if (viewType == DiscoveryItemType.NORMAL.value) {
            DiscoveryItemNormalViewHolder(DiscoveryItemNormalView(parent.context))
        } else {
            DiscoveryItemFooterViewHolder(DiscoveryItemFooterView(parent.context))
        }
    }

    override fun onBindViewHolder(holder: DiscoveryItemViewHolder, position: Int) {
        // getData returns null for an out-of-range position, and then nothing is bound.
        getData(position)?.let { item ->
            holder.bind(item, position)
            // Footers are bound, which does nothing, but they are never reported as exposed.
            if (item is DiscoveryItemFooterData) {
                return
            }
            itemExposure(item, position)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun getData(position: Int): DiscoveryItemDetailData? {
        if (position < 0 || position >= data.size) {
            return null
        }
        return data[position]
    }

    fun itemExposure(item: DiscoveryItemDetailData, position: Int) {
        //前端打桩
        if (item.isMock == true) {
            return
        }
        // The flag is stored on the item object, so rebinding the same item while scrolling logs
        // only once. New item objects from updateData log again.
        if (item.exposed) {
            return
        }
        item.exposed = true
        // The trace is null when the item has no algorithmEmbeddingData, and that null is still
        // passed to addExposureLog.
        val exposureTrace = item.algorithmEmbeddingData?.buildExposureTrace(
            "tongyi.tab.0.realshow", category)
        RecommendTraceHelper.addExposureLog(exposureTrace)

        // c1 to c4 hold agentId, name, adapter position and category. toString turns a null
        // agentId or name into the text "null".
        val arg = java.util.HashMap<String, String>()
        arg.put("c1", item.agentId.toString())
        arg.put("c2", item.name.toString())
        arg.put("c3", position.toString())
        arg.put("c4", category)
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.discovery_page.card.0",
            "discovery_page",
            "discovery_page_card_show",
            arg
        )
    }

    /**
     * Unlike exposure, this has no mock or repeat check, so every tap is logged. bindData calls it
     * after listener.onItemClick.
     */
    fun itemClick(item: DiscoveryItemDetailData, position: Int) {
        val clickTrace = item.algorithmEmbeddingData?.buildClickTrace(
            "tongyi.tab.0.click", category)
        RecommendTraceHelper.uploadClickLog(clickTrace)


        val arg = java.util.HashMap<String, String>()
        arg.put("c1", item.agentId.toString())
        arg.put("c2", item.name.toString())
        arg.put("c3", position.toString())
        arg.put("c4", category)
        UTTrackerHelper.viewClickReporterSpm(
            "5176.discovery_page.card.0",
            "discovery_page",
            "discovery_page_card_clk",
            arg
        )
    }

    /**
     * Base holder with a no-op bind, so onBindViewHolder can treat both card types the same way.
     */
    open inner class DiscoveryItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(data: DiscoveryItemDetailData, position: Int) {
        }
    }

    inner class DiscoveryItemNormalViewHolder(val view: DiscoveryItemNormalView) : DiscoveryItemViewHolder(view) {

        override fun bind(data: DiscoveryItemDetailData, position: Int) {
            view.bindData(data, position)
        }
    }

    inner class DiscoveryItemFooterViewHolder(view: DiscoveryItemFooterView) : DiscoveryItemViewHolder(view) {

        /**
         * The footer layout is static, so there is nothing to bind.
         */
        override fun bind(data: DiscoveryItemDetailData, position: Int) {

        }
    }

    inner class DiscoveryItemFooterView
    constructor(context: Context) : FrameLayout(context) {
        init {
            LayoutInflater.from(context).inflate(R.layout.discovery_item_footer_view, this, true)
        }
    }

    inner class DiscoveryItemNormalView
    constructor(context: Context) : FrameLayout(context) {

        // Inflating with attachToRoot = true makes the binding's root a child of this FrameLayout.
        private val binding: DiscoveryItemNormalViewBinding = DiscoveryItemNormalViewBinding.inflate(LayoutInflater.from(context), this, true)

        init {
            // The font is bound only when the context is a FragmentActivity. It runs in that
            // activity's lifecycleScope, so it is cancelled when the activity is destroyed. In any
            // other context the tag text keeps its default typeface.
            if (context is FragmentActivity) {
                context.lifecycleScope.launch {

                    //Bold
                    FontManager.bindTypeface(
                        binding.tagText,
                        "https://static.example/fonts/display-bold.ttf"
                    )
                }
            }
        }

        fun bindData(data: DiscoveryItemDetailData, position: Int) {

            // Mock items return before title, description, image, click listener and tag are set.
            if (data.isMock == true) {
                binding.contentLoading.visibility = VISIBLE
                binding.descriptionLoading.visibility = VISIBLE
                return
            } else {
                // Real items hide the loading views and show content and description again,
                // undoing placeholder state left on a recycled view.
                binding.contentLoading.visibility = GONE
                binding.descriptionLoading.visibility = GONE
                binding.content.visibility = VISIBLE
                binding.description.visibility = VISIBLE
            }


            binding.title.text = data.name ?: ""
            binding.description.text = data.description ?: ""
            binding.officialIcon.visibility = if (data.isOfficial) VISIBLE else GONE

            // Clearing first cancels any pending load for a recycled view. If there is no picture
            // URL, the image stays empty instead of showing the previous item's picture.
            Glide.with(context).clear(binding.image)
            data.profilePictureUrl?.let {
                Glide.with(context).load(it).into(binding.image)
            }

            // The lambda captures the data and position from this bind. The external listener is
            // called before click tracking.
            binding.root.setOnClickListener { view ->
                listener.onItemClick(data)
                itemClick(data, position)
            }

            // The tag appears only when both its color key and its text are non-empty.
            if (data.operationTagColor.isNullOrEmpty() || data.operationTagText.isNullOrEmpty() || data.operationTagText == "" || data.operationTagColor == "") {
                binding.tagLayout.visibility = GONE
            } else {
                binding.tagLayout.visibility = VISIBLE
                data.operationTagText?.let {
                    binding.tagText.setText(it)
                }

                data.operationTagColor?.let {
                    // Only these three keys set text color, background and icon width. Any other
                    // key leaves those properties as they were from the layout or an earlier bind
                    // of this view.
                    when (it) {
                        "--TY-DeepthinkGradient" -> {
                            binding.tagText.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.text_white
                                )
                            )
                            binding.tagLayout.setBackgroundResource(R.drawable.bg_radius_5_gradient_blue_green)
                            val layoutParams = binding.tagImage.layoutParams
                            // The icon is 10dp wide for both gradient styles and 16dp for the
                            // yellow tag.
                            layoutParams.width = UiKitUtils.dp2px(context, 10f)
                            binding.tagImage.layoutParams = layoutParams
                        }

                        "--TY-MarketingGradient" -> {
                            binding.tagText.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.text_white
                                )
                            )
                            binding.tagLayout.setBackgroundResource(R.drawable.bg_radius_5_gradient_orange_red)
                            val layoutParams = binding.tagImage.layoutParams
                            layoutParams.width = UiKitUtils.dp2px(context, 10f)
                            binding.tagImage.layoutParams = layoutParams
                        }

                        "--TY-YellowTag" -> {
                            binding.tagText.setTextColor(Color.parseColor("#ffAF7C24"))
                            binding.tagLayout.setBackgroundResource(R.drawable.bg_radius_5_solid_yellow)
                            val layoutParams = binding.tagImage.layoutParams
                            layoutParams.width = UiKitUtils.dp2px(context, 16f)
                            binding.tagImage.layoutParams = layoutParams
                        }
                    }
                }

                // The icon is hidden first and shown again only when a URL is present, so a
                // recycled view does not keep an old icon visible.
                binding.tagImage.visibility = GONE
                if (data.operationTagIcon != null) {
                    binding.tagImage.visibility = VISIBLE
                    Glide.with(context).load(data.operationTagIcon).into(binding.tagImage)
                }
            }
        }
    }

}
