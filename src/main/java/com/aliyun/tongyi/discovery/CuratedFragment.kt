/*
 * Runs the curated discovery tab: a banner strip or single big banner card, a popular-tools row
 * and a paginated staggered feed, each redrawn from CuratedViewModel LiveData. onViewCreated first
 * takes any pending agent id from the activity-scoped DiscoveryTabViewModel bundle, then builds
 * the views and their observers, then starts loading through the view model. Visibility callbacks
 * trigger fetches or refreshes, and hiding the tab uploads exposure logs. In single-list mode,
 * chosen by an experiment flag, the app bar is collapsed and hidden and only the feed is set up.
 * The fragment also serves as its adapters' exposure listener and picks which on-screen video item
 * plays.
 */
package com.aliyun.tongyi.discovery

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseFragment
import com.aliyun.tongyi.databinding.FragmentCuratedBinding
import com.aliyun.tongyi.discovery.adapter.BannerAdapter
import com.aliyun.tongyi.discovery.adapter.ToolAdapter
import com.aliyun.tongyi.discovery.models.BannerResponse
import com.aliyun.tongyi.discovery.search.SearchViewModel
import com.aliyun.tongyi.discovery.square.TYInspirationSquareItemDecoration
import com.aliyun.tongyi.discovery.square.TYInspirationSquareRecyclerAdapter
import com.aliyun.tongyi.discovery.square.TYSquareFeedWorkDivision
import com.aliyun.tongyi.discovery.square.TYSquareItem
import com.aliyun.tongyi.discovery.square.TYSquareViewHolder
import com.aliyun.tongyi.font.FontManager
import com.aliyun.tongyi.kit.ICommonDelegate
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.ShapeUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.uikit.extension.header
import com.aliyun.tongyi.uikit.extension.inspirationFooter
import com.aliyun.tongyi.uikit.widget.recycler.ListItemHorizontalDecoration
import com.aliyun.tongyi.uikit.widget.smartrefreshlayout.footer.TYInspirationSquareRefreshFooter
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.velriria.infra.abmate.experiments.DiscoveryCuratedExp2

/**
 * As OnExposedItemListener, it answers contains/add from the exposedItems set and returns the
 * select page name, so every adapter built with this fragment shares one exposure record.
 */
class CuratedFragment : TYBaseFragment(), OnExposedItemListener {

    companion object {

        private const val KEY_POSITION = "key_position"

        const val EXTRA_AGENT_ID = "agentId"

        private const val TAG = "CuratedFragment"

        /**
         * Packs position and the optional agentId into the fragment arguments; a null agentId is
         * stored as a null string entry under EXTRA_AGENT_ID.
         */
        fun newInstance(position: Int, agentId: String? = null): CuratedFragment {
            val fragment = CuratedFragment()
            val args = Bundle()
            args.putInt(KEY_POSITION, position)
            args.putString(EXTRA_AGENT_ID, agentId)
            fragment.arguments = args
            return fragment
        }

        /**
         * The page name is passed to click tracking and to jumpToChat; the UT_ values are source
         * labels handed to adapters and routes.
         */
        const val PAGE_SELECT_PAGE = "select_page"
        const val UT_POPULAR = "popular"
        const val UT_RECENT = "recent"

        const val UT_DISCOVERY_DETAIL = "discovery_detail"
        const val UT_DISCOVERY_BANNER = "discovery_banner"
        const val UT_DISCOVERY_SQUARE = "discovery_square"

        const val UT_DISCOVERY_HOT = "discovery_hot"
        const val UT_DISCOVERY_RECENT = "discovery_recent"
    }

    /**
     * Only viewModel is scoped to this fragment; tabViewModel and searchViewModel are
     * activity-scoped and shared with other fragments in the same activity.
     */
    private val viewModel: CuratedViewModel by viewModels()
    private val tabViewModel: DiscoveryTabViewModel by activityViewModels()
    private lateinit var binding: FragmentCuratedBinding
    private var displayWidth = 0
    /**
     * Replaced in initInspiration by the column count times 7, e.g. 2 columns give 14, and copied
     * into the view model.
     */
    private var pageSize = 20

    /**
     * Ids already reported as exposed; being a set, duplicates are ignored. Pull-to-refresh clears
     * it so items shown again after a refresh count as new exposures.
     */
    private val exposedItems = mutableSetOf<String>()

    private val searchViewModel: SearchViewModel by activityViewModels()

