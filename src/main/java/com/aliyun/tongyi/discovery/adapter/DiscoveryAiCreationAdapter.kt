/*
 * Shows creation agents as grid cards in a RecyclerView, each with a cover, name, title and
 * official tag. Callers fill it through updateData, or call enableFakeData to show eight loading
 * placeholders until real data arrives. The cover width is computed once from the display width,
 * the 24 dp spacing and columnNum, and is applied to each new holder. Binding wires a debounced
 * click that routes to the card's actionUrl and reports a click event. itemExposure reports a
 * card's first exposure, deduplicated by id through the shared OnExposedItemListener.
 */
package com.aliyun.tongyi.discovery.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.databinding.DiscoveryCreationItemLayoutBinding
import com.aliyun.tongyi.discovery.OnExposedItemListener
import com.aliyun.tongyi.discovery.models.CreationAgent
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.ut.tracker.UTTrackerHelper
import com.aliyun.tongyi.router.RouterUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class DiscoveryAiCreationAdapter(
    private val context: Context,
    private val columnNum: Int,
    private val itemExposedListener: OnExposedItemListener
) : RecyclerView.Adapter<DiscoveryAiCreationAdapter.CreationViewHolder>() {

    private val data = mutableListOf<CreationAgent>()
    /**
     * When true, getItemCount reports 8 rows and every bound holder shows only its loading layout,
     * whatever data holds.
     */
    private var isFakeData = false

    fun enableFakeData(enableFakeData: Boolean) {
        this.isFakeData = enableFakeData
        notifyDataSetChanged()
    }

    /**
     * A null list empties the cards but leaves the placeholder flag as it was; only a non-null
     * list turns placeholders off.
     */
    fun updateData(list: List<CreationAgent>?) {
        data.clear()
        if (list != null) {
            isFakeData = false
            data.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns null for positions outside the current list instead of throwing.
     */
    fun getData(position: Int): CreationAgent? {
        if (position in data.indices) {
            return data[position]
        }
        return null
    }

    // 根据屏幕宽度和间距，计算卡片宽度
    private val spaceDp = context.dp2px(24f)  //两边和中间间距之和
    private val dp16 = context.dp2px(16f) * 1f
    /**
     * Fixed for the adapter's life: with a 1080 px display, 72 px of spacing and columnNum 2, each
     * cover is (1080 - 72) / 2 = 504 px wide.
     */
    private val dpWidth = (UiKitUtils.getDisplayWidth(context) - spaceDp) * 1f / columnNum

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreationViewHolder {
        // 将根据itemView创建的View绑定到ViewHolder中
        val binding = DiscoveryCreationItemLayoutBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // 设置封面图宽度为计算出的卡片宽度
        val layoutParams = binding.ivCover.layoutParams as? ConstraintLayout.LayoutParams
        // The width is set only when the cover sits in a ConstraintLayout; otherwise the layout's
        // own width stays.
        layoutParams?.let {
            it.width = dpWidth.toInt()
            binding.ivCover.layoutParams = layoutParams
        }
        return CreationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CreationViewHolder, position: Int) {
        // Placeholder rows return before bind, so they get no card content and no click routing.
        if (isFakeData) {
            holder.showLoading(true)
            return
        } else {
            holder.showLoading(false)
        }
        if (data.isEmpty()) {
            return
        }
        val context = holder.itemView.context ?: return

        // Captured by the click lambda, so a click routes and reports the item and position bound
        // here, even if the list changes later.
        val agentData = data[position]
        // 卡片内数据赋值
        holder.bind(data[position], position)

        holder.itemView.onDebounceClick {
            // 跳转到卡片的actionUrl
            RouterUtils.routerNavigator(
                context,
                agentData.content?.actionUrl
            )

            itemClick(agentData, position)
        }
    }

    override fun getItemCount(): Int {
        return if (isFakeData) 8 else data.size
    }


    fun itemExposure(data: CreationAgent, position: Int) {
        // Each id is reported once for as long as the listener keeps it; a repeat exposure returns
        // before building the event.
        if (!itemExposedListener.contains(data.id)) {
            itemExposedListener.add(data.id)
        } else {
            return
        }
        val paramMap: MutableMap<String, String> = HashMap()
        paramMap["c1"] = data.id
        paramMap["c2"] = data.name.toString()
        paramMap["c3"] = position.toString()
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.discovery_page.card.0",
            "discovery_page",
            "discovery_page_card_show",
            paramMap
        )
    }

    /**
     * Called from the card's debounced click in onBindViewHolder, after routing to the actionUrl.
     */
    fun itemClick(data: CreationAgent, position: Int) {
        val paramMap: MutableMap<String, String> = HashMap()
        paramMap["agent_id"] = data.id
        paramMap["agent_name"] = data.name.toString()
        paramMap["position"] = position.toString()
        // UT点击上报
        UTTrackerHelper.viewClickReporterSpm(
            "5176.new_tongyi_discovery.ai_create.0",
            "new_tongyi_discovery",
            "new_tongyi_discovery_ai_create_agent-clk",
            paramMap
        )
    }


    class CreationViewHolder(val binding: DiscoveryCreationItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val TAG = "DiscoveryAgentVH"
        }

        fun bind(agentBean: CreationAgent, position: Int) {
            val context = itemView.context ?: return
            // A missing cover URL still issues a load, with an empty string as the model.
            val coverUrl = agentBean.content?.coverUrl ?: ""
            Glide.with(context)
                .load(coverUrl)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        TLogger.error(TAG, "glide load image failed: ${e?.message},url=${coverUrl}")
                        // Returning false lets Glide go on with its default failure handling after
                        // logging.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide set the loaded drawable into the cover view
                        // as usual.
                        return false
                    }
                })

                .into(binding.ivCover)
            binding.tvAgentName.text = agentBean.name
            binding.tvTitle.text = agentBean.title
            // The tag shows only for official agents; GONE also frees its space.
            if (agentBean.isOfficial) {
                binding.tvTag.visibility = View.VISIBLE
            } else {
                binding.tvTag.visibility = View.GONE
            }
        }

        fun showLoading(isShow: Boolean = false) {
            // When shown, the empty click listener replaces any earlier card click, so a recycled
            // holder that showed a real card does nothing when tapped; onBindViewHolder sets the
            // real click again once data is shown.
            if (isShow) {
                binding.layoutLoading.visibility = View.VISIBLE
                binding.layoutAgentInfo.visibility = View.GONE
                // 加载中屏蔽点击
                itemView.setOnClickListener {

                }
            } else {
                binding.layoutAgentInfo.visibility = View.VISIBLE
                binding.layoutLoading.visibility = View.GONE
            }
        }
    }
}
