/*
 * Feeds an inspiration-square feed into a RecyclerView, inflating one of three card layouts per
 * row: a plain work card, a banner, or a slideshow banner. Content arrives through the setData
 * overloads, addData or addFakeData, which replace the single data list and clear or set the
 * loading flag that bindData checks before rendering. One ExoPlayer, built only when auto-play is
 * enabled by remote config, is shared and moved to whichever holder bindPlayer is given. Binding a
 * row also reports its exposure once per workId, and like, make-same and item clicks each send
 * click logs built from the row's position and item.
 */
package com.aliyun.tongyi.discovery.square

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.InspirationSquareItemBannerBinding
import com.aliyun.tongyi.databinding.InspirationSquareItemBannerSlideshowBinding
import com.aliyun.tongyi.databinding.InspirationSquareItemTagBinding
import com.aliyun.tongyi.databinding.InspirationSquareItemView2Binding
import com.aliyun.tongyi.discovery.OnExposedItemListener
import com.aliyun.tongyi.discovery.RecommendTraceHelper
import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean
import com.aliyun.tongyi.discovery.DiscoveryDetailActivity
import com.aliyun.tongyi.discovery.preview.CacheController
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.orange.OrangeCenter
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlin.math.max

/**
 * Plain cards size their height from the work's aspect ratio and a column width computed once from
 * the display width, so columnNum must match the layout manager's span count.
 */
