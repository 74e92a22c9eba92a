/*
 * Shows one discovery category as a two-column grid of cards, with pull-to-refresh, load-more
 * paging, a back-to-top button and a network error view. The fragment owns the list widgets and
 * passes refresh and paging requests to DiscoveryExploreViewModel. It observes the view model's
 * uiData to append a page, replace the list, show placeholder items or switch to the error view.
 * initView must run before observeData, because the observer uses the adapter and refreshLayout
 * fields that initView assigns.
 */
package com.aliyun.tongyi.discovery.old

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.base.TYBaseFragment
import com.aliyun.tongyi.databinding.FragmentDiscoveryExploreBinding
import com.aliyun.tongyi.discovery.RecommendTraceHelper
import com.aliyun.tongyi.discovery.models.DiscoveryItemData
import com.aliyun.tongyi.discovery.models.DiscoveryItemDetailData
import com.aliyun.tongyi.discovery.models.DiscoveryItemFooterData
import com.aliyun.tongyi.discovery.old.adapter.DiscoveryExploreAdapter
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.uikit.extension.header
import com.aliyun.tongyi.uikit.extension.inspirationFooter
import com.aliyun.ut.tracker.UTTrackerHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class DiscoveryExploreFragment : TYBaseFragment() {
    private val viewModel: DiscoveryExploreViewModel by viewModels()
    private lateinit var adapter: DiscoveryExploreAdapter
    private lateinit var binding: FragmentDiscoveryExploreBinding
    private lateinit var refreshLayout: SmartRefreshLayout
    /**
     * Set when the list moves toward later items during the current drag. It is read when
     * scrolling settles, so at most one slide event is reported per gesture.
     */
    private var hasScrolledUpInThisDrag = false
    /**
     * Counted in grid rows. Multiplied by SQUARE_COLUMN_NUM, it gives the item position at which
     * the back-to-top button appears.
     */
    private val scrollTopDistance = 1
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDiscoveryExploreBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeData()
    }

    /**
     * Must run before the first refreshData so the view model requests the right category. With no
     * category argument, the view model is left unchanged.
     */
    fun getActionData() {
        val category = arguments?.getString(KEY_CATEGORY)
        if (category != null) {
            viewModel.setCategory(category)
        }
    }

    fun initView() {
        val recyclerView = binding.discoveryRv
        recyclerView.itemAnimator = null
        // 使用网格布局
        val layoutManager = GridLayoutManager(requireContext(), SQUARE_COLUMN_NUM)

        // 设置SpanSizeLookup，使得Footer占据两列
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With SQUARE_COLUMN_NUM at 2, a span of 2 makes the footer fill a whole row while
                // each card takes half of one.
                return when (adapter.data[position]) {
                    is DiscoveryItemFooterData -> 2 // Footer占据2列
                    else -> 1 // 普通item占据1列
                }
            }
        }
        recyclerView.layoutManager = layoutManager
        val itemSpacing =
            UiKitUtils.dp2px(requireContext(), 8f)
        val verticalSpacing = UiKitUtils.dp2px(requireContext(), 8f)
        recyclerView.addItemDecoration(
            DiscoveryItemDecoration(
                SQUARE_COLUMN_NUM, itemSpacing, verticalSpacing
            )
        )
        adapter = DiscoveryExploreAdapter(
            requireContext(), arguments?.getString(KEY_CATEGORY) ?: "", object :
                DiscoveryExploreAdapter.OnItemClickListener {
                override fun onItemClick(item: DiscoveryItemDetailData) {
                    if (item.type == "application" || item.type == "aiApplication") {
                        viewModel.updateAgentEventInfo(item.agentId, "click")
                    }
                    // 优先跳转actionUrl，如果actionUrl为空，则跳转redirectUrl
                    val url = item.actionUrl
                    // A non-empty actionUrl wins. Otherwise redirectUrl is used whenever it is
                    // non-null, even if it is empty. Both paths add source_from=discovery_feeds to
                    // the query before routing.
                    if (url != null && url.isNotEmpty()) {
                        val params = mutableMapOf<String, String>()
                        params["source_from"] = "discovery_feeds"
                        val queries = RouterUtils.makeQueryParameters(url, params)
                        RouterUtils.routerNavigator(context, queries)
                    } else {
                        val url = item.redirectUrl
                        if (url != null) {
                            val params = mutableMapOf<String, String>()
                            params["source_from"] = "discovery_feeds"
                            val queries = RouterUtils.makeQueryParameters(url, params)
                            RouterUtils.routerNavigator(context, queries)
                        }
                    }
                }
            }
        )
        recyclerView.adapter = adapter
        // Placeholder items fill the grid until the first uiData emission replaces them.
        adapter.addFakeData() // 默认填充假数据
        val refreshLayout = binding.discoveryRefresh
        refreshLayout.header {
            // 下拉刷新
            refreshData()
        }
        // When the view model reports no further page, the footer's loading state is closed at
        // once instead of issuing a request.
        refreshLayout.inspirationFooter {
            if (viewModel.hasNext) {
                requestMoreData()
            } else {
                // Reads the field rather than the local variable; the field is assigned just
                // below, before this callback can run.
                this@DiscoveryExploreFragment.refreshLayout.finishLoadMore()
            }
        }
        this.refreshLayout = refreshLayout
        binding.discoveryRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as GridLayoutManager
                val lastPos = layoutManager.findLastVisibleItemPosition()
                val hasNext = viewModel.hasNext
                // Prefetches when the last visible item is within six of the end. For example,
                // with 20 items, reaching position 14 requests the next page.
                if (hasNext && lastPos >= adapter.itemCount - 6) {
                    requestMoreData()
                }

                // 获取第一个可见的Item位置
                val firstVisibleItemPosition =
                    layoutManager.findFirstVisibleItemPosition()
                // The threshold is 1 * 2 = 2, so the button stays hidden while position 0 or 1 is
                // the first visible item and appears from the second row onward.
                if (firstVisibleItemPosition < scrollTopDistance * SQUARE_COLUMN_NUM) {
                    // 当前滑动距离小于阈值，则隐藏一键回顶
                    binding.ivScrollTop.visibility = View.GONE
                } else {
                    // 当前滑动距离大于阈值，则显示一键回顶
                    binding.ivScrollTop.visibility = View.VISIBLE
                }

                // 检测向下滑动
                if (dy > 0) {
                    hasScrolledUpInThisDrag = true
                }
            }

            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Reports only after a drag that moved the list toward later items, including
                    // any fling that followed, then clears the flag.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // 判断在此次拖动中是否发生过滑动
                        if (hasScrolledUpInThisDrag) {
                            reportScrollEvent()
                            // 重置标志
                            hasScrolledUpInThisDrag = false
                        }
                    }

                    // Clearing here starts each gesture fresh, so a drag that moved only upward
                    // reports nothing.
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // 每次开始新的拖动时重置标志
                        hasScrolledUpInThisDrag = false
                    }

                    else -> {}
                }
            }
        })
        binding.ivScrollTop.onDebounceClick {
            binding.discoveryRv.smoothScrollToPosition(0)
        }
        binding.discoveryNetErrorRetry.setOnClickListener {
            // 重试
            adapter.addFakeData() // 默认填充假数据
            // Refills placeholder items, then repeats the refresh request. The error view stays
            // until the observer receives a non-null list.
            refreshData()
        }
    }

    private fun reportScrollEvent() {
        // 上报事件
        val category = arguments?.getString(KEY_CATEGORY) ?: ""
        val params = HashMap<String, String>()
        // The category argument, or an empty string when it is absent, goes into the c4 parameter
        // of the slide event.
        params["c4"] = category
        UTTrackerHelper.viewClickReporterSpm(
            "5176.discovery_page.slide.0", // 页面滑动SPM
            "discovery_page",
            "discovery_page_slide_clk",
            params
        )
    }

    private fun refreshData() {
        viewModel.refreshData()
    }

    private fun requestMoreData() {
        viewModel.requestMoreData()
    }

    fun observeData() {
        val activity = this.activity
        // Without an attached activity, the observer is never registered, so no data reaches the
        // list.
        activity ?: return
        viewModel.uiData.observe(viewLifecycleOwner) { data: DiscoveryItemData? ->
            data ?: return@observe
            // isRequestMore chooses between appending a page and handling a full refresh.
            if (viewModel.isRequestMore) {
                // 加载更多
                refreshLayout.finishLoadMore()
                adapter.addData(data.list)
            } else {
                // 刷新
                if (data.list != null) {
                    binding.discoveryNetError.visibility = View.GONE
                    binding.discoveryRefresh.visibility = View.VISIBLE
                    binding.discoveryRv.visibility = View.VISIBLE
                    // 为空，填充假数据
                    if (data.list!!.isEmpty()) {
                        refreshLayout.finishRefresh()
                        adapter.addFakeData()
                    } else {
                        // 刷新更新列表
                        refreshLayout.finishRefresh()
                        adapter.updateData(data.list)
                    }
                } else {
                    refreshLayout.finishRefresh()
                    // 刷新数据，null的情况才是网络请求出错
                    binding.discoveryRefresh.visibility = View.GONE
                    binding.discoveryRv.visibility = View.GONE
                    binding.discoveryNetError.visibility = View.VISIBLE
                }
            }

            // 如果没有更多数据，则添加一个footer
            if (!viewModel.hasNext) {
                adapter.addData(mutableListOf(DiscoveryItemFooterData()))
            }
        }
    }

    /**
     * The category is set first so the initial refresh already targets it.
     */
    override fun onFirstVisible() {
        getActionData()
        refreshData()
    }

    override fun onInvisible() {
        // Pending exposure logs are uploaded each time the fragment becomes invisible, before the
        // base class handles the change.
        RecommendTraceHelper.uploadAllExposureLogsOnClose()
        super.onInvisible()
    }

    companion object {
        private const val KEY_CATEGORY = "key_category"
        private const val KEY_POSITION = "key_position"
        private const val SQUARE_COLUMN_NUM = 2

        /**
         * category may be null. In that case getActionData leaves the view model's category
         * unchanged, and the adapter and the slide report use an empty string.
         */
        fun newInstance(category: String?, position: Int): DiscoveryExploreFragment {
            val fragment = DiscoveryExploreFragment()

            // 在Bundle中保存category和position
            val bundle = Bundle()
            bundle.putString(KEY_CATEGORY, category)
            bundle.putInt(KEY_POSITION, position)
            fragment.arguments = bundle
            return fragment
        }
    }
}