    /**
     * Read once when the fragment is constructed; initData copies it into the view model so both
     * sides agree on the layout mode.
     */
    private var isSingleList: Boolean = DiscoveryCuratedExp2.isSingleList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCuratedBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters: the agent id is taken before loading starts, and the observers registered in
     * initView exist before initData asks the view model to load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getActionData()
        initView()
        initData()
        preLoad()
    }

    /**
     * Lets both adapters release their resources while binding is still usable; the safe casts
     * make this a no-op for a list whose adapter was never set, such as the banner in single-list
     * mode.
     */
    override fun onDestroyView() {
        // 清理 BannerAdapter
        (binding.rvBanner.adapter as? BannerAdapter)?.recycled(binding.rvBanner)
        // 清理灵感广场 adapter
        (binding.inspirationSquareRv.adapter as? TYInspirationSquareRecyclerAdapter)?.recycled(
            binding.inspirationSquareRv
        )
        super.onDestroyView()
    }

    /**
     * Re-reads a pending agent id, collapses the app bar without animation, jumps the feed to its
     * top and calls addFakeData on the feed adapter. It needs the view to exist, since binding is
     * lateinit.
     */
    fun scrollToSquareByEvent() {
        getActionData()
        binding.appBarLayout.setExpanded(false, false)
        binding.inspirationSquareRv.scrollToPosition(0)
        (binding.inspirationSquareRv.adapter as TYInspirationSquareRecyclerAdapter).addFakeData()
    }

    /**
     * The mode flag is set before loadingSp so the view model loads for the right layout.
     */
    fun initData() {
        viewModel.isSingleList = this.isSingleList
        viewModel.loadingSp()
    }

    /**
     * Returns before building anything if there is no context or display metrics. The refresh
     * header clears the exposure set, then refreshes; the footer requests another page only when
     * hasNext says there is one, otherwise it ends the load-more state at once so the spinner
     * stops.
     */
    fun initView() {
        val displayWidth = context?.resources?.displayMetrics?.widthPixels
        if (context == null || displayWidth == null) return
        this.displayWidth = displayWidth
        initFont(requireContext())
        if (isSingleList) {
            // 收起banner
            binding.appBarLayout.setExpanded(false, false)
            binding.appBarLayout.visibility = View.GONE
        } else {
            initBanner(requireContext())
            initTool(requireContext())
        }
        initInspiration()

        binding.inspirationSquareRefresh.apply {
            header {
                exposedItems.clear() // 刷新清除曝光过的内容
                viewModel.refresh()
            }
            inspirationFooter {
                if (viewModel.hasNext()) {
                    viewModel.requestMoreData()
                } else {
                    finishLoadMore()
                }
            }
        }
    }

    /**
     * Applies the same remote typeface to both section titles from a coroutine tied to the
     * fragment lifecycle.
     */
    private fun initFont(context: Context) {
        lifecycleScope.launchWhenCreated {
            val fontManager = FontManager
            fontManager.bindTypeface(
                binding.tvPopularTitle,
                "https://cdn.example/fonts/title-bold.ttf"
            )
            fontManager.bindTypeface(
                binding.tvInspirationSquareTitle,
                "https://cdn.example/fonts/title-bold.ttf"
            )
        }
    }

    /**
     * In single-list mode only the feed matters, so a refresh is enough; otherwise fetchData(true)
     * runs on first show and fetchData(false) on later shows.
     */
    override fun onFirstVisible() {
        if (isSingleList) {
            viewModel.refresh()
        } else {
            viewModel.fetchData(true)
        }
    }

    /**
     * A pending agent id forces the header closed and a full refresh so the feed is reloaded for
     * that agent; the id is cleared once a fresh first page arrives.
     */
    override fun onVisible() {
        if (viewModel.topAgentId != null) {
            binding.appBarLayout.setExpanded(false, false)
            viewModel.refresh()
        } else {
            viewModel.fetchData(false)
        }

    }

    /**
     * Exposure logs are flushed whenever the tab goes out of view, before the base class handles
     * it.
     */
    override fun onInvisible() {
        RecommendTraceHelper.uploadAllExposureLogsOnClose()
        super.onInvisible()
    }

    // 取出 tabViewModel 传入的agentId
    private fun getActionData() {
        // The bundle is shared across the activity, so the key is removed after reading: an agent
        // id is applied once, and later calls from onViewCreated or scrollToSquareByEvent leave
        // topAgentId unchanged. A null bundle or missing key also leaves it unchanged.
        val bundle = tabViewModel.bundle
        if (bundle?.getString(EXTRA_AGENT_ID) != null) {
            viewModel.topAgentId = bundle.getString(EXTRA_AGENT_ID)
            bundle.remove(EXTRA_AGENT_ID)
        }
    }

    private fun initBanner(context: Context) {
        binding.rvBanner.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvBanner.adapter = BannerAdapter(context, mutableListOf(), this)
        binding.rvBanner.addItemDecoration(ListItemHorizontalDecoration(8))
        // Each emission picks one of two views: bannerType "bigCard" with a non-empty list shows
        // the big card and hides the strip; any other type, or an empty list, shows the strip and
        // passes the list and its cache flag to the adapter.
        viewModel.bannerLiveData.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            if (it.bannerType == "bigCard" && !it.recommendList.isNullOrEmpty()) {
                binding.rvBanner.visibility = View.GONE
                binding.layoutBigBanner.visibility = View.VISIBLE
                renderBigBanner(it, context)
            } else {
                binding.rvBanner.visibility = View.VISIBLE
                binding.layoutBigBanner.visibility = View.GONE
                (binding.rvBanner.adapter as? BannerAdapter)?.updateData(
                    it.recommendList,
                    it.isCache
                )
            }
        }
    }


    /**
     * Renders only the first recommendation; a null anywhere along item, base info, config or
     * banner returns early and leaves the earlier content in place.
     */
    private fun renderBigBanner(data: BannerResponse, context: Context) {
        val bean = data.recommendList?.get(0) ?: return
        val baseInfo = bean.baseInfo ?: return
        val config = baseInfo.config ?: return
        val banner = config.displayConfig?.banner ?: return
        // takeLast keeps the last six characters, e.g. "#1A2B3C" gives "1A2B3C", which the three
        // stops below prefix with alpha ff, cc and 00 to fade from opaque to clear. Shorter values
        // fail the length check and keep the existing background.
        val bannerBigCardColor = banner.bannerBigCardColor?.takeLast(6)
        // mutate() gives this view its own drawable state, so changing the gradient does not alter
        // other views that share the same background resource.
        val drawable = binding.layoutBigBannerName.background.mutate() as? GradientDrawable
        if (drawable != null && bannerBigCardColor?.length == 6) {
            drawable.colors = intArrayOf(
                Color.parseColor("#ff" + bannerBigCardColor), // 100%
                Color.parseColor("#cc" + bannerBigCardColor), // 80%
                Color.parseColor("#00" + bannerBigCardColor)  // 0%
            )
            binding.layoutBigBannerName.background = drawable
        }
        Glide.with(context).load(baseInfo.profilePictureUrl).diskCacheStrategy(
            DiskCacheStrategy.AUTOMATIC
        )
            .into(binding.ivBigBannerIcon)
        binding.tvBannerName.text = baseInfo.name
        binding.tvBannerDescription.text = baseInfo.description
        if (banner.bigCardBtnText.isNullOrEmpty()) {
            binding.tvBigCard.visibility = View.GONE
        } else {
            binding.tvBigCard.visibility = View.VISIBLE
            binding.tvBigCard.text = banner.bigCardBtnText
        }
        // A blank action URL opens the agent chat; any other value is routed as a web page.
        val actionUrl = config.actionUrl
        // The same tracking arguments feed both the click report and the exposure report below.
        val argsMap = mapOf(
            "c1" to bean.agentId,
            "c3" to baseInfo.name,
            "c4" to "1",
            "c5" to "banner"
        )
        binding.layoutBigBanner.onDebounceClick {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.select_page.card.0", "select_page", "select_page_card_clk", argsMap,
            )
            if (actionUrl.isBlank()) {
                bean.jumpToChat(context, PAGE_SELECT_PAGE, UT_DISCOVERY_BANNER)
            } else {
                RouterUtils.routerWeb(activity, actionUrl)
            }
        }

        // Exposure is reported only for fresh data: isCache false or null both pass, so cached
        // renders do not count twice.
        if (data.isCache != true) {
            UTTrackerHelper.viewExposureManualReporterSpm(
                "5176.select_page.card.0",
                "select_page",
                "select_page_card_show",
                argsMap
            )
        }

        Glide.with(context).load(
            banner.bannerBigCardUrl
        ).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(
            binding.ivBigBanner
        )
    }

    /**
     * Shows at most the first four agents; a null agents list is passed on as null. The adapter
     * callback reports red-dot state through the view model.
     */
    private fun initTool(context: Context) {
        binding.rvPopular.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvPopular.adapter = ToolAdapter(mutableListOf(), UT_POPULAR, this) {
            viewModel.reportRedDot(it)
        }
        binding.rvPopular.addItemDecoration(ListItemHorizontalDecoration(8))
        viewModel.curatedLiveData.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            (binding.rvPopular.adapter as? ToolAdapter)?.updateData(
                it.agents?.take(4),
                true,
                it.isCache
            )
            // The title is replaced only when the response carries one, so a null title keeps the
            // previous text.
            it.title?.let { title ->
                binding.tvPopularTitle.text = title
            }
        }
    }

    private fun initInspiration() {
        // Page size comes from the column resource times 7 and is set before the context check
        // below.
        pageSize =
            resources.getInteger(R.integer.inspirate_square_column_num) * 7
        viewModel.pageSize = pageSize
        val context = context ?: return
        val column = resources.getInteger(R.integer.inspirate_square_column_num)

        val rv = binding.inspirationSquareRv
        rv.itemAnimator = null
        rv.layoutManager = StaggeredGridLayoutManager(column, RecyclerView.VERTICAL)
        rv.addItemDecoration(
            TYInspirationSquareItemDecoration(
                column,
                UiKitUtils.dp2px(context, 8f),
                UiKitUtils.dp2px(context, 10f)
            )
        )
        val adapter = TYInspirationSquareRecyclerAdapter(context, column, this@CuratedFragment, object :
            TYInspirationSquareRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(item: TYSquareItem) {
            }

            override fun onDoSameClick(input: String, param: JSONObject) {
                showForm(input, param)
            }

            override fun onDetailFail() {

            }
        })
        rv.adapter = adapter
        // On idle, picks the video to play and reports a slide event; hasSetting is set while a
        // fling settles and reset on idle.
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var hasSetting = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                TLogger.info(TAG, "onScrollStateChanged newState=$newState")
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        findAndPlayVisibleVideo(recyclerView)
                        hasSetting = false
                        UTTrackerHelper.viewClickReporterSpm(
                            "5176.select_page.0.0",
                            PAGE_SELECT_PAGE,
                            "select_page_square_slide_clk"
                        )
                        TLogger.info(TAG, "onScrollStateChanged scrollCount +1")
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        //惯性滑动，非手动拖动
                        hasSetting = true
                    }
                }

            }

            // Prefetches before the end: the last visible position is the highest of the
            // per-column last positions, and more data is requested within spanCount*3 items of
            // the end. Example: 2 columns and 40 items give a threshold of 34, so a last visible
            // item of 35 requests more. This runs on every scroll callback past the threshold, so
            // requestMoreData can be called many times in a row. Any exception is only logged.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    // Get last visible item positions
                    val layoutManager =
                        recyclerView.layoutManager as StaggeredGridLayoutManager
                    val spanCount = layoutManager.spanCount
                    val lastVisibleItemPositions =
                        IntArray(spanCount)
                    layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions)
                    // Find the max value in the array
                    val lastVisibleItem =
                        lastVisibleItemPositions.maxOrNull() ?: 0

                    // Determine if we should load more data
                    if (lastVisibleItem >= adapter.itemCount - (spanCount * 3)) {
                        viewModel.requestMoreData()
                    }
                } catch (e: Exception) {
                    TLogger.error(TAG, "onScrolled error", e)
                }
            }

        })


        val netError = binding.inspirationSquareNetError
        val netErrorRetry = binding.inspirationSquareNetErrorRetry
        ShapeUtils.setBackgroundWithShapeDrawable(  // 按钮背景色
            netErrorRetry,
            context.getColor(R.color.theme_color),
            UiKitUtils.dp2px(context, 16f)
        )
        // The app bar is expanded on scroll-to-top only outside single-list mode, where it stays
        // hidden.
        binding.ivScrollTop.onDebounceClick {// 滚到顶部
            binding.appBarLayout.setExpanded(!isSingleList, true)
            binding.inspirationSquareRv.scrollToPosition(0)
        }
        // Shows the refresh layout again before asking the view model to reload the feed.
        netErrorRetry.setOnClickListener {// 发现瀑布流，点击重试
            binding.inspirationSquareRefresh.visibility = View.VISIBLE
            viewModel.refreshInspiration()
        }

        // Every emission, null included, ends both the refresh and load-more spinners and hides
        // the error view. A non-null response goes to the adapter; with no next page, the footer
        // switches to its no-more-data state.
        viewModel.squareLiveData.observe(viewLifecycleOwner) { response ->
            binding.inspirationSquareRefresh.finishRefresh()
            binding.inspirationSquareRefresh.finishLoadMore()
            if (netError.visibility == View.VISIBLE) {
                netError.visibility = View.GONE
            }

            if (response == null) {
                return@observe
            }
            adapter.setData(response)

            if (!response.hasNext) {
                (binding.inspirationSquareRefresh.refreshFooter as TYInspirationSquareRefreshFooter?)?.setNoMoreData()
            }

            // For a first page or a refresh, video selection is posted so it runs after the new
            // items are laid out and their holders can be found.
            if (!response.isAppend) {
                rv.post {
                    TLogger.info(
                        TAG,
                        "RecyclerView initial layout finished, finding video to play."
                    )
                    findAndPlayVisibleVideo(rv)
                }

                // A fresh, non-cached first page means the agent-specific load is done, so the
                // pending id is cleared and later shows fall back to fetchData.
                if (response.isCache == false && viewModel.topAgentId != null) {
                    viewModel.topAgentId = null
                }
            }
        }

        // A valid index updates one item; -1 or an index past the end redraws the whole list. The
        // view model is then told the value was consumed.
        viewModel.notifyUpdateLiveData.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            if (it != -1 && it < adapter.itemCount) {
                adapter.notifyItemChanged(it)
            } else {
                adapter.notifyDataSetChanged()
            }
            viewModel.notifyUpdateConsume()
        }
    }

    /**
     * Plays the highest fully visible video. The layout manager returns one
     * first-completely-visible position per column; among player holders, the one with the
     * smallest non-negative top wins. Example: positions [4, 5] with video tops 120 and 40 choose
     * item 5. With no candidates, bindPlayer receives null.
     */
    private fun findAndPlayVisibleVideo(recyclerView: RecyclerView?) {
        if (recyclerView == null) return
        val adapter = recyclerView.adapter as? TYInspirationSquareRecyclerAdapter ?: return
        val layoutManager = recyclerView.layoutManager as? StaggeredGridLayoutManager ?: return

        // Get all completely visible item positions
        val visibleItems: IntArray =
            layoutManager.findFirstCompletelyVisibleItemPositions(null)
        if (visibleItems.isEmpty()) {
            adapter.bindPlayer(null)
            return
        }
        var highestVideoVH: TYSquareViewHolder? = null
        var highestVideoTop = Int.MAX_VALUE
        // Find the holder of the highest visible video
        for (position in visibleItems) {
            if (position == RecyclerView.NO_POSITION) continue
            val holder = recyclerView.findViewHolderForAdapterPosition(position)
            if (holder is TYSquareViewHolder && holder.isPlayer()) {
                val top = holder.itemView.top
                // We are looking for the item with the smallest positive top value, which is the highest item on screen.
                // Also, ensure it's actually visible on screen.
                if (top >= 0 && top < highestVideoTop) {
                    highestVideoTop = top
                    highestVideoVH = holder
                }
            }
        }

        adapter.bindPlayer(highestVideoVH)
        TLogger.info(TAG, "findAndPlayVisibleVideo called, target is ${highestVideoVH?.adapterPosition}")
    }

    private fun showForm(action: String = "", data: JSONObject = JSONObject(), voiceMode: Boolean = false) {
        val activity = activity ?: return
        val intent = Intent().setClass(activity, ConversationActivity::class.java)
        if (data.containsKey("workDivision")) {
            val workDivision = data["workDivision"] ?: ""
            intent.putExtra(
                "main_chat_action",
                if (!TYSquareFeedWorkDivision.toImageWorkTypes.contains(workDivision) &&
                    TYSquareFeedWorkDivision.toVideoWorkTypes.contains(workDivision)
                ) "ai_video" else "ai_drawing"
            )
        }
        // The route starts from makeActionAddress, or empty when absent. source_from is copied
        // from the data when non-empty; otherwise it is set to the square label only when
        // workModule equals the fixed module string shown, and left out in all other cases.
        val route = Uri.parse(data.getString("makeActionAddress") ?: "").buildUpon()
        val sourceFrom = data.getString("source_from")
        if (sourceFrom.isNullOrEmpty().not()) {
            route.appendQueryParameter(
                "source_from",
                sourceFrom
            )
        } else if (data.getString("workModule") == "智能体") {
            route.appendQueryParameter(
                "source_from",
                UT_DISCOVERY_SQUARE
            )
        }
        RouterUtils.routerNavigator(activity, route.build())
    }

    /**
     * Search data is preloaded only when the common delegate reports debug mode.
     */
    private fun preLoad() {
        if (ICommonDelegate.getInstance().isDebugMode()) {
            searchViewModel.preLoadData()
        }
    }

    override fun contains(id: String): Boolean {
        return exposedItems.contains(id)
    }

    override fun add(id: String) {
        exposedItems.add(id)
    }

    override fun getPageName(): String {
        return PAGE_SELECT_PAGE
    }
}
