/*
 * Builds a full-screen window that shows one swipeable page for each server config entry, with a
 * tab strip kept in step with the pager. At construction it reads the config list from
 * ServerIdConfigDataModel and creates an AiAgentTaskTabView for each entry, all sharing one
 * AiTaskViewModel. It opens on the tab whose server ids contain targetTabServerId. Tab taps move
 * the pager and pager swipes select the tab, and both paths update currentPosition, so foreground
 * refreshes and theme changes reach the page on screen. A refresh signal from the shared view
 * model is remembered and reported to OnTaskDataChange when the window exits.
 */
package com.alrivik.feature.aiagenttask

import android.annotation.SuppressLint
import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import com.bririlin.browser.R
import com.alrivik.business.stat.ut.IUtStatPage
import com.alrivik.business.stat.ut.Spm
import com.alrivik.feature.aiagenttask.cms.ServerIdConfigData
import com.alrivik.feature.aiagenttask.cms.ServerIdConfigDataModel
import com.alrivik.ui.DefaultWindow
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.widget.TitleBar
import com.alrivik.ui.widget.tablayout.ProTabLayout
import com.alrivik.ui.widget.viewpager.ProViewPager
import com.alrivik.ui.widget.viewpager.SafeViewPager

@SuppressLint("ViewConstructor")
class AiAgentTaskWindow(
    context: Context,
    private val windowManager: AbsWindowManager,
    private val entry: String,
    private val targetTabServerId: String?
) : DefaultWindow(context), TitleBar.OnTilteBarClickListener, WindowCallBacks, IUtStatPage,
    ProViewPager.OnPageChangeListener {

    private val contentView = LayoutInflater.from(context)
        .inflate(R.layout.layout_ai_agent_window, this, false)
    private val viewPager: SafeViewPager = contentView.findViewById(R.id.viewPager)
    /**
     * Styling is applied once here, and onThemeChanged later reapplies only the text colors.
     */
    private val tabLayout: ProTabLayout =
        contentView.findViewById<ProTabLayout>(R.id.proTabLayout).apply {
            setTabTextColors(ResHelper.getColor("Text_Black"), ResHelper.getColor("Button_Blue"))
            setDrawBottomLine(false)
            setTabMode(0)
            setTabTextSize(ResHelper.dpToPxF(12f))
            setScrollableTabMinWidth(ResHelper.dpToPxI(44f))
            setTabPaddingTopBottom(ResHelper.dpToPxI(4f), ResHelper.dpToPxI(4f))
            setTabPaddingStartEnd(ResHelper.dpToPxI(10f))
        }

    /**
     * Index of the visible page. onPageSelected writes it, and the foreground refresh and the tab
     * background repaint read it.
     */
    private var currentPosition = 0
    private val pagerAdapterValues = mutableListOf<PagerAdapterValue>()
    /**
     * Set by observer on any refresh emission and never cleared, so one refresh during the
     * window's life is enough to notify on exit.
     */
    private var needUpdateHomePageAiTaskPanel = false
    private var viewModel: AiTaskViewModel? = null
    /**
     * The emitted Boolean is ignored, so even a false emission counts as a change.
     */
    private val observer = Observer<Boolean> {
        needUpdateHomePageAiTaskPanel = true
    }
    private var onTaskDataChange: OnTaskDataChange? = null

    init {
        init()
        initView()
    }

    private fun init() {
        windowNickName = "AiAgentTaskWindow"
        setWindowCallBacks(this)
        setEnableSwipeGesture(false)
        mTitleBar.title = "任务中心"
    }

    private fun initView() {
        viewPager.addOnPageChangeListener(this)
        viewModel = AiTaskViewModel()
        // observeForever is not tied to a lifecycle, so onDetachedFromWindow has to remove this
        // observer.
        viewModel?.getRefreshState()?.observeForever(observer)
        val configList = ServerIdConfigDataModel.getInstance().serverConfigList
        currentPosition = 0
        configList.forEachIndexed { index, config ->
            val title = config.title
            pagerAdapterValues.add(
                PagerAdapterValue(
                    title = title,
                    view = AiAgentTaskTabView(
                        context,
                        viewModel!!,
                        config.serverIds,
                        config as ServerIdConfigData.Config, entry
                    )
                )
            )
            // Each matching entry overwrites the position, so the last match wins. For example, if
            // the id is in configs 1 and 3 of four, the window opens on index 3. A null or empty
            // target keeps index 0.
            if (!targetTabServerId.isNullOrEmpty() && config.serverIds.contains(targetTabServerId)) {
                currentPosition = index
            }
        }
        viewPager.setAdapter(TabAdapter(pagerAdapterValues))
        // Keeps every page alive off-screen, so swiping between tabs does not rebuild the tab
        // views.
        viewPager.setOffscreenPageLimit(pagerAdapterValues.size - 1)
        pagerAdapterValues.forEachIndexed { index, entry ->
            tabLayout.newTab().apply {
                title = entry.title
                tabLayout.addTab(this)
                val params = getPoitionParams()
                // Only the first tab gets the wider 20dp start margin. With four tabs the left
                // margins are 20, 10, 10 and 10dp.
                params.leftMargin = if (index == 0) ResHelper.dpToPxI(20f) else ResHelper.dpToPxI(10f)
                // Only the last tab gets a 20dp end margin, so a single tab has 20dp on both
                // sides.
                params.rightMargin = if (index == pagerAdapterValues.size - 1) ResHelper.dpToPxI(20f) else 0
                setTabBackground(this, index == 0)
            }
        }
        tabLayout.onTabSelectedListener = object : ProTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: ProTabLayout.Tab?, fromUser: Boolean) {
                setTabBackground(tab, true)
                // Moving the pager leads to onPageSelected, which selects the tab only if it is
                // not already selected, so the two listeners do not loop.
                viewPager.currentItem = tab!!.position
                // Tabs were added in config order, so a tab position indexes configList directly.
                AiTaskStatHelper.statTabClick(configList[tab.position] as ServerIdConfigData.Config, entry)
            }

            override fun onTabUnselected(tab: ProTabLayout.Tab?, fromUser: Boolean) {
                setTabBackground(tab, false)
            }

            override fun onTabReselected(tab: ProTabLayout.Tab?, fromUser: Boolean) {}
        }
        // Applied after the adapter, the tabs and the listener exist, so any page change this
        // raises can sync the tab strip.
        viewPager.currentItem = currentPosition
        setContentView(contentView)
        onThemeChanged()
        AiTaskStatHelper.statTabExposure(configList, entry)
    }

    private fun setTabBackground(tab: ProTabLayout.Tab?, selected: Boolean) {
        if (selected) {
            tab?.tabBackground =
                ResHelper.getRoundRectDrawable(ResHelper.dpToPxI(6f), ResHelper.getColorWithAlpha("Button_LightBlue", 0.8f))
        } else {
            tab?.tabBackground =
                ResHelper.getRoundRectDrawable(ResHelper.dpToPxI(6f), ResHelper.getColor("OnPage_Bg_White1"))
        }
    }

    override fun onGetViewBehind(anchor: View?): View {
        return windowManager.getWindowBehind(windowManager.getCurrentWindow())
    }

    override fun onWindowStateChange(window: AbsWindow?, winState: Byte) {
        if (winState == AbsWindow.STATE_FOREGROUND) {
            // Guards the case of an empty config list, where position 0 has no page.
            if (currentPosition < pagerAdapterValues.size) {
                (pagerAdapterValues[currentPosition].view as AiAgentTaskTabView).refreshFirstPageData()
            }
        }
    }

    override fun onWindowKeyEvent(window: AbsWindow?, keyCode: Int, event: KeyEvent): Boolean {
        // Acts only on key release, so one back press pops the window once. Other keys fall
        // through unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            onWindowExitEvent(true)
            return true
        }
        return false
    }

    override fun onWindowExitEvent(autoback: Boolean) {
        // The listener is told only if the view model signalled a refresh while this window was
        // open, and this happens before the window is popped.
        if (needUpdateHomePageAiTaskPanel) {
            onTaskDataChange?.onDataChange()
        }
        windowManager.popWindow(autoback)
    }

    override fun onClickLeft(titleBar: TitleBar?, view: View?, menuType: TitleBar.IMenuLeftType?) {
        // Routes the title bar back button through the UI callbacks instead of calling popWindow
        // directly.
        getUICallbacks().onWindowExitEvent(true)
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        setBackgroundColor(ResHelper.getColor("Page_Bg_Grey"))
        mStatusBarParam.setStatusBarColor(ResHelper.getColor("Page_Bg_Grey"))
        mTitleBar.onThemeChanged()
        mTitleBar.setLeftIcon(ResHelper.getDrawable("back.svg"))
        mTitleBar.setLeftIcon(ResHelper.getDrawable("back.svg"))
        mTitleBar.getTitleContainer().setBackgroundColor(ResHelper.getColor("Page_Bg_Grey"))

        // Each page repaints itself, while the tab styling is redone below.
        pagerAdapterValues.forEach {
            (it.view as? AiAgentTaskTabView)?.onThemeChanged()
        }
        tabLayout.setTabTextColors(ResHelper.getColor("Text_Black"), ResHelper.getColor("Button_Blue"))
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(i)?.let {
                // Repaints every tab so that only the current one keeps the highlighted
                // background.
                setTabBackground(it, i == currentPosition)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with observeForever in initView. Without this removal the view model would keep
        // this window reachable.
        viewModel?.removeRefreshObserver(observer)
    }

    override fun getPageName(): String {
        return "page_ai_tasklist"
    }

    override fun getSpm(): String {
        return Spm.of("30143010")
    }


    fun setOnTaskDataChange(onTaskDataChange: OnTaskDataChange) {
        this.onTaskDataChange = onTaskDataChange
    }

    @Suppress("unused")
    fun getEntry(): String {
        return entry
    }

    @Suppress("unused")
    fun getTabLayout(): ProTabLayout {
        return tabLayout
    }

    @Suppress("unused")
    fun getViewPager(): SafeViewPager {
        return viewPager
    }

    fun getContentView(): View {
        return contentView
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Recorded first so that later foreground and theme refreshes target the new page.
        currentPosition = position
        val view = pagerAdapterValues[position].view
        (view as AiAgentTaskTabView).initLoadData()
        tabLayout.getTabAt(position)?.let {
            // The isSelected check stops the echo: selecting the tab sets the pager's current item
            // again, which must not start a new round.
            if (!it.isSelected()) {
                it.select()
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

}
