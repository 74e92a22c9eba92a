/*
 * Shows a horizontally scrolling row of tab titles above a content area that holds one vertical
 * Markdown list per tab, with only the selected list visible. Callers feed the tab list through
 * setupTabs, often many times while content streams in. Each call compares the new list with a
 * per-item copied snapshot, rebinds pages that already exist, adds title views for new positions
 * and picks a tab when no valid one is selected. Title views and page lists are created lazily and
 * kept in maps keyed by position; touching a title preloads its page and neighbours, and clicking
 * it runs selectTab. Rendering is posted through the handler's viewModelScope, and renderedPages
 * records which positions have already been rendered for display.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.markwon.quark.block.QuarkTabContainerBlock
import com.aliyun.tongyi.markwon.quark.iquark.QuarkInterface
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.NativeTabContainerCardVH
import com.aliyun.tongyi.uikit.dark.DarkThemeManager

import io.noties.markwon.Markwon

import java.util.Collections

/**
 * 标签页容器视图 - LinearLayout 垂直布局
 * 包含可横向滚动的标签栏和独立的内容区域
 */
@SuppressLint("ViewConstructor")
class MDTabPageContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // 标签相关属性
    private lateinit var tabBarHorizontalScrollView: HorizontalScrollView
    /**
     * Holds the TabTitleViews in position order; because titles are added lazily, the child index
     * comes from calculateInsertIndex rather than from the position itself.
     */
    private lateinit var tabContainer: LinearLayout
    /**
     * Stacks, bottom to top, the gradient background, the bottom border, the indicator and the
     * scroll view; ensureProperContainerHeight reads its height when checking the total.
     */
    internal lateinit var tabBarScrollContainer: FrameLayout // 标签栏滚动容器
    /**
     * The indicator is a sibling of the scroll view, not inside it, so it does not scroll with the
     * titles and its x range must be recomputed from scrollX.
     */
    private lateinit var tabIndicatorView: MDTabIndicatorView // 动态指示线
    private lateinit var tabBarGradientBgView: MDTabBarGradientBgView // 渐变背景
    /**
     * Called from selectTab with the new position each time the selection actually changes.
     */
    private var onTabSelectedListener: ((Int) -> Unit)? = null
    /**
     * While false, the tab bar jumps straight to its target and the indicator update is requested
     * without animation.
     */
    private var enableTabChangeAnim = false // 是否启用动画
    /**
     * Cancelled at the start of every scrollToTabWithCallback so that only one scroll animation
     * drives the bar at a time.
     */
    private var currentScrollAnimation: ValueAnimator? = null // 当前滚动动画引用，用于取消
    /**
     * Read only when a title is created, so a listener set later does not reach titles that
     * already exist.
     */
    private var longClickListener: OnLongClickListener? = null
    /**
     * Becomes true once non-blank content has been bound with outputImmediately true; from then on
     * needOutputImmediately always returns false.
     */
    private var hasUpdateMarkdownContent = false

    // 内容区域
    internal lateinit var contentContainer: SmartHeightFrameLayout // 内容容器
    /**
     * Shown only in dark mode; onThemeChanged toggles its visibility.
     */
    private lateinit var tabBarBottomBorderView: View // 主题适配标签栏底部边框

    // 数据和状态
    lateinit var markwon: Markwon
    /**
     * Keys are positions in the content list; cleanupUnusedTabs removes entries whose position is
     * no longer in the list.
     */
    private val tabViews = mutableMapOf<Int, TabTitleView>() // 标签视图映射
    /**
     * Filled by createPageView on demand; entries leave only through cleanupUnusedPages.
     */
    private val pageViews = mutableMapOf<Int, MarkwonRecyclerView>() // 页面视图映射
    /**
     * A position maps to null when no handler was set at creation or the handler returned null;
     * the binding paths skip such pages.
     */
    private val pageHolders =
        mutableMapOf<Int, NativeTabContainerCardVH.ChatTabContainerMarkdownHolder?>()     // 页面 ChatTabContainerMarkdownHolder 映射
    /**
     * Wrapped with Collections.synchronizedSet, so each single add, remove or contains is
     * synchronized. A position is added after a successful bindDataToPageWithHeightUpdate, and
     * removed when its tab changes, when a bind fails or when the page is cleaned up.
     */
    private val renderedPages = Collections.synchronizedSet(mutableSetOf<Int>())       // 已渲染的页面集合
    /**
     * -1 means nothing is selected; updateTabsIncremental selects a tab whenever the value is -1
     * or past the end of the new list.
     */
    private var currentSelectedTab = -1 // 当前选中的标签位置
    /**
     * Holds copy() results; comparing against this snapshot with == decides which titles and pages
     * are refreshed, and preloading and selection read tab data from it.
     */
    private var lastContentList: List<QuarkTabContainerBlock.Tab> =
        emptyList() // 上次的 contentList 快照（逐项拷贝）
    /**
     * Rebuilt from scratch on every update; tabs with a null tab_id get no entry, and when ids
     * repeat the later index wins.
     */
    private var tabIdToPositionMap = mutableMapOf<String, Int>()                      // tab_id到位置的映射，用于快速查找

    /**
     * Passed unchanged to the handler's onClickTabSelect on each tab click.
     */
    var currentNode: QuarkTabContainerBlock? = null
    /**
     * Supplies page holders, the viewModelScope used to post renders, the message state read by
     * needOutputImmediately and click reporting; when it is null, no holder is created and no
     * render is posted.
     */
    var markdownTabContainerHandler: QuarkInterface.IMarkdownTabContainerHandler? = null

    /**
     * setupViews must run before onThemeChanged, which writes the lateinit contentContainer and
     * tabBarBottomBorderView; at this point tabViews is empty and currentSelectedTab is -1, so
     * only the background and border branch takes effect.
     */
    init {
        orientation = VERTICAL
        setupViews()
        // 初始化主题
        onThemeChanged()
    }

    /**
     * 测量期为每个子视图设置精确宽度（MATCH_PARENT），高度不限；
     * 自身高度为所有可见子视图高度（含上下外边距）之和。
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height spec is ignored: every non-GONE child is measured at the exact parent width
        // with unbounded height, and the heights plus vertical margins are summed. Example: a
        // 50-pixel bar and a 300-pixel page with no margins give 350.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var totalHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE) {
                // An UNSPECIFIED height lets the visible page report its full content height, so
                // the container grows to fit the page instead of clipping it.
                val childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                val childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                child.measure(childWidthSpec, childHeightSpec)
                val lp = child.layoutParams
                // Margins are added only when the child's params carry them; otherwise only the
                // measured height counts.
                val childHeight = if (lp is MarginLayoutParams) {
                    child.measuredHeight + lp.topMargin + lp.bottomMargin
                } else {
                    child.measuredHeight
                }
                totalHeight += childHeight
            }
        }
        // 若暂无子元素高度，则使用默认高度，避免出现高度为 0 的情况
        if (totalHeight == 0) totalHeight = getDp(44)
        // The width is the spec size whatever its mode; the height is the summed value or the
        // getDp(44) fallback.
        setMeasuredDimension(width, totalHeight)
    }

    /**
     * 主题变化时的处理
     */
    fun onThemeChanged() {
        // 更新所有标签视图的主题
        tabViews.values.forEach { tabView ->
            tabView.onThemeChanged()
        }

        // 更新指示器视图的主题
        if (currentSelectedTab >= 0) {
            // Only runs with a selection, because updateIndicatorPositionAfterScroll needs an
            // existing tab view to place the indicator.
            tabIndicatorView.onThemeChanged()
            // 重新计算并设置指示器位置
            updateIndicatorPositionAfterScroll(currentSelectedTab)
        }

        // 主题适配：底部内容容器渐变背景 + 标签栏底部分割线
        val isDark = DarkThemeManager.isDarkMode()
        // Dark mode gets a two-colour top-to-bottom gradient; light mode gets no background at
        // all.
        val bg: GradientDrawable? = if (isDark) {
            GradientDrawable().apply {
                orientation = GradientDrawable.Orientation.TOP_BOTTOM
                colors = intArrayOf(0xFF1A1A1A.toInt(), 0xFF000000.toInt())
            }
        } else null
        // The background is replaced on every call, so repeated theme changes do not pile up
        // drawables.
        contentContainer.background = bg

        // 标签栏底部分割线（深色显示，浅色隐藏）
        tabBarBottomBorderView.visibility = if (isDark) View.VISIBLE else View.GONE
    }

    /**
     * 初始化视图
     */
    private fun setupViews() {
        // 1. 标签栏区域 - 使用 FrameLayout 作为容器
        tabBarScrollContainer = android.widget.FrameLayout(context).apply {
            // The bar is getDp(50) high with getDp(4) of top padding; the indicator and scroll
            // view inside it are both aligned to the bottom.
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                getDp(50)
            )
            val v = getDp(4)
            setPadding(0, v, 0, 0)
        }
        // 渐变背景视图在容器最底层
        tabBarGradientBgView = MDTabBarGradientBgView(context)
        // Added first, so it is drawn beneath every other child of the bar.
        tabBarScrollContainer.addView(
            tabBarGradientBgView,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )

        // 标签栏水平滚动视图
        tabBarHorizontalScrollView = HorizontalScrollView(context).apply {
            // Hides the scrollbar; the bar is still scrolled by touch and by
            // scrollToTabWithCallback.
            isHorizontalScrollBarEnabled = false
        }

        // 标签容器
        tabContainer = LinearLayout(context).apply {
            orientation = HORIZONTAL
            gravity = android.view.Gravity.CENTER_VERTICAL
        }

        // 动态指示线
        tabIndicatorView = MDTabIndicatorView(context)

        // 将 tabContainer 添加到滚动视图
        tabBarHorizontalScrollView.addView(
            tabContainer,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )

        // 主题适配：标签栏底部分割线（只在 FrameLayout 容器内，跨全宽）
        tabBarBottomBorderView = View(context).apply {
            setBackgroundColor(0x00000000) // 默认透明：浅色隐藏，深色显示
            visibility = GONE
        }
        // Added before the indicator and the scroll view, so both draw over the border.
        tabBarScrollContainer.addView(
            tabBarBottomBorderView,
            android.widget.FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                getDp(1)
            ).apply {
                gravity = android.view.Gravity.BOTTOM
            }
        )

        // 将指示线和滚动视图都添加到 FrameLayout 容器中
        tabBarScrollContainer.addView(
            tabIndicatorView,
            android.widget.FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                getDp(38)
            ).apply {
                gravity = android.view.Gravity.BOTTOM
            }
        )

        // Added last so it draws on top and receives touches. At getDp(34) it is shorter than the
        // getDp(38) indicator, and because both are bottom-aligned the indicator extends above it.
        tabBarScrollContainer.addView(
            tabBarHorizontalScrollView,
            android.widget.FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                getDp(34)
            ).apply {
                gravity = android.view.Gravity.BOTTOM
            }
        )

        // 2. 内容容器区域 - 使用自定义 FrameLayout
        contentContainer = SmartHeightFrameLayout(context).apply {
            // WRAP_CONTENT lets the container's height follow whichever page is visible.
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        }
        // 将子视图添加到父布局
        addView(tabBarScrollContainer)
        // Child order is bar first, then content; onMeasure sums them in this order.
        addView(contentContainer)
    }

    /**
     * 获取或创建 position 对应的 RecyclerView
     */
    private fun getOrCreatePageView(position: Int, markwon: Markwon?): RecyclerView {
        // An existing page is returned as is; markwon is only used when a new page must be
        // created.
        return pageViews[position] ?: createPageView(position, markwon)
    }

    /**
     * 创建新的标签视图
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun createTabView(title: String, localPosition: Int): TabTitleView {
        // localPosition is captured at creation. A click first reports the previous selection and
        // this position to the handler, then calls selectTab, which does nothing if the tab is
        // already selected.
        return TabTitleView(context).apply {
            titleTv.text = title

            titleTv.setOnClickListener {
                markdownTabContainerHandler?.onClickTabSelect(
                    currentSelectedTab,
                    localPosition,
                    currentNode
                )
                selectTab(localPosition, markwon)
            }

            // 添加 onTouch 监听器，手指按下时立即预加载当前及相邻页面
            titleTv.setOnTouchListener { v, event ->
                if (event.action == android.view.MotionEvent.ACTION_DOWN) {
                    Log.d("MDTabPageContainerView", "onDown: preloading tab position=$localPosition")
                    smartPreloadPage(localPosition)
                }
                false
            }

            // Takes whatever listener is set at creation time; later calls to setLongClickListener
            // do not update this title.
            this.titleTv.setOnLongClickListener(longClickListener)
        }

    }

    /**
     * Affects only titles created after this call.
     */
    fun setLongClickListener(listener: OnLongClickListener?) {
        this.longClickListener = listener
    }

    /**
     * 智能预加载：预加载当前 tab 和相邻的 tab
     *
     * @param position 当前选中的 tab 位置
     */
    private fun smartPreloadPage(position: Int) {
        // 预加载当前页面
        preloadPage(position)
        // 预加载相邻的页面（前一个和后一个）
        val adjacentPositions = mutableSetOf<Int>()

        // 预加载前一个页面
        if (position > 0) {
            // Neighbours are position-1 when position > 0 and position+1 when it is within
            // lastContentList. Example: with three tabs, position 0 adds {1}, position 1 adds {0,
            // 2} and position 2 adds {1}.
            adjacentPositions.add(position - 1)
        }

        // 预加载后一个页面
        if (position < lastContentList.size - 1) {
            adjacentPositions.add(position + 1)
        }
        if (adjacentPositions.isNotEmpty()) {
            // Neighbour loads go through ThreadPoolUtil and are then posted to viewModelScope, so
            // they run after the current page's preloadPage and only when a handler and scope
            // exist.
            ThreadPoolUtil.runOnSubThread {
                adjacentPositions.forEach { adjacentPosition ->
                    markdownTabContainerHandler?.viewModelScope?.post {
                        preloadPage(adjacentPosition)
                    }
                }
            }
        }

        Log.d(
            "MDTabPageContainerView",
            "smartPreloadPage: position=$position, adjacent=$adjacentPositions"
        )
    }

    /**
     * 获取或创建 position 对应的 TabTitleView
     * 按需创建：只在需要时才创建
     */
    private fun getOrCreateTabView(position: Int, title: String): TabTitleView {
        // Creates and inserts a title only on the first request for a position; later calls return
        // the cached view and ignore the title argument.
        var tabView = tabViews[position]
        if (tabView == null) {
            tabView = createTabView(title, position)
            tabViews[position] = tabView

            // 计算插入位置：找到应该插入该 tab 的位置
            val insertIndex = calculateInsertIndex(position)
            // The insert index counts existing titles with smaller positions, which keeps the
            // views ordered even when positions are created out of order.
            tabContainer.addView(
                tabView,
                insertIndex,
                LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    getDp(40)
                ).apply {
                    // Only the first tab gets a leading margin of getDp(20).
                    marginStart = if (position == 0) getDp(20) else 0
                }
            )

            Log.d("MDTabPageContainerView", "createTabView: position=$position, title=$title created")
        }
        return tabView
    }

    /**
     * 计算 tab 应该插入的位置索引
     * 根据已创建的 tab 在 tabContainer 中的顺序找到正确的插入位置
     */
    private fun calculateInsertIndex(position: Int): Int {
        // 找到应该在该 tab 之前的 position 数量
        var insertIndex = 0
        // Counts only keys below position, so the entry just stored for this position is not
        // counted. Example: keys {0, 1, 3} and position 2 give index 2; position 4 gives 3.
        for (i in 0 until position) {
            if (tabViews.containsKey(i)) {
                insertIndex++
            }
        }
        return insertIndex
    }

    /**
     * 创建新的页面视图
     * 每个页面对应一个 position
     */
    private fun createPageView(position: Int, markwon: Markwon?): RecyclerView {
        // A page starts GONE unless it is the current selection; selectTab sets currentSelectedTab
        // before creating the page, so the selected page is created visible.
        val pageView =
            MarkwonRecyclerView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
                // 设置RecyclerView属性
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                background = null
                itemAnimator = null
                // With nested scrolling off and WRAP_CONTENT height, the list lays out all of its
                // content and the outer measurement decides the height.
                isNestedScrollingEnabled = false
                overScrollMode = View.OVER_SCROLL_NEVER
                setWillNotDraw(true)
                // Keeps up to 20 offscreen item views bound, trading memory for faster re-display.
                setItemViewCacheSize(20)
                // minimumHeight keeps an empty page at getDp(26) rather than zero height.
                minimumHeight = getDp(26)
                setPadding(0, getDp(16), 0, 0)
                clipToPadding = false
                clipChildren = false
                // 根据 position 判断是否可见
                visibility = if (position == currentSelectedTab) View.VISIBLE else View.GONE
                // setMarkwon is skipped when the caller passes null.
                markwon?.let { setMarkwon(markwon) }
            }
        // The handler builds the holder around this page view; without a handler the holder is
        // null.
        val sharedHolder =
            markdownTabContainerHandler?.createMarkdownViewHolder(context, position, pageView)

        // 保存映射
        pageViews[position] = pageView
        // The holder is stored even when null, so pageHolders gets one key for each created page.
        pageHolders[position] = sharedHolder

        // 添加到内容容器
        contentContainer.addView(pageView)

        Log.d(
            "MDTabPageContainerView",
            "createPageView: position=$position created"
        )

        return pageView
    }

    /**
     * True only while no content has been flagged as output and the handler's getMessageStatic
     * result passes atLeastFalse.
     */
    private fun needOutputImmediately(): Boolean {
        return !hasUpdateMarkdownContent &&
                markdownTabContainerHandler?.getMessageStatic().atLeastFalse()
    }

    /**
     * 绑定数据到页面
     * 通过 viewModelScope 投递执行渲染，失败时记录异常
     *
     * @param position 页面位置
     * @param data Tab 数据
     * @param sharedHolder 共享的 ChatTabContainerMarkdownHolder
     */
    private fun bindDataToPage(
        position: Int,
        data: QuarkTabContainerBlock.Tab,
        sharedHolder: NativeTabContainerCardVH.ChatTabContainerMarkdownHolder
    ) {
        Log.d(
            "MDTabPageContainerView",
            "bindDataToPage: position=$position, content=${data.content?.length ?: 0} " +
                "isComplete=${data.isComplete}"
        )

        // 通过 viewModelScope 投递渲染任务
        markdownTabContainerHandler?.viewModelScope?.post {
            // Runs later, inside the posted task; data is the Tab object that was passed in, not
            // re-read from lastContentList.
            try {
                // outputImmediately only decides the flag and the log; setData receives
                // data.content in either case.
                val outputImmediately = data.isComplete || needOutputImmediately()
                // 更新 sharedHolder 的数据
                if (outputImmediately && !data.content.isNullOrBlank()) {
                    hasUpdateMarkdownContent = true
                }
                Log.d(
                    "MDTabPageContainerView",
                    "bindDataToPage: updateMarkdownContent for position=" +
                        "$position isComplete=${data.isComplete} " +
                        "content=${data.content} outputImmediately=$outputImmediately"
                )
                sharedHolder.rv.setData(data.content)

                Log.d("MDTabPageContainerView", "bindDataToPage: render completed for position=$position")

                // 如果是当前选中的页面，确保容器高度正确
                if (position == currentSelectedTab) {
                    val pageView = pageViews[position]
                    if (pageView?.visibility == View.VISIBLE) {
                        ensureProperContainerHeight(pageView)
                    }
                }
            } catch (e: Exception) {
                // Clearing the mark makes showPageWithProperHeight bind the page again the next
                // time it is selected.
                renderedPages.remove(position)
                Log.e("MDTabPageContainerView", "bindDataToPage: error rendering position=$position", e)
            }
        }
    }

    /**
     * 确保容器应用适当的高度
     * @param targetPageView 目标页面视图
     * @param canRetry 测量高度为 0 时是否允许延迟重试一次
     */
    internal fun ensureProperContainerHeight(targetPageView: RecyclerView, canRetry: Boolean = true) {
        // 监听页面视图的布局完成事件
        targetPageView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // The listener removes itself first, so each call to ensureProperContainerHeight
            // handles exactly one layout pass.
            override fun onGlobalLayout() {
                // 移除监听器避免重复调用
                targetPageView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // 只处理可见的页面
                if (targetPageView.visibility != VISIBLE) return

                // Pages without an adapter or items are skipped, since there is no content height
                // to check.
                val adapter = targetPageView.adapter
                if (adapter == null || adapter.itemCount == 0) return

                // 强制重新测量页面以获取最新高度
                val widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    targetPageView.width,
                    MeasureSpec.EXACTLY
                )
                val heightMeasureSpec =
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                // Remeasures at the current width with unbounded height, only to check whether the
                // content has a non-zero height yet.
                targetPageView.measure(widthMeasureSpec, heightMeasureSpec)

                // 如果测量结果为0，重试
                if (targetPageView.measuredHeight <= 0) {

                    // Retries once after 100 ms with canRetry false, so a single call makes at
                    // most two attempts.
                    if (canRetry) {
                        Log.w(
                            "MDTabPageContainerView",
                            "ensureProperContainerHeight: measured height is 0, retrying in 100ms"
                        )

                        targetPageView.postDelayed({
                            ensureProperContainerHeight(targetPageView, false)
                        }, 100)
                    }

                    return
                }

                // 触发父容器重新布局
                contentContainer.requestLayout()
                // Relayout of this view makes onMeasure sum the bar and the new page height again.
                this@MDTabPageContainerView.requestLayout()

                // After the next pass, compares this view's height with bar plus content. Example:
                // a 50-pixel bar and a 300-pixel content area against a height of 340 triggers one
                // more requestLayout.
                targetPageView.post {
                    // 检查容器高度是否包括了页面的实际高度
                    val pageViewHeight = contentContainer.height
                    val totalHeight = tabBarScrollContainer.height + pageViewHeight

                    //微调高度
                    if (height != totalHeight) {
                        requestLayout()
                    }
                }
            }
        })
        // 请求重新布局以触发 onGlobalLayout 回调
        targetPageView.requestLayout()
    }

    /**
     * Stores the block that later tab clicks pass to the handler.
     */
    fun putCurrentNode(currentNode: QuarkTabContainerBlock) {
        this.currentNode = currentNode
    }

    /**
     * 设置 contentList
     * 流式传输过程中，contentList 会不断增加内容
     *
     * @param contentList 页面数据列表（流式传输中随时变化）
     * @param selectedTabIndex 当前选中的标签页索引
     * @param markwon Markwon 实例
     */
    fun setupTabs(
        contentList: List<QuarkTabContainerBlock.Tab>,
        selectedTabIndex: Int,
        markwon: Markwon
    ) {
        Log.d(
            "MDTabPageContainerView",
            "setupTabs: contentList.size=${contentList.size}, selectedTabIndex=$selectedTabIndex"
        )

        // Stored for preloadPage, which reads this lateinit property and so needs setupTabs to
        // have run first.
        this.markwon = markwon
        updateTabsIncremental(contentList, selectedTabIndex, markwon)
    }

    /**
     * 增量更新 tabs
     * 支持新增标签、选中变化和内容变化
     * 支持流式传输中累积内容（contentList 从 [A] -> [AB] -> [ABC]）
     */
    private fun updateTabsIncremental(
        newContentList: List<QuarkTabContainerBlock.Tab>,
        initialSelectedTabIndex: Int,
        markwon: Markwon
    ) {
        // 保存旧的 contentList 快照用于增量更新（逐项拷贝，因为同一对象会被持续修改）
        val oldContentList = lastContentList
        // The snapshot is replaced before the pages are updated, so binds and preloads started
        // during this call read the new data.
        lastContentList = newContentList.map { it.copy() }

        // 更新 tabIdToPositionMap 映射
        tabIdToPositionMap.clear()
        // The lookup table always mirrors the latest list, including tabs that have no views yet.
        newContentList.forEachIndexed { index, tab ->
            tab.tab_id?.let { tabId ->
                tabIdToPositionMap[tabId] = index
            }
        }

        // 更新已创建页面的数据（因为 tab 内容会随着流式传输而变化）
        // 支持 markdownContent 流式更新
        updateExistingPagesData(newContentList, oldContentList)

        // 检查每个已创建的 tab 是否需要更新标题或位置
        // 使用 tab_id 来识别 tab 是否真正改变了
        // 创建新 tabId 到新 tab 的映射
        val newTabIdToPositionMap = mutableMapOf<String?, QuarkTabContainerBlock.Tab>()
        // Keyed by tab_id; tabs with a null id share one null key, and the later tab wins.
        newContentList.forEach { tab ->
            newTabIdToPositionMap[tab.tab_id] = tab
        }

        // Iterates over a copy of the keys. Titles whose old position lies outside the old
        // snapshot have no old tab_id to match and are skipped.
        tabViews.keys.toList().forEach { oldPosition ->
            if (oldPosition >= oldContentList.size) return@forEach

            val oldTabId = oldContentList[oldPosition].tab_id
            val newTab = newTabIdToPositionMap[oldTabId]

            // 如果找不到对应的新 tab，或者 tab 内容没变化，则跳过
            if (newTab == null || newTab == oldContentList[oldPosition]) {
                // A title is left alone when its id has vanished or its tab compares equal to the
                // snapshot entry.
                return@forEach
            }

            val tabView = tabViews[oldPosition] ?: return@forEach
            // A null title becomes an empty string, so the text is cleared rather than left stale.
            val newTabTitle = newTab.tab_title ?: ""

            // 更新标题（如果改变）
            if (tabView.titleTv.text != newTabTitle) {
                tabView.titleTv.text = newTabTitle
            }

            // 按 tab_id 在新列表中的位置重新设置点击监听器
            val currentPosition = newContentList.indexOfFirst { it.tab_id == oldTabId }
            // Only when the id is still present does the tab get a listener on the TabTitleView
            // itself, which reports and selects the id's position in the new list.
            if (currentPosition >= 0) {
                tabView.setOnClickListener {
                    markdownTabContainerHandler?.onClickTabSelect(
                        currentSelectedTab,
                        currentPosition,
                        currentNode
                    )
                    selectTab(currentPosition, markwon)
                }
            }
        }

        // 为新增的 tab 创建并添加
        val positionsToShow = newContentList.indices.toSet()
        // Titles are created only for positions beyond the old size. Example: old size 2 and new
        // size 4 create positions 2 and 3.
        if (newContentList.size > oldContentList.size) {
            for (position in oldContentList.size until newContentList.size) {
                val tabTitle = newContentList[position].tab_title ?: ""
                getOrCreateTabView(position, tabTitle)
            }
        }

        // 清理不需要显示的 tab
        cleanupUnusedTabs(positionsToShow)

        // 确保第一个 tab 被选中（如果当前没有选中任何 tab）
        if (newContentList.isNotEmpty()) {
            // Titles at positions at or beyond the new size have just been removed; selection runs
            // when nothing is selected or the selection fell off the end. Only an initial index
            // above 0 is used; 0 or a negative value selects the first tab.
            if (currentSelectedTab == -1 || currentSelectedTab >= newContentList.size) {
                // 如果 initialSelectedTabIndex 大于 0，则选中它；否则选中第一个 tab
                if (initialSelectedTabIndex > 0) {
                    selectTab(initialSelectedTabIndex, markwon)
                } else {
                    selectTab(0, markwon)
                }
            }
        }

        // 根据 currentSelectedTab 预加载当前及相邻的 tab
        if (currentSelectedTab >= 0 && currentSelectedTab < newContentList.size) {
            // Posted, so preloading runs after this update and any layout it requested.
            post {
                smartPreloadPage(currentSelectedTab)
            }
        }
    }

    /**
     * 更新已创建页面的数据
     * 流式传输中 contentList[i].content 会逐渐累积内容，需要更新对应的页面
     *
     * @param newContentList 新数据列表（可能包含更多标签页）
     * @param oldContentList 旧数据列表（上一次状态的快照）
     */
    private fun updateExistingPagesData(
        newContentList: List<QuarkTabContainerBlock.Tab>,
        oldContentList: List<QuarkTabContainerBlock.Tab>
    ) {
        // 只更新已创建的页面的 ChatTabContainerMarkdownHolder 数据
        val existingPositions = pageViews.keys
        Log.d(
            "MDTabPageContainerView",
            "updateExistingPagesData: existingPositions=$existingPositions"
        )

        // Only pages that already exist are touched; positions at or beyond the new list's size
        // are ignored.
        existingPositions.forEach { position ->
            if (position < newContentList.size) {
                val newTab = newContentList[position]
                val sharedHolder = pageHolders[position]

                // 检查这个页面的 Tab 对象是否真的有改变（比较整个 Tab 对象）
                val oldTab = if (position < oldContentList.size) {
                    oldContentList[position]
                } else {
                    null
                }
                // oldTab is null for positions missing from the old snapshot, so such pages always
                // count as changed.
                val tabChanged = newTab != oldTab

                // 更新 ChatTabContainerMarkdownHolder 的数据
                if (sharedHolder != null) {
                    if (tabChanged) {
                        Log.d("MDTabPageContainerView", "updateExistingPagesData: updating position=$position")
                        // 清除该页面的已渲染标记，强制重新渲染
                        renderedPages.remove(position)
                        // The render mark is cleared and not set again by bindDataToPage, so the
                        // next selection of this page still goes through
                        // bindDataToPageWithHeightUpdate.
                        bindDataToPage(position, newTab, sharedHolder)
                    } else {
                        Log.d(
                            "MDTabPageContainerView",
                            "updateExistingPagesData skip sample data, page position=$position"
                        )
                    }
                } else {
                    Log.e(
                        "MDTabPageContainerView",
                        "updateExistingPagesData: holder is null for position=$position"
                    )
                }
            }
        }
    }

    /**
     * 选择指定标签页
     */
    fun selectTab(position: Int, markwon: Markwon? = null) {
        Log.d(
            "MDTabPageContainerView",
            "selectTab: START position=$position, currentSelectedTab=$currentSelectedTab"
        )
        // Reselecting the current tab is a no-op: no rebinding, scrolling or listener call.
        if (position == currentSelectedTab) return

        // 先更新 currentSelectedTab，这样其他方法会读取到正确的值
        currentSelectedTab = position

        // 隐藏所有其他已创建的页面
        pageViews.values.forEach { it.visibility = View.GONE }

        // 获取或创建选中的页面并显示
        val pageView = getOrCreatePageView(position, markwon)
        // Every other page was hidden first, so after this exactly one created page is visible.
        pageView.visibility = View.VISIBLE

        // The number of created titles is used as the last position when hiding the trailing
        // divider.
        val tabCount = tabViews.size
        // 更新所有已创建的标签视图的选中状态
        tabViews.forEach { (tabPosition, tabView) ->
            val isSelected = (tabPosition == position)
            tabView.titleTv.isSelected = isSelected

            // Dividers are hidden on the tab before the selection, on the selected tab and on the
            // last one. Example: four tabs with 1 selected hide the dividers of 0, 1 and 3 and
            // show the divider of 2.
            if (tabPosition == position - 1 || tabPosition == position || tabPosition == tabCount - 1) {
                tabView.rightDivider.visibility = View.GONE
            } else {
                tabView.rightDivider.visibility = View.VISIBLE
            }
        }

        // 先滚动 tab 栏，然后更新指示线位置（基于 TabView 位置）
        scrollToTabWithCallback(
            position,
            callback = {
                // 滚动完成后，基于 TabView 位置更新指示线
                tabIndicatorView.post {
                    // Posted so the indicator reads the tab's coordinates after pending scroll and
                    // layout have been applied.
                    updateIndicatorPositionAfterScroll(position)
                }
            })

        // 显示页面并确保高度正确
        showPageWithProperHeight(position, pageView)

        // 触发回调
        onTabSelectedListener?.invoke(position)

        // 更新当前选中的 tab 位置
        currentSelectedTab = position
    }

    /**
     * 显示页面并确保高度正确
     */
    private fun showPageWithProperHeight(
        position: Int,
        pageView: RecyclerView
    ) {
        // 确保页面已显示
        pageView.visibility = View.VISIBLE

        val holder = pageHolders[position]
        val isRendered = renderedPages.contains(position)
        val isInBounds = position < lastContentList.size

        // The branches are checked in order: bind if the page is unrendered, only remeasure if it
        // is rendered, otherwise log.
        when {
            // 页面未渲染或内容更新了，需要重新渲染
            holder != null && isInBounds && !isRendered -> {
                // Requires a holder and in-range data; a page without a holder falls through to
                // the error log even when the data exists.
                bindDataToPageWithHeightUpdate(position, holder, pageView)
            }
            // 页面已渲染，确保高度正确
            isRendered -> {
                // An already rendered page only needs its height rechecked, because switching
                // pages changes which content the container measures.
                ensureProperContainerHeight(pageView)
            }
            else -> {
                // 页面无效（不存在或不在范围内）
                TLogger.error(
                    "MDTabPageContainerView",
                    "showPageWithProperHeight: invalid state - holder=$holder, " +
                        "isInBounds=$isInBounds, isRendered=$isRendered"
                )
            }
        }
    }

    /**
     * 绑定数据到页面并完成所有高度相关更新
     * 通过 viewModelScope 投递执行渲染，失败时记录异常
     */
    private fun bindDataToPageWithHeightUpdate(
        position: Int,
        sharedHolder: NativeTabContainerCardVH.ChatTabContainerMarkdownHolder,
        pageView: RecyclerView
    ) {
        // 安全获取 tab 数据
        if (position >= lastContentList.size) {
            // The bound check runs before posting, so an out-of-range position posts nothing.
            Log.w(
                "MDTabPageContainerView",
                "bindDataToPageWithHeightUpdate: position=$position out of bounds, lastContentList.size=${lastContentList.size}"
            )
            return
        }

        // Reads the snapshot copy now; the posted task renders this copy even if the list changes
        // before it runs.
        val data = lastContentList[position]

        // 通过 viewModelScope 投递渲染任务
        markdownTabContainerHandler?.viewModelScope?.post {
            try {
                Log.d("MDTabPageContainerView", "bindDataToPageWithHeightUpdate: starting render for position=$position")

                // 渲染内容
                val startTime = System.currentTimeMillis()

                val outputImmediately = data.isComplete || needOutputImmediately()
                // 更新 sharedHolder 的数据
                if (outputImmediately && !data.content.isNullOrBlank()) {
                    hasUpdateMarkdownContent = true
                }
                Log.d(
                    "MDTabPageContainerView",
                    "bindDataToPageWithHeightUpdate: updateMarkdownContent for position=" +
                        "$position isComplete=${data.isComplete} " +
                        "content=${data.content} outputImmediately=$outputImmediately"
                )
                // Once setData returns, the position is marked rendered, so later selections only
                // remeasure; if it throws, the mark is not added.
                sharedHolder.rv.setData(data.content)

                val renderTime = System.currentTimeMillis() - startTime
                Log.d(
                    "MDTabPageContainerView",
                    "bindDataToPageWithHeightUpdate: render completed for position=$position in ${renderTime}ms"
                )

                // 标记为已渲染
                renderedPages.add(position)

                // 记录 adapter 状态
                val adapter = pageView.adapter
                Log.d(
                    "MDTabPageContainerView",
                    "bindDataToPageWithHeightUpdate: after render - adapter=$adapter, itemCount=${adapter?.itemCount ?: 0}"
                )

                // 确保容器高度正确
                ensureProperContainerHeight(pageView)

            } catch (e: Exception) {
                // Nothing is marked on failure, so the next selection of this page tries to bind
                // again.
                Log.e("MDTabPageContainerView", "bindDataToPageWithHeightUpdate: error rendering position=$position", e)
            }
        }
    }

    /**
     * 滚动标签栏到指定 tab，支持完成回调
     * @param callback 滚动完成（或动画结束、取消）后的回调
     */
    private fun scrollToTabWithCallback(position: Int, callback: () -> Unit) {
        // 取消之前的动画（如果有）
        currentScrollAnimation?.cancel()

        // Every exit path runs callback, so the indicator update in selectTab happens whether or
        // not the bar scrolls.
        if (position >= tabViews.size) {
            callback()
            return
        }

        val tabView = tabViews[position]
        if (tabView == null) {
            callback()
            return
        }

        // Centres the tab in the visible bar. Example: tab left 300 and right 400 with a 360-pixel
        // viewport give a target of 350 - 180 = 170, then it is clamped between 0 and the content
        // width minus the viewport width.
        val tabCenter = (tabView.left + tabView.right) / 2
        val scrollX = tabCenter - tabBarHorizontalScrollView.width / 2
        val currentScrollX = tabBarHorizontalScrollView.scrollX
        val newScrollX = scrollX
            .coerceAtLeast(0)
            .coerceAtMost(tabContainer.width - tabBarHorizontalScrollView.width)

        if (currentScrollX != newScrollX) {
            // The animated path takes 100 ms and calls back when the animator ends or is
            // cancelled.
            if (enableTabChangeAnim) {
                // 使用属性动画来控制滚动时长
                val animator = ValueAnimator.ofInt(currentScrollX, newScrollX).apply {
                    duration = 100L
                    interpolator = android.view.animation.DecelerateInterpolator()
                    addUpdateListener { animation ->
                        val animatedValue = animation.animatedValue as Int
                        tabBarHorizontalScrollView.scrollTo(animatedValue, 0)
                    }
                    // 动画结束时回调
                    addListener(object : android.animation.Animator.AnimatorListener {
                        override fun onAnimationStart(animation: android.animation.Animator) {}
                        override fun onAnimationEnd(animation: android.animation.Animator) {
                            callback()
                        }

                        override fun onAnimationCancel(animation: android.animation.Animator) {}
                        override fun onAnimationRepeat(animation: android.animation.Animator) {}
                    })
                    // 动画取消时回调
                    addListener(object : android.animation.Animator.AnimatorListener {
                        override fun onAnimationStart(animation: android.animation.Animator) {}
                        override fun onAnimationEnd(animation: android.animation.Animator) {}

                        override fun onAnimationCancel(animation: android.animation.Animator) {
                            callback()
                        }

                        override fun onAnimationRepeat(animation: android.animation.Animator) {}
                    })
                }
                animator.start()
                // Kept so that the next scroll request cancels this animator before starting its
                // own.
                currentScrollAnimation = animator
            } else {
                // 直接设置滚动位置，无动画，立即执行回调
                tabBarHorizontalScrollView.scrollTo(newScrollX, 0)
                // Without animation the scroll is applied at once, so the indicator update that
                // follows sees the final scrollX.
                callback()
            }
        } else {
            // 如果不需要滚动，立即执行回调
            callback()
        }
    }

    /**
     * 在滚动完成后更新指示线位置
     * 基于 TabView 的 left/right 位置计算指示线位置
     */
    private fun updateIndicatorPositionAfterScroll(position: Int) {
        // Converts the tab's x from the scrolled container to the bar frame: subtract scrollX,
        // then add the scroll view's left. Example: left 300, scrollX 170 and offset 0 give 130.
        if (position >= tabViews.size) return

        val tabView = tabViews[position] ?: return

        // 计算目标 TabView 在标签栏容器中的当前位置
        val scrollX = tabBarHorizontalScrollView.scrollX
        val tabLeftOnScreen = tabView.left - scrollX + tabBarHorizontalScrollView.left
        val tabRightOnScreen = tabView.right - scrollX + tabBarHorizontalScrollView.left

        // Only the horizontal span changes; the top and bottom stay at the indicator's own bounds.
        tabIndicatorView.updateIndicator(
            tabLeftOnScreen.toFloat(),
            tabIndicatorView.top.toFloat(),
            tabRightOnScreen.toFloat(),
            tabIndicatorView.bottom.toFloat(),
            animated = enableTabChangeAnim
        )
    }

    /**
     * 设置标签页选择回调
     */
    fun setOnTabSelectedListener(listener: (Int) -> Unit) {
        // Replaces any earlier listener; only one is held.
        this.onTabSelectedListener = listener
    }

    /**
     * 获取指定标签页的 RecyclerView
     * @return 页面的 RecyclerView 或 null
     */
    fun getPageView(position: Int): RecyclerView? {
        // Returns null for positions whose page has not been created yet.
        return pageViews[position]
    }

    /**
     * 获取当前已创建的所有页面 position
     * @return 已创建的 position 集合
     */
    fun getCreatedPositions(): Set<Int> {
        // Returns a copy, so later page creation or cleanup does not change the returned set.
        return pageViews.keys.toSet()
    }

    /**
     * 获取当前已创建的所有标签 position
     * @return 已创建的标签 position 集合
     */
    fun getCreatedTabPositions(): Set<Int> {
        // Returns a copy of the title keys, independent of later changes.
        return tabViews.keys.toSet()
    }

    /**
     * 清理不需要显示的 tab
     * @param keepPositions 应该保留的 tab position 集合
     */
    private fun cleanupUnusedTabs(keepPositions: Set<Int>) {
        // Removes title views and their map entries only; pages and render marks are left
        // untouched.
        val toRemove = tabViews.keys - keepPositions
        toRemove.forEach { position ->
            tabViews[position]?.let { tabView ->
                tabContainer.removeView(tabView)
            }
            tabViews.remove(position)
        }
    }

    /**
     * 清理不需要显示的页面
     * @param keepPositions 应该保留的 position 集合
     */
    fun cleanupUnusedPages(keepPositions: Set<Int>) {
        // Removes the page view, its holder and its render mark together, so a later request for
        // this position builds a fresh page.
        val toRemove = pageViews.keys - keepPositions
        toRemove.forEach { position ->
            pageViews[position]?.let { pageView ->
                contentContainer.removeView(pageView)
            }
            pageViews.remove(position)
            pageHolders.remove(position)
            renderedPages.remove(position)
            Log.d("MDTabPageContainerView", "cleanupUnusedPages: removed position=$position")
        }
    }

    /**
     * 根据 tab_id 获取对应的页面位置
     * @param tabId 标签页ID
     * @return 对应的页面位置，如果找不到则返回 null
     */
    fun getPositionByTabId(tabId: String): Int? {
        // Reflects the most recent setupTabs list; returns null for unknown ids and ids not in
        // that list.
        return tabIdToPositionMap[tabId]
    }

    /**
     * 预加载指定页面（创建页面并绑定数据）
     * 当用户手指按下 tab 时调用
     */
    fun preloadPage(position: Int) {
        Log.d("MDTabPageContainerView", "preloadPage: creating page position=$position")
        // Creates the page hidden unless it is the selection, using the stored markwon.
        getOrCreatePageView(position, markwon)
        // 预加载时立即绑定数据
        val sharedHolder = pageHolders[position]
        // Binding needs a holder and in-range data, and it does not set the render mark, so
        // selecting the page later still renders it through bindDataToPageWithHeightUpdate.
        if (sharedHolder != null && position < lastContentList.size) {
            bindDataToPage(position, lastContentList[position], sharedHolder)
        }
    }

    /**
     * 预加载多个页面
     */
    fun preloadPages(positions: Set<Int>) {
        // Loads the positions one by one in the set's iteration order, each through preloadPage.
        positions.forEach { position ->
            preloadPage(position)
        }
    }
}
