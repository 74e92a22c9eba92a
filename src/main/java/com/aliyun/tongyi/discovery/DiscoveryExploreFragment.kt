/*
 * Shows one category's discovery feed as a two-column grid with pull-to-refresh, paging and a
 * scroll-to-top button. On first visibility the fragment reads its category from the arguments and
 * asks the view model to refresh. It then renders each uiData emission: a load-more result is
 * appended, while a refresh replaces the list, shows placeholders when the list is empty, or
 * switches to the error view when the list is null. The footer and scrolling near the end both
 * page only while viewModel.hasNext holds. initView must run before observeData, because the
 * observer uses the lateinit adapter and refreshLayout.
 */
package com.aliyun.tongyi.discovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.base.TYBaseFragment
import com.aliyun.tongyi.databinding.FragmentDiscoveryExploreBinding
import com.aliyun.tongyi.discovery.adapter.DiscoveryExploreAdapter
import com.aliyun.tongyi.discovery.models.DiscoveryItemDetailData
import com.aliyun.tongyi.discovery.models.DiscoveryItemFooterData
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.uikit.extension.header
import com.aliyun.tongyi.uikit.extension.inspirationFooter
import com.aliyun.ut.tracker.UTTrackerHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class DiscoveryExploreFragment : TYBaseFragment() {

    private val viewModel: DiscoveryExploreViewModel by viewModels()

    private lateinit var binding: FragmentDiscoveryExploreBinding

    private lateinit var adapter: DiscoveryExploreAdapter

    private lateinit var refreshLayout: SmartRefreshLayout

    /**
     * Doubled in onScrolled, so with 1 the scroll-to-top button stays hidden while the first
     * visible position is 0 or 1 and shows from position 2.
     */
    private val scrollTopDistance = 1
    /**
     * Set by any positive dy during a gesture and cleared when a new drag starts or after
     * reporting, so the slide event is sent at most once per gesture.
     */
    private var hasScrolledUpInThisDrag = false

    companion object {
        private const val KEY_CATEGORY = "key_category"
        private const val SQUARE_COLUMN_NUM = 2

        private const val KEY_POSITION = "key_position"

        /**
         * The category and position go into the arguments Bundle so they survive fragment
         * recreation; a null category is stored as null, and getActionData then skips setCategory.
         */
        fun newInstance(category: String?, position: Int): DiscoveryExploreFragment {
            return DiscoveryExploreFragment().apply {
                val bundle = Bundle().apply {
                    putString(KEY_CATEGORY, category)
                    putInt(KEY_POSITION, position)
                }
                arguments = bundle
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDiscoveryExploreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeData()
    }

    /**
     * Called from onFirstVisible before refreshData, so the first request already carries this
     * category.
     */
    fun getActionData() {
        val categoryId = arguments?.getString(KEY_CATEGORY)
        categoryId?.let {
            //设置分类id
            viewModel.setCategory(it)
        }
    }

    fun initView() {
        binding.discoveryRv.itemAnimator = null
        val layoutManager = GridLayoutManager(requireContext(), SQUARE_COLUMN_NUM)
        // Footer items take both spans and sit on a full-width row; every other item takes one
        // span. For example, items [A, B, C, footer] give three rows: A and B, then C alone, then
        // the footer.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The adapter is read when layout asks for span sizes, which relies on it being
                // assigned further down in initView before the first layout pass.
                adapter.data[position].let {
                    return if (it is DiscoveryItemFooterData) {
                        SQUARE_COLUMN_NUM
                    } else {
                        1
                    }
                }
            }
        }
        binding.discoveryRv.layoutManager = layoutManager
        val horizontalSpace = UiKitUtils.dp2px(requireContext(), 8F)
        val verticalSpace = UiKitUtils.dp2px(requireContext(), 8F)
        binding.discoveryRv.addItemDecoration(
            DiscoveryItemDecoration(
                SQUARE_COLUMN_NUM,
                horizontalSpace,
                verticalSpace
            )
        )
        // The category falls back to an empty string when the arguments lack one.
        adapter = DiscoveryExploreAdapter(requireContext(),
            arguments?.getString(KEY_CATEGORY) ?: "",
            object : DiscoveryExploreAdapter.OnItemClickListener {
                override fun onItemClick(item: DiscoveryItemDetailData) {
                    // A non-empty actionUrl wins, and redirectUrl is used only as a fallback when
                    // it is not null. Both routes get source_from=discovery_feeds added as a query
                    // parameter, and when neither URL applies the click does nothing.
                    if (item.actionUrl.isNullOrEmpty().not()) {
                        val param = mutableMapOf<String, String>()
                        param["source_from"] = "discovery_feeds"
                        RouterUtils.routerNavigator(
                            context,
                            RouterUtils.makeQueryParameters(item.actionUrl ?: "", param)
                        )
                    } else if (item.redirectUrl != null) {
                        val param = mutableMapOf<String, String>()
                        param["source_from"] = "discovery_feeds"
                        RouterUtils.routerNavigator(
                            context,
                            RouterUtils.makeQueryParameters(item.redirectUrl ?: "", param)
                        )
                    }
                }
            })
        binding.discoveryRv.adapter = adapter
        // 占位数据
        adapter.addFakeData()

        // The header refreshes the feed. The footer loads the next page only when hasNext, and
        // otherwise finishes the load-more state at once so the footer does not keep spinning.
        // also keeps the layout in refreshLayout so the observer can end the refresh and load
        // states.
        binding.discoveryRefresh.apply {
            header {
                refreshData()
            }
            inspirationFooter { _ ->
                if (viewModel.hasNext) {
                    requestMoreData()
                } else {
                    refreshLayout.finishLoadMore()
                }
            }
        }.also {
            refreshLayout = it
        }
        binding.discoveryRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                val manager = layoutManager as GridLayoutManager
                val lastItem = manager.findLastVisibleItemPosition()
                // Requests the next page once the last visible item is within six of the end: with
                // 20 items, reaching position 14 triggers it. Since onScrolled fires on each
                // scroll step, this call can repeat while that condition holds.
                viewModel.hasNext.let { hasNext ->
                    if (hasNext && lastItem >= adapter.itemCount - 6) {
                        requestMoreData()
                    }
                }
                val firstVisible = manager.findFirstVisibleItemPosition()
                if (firstVisible < scrollTopDistance * 2) {
                    binding.ivScrollTop.visibility = View.GONE
                } else {
                    binding.ivScrollTop.visibility = View.VISIBLE
                }
                if (dy > 0) {
                    hasScrolledUpInThisDrag = true
                }
            }

            // At idle the finished gesture is reported if it advanced the list, and a new drag
            // clears the flag so each gesture is judged on its own.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (hasScrolledUpInThisDrag) {
                            reportScrollEvent()
                            hasScrolledUpInThisDrag = false
                        }
                    }  //空闲状态，滑动结束

                    RecyclerView.SCROLL_STATE_DRAGGING -> hasScrolledUpInThisDrag = false
                }
            }
        })
        binding.ivScrollTop.onDebounceClick {
            binding.discoveryRv.smoothScrollToPosition(0)
        }
        // Placeholders are restored before refreshing, so the grid has content once the observer
        // swaps the error view back out for a non-null list.
        binding.discoveryNetErrorRetry.setOnClickListener {
            adapter.addFakeData()
            refreshData()
        }
    }

    //点击上滑后上报
    private fun reportScrollEvent() {
        // Sends the category id as c4 with fixed SPM and event names, or an empty string when the
        // argument is missing.
        val params = HashMap<String, String>()
        val categoryId = arguments?.getString(KEY_CATEGORY) ?: ""
        params["c4"] = categoryId
        UTTrackerHelper.viewClickReporterSpm(
            "5176.discovery_page.slide.0",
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
        // Returns without registering the observer when the fragment has no host activity.
        val activity = activity ?: return
        // The fragment's view is the lifecycle owner here, so delivery follows this fragment's
        // view.
        viewModel.uiData.observe(viewLifecycleOwner) {
            it ?: return@observe
            // A load-more result is appended without touching view visibility. A refresh instead
            // shows either the feed or the error view, depending on whether the list is null.
            if (viewModel.isRequestMore) {
                refreshLayout.finishLoadMore()
                adapter.addData(it.list)
            } else {
                val list = it.list
                if (list != null) {
                    binding.discoveryNetError.visibility = View.GONE
                    binding.discoveryRefresh.visibility = View.VISIBLE
                    binding.discoveryRv.visibility = View.VISIBLE
                    if (list.isNotEmpty()) {
                        refreshLayout.finishRefresh()
                        adapter.updateData(list)
                    } else {
                        refreshLayout.finishRefresh()
                        adapter.addFakeData()
                    }
                } else {
                    refreshLayout.finishRefresh()
                    binding.discoveryRefresh.visibility = View.GONE
                    binding.discoveryRv.visibility = View.GONE
                    binding.discoveryNetError.visibility = View.VISIBLE
                }
            }
            // Once no further page exists, a footer item is appended after the emission is
            // handled, including in the error case. The span lookup then gives it a full row.
            if (!viewModel.hasNext){
                adapter.addData(mutableListOf(DiscoveryItemFooterData()))
            }
        }
    }

    /**
     * Loading waits until the fragment is first shown, and the category is set before the refresh
     * is requested.
     */
    override fun onFirstVisible() {
        getActionData()
        refreshData()
    }

    /**
     * Exposure logs are uploaded before delegating to the base class.
     */
    override fun onInvisible() {
        //离开当前页后，提交所有曝光
        RecommendTraceHelper.uploadAllExposureLogsOnClose()
        super.onInvisible()
    }


}
