/*
 * Builds a toolbox dialog on top of SniffDialog with a title row, a scrollable tool panel and the
 * sniffed-content list. The tool panel holds four ad-block counters, a favourites grid and a
 * recent-tools grid, and the content list is placed inside a bubble wrapper. initViews builds
 * every view once, creates a ToolboxPresenter for "toolkit", fills both grids from it and reads
 * the height-adaptive switch. show then calls onShow, which sizes the window, chooses between the
 * sniff list and the tool bubble, and recomputes list and window heights. Both grids expand and
 * collapse by adding or removing presenter items while their heights are animated, and any item
 * tap dismisses the dialog before the presenter handles it.
 */
package com.alrivik.feature.clouddrive.sniffer

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.bririlin.browser.R
import com.alrivik.base.system.SystemInfo
import com.alrivik.feature.clouddrive.sniffer.contract.SnifferDialogContract
import com.alrivik.feature.clouddrive.sniffer.tools.SnifferRecentToolsManager
import com.alrivik.feature.webwindow.WebWindow
import com.alrivik.feature.webwindow.smartprotect.SmartBlockHelper
import com.alrivik.feature.webwindow.smartprotect.SmartBlockModel
import com.alrivik.feature.webwindow.smartprotect.SmartBlockUTStat
import com.alrivik.feature.webwindow.toolbox.OnItemClickListener
import com.alrivik.feature.webwindow.toolbox.ToolboxDialogAdapter
import com.alrivik.feature.webwindow.toolbox.ToolboxGridLayoutManager
import com.alrivik.feature.webwindow.toolbox.ToolboxPresenter
import com.alrivik.feature.webwindow.view.BubbleGridLayoutDecoration
import com.alrivik.services.cms.CMSServiceUtil
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.resource.ResHelper.dpToPxF
import com.alrivik.ui.resource.ResHelper.dpToPxI
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.collection.CollectionUtil
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.ui.ViewHelper
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * As SnifferDialogContract.View it is passed as this to the presenter's suggest and bubble
 * handlers. As View.OnClickListener it receives taps from the block container, the read-more row
 * and the settings icon.
 */
