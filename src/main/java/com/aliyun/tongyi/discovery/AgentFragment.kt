/*
 * Shows a paged list of agents in a RecyclerView inside a refresh layout, backed by a view model
 * picked from the tab code argument. onViewCreated builds the views first and only then asks the
 * view model for its first page. Later pages are requested from the footer pull or by scrolling
 * near the end of the list. Every emission of the view model's LiveData closes the refresh and
 * load-more states and feeds the adapter. A create button slides away while the list moves and
 * back when it stops, and the fragment records which item ids have already been exposed so the
 * adapter can skip repeats.
 */
package com.aliyun.tongyi.discovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseFragment
import com.aliyun.tongyi.databinding.FragmentAgentBinding
import com.aliyun.tongyi.discovery.adapter.CustomDividerItemDecoration
import com.aliyun.tongyi.discovery.adapter.DiscoveryAgentAdapter
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.retrofit.config.NetworkEnvManager
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.uikit.extension.header
import com.aliyun.tongyi.uikit.extension.inspirationFooter
import com.aliyun.tongyi.uikit.widget.smartrefreshlayout.footer.DiscoveryRefreshFooter
import com.aliyun.ut.tracker.UTTrackerHelper
import java.util.LinkedHashSet

class AgentFragment : TYBaseFragment(), OnExposedItemListener {

    companion object {
        private const val TAG = "DiscoveryAgentFm"

        // 广场展示的列数
        private const val SQUARE_COLUMN_NUM = 2

        /**
         * Scrolling down with the last visible position within this many items of the end requests
         * the next page; with 20 items loaded, position 12 or later triggers it.
         */
        private const val SCROLLED_THRESHOLD = 8

        private const val ARG_TAB_CODE = "tab_code"

        /** The agent list page's tab with the code ("最近", "我创建的"): its list, from its view model. */
        fun newInstance(code: String): AgentFragment = AgentFragment().apply {
            arguments = Bundle().apply { putString(ARG_TAB_CODE, code) }
        }

        /**
         * Computed once, when the companion object is initialised, from the base URL the network
         * config returns at that moment.
         */
        private val url: String = (NetworkEnvManager.getNetworkConfig().BASE_H5_NEXT_URL
                + "/app/tongyi/tongyi-hybrid/agent-create-form?backPage=discover&inFullScreen=1&spm=5176.28857578.0.0&hideNavBar=true")
    }

    private lateinit var binding: FragmentAgentBinding
    private lateinit var adapter: DiscoveryAgentAdapter

    /**
     * Lazy, so it resolves on first access, after arguments are set. The "我创建的" tab scopes its
     * model to the activity, so it is shared across that activity and outlives this fragment; the
     * others are scoped to this fragment, and a missing or unknown code falls back to the base
     * AgentViewModel.
     */
    private val viewModel: AgentViewModel by lazy {
        when (arguments?.getString(ARG_TAB_CODE)) {
            "最近" -> ViewModelProvider(this)[RecentViewModel::class.java]
            "我创建的" -> ViewModelProvider(requireActivity())[CreatedMeViewModel::class.java]
            else -> ViewModelProvider(this)[AgentViewModel::class.java]
        }
    }

