/*
 * Shows a grid of agent cards, each a quarter of the screen wide, from a mutable list of AgentBean
 * that updateData replaces wholesale. Four empty placeholder cards show while the list is empty.
 * Binding fills the name, tag, red dot and background image, and reports a card exposure once per
 * agent id unless the data is marked as cache. A click passes the bean to the caller's listener,
 * then either opens a removed-agent dialog for deleted beans or reports the click and opens the
 * chat. The single-card flag sets both the card width and whether recommendation traces are sent.
 */
package com.aliyun.tongyi.discovery.adapter

import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.AgentBean
import com.aliyun.tongyi.databinding.ItemCuratedToolBinding
import com.aliyun.tongyi.discovery.DiscoveryActivity
import com.aliyun.tongyi.discovery.OnExposedItemListener
import com.aliyun.tongyi.discovery.RecommendTraceHelper
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * The data list is shared with the caller and is cleared and refilled in place by updateData.
 * fromSource equal to "recent" selects the recent-use labels and chat source; any other value
 * selects the hot ones.
 */
class ToolAdapter(
    val data: MutableList<AgentBean>,
    val fromSource: String,
    val itemExposedListener: OnExposedItemListener,
    val itemClickListener: Consumer<AgentBean>
) : RecyclerView.Adapter<ToolAdapter.BannerViewHolder>() {

    /**
     * When true, binding skips all exposure reporting, so cached content does not count as seen.
     */
    private var isCache = false
    /**
     * Starts true; it picks the narrower margin set for card width and turns on recommendation
     * click and exposure traces.
     */
    private var isSingleCard: Boolean = true
    /**
     * A null list leaves the adapter empty, so the placeholders appear. A null flag keeps its
     * earlier value rather than resetting it.
     */
    fun updateData(
        list: List<AgentBean>?,
        isSingleCard: Boolean? = null,
        isCache: Boolean? = null
    ) {

        data.clear()
        if (list != null) {
            data.addAll(list)
        }
        if (isSingleCard != null) {
            this.isSingleCard = isSingleCard
        }
        if (isCache != null) {
            this.isCache = isCache
        }
        // Rebinding everything also lets a changed single-card flag take effect through the view
        // type, since width is set only when a holder is created.
        notifyDataSetChanged()
    }

    /**
     * Returns null for any position outside the list, which is how placeholder positions are
     * detected in binding.
     */
    fun getData(position: Int): AgentBean? {
        return if (position < 0 || position >= data.size) {
            null
        } else {
            data[position]
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val binding =
            ItemCuratedToolBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val context = parent.context
        // Width is the screen width minus dp2px of 56 (single card) or 72, split four ways; with a
        // 1080 px screen and 168 px of margin, each card is (1080 - 168) / 4 = 228 px.
        if (isSingleCard) {
            binding.rootLayout.layoutParams.width =
                (context.resources.displayMetrics.widthPixels - dp2px(context, (14 * 4).toFloat())) / 4
        } else {
            binding.rootLayout.layoutParams.width =
                (context.resources.displayMetrics.widthPixels - dp2px(context, (18 * 4).toFloat())) / 4
        }
        return BannerViewHolder(binding.rootLayout)
    }

    override fun getItemCount(): Int {
        // 无数据时展示4个占位项
        return if (data.isEmpty()) 4 else data.size
    }

    // The width depends on the single-card mode, so each mode gets its own holders.
    override fun getItemViewType(position: Int): Int = if (isSingleCard) 1 else 0

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val bean = getData(position)
        // The holder keeps no binding, so one is bound again from the item view on each bind.
        val binding = ItemCuratedToolBinding.bind(holder.itemView)
        // Positions past the data, such as the four placeholders shown for an empty list, have no
        // bean, so they are cleared of text, tag, image and click handler, and get no exposure.
        if (bean == null) {
            binding.tvToolName.text = null
            binding.layoutTag.visibility = View.GONE
            binding.vRedDot.visibility = View.GONE
            Glide.with(holder.itemView).clear(binding.ivBg)
            holder.itemView.setOnClickListener(null)
            return
        }
        val agent = bean.baseInfo
        val context = holder.itemView.context ?: return
        val display = agent.config.displayConfig
        val banner = display?.banner

        binding.tvToolName.text = agent.name

        val tags = bean.tags
        // Only the first tag is checked, and only the value "top" gives a label. Otherwise the
        // banner's operation tag text is used, and an empty result hides the tag.
        var tagText: CharSequence? = tags?.getOrNull(0)?.let {
            if (it.tag == "top") {
                context.getText(R.string.top)
            } else {
                null
            }
        }
        if (tagText == null) {
            tagText = banner?.operationTag?.text
        }
        if (tagText.isNullOrEmpty()) {
            binding.layoutTag.visibility = View.GONE
        } else {
            binding.layoutTag.visibility = View.VISIBLE
            binding.tvTag.text = tagText
        }

        if (bean.hasRedDot()) {
            binding.vRedDot.visibility = View.VISIBLE
        } else {
            binding.vRedDot.visibility = View.GONE
        }

        // 加载背景图
        Glide.with(context).load(banner?.coverUrl ?: agent.profilePictureUrl).diskCacheStrategy(
            DiskCacheStrategy.AUTOMATIC
        ).into(binding.ivBg)

        // 设置点击事件
        holder.itemView.onDebounceClick {

            // The caller's listener runs on every click, deleted agents included, before any other
            // handling.
            itemClickListener.accept(bean)
            // A deleted agent with a category gets the dialog only if the context is a
            // FragmentActivity. Click tracking and navigation are skipped either way.
            if (bean.isDeleted) {
                bean.category?.let { category ->
                    (context as? FragmentActivity)?.showAgentRemovedDialog(category)
                }
                return@onDebounceClick
            }

            UTTrackerHelper.viewClickReporterSpm(
                "5176.select_page.card.0",
                "select_page",
                "select_page_card_clk",
                bean.utParamMap(position)
            )
            if (isSingleCard) {
                RecommendTraceHelper.uploadClickLog(
                    bean.algorithmEmbeddingData?.buildClickTrace(
                        "tongyi.hot.0.click", "热门实用"
                    )
                )
            }
            bean.jumpToChat(
                context,
                "select_page",
                if (fromSource == "recent") "discovery_recent" else "discovery_hot"
            )

        }

        // The listener acts as a seen-set keyed by agent id, so binding the same agent again,
        // after scrolling or a refresh, reports no second exposure while the id is still stored.
        if (!isCache && !itemExposedListener.contains(bean.agentId)) {
            itemExposedListener.add(bean.agentId)
            UTTrackerHelper.viewExposureManualReporterSpm(
                "5176.select_page.card.0",
                "select_page", "select_page_card_show",
                bean.utParamMap(position)
            )
            if (isSingleCard) {
                RecommendTraceHelper.addExposureLog(
                    bean.algorithmEmbeddingData?.buildExposureTrace(
                        "tongyi.hot.0.realshow", "热门实用"
                    )
                )
            }
        }
    }

    /**
     * targetId is the deleted agent's category. The right "more" button moves to that tab only
     * when the host is a DiscoveryActivity. showNow attaches the dialog to the fragment manager at
     * once under a fixed tag.
     */
    private fun FragmentActivity.showAgentRemovedDialog(targetId: String) {
        val dialog = TYGeneralCommonDialog.Instance.create(
            this,
            ContextUtil.getString(R.string.agent_has_removed_toast),
            TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
            "",
            ContextUtil.getString(R.string.action_cancel),
            "",
            ContextUtil.getString(R.string.more),
            object : TYGeneralCommonDialog.DialogListener() {
                override fun buttonRClick(dialog: DialogInterface?) {
                    super.buttonRClick(dialog)
                    (this@showAgentRemovedDialog as? DiscoveryActivity)?.positionTab(targetId)
                }
            }
        )
        dialog.setTitleAlign(Gravity.CENTER)
        dialog.setBtnLTextBackGroundResource(
            TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_LIGHT_BLUE.ordinal
        )
        dialog.setBtnRTextBackGroundResource(
            TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal
        )
        dialog.showNow(supportFragmentManager, "discovery_agent_removed_dialog")
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * c4 is the position passed in at bind time. c5 and banner_module carry the recent-use or hot
     * labels chosen by fromSource.
     */
    private fun AgentBean.utParamMap(position: Int) = mapOf(
        "c1" to agentId,
        "c3" to baseInfo.name,
        "c4" to position.toString(),
        "c5" to if (fromSource == "recent") "最近使用" else "热门使用",
        "banner_module" to if (fromSource == "recent") "recentUsed" else "operatedAgent"
    )
}
