package com.aliyun.tongyi.widget.square

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseFragment
import com.aliyun.tongyi.databinding.FragmentCuratedBinding
import com.aliyun.tongyi.discovery.DiscoveryTabViewModel
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.ShapeUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.personal.PersonalConst
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.uikit.extension.header
import com.aliyun.tongyi.uikit.extension.inspirationFooter
import com.aliyun.tongyi.uikit.widget.recycler.ListItemHorizontalDecoration
import com.aliyun.tongyi.uikit.widget.smartrefreshlayout.footer.TYInspirationSquareRefreshFooter
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.velriria.infra.abmate.experiments.DiscoveryCuratedExp

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hosts the discovery tab's curated screen: a banner area, a popular-tools row, an optional
 * recently-used row and an inspiration square with endless paging, each filled by observing its
 * own LiveData on CuratedViewModel. The activity-scoped DiscoveryTabViewModel passes in a one-shot
 * agent id through a shared Bundle.
 */
class CuratedFragment : TYBaseFragment() {

    lateinit var binding: FragmentCuratedBinding
    private val viewModel by viewModels<CuratedViewModel>()
    private val tabViewModel by activityViewModels<DiscoveryTabViewModel>()

    /**
     * Screen width in pixels, set in initView before initTool runs, because initTool sizes the
     * tool rows from it; it is 0 until initView has run.
     */
    private var displayWidth = 0

    companion object {

        /**
         * Stores the position and optional agent id in the fragment arguments; a null agentId is
         * stored as a null string entry.
         */
        fun newInstance(position: Int, agentId: String? = null): CuratedFragment {
            val curatedFragment = CuratedFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_POSITION, position)
            bundle.putString(EXTRA_AGENT_ID, agentId)
            curatedFragment.arguments = bundle
            return curatedFragment
        }

        private const val KEY_POSITION = "key_position"
        const val EXTRA_AGENT_ID = "agentId"

        const val UT_RECENT = "recent"
        const val UT_POPULAR = "popular"
        const val UT_DISCOVERY_RECENT = "discovery_recent"
        const val UT_DISCOVERY_HOT = "discovery_hot"
        const val UT_DISCOVERY_SQUARE = "discovery_square"
        const val UT_DISCOVERY_BANNER = "discovery_banner"