    /**
     * Filled through add; the set drops duplicates, so each id is held once for the life of this
     * fragment instance.
     */
    private val exposedItems: MutableSet<String> = LinkedHashSet<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAgentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        viewModel.initData()
    }

    private fun initView() {
        // Returns before any setup when detached; the binding is already inflated at this point.
        val context = getContext() ?: return
        binding.rvAgent.setItemAnimator(null)
        val layoutManager = LinearLayoutManager(context)
        binding.rvAgent.setLayoutManager(layoutManager)

        val divider = CustomDividerItemDecoration(context, layoutManager.orientation)
        ContextCompat.getDrawable(
            context,
            R.drawable.bg_divider_height_1_line_parting_discovery
        )?.let {
            divider.setDrawable(it)
        }

        binding.rvAgent.addItemDecoration(divider)

        adapter = DiscoveryAgentAdapter(mutableListOf(), exposedItemListener = this)
        // The adapter's empty state retries by refreshing through the view model.
        adapter.setEmptyConfig {
            viewModel.refreshData()
        }
        adapter.enableFakeData(true)

        binding.rvAgent.adapter = adapter

        binding.refreshAgent.header {
            this@AgentFragment.refreshData()
        }
        binding.refreshAgent.inspirationFooter {
            // When the view model reports no next page, the footer is closed at once instead of
            // sending a request.
            if (viewModel.hasNext()) {
                viewModel.requestMoreData()
            } else {
                binding.refreshAgent.finishLoadMore()
            }
        }
        binding.rvAgent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can reach the threshold. The check runs on every such
                // scroll event, so the same next page may be requested several times while the
                // user stays near the end.
                if (dy <= 0) return
                try {
                    val totalItemCount = layoutManager.itemCount
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    // 达到阈值加载更多
                    if (totalItemCount > 0 && lastVisibleItem >= totalItemCount - SCROLLED_THRESHOLD) {
                        viewModel.requestMoreData()
                    }
                } catch (e: Exception) {
                    TLogger.error(TAG, "onScrolled error", e)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The create button hides while dragging or settling and comes back once scrolling
                // is idle.
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        animateCreativeLayout(true)
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING,
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        animateCreativeLayout(false)
                    }
                }
            }
        })

        val layoutNetError = binding.layoutNetError
        viewModel.agentLiveData.observe(viewLifecycleOwner) func@{ data ->
            binding.refreshAgent.finishRefresh()
            binding.refreshAgent.finishLoadMore()
            if (data == null) {
                return@func
            } else if (layoutNetError.visibility == View.VISIBLE) {
                layoutNetError.visibility = View.GONE
            }
            // An empty page is applied only while the adapter has no real items, so an empty
            // load-more result leaves the loaded items in place.
            if (data.data.isNotEmpty() || adapter.getRealCount() == 0) {
                adapter.updateData(data.data)
            }
            // Only an explicit false ends paging; a null hasNext leaves the footer as it is.
            if (data.hasNext == false) {
                // The installed footer has to be a DiscoveryRefreshFooter, or this cast throws.
                binding.refreshAgent.refreshFooter?.let {
                    (it as DiscoveryRefreshFooter).setNoMoreData()
                }
            }
        }

        binding.btnGtv.paint.setFakeBoldText(true)
        binding.layoutCreative.onDebounceClick {
            RouterUtils.routerWeb(activity, url)
            UTTrackerHelper.viewClickReporterSpm(
                "5176.new_tongyi_discovery.create.0",
                "new_tongyi_discovery",
                "new_tongyi_discovery_create_clk"
            )
        }

        // Retrying from the error view turns fake data back on before refreshing, as the initial
        // setup does.
        binding.layoutNetError.setOnClickListener {
            adapter.enableFakeData(true)
            refreshData()
        }
    }

    private fun animateCreativeLayout(expand: Boolean) {
        val creativeLayout = binding.layoutCreative
        // The hidden position is one full height down, so the layout slides out of view; expanding
        // returns it to 0.
        val targetTranslationY = if (expand) 0f else creativeLayout.height.toFloat()

        // Returning early when the layout is already in the target state keeps repeated
        // scroll-state changes from restarting the animation.
        if (expand
            && creativeLayout.visibility == View.VISIBLE
            && (creativeLayout.translationY == 0f)) {
            return
        }
        if (!expand && creativeLayout.visibility == View.GONE) return

        // Cancelling first stops a collapse that is still running, so its end action cannot set
        // GONE after an expand has started; expand also clears the end action with null.
        creativeLayout.animate().cancel()
        if (expand) {
            // Made visible before the slide-in so it can be drawn; collapse sets GONE only after
            // its 50 ms slide finishes.
            creativeLayout.visibility = View.VISIBLE
            creativeLayout.animate()
                .translationY(targetTranslationY)
                .setInterpolator(DecelerateInterpolator())
                .setDuration(50)
                .withEndAction(null)
                .start()
        } else {
            creativeLayout.animate()
                .translationY(targetTranslationY)
                .setInterpolator(AccelerateInterpolator())
                .setDuration(50)
                .withEndAction {
                    creativeLayout.visibility = View.GONE
                }
                .start()
        }
    }

    private fun refreshData() {
        viewModel.refreshData()
    }

    /**
     * contains and add back OnExposedItemListener with exposedItems.
     */
    override fun contains(id: String): Boolean {
        return exposedItems.contains(id)
    }

    override fun add(id: String) {
        exposedItems.add(id)
    }

    /**
     * Does nothing when the fragment first becomes visible.
     */
    override fun onFirstVisible() {
    }
}
