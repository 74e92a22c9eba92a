/*
 * Drives a horizontal banner carousel inside a square feed card, with a page indicator, autoplay
 * and a shared caption area. initView wires the inner adapter, a PagerSnapHelper shared with the
 * indicator, a scroll listener and a touch guard, and must run before bindData because later
 * methods cast the layout manager and read the indicator's snap helper. bindData loads banners,
 * then after layout picks the centred page, shows its title, tag, button and theme colour, and
 * starts autoplay. Autoplay is a one-shot delayed coroutine, re-armed whenever scrolling settles,
 * while video pages advance only when playback ends. lastNotifiedPosition is shared by centring,
 * the card click and recycling.
 */
package com.aliyun.tongyi.discovery.square

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.InspirationSquareItemBannerSlideshowBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.ut.tracker.UTTrackerHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 广场轮播 Banner
 */
class SquareBannerSlideshowViewHolder(
    val binding: InspirationSquareItemBannerSlideshowBinding,
    private var enableAutoCache: Boolean = true, private var enableAutoPlay: Boolean = true,
) :
    TYSquareBannerViewHolder(binding.root) {
    /**
     * The card itself has no cover or player; video playback is handled by the inner adapter's
     * item holders through bindPlayer.
     */
    override val coverImageView: ImageView? = null
    override fun isPlayer(): Boolean = false
    override val playerContainer: ViewGroup? = null
    override val playerView: PlayerView? = null

    /**
     * Created once per holder with an empty list, and filled later by updateData. The two flags
     * are copied in here, so later changes to the fields do not reach the adapter.
     */
    private val adapter = SquareBannerSlideshowAdapter(
        binding.root.context,
        mutableListOf(),
        enableAutoCache,
        enableAutoPlay
    )

    /**
     * Each call adds another scroll listener and touch listener and registers the indicator
     * observer again, so it belongs to one-time setup of the holder.
     */
    fun initView() {
        val context = binding.root.context ?: return

           binding.rvBanner.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            binding.rvBanner.adapter = adapter

            // 将 RecyclerView 和指示器关联起来
            binding.indicator.changeIndicatorResource(R.drawable.ic_setting_index, R.drawable.ic_setting_index)
            binding.indicator.tintIndicator(
                context.getColor(R.color.background_input),
                context.getColor(R.color.background_white30)
            )
            // The same snap helper is handed to the indicator. getCurrentSnapPosition and
            // scrollToNext read it back through indicator.snapHelper.
            val pagerSnapHelper = PagerSnapHelper()
            pagerSnapHelper.attachToRecyclerView(binding.rvBanner)
            binding.indicator.attachToRecyclerView(binding.rvBanner, pagerSnapHelper)
            // Lets the indicator's dot count follow updateData. recycled unregisters it.
            adapter.registerAdapterDataObserver(binding.indicator.adapterDataObserver)
            binding.rvBanner.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Skips callbacks with no horizontal movement, so centring work only runs
                    // while pages actually move.
                    if (dx == 0) return
                    findCenterPositionAndUpdateUi(recyclerView)
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Dragging cancels the pending advance so a timer cannot fight the user's
                    // swipe. Settling back to idle re-arms it from the page that ended up snapped.
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            startAutoPlay()

                        }
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            stopAutoPlay()
                        }
                    }
                }
            })

        // Once a press starts, the parent is asked not to intercept, so an outer scrolling
        // container cannot steal a horizontal swipe. Up or cancel hands interception back.
        binding.rvBanner.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // 按下时，告诉父 View 不要拦截后续事件
                        rv.parent.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // 抬起或取消时，恢复父 View 的事件拦截能力
                        rv.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                return false // 返回 false 让事件序列正常传递下去
            }
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
    }

    fun bindData(
        holder: SquareBannerSlideshowViewHolder,
        item: TYSquareItem,
        position: Int,
        listener: TYInspirationSquareRecyclerAdapter.OnItemClickListener
    ) {
        // Without banners, the method returns before touching any view, so the previous bind's
        // content and listeners stay in place.
        val bannerBean = item.bannerBean ?: return

        val context = holder.itemView.context ?: return
        val banner = bannerBean.banner
        if (banner.isNullOrEmpty()) return
        updateLoading(binding, false, item)
        // The carousel jumps to the adapter's start position only when updateData returns true.
        // Otherwise the current page is kept.
        if (adapter.updateData(banner)) {
            binding.rvBanner.scrollToPosition(adapter.getStartPosition())
        }

        // 设置事件
        adapter.setOnClickItemListener { selectBanner ->
            onClickItem(selectBanner, bannerBean, position, context)
        }

        // Resetting makes updateToPosition treat the centred page as new even if its index equals
        // the last bind's. The post waits for layout so child views exist to be measured.
        lastNotifiedPosition = -1
        binding.rvBanner.post {
            // 初始化一次居中条目的 UI
            findCenterPositionAndUpdateUi(binding.rvBanner)
            // A single banner hides the indicator and stops autoplay. startAutoPlay would also
            // bail, since the real item count is at most 1.
            if (banner.size > 1) {
                binding.indicator.visibility = View.VISIBLE
                startAutoPlay()
            } else {
                binding.indicator.visibility = View.GONE
                stopAutoPlay()
            }

        }

        // A tap anywhere on the card opens the page last recorded by updateToPosition.
        holder.itemView.onDebounceClick {
            val selectBanner = adapter.getDataAt(lastNotifiedPosition)
            onClickItem(selectBanner, bannerBean, position, context)
        }



        renderAuthorInfo(binding.contentAuthorIcon,binding.contentAuthorName, bannerBean.avatar,
            bannerBean.name
        )

        // 处理点赞
        renderLikeIcon(binding.contentLikeIcon, bannerBean.isLike)
        renderLikeNum(bannerBean.isLike, bannerBean.likeCnt,binding.contentLikeNum)
        binding.contentLikeContainer.setOnClickListener {
            likeClick(bannerBean, position, context, binding.contentLikeIcon, binding.contentLikeNum)
        }
    }

    /**
     * 点击某一项后的后续处理
     */
    private fun onClickItem(
        selectBanner: BannerInfo?, bannerBean: BannerBean, position: Int, context: Context
    ) {
        // A null banner also returns here, because null?.actionUrl is null. No tracking event is
        // sent without a URL.
        if (selectBanner?.actionUrl.isNullOrEmpty()) return
        UTTrackerHelper.viewClickReporterSpm(
            "5176.select_page.card.0",
            "select_page",
            "select_page_card_clk",
            TYInspirationSquareRecyclerAdapter.utParamMap(bannerBean, position)
        )
        RouterUtils.routerNavigator(context, selectBanner?.actionUrl)
    }

    /**
     * 更新父 view 的 UI
     */
    private fun updateParentUi(bannerInfo: BannerInfo) {
        // Null texts become empty so a previous page's caption is cleared.
        binding.tvButton.text = bannerInfo.btnText ?: ""
        binding.tvBannerName.text = bannerInfo.title ?: ""
        val textTag = bannerInfo.topTag
        if (textTag.isNullOrEmpty()) {
            binding.layoutTag.visibility = View.GONE
        } else {
            binding.layoutTag.visibility = View.VISIBLE
            binding.tvTag.text = textTag
        }
        // 更新主题颜色
        val themeColor = bannerInfo.themeColor
        applyThemeColor(
            themeColor,
            binding.buttonContainer,
            binding.layoutItem,
            binding.layoutTag
        )
    }

    /**
     * At most one pending advance exists, because startAutoPlay always cancels the previous job
     * before launching.
     */
    private var autoPlayJob: Job? = null
    private val isAutoPlaying = AtomicBoolean(false)
    /**
     * Chains itself: for an image page at position p, after 1500 ms scrollToNext smooth-scrolls to
     * p+1, and the idle state or the centring post then calls this again. Video pages return
     * without a job and rely on their playback-end listener.
     */
    private fun startAutoPlay() {
        stopAutoPlay()
        if (adapter.getRealItemCount() <= 1) return
        val itemPosition = getCurrentSnapPosition()
        if (itemPosition == -1) return
        val selectBanner = adapter.getDataAt(itemPosition) ?: return
        val holder = binding.rvBanner.findViewHolderForAdapterPosition(itemPosition)
        if (holder is TYSquareViewHolder) {
        }
        if (selectBanner.isVideo) return
        isAutoPlaying.set(true)
        // Tied to the view tree's lifecycle scope, so the job also dies when that lifecycle is
        // destroyed. If there is no owner, no job is created.
        autoPlayJob = itemView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            delay(AUTOPLAY_INTERVAL)
            if (isActive) scrollToNext()
        }
    }
    private fun stopAutoPlay() {
        // getAndSet makes repeated stops cheap, and cancels only after a start has set the flag.
        if (isAutoPlaying.getAndSet(false)) {
            autoPlayJob?.cancel()
            autoPlayJob = null
        }
    }

    /**
     * 获取当前显示的 Banner 的 position
     */
    private fun getCurrentSnapPosition(): Int {
        // Returns -1 when no child is snapped, for example before layout or with an empty list.
        val layoutManager = binding.rvBanner.layoutManager as LinearLayoutManager
        // 1. 获取 indicator 内部的 snapHelper
        val snapHelper = binding.indicator.snapHelper ?: return -1
        // 2. 使用 helper 找到吸附对齐的 view
        val currentSnapView = snapHelper.findSnapView(layoutManager) ?: return -1
        // 3. 获取并返回该 View 的 position
        return layoutManager.getPosition(currentSnapView)
    }

    /**
     * 找到最靠近中间的条目更新 fragment 内容
     */
    private fun findCenterPositionAndUpdateUi(recyclerView: RecyclerView) {
        // Example: width 1000 gives centerX 500. A child spanning 100..900 has distance 0, one
        // spanning 900..1700 has distance 800, so the first wins. Ties keep the earlier child.
        val manager = binding.rvBanner.layoutManager as LinearLayoutManager
        if (recyclerView.context == null) return
        // 获取 RecyclerView 的中心位置
        val centerX = manager.width / 2
        // 遍历所有可见的子 View，找到最靠近中心的那个
        var minDistance = Int.MAX_VALUE
        var centerItemPosition = -1
        for (i in 0 until manager.childCount) {
            val child = manager.getChildAt(i)
            if (child == null) continue
            val childCenterX = (child.left + child.right) / 2
            val distance = abs(childCenterX - centerX)
            if (distance < minDistance) {
                minDistance = distance
                centerItemPosition = manager.getPosition(child)
            }
        }
        // 更新 ui
        updateToPosition(centerItemPosition, recyclerView)

        // Runs on every scroll frame, and each run cancels and relaunches the timer, so the 1500
        // ms counts from the last frame, not from when the scroll began.
        recyclerView.post {
            if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_DRAGGING) startAutoPlay()
        }
    }
    private var lastNotifiedPosition = -1
    private fun updateToPosition(position: Int, recyclerView: RecyclerView) {
        // Frames within the same centred page do nothing here.
        if (position == -1 || position == lastNotifiedPosition) return
        // Detaching the old page's listener keeps a video that finishes off-screen from advancing
        // the carousel.
        val lastOldHolder = recyclerView.findViewHolderForAdapterPosition(lastNotifiedPosition)
        (lastOldHolder as? TYSquareViewHolder)?.playbackEndListener = null
        // 取新位置的 holder
        val holder = recyclerView.findViewHolderForAdapterPosition(position)
        // If the new holder is not laid out yet, this returns without recording the position, so a
        // later call retries.
        val newHolder =
            (holder as? SquareBannerSlideshowAdapter.SquareBannerSlideshowItemViewHolder) ?: return
        val selectBanner = adapter.getDataAt(position) ?: return
        // Video pages advance when playback ends instead of on the timer.
        if (selectBanner.isVideo) {
            newHolder.playbackEndListener = object : TYSquareViewHolder.Companion.PlaybackEndListener {
                override fun onPlaybackEnded() {
                    scrollToNext()
                }
            }
        } else {
            newHolder.playbackEndListener = null
        }
        adapter.bindPlayer(newHolder)
        updateParentUi(selectBanner)
        // Recorded last so every early return leaves the previous value intact.
        lastNotifiedPosition = position
    }

    private fun scrollToNext() {
        val rv = binding.rvBanner
        val layoutManager = rv.layoutManager as LinearLayoutManager
        // 1. 委托给 Indicator，来获取当前的 snapHelper
        val snapHelper = binding.indicator.snapHelper ?: return
        // 2. 使用该 helper 来找到准确的、对齐后的 View
        val currentSnapView = snapHelper.findSnapView(layoutManager)
        val currentPosition =
            if (currentSnapView != null) layoutManager.getPosition(currentSnapView) else
                RecyclerView.NO_POSITION
        // -1 here means no snapped view was found.
        if (currentPosition == -1) return
        val nextPosition = currentPosition + 1
        // 3. 执行滚动
        if (nextPosition >= adapter.getItemCount() && adapter.getRealItemCount() > 0) {
            // 瞬移到初始的“假”位置
            rv.scrollToPosition(adapter.getStartPosition())
            rv.post { findCenterPositionAndUpdateUi(rv) }
        } else {
            // 平滑滚动到下一个
            rv.smoothScrollToPosition(nextPosition)
        }
    }

    private fun updateLoading(
        binding: InspirationSquareItemBannerSlideshowBinding,
        isLoading: Boolean,
        data: TYSquareItem? = null
    ) {
        if (isLoading) {
            binding.authorContainerLoading.visibility = View.VISIBLE
            binding.authorContainer.visibility = View.INVISIBLE
            binding.buttonContainer.visibility = View.GONE

        } else {
            binding.authorContainerLoading.visibility = View.GONE
            binding.authorContainer.visibility = View.VISIBLE
            binding.buttonContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Resets playback and selection for reuse, but leaves the indicator observer registered,
     * unlike recycled.
     */
    fun cleanUpForRecycling() {
        stopAutoPlay()
        adapter.clearLastViewHolderState()
        lastNotifiedPosition = -1
    }

    companion object {
        /**
         * Milliseconds an image page stays before advancing.
         */
        private const val AUTOPLAY_INTERVAL = 1500L
    }

    /**
     * Unregistering throws if the observer is not registered, for example after a second recycle,
     * so the error is logged rather than propagated. After this, the indicator no longer tracks
     * data changes unless it is registered again.
     */
    override fun recycled() {
        stopAutoPlay()

        // 注销 adapter 的数据观察者
        try {
            adapter.unregisterAdapterDataObserver(binding.indicator.adapterDataObserver)
        } catch (e: Exception) {
            TLogger.error("BannerSlideshow", "unregisterAdapterDataObserver error", e)
        }
        adapter.recycled(binding.rvBanner)
    }

}
