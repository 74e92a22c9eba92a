/*
 * Stacks two children in a frame: a labelled horizontal list of suggested topics and a literature
 * search configuration view. At most one of them is shown, depending on the current DRS type.
 * Suggestion clicks are forwarded to the supplied listener, and list data arrives through
 * updateSugData. A theme change recolours the label, rebinds the list and passes on to the
 * literature view. The list's own visibility is toggled by showSugList and hideSugList, separately
 * from its container's visibility, which follows the type.
 */
package com.alrivik.chat_native.input.tools.drs

import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.chat_native.contentview.chatlist.ui.HorizontalItemDecoration
import com.alrivik.chat_native.utils.hide
import com.alrivik.chat_native.utils.show
import com.alrivik.ui.ext.setFontWeight
import com.alrivik.ui.prodialog.IThemeChangeable
import com.alrivik.ui.resource.ResHelper

/**
 * DRS 配置区视图：
 * - GENERAL 时显示推荐主题（RecyclerView）；
 * - LITERATURE 时显示文献检索配置；
 * - FINANCE 时隐藏主题区域。
 */
class DRSConfigView(
    context: Context,
    private val reporter: IDrsReporter? = null,
    private val sugItemClickListener: AIDrsView.SugItemClickListener,
    val literatureConfig: DRSLiteratureConfig
) : FrameLayout(context), IThemeChangeable {

    // region 属性定义

    private var currentType: DRSType = DRSType.GENERAL

    // 推荐主题容器（带标题）
    private val sugContainer: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
    }

    // 推荐主题标题
    private val sugLabel: TextView = TextView(context).apply {
        text = "推荐主题"
        textSize = 10f
        setFontWeight(400)
    }

    // 推荐主题列表
    private val sugRecyclerView: RecyclerView = RecyclerView(context)

    // 推荐主题适配器
    private val sugAdapter: DRSugAdapter = DRSugAdapter(
        object : DRSugAdapter.OnItemClickListener {
            override fun onItemClick(item: DRSSugItem) {
                // Adapter clicks go straight to the outer listener, and the optional reporter is
                // handed to the adapter as well.
                sugItemClickListener.handleSugItemClick(item)
            }
        },
        reporter
    )

    // 文献检索配置视图
    private val literatureConfigView: DRSLiteratureConfigView =
        DRSLiteratureConfigView(context, literatureConfig)

    // endregion

    init {
        // This block runs after the property initializers above, so the containers and adapter
        // that setupViews uses already exist.
        setupViews()
    }

    /**
     * 初始化视图
     */
    private fun setupViews() {
        // 配置标题
        sugContainer.addView(sugLabel, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = ResHelper.dpToPx(16f)
            bottomMargin = ResHelper.dpToPx(6f)
            topMargin = ResHelper.dpToPx(10f)
        })

        // 配置 RecyclerView
        sugRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        sugRecyclerView.adapter = sugAdapter

        // 水平分割 Item
        val space = ResHelper.dpToPx(8f)
        val tabSpace = ResHelper.dpToPx(16f)
        val spaceLeft = ResHelper.dpToPx(16f)
        sugRecyclerView.addItemDecoration(HorizontalItemDecoration(spaceLeft, space, tabSpace))

        sugContainer.addView(
            sugRecyclerView,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )
        // Both children are added to the frame at the top. GENERAL and LITERATURE each show only
        // one of them, so they never overlap on screen.
        addView(sugContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        // 配置文献检索配置视图
        addView(
            literatureConfigView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        )

        // 初始化可见性和主题
        updateVisibility()
        // Applies the initial colours here; without this call the label would keep the default
        // TextView colour until the first theme change.
        onThemeChanged()
    }

    /**
     * 根据当前类型更新可见性
     */
    private fun updateVisibility() {
        when (currentType) {
            DRSType.GENERAL -> {
                sugContainer.show()
                literatureConfigView.hide()
            }
            DRSType.LITERATURE -> {
                sugContainer.hide()
                literatureConfigView.show()
            }
            DRSType.FINANCE -> {
                // 隐藏主题区域
                sugContainer.hide()
                literatureConfigView.hide()
            }
        }
    }

    /**
     * 隐藏推荐主题列表
     */
    fun hideSugList() {
        // Hides only the list, so the label stays visible whenever the container is shown.
        sugRecyclerView.hide()
    }

    // region IThemeChangeable 实现

    override fun onThemeChanged() {
        sugLabel.setTextColor(ResHelper.getColor("Default_Grey50"))
        // Forces every bound item to rebind under the new theme.
        sugAdapter.notifyDataSetChanged()
        // 文献检索配置视图的主题切换
        literatureConfigView.onThemeChanged()
    }

    // endregion

    // region 公开方法

    /**
     * 更新推荐主题列表
     */
    fun updateSugData(sugItems: List<DRSSugItem>) {
        sugAdapter.setItems(sugItems)
    }

    /**
     * 设置当前检索类型
     */
    fun setType(type: DRSType) {
        // A call with the same type is ignored, so repeated calls neither touch visibility nor
        // log.
        if (currentType != type) {
            currentType = type
            updateVisibility()
            DRSLogger.log("DRSConfigView", "setType", "配置区切换: ${type.displayName}")
        }
    }

    /**
     * 显示推荐主题列表
     */
    fun showSugList() {
        // Outside GENERAL the call does nothing. Because updateVisibility toggles only the
        // container, a list hidden by hideSugList stays hidden after switching back to GENERAL
        // until this method is called.
        if (currentType == DRSType.GENERAL) {
            sugRecyclerView.show()
        }
    }

    /**
     * 重置文献检索配置
     */
    fun resetLiteratureConfig() {
        // Delegates to the literature view whatever the current type is.
        literatureConfigView.resetConfig()
    }

    // endregion
}
