/*
 * Shows a bottom-aligned panel of selectable items grouped into tabs, hosted as an AI function
 * view on the search page. updatePanel sets the title and first tab, and the refresh controls step
 * through the tabs in order; each step clears and refills the shared items list that the adapter
 * reads. showSelfByClick, cancelByClick and hideSelf keep visibility, SearchPageModel's
 * tool-showing flag, the presenter callbacks and the showing listener in step. ContentView passes
 * height changes to the showing listener only while no animation is running.
 */
package com.alrivik.feature.searchpage.customize

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bririlin.browser.R
import com.alrivik.base.mvp.MvpPresenter
import com.alrivik.feature.searchpage.ai.listener.OnAiViewShowingListener
import com.alrivik.feature.searchpage.ai.view.AiFuncViewAnimator
import com.alrivik.feature.searchpage.ai.view.BaseAiFuncView
import com.alrivik.feature.searchpage.cms.SearchCustomizePanelConfig.Panel
import com.alrivik.feature.searchpage.cms.SearchCustomizePanelConfig.PanelTab
import com.alrivik.feature.searchpage.cms.SearchCustomizePanelConfig.PanelTabItem
import com.alrivik.feature.searchpage.model.SearchPageModel
import com.alrivik.feature.searchpage.util.SearchPageUtil
import com.alrivik.ui.resource.ResHelper

/**
 * 搜索结果页-定制模块-面板视图
 */
class CustomizePanelView(context: Context) : BaseAiFuncView(context) {

    private var panel: Panel? = null
    private var tab: PanelTab? = null
    /**
     * ContentView keeps a reference back to this view so that it can read animator and
     * showingListener when its size changes.
     */
    private val contentView = ContentView(context, this)
    private val container = inflate(context, R.layout.search_customize_panel, null)

    private val rvItems: RecyclerView = container.findViewById(R.id.rv_items)
    private val tvTitle: TextView = container.findViewById(R.id.tv_title)
    private val tvRefresh: TextView = container.findViewById(R.id.tv_refresh)
    private val ivRefresh: ImageView = container.findViewById(R.id.iv_refresh)
    private val ivClose: ImageView = container.findViewById(R.id.iv_close)

    private var presenter: CustomizePanelPresenter? = null
    private var showingListener: OnAiViewShowingListener? = null

    private val items = mutableListOf<PanelTabItem>()
    private val adapter = CustomizePanelItemAdapter(items)
    private val animator = AiFuncViewAnimator(this, contentView)

    init {
        initViews()
        initListeners()
    }

    private fun initListeners() {
        ivClose.setOnClickListener { cancelByClick() }
        ivRefresh.setOnClickListener { onClickRefresh() }
        tvRefresh.setOnClickListener { onClickRefresh() }
        adapter.setOnItemClickListener {
            presenter?.onItemSelected(it)
        }
    }

    private fun initViews() {
        with(rvItems) {
            adapter = this@CustomizePanelView.adapter
            layoutManager = LinearLayoutManager(context)
            // With no item animator, the remove and insert notifications in updateTab switch rows
            // at once and do not animate them.
            itemAnimator = null
            clipToPadding = false
        }
        tvRefresh.text = "刷新"
        val params1 = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params1.gravity = Gravity.BOTTOM
        addView(contentView, params1)
        // The same bottom-gravity params are used twice, so the container sits at the bottom of
        // contentView and contentView sits at the bottom of this view.
        contentView.addView(container, params1)
        onThemeChanged()
    }

    private fun updateTab(tab: PanelTab) {
        // A tab whose itemList is null is ignored: the current tab, the rows and the exposure
        // tracking all stay unchanged.
        val newItems = tab.itemList ?: return
        this.tab = tab
        // Removal is announced with the old size before clearing, and insertion is announced with
        // the new size after refilling. For example, 4 old items and 3 new ones give remove(0, 4)
        // and then insert(0, 3).
        adapter.notifyItemRangeRemoved(0, items.size)
        items.clear()
        items.addAll(newItems)
        adapter.notifyItemRangeInserted(0, items.size)
        presenter?.trackTabExposure(tab)
    }

    /**
     * Returning false, together with the empty showDefaultIfAllowed, means the panel appears only
     * through showSelfByClick.
     */
    override fun canShowDefault(): Boolean {
        return false
    }

    override fun showDefaultIfAllowed() {
    }