@OptIn(UnstableApi::class)
class TYInspirationSquareRecyclerAdapter(
    private val context: Context,
    private val columnNum: Int,
    private val itemExposedListener: OnExposedItemListener,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<TYSquareViewHolder>() {

    /**
     * Sole backing list; every mutation below clears and refills it rather than editing it in
     * place.
     */
    private val data: ArrayList<TYSquareItem> = arrayListOf()

    /**
     * Row count reported while data is empty: the integer resource times 7, so a resource value of
     * 2 gives 14 placeholder rows.
     */
    private var defaultPageSize = context.resources.getInteger(R.integer.discovery_creation_column_num) * 7
    private val spaceDp = dp2px(context, 24F)
    private val dp16 = dp2px(context, 16f) * 1F
    /**
     * Width of one column in pixels: the screen width minus 24dp of spacing, split evenly. For
     * example, a 1080px screen at density 3 gives (1080 - 72) / 2 = 504 with two columns.
     */
    private val dpWidth = (UiKitUtils.getDisplayWidth(context) - spaceDp) * 1F / columnNum

    /**
     * Stays null when auto-play is off; bindPlayer still passes this field to holders.
     */
    private var player: ExoPlayer? = null
    /**
     * Holder that currently owns the shared player, remembered so the next bindPlayer call can
     * unbind it first.
     */
    private var lastedViewHolder: TYSquareViewHolder? = null
    private var enableAutoPlay = true
    private var enableAutoCache = true

    /**
     * Only updated when a caller passes a non-null value, and reset to false by addData.
     */
    private var isCache = false

    /**
     * True only between addFakeData and the next real data set; while true, plain cards render
     * their loading state and get no click listeners.
     */
    private var isLoading = false

    fun getDefaultPageSize() = defaultPageSize

    fun setDefaultPageSize(defaultPageSize: Int) {
        this.defaultPageSize = defaultPageSize
    }

    /**
     * Both flags are enabled only when the config value is exactly the string "true"; any other
     * value disables them.
     */
    init {
        enableAutoPlay = (OrangeCenter.getConfig(
            "discovery_config", "auto_play_enable", "true"
        ) == "true")
        enableAutoCache = (OrangeCenter.getConfig(
            "discovery_config", "auto_cache_enable", "true"
        ) == "true")
        // Runs on every adapter construction, before any holder can be created, so caching is set
        // up before the first bind.
        CacheController.init(context = context)
        if (enableAutoPlay) {
            player = ExoPlayer.Builder(context)
                .build()
        }
    }

    /**
     * Dispatches on the update kind. An append goes to addData, a banner update goes to the list
     * overload, and otherwise a non-empty list replaces everything. When none of these apply, such
     * as a full refresh with an empty list, nothing changes and the loading placeholders stay.
     */
    fun setData(squareData: TYInspirationSquareData) = kotlin.run {
        if (squareData.isAppend) {
            addData(squareData.list)
        } else if (squareData.isUpdateBanner) {
            setData(squareData.list, squareData.isCache)
        } else if (squareData.list.isNotEmpty()) {
            data.clear()
            data.addAll(squareData.list)
            squareData.isCache?.let {
                isCache = it
            }
            isLoading = false
            // The whole list is replaced, so every row is refreshed.
            notifyDataSetChanged()
        }
    }

    /**
     * Ignores an empty list so a failed or empty refresh never wipes rows already on screen.
     */
    fun setData(list: List<TYSquareItem>, isCache: Boolean?) {
        if (list.isEmpty()) return

        data.clear()
        data.addAll(list)
        isCache?.let {
            this.isCache = it
        }
        isLoading = false
        notifyDataSetChanged()
    }

    /**
     * Example: with 14 items shown and newData holding 28, this notifies an insert of 14 rows
     * starting at position 14.
     */
    fun addData(newData: List<TYSquareItem>) {
        if (newData.isEmpty()) return

        // newData is the whole list so far (the shown items followed by the new page), so only
        // the items past the shown ones are reported as inserted.
        val startPosition = data.size
        data.clear()
        data.addAll(newData)
        isCache = false
        isLoading = false
        notifyItemRangeInserted(startPosition, newData.size - startPosition)
    }

    /**
     * Fills the list with placeholder items and sets isLoading, so every plain card shows its
     * loading layout until real data replaces it.
     */
    fun addFakeData() {
        isLoading = true
        val fakeData = TYSquareItem.getFakeData()
        data.clear()
        data.addAll(fakeData)
        notifyDataSetChanged()
    }

    /**
     * Returns the first position whose workUid equals the argument, or null instead of -1 when
     * none matches; a null argument matches the first item whose workUid is null.
     */
    fun findDataIndexByWorkUid(agentId: String?): Int? {
        var index: Int? = data.indexOfFirst {
            it.detailBean.workUid == agentId
        }
        index = if (index == -1) null else index
        return index
    }

    /**
     * All three layouts round the author icon with 16dp corners. Only the slideshow holder needs
     * initView() after construction, and any unknown view type falls back to the plain card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TYSquareViewHolder {
        return when (viewType) {
            VIEW_HOLDER_TYPE_BANNER -> {
                val bind = InspirationSquareItemBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                bind.contentAuthorIcon.setCorners(dp16, dp16, dp16, dp16)
                SquareBannerViewHolder(bind, enableAutoCache, enableAutoPlay)
            }
            VIEW_HOLDER_TYPE_BANNER_SLIDESHOW -> {
                val bind = InspirationSquareItemBannerSlideshowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                bind.contentAuthorIcon.setCorners(dp16, dp16, dp16, dp16)
                SquareBannerSlideshowViewHolder(bind, enableAutoCache, enableAutoPlay).apply {
                    initView()
                }
            }
            else -> {
                val bind = InspirationSquareItemView2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
                bind.contentAuthorIcon.setCorners(dp16, dp16, dp16, dp16)
                SquareViewHolder(bind.root)
            }
        }
    }

    /**
     * Loading hides the real author row with INVISIBLE rather than GONE, so the card keeps its
     * height. In the loaded state the make-same button appears only when makeSameEnabled is true,
     * and the play badge only for VIDEO items.
     */
    private fun updateLoading(binding: InspirationSquareItemView2Binding, isLoading: Boolean, data: TYSquareItem? = null) {
        if (isLoading) {
            binding.authorContainerLoading.isVisible = true
            binding.authorContainer.isInvisible = true
            binding.buttonContainer.isVisible = false
            binding.contentPlay.isVisible = false
        } else {
            binding.authorContainerLoading.isVisible = false
            binding.authorContainer.isVisible = true
            val isMakeSameEnabled = data?.detailBean?.makeSameEnabled == true
            binding.buttonContainer.isVisible = isMakeSameEnabled
            binding.contentPlay.isVisible = data?.type == TYSquareItem.Type.VIDEO
        }
    }

    fun getData(position: Int): TYSquareItem? {
        return if (position >= 0 && position < data.size) data[position] else null
    }

    /**
     * Positions with no backing item, such as the placeholder rows reported while data is empty,
     * bind nothing and report no exposure.
     */
    override fun onBindViewHolder(holder: TYSquareViewHolder, position: Int) {
        val item = getData(position) ?: return

        if (holder is SquareViewHolder) {
            bindData(holder, item, position)
            statItemExposure(item, position)
        } else if (holder is SquareBannerViewHolder) {
            holder.bindData(holder, item, position, listener)
            statBannerItemExposure(item, position)
        } else if (holder is SquareBannerSlideshowViewHolder) {
            holder.bindData(holder, item, position, listener)
            statBannerItemExposure(item, position)
        }
    }

    /**
     * Only slideshow holders need explicit cleanup when their view is reused.
     */
    override fun onViewRecycled(holder: TYSquareViewHolder) {
        super.onViewRecycled(holder)
        if (holder is SquareBannerSlideshowViewHolder) {
            holder.cleanUpForRecycling()
        }
    }

    /**
     * Rebinds a plain card from scratch each time, since holders are reused. It sets the card
     * height, author, likes, cover, optional player data, click handlers and tags.
     */
    fun bindData(holder: SquareViewHolder, item: TYSquareItem, position: Int) {
        val binding = InspirationSquareItemView2Binding.bind(holder.itemView)
        // Returns before listeners are attached, so placeholder cards cannot be clicked.
        if (isLoading) {
            updateLoading(binding, true)
            return
        }

        val detailBean = item.detailBean
        // The card is never shorter than it is wide. With dpWidth 504, a 720x1280 work gives 504 /
        // 720 * 1280 = 896, while a 1280x720 work gives 283, which is raised to 504.
        val expectedHeight = (dpWidth * 1F / detailBean.width * detailBean.height).toInt()
        val height = max(expectedHeight, dpWidth.toInt())
        (binding.cardBg.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
            params.height = height
            binding.cardBg.layoutParams = params
        }

        // Ensure context is not null
        val context = binding.root.context ?: return

        updateLoading(binding, false, item)

        // 渲染作者信息
        holder.renderAuthorInfo(
            authorIconImageView = binding.contentAuthorIcon,
            authorNameTextView = binding.contentAuthorName,
            avatarUrl = detailBean.author?.avatarUrl,
            authorName = detailBean.author?.nick
        )

        // 渲染喜欢图标
        holder.renderLikeIcon(binding.contentLikeIcon, detailBean.likeFlag)

        // 渲染喜欢数
        holder.renderLikeNum(detailBean.likeFlag, detailBean.likeNum, binding.contentLikeNum)

        binding.contentLikeContainer.setOnClickListener {
            likeClick(item, position, context, holder, binding.contentLikeNum, binding.contentLikeIcon)
        }

        // 渲染封面图
        holder.renderCover(context, detailBean.cover, binding.contentImage)

        if (enableAutoPlay) {
            holder.setPlayerData(item, enableAutoCache)
        }

        binding.contentDoSame.onDebounceClick {
            onDoSameClick(item, position)
        }
        binding.root.onDebounceClick {
            onItemClick(item, position)
        }

        // Tags are cleared first because the container keeps views from the previous item. Square
        // items get one tag from workModule (an empty tag when it is null), and other sources get
        // one tag per entry in workExtInfo.tag.
        binding.tagContainer.removeAllViews()
        if (item.fromSource == "square") {
            addTagView(context, detailBean.workModule ?: "", binding)
        } else {
            detailBean.workExtInfo?.tag?.forEach { t ->
                addTagView(context, t, binding)
            }
        }
    }

    /**
     * Moves the shared player only to plain or banner holders, never slideshows, and only when the
     * target changes, so repeated calls for the same holder do nothing.
     */
    fun bindPlayer(closestViewHolder: TYSquareViewHolder?) {
        if ((closestViewHolder is SquareViewHolder || closestViewHolder is SquareBannerViewHolder)
            && lastedViewHolder != closestViewHolder) {
            lastedViewHolder?.unbindPlayer()
            closestViewHolder?.bindPlayer(player)
            lastedViewHolder = closestViewHolder
        }
    }

    /**
     * The like request is sent with the action derived from the current flag, and the click is
     * logged before the result is known. The flag, count and icons change only after success, and
     * only when the given context is an Activity; a failure leaves the card as it was.
     */
    private fun likeClick(item: TYSquareItem, position: Int, activity: Context, holder: SquareViewHolder, contentLikeNum: TextView, likeImageView: ImageView) {
        val detailBean = item.detailBean
        val action = if (detailBean.likeFlag == true) "cancel" else "like"
        statLikeClick(item, position, if (detailBean.likeFlag == true) "0" else "1")
        TYInspirationSquareDataHelper.reportSquareItemLike(item, action, object : TYInspirationSquareDataHelper.TYInspirationSquareLikeCallback {
            override fun onSuccess() {
                if (activity is Activity) {
                    activity.runOnUiThread {
                        if (detailBean.likeFlag == true) {
                            // A missing count is treated as 1 when un-liking and 0 when liking, so
                            // the result is 0 or 1 rather than a crash on null.
                            detailBean.likeNum = (detailBean.likeNum ?: 1) - 1
                            detailBean.likeFlag = false
                        } else {
                            detailBean.likeNum = (detailBean.likeNum ?: 0) + 1
                            detailBean.likeFlag = true
                        }

                        (holder).renderLikeIcon(likeImageView, detailBean.likeFlag)
                        holder.renderLikeNum(detailBean.likeFlag == true, detailBean.likeNum, contentLikeNum)
                    }
                }
            }

            override fun onFailure() {
            }

        })
    }

    /**
     * Each tag is inflated without a parent and added with wrap-content size, vertically centred
     * within the tag container.
     */
    private fun addTagView(context: Context, t: String, binding: InspirationSquareItemView2Binding) {
        val bind = InspirationSquareItemTagBinding.inflate(LayoutInflater.from(context), null, false)
        bind.tvTag.text = t
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_VERTICAL
        binding.tagContainer.addView(bind.tvTag, params)
    }

    /**
     * A banner whose bannerBean is present and flagged as a slideshow maps to type 2. Any other
     * banner, including one with a null bannerBean, maps to type 1, and every other item or
     * missing position maps to type 0.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getData(position) ?: return VIEW_HOLDER_TYPE_DEFAULT
        if (item.type == TYSquareItem.Type.BANNER) {
            val bannerBean = item.bannerBean
            if (bannerBean != null && bannerBean.isSlideshow) {
                return VIEW_HOLDER_TYPE_BANNER_SLIDESHOW
            }
        }

        return if (item.type == TYSquareItem.Type.BANNER) VIEW_HOLDER_TYPE_BANNER else VIEW_HOLDER_TYPE_DEFAULT
    }

    /**
     * While the list is empty, reports defaultPageSize rows so the grid shows placeholder rows
     * instead of a blank list.
     */
    override fun getItemCount(): Int {
        return if (data.size == 0) defaultPageSize else data.size
    }

    /**
     * Playback follows window attachment: player holders get player() on attach and pause() on
     * detach.
     */
    override fun onViewAttachedToWindow(holder: TYSquareViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.isPlayer()) {
            holder.player()
        }
    }

    override fun onViewDetachedFromWindow(holder: TYSquareViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.isPlayer()) holder.pause()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recycled(recyclerView)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Releases player resources. It handles the current player owner first, then every laid-out
     * holder in adapter range that is a player or a slideshow; findViewHolderForAdapterPosition
     * returns null for rows not on screen, and those are skipped.
     */
    fun recycled(recyclerView: RecyclerView) {
        lastedViewHolder?.recycled()
        val childCount = itemCount
        for (i in 0 until childCount) {
            val holder = recyclerView.findViewHolderForAdapterPosition(i)
            if ((holder as? TYSquareViewHolder)?.isPlayer() == true || holder is SquareBannerSlideshowViewHolder) {
                (holder as? TYSquareViewHolder)?.recycled()
            }
        }
    }

    /**
     * Fetches the full detail before handing it to the listener, reporting failure with its
     * network flag. The click is logged right away, without waiting for the request.
     */
    private fun onDoSameClick(item: TYSquareItem, position: Int) {
        TYInspirationSquareDataHelper.requestDataDetail(item, object : TYInspirationSquareDataHelper.TYInspirationSquareDetailCallback {
            override fun onFailure(isNetworkError: Boolean) {
                listener.onDetailFail(isNetworkError)
            }

            override fun onSuccess(detailBean: DiscoveryDetailBean) {
                listener.onDoSameClick(detailBean)
            }

        })
        statFollowClick(item, position)
    }

    /**
     * Supported types open the in-app detail screen and, when a cover URL exists, first preload it
     * into Glide's disk cache as source data. Any other type is routed through its detailAddress.
     */
    private fun onItemClick(item: TYSquareItem, position: Int) {
        if (item.detailBean.isSupportType) {
            var detailCoverUrl = item.detailBean.getDetailCoverUrl()
            if (!detailCoverUrl.isNullOrBlank()) {
                // Uses the adapter's constructor context rather than the view's, so the load is
                // tied to whatever lifecycle that context has.
                Glide
                    .with(context)
                    .load(detailCoverUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .preload()
            }
            DiscoveryDetailActivity.launch(context, item.detailBean, item.fromSource)
        } else {
            RouterUtils.routerNavigator(context, item.detailBean.detailAddress)
        }
        RecommendTraceHelper.uploadClickLog(item.detailBean
            .algorithmEmbeddingData?.buildClickTrace("tongyi.inspire.0.click", "灵感广场"))
        statItemClick(item, position)
    }

    /**
     * Items from the "square" source log with the curated parameters, and all other sources log
     * with the capsule parameters; the exposure, like and make-same loggers below use the same
     * split.
     */
    private fun statItemClick(item: TYSquareItem, position: Int) {
        if (item.fromSource == "square") {
            val curatedParam = getCuratedParam(position, item)
            UTTrackerHelper.viewClickReporterSpm(
                "5176.select_page.square.0",
                "select_page",
                "select_page_square_click",
                curatedParam
            )
        } else {
            val capsuleParam = getCapsuleParam(position, item)
            UTTrackerHelper.viewClickReporterSpm(
                "5176.capsule_square.0.0",
                "capsule_square",
                "capsule_square_click",
                capsuleParam
            )
        }
    }

    /**
     * Shares the exposed-id set with statItemExposure, so a workId is reported at most once for as
     * long as that set remembers it, however often its row is rebound.
     */
    private fun statBannerItemExposure(item: TYSquareItem, position: Int) {
        if (itemExposedListener.contains(item.workId)) return
        itemExposedListener.add(item.workId)
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.select_page.card.0",
            "select_page",
            "select_page_card_show",
            utParamMap(item.bannerBean, position)
        )
    }

    /**
     * The dedupe check comes first, so the recommendation exposure trace and the page exposure
     * event are both skipped for repeats.
     */
    private fun statItemExposure(item: TYSquareItem, position: Int) {
        if (itemExposedListener.contains(item.workId)) return
        itemExposedListener.add(item.workId)
        RecommendTraceHelper.addExposureLog(item.detailBean
            .algorithmEmbeddingData?.buildExposureTrace("tongyi.inspire.0.realshow", "灵感广场"))
        if (item.fromSource == "square") {
            val curatedParam = getCuratedParam(position, item)
            UTTrackerHelper.viewExposureManualReporterSpm(
                "5176.select_page.square.0",
                "select_page",
                "select_page_square_show",
                curatedParam
            )
        } else {
            val capsuleParam = getCapsuleParam(position, item)
            UTTrackerHelper.viewExposureManualReporterSpm(
                "5176.capsule_square.0.0",
                "capsule_square",
                "capsule_square_show",
                capsuleParam
            )
        }
    }

    /**
     * action is "1" when the item was not yet liked and "0" when it was, so it records the state
     * the user is moving to.
     */
    private fun statLikeClick(item: TYSquareItem, position: Int, action: String) {
        RecommendTraceHelper.uploadClickLog(item.detailBean
            .algorithmEmbeddingData?.buildClickTrace("tongyi.inspire.0.like", "灵感广场"))
        if (item.fromSource == "square") {
            val curatedParam = getCuratedParam(position, item)
            curatedParam["is_like"] = action
            UTTrackerHelper.viewClickReporterSpm(
                "5176.select_page.square.0",
                "select_page",
                "select_page_work_like_click",
                curatedParam
            )
        } else {
            val capsuleParam = getCapsuleParam(position, item)
            capsuleParam["is_like"] = action
            UTTrackerHelper.viewClickReporterSpm(
                "5176.capsule_square.0.0",
                "capsule_square",
                "capsule_square_work_like_click",
                capsuleParam
            )
        }
    }

    private fun statFollowClick(item: TYSquareItem, position: Int) {
        RecommendTraceHelper.uploadClickLog(item.detailBean
            .algorithmEmbeddingData?.buildClickTrace("tongyi.inspire.0.makesame", "灵感广场"))
        if (item.fromSource == "square") {
            val curatedParam = getCuratedParam(position, item)
            UTTrackerHelper.viewClickReporterSpm(
                "5176.select_page.square.0",
                "select_page",
                "select_page_work_follow_click",
                curatedParam
            )
        } else {
            val capsuleParam = getCapsuleParam(position, item)
            UTTrackerHelper.viewClickReporterSpm(
                "5176.capsule_square.0.0",
                "capsule_square",
                "capsule_square_work_follow_click",
                capsuleParam
            )
        }
    }

    /**
     * c1 is the adapter position, c2 separates video from image works by item type, and null
     * workDivision or workModule values become empty strings.
     */
    private fun getCapsuleParam(position: Int, item: TYSquareItem): HashMap<String, String> {
        return hashMapOf<String, String>().apply {
            put("c1", position.toString())
            put("c2", if (item.type == TYSquareItem.Type.VIDEO) "ai视频" else "ai生图")
            put("work_id", item.workId)
            put("work_code", item.workCode)
            put("from_page", "capsule")
            put("work_division", item.detailBean.workDivision ?: "")
            put("work_module", item.detailBean.workModule ?: "")
        }
    }

    private fun getCuratedParam(position: Int, item: TYSquareItem): HashMap<String, String> {
        val module = item.detailBean.workModule ?: ""
        return hashMapOf<String, String>().apply {
            put("c1", position.toString())
            put("c2", module)
            put("work_id", item.workId)
            put("work_code", item.workCode)
            put("work_division", item.detailBean.workDivision ?: "")
            put("work_module", module)
        }
    }

    companion object {
        const val TAG = "TYInspirationAdapter"

        const val VIEW_HOLDER_TYPE_DEFAULT = 0
        const val VIEW_HOLDER_TYPE_BANNER = 1
        const val VIEW_HOLDER_TYPE_BANNER_SLIDESHOW = 2

        const val VIDEO_CACHE_SIZE: Long = 200 * 1024

        /**
         * Null fields, or a null bean, are rendered by the string templates as the text "null"
         * rather than being omitted.
         */
        fun utParamMap(agentBean: BannerBean?, position: Int) = mapOf(
            "c1" to "${agentBean?.id}",
            "c3" to "${agentBean?.name}",
            "c4" to "$position",
            "c5" to "feedBanner",
            "banner_module" to "topBanner"
        )
    }

    interface OnItemClickListener {
        fun onDoSameClick(detailBean: DiscoveryDetailBean)
        fun onDetailFail(isNetworkError: Boolean)
        fun onItemClick(item: TYSquareItem)
    }

    /**
     * Exposes its player container and cover image through the base class's overridden properties,
     * which the base class uses for playback.
     */
    class SquareViewHolder(view: View): TYSquareViewHolder(view) {

        private val layoutPlayer: ViewGroup = view.findViewById(R.id.layoutPlayer)
        override val playerView: PlayerView = view.findViewById(R.id.playerView)
        private val ivContent: ImageView = view.findViewById(R.id.content_image)

        override val playerContainer: ViewGroup get() {
            return layoutPlayer
        }

        override val coverImageView: ImageView get() {
            return ivContent
        }

        /**
         * Passes a URL only for video works whose result URL contains ".mp4", ignoring case; in
         * every other case it passes null to the base class.
         */
        fun setPlayerData(item: TYSquareItem, enableAutoCache: Boolean) {
            var videoUrl: String? = null
            item.detailBean.workResult?.let { workResult ->
                workResult.url?.let { url ->
                    if (item.detailBean.isVideo && url.contains(".mp4", true)) {
                        videoUrl = url
                    }
                }
            }
            super.setPlayerData(videoUrl, enableAutoCache)
        }
    }

}
