/*
 * Shows a discovery page made of a collapsible top area and a paged staggered-grid feed. The top
 * area holds either a horizontal banner strip or one large banner card, plus a row of up to four
 * tools. CuratedViewModel publishes banner, curated-tool, square-feed and item-update LiveData,
 * and the observers registered in initView push each value into its adapter. Lifecycle callbacks
 * pick between refresh and fetchData, and a pending agent id read from the activity-scoped tab
 * view model changes that choice. The exposedItems set is shared with the adapters through
 * OnExposedItemListener so that each item is reported as exposed only once until the next
 * pull-to-refresh.
 */
package com.aliyun.tongyi.discovery.old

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
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseFragment
import com.aliyun.tongyi.databinding.FragmentCuratedBinding
import com.aliyun.tongyi.discovery.OnExposedItemListener
import com.aliyun.tongyi.discovery.RecommendTraceHelper
import com.aliyun.tongyi.discovery.models.BannerResponse
import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean
import com.aliyun.tongyi.discovery.old.adapter.BannerAdapter
import com.aliyun.tongyi.discovery.old.adapter.ToolAdapter
import com.aliyun.tongyi.discovery.search.SearchViewModel
import com.aliyun.tongyi.discovery.square.TYInspirationSquareItemDecoration
import com.aliyun.tongyi.discovery.square.TYInspirationSquareRecyclerAdapter
import com.aliyun.tongyi.discovery.square.TYSquareFeedWorkDivision
import com.aliyun.tongyi.discovery.square.TYSquareItem
import com.aliyun.tongyi.discovery.square.TYSquareViewHolder
import com.aliyun.tongyi.event.rx.UpdateSmallEvent
import com.aliyun.tongyi.font.FontManager
import com.aliyun.tongyi.kit.ICommonDelegate
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.ShapeUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.uikit.extension.header
import com.aliyun.tongyi.uikit.extension.inspirationFooter
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.uikit.widget.recycler.ListItemHorizontalDecoration
import com.aliyun.tongyi.uikit.widget.smartrefreshlayout.footer.DiscoveryRefreshFooter
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.velriria.infra.abmate.experiments.DiscoveryCuratedExp2

/**
 * Passes itself to BannerAdapter, ToolAdapter and the square adapter as their
 * OnExposedItemListener, so all three share one exposure set.
 */
class CuratedFragment : TYBaseFragment(), OnExposedItemListener {

    /**
     * Assigned in onCreateView; every other method, onDestroyView included, reads it and so must
     * run after view creation.
     */
    private lateinit var binding: FragmentCuratedBinding

    /**
     * Scoped to this fragment, while tabViewModel and searchViewModel below are shared with the
     * hosting activity and its other fragments.
     */
    private val viewModel: CuratedViewModel by viewModels()

    private val tabViewModel: DiscoveryTabViewModel by activityViewModels()

    /**
     * Default of 20 is replaced in initInspiration by column * 7; for example, 2 columns give 14
     * and 3 columns give 21.
     */
    private var pageSize = 20

    /**
     * Set in initView from the display metrics; if no context is attached, initView returns before
     * doing anything else.
     */
    private var displayWidth = 0

    // 已曝光的item集合，用于避免重复曝光
    private val exposedItems = mutableSetOf<String>()

    private val searchViewModel: SearchViewModel by activityViewModels()