class SniffToolboxDialog(context: Context?) : SniffDialog(context), View.OnClickListener,
    SnifferDialogContract.View {
    /**
     * SPAN_COUNT is the column count of both grids and also turns item counts into rows.
     * ITEM_ANIM_DURATION is the millisecond duration of the item animators and of the expand
     * animators.
     */
    companion object {
        const val SPAN_COUNT = 5
        const val ITEM_ANIM_DURATION = 300L
    }

    /**
     * Created in initViews and null before that. initRecyclerViews, loadMyTools and onShow use it,
     * and several of those calls dereference it with !!.
     */
    private var presenter: ToolboxPresenter? = null

    /**
     * Filled by presenter.handleToolSuggest. Its visibility feeds the height choice in
     * computeDialogHeight, onShow and updateWindowHeight.
     */
    private var suggestLayout: FrameLayout? = null

    private var blockContainer: ConstraintLayout? = null

    private var collectTitle: TextView? = null
    private var collectRecycler: RecyclerView? = null
    private var toolTitle: TextView? = null
    private var toolRecycler: RecyclerView? = null

    /**
     * Built only when the presenter has visible items. Otherwise it stays null, collectRecycler
     * gets no adapter and no item click listener is bound.
     */
    private var collectAdapter: ToolboxDialogAdapter? = null
    /**
     * Replaced by a new adapter on each non-empty loadMyTools call, which also rebinds its click
     * listener.
     */
    private var toolAdapter: ToolboxDialogAdapter? = null

    // 智能嗅探层
    private var interceptLayout: LinearLayout? = null
    private var autoLayout: LinearLayout? = null
    private var filterLayout: LinearLayout? = null
    private var safeLayout: LinearLayout? = null
    /**
     * Each counter cell holds its own copy of the same child ids, so num, title, plus and bout are
     * looked up inside each cell's layout rather than in the whole panel.
     */
    private var interceptNum: TextView? = null
    private var interceptTitle: TextView? = null
    private var interceptPlus: TextView? = null
    private var autoNum: TextView? = null
    private var autoTitle: TextView? = null
    private var autoPlus: TextView? = null
    private var filterNum: TextView? = null
    private var filterTitle: TextView? = null
    private var filterPlus: TextView? = null
    private var safeNum: TextView? = null
    private var safeTitle: TextView? = null
    private var safePlus: TextView? = null
    private var interceptBout: TextView? = null
    private var autoBout: TextView? = null
    private var filterBout: TextView? = null
    private var safeBout: TextView? = null
    private var smartTitleLayout: LinearLayout? = null
    private var toolboxIcon: ImageView? = null
    private var smartHelperText: TextView? = null
    private var settingImage: ImageView? = null
    private var allToolLayout: LinearLayout? = null
    private var allToolExpandIcon: ImageView? = null
    private var myToolExpandIcon: ImageView? = null
    private var myToolExpandLayout: FrameLayout? = null

    private var listContainer: LinearLayout? = null
    private var blockText: TextView? = null
    private var readMoreLayout: LinearLayout? = null
    private var readMoreText: TextView? = null
    private var myToolLayout: LinearLayout? = null
    private var myToolContentLayout: FrameLayout? = null
    private var dialogContainer: View? = null

    /**
     * Hosts the sniff content view handed to addToCurrentRow. When visible, updateWindowHeight
     * picks the tall ratio height.
     */
    private var bubbleWrapper: ToolBubbleWrapper? = null

    /**
     * Height of one row of the sniff content list. updateListHeight multiplies it by the number of
     * rows shown.
     */
    private val itemHeight = dpToPxF(54f)
    /**
     * Grid gap used by both decorations. It is also the fallback title height in
     * addBubbleItemDecoration when the bubble content cannot be measured.
     */
    private val itemSpacing = dpToPxI(9f)
    /**
     * Flipped on each tap of the favourites expand icon. It records whether the overflow items are
     * currently inside collectAdapter.
     */
    private var allToolExpanded = false
    private var myToolExpanded = false

    /**
     * 计算工具弹窗高度
     */
    private fun computeDialogHeight(): Int {
        // Sums fixed dp blocks from the top down. With no suggest block, no recent tools and no
        // expand icon, the result is 60+40+180+150 = 430dp. With all of them present, it is
        // 60+86+18+90+40+180+22+150 = 646dp, truncated to an Int in pixels.
        var realHeight =
            dpToPxF(60f) // 标题
        if (suggestLayout != null && suggestLayout!!.visibility == View.VISIBLE) {
            realHeight += dpToPxF(86f)
        }
        // Recent tools add 18dp plus a 90dp row. This checks the manager's list, not the
        // visibility of toolRecycler.
        if (!CollectionUtil.isEmpty(SnifferRecentToolsManager.getRecentTools())) {
            realHeight += dpToPxF(18f)
            realHeight += dpToPxF(90f)
        }
        realHeight = realHeight + dpToPxF(40f) + dpToPxF(180f)
        if (allToolExpandIcon != null && allToolExpandIcon!!.visibility == View.VISIBLE) {
            // 展开更多icon高度
            realHeight += dpToPxF(22f)
        }
        realHeight += dpToPxF(150f)
        return realHeight.toInt()
    }

    /**
     * Stays false until the end of initViews. While false, onShow applies a fixed ratio height and
     * updateWindowHeight does nothing.
     */
    private var heightAdaptive = false

    // 计算列表高度，根据内容数量展示，最多展示 visibleRowCount 行
    private fun updateListHeight() {
        try {
            val contentList = currentContentList
            if (contentList != null) {
                val listView = contentList.listView
                val adapter = contentList.adapter
                // 非当页小于 visibleRowCount 行，按实际数量显示; 大于 visibleRowCount 行显示 visibleRowCount 行
                val adapterCount = adapter?.count
                // The row count is capped at the visible row limit, which is 5 here. For example,
                // 3 items give 3 × 54dp = 162dp, while 8 items give 5 × 54dp = 270dp, and a null
                // adapter gives 0.
                val showItemCount: Float = if (adapterCount == null) 0f else if (adapterCount > visibleRowCount) visibleRowCount else adapterCount.toFloat()
                // Setting both the max height and the layout height pins the list to exactly that
                // many rows.
                listView?.setMaxHeight((showItemCount * itemHeight).toInt())
                val layoutParams = listView?.layoutParams
                layoutParams?.height = (showItemCount * itemHeight).toInt()
                listView?.layoutParams = layoutParams
                // 根据圆点高度插入空白占位 Decoration
                contentList.notifyAdapter()
                addBubbleItemDecoration(1)
            }
        } catch (ignore: Exception) {
        }
    }

    private fun adjustTabLayout() {
        // Without sections the tab and title layout is left untouched.
        if (snifferData == null || snifferData!!.sections == null) {
            return
        }
        val sections = snifferData!!.sections
        // With fewer than four sections the tab mode is set to 1. With four or more sections the
        // existing mode is kept.
        if (sections != null && sections.size < 4) {
            tabLayout!!.tabMode = 1
        }
        if (titleContainer != null) {
            val layoutParams = saveAllButton!!.layoutParams as FrameLayout.LayoutParams
            var realHeight: Int
            // Visible tabs get a 30dp title container. Hidden tabs get 36dp plus a 6dp bottom
            // margin on both the save-all button and the title layout, so that both sit at the
            // container's bottom edge.
            if (tabLayout!!.visibility == View.VISIBLE) {
                realHeight = dpToPxI(30f)
            } else {
                realHeight = dpToPxI(36f)
                layoutParams.bottomMargin = dpToPxI(6f)
                val params = titleLayout!!.layoutParams as FrameLayout.LayoutParams
                params.bottomMargin = dpToPxI(6f)
                titleLayout?.layoutParams = params
            }
            titleContainer?.layoutParams?.height = realHeight
            titleLayout?.gravity = Gravity.BOTTOM
            layoutParams.gravity = Gravity.END or Gravity.BOTTOM
            saveAllButton?.layoutParams = layoutParams
        }
    }

    /**
     * 初始化快速工作台Recycler，用于我的收藏区域展示
     */
    private fun initRecyclerViews() {
        collectRecycler?.layoutManager = ToolboxGridLayoutManager(context, SPAN_COUNT)
        // 设置Item增加、移除动画
        val animator = SnifferItemAnimator()
        animator.addDuration = ITEM_ANIM_DURATION
        animator.removeDuration = ITEM_ANIM_DURATION
        collectRecycler?.itemAnimator = animator
        // The favourites decoration gets -1 as the row count and a zero title height. toolRecycler
        // gets its decoration later in addBubbleItemDecoration, once the bubble height is known.
        collectRecycler?.addItemDecoration(BubbleGridLayoutDecoration(SPAN_COUNT,
            0,
            itemSpacing,
            -1,
            0))

        // 快速工作台
        toolRecycler?.layoutManager = ToolboxGridLayoutManager(context, SPAN_COUNT)
        // 设置Item增加、移除动画
        val toolAnimator = SnifferItemAnimator()
        toolAnimator.addDuration = ITEM_ANIM_DURATION
        toolAnimator.removeDuration = ITEM_ANIM_DURATION
        toolRecycler?.itemAnimator = toolAnimator

        // The list is copied into a mutable list because the adapter later gains and loses
        // overflow items in place.
        val items = presenter?.getVisibleItems()?.toMutableList()
        if (!items.isNullOrEmpty()) {
            collectAdapter = ToolboxDialogAdapter(context, items)
        }
        collectRecycler?.adapter = collectAdapter
        // Needs presenter to be created before this runs; initViews does that.
        if (presenter!!.hasOverflowItems()) {
            allToolExpandIcon?.visibility = View.VISIBLE
        } else {
            allToolExpandIcon?.visibility = View.GONE
        }
        // Reports with true for the favourites area; loadMyTools reports the recent area with
        // false.
        SniffToolboxStatHelper.reportToolsMenu(items, true)
        // Runs after collectAdapter is assigned so that the item listener attaches to the adapter
        // in use.
        bindListeners()
    }

    /**
     * 绑定收藏区Item点击，以及收藏区、我的工具展开收起点击
     */
    private fun bindListeners() {
        collectAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View?, position: Int, index: Int) {
                // Dismisses first, then passes the same view, position and index to both presenter
                // handlers, with true marking the favourites grid.
                dismiss()
                presenter?.onPageExtractItemClick(v, position, index, true)
                presenter?.onToolboxItemClick(v, position, index, true)
            }
        })

        // A 60dp step used for the expand animations. It differs from itemHeight (54dp), which
        // sizes the sniff list.
        val item_height = dpToPxF(60f)

        // 收藏区展开收起区域
        allToolExpandIcon?.setOnClickListener { v ->
            // 判断DIY列表项是否展开
            if (allToolExpanded) {
                // 折叠
                allToolExpanded = false
                val overflowItems = presenter?.getOverflowItems()
                collectAdapter?.removeItems(overflowItems)

                // The favourites area always animates by exactly one 60dp step, whatever the
                // number of overflow items.
                animateExpand(false, allToolLayout!!, collectRecycler!!, allToolExpandIcon!!, item_height.toDouble())
            } else {
                // 展开
                allToolExpanded = true
                val overflowItems = presenter?.getOverflowItems()
                collectAdapter?.addItems(overflowItems)

                animateExpand(true, allToolLayout!!, collectRecycler!!, allToolExpandIcon!!, item_height.toDouble())
                // Only newly shown overflow items are reported, and only on expand.
                SniffToolboxStatHelper.reportToolsMenu(overflowItems, true)
            }
        }
        // The recent area's expand target is the whole layout, so a tap on the icon's surroundings
        // also toggles it.
        myToolExpandLayout?.setOnClickListener { v ->
            // 判断DIY列表项是否展开
            if (myToolExpanded) {
                // 折叠
                myToolExpanded = false
                val moreItems = presenter?.getRecentMoreItems()
                toolAdapter?.removeItems(moreItems)

                // If the presenter returns null, the flag still flips but no items move and
                // nothing is animated.
                if (moreItems != null) {
                    // The height change grows by whole rows. For example, 7 extra items give
                    // ceil(7/5) = 2 rows, so 2 × (60dp + 9dp) = 138dp.
                    val expandHeight = ceil(moreItems.size / SPAN_COUNT.toDouble()) * (item_height + itemSpacing)
                    animateExpand(false, myToolLayout!!, myToolContentLayout!!, myToolExpandIcon!!, expandHeight)
                }
            } else {
                // 展开
                myToolExpanded = true
                val moreItems = presenter?.getRecentMoreItems()
                toolAdapter?.addItems(moreItems)

                if (moreItems != null) {
                    val expandHeight = ceil(moreItems.size / SPAN_COUNT.toDouble()) * (item_height + itemSpacing)
                    animateExpand(true, myToolLayout!!, myToolContentLayout!!, myToolExpandIcon!!, expandHeight)
                    SniffToolboxStatHelper.reportToolsMenu(moreItems, false)
                }
            }
            // Reported on every tap, for both expand and collapse.
            SniffToolboxStatHelper.clickMyToolsMore()
        }
    }

    /**
     * 处理工作台展开收起动画
     *
     */
    private fun animateExpand(expand: Boolean, layout: LinearLayout, recyclerView: ViewGroup, expandIcon: ImageView, expandHeight: Double) {
        // 默认的动画时间是300
        val iconAnimator = ObjectAnimator.ofFloat(expandIcon, "rotation", if (expand) 0f else -180f, if (expand) -180f else 0f)
        // Targets are relative to the current measured height. A 300px layout expanding by 138.0
        // animates from 300 to 438, and collapsing returns it from 438 to 300.
        val layoutAnimator = ValueAnimator.ofInt(layout.height, if (expand) (layout.height + expandHeight).roundToInt() else (layout.height - expandHeight).roundToInt())
        layoutAnimator.addUpdateListener { animation -> updateLayoutHeight(layout, animation) }
        val recyclerViewAnimator = ValueAnimator.ofInt(recyclerView.height, if (expand) (recyclerView.height + expandHeight).roundToInt() else (recyclerView.height - expandHeight).roundToInt())
        recyclerViewAnimator.addUpdateListener { animation -> updateGroupHeight(recyclerView, animation) }
        layoutAnimator.duration = ITEM_ANIM_DURATION
        iconAnimator.duration = ITEM_ANIM_DURATION
        recyclerViewAnimator.duration = ITEM_ANIM_DURATION
        // All three animators share one duration and start together, so the icon turn and both
        // height changes finish at the same moment.
        layoutAnimator.start()
        iconAnimator.start()
        recyclerViewAnimator.start()
    }

    /**
     * 更新 LinearLayout 高度
     */
    private fun updateLayoutHeight(layout: LinearLayout, animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        // The cast requires the layout to sit inside a LinearLayout; any other parent's params
        // would throw ClassCastException.
        val params = layout.layoutParams as LinearLayout.LayoutParams
        params.height = value
        // Assigning layoutParams again is what makes the new height take effect on the next layout
        // pass.
        layout.layoutParams = params
    }

    /**
     * 更新 ViewGroup 高度
     *
     */
    private fun updateGroupHeight(layout: ViewGroup, animation: ValueAnimator) {
        // A generic variant that works for a ViewGroup of any parent type. It is used for the
        // recycler and the my-tools content frame.
        val value = animation.animatedValue as Int
        val params = layout.layoutParams
        params.height = value
        layout.layoutParams = params
    }

    /**
     * 设置窗口层高度，放置点击到外部区域
     */
    private fun updateWindowHeight() {
        if (!heightAdaptive) {
            return
        }
        val attributes = window?.attributes
        // Because && binds tighter than ||, there are three cases: the bubble is visible, the tool
        // grid is visible with recent tools, or both the suggest block and the tool grid are
        // visible.
        val realHeight: Int =
            if (bubbleWrapper?.visibility == View.VISIBLE || toolRecycler?.visibility == View.VISIBLE && SnifferRecentToolsManager.hasRecentTools() || suggestLayout?.visibility == View.VISIBLE && toolRecycler?.visibility == View.VISIBLE) {
                // Multiplying before dividing keeps integer precision. On a 1624px-tall screen
                // this gives 551 × 1624 / 812 = 1102px.
                551 * SystemInfo.screenHeight / 812
            } else {
                computeDialogHeight()
            }
        attributes?.height = realHeight
        window?.attributes = attributes
        // The dialog view gets the same height as the window so the content fills it exactly.
        dialogView.layoutParams.height = realHeight
    }

    private fun addSmartTitle(parent: ViewGroup) {
        smartTitleLayout =
            LayoutInflater.from(context).inflate(R.layout.layout_toolbox_smart_title, null, false) as LinearLayout
        // The 60dp row matches the 60dp title term in computeDialogHeight.
        parent.addView(smartTitleLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPxI(60f)))
        smartHelperText = smartTitleLayout?.findViewById(R.id.smart_helper)
        toolboxIcon = smartTitleLayout?.findViewById(R.id.toolbox_icon)
        settingImage = smartTitleLayout?.findViewById(R.id.setting_imageView)
        // Taps on the settings icon reach the setting_imageView branch of onClick.
        settingImage?.setOnClickListener(this)
    }


    /*----- events -----*/
    override fun onThemeChange() {
        super.onThemeChange()
        this.setDialogBgColor(
            ResHelper.getColorWithAlpha(
                "toolbox_background_color",
                1.0f
            )
        )
        listContainer?.background =
            ResHelper.getRoundRectDrawable(dpToPxI(14f), ResHelper.getColor("toolbox_icon_bg_color"))
        blockContainer?.background =
            ResHelper.getRoundRectDrawable(
                dpToPxI(12f), ResHelper.getColorWithAlpha(
                    "toolbox_icon_bg_color",
                    1.0f
                )
            )
        collectTitle?.setTextColor(ResHelper.getColor("default_maintext_gray"))
        toolTitle?.setTextColor(ResHelper.getColor("default_maintext_gray"))
        blockText?.setTextColor(ResHelper.getColor("default_maintext_gray"))
        readMoreText?.setTextColor(ResHelper.getColor("default_maintext_gray"))
        // The four counter numbers use the full-alpha variant of the main gray, while their titles
        // use the comments gray.
        val maintext_gray_array_normal =
            ResHelper.getColorWithAlpha("default_maintext_gray", 1.0f)
        interceptNum?.setTextColor(maintext_gray_array_normal)
        autoNum?.setTextColor(maintext_gray_array_normal)
        filterNum?.setTextColor(maintext_gray_array_normal)
        safeNum?.setTextColor(maintext_gray_array_normal)
        filterBout?.setTextColor(ResHelper.getColor("default_maintext_gray"))
        safeBout?.setTextColor(ResHelper.getColor("default_maintext_gray"))
        autoBout?.setTextColor(ResHelper.getColor("default_maintext_gray"))
        interceptBout?.setTextColor(ResHelper.getColor("default_maintext_gray"))
        interceptPlus?.setTextColor(ResHelper.getColor("default_maintext_gray"))
        filterPlus?.setTextColor(ResHelper.getColor("default_maintext_gray"))
        safePlus?.setTextColor(ResHelper.getColor("default_maintext_gray"))
        autoPlus?.setTextColor(ResHelper.getColor("default_maintext_gray"))
        interceptTitle?.setTextColor(ResHelper.getColor("default_commentstext_gray"))
        autoTitle?.setTextColor(ResHelper.getColor("default_commentstext_gray"))
        filterTitle?.setTextColor(ResHelper.getColor("default_commentstext_gray"))
        safeTitle?.setTextColor(ResHelper.getColor("default_commentstext_gray"))
        smartHelperText?.setTextColor(ResHelper.getColor("text_black"))
        toolboxIcon?.setImageDrawable(ResHelper.getDrawable("home_toolbar_toolbox.png"))
        allToolLayout?.background =
            ResHelper.getRoundRectDrawable(dpToPxI(12f), ResHelper.getColorWithAlpha("toolbox_icon_bg_color", 1.0f))
        settingImage?.setImageDrawable(ResHelper.getDrawable("menu_setting.svg"))
        allToolExpandIcon?.setImageDrawable(ResHelper.getDrawable("toolbox_webtool_expand.png"))
        myToolExpandIcon?.setImageDrawable(ResHelper.getDrawable("toolbox_webtool_expand.png"))
        // Forwards the theme change so the bubble recolors itself.
        bubbleWrapper?.onThemeChange()
    }

    /**
     * This limit caps the rows shown in updateListHeight and decides when the read-more row
     * appears.
     */
    override fun getVisibleRowCount(): Float = 5f

    override fun getItemPadding(): Int {
        return dpToPxI(14f)
    }


    private fun onShow() {
        // This fixed path applies only when the adaptive switch is off.
        if (!heightAdaptive) {
            val attributes = window?.attributes
            // 默认弹窗高度
            val selfHeight: Int =
                if (suggestLayout != null && suggestLayout!!.visibility == View.GONE && CollectionUtil.isEmpty(SnifferRecentToolsManager.getRecentTools())) {
                    454 * SystemInfo.screenHeight / 812
                } else {
                    551 * SystemInfo.screenHeight / 812
                }
            attributes?.height = selfHeight
            window?.attributes = attributes
            dialogView.layoutParams.height = selfHeight
        }
        // 展开更多
        val content = currentContentList
        if (content != null) {
            val section = content.section
            if (section != null) {
                val items = section.items
                if (items != null) {
                    // Read-more appears once the section has more items than the row limit, for
                    // example 6 items against 5.
                    readMoreLayout?.visibility =
                        if (items.size > visibleRowCount) View.VISIBLE else View.GONE
                }
            }
        }
        // The sniff list is shown only when there is data and sniffing is not disabled.
        if (snifferData != null && !SnifferHelper.isSniffDisabled()) {
            // 有嗅探数据时，加载我的工具并展示列表和气泡区域
            loadMyTools(true, 65)
            dialogContainer?.visibility = View.VISIBLE
            bubbleWrapper?.visibility = View.VISIBLE
            // updateWindowHeight runs last because it reads visibilities set just above. With the
            // bubble now visible, the adaptive height always resolves to the tall ratio.
            adjustTabLayout()
            // 请求内容列表后，更新列表高度
            updateListHeight()
            // 更新整个弹层窗口高度，处理点击外部区域关闭弹窗的区域
            updateWindowHeight()
        } else {
            // 无嗅探数据时，隐藏列表区域
            dialogContainer?.visibility = View.GONE
            // Without sniff data, the presenter decides what the bubble shows. This dereferences
            // bubbleWrapper with !!.
            presenter?.handleSniffToolBubble(this, bubbleWrapper!!)
            // 重置弹窗窗口高度
            updateWindowHeight()
        }
    }

    override fun onPageChanged(position: Int) {
        // 切换Tab后，重置高度
        try {
            val content = currentContentList
            val section = content?.section
            val items = section?.items
            // 更新展开更多按钮显示状态
            if (items != null) {
                readMoreLayout?.visibility =
                    if (items.size > visibleRowCount) View.VISIBLE else View.GONE
            }
            // 重置列表高度
            updateListHeight()
        } catch (e: Exception) {
        }
    }

    private fun refreshSmartBlock() {
        // The four model counts map to cells in this order: quick read to auto, filter ad to
        // filter, intercept to intercept, and safe view to safe.
        val recommendADblock = SmartBlockModel.getInstance().getQuickReadCount()
        autoNum?.text = SmartBlockHelper.formatCount(recommendADblock)
        // The plus sign appears only when the count is over the helper's limit; otherwise only the
        // formatted number shows.
        autoPlus?.visibility =
            if (SmartBlockHelper.isOverLimit(recommendADblock)) View.VISIBLE else View.GONE
        val adblock = SmartBlockModel.getInstance().getFilterAdCount()
        filterNum?.text = SmartBlockHelper.formatCount(adblock)
        filterPlus?.visibility = if (SmartBlockHelper.isOverLimit(adblock)) View.VISIBLE else View.GONE
        val liveblock = SmartBlockModel.getInstance().getInterceptCount()
        interceptNum?.text = SmartBlockHelper.formatCount(liveblock)
        interceptPlus?.visibility = if (SmartBlockHelper.isOverLimit(liveblock)) View.VISIBLE else View.GONE
        val safeblock = SmartBlockModel.getInstance().getSafeViewCount()
        safeNum?.text = SmartBlockHelper.formatCount(safeblock)
        safePlus?.visibility = if (SmartBlockHelper.isOverLimit(safeblock)) View.VISIBLE else View.GONE
    }

    /**
     * Always true for this dialog.
     */
    override fun isScrollDisabled(): Boolean {
        return true
    }

    override fun addToCurrentRow(view: View) {
        // Places the view in bubbleWrapper instead of a row, then looks up the container,
        // read-more and list views inside that same view.
        bubbleWrapper?.addChild(view, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT))
        this.dialogContainer = view.findViewById(
            R.id.sniff_dialog_container)
        readMoreLayout = view.findViewById(R.id.readMore_layout)
        listContainer = view.findViewById(R.id.list_container)
        // Zeroes the side margins of the list container.
        val layoutParams = listContainer!!.layoutParams as LinearLayout.LayoutParams
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        listContainer?.layoutParams = layoutParams
        readMoreText = view.findViewById(R.id.readMore_textView)
        readMoreLayout?.setOnClickListener(this)
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPxF(14f))
        saveAllButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPxF(14f))
        // Indents the title layout by 14dp on the left.
        val providerBottom = titleLayout!!.layoutParams as FrameLayout.LayoutParams
        providerBottom.leftMargin =
            dpToPxI(14f)
        titleLayout?.layoutParams = providerBottom
    }

    override fun show() {
        // onShow runs only after the dialog is shown, and its failures are swallowed so that show
        // still completes.
        super.show()
        try {
            onShow()
        } catch (e: Exception) {
        }
    }

    override fun initViews() {
        // Non-VIP users get an extra first row with a VIP header above the title.
        if (!SnifferHelper.isVip()) {
            addNewRow()
            addVipHeader(currentRow, "toolkit")
        }
        addNewRow()
        // 处理顶部 title 展示样式
        val titleLayout = currentRow
        addSmartTitle(titleLayout)
        // 快速工作台，我的收藏
        val diyScroll = NestedScrollView(context)
        diyScroll.overScrollMode = View.OVER_SCROLL_NEVER
        diyScroll.isFillViewport = true
        val diyScrollLayout = LinearLayout(context)
        diyScrollLayout.orientation = LinearLayout.VERTICAL
        diyScroll.addView(diyScrollLayout, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT))
        addNewRow()
        // 添加到布局
        currentRow.addView(diyScroll, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT))
        // Created before the panel is inflated, because handleToolSuggest and initRecyclerViews
        // both call it.
        presenter = ToolboxPresenter("toolkit")
        // 快速工作台Layout
        val diyLayoutView = LayoutInflater.from(context).inflate(R.layout.sniff_toolbox_tool, null, false)
        diyScrollLayout.addView(diyLayoutView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT))
        blockContainer = diyLayoutView.findViewById<View>(R.id.block_container) as ConstraintLayout?
        blockContainer?.setOnClickListener(this)
        blockText = diyScrollLayout.findViewById(R.id.block_textView)
        collectTitle = diyLayoutView.findViewById(R.id.collect_textView)
        collectRecycler = diyLayoutView.findViewById(R.id.collect_recyclerView)
        toolTitle = diyLayoutView.findViewById(R.id.tool_textView)
        toolRecycler = diyLayoutView.findViewById(R.id.tool_recyclerView)
        allToolLayout = diyLayoutView.findViewById(R.id.allTool_layout)
        allToolExpandIcon = diyLayoutView.findViewById(R.id.allToolExpand)
        // Enlarges the icon's touch area by 6dp.
        ViewHelper.expandTouchArea(
            allToolExpandIcon,
            dpToPxI(6f)
        )
        myToolExpandIcon = diyLayoutView.findViewById(R.id.myToolExpand)
        myToolExpandLayout = diyLayoutView.findViewById(R.id.myToolExpandLayout)
        myToolLayout = diyLayoutView.findViewById(R.id.myTool_layout)
        myToolContentLayout = diyLayoutView.findViewById(R.id.myTool_contentLayout)
        interceptLayout = diyLayoutView.findViewById(R.id.sniff_intercept_layout)
        autoLayout = diyLayoutView.findViewById(R.id.sniff_auto_layout)
        filterLayout = diyLayoutView.findViewById(R.id.sniff_filter_layout)
        safeLayout = diyLayoutView.findViewById(R.id.sniff_safe_layout)
        bubbleWrapper = diyLayoutView.findViewById(R.id.bubble_layout)

        suggestLayout = diyLayoutView.findViewById(R.id.suggest_layout)
        if (suggestLayout != null) {
            presenter?.handleToolSuggest(this, suggestLayout!!)
        }

        interceptNum = interceptLayout?.findViewById(R.id.num_textView)
        interceptTitle = interceptLayout?.findViewById(R.id.title_textView)
        interceptTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPxF(10f))
        interceptNum?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPxF(22f))
        interceptPlus = interceptLayout?.findViewById(R.id.plus_textView)
        interceptTitle?.text = ResHelper.getString(R.string.text_intercept_and_jump)
        interceptBout = interceptLayout?.findViewById(R.id.bout_textView)
        // Each bout label gets a 22dp top margin by editing its existing params object.
        val paramsInterceptBout = interceptBout!!.layoutParams as RelativeLayout.LayoutParams
        paramsInterceptBout.topMargin = dpToPxI(22f)
        autoNum = autoLayout?.findViewById(R.id.num_textView)
        autoTitle = autoLayout?.findViewById(R.id.title_textView)
        autoTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPxF(10f))
        autoNum?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPxF(22f))
        autoPlus = autoLayout?.findViewById(R.id.plus_textView)
        autoTitle?.text = ResHelper.getString(R.string.text_quick_and_read)
        autoBout = autoLayout?.findViewById(R.id.bout_textView)
        val paramsAutoBout = autoBout!!.layoutParams as RelativeLayout.LayoutParams
        paramsAutoBout.topMargin = dpToPxI(22f)
        filterNum = filterLayout?.findViewById(R.id.num_textView)
        filterTitle = filterLayout?.findViewById(R.id.title_textView)
        filterTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPxF(10f))
        filterNum?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPxF(22f))
        filterPlus = filterLayout?.findViewById(R.id.plus_textView)
        filterTitle?.text = ResHelper.getString(R.string.text_filter_and_ad)
        filterBout = filterLayout?.findViewById(R.id.bout_textView)
        // Only the filter cell's bout label gets its own text.
        filterBout?.text = ResHelper.getString(R.string.text_strip)
        val paramsFilterBout = filterBout!!.layoutParams as RelativeLayout.LayoutParams
        paramsFilterBout.topMargin = dpToPxI(22f)
        safeNum = safeLayout?.findViewById(R.id.num_textView)
        safeTitle = safeLayout?.findViewById(R.id.title_textView)
        safeTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPxF(10f))
        safeNum?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPxF(22f))
        safePlus = safeLayout?.findViewById(R.id.plus_textView)
        safeTitle?.text = ResHelper.getString(R.string.text_safe_and_visit)
        safeBout = safeLayout?.findViewById(R.id.bout_textView)
        val paramsSafeBout = safeBout!!.layoutParams as RelativeLayout.LayoutParams
        paramsSafeBout.topMargin = dpToPxI(22f)

        // 初始化 RecyclerView 及 adapter
        initRecyclerViews()
        // 刷新工具区域数字角标
        refreshSmartBlock()
        // The sniff dialog layout is inflated after the tool panel is built.
        inflateLayout(R.layout.sniff_toolbox_dialog, 0)

        // Read last, so nothing earlier in initViews sees the adaptive switch; the call passes
        // true as its default.
        heightAdaptive = CMSServiceUtil.getBooleanConfig("cms_sniff_dialog_height_adaptive_switch", true)
    }

    /**
     * 动态添加item decoration，用于创建占位空间给圆点使用
     */
    override fun addBubbleItemDecoration(rowCount: Int) {
        if (bubbleWrapper != null) {
            // Posting waits for the bubble to be laid out so that its content height is measured.
            bubbleWrapper!!.post {
                val contentHeight = bubbleWrapper?.toolBubbleContentView?.height
                // The title gap is the bubble content height plus 2dp, or itemSpacing when the
                // bubble content is missing. For example, 40px plus 6px at density 3 gives 46px.
                val rvToolboxTitleHeight = if (contentHeight == null) itemSpacing else (contentHeight + dpToPxF(2f)).toInt()
                toolRecycler?.let {
                    // Removes the decoration at index 0 so that repeated calls replace
                    // toolRecycler's single decoration instead of stacking them.
                    if (it.itemDecorationCount > 0) it.removeItemDecorationAt(0)
                }
                toolRecycler?.addItemDecoration(BubbleGridLayoutDecoration(SPAN_COUNT, itemSpacing, itemSpacing, rowCount, rvToolboxTitleHeight))
            }
        }
    }

    /**
     * The bubble under my tools (the novel read mode's turn-on view): shown pointing at the tool
     * of that feature id, which my tools then list first, or hidden.
     */
    fun setBubbleTool(show: Boolean, featureId: Int?) {
        // Hiding the bubble leaves the tool list as it is; only showing it reloads the tools in
        // folded form.
        bubbleWrapper?.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            loadMyTools(true, featureId)
        }
    }

    /** My tools again with the tool of that feature id first (the bubble's highlighted text). */
    fun switchTab(featureId: Int) {
        loadMyTools(true, featureId)
    }

    /**
     * Fetches the recent items for the fold flag and scene. A non-empty list replaces the adapter,
     * and the expand controls show only when the presenter has more recent items.
     */
    fun loadMyTools(fold: Boolean, scene: Int?) {
        val list = presenter?.getRecentItems(fold, scene)?.toMutableList()
        if (!list.isNullOrEmpty()) {
            toolAdapter = ToolboxDialogAdapter(context, list)
            toolRecycler?.adapter = toolAdapter
            if (presenter!!.hasMoreRecentItems()) {
                myToolExpandIcon?.visibility = View.VISIBLE
                myToolExpandLayout?.visibility = View.VISIBLE
            } else {
                myToolExpandIcon?.visibility = View.GONE
                myToolExpandLayout?.visibility = View.GONE
            }
            toolAdapter?.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(v: View?, position: Int, index: Int) {
                    // Dismisses first, then passes the click to both presenter handlers with false
                    // marking the recent-tools grid.
                    dismiss()
                    presenter?.onPageExtractItemClick(v, position, index, false)
                    presenter?.onToolboxItemClick(v, position, index, false)
                }
            })
            SniffToolboxStatHelper.reportToolsMenu(list, false)
        } else {
            // An empty list hides the grid, its title and the whole my-tools layout.
            toolRecycler?.visibility = View.GONE
            toolTitle?.visibility = View.GONE
            myToolLayout?.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        // super.onClick runs before the branches below.
        super.onClick(v)
        when (v?.id) {
            R.id.block_container -> {
                this.dismiss()
                SmartBlockUTStat.statClick("toolkit", "web_toolbar", "web_protect")
                // After dismissing and recording the click, this asks for the smart block window
                // with "web".
                MsgDispatcher.getInstance().sendMessageWithObject(MessageDef.MSG_SHOW_SMART_BLOCK_WINDOW, "web")
            }

            R.id.readMore_layout -> {
                this.dismiss()
                // The top window arrives through a callback. Only a WebWindow reopens the sniff
                // panel, at the tab selected when the callback runs.
                MsgDispatcher.getInstance()
                    .sendMessageWithObject(
                        MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW,
                        ValueCallback<AbsWindow> { value ->
                            if (value is WebWindow) {
                                val window = value
                                window.showSniffPanelForce(
                                    "sniff_toolbox_read_all",
                                    tabLayout!!.selectedTabPosition
                                )
                            }
                        })
                SniffToolboxStatHelper.clickToolbarViewMore()
            }

            R.id.setting_imageView -> {
                this.dismiss()
                // Dismisses the dialog, then requests the remind settings window.
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_REMIND_SETTING_WINDOW)
            }
        }
    }

}