        const val PAGE_SELECT_PAGE = "select_page"

    }


    override fun getPageName(): String = PAGE_SELECT_PAGE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCuratedBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * getActionData must run before initView, because initTool reads enableRecommend once to
     * choose its layout and register its observers; initData then starts the first fetch.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getActionData()
        initView()
        initData()
    }

    override fun onFirstVisible() {

    }

    /**
     * Re-reads the shared bundle on each return to the tab, then refetches, passing true only
     * while a pending top agent id has not yet been handled by initInspiration.
     */
    override fun onVisible() {
        getActionData()
        viewModel.fetchData(viewModel.topAgentId != null)
    }

    /**
     * Calls loadingSp before the first fetch, which always passes true.
     */
    fun initData() {
        viewModel.loadingSp()
        viewModel.fetchData(true)
    }

    fun initView() {
        // Returns without building any views if the fragment is no longer attached to a context.
        val context = context ?: return
        displayWidth = DisplayMetrics.getwidthPixels(context.resources.displayMetrics)
        initBanner(context)
        initTool(context)
        initInspiration()
        // A pull-down refresh calls refresh; the load-more footer requests another page only while
        // hasNext is true, otherwise it ends load-more at once.
        binding.inspirationSquareRefresh.let { refreshLayout ->
            refreshLayout.header {
                viewModel.refresh()
            }
            refreshLayout.inspirationFooter {
                if (viewModel.hasNext()) {
                    viewModel.requestMoreData()
                } else {
                    refreshLayout.finishLoadMore()
                }
            }
        }
    }

    /**
     * Takes the agent id out of the shared bundle and removes it, so a later onVisible does not
     * apply the same id again. topAgentId is only overwritten when an id is present, so a pending
     * id survives until the first-page handler clears it. enableRecommend is re-read from the
     * experiment on every call, but the layout built in initTool does not change until the view is
     * created again.
     */
    private fun getActionData() {
        val bundle = tabViewModel.getBundle()
        if (bundle?.getString(EXTRA_AGENT_ID) != null) {
            viewModel.topAgentId = bundle.getString(EXTRA_AGENT_ID)
            bundle.remove(EXTRA_AGENT_ID)
        }
        viewModel.enableRecommend = DiscoveryCuratedExp.getEnableRec()
    }

    private fun initBanner(context: Context) {
        binding.rvBanner.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvBanner.adapter = BannerAdapter(arrayListOf())
        binding.rvBanner.addItemDecoration(ListItemHorizontalDecoration(8))
        // The recently-used header opens the personal agent page, whichever layout mode is active.
        binding.layoutRecently.onDebounceClick {
            RouterUtils.routerNavigator(context, PersonalConst.AGENTUSERURL)
        }

        // Hides the loading overlay on every emission, including null. The big-card layout is used
        // only when bannerType is "bigCard" and the list is non-empty; any other case, including a
        // bigCard with an empty list, feeds the horizontal banner list.
        viewModel.bannerLiveData.observe(viewLifecycleOwner) { data ->
            binding.layoutLoading.layoutLoadingRoot.isVisible = false
            if (data == null) {
                return@observe
            }

            if (data.bannerType == "bigCard" && !data.recommendList.isNullOrEmpty()) {
                binding.rvBanner.isVisible = false
                binding.layoutBigBanner.isVisible = true
                renderBigBanner(data, context)
            } else {
                binding.rvBanner.isVisible = true
                binding.layoutBigBanner.isVisible = false
                (binding.rvBanner.adapter as? BannerAdapter)?.updateData(data.recommendList)
            }
        }
    }


    /**
     * Renders only the first recommended item and returns without changes if it has no banner
     * display config.
     */
    private fun renderBigBanner(data: BannerResponse, context: Context) {
        val item = data.recommendList?.get(0) ?: return
        val uiConfig = item.baseInfo?.config?.displayConfig?.banner ?: return

        // Keeps the last six hex digits of the configured color, for example "#1A2B3C" gives
        // "1A2B3C" and a gradient of #ff1A2B3C, #cc1A2B3C and #001A2B3C, going from opaque to
        // transparent. A null color interpolates to "null", which has four characters, so the
        // length check skips the gradient.
        val colorStr = "${uiConfig.bannerBigCardColor?.takeLast(6)}"
        // mutate gives this view its own drawable state, so changing the gradient colors does not
        // affect other views that share the same background resource.
        val mutate = binding.layoutBigBannerName.background.mutate()
        (mutate as? GradientDrawable)?.takeIf { colorStr.length == 6 }?.apply {
            colors = intArrayOf(
                "#ff$colorStr".toColorInt(),
                "#cc$colorStr".toColorInt(),
                "#00$colorStr".toColorInt(),
            )
            binding.layoutBigBannerName.background = this
        }
        Glide.with(context).load(item.baseInfo.profilePictureUrl)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(binding.ivBigBannerIcon)
        binding.tvBannerName.text = item.baseInfo.name
        binding.tvBannerDescription.text = item.baseInfo.description
        if (uiConfig.bigCardBtnText.isNullOrEmpty()) {
            binding.tvBigCard.isVisible = false
        } else {
            binding.tvBigCard.isVisible = true
            binding.tvBigCard.text = uiConfig.bigCardBtnText
        }

        val cardJumpUrl = item.baseInfo.config.actionUrl
        val map = mapOf(
            "c1" to item.agentId,
            "c3" to item.baseInfo.name,
            "c4" to "1",
            "c5" to "banner",
        )
        // The click is tracked first. Then a blank actionUrl opens the agent chat through
        // jumpToChat, and any other URL opens in the web router.
        binding.layoutBigBanner.onDebounceClick {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.select_page.card.0",
                PAGE_SELECT_PAGE,
                "select_page_card_clk",
                map,
            )

            if (cardJumpUrl.isBlank()) {
                item.jumpToChat(context, PAGE_SELECT_PAGE, UT_DISCOVERY_BANNER)
            } else {
                RouterUtils.routerWeb(activity, cardJumpUrl)
            }
        }

        // Exposure is reported only for data that did not come from cache; the click tracking
        // above is set up either way.
        if (data.isCache != true) {
            UTTrackerHelper.viewExposureManualReporterSpm(
                "5176.select_page.card.0",
                PAGE_SELECT_PAGE,
                "select_page_card_show",
                map,
            )

        }

        Glide.with(context).load(uiConfig.bannerBigCardUrl)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(binding.ivBigBanner)
    }


    /**
     * In recommend mode the recently-used row is hidden and the popular row spans the screen minus
     * 16dp, with an 8dp start margin. Otherwise both rows share the width equally: at 1080px and
     * density 3, (1080 - 72) / 2 = 504px each.
     */
    private fun initTool(context: Context) {
        binding.rvPopular.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvPopular.adapter = ToolAdapter(arrayListOf(), type = UT_POPULAR)
        binding.rvPopular.addItemDecoration(ListItemHorizontalDecoration(8))
        val layoutParams = binding.layoutPopular.layoutParams as? LinearLayout.LayoutParams
        if (viewModel.enableRecommend) {
            layoutParams?.marginStart = context.dp2px(8f)
            binding.layoutRecently.isVisible = false
            val popularWidth = displayWidth - context.dp2px(16f)
            binding.layoutPopular.layoutParams?.width = popularWidth
        } else {
            layoutParams?.marginStart = 0
            val toolWidth = (displayWidth - context.dp2px(24f)) / 2

            binding.layoutRecently.layoutParams?.width = toolWidth
            binding.layoutPopular.layoutParams?.width = toolWidth
            binding.layoutRecently.isVisible = true

            binding.rvRecently.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            binding.rvRecently.adapter = ToolAdapter(arrayListOf(), type = UT_RECENT)
            binding.rvRecently.addItemDecoration(ListItemHorizontalDecoration(8))

            // This observer is registered only in the two-column mode, so recently-used data is
            // ignored when recommend is enabled.
            viewModel.recentlyUsedLiveData.observe(viewLifecycleOwner) { data ->
                if (data == null) {
                    return@observe
                }
                (binding.rvRecently.adapter as? ToolAdapter)?.updateData(
                    data.data,
                    showMore = false,
                    cache = data.isCache
                )
            }
        }


        // Also hides the loading overlay. Recommend mode shows up to four agents with a "more"
        // entry, and the two-column mode shows up to two. The title keeps its current text when
        // the response has none.
        viewModel.curatedLiveData.observe(viewLifecycleOwner) { data ->
            binding.layoutLoading.layoutLoadingRoot.isVisible = false
            if (data == null) {
                return@observe
            }
            (binding.rvPopular.adapter as? ToolAdapter)?.let {
                if (viewModel.enableRecommend) {
                    it.updateData(
                        data.agents?.take(4),
                        showMore = true,
                        cache = data.isCache
                    )
                } else {
                    it.updateData(
                        data.agents?.take(2),
                        showMore = false,
                        cache = data.isCache
                    )
                }
            }
            data.title?.let {
                binding.tvPopularTitle.text = it
            }
        }
    }

    private fun initInspiration() {
        val context = context ?: return
        // The column count comes from a resource and is read again in the scroll listener, so the
        // grid and the preload threshold use the same value.
        val columnCount =
            resources.getInteger(R.integer.inspirate_square_column_num)
        val rv = binding.inspirationSquareRv
        rv.itemAnimator = null
        rv.layoutManager = StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL)
        rv.addItemDecoration(
            TYInspirationSquareItemDecoration(
                columnCount,
                UiKitUtils.dp2px(context, 8f),
                UiKitUtils.dp2px(context, 10f)
            )
        )
        val adapter =
            TYInspirationSquareRecyclerAdapter(
                context,
                object : TYInspirationSquareRecyclerAdapter.OnItemClickListener {
                    override fun onDoSameClick(input: String, param: JSONObject) {
                        showForm(input, param)
                    }

                    override fun onItemClick(item: TYInspirationSquareItem) {
                        RouterUtils.routerNavigator(context, item.detailAddress)
                    }

                    override fun onDetailFail() {
                    }
                })
        rv.adapter = adapter
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager =
                    recyclerView.layoutManager as StaggeredGridLayoutManager
                val columns =
                    context.resources.getInteger(R.integer.inspirate_square_column_num)
                val positions = IntArray(columns)
                layoutManager.findLastVisibleItemPositions(positions)
                // Staggered columns end at different indices, so the largest per-column
                // last-visible position is taken. With 2 columns and 40 items, loading starts once
                // that index reaches 34.
                val maxIndex = positions.maxOrNull() ?: 0
                // Preload once the last visible item is within three rows of the end
                if (maxIndex >= adapter.itemCount - columns * 3) {
                    viewModel.requestMoreData()
                }
            }
        })

        val netError = binding.inspirationSquareNetError
        val retry = binding.inspirationSquareNetErrorRetry
        ShapeUtils.setBackgroundWithShapeDrawable(
            retry,
            context.getColor(R.color.theme_color),
            UiKitUtils.dp2px(context, 16f)
        )
        // The list sits below a collapsible app bar, so scrolling to the top also re-expands the
        // bar.
        binding.ivScrollTop.onDebounceClick {
            binding.appBarLayout.setExpanded(true, true)
            binding.inspirationSquareRv.scrollToPosition(0)
        }
        // Makes the refresh container visible again and reloads only the inspiration list.
        retry.setOnClickListener {
            binding.inspirationSquareRefresh.isVisible = true
            viewModel.refreshInspiration()
        }
        // Every emission ends both the refresh and load-more animations and hides the network
        // error view, even when the data is null.
        viewModel.inspirationSquareLiveData.observe(viewLifecycleOwner) {
            binding.inspirationSquareRefresh.finishRefresh()
            binding.inspirationSquareRefresh.finishLoadMore()
            if (netError.isVisible) {
                netError.isVisible = false
            }
            if (it == null) {
                return@observe
            }
            adapter.setData(it.list, it.isCache)
            // Once there are no more pages, the footer is switched to its no-more-data state,
            // which stops further load-more prompts.
            if (!it.hasNext) {
                (binding.inspirationSquareRefresh.refreshFooter as TYInspirationSquareRefreshFooter?)?.setNoMoreData()
            }
            // On the first page, this waits 500ms and then looks up the pending agent id in the
            // adapter. If it is found, the app bar collapses and the id is cleared. If it is not
            // found, the id stays set, so a later first-page load tries again.
            if (it.curPage == 1) {
                lifecycleScope.launch {
                    delay(500)
                    val position = adapter.findDataIndexByWorkUid(viewModel.topAgentId)
                    TLogger.info("CuratedFragment", "index: $position")
                    if (position != null && position != -1) {
                        binding.appBarLayout.setExpanded(false, true)
                        viewModel.topAgentId = null
                    }
                }
            }
        }
    }

    /**
     * Called by the square adapter's "do same" action with the item's input and parameters.
     */
    private fun showForm(
        input: String = "",
        param: JSONObject = JSONObject(),
        voiceMode: Boolean = false
    ) {
        // Returns without doing anything if the fragment is detached from its activity.
        val activity = activity ?: return

        val intent = Intent().setClass(activity, ConversationActivity::class.java)
        if (param.containsKey("workDivision")) {
            val division = param["workDivision"] ?: ""
            // Divisions in the video set map to "ai_video"; those in the image set, and any other
            // division, map to "ai_drawing".
            val mainChatAction =
                if (TYSquareFeedWorkDivision.toImageWorkTypes.contains(division)) {
                    "ai_drawing"
                } else if (TYSquareFeedWorkDivision.toVideoWorkTypes.contains(division)) {
                    "ai_video"
                } else {
                    "ai_drawing"
                }
            intent.putExtra("main_chat_action", mainChatAction)
        }

        // Navigation uses the item's makeActionAddress. The source_from parameter is appended only
        // when workModule equals the fixed module label checked here.
        val builder = Uri.parse(param.getString("makeActionAddress") ?: "").buildUpon()
        if (param.getString("workModule") == "智能体") builder.appendQueryParameter(
            "source_from",
            UT_DISCOVERY_SQUARE
        )

        RouterUtils.routerNavigator(activity, builder.build())
    }
}
