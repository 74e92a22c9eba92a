/*
 * Builds a search screen from one inflated layout binding and drives it through SearchViewModel.
 * Typing, tab picks, history tag taps and load-more gestures go to the view model. Coroutines on
 * windowScope, bounded by pelteZaOwner's lifecycle, collect history, tab configs, query text,
 * loading state and result pages and push them back into the views. Construction order matters:
 * init first builds views and adapters, then starts the collectors and calls viewModel.initData().
 * The host gets exit requests through SearchViewCallback, calls onDestroy to drop the pager
 * adapter, and calls onThemeChanged to recolor everything from ResHelper colors.
 */
package com.aliyun.tongyi.discovery.search.window

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.databinding.ActivitySearchBinding
import com.aliyun.tongyi.discovery.adapter.CustomDividerItemDecoration
import com.aliyun.tongyi.discovery.adapter.DiscoveryAgentAdapter
import com.aliyun.tongyi.discovery.models.DiscoveryAgent
import com.aliyun.tongyi.discovery.search.SearchHistoryAdapter
import com.aliyun.tongyi.discovery.search.SearchPagerAdapter
import com.aliyun.tongyi.discovery.search.SearchViewModel
import com.aliyun.tongyi.discovery.search.TabConfig
import com.aliyun.tongyi.kit.extension.setOnClick
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.uikit.extension.setupDiscoveryLoadMore
import com.aliyun.tongyi.uikit.extension.setupRefresh
import com.aliyun.tongyi.uikit.widget.dialog.CommonBottomDeleteDialog
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.uikit.widget.recycler.FlowSpacingItemDecoration
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.ut.tracker.UTTrackerHelper
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bririlin.browser.R
import com.alrivik.ui.prodialog.IThemeChangeable
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.os.SystemUIUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * 独立搜索 Window 内部视图，持有独立的 ActivitySearchBinding，
 * 包含完整的搜索 UI 逻辑（Tabs、History、Input、Results）。
 */
