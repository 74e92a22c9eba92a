/*
 * RecyclerView adapter for discovery agent cards, shown in one of three modes: eight skeleton rows
 * while fake data is on, a single empty-state row after updateData receives a null or empty list,
 * or one card per agent. enableFakeData and updateData each reset the other mode's flag and
 * refresh the whole list, so the last call decides what is shown. Card and button clicks go
 * through onClick, which chooses a URL, either reports a click event or hands the agent to the
 * external listener, then opens the route or the agent's chat. Exposure reporting is triggered
 * from outside through itemExposure and is deduplicated by agentId.
 */
package com.aliyun.tongyi.discovery.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.databinding.DiscoveryAgentItemLayoutBinding
import com.aliyun.tongyi.databinding.ItemSearchEmptyBinding
import com.aliyun.tongyi.discovery.OnExposedItemListener
import com.aliyun.tongyi.discovery.models.DiscoveryAgent
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.ut.tracker.UTTrackerHelper

import java.util.function.Consumer

/**
 * 描述：发现页智能体列表适配器
 */
class DiscoveryAgentAdapter(
    data: MutableList<DiscoveryAgent> = mutableListOf(),
    /**
     * 是否为搜索页面
     */
    val isFromSearch: Boolean = false,
    /**
     * 点击时触发的消费函数
     */
    val onItemClickListener: Consumer<DiscoveryAgent>? = null,
    /**
     * 条目曝光回调
     */
    private val exposedItemListener: OnExposedItemListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 空态文案显示的标题文本
     */
    private var emptyTitleText: String? = null

    /**
     * 空态操作行为按钮显示的文本
     */
    private var emptyActionText: String? = null

    /**
     * 空态操作按钮点击事件
     */
    private var emptyActionClick: (() -> Unit)? = null

    /**
     * 仅设置空态相关的内容，绑定时需要使用
     */
    fun setEmptyConfig(
        titleText: String? = null,
        actionText: String? = null,
        actionClick: (() -> Unit)? = null
    ) {
        // Only stored, with no refresh, so the new texts and handler appear the next time the
        // empty row is bound, for example after updateData.
        this.emptyTitleText = titleText
        this.emptyActionText = actionText
        this.emptyActionClick = actionClick
    }

    /**
     * 是否启用假数据
     */
    private var isFakeData: Boolean = false

    fun enableFakeData(enableFakeData: Boolean) {
        this.isFakeData = enableFakeData
        if (enableFakeData) {
            // 强制关闭空态标记
            showEmptyState = false
        }
        // A full refresh is needed because the item count can change all at once, for example from
        // data.size to 8.
        notifyDataSetChanged()
    }

    /**
     * 标记是否显示空态视图
     */
    private var showEmptyState: Boolean = false

    fun updateData(list: List<DiscoveryAgent>?) {
        // The list is cleared before the check so that an empty update also removes earlier cards,
        // and the fake flag is cleared so real results replace the skeletons.
        this.data.clear()
        isFakeData = false
        if (list.isNullOrEmpty()) {
            // 当前无数据，显示空态
            showEmptyState = true
        } else {
            this.data.addAll(list)
            showEmptyState = false
        }
        notifyDataSetChanged()
    }

    /**
     * 使用私有成员变量，确保外部无法直接修改
     */
    private val data: MutableList<DiscoveryAgent> = data
    /**
     * Returns null for any position outside the list, for example position 0 while only the empty
     * row is shown.
     */
    fun getData(position: Int): DiscoveryAgent? {
        return if (position in data.indices) data[position] else null
    }

    /**
     * Unlike getItemCount, this counts only the stored agents: with eight skeletons and no data,
     * getItemCount is 8 and this is 0.
     */
    fun getRealCount(): Int {
        return data.size
    }

    /**
     * Every position gets the same type, which is correct because empty mode has exactly one row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (showEmptyState) {
            // 无数据，视图类型为空态类型
            VIEW_TYPE_EMPTY
        } else {
            // 正常视图
            // 默认视图
            VIEW_TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                val binding = DiscoveryAgentItemLayoutBinding.inflate(inflater, parent, false)
                AgentListViewHolder(binding)
            }

            VIEW_TYPE_EMPTY -> {
                val binding = ItemSearchEmptyBinding.inflate(inflater, parent, false)
                EmptyViewHolder(binding)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AgentListViewHolder) {
            // Skeleton rows never read data, because their positions, 0 to 7, can go past the end
            // of the list.
            if (isFakeData) {
                holder.showLoading(true)
            } else {
                holder.showLoading(false)
                if (data.isEmpty()) return
                val context = holder.itemView.context ?: return
                val discoveryAgent = data[position]
                // 绑定ViewHolder
                holder.bind(discoveryAgent, position, {
                    onClick(discoveryAgent, position, context, true)
                })
                // 点击事件
                holder.itemView.onDebounceClick {
                    onClick(discoveryAgent, position, context)
                }
            }
        } else if (holder is EmptyViewHolder) {
            // 空态ViewHolder
            // 绑定ViewHolder
            holder.bind(emptyTitleText, emptyActionText, emptyActionClick)
        }
    }

    /**
     * 点击事件处理
     */
    private fun onClick(
        discoveryAgent: DiscoveryAgent,
        position: Int,
        context: Context,
        isAction: Boolean = false
    ) {

        // 搜索页优先使用 redirectUrl，其它页面优先使用 actionUrl
        var url: String? = discoveryAgent.config?.actionUrl
        // Example: on the search page with both URLs set, redirectUrl wins; elsewhere redirectUrl
        // is used only when actionUrl is null; on the search page with no redirectUrl, actionUrl
        // is kept.
        if (isFromSearch && discoveryAgent.config?.redirectUrl != null) {
            url = discoveryAgent.config?.redirectUrl
        } else if (!isFromSearch && url == null) {
            url = discoveryAgent.config?.redirectUrl
        }

        // The built-in click report is sent only when no listener was given; with a listener, the
        // listener replaces the report, but navigation below still happens.
        if (onItemClickListener == null) {
            itemTracker(discoveryAgent, position, isAction)
        } else {
            onItemClickListener.accept(discoveryAgent)
        }

        // An empty string counts the same as null here, so the agent's chat opens instead.
        if (url.isNullOrEmpty()) {
            // 没有URL，直接跳转到会话页
            discoveryAgent.jumpToChat(
                context,
                "agent_search_page",
                "discovery_page_card_clk"
            )
        } else {
            RouterUtils.routerNavigator(context, url)
        }

    }


    /**
     * 假数据时显示 8 个骨架
     */
    override fun getItemCount(): Int {
        // Fake data takes priority over the empty state, which takes priority over the real list.
        return if (isFakeData) 8 else if (showEmptyState) 1 else data.size
    }

    /**
     * item 的曝光， data：曝光的item，position：位置
     */
    fun itemExposure(data: DiscoveryAgent, position: Int) {
        // Without a listener, no exposure is reported and nothing is recorded for deduplication.
        val exposedItemListener = this.exposedItemListener ?: return
        // The agentId string is the key, so each agent is reported once for as long as the
        // listener keeps its entries, whatever its position.
        if (!exposedItemListener.contains(data.agentId.toString())) {
            exposedItemListener.add(data.agentId.toString())
            val args = hashMapOf(
                "c1" to data.agentId.toString(),
                "c2" to data.name.toString(),
                "c3" to position.toString()
            )

            // 添加 spm 上报曝光
            UTTrackerHelper.viewExposureManualReporterSpm(
                "5176.discovery_page.card.0",
                "discovery_page",
                "discovery_page_card_show",
                args
            )
        }
    }

    /**
     * item 的点击事件，data：点击的item，position：位置
     */
    private fun itemTracker(data: DiscoveryAgent, position: Int, isAction: Boolean = false) {
        val args = hashMapOf(
            "c1" to if (isAction) "使用按钮点击" else "智能体热区点击",
            "agent_id" to data.agentId.toString(),
            "agent_name" to data.name.toString(),
            "position" to position.toString()
        )
        // This segment goes into both the spm and the event name, for example
        // new_tongyi_discovery_search_clk on the search page.
        val search = if (isFromSearch) "search" else "agent"

        // 添加 spm 上报点击
        UTTrackerHelper.viewClickReporterSpm(
            "5176.new_tongyi_discovery.${search}.0",
            "new_tongyi_discovery",
            "new_tongyi_discovery_${search}_clk",
            args
        )
    }

    /**
     * 空态布局 viewHolder
     */
    class EmptyViewHolder(val binding: ItemSearchEmptyBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            /**
             * 空态文案显示的标题文本
             */
            emptyTitleText: String?,
            /**
             * 空态操作行为按钮显示的文本
             */
            emptyActionText: String?,
            /**
             * 空态操作按钮点击事件
             */
            emptyActionClick: (() -> Unit)? = null,
        ) {

            // A null leaves the text unchanged, so the layout default or the text from an earlier
            // bind stays in place.
            if (emptyTitleText != null) {
                binding.tvText.text = emptyTitleText
            }
            if (emptyActionText != null) {
                binding.tvAction.text = emptyActionText
            }


            binding.tvAction.paint.isFakeBoldText = true
            // The button is hidden whenever there is no handler, even if an action text was given.
            if (emptyActionClick == null) {
                binding.tvAction.visibility = View.GONE
            } else {
                binding.tvAction.visibility = View.VISIBLE
                binding.tvAction.onDebounceClick {
                    emptyActionClick()
                }
            }

        }

    }

    companion object {
        // 视图类型
        private const val VIEW_TYPE_ITEM = 0
        /**
         * The two values must differ so that onCreateViewHolder can tell the layouts apart.
         */
        private const val VIEW_TYPE_EMPTY = VIEW_TYPE_ITEM + 1
    }

}
