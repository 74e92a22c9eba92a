/*
 * Shows agent cards in a RecyclerView. updateData refills the caller's list in place and can
 * switch the single-card and cache modes. onCreateViewHolder sizes each card from the screen
 * width. onBindViewHolder fills the name, tag, red dot and image, wires the click and reports
 * exposure once per agent. A click goes to itemClickListener first, then either shows a
 * removed-agent dialog for deleted agents or logs the click and opens the chat. Each method first
 * offers its call to surgeonFlag via InstrumentAPI.support and returns early if it is taken.
 */
package com.aliyun.tongyi.discovery.old.adapter

import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.AgentBean
import com.aliyun.tongyi.databinding.ItemCuratedToolBinding
import com.aliyun.tongyi.discovery.OnExposedItemListener
import com.aliyun.tongyi.discovery.RecommendTraceHelper
import com.aliyun.tongyi.discovery.old.DiscoveryActivity
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * data is mutated directly by updateData, so the caller's list changes with it. fromSource equal
 * to recent switches the tracking labels and chat source, and any other value is treated as the
 * hot list.
 */
class ToolAdapter(
    val data: MutableList<AgentBean>,
    val fromSource: String,
    val itemExposedListener: OnExposedItemListener,
    val itemClickListener: Consumer<AgentBean>
) : RecyclerView.Adapter<ToolAdapter.BannerViewHolder>() {

    /**
     * Decides card width and view type, and whether clicks and exposures also go to
     * RecommendTraceHelper. It stays true until updateData passes a value.
     */
    private var isSingleCard: Boolean = true
    /**
     * When true, binding reports no exposure and does not add agent ids to itemExposedListener, so
     * a later bind of fresh data can still report them.
     */
    private var isCache: Boolean = false
    fun updateData(list: List<AgentBean>?, isSingleCard: Boolean? = null, isCache: Boolean? = null) {
        if (InstrumentAPI.support(surgeonFlag, "-521568052")) {
            surgeonFlag!!.`surgeon$dispatch`("-521568052", arrayOf(this, list, isSingleCard, isCache))
            return
        }
        data.clear()
        list?.let { data.addAll(it) }
        // Null arguments keep the current mode, so a data-only refresh does not reset isSingleCard
        // or isCache.
        isSingleCard?.let {
            this.isSingleCard = it
        }
        isCache?.let {
            this.isCache = it
        }
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        if (InstrumentAPI.support(surgeonFlag, "520993716")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "520993716",
                arrayOf<Any>(
                    this,
                    parent,
                    viewType
                )
            ) as BannerViewHolder
        }
        // The layout is inflated without attaching to parent; its layoutParams come from the
        // parent type, and only the width is overwritten below.
        val binding = ItemCuratedToolBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val context = parent.context

        // Width is fixed when the holder is created; each mode has its own view type, so holders
        // are never reused across modes. Example: a 1080px screen at density 3 gives (1080 - 168) / 4 =
        // 228px here, and (1080 - 216) / 4 = 216px in the other branch.
        if (isSingleCard) {
            // 计算宽度：屏幕宽度减去56dp，将剩余宽度分成4段
            binding.rootLayout.layoutParams.width =
                (DisplayMetrics.getwidthPixels(context.resources.displayMetrics) - context.dp2px(56f)) / 4
        } else {
            // 计算宽度：屏幕宽度减去72dp，将剩余宽度分成4段
            binding.rootLayout.layoutParams.width =
                (DisplayMetrics.getwidthPixels(context.resources.displayMetrics) - context.dp2px(72f)) / 4
        }
        // The holder keeps only the root view; onBindViewHolder rebinds ItemCuratedToolBinding
        // from it on every bind.
        return BannerViewHolder(binding.rootLayout)
    }

    override fun getItemCount(): Int {
        if (InstrumentAPI.support(surgeonFlag, "1542275547")) {
            return surgeonFlag!!.`surgeon$dispatch`("1542275547", arrayOf<Any>(this)) as Int
        }
        // With no data, four slots are still shown; getData returns null for them, so they are
        // bound blank.
        return if (data.isEmpty()) 4 else data.size
    }

    // The width depends on the single-card mode, so each mode gets its own holders.
    override fun getItemViewType(position: Int): Int = if (isSingleCard) 1 else 0

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "-1074583422")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "-1074583422",
                arrayOf(this, holder, position)
            )
            return
        }
        val binding = ItemCuratedToolBinding.bind(holder.itemView)
        // Placeholder positions have no item, so their views are cleared and binding stops here.
        val data = getData(position) ?: run {
            binding.tvToolName.text = null
            binding.layoutTag.visibility = View.GONE
            binding.vRedDot.visibility = View.GONE
            // Clearing the Glide request keeps an image still loading for the holder's previous
            // item from landing on a blank slot.
            Glide.with(holder.itemView).clear(binding.ivBg)
            // Removing the listener keeps a recycled holder from acting on the item it showed
            // before.
            holder.itemView.setOnClickListener(null)
            return
        }
        val baseInfo = data.baseInfo
        val context = holder.itemView.context ?: return

        val displayConfig = baseInfo.config.displayConfig
        val banner = displayConfig?.banner

        binding.tvToolName.text = baseInfo.name

        // Only the first tag counts, and only when it equals top exactly. In that case the
        // localized top label wins over the banner's operation tag; otherwise the operation tag
        // text is used if present.
        val tag = data.tags?.getOrNull(0)?.tag.takeIf { it == "top" }
        val text = tag?.let{ context.getText(R.string.top) } ?: banner?.operationTag?.text
        // Null and empty text both hide the tag layout.
        if (text.isNullOrEmpty().not()){
            binding.layoutTag.visibility = View.VISIBLE
            binding.tvTag.text = text
        } else {
            binding.layoutTag.visibility = View.GONE
        }

        if (data.hasRedDot()) {
            binding.vRedDot.visibility = View.VISIBLE
        } else {
            binding.vRedDot.visibility = View.GONE
        }

        // The banner cover is preferred, and the profile picture is used when there is no banner
        // or its coverUrl is null.
        Glide.with(context).load(banner?.coverUrl ?: baseInfo.profilePictureUrl).diskCacheStrategy(
            DiskCacheStrategy.AUTOMATIC).into(binding.ivBg)

        // The closure captures this bind's data and position, so a click reports the values from
        // the holder's most recent bind.
        holder.itemView.onDebounceClick {
            if (InstrumentAPI.support(surgeonFlag, "1397680494")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "1397680494",
                    arrayOf(this, holder.itemView)
                )
                return@onDebounceClick
            }
            // The listener is notified first, deleted agents included. A deleted agent then gets
            // the dialog only when it has a category and the context is a FragmentActivity, and it
            // returns before any tracking or navigation.
            itemClickListener.accept(data)
            data.takeIf { it.isDeleted }?.apply {
                category?.let {
                    (context as? FragmentActivity)?.run {
                        showAgentRemovedDialog(this, it)
                    }
                }
                return@onDebounceClick
            }

            UTTrackerHelper.viewClickReporterSpm("5176.select_page.card.0",
                "select_page",
                "select_page_card_clk",
                utParamMap(data, position))

            // Recommendation click traces are sent only in single-card mode; a missing
            // algorithmEmbeddingData passes a null trace.
            if (isSingleCard) {
                RecommendTraceHelper.uploadClickLog(
                    data.algorithmEmbeddingData?.buildClickTrace("tongyi.hot.0.click", "热门实用")
                )
            }

            // fromSource equal to recent gives discovery_recent, and any other value gives
            // discovery_hot.
            data.jumpToChat(context, "select_page", if (fromSource=="recent") "discovery_recent" else "discovery_hot")
        }

        // itemExposedListener works as a set of agent ids held by the caller, so each agent is
        // reported once across rebinds and scrolling. Cached data never reports.
        if (!isCache &&! itemExposedListener.contains(data.agentId)) {
            itemExposedListener.add(data.agentId)
            UTTrackerHelper.viewExposureManualReporterSpm(
                "5176.select_page.card.0",
                "select_page",
                "select_page_card_show",utParamMap(data, position)
            )

            if (isSingleCard) {
                RecommendTraceHelper.addExposureLog(
                    data.algorithmEmbeddingData?.buildExposureTrace("tongyi.hot.0.realshow", "热门实用")
                )
            }
        }
    }

    /**
     * Offers to move to the tab holding the removed agent. targetId is the agent's category, and
     * the right button calls positionTab only when the activity is a DiscoveryActivity.
     */
    private fun showAgentRemovedDialog(activity: FragmentActivity, targetId: String) {
        if (InstrumentAPI.support(surgeonFlag, "-533579199")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "-533579199",
                arrayOf(this, activity, targetId)
            )
            return
        }
        TYGeneralCommonDialog.Instance.create(
            activity,
            ContextUtil.getString(R.string.agent_has_removed_toast),
            TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
            "",
            ContextUtil.getString(R.string.action_cancel),
            "",
            ContextUtil.getString(R.string.more),
            object : TYGeneralCommonDialog.DialogListener() {
                override fun buttonRClick(dialog: DialogInterface?) {
                    if (InstrumentAPI.support(surgeonFlag, "-2038488347")) {
                        surgeonFlag!!.`surgeon$dispatch`(
                            "-2038488347",
                            arrayOf(this, dialog)
                        )
                        return
                    }
                    super.buttonRClick(dialog)
                    if (activity is DiscoveryActivity) {
                        activity.positionTab(targetId)
                    }
                }
            }
        ).apply {
            setTitleAlign(Gravity.CENTER)
            setBtnLTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_LIGHT_BLUE.ordinal)
            setBtnRTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal)
        }.also {
            // showNow commits the dialog synchronously, so it is added before the click handler
            // returns.
            it.showNow(activity.supportFragmentManager, "discovery_agent_removed_dialog")
        }
    }

    /**
     * Returns null for any index outside data, which is how the four placeholder slots of an empty
     * list get no item.
     */
    fun getData(position: Int): AgentBean? {
        if (InstrumentAPI.support(surgeonFlag, "-1570994419")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "-1570994419",
                arrayOf<Any>(
                    this,
                    position
                )
            ) as AgentBean?
        }
        return if (position in 0 until data.size) {
            data[position]
        } else null
    }

    /**
     * Parameters shared by click and exposure events. c4 is the adapter position as a string, and
     * c5 and banner_module switch on whether fromSource is recent.
     */
    private fun utParamMap(agentBean: AgentBean, position: Int) = mapOf(
        "c1" to agentBean.agentId,
        "c3" to agentBean.baseInfo.name,
        "c4" to position.toString(),
        "c5" to if (fromSource == "recent") "最近使用" else "热门使用",
        "banner_module" to if (fromSource == "recent") "recentUsed" else "operatedAgent"
    )

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    companion object {
        private var surgeonFlag: ISurgeon? = null
    }
}