    override fun cancelByClick() {
        if (visibility == GONE) {
            return
        }
        presenter?.onViewCloseBefore(true)
        // 收回之后需要重置状态
        SearchPageModel.setToolShowing(getToolId(), false)
        // Alpha is reset to fully opaque so that the closing slide starts from a visible state.
        alpha = 1f
        animator.startTranslateAnimation(false, showingListener, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                visibility = GONE
                presenter?.onViewClose()
            }
        })
    }

    override fun hideSelf() {
        if (visibility == GONE) {
            return
        }
        presenter?.onViewCloseBefore(false)
        // A slide still running stops here, without its end callback, so it reports no heights
        // after the 0 below.
        animator.cancelRunning()
        visibility = GONE
        presenter?.onViewClose()
        // A height of 0 tells the listener the panel takes no space now that it is hidden.
        showingListener?.onAiViewShowingChange(this, false, 0, 1f)
        //收回之后需要重置状态
        SearchPageModel.setToolShowing(getToolId(), false)
    }

    override fun getContentView(): View {
        return contentView
    }

    override fun getToolId(): String {
        // Until updatePanel has stored a panel, the tool id is an empty string, so the showing
        // flag is keyed by that value.
        return panel?.panelId ?: ""
    }

    override fun showSelfByClick() {
        // Only a view that is both visible and fully opaque skips the show. A visible view with
        // lower alpha runs the show steps again.
        if (visibility == VISIBLE && alpha == 1.0f) {
            return
        }
        presenter?.onViewShowBefore()
        showingListener?.updateAiViewHeight()
        SearchPageModel.setToolShowing(getToolId(), true)
        visibility = VISIBLE
        animator.startTranslateAnimation(true, showingListener, null)
        presenter?.onViewShow()
    }

    override fun setPresenter(presenter: MvpPresenter?) {
        // Any presenter that is not a CustomizePanelPresenter is stored as null, and every
        // presenter call in this class then does nothing.
        this.presenter = presenter as? CustomizePanelPresenter
    }

    override fun setOnShowingListener(listener: OnAiViewShowingListener?) {
        showingListener = listener
    }

    override fun onThemeChanged() {
        tvTitle.setTextColor(ResHelper.getColor("Text_Black"))
        tvRefresh.setTextColor(ResHelper.getColor("Text_Black"))
        ivClose.setImageDrawable(ResHelper.getDrawable("search_page_ai_panel_close.png"))
        ivRefresh.setImageDrawable(ResHelper.getDrawable("search_page_customize_ic_refresh.png"))
        // Existing rows are rebound so that they pick up the new theme resources.
        adapter.notifyItemRangeChanged(0, items.size)
        if (ResHelper.isDarkMode()) {
            ivRefresh.setColorFilter(Color.WHITE)
        } else {
            ivRefresh.clearColorFilter()
        }
        container.background = SearchPageUtil.getPanelBackground()
    }

    // 点击刷新，切换到下一个 Tab
    fun onClickRefresh() {
        val panel = this.panel ?: return
        val tabList = panel.tabList ?: return
        // The index wraps around to the first tab. With 3 tabs and the current tab at index 2, (2
        // + 1) % 3 = 0. If the current tab is not in the list, indexOf gives -1 and the result is
        // 0.
        val next = (tabList.indexOf(tab) + 1) % tabList.size
        if (next in 0 until tabList.size) {
            updateTab(tabList[next])
        }
        // Panel exposure is tracked on every refresh that gets past the null checks, in addition
        // to the tab exposure in updateTab.
        presenter?.trackPanelExposure()
    }

    fun updatePanel(panel: Panel) {
        // 初始化面板，显示第一个 Tab
        val firstTab = panel.tabList?.firstOrNull() ?: return
        // A panel with no tabs, null or empty, is dropped before anything is stored, so the
        // previous panel and title stay.
        this.panel = panel
        tvTitle.text = panel.title
        updateTab(firstTab)
    }

    fun isOpening(): Boolean {
        return presenter?.isOpening() ?: false
    }

    private class ContentView(context: Context, private val owner: CustomizePanelView) : FrameLayout(context) {
        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)
            // While the animator is running, size changes are not forwarded. After that, only a
            // change in height is reported, with h as the shown height.
            if (owner.animator.currentAnimator?.isRunning == true) {
                return
            }
            val listener = owner.showingListener
            if (h != oldh) {
                listener?.onAiViewShowingChange(this, true, h, 1f)
            }
        }
    }

}
