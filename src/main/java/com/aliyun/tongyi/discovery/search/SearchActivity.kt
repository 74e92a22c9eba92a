/*
 * Hosts the agent search screen: a search field, a history list of chips, a tabbed category pager
 * and a paged result list. User input reaches SearchViewModel through the text watcher, the IME
 * search action, history taps and the load-more footer. Two lifecycle-bound collectors started in
 * initObservers carry state back to the screen. initViews runs before initObservers, so the
 * lateinit adapters exist before any callback or collector can run, and viewModel.initData is
 * requested only after both collectors are launched. Analytics for typed queries and card taps go
 * through trace, which reads the current query from the view model.
 */
package com.aliyun.tongyi.discovery.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.databinding.ActivitySearchBinding
import com.aliyun.tongyi.discovery.adapter.CustomDividerItemDecoration
import com.aliyun.tongyi.discovery.adapter.DiscoveryAgentAdapter
import com.aliyun.tongyi.discovery.models.DiscoveryAgent
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.aliyun.tongyi.uikit.extension.header
import com.aliyun.tongyi.uikit.extension.inspirationFooter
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
import kotlinx.coroutines.launch

class SearchActivity : TYBaseActivity() {
    /**
     * Replaced on every setupTabsAndViewPager call; null until the first tab configuration is
     * applied.
     */
    private var pagerAdapter: SearchPagerAdapter? = null
    /**
     * Holds the edit state last passed to setHistoryEditMode.
     */
    private var isHistoryEditMode = false


    /**
     * The delegate inflates the binding; onCreate hands its root to setContentView, so every later
     * access works on the views on screen.
     */
    val binding: ActivitySearchBinding by inflateViewBinding(ActivitySearchBinding::inflate)

    val viewModel: SearchViewModel by viewModels()

    /**
     * Assigned in initViews; reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var historyAdapter: SearchHistoryAdapter

    /**
     * Result list adapter; it starts from an empty mutable list with isFromSearch set, and each
     * card tap goes to trace with that agent.
     */
    internal lateinit var searchAdapter: DiscoveryAgentAdapter

    /**
     * Views and listeners are wired before the collectors start, so state from the view model
     * lands on adapters that already exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViews()
        initObservers()
    }

    /**
     * Colors and the 8dp spacing are resolved once here and captured by the listeners and
     * decorations below.
     */
    private fun initViews() {
        val topPadding = UiKitUtils.dp2px(this, 8F)
        val grayColor = getColor(R.color.text_caption)
        val blackColor = getColor(R.color.text_primary)
        binding.apply {
            ivLeft.onDebounceClick { finish() }
            // Clearing the text fires onTextChanged with an empty keyword, which hides this icon
            // again and reports an empty query to the view model.
            ivClose.onDebounceClick {
                etSearch.text.clear()
                KeyboardUtil.showKeyboard(etSearch)
            }
            tvRightAction.onDebounceClick { finish() }

            ivClearHistory.onDebounceClick {
                setHistoryEditMode(true)
            }

            tvHistory.paint.isFakeBoldText = true
            tvComplete.onDebounceClick {
                setHistoryEditMode(false)
            }

            tvDeleteAll.onDebounceClick {
                showClearAllHistoryDialog()
            }

            // A retry reloads only when a connection exists; otherwise checkNetworkWithSnack shows
            // the error snackbar and nothing is requested.
            netErrorRetry.onDebounceClick {
                if (checkNetworkWithSnack()) {
                    viewModel.initData()
                }
            }

            tabGuess.apply {
                minimumWidth = ScreenUtils.getScreenWidth(this@SearchActivity)
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // A tab without a String tag is ignored. Because the return comes before
                        // setTabTextStyle, its text is not bolded either.
                        val tag = tab?.tag as? String ?: return
                        viewModel.onTabSelected(tag)
                        setTabTextStyle(tab, true)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        setTabTextStyle(tab, false)
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {}
                })
            }

            etSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Runs on every edit, including setText from a history tap and clear from the
                // close icon. For example, typing "a" and then deleting it shows ivClose and then
                // hides it again. Every keyword, including the empty one, is passed to
                // onQueryChanged.
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    val keyword = s.toString()
                    if (keyword.isNotEmpty()) {
                        binding.tvRightAction.setTextColor(blackColor)
                        binding.ivClose.visibility = View.VISIBLE
                    } else {
                        binding.tvRightAction.setTextColor(grayColor)
                        binding.ivClose.visibility = View.GONE
                    }
                    viewModel.onQueryChanged(keyword)
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            // Only IME_ACTION_SEARCH is consumed; returning false for other actions leaves them to
            // the default editor handling.
            etSearch.setOnEditorActionListener { _, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search()
                    true
                } else {
                    false
                }
            }

            // Only vertical movement of the scroll area hides the keyboard; a change in scrollX
            // alone leaves it open.
            scrollGuide.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (scrollY != oldScrollY) {
                    KeyboardUtil.hideKeyboard(binding.etSearch)
                }
            })

            rvSearch.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // RecyclerView also calls onScrolled with dy 0 after a layout pass, so the
                    // check keeps a plain data refresh from closing the keyboard.
                    if (dy != 0) {
                        KeyboardUtil.hideKeyboard(binding.etSearch)
                    }
                }
            })

            // A chip tap fills the field, moves the cursor to its end and searches at once.
            // setText also triggers onTextChanged, so onQueryChanged sees the keyword before
            // searchImmediately does.
            historyAdapter = SearchHistoryAdapter(
                onItemClickListener = { keyword ->
                    binding.etSearch.setText(keyword)
                    binding.etSearch.setSelection(keyword.length)
                    search()
                },
                onItemDeleteListener = { keyword ->
                    viewModel.removeHistoryItem(keyword)
                }
            )

            // A row-direction flexbox with flex-start packs chips from the left and wraps them
            // onto new lines; the decoration adds the 8dp gap.
            rvHistory.apply {
                layoutManager = FlexboxLayoutManager(this@SearchActivity).apply {
                    flexDirection = FlexDirection.ROW
                    justifyContent = JustifyContent.FLEX_START
                }
                addItemDecoration(FlowSpacingItemDecoration(topPadding))
                adapter = historyAdapter
            }

            searchAdapter = DiscoveryAgentAdapter(mutableListOf(), isFromSearch = true,
                onItemClickListener = { agent ->
            trace(agent)
            }
            ).apply {

                // The action of the empty state clears the field and reopens the keyboard so that
                // a new query can be typed.
                setEmptyConfig(
                    titleText = getString(R.string.search_empty_hint),
                    actionText = getString(R.string.back_tv),
                    actionClick = {
                        binding.etSearch.text.clear()
                        KeyboardUtil.showKeyboard(binding.etSearch)
                    }
                )
            }

            rvSearch.apply {
                itemAnimator = null
                layoutManager = LinearLayoutManager(context)
                // setDrawable is skipped when getDrawable returns null.
                addItemDecoration(CustomDividerItemDecoration(context, LinearLayoutManager.VERTICAL).apply {
                    ContextCompat.getDrawable(rvSearch.context, R.drawable.bg_divider_height_1_line_parting_discovery)
                        ?.let { setDrawable(it) }
                })
                adapter = searchAdapter
            }
            refreshLayout.header {
                search()
            }
            // The next page is requested only while hasNext reports one; otherwise finishLoadMore
            // ends the footer at once, so its loading state does not hang.
            refreshLayout.inspirationFooter {
                if (viewModel.hasNext()) {

                    viewModel.requestMore()
                } else {

                    refreshLayout.finishLoadMore()
                }
            }
            // The header callback stays registered, but the pull-to-refresh gesture is turned off;
            // the load-more footer remains active.
            refreshLayout.setEnableRefresh(false)
        }
    }

    /**
     * The pager height is the screen height minus the current height of layoutHeader, so it
     * depends on the header already being measured; with a height of 0 the pager takes the full
     * screen height.
     */
    internal fun setupTabsAndViewPager(tabConfigs: List<TabConfig>) {
        val viewPagerHeight = ScreenUtils.getScreenHeight(this) - binding.layoutHeader.height
        (binding.viewPager.layoutParams as? ViewGroup.MarginLayoutParams)?.height =
            viewPagerHeight

        pagerAdapter = SearchPagerAdapter(
            supportFragmentManager,
            lifecycle,
            tabConfigs
        )

        binding.viewPager.adapter = pagerAdapter

        // Each tab gets its category name as text and its category as tag, which onTabSelected
        // reads back. After attach, page changes select the matching tab.
        TabLayoutMediator(binding.tabGuess, binding.viewPager) { tab, position ->
            val config = tabConfigs[position]
            tab.text = config.categoryName
            tab.tag = config.category
        }.attach()

        // indexOfFirst gives -1 when no config matches defaultTabConfig, and the pager then keeps
        // its current page. A match jumps there without the smooth scroll.
        tabConfigs.indexOfFirst { it.category == viewModel.defaultTabConfig }.let { position ->
            if (position != -1) {
                binding.viewPager.setCurrentItem(position, false)
            }
        }

        // Deferred with post so that it runs once the tab views exist and the selection has
        // settled; only the selected tab gets bold text.
        binding.tabGuess.post {
            for (i in 0 until binding.tabGuess.tabCount) {
                setTabTextStyle(binding.tabGuess.getTabAt(i), i == binding.tabGuess.selectedTabPosition)
            }
        }
    }

    /**
     * Nothing is reported when there is neither a query nor an agent. Without an agent it is an
     * input event, and agent_id and agent_name become the string "null" through Kotlin's nullable
     * toString. With an agent it is a card event; for example, a tap while the query is empty
     * still sends query as "".
     */
    internal fun trace(agent: DiscoveryAgent? = null) {
        if (viewModel.query.value.isEmpty() && agent == null) {
            return
        }
        val map = HashMap<String, String>().apply {
            put("agent_id", agent?.agentId.toString())
            put("agent_name", agent?.name.toString())
            put("query", viewModel.query.value)
        }
        // The spm string and the event name carry the same input or card suffix.
        UTTrackerHelper.viewClickReporterSpm(
            "5176.new_tongyi_discovery.search.${if (agent == null) "input" else "card"}",
            "new_tongyi_discovery",
            "new_tongyi_discovery_search_" + if (agent == null)  "input" else "card",
            map
        )
    }

    /**
     * Walks the direct children of the tab view and sets bold on the first TextView only. A null
     * tab, or a tab view that is not a ViewGroup, is left unchanged.
     */
    private fun setTabTextStyle(tab: TabLayout.Tab?, isSelected: Boolean) {
        tab?.view?.let { tabView ->
            (tabView as? ViewGroup)?.let { tabViewGroup ->
                for (j in 0 until tabViewGroup.childCount) {
                    val tabChild = tabViewGroup.getChildAt(j)
                    if (tabChild is TextView) {
                        tabChild.paint.isFakeBoldText = isSelected
                        break
                    }
                }
            }
        }
    }

    /**
     * Returns true when connected. Otherwise it shows an exception-style snackbar with the network
     * error text and returns false, so that callers can skip the request.
     */
    internal fun checkNetworkWithSnack(): Boolean {
        if (!NetworkUtil.isConnected(application)) {
            val message = getString(R.string.network_error)
            KAliyunUI.showSnackBar(
                this,
                message,
                KAliyunUI.ToastType.EXCEPTION
            )
            return false
        }
        return true
    }

    /**
     * Each collector restarts whenever the lifecycle re-enters its state. The CREATED one runs
     * until destroy; the STARTED one is cancelled on stop and relaunched on start.
     */
    private fun initObservers() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeCreatedState(this@SearchActivity)
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeStartedState(this@SearchActivity)
            }
        }

        viewModel.initData()
    }

    /**
     * The text is trimmed before searching, so "  cat " is searched as "cat" while the field keeps
     * its spaces. The keyboard is hidden afterwards.
     */
    private fun search() {
        val keyword = binding.etSearch.text.toString().trim()
        viewModel.searchImmediately(keyword)
        KeyboardUtil.hideKeyboard(binding.etSearch)
    }

    /**
     * Only the confirm callback is implemented, and it clears all history through the view model.
     */
    private fun showClearAllHistoryDialog() {
        CommonBottomDeleteDialog.newInstance(
            this,
            "确认删除全部搜索历史",
            "将历史记录全部删除后无法找回，你确定吗？",
            object : CommonBottomDeleteDialog.IListener {
                override fun onClickConfirm() {
                    viewModel.clearHistory()
                }
            },
            autoDismiss = true
        ).show()
    }

    /**
     * Updates the history adapter and the header controls together, so exactly one of
     * ivClearHistory and layoutHistoryAction is visible at a time.
     */
    internal fun setHistoryEditMode(isEditMode: Boolean) {
        isHistoryEditMode = isEditMode
        historyAdapter.setEditMode(isEditMode)

        if (isEditMode) {
            binding.ivClearHistory.visibility = View.GONE
            binding.layoutHistoryAction.visibility = View.VISIBLE
        } else {
            binding.ivClearHistory.visibility = View.VISIBLE
            binding.layoutHistoryAction.visibility = View.GONE
        }
    }

    /**
     * Reads the category from the pager adapter at the selected tab position. Returns null when no
     * tab is selected or the adapter is not a SearchPagerAdapter.
     */
    fun getCurrentSelectedCategory(): String? {
        val position = binding.tabGuess.selectedTabPosition
        return if (position != -1) {
            (binding.viewPager.adapter as? SearchPagerAdapter)?.getCategoryAt(position)
        } else {
            null
        }
    }


    companion object {
            private const val KEY_FROM_SOURCE = "key_from_source"
            const val TAG = "SearchActivity"
            const val PAGE_NAME_SEARCH = "agent_search_page"

            /**
             * Starts the screen with fromSource stored under KEY_FROM_SOURCE; a null fromSource is
             * still put as an extra.
             */
            fun launch(context: Context, fromSource: String? = null) {
            val intent = Intent(context, SearchActivity::class.java).apply {
                putExtra(KEY_FROM_SOURCE, fromSource)
            }
            context.startActivity(intent)
        }
    }
}