class QWSearchView(
    context: Context,
    private val viewModel: SearchViewModel,
    private val windowScope: CoroutineScope,
    private val pelteZaOwner: LifecycleOwner,
) : LinearLayout(context), IThemeChangeable {

    companion object {
        const val PAGE_NAME_SEARCH = "agent_search_page"
        const val TAG = "SearchView"
    }

    /**
     * With attachToParent set to true, the inflated layout is added as a child of this
     * LinearLayout while fields initialize, so it exists before the init block runs.
     */
    private val binding = ActivitySearchBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * A new adapter is made on every tabConfigs emission and replaces this one.
     */
    private var pagerAdapter: SearchPagerAdapter? = null
    /**
     * Kept so that the previous mediator can be detached before a new one is made for new tab
     * configs.
     */
    private var tabMediator: TabLayoutMediator? = null
    /**
     * Both lateinit adapters are assigned in initViews and read by the collectors and by
     * onThemeChanged.
     */
    private lateinit var searchAdapter: DiscoveryAgentAdapter
    private lateinit var historyAdapter: SearchHistoryAdapter
    private var isHistoryEditMode = false
    /**
     * The cast throws ClassCastException at construction when the context is not an
     * AppCompatActivity. The view uses it for the fragment manager, toasts, dialogs and screen
     * metrics.
     */
    private val activity: AppCompatActivity = context as AppCompatActivity
    /**
     * Kept so that onThemeChanged can swap in a divider drawable with the current theme color.
     */
    private var searchDividerDecoration: CustomDividerItemDecoration? = null

    /**
     * onFinish is called by both the back icon and the right action; until setCallback is called,
     * those taps do nothing.
     */
    interface SearchViewCallback {
        fun onFinish()
    }

    private var callback: SearchViewCallback? = null

    /**
     * initViews must run before initObservers, because the collectors use the lateinit
     * historyAdapter and searchAdapter, and initObservers ends with viewModel.initData().
     */
    init {
        orientation = VERTICAL
        initViews()
        initObservers()
        // Posting delays the keyboard request until the view has gone through the message queue;
        // during construction the field is not yet attached to a window.
        binding.etSearch.post {
            KeyboardUtil.showKeyboard(binding.etSearch)
        }
    }

    /**
     * Returns true when connected. Otherwise it shows the network error toast and returns false,
     * so the caller can stop.
     */
    private fun checkNetworkWithSnack(): Boolean {
        return if (NetworkUtil.isConnected(context.applicationContext)) true else {
            KAliyunUI.showToast(activity, context.getString(R.string.network_error), KAliyunUI.ToastType.EXCEPTION)
            false
        }
    }

    private fun createDividerDrawable(): InsetDrawable {
        return InsetDrawable(
            ShapeDrawable(RectShape()).apply {
                // The 0.5dp line is coerced to at least 1 px, so a density where dpToPx yields 0
                // still draws a visible divider. The 16dp insets on left and right keep it off the
                // screen edges.
                intrinsicHeight = ResHelper.dpToPx(0.5f).coerceAtLeast(1)
                paint.color = ResHelper.getColor("Default_Black5")
            },
            ResHelper.dpToPx(16f), 0, ResHelper.dpToPx(16f), 0
        )
    }

    private fun initObservers() {
        // Each flow gets its own launch, because collect suspends until cancelled. Collecting them
        // one after another in a single coroutine would never reach the second flow.
        // repeatOnLifecycle cancels collection when the owner drops below the given state and
        // starts it again when the owner comes back.
        windowScope.launch {
            // History is collected from CREATED onward, so the list keeps updating while the owner
            // is stopped; the other collectors run only while STARTED.
            pelteZaOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.searchHistory.collect {
                    // The whole history block is hidden when the list is empty.
                    binding.layoutHistory.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                    historyAdapter.updateData(it)
                }
            }
        }

        windowScope.launch {
            pelteZaOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Clearing the whole history ends the edit mode.
                viewModel.clearHistoryEvent.collect { cleared ->
                    if (cleared == null) return@collect
                    // A non-empty list leaves the edit mode on; the event is acknowledged to the
                    // view model in either case.
                    if (cleared.isEmpty()) setHistoryEditMode(false)
                    viewModel.onClearHistoryEventConsumed()
                }
            }
        }

        windowScope.launch {
            pelteZaOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Null configs are skipped until the tabs are loaded. Each later non-null list
                // rebuilds the pager and the tabs from scratch.
                viewModel.tabConfigs.filterNotNull().collect { tabs ->
                    setupTabsAndViewPager(tabs)
                }
            }
        }

        windowScope.launch {
            pelteZaOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The equality check breaks a loop. setText fires onTextChanged, which calls
                // viewModel.onQueryChanged and can emit the same keyword back. It also keeps the
                // cursor in place while the user types.
                viewModel.query.collect { keyword ->
                    if (binding.etSearch.text.toString() != keyword) {
                        binding.etSearch.setText(keyword)
                        // Puts the cursor at the end of the text set from the view model, e.g.
                        // after index 5 for "hello".
                        binding.etSearch.setSelection(keyword.length)
                        updateSearchInputState(keyword.isNotEmpty())
                    }
                }
            }
        }

        windowScope.launch {
            pelteZaOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.isSearchLoading.collect { isLoading ->
                    binding.layoutLoading.visibility = if (isLoading == true) View.VISIBLE else View.GONE
                }
            }
        }

        windowScope.launch {
            pelteZaOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.discoveryAgentsLiveData().collect { result ->
                    val isLoadingMore = viewModel.isLoadingMore()
                    if (result?.hasError == true) {
                        if (isLoadingMore) {
                            // A failed page load keeps the list already shown and only marks the
                            // footer as failed; a failed first load replaces the list with the
                            // network error layout and hides the finish button.
                            binding.refreshLayout.finishLoadMore(false)
                        } else {
                            binding.layoutNetError.visibility = View.VISIBLE
                            binding.refreshLayout.visibility = View.GONE
                            binding.finishBtn.visibility = View.GONE
                        }
                        KAliyunUI.showToast(activity, context.getString(R.string.network_error), KAliyunUI.ToastType.EXCEPTION)
                        return@collect
                    }

                    val agents = result?.agents ?: emptyList()
                    binding.refreshLayout.setEnableLoadMore(
                        result?.hasMore == true && (result?.query?.isNotEmpty() ?: false)
                    )
                    searchAdapter.updateData(agents)

                    // On a first page the error layout is hidden, the list is shown again,
                    // scrolled to the top and the refresh is closed; an appended page only closes
                    // the footer as successful.
                    if (!isLoadingMore) {
                        binding.layoutNetError.visibility = View.GONE
                        binding.refreshLayout.visibility = View.VISIBLE
                        binding.finishBtn.visibility = View.VISIBLE
                        binding.rvSearch.scrollToPosition(0)
                        binding.refreshLayout.finishRefresh()
                    } else {
                        binding.refreshLayout.finishLoadMore(true)
                    }
                }
            }
        }

        windowScope.launch {
            pelteZaOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loadFinishedEvent.collect { hasMore ->
                    if (!hasMore) {
                        binding.refreshLayout.finishLoadMore(0, true, true)
                    }
                }
            }
        }

        // Called after all the collectors have been launched.
        viewModel.initData()
    }

    private fun initViews() {
        val statusBarHeight = SystemUIUtil.getStatusBarHeight()
        // The root is padded down by the status bar height, so the header starts below the status
        // bar.
        binding.root.setPadding(0, statusBarHeight, 0, 0)

        // 8dp in pixels, used as the spacing between history tags.
        val padding8 = UiKitUtils.dp2px(activity, 8f)

        binding.ivLeft.setOnClick { callback?.onFinish() }

        binding.ivClose.setOnClick {
            // Clearing the text fires onTextChanged with an empty string, which hides the close
            // icon and sends an empty query to the view model; then the keyboard is shown again.
            binding.etSearch.text.clear()
            KeyboardUtil.showKeyboard(binding.etSearch)
        }

        binding.tvRightAction.setOnClick { callback?.onFinish() }

        binding.ivClearHistory.setOnClick { setHistoryEditMode(true) }
        binding.tvHistory.paint.isFakeBoldText = true
        binding.tvComplete.setOnClick { setHistoryEditMode(false) }

        binding.tvDeleteAll.setOnClick { showClearAllHistoryDialog() }

        binding.netErrorRetry.setOnClick {
            // Does nothing without a connection, apart from the toast; otherwise initData reloads
            // the data.
            if (!checkNetworkWithSnack()) return@setOnClick
            viewModel.initData()
        }

        // A minimum width equal to the screen width lets a few tabs still span the whole bar.
        binding.tabGuess.minimumWidth = ScreenUtils.getDisplayMetricsWidth(activity)
        binding.tabGuess.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tabs whose tag is not a String are ignored here: neither the view model nor the
                // tab style is updated. The tag is set in the mediator callback in
                // setupTabsAndViewPager.
                val category = tab?.tag as? String ?: return
                viewModel.onTabSelected(category)
                updateTabStyle(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every change, including programmatic setText, sends the whole text to the view
                // model untrimmed.
                val query = s.toString()
                updateSearchInputState(query.isNotEmpty())
                viewModel.onQueryChanged(query)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                true
            } else false
        }

        binding.scrollGuide.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                if (scrollY != oldScrollY) {
                    KeyboardUtil.hideKeyboard(binding.etSearch)
                }
            }
        )

        binding.rvSearch.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy != 0) {
                    KeyboardUtil.hideKeyboard(binding.etSearch)
                }
            }
        })

        // Setting the text fires onQueryChanged first; the cursor then goes to the end and
        // search() sends the trimmed keyword.
        val onTagSearch = Consumer<String> { keyword ->
            binding.etSearch.setText(keyword)
            binding.etSearch.setSelection(binding.etSearch.length())
            search()
        }
        // Removes one history tag; the new list reaches the adapter through the searchHistory
        // collector.
        val onTagDelete = Consumer<String> { keyword ->
            viewModel.removeHistoryItem(keyword)
        }

        historyAdapter = SearchHistoryAdapter(onTagSearch, onTagDelete)

        binding.rvHistory.apply {
            layoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            addItemDecoration(FlowSpacingItemDecoration(padding8))
            adapter = historyAdapter
        }

        // Each card click is routed to trace with that agent.
        searchAdapter = DiscoveryAgentAdapter(
            ArrayList(),
            isFromSearch = true,
            java.util.function.Consumer<DiscoveryAgent> { agent ->
                trace(agent)
            },
        )

        binding.rvSearch.apply {
            // With no item animator, replacing the list with updateData is not animated.
            itemAnimator = null
            layoutManager = LinearLayoutManager(context)
            // The divider follows the layout manager's orientation and is kept in a field for
            // theme changes.
            searchDividerDecoration = CustomDividerItemDecoration(
                context,
                (layoutManager as LinearLayoutManager).orientation
            ).apply {
                setDrawable(createDividerDrawable())
            }.also { addItemDecoration(it) }
            adapter = searchAdapter
        }

        // The refresh callback runs search(), but refresh is turned off below, so pulling down
        // does nothing until it is enabled again.
        binding.refreshLayout.setupRefresh {
            search()
        }

        binding.refreshLayout.setupDiscoveryLoadMore {
            // With no next page, the footer is closed at once, so the load-more indicator does not
            // stay open.
            if (viewModel.hasNext()) {
                viewModel.requestMore()
            } else {
                binding.refreshLayout.finishLoadMore()
            }
        }
        binding.refreshLayout.setEnableRefresh(false)
    }

    private fun search() {
        // Only the sent query is trimmed; for example, "  ab " is searched as "ab" while the field
        // keeps its spaces.
        val query = binding.etSearch.text.toString().trim()
        viewModel.searchImmediately(query)
        KeyboardUtil.hideKeyboard(binding.etSearch)
    }

    private fun setHistoryEditMode(isEdit: Boolean) {
        isHistoryEditMode = isEdit
        historyAdapter.setEditMode(isEdit)
        // Edit mode swaps the clear icon for the action row with delete-all and complete; leaving
        // edit mode swaps them back.
        if (isEdit) {
            binding.ivClearHistory.visibility = View.GONE
            binding.layoutHistoryAction.visibility = View.VISIBLE
        } else {
            binding.ivClearHistory.visibility = View.VISIBLE
            binding.layoutHistoryAction.visibility = View.GONE
        }
    }

    private fun setupTabsAndViewPager(categories: List<TabConfig>) {
        (binding.viewPager.layoutParams as? ViewGroup.MarginLayoutParams)?.height =
            ScreenUtils.getDisplayMetricsHeight(activity) - binding.layoutHeader.height

        // Pages are hosted by the activity's fragment manager and tied to pelteZaOwner's
        // lifecycle.
        pagerAdapter = SearchPagerAdapter(activity.supportFragmentManager, pelteZaOwner.lifecycle, categories, viewModel)
        binding.viewPager.adapter = pagerAdapter
        // The old mediator is detached first, so it stops syncing the tab bar with the pager
        // before the new one attaches.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(binding.tabGuess, binding.viewPager) { tab, position ->
            val entity = categories[position]
            tab.customView = LayoutInflater.from(context).inflate(R.layout.layout_custom_search_tab, binding.tabGuess, false).apply {
                findViewById<TextView>(R.id.tab_title).apply {
                    text = entity.categoryName
                }
            }
            // The tag carries the category that onTabSelected passes to the view model.
            tab.tag = entity.category
        }.apply { attach() }

        // Jumps to the view model's default category without animation; if no category matches,
        // the pager stays where it is.
        val targetIndex = categories.indexOfFirst { it.category == viewModel.defaultTabConfig }
        if (targetIndex != -1) {
            binding.viewPager.setCurrentItem(targetIndex, false)
        }
        // Posted, so styling runs after the mediator has filled the tab bar; the selected tab gets
        // bold dark text and the others grey.
        binding.tabGuess.post {
            for (i in 0 until binding.tabGuess.tabCount) {
                val tab = binding.tabGuess.getTabAt(i)
                updateTabStyle(tab, i == binding.tabGuess.selectedTabPosition)
            }
        }
    }

    private fun showClearAllHistoryDialog() {
        val dialog = CommonBottomDeleteDialog.newInstance(
            activity,
            "确认删除全部搜索历史",
            "将历史记录全部删除后无法找回，你确定吗？",
            object : CommonBottomDeleteDialog.IListener {
                override fun onClickConfirm() {
                    // When the cleared history comes back empty, the clearHistoryEvent collector
                    // ends the edit mode.
                    viewModel.clearHistory()
                }
            },
            autoDismiss = true
        )
        dialog.show()
    }

    private fun trace(agent: DiscoveryAgent? = null) {
        // Returns early only for an empty query with no agent. A null agent gives the literal
        // "null" for id and name, because toString on a null value returns "null". The event name
        // ends in "card" when an agent is given and in "input" otherwise.
        if (viewModel.getCurrentQuery().isEmpty() && agent == null) return
        val properties: HashMap<String, String> = HashMap()
        properties["agent_id"] = agent?.agentId.toString()
        properties["agent_name"] = agent?.name.toString()
        properties["query"] = viewModel.query.value
        val type = if (agent == null) "input" else "card"
        UTTrackerHelper.trackEvent("5176.DiscoveryFragment.search.$type", "DiscoveryFragment", "negative_agent_secondar_search_$type", properties)
    }

    private fun updateSearchInputState(hasQuery: Boolean) {
        binding.tvRightAction.setTextColor(if (hasQuery) ResHelper.getColor("Default_Black100") else ResHelper.getColor("Default_Grey50"))
        // INVISIBLE rather than GONE keeps the icon's space, so the input width does not change as
        // text comes and goes.
        binding.ivClose.visibility = if (hasQuery) View.VISIBLE else View.INVISIBLE
    }

    private fun updateTabStyle(tab: TabLayout.Tab?, selected: Boolean) {
        val customView = tab?.customView
        // Tabs with no custom view or no title view are left unchanged.
        if (customView != null) {
            val title = customView.findViewById<TextView?>(R.id.tab_title)
            if (title != null) {
                title.paint.isFakeBoldText = selected
                if (selected) {
                    title.setTextColor(ResHelper.getColor("Default_Black100"))
                } else {
                    title.setTextColor(ResHelper.getColor("Default_Grey50"))
                }
            }
        }
    }

    fun getCurrentSelectedCategory(): String? {
        val position = binding.tabGuess.selectedTabPosition
        // Returns null when no tab is selected, or when the pager adapter is not a
        // SearchPagerAdapter, e.g. after onDestroy has cleared it.
        return if (position == TabLayout.Tab.INVALID_POSITION) {
            null
        } else {
            val adapter = binding.viewPager.adapter as? SearchPagerAdapter
            adapter?.getCategoryAt(position)
        }
    }

    fun hideKeyboard() {
        KeyboardUtil.hideKeyboard(binding.etSearch)
    }

    fun onDestroy() {
        // Detaches the pager adapter and drops the field reference; the tab mediator and the
        // collectors are left as they are.
        binding.viewPager.adapter = null
        pagerAdapter = null
    }

    override fun onThemeChanged() {
        // Colors are read again from ResHelper on each call, so every view picks up the current
        // theme.
        val color = ResHelper.getColor("Default_Black100")
        val colorOptional = ResHelper.getColor("Default_Grey50")
        val colorStateList = ColorStateList.valueOf(color)
        val colorStateListOptional = ColorStateList.valueOf(colorOptional)

        binding.flRoot.setBackgroundColor(ResHelper.getColor("PageBg_Grey"))
        ImageViewCompat.setImageTintList(binding.ivLeft, colorStateList)

        (binding.ivSearch.parent as? View)?.background =
            ResHelper.getRoundRectDrawable(ResHelper.dpToPx(12f), ResHelper.getColor("Default_Black5"))
        ImageViewCompat.setImageTintList(binding.ivSearch, colorStateListOptional)

        binding.etSearch.setTextColor(color)
        binding.etSearch.setHintTextColor(colorOptional)

        binding.tvRightAction.setTextColor(color)
        binding.ivNetErrorIllustration.setImageResource(R.drawable.ic_network_error_ufo)
        binding.tvNetErrorTitle.setTextColor(color)
        binding.tvNetErrorSubtitle.setTextColor(color)
        binding.netErrorRetry.setTextColor(ResHelper.getColor("White_Constant100"))
        binding.netErrorRetry.background =
            ResHelper.getRoundRectDrawable(ResHelper.dpToPx(16f), ResHelper.getColor("Qwen_Purple"))

        binding.tvHistory.setTextColor(color)
        binding.tvDeleteAll.setTextColor(colorOptional)
        binding.dividerHistoryAction.setBackgroundColor(ResHelper.getColor("Default_Black5"))
        binding.tvComplete.setTextColor(colorOptional)
        ImageViewCompat.setImageTintList(binding.ivClearHistory, colorStateListOptional)

        binding.tabGuess.setSelectedTabIndicatorColor(ResHelper.getColor("Qwen_Purple"))
        binding.tabGuess.setTabTextColors(colorOptional, color)
        for (i in 0 until binding.tabGuess.tabCount) {
            val tab = binding.tabGuess.getTabAt(i)
            updateTabStyle(tab, i == binding.tabGuess.selectedTabPosition)
        }
        binding.tvGuide.setTextColor(ResHelper.getColor("Default_Grey20"))

        updateSearchInputState(binding.etSearch.getText().isNotEmpty())

        // Full rebinds let already bound history tags and result cards redraw with the new colors.
        historyAdapter.notifyDataSetChanged()
        searchDividerDecoration?.setDrawable(createDividerDrawable())
        searchAdapter.notifyDataSetChanged()

        // The pager adapter is notified too, so its pages can redraw with the new theme.
        pagerAdapter?.notifyDataSetChanged()
    }

    /**
     * Replaces any earlier callback; only one listener is kept.
     */
    fun setCallback(callback: SearchViewCallback) {
        this.callback = callback
    }
}