    /**
     * Read once when the fragment is constructed. It decides whether the top area exists, which
     * load call onFirstVisible uses, and whether scroll-to-top expands the app bar.
     */
    private var isSingleList = DiscoveryCuratedExp2.isSingleList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentCuratedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs first so that a pending agent id is stored in the view model before initData and
        // the visibility callbacks start loading.
        getActionData()
        initView()
        initData()
        preLoad()
    }

    override fun onDestroyView() {
        (binding.rvBanner.adapter as? BannerAdapter)?.recycled(binding.rvBanner)
        (binding.inspirationSquareRv.adapter as? TYInspirationSquareRecyclerAdapter)?.recycled(binding.inspirationSquareRv)
        super.onDestroyView()
    }

    override fun getPageName(): String {
        return PAGE_SELECT_PAGE
    }

    /**
     * 该 item 是否已曝光
     */
    override fun contains(id: String): Boolean {
        return exposedItems.contains(id)
    }

    /**
     * 记录已曝光的 item
     */
    override fun add(id: String) {
        exposedItems.add(id)
    }

    /**
     * Re-reads any pending agent id, collapses the top area without animation, jumps the feed to
     * its first item and asks the adapter to add its fake data. Requires the view to exist,
     * because it reads binding and casts the adapter directly.
     */
    fun scrollToSquareByEvent() {
        getActionData()
        binding.appBarLayout.setExpanded(false, false)
        binding.inspirationSquareRv.scrollToPosition(0)
        val adapter = binding.inspirationSquareRv.adapter as TYInspirationSquareRecyclerAdapter
        adapter.addFakeData()
    }

    fun initData() {
        // The mode is handed over before loadingSp so the view model knows which layout it is
        // loading for.
        viewModel.setSingleList(isSingleList)
        viewModel.loadingSp()
    }

    fun initView() {
        // If the fragment has no context, the whole method is skipped, including the font, list
        // and refresh/load-more setup below.
        displayWidth = context?.resources?.displayMetrics?.widthPixels ?: return
        val ctx = context ?: return
        initFont(ctx)
        // In single-list mode the app bar is collapsed and hidden, and no banner or tool observers
        // are registered.
        if (isSingleList) {
            binding.appBarLayout.setExpanded(false, false)
            binding.appBarLayout.visibility = View.GONE
        } else {
            initBanner(ctx)
            initTool(ctx)
        }
        initInspiration()
        with(binding.inspirationSquareRefresh) {
            header {
                // Clearing the exposure set on pull-to-refresh lets items in the reloaded feed be
                // reported again.
                exposedItems.clear()
                viewModel.refresh()
            }

            inspirationFooter {
                // When the view model reports no further page, the footer is closed at once so the
                // loading indicator does not stay open.
                if (viewModel.hasNext()) {
                    viewModel.requestMoreData()
                } else {
                    finishLoadMore()
                }
            }
        }
    }

    private fun initFont(context: Context) {
        // Both titles receive the same typeface; the coroutine runs once the lifecycle reaches the
        // created state.
        lifecycleScope.launchWhenCreated {
            FontManager.bindTypeface(
                binding.tvPopularTitle,
                "https://cdn.example/fonts/display-bold.ttf"
            )
            FontManager.bindTypeface(
                binding.tvInspirationSquareTitle,
                "https://cdn.example/fonts/display-bold.ttf"
            )
        }
    }

    override fun onFirstVisible() {
        // First appearance: single-list mode reloads through refresh, while the other mode calls
        // fetchData with true.
        if (isSingleList) {
            viewModel.refresh()
        } else {
            viewModel.fetchData(true)
        }
    }

    override fun onVisible() {
        // A pending top agent id collapses the top area and reloads the feed. The id is cleared in
        // the square observer once non-cached data arrives, after which later visits take the
        // fetchData(false) branch.
        if (viewModel.getTopAgentId() != null) {
            binding.appBarLayout.setExpanded(false, false)
            viewModel.refresh()
        } else {
            viewModel.fetchData(false)
        }
    }

    override fun onInvisible() {
        // Flushes the pending exposure logs whenever the page becomes hidden.
        RecommendTraceHelper.uploadAllExposureLogsOnClose()
        super.onInvisible()
    }

    private fun getActionData() {
        // The agent id is taken from the activity-shared bundle and removed from it, so each id is
        // applied only once.
        tabViewModel.bundle?.let {
            if (it.getString(EXTRA_AGENT_ID) != null) {
                viewModel.setTopAgentId(it.getString(EXTRA_AGENT_ID))
                it.remove(EXTRA_AGENT_ID)
            }
        }
    }

    private fun initBanner(context: Context) {
        binding.rvBanner.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvBanner.adapter = BannerAdapter(context, mutableListOf(), this)
        binding.rvBanner.addItemDecoration(ListItemHorizontalDecoration(8))
        // Bound to viewLifecycleOwner so the observer stops at onDestroyView and is registered
        // again when the view is recreated.
        viewModel.getBannerLiveData().observe(this.viewLifecycleOwner) {
            if (it == null) return@observe
            // The large card is used only when bannerType is "bigCard" and the list has entries.
            // Every other response, including one with a null list, goes to the strip adapter.
            if (it.bannerType == "bigCard" && !it.recommendList.isNullOrEmpty()) {
                binding.rvBanner.visibility = View.GONE
                binding.layoutBigBanner.visibility = View.VISIBLE
                renderBigBanner(it, context)
            } else {
                binding.rvBanner.visibility = View.VISIBLE
                binding.layoutBigBanner.visibility = View.GONE
                val adapter = binding.rvBanner.adapter as? BannerAdapter
                adapter?.updateData(it.recommendList, it.isCache)
            }
        }
    }

    private fun renderBigBanner(bannerResponse: BannerResponse, context: Context) {
        // Only the first recommend entry is rendered. A missing entry or missing banner config
        // stops here, before anything is drawn or bound.
        val bean = bannerResponse.recommendList?.get(0) ?: return
        val banner = bean.baseInfo?.config?.displayConfig?.banner ?: return
        // 取颜色值的后6位，前面拼接透明度
        val color = banner.bannerBigCardColor?.takeLast(6)
        // A null value or one shorter than six characters leaves the existing background
        // unchanged.
        if (color?.length == 6) {
            (binding.layoutBigBannerName.background.mutate() as? GradientDrawable)?.let {
                it.colors = intArrayOf(
                    Color.parseColor("#ff$color"),
                    Color.parseColor("#cc$color"),
                    Color.parseColor("#00$color")
                )
                binding.layoutBigBannerName.background = it
            }
        }
        Glide.with(context)
            .load(bean.baseInfo.profilePictureUrl)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(binding.ivBigBannerIcon)
        binding.tvBannerName.text = bean.baseInfo.name
        binding.tvBannerDescription.text = bean.baseInfo.description
        if (banner.bigCardBtnText.isNullOrEmpty()) {
            binding.tvBigCard.visibility = View.GONE
        } else {
            binding.tvBigCard.visibility = View.VISIBLE
            binding.tvBigCard.text = banner.bigCardBtnText
        }
        // A blank actionUrl opens chat with the agent through jumpToChat; any other value is
        // opened as a web route.
        val actionUrl = bean.baseInfo.config.actionUrl
        // The same tracking parameters are sent with both the click event and the exposure event
        // below.
        val map = mapOf(
            "c1" to bean.agentId,
            "c3" to bean.baseInfo.name,
            "c4" to "1",
            "c5" to "banner",
        )

        // Replaces the click handler each time a banner response arrives, so the handler always
        // refers to the latest bean and URL.
        binding.layoutBigBanner.onDebounceClick {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.select_page.card.0",
                PAGE_SELECT_PAGE,
                "select_page_card_clk", map
            )
            if (actionUrl.isBlank()) {
                bean.jumpToChat(context, PAGE_SELECT_PAGE, UT_DISCOVERY_BANNER)
            } else {
                RouterUtils.routerWeb(activity, actionUrl)
            }
        }
        // Exposure is reported only for non-cached responses (a null isCache counts as fresh), so
        // a cached render followed by the network render is reported once.
        if (bannerResponse.isCache != true) {
            UTTrackerHelper.viewExposureManualReporterSpm(
                "5176.select_page.card.0",
                PAGE_SELECT_PAGE,
                "select_page_card_show", map
            )
        }
        Glide.with(context)
            .load(banner.bannerBigCardUrl)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(binding.ivBigBanner)
    }

    private fun initTool(context: Context) {
        binding.rvPopular.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The trailing lambda forwards each red-dot report from the tool adapter to the view
        // model.
        binding.rvPopular.adapter = ToolAdapter(mutableListOf(), UT_POPULAR, this) {
            viewModel.reportRedDot(it)
        }
        binding.rvPopular.addItemDecoration(ListItemHorizontalDecoration(8))
        viewModel.getCuratedLiveData().observe(this.viewLifecycleOwner) {
            if (it == null) return@observe
            (binding.rvPopular.adapter as? ToolAdapter)?.updateData(
                it.agents?.take(4),
                true,
                it.isCache
            )
            it.title?.let { title ->
                binding.tvPopularTitle.text = title
            }
        }
    }

    private fun initInspiration() {
        // The column count comes from resources, so it can differ by device configuration; both
        // the grid span count and the page size derive from it.
        val column = resources.getInteger(R.integer.discovery_creation_column_num)
        pageSize = column * 7
        viewModel.setPageSize(pageSize)
        val context = context ?: return
        with(binding) {
            // With no item animator, notifyItemChanged redraws the item in place without a change
            // animation.
            inspirationSquareRv.itemAnimator = null
            inspirationSquareRv.layoutManager = StaggeredGridLayoutManager(column, StaggeredGridLayoutManager.VERTICAL)
            inspirationSquareRv.addItemDecoration(
                TYInspirationSquareItemDecoration(
                    column,
                    UiKitUtils.dp2px(context, 8f),
                    UiKitUtils.dp2px(context, 10f)
                )
            )
            val adapter = TYInspirationSquareRecyclerAdapter(
                context,
                column,
                this@CuratedFragment,
                object : TYInspirationSquareRecyclerAdapter.OnItemClickListener {
                    override fun onItemClick(item: TYSquareItem) {
                    }

                    override fun onDoSameClick(detailBean: DiscoveryDetailBean) {
                        showForm(detailBean)
                    }

                    override fun onDetailFail(isNetworkError: Boolean) {
                        KAliyunUI.showSnackBar(
                            context, if (isNetworkError) {
                                getString(R.string.network_error)
                            } else {
                                getString(R.string.curated_delete_error)
                            },
                            KAliyunUI.ToastType.WARNING,
                        )
                    }
                },
            )
            inspirationSquareRv.adapter = adapter
            // 滑动距离阈值（已换算为 px）
            val scrollThreshold = context.dp2px(DP_SCROLL_THRESHOLD)
            inspirationSquareRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Per-gesture state: the signed distance scrolled since the last drag start or
                // idle, whether a fling is settling, and whether the event has already been sent
                // during this scroll.
                private var totalDy = 0
                private var hasSetting = false
                private var eventSentInThisScroll = false

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    TLogger.info(TAG, "onScrollStateChanged newState=$newState")
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            // A new drag starts a new round, so the small-mode event may be sent
                            // again.
                            eventSentInThisScroll = false
                            totalDy = 0 // 开始拖动时重置
                        }
                        RecyclerView.SCROLL_STATE_SETTLING -> {
                            hasSetting = true
                        }
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // When scrolling stops, the video choice is recomputed for the new
                            // viewport and one slide event is logged.
                            findAndPlayVisibleVideo(recyclerView)
                            hasSetting = false
                            totalDy = 0 // 滚动停止后也重置
                            // 点位
                            UTTrackerHelper.viewClickReporterSpm(
                                "5176.select_page.0.0",
                                PAGE_SELECT_PAGE,
                                "select_page_square_slide_clk"
                            )
                            TLogger.info(TAG, "onScrollStateChanged scrollCount +1")
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // 只有在本轮滚动还未发送事件时才累加 dy
                    if (!eventSentInThisScroll) {
                        // dy is signed, so scrolling up and down cancel each other out. For
                        // example, with a 45 px threshold, moves of 20, 20 and 10 px down total 50
                        // and send the event once; moves of 30 down and 30 up total 0 and send
                        // nothing.
                        totalDy += dy

                        // 累计滑动距离（任一方向）超过阈值时触发事件
                        if (kotlin.math.abs(totalDy) > scrollThreshold) {
                            RxBusUtil.send(
                                UpdateSmallEvent(
                                    true,
                                )
                            )
                            // 标记本轮滚动已发送事件
                            eventSentInThisScroll = true
                        }
                    }
                    try {
                        // Wrapped in try so that a failed cast or lookup is logged and does not
                        // break scrolling.
                        val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
                        val lastVisiblePositions = IntArray(layoutManager.spanCount)
                        layoutManager.findLastVisibleItemPositions(lastVisiblePositions)
                        // Takes the largest last-visible position across all spans, because each
                        // span reports its own value.
                        val lastVisibleItemPosition = lastVisiblePositions.maxOrNull() ?: 0
                        // Requests more data when the last visible item is within three rows of
                        // the end. For example, with 2 spans and 40 items, any position of 34 or
                        // higher triggers a request, and it does so on every scroll callback while
                        // in that range.
                        if (lastVisibleItemPosition >= adapter.itemCount - layoutManager.spanCount * 3) {
                            viewModel.requestMoreData()
                        }
                        // The scroll-to-top button appears once the last visible position reaches
                        // five rows' worth of items, for example position 10 with 2 columns.
                        binding.ivScrollTop.visibility =
                            if (lastVisibleItemPosition < column * 5) View.GONE else View.VISIBLE
                    } catch (e: Exception) {
                        TLogger.error(TAG, "onScrolled error", e)
                    }
                }
            })

            with(inspirationSquareNetError) {
                val retry = inspirationSquareNetErrorRetry
                ShapeUtils.setBackgroundWithShapeDrawable(
                    retry,
                    context.getColor(R.color.theme_color),
                    UiKitUtils.dp2px(context, 16f)
                )
            }
            binding.ivScrollTop.onDebounceClick {
                // The top area is expanded again only when it exists, that is, outside single-list
                // mode.
                binding.appBarLayout.setExpanded(!isSingleList, true)
                binding.inspirationSquareRv.scrollToPosition(0)
            }
            binding.inspirationSquareNetErrorRetry.setOnClickListener {
                // Makes the refresh layout visible again before reloading the inspiration feed.
                binding.inspirationSquareRefresh.visibility = View.VISIBLE
                viewModel.refreshInspiration()
            }

            viewModel.getSquareLiveData().observe(this@CuratedFragment.viewLifecycleOwner) { data ->
                with(binding.inspirationSquareRefresh) {
                    finishRefresh()
                    finishLoadMore()
                }
                if (inspirationSquareNetError.visibility == View.VISIBLE) {
                    inspirationSquareNetError.visibility = View.GONE
                }
                if (data == null) {
                    return@observe
                }
                adapter.setData(data)
                // Once the last page is reached, the footer switches to its no-more-data state;
                // the cast assumes the footer is a DiscoveryRefreshFooter.
                if (!data.hasNext) {
                    binding.inspirationSquareRefresh.refreshFooter?.let {
                        (it as DiscoveryRefreshFooter).setNoMoreData()
                    }
                }
                // Only a fresh first page, not an appended one, triggers video selection. It is
                // posted so that it runs after the RecyclerView has laid out the new items.
                if (data.isAppend.not()) {
                    inspirationSquareRv.post {
                        TLogger.info(
                            TAG,
                            "RecyclerView initial layout finished, finding video to play."
                        )
                        findAndPlayVisibleVideo(inspirationSquareRv)
                    }
                    // Once real (non-cached) data has loaded, the pending top agent id is dropped
                    // so later visibility changes no longer force a refresh.
                    if (data.isCache == false && viewModel.getTopAgentId() != null) {
                        viewModel.setTopAgentId(null)
                    }
                }
            }
            viewModel.getNotifyUpdateLiveData().observe(viewLifecycleOwner) {
                if (it == null) return@observe
                // -1, or an index at or beyond the current item count, redraws the whole list; any
                // other index redraws that one item.
                if (it == -1 || it >= adapter.itemCount) {
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.notifyItemChanged(it)
                }
                // Marks the update as handled so the view model can clear it and it is not applied
                // again.
                viewModel.notifyUpdateConsume()
            }
        }
    }

    /**
     * Picks the fully visible video item closest to the top, with its top edge at or below the
     * RecyclerView's top, and hands it to the adapter; the adapter receives null when there is no
     * such item.
     */
    private fun findAndPlayVisibleVideo(recyclerView: RecyclerView?) {
        val recyclerView = recyclerView ?: return
        val adapter = recyclerView.adapter as? TYInspirationSquareRecyclerAdapter ?: return
        val layoutManager = recyclerView.layoutManager as? StaggeredGridLayoutManager ?: return

        // Returns one position per span, which can be NO_POSITION for a span that has no fully
        // visible item.
        val fullyVisiblePositions = layoutManager.findFirstCompletelyVisibleItemPositions(null)

        if (fullyVisiblePositions.isEmpty()) {
            // 没有完全可见的 item 时传入 null
            adapter.bindPlayer(null)
            return
        }

        var targetPlayer: TYSquareViewHolder? = null
        var minTop = Int.MAX_VALUE

        // 遍历所有完全可见的 Item，找到最靠上的那个视频 Item
        for (position in fullyVisiblePositions) {
            if (position == RecyclerView.NO_POSITION) continue
            val holder = recyclerView.findViewHolderForAdapterPosition(position) as? TYSquareViewHolder
            if (holder != null && holder.isPlayer) {
                val itemTop = holder.itemView.top
                // 找到位置在屏幕更上方的视频
                if (itemTop >= 0 && itemTop < minTop) {
                    minTop = itemTop
                    targetPlayer = holder
                }
            }
        }

        // 将找到的 ViewHolder 交给 Adapter，未找到时为 null
        adapter.bindPlayer(targetPlayer)
        TLogger.info(TAG, "findAndPlayVisibleVideo called, target is ${targetPlayer?.adapterPosition}")
    }

    /**
     * Turns a detail bean's do-same data into a navigation target, and does nothing when that data
     * or the host activity is missing.
     */
    private fun showForm(detailBean: DiscoveryDetailBean? = null) {
        val formData = detailBean?.toDoSameData() ?: return
        val activity = activity ?: return
        val builder = Intent().setClass(activity, ConversationActivity::class.java)
        if (formData.containsKey("workDivision")) {
            val workDivision: Any = formData["workDivision"] ?: ""
            // Image work types map to "ai_drawing" and video work types to "ai_video"; any other
            // value, or an empty one, falls back to "ai_drawing".
            val action: String =
                when {
                    TYSquareFeedWorkDivision.toImageWorkTypes.contains(workDivision) -> "ai_drawing"
                    TYSquareFeedWorkDivision.toVideoWorkTypes.contains(workDivision) -> "ai_video"
                    else -> "ai_drawing"
                }
            builder.putExtra("main_chat_action", action)
        }
        // A missing makeActionAddress is parsed from an empty string, so the builder starts from
        // an empty URI.
        val actionUrl = Uri.parse(formData.getString("makeActionAddress") ?: "").buildUpon()
        val sourceFrom = formData.getString("source_from")
        // A source_from supplied in the data is passed through unchanged. Otherwise, the square
        // source tag is added only when workModule equals the fixed module name below.
        if (!sourceFrom.isNullOrEmpty()) {
            actionUrl.appendQueryParameter("source_from", sourceFrom)
        } else {
            formData.getString("workModule")?.let { module ->
                if (module == "智能体") {
                    actionUrl.appendQueryParameter("source_from", UT_DISCOVERY_SQUARE)
                }
            }
        }
        RouterUtils.routerNavigator(activity, actionUrl.build())
    }

    private fun preLoad() {
        // Search data is preloaded only when the common delegate reports debug mode.
        if (ICommonDelegate.instance.isDebugMode) {
            searchViewModel.preLoadData()
        }
    }

    /**
     * The UT_ values are source tags passed to tracking and routing calls, and PAGE_SELECT_PAGE is
     * the page name used for every event this fragment reports.
     */
    companion object {
        private const val TAG = "CuratedFragment"
        private const val KEY_POSITION = "key_position"
        const val EXTRA_AGENT_ID = "agentId"

        const val PAGE_SELECT_PAGE = "select_page"

        const val UT_DISCOVERY_BANNER = "discovery_banner"

        // UT 热门应用
        const val UT_DISCOVERY_HOT = "discovery_hot"

        // UT 发现广场
        const val UT_DISCOVERY_SQUARE = "discovery_square"

        // UT 发现详情
        const val UT_DISCOVERY_DETAIL = "discovery_detail"

        // UT 热门应用
        const val UT_POPULAR = "popular"

        // UT 最近更新
        const val UT_RECENT = "recent"

        // UT 最近更新
        const val UT_DISCOVERY_RECENT = "discovery_recent"

        // 触发事件的滑动距离阈值（单位：dp）
        const val DP_SCROLL_THRESHOLD = 15f

        /**
         * Stores the position and the agent id in the arguments; a null agentId is stored as a
         * null string under the same key.
         */
        fun newInstance(position: Int, agentId: String? = null): CuratedFragment {
            return CuratedFragment().also {
                it.arguments = Bundle().apply {
                    putInt(KEY_POSITION, position)
                    putString(EXTRA_AGENT_ID, agentId)
                }
            }
        }
    }
}
