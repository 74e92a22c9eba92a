/*
 * Feeds a RecyclerView banner carousel that seems to loop forever: it reports a hundred times the
 * real item count and maps each adapter position back to a real item with modulo. Each page shows
 * a cover image and, when auto play is on, gets an optional video URL. Only one holder at a time
 * holds the single shared ExoPlayer; lastedViewHolder tracks it and bindPlayer swaps it. Holders
 * whose isPlayer() is true get player() when attached to the window and pause() when detached, and
 * detaching the adapter calls recycled() on them.
 */
package com.aliyun.tongyi.discovery.square

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.OptIn
import androidx.core.util.Consumer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.databinding.InspirationSquareItemBannerChildBinding
import com.aliyun.tongyi.discovery.preview.CacheController
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.widget.circleindicator.CircleIndicatorToSnap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(UnstableApi::class)
class SquareBannerSlideshowAdapter(
    val context: Context,
    private val data: List<BannerInfo>,
    private var enableAutoCache: Boolean = true,
    private var enableAutoPlay: Boolean = true
) : RecyclerView.Adapter<SquareBannerSlideshowAdapter.SquareBannerSlideshowItemViewHolder>(),
    CircleIndicatorToSnap.RealCountProvider {

    /**
     * With 5 banners and a multiplier of 100 the adapter reports 500 positions, and position 237
     * maps to real index 237 % 5 = 2.
     */
    companion object {
        private const val LOOP_COUNT_MULTIPLIER = 100
        private const val TAG = "SquareBannerSlideshowAdapter"
    }

    /**
     * The holder currently given the shared player, or null when no holder has it.
     */
    private var lastedViewHolder: SquareBannerSlideshowItemViewHolder? = null
    private var onClickItemListener: Consumer<BannerInfo>? = null
    /**
     * Kept apart from data: updateData replaces only realData, so getData keeps returning the
     * constructor list even after an update.
     */
    private val realData = mutableListOf<BannerInfo>()


    private var player : ExoPlayer? = null

    fun getData(): List<BannerInfo> {
        return data
    }

    fun getOnClickItemListener(): Consumer<BannerInfo>? {
        return onClickItemListener
    }

    fun setOnClickItemListener(onClickItemListener: Consumer<BannerInfo>?) {
        this.onClickItemListener = onClickItemListener
    }

    init {
        if (enableAutoPlay) {
            // The player exists only with auto play on; otherwise bindPlayer hands holders a null
            // player.
            player = ExoPlayer.Builder(context).build()
        }
        realData.addAll(data)
    }

    fun updateData(bannerInfo: List<BannerInfo>): Boolean {
        realData.clear()
        realData.addAll(bannerInfo)
        notifyDataSetChanged()
        // True only when there is more than one banner, the case in which getItemCount enables
        // looping.
        return realData.size > 1
    }

    // 添加起始位置，让用户可以向前滑动
    fun getStartPosition(): Int {
        // size * 100 / 2 is size * 50, a multiple of size, so the modulo term is 0. For 3 banners
        // this gives 150, which is real index 0 with 150 pages to swipe back through.
        return if (realData.size <= 1) 0 else realData.size * LOOP_COUNT_MULTIPLIER / 2 - (realData.size * LOOP_COUNT_MULTIPLIER / 2 % realData.size)
    }

    // 计算实际的数据索引
    private fun toRealPosition(position: Int): Int {
        // The -1 returned for an empty list makes getOrNull return null, so callers skip the item.
        return if (realData.isEmpty()) -1 else position % realData.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): SquareBannerSlideshowItemViewHolder {
        val itemBannerChildBinding = InspirationSquareItemBannerChildBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // Each page is sized to the RecyclerView's current width and height so one page fills the
        // viewport.
        val layoutParams = itemBannerChildBinding.bannerItemLayout.layoutParams
        layoutParams?.apply {
            width = parent.width
            height = parent.height
            itemBannerChildBinding.bannerItemLayout.layoutParams = layoutParams
        }
        return SquareBannerSlideshowItemViewHolder(itemBannerChildBinding)
    }

    override fun onViewAttachedToWindow(holder: SquareBannerSlideshowItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.isPlayer()) {
            holder.player()
        }
    }

    override fun onViewDetachedFromWindow(holder: SquareBannerSlideshowItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.isPlayer()) {
            holder.pause()
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Runs recycled while the RecyclerView can still look up its holders, before the
        // superclass handles the detach.
        recycled(recyclerView)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    // 解绑并清空最后绑定的 ViewHolder 状态
    fun clearLastViewHolderState() {
        lastedViewHolder?.let {
            it.unbindPlayer()
        }
        lastedViewHolder = null
    }

    fun bindPlayer(closestViewHolder: SquareBannerSlideshowItemViewHolder?) {
        // Binding the same holder again does nothing. Passing null unbinds the previous holder and
        // clears the tracking.
        if (lastedViewHolder != closestViewHolder) {
            lastedViewHolder?.unbindPlayer()
            closestViewHolder?.bindPlayer(player)
            lastedViewHolder = closestViewHolder
        }
    }

    fun recycled(recyclerView: RecyclerView) {
        TLogger.info(TAG, "SquareBannerSlideshowAdapter recycled")
        // The tracked holder is handled first. The loop then checks every adapter position, and
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        lastedViewHolder?.recycled()
        lastedViewHolder = null

        for (i in 0 until itemCount) {
            val holder =
                recyclerView.findViewHolderForAdapterPosition(i) as? SquareBannerSlideshowItemViewHolder
            if (holder?.isPlayer() == true) {
                holder.recycled()
            }
        }
    }

    override fun getItemCount() = when {
        realData.isEmpty() -> 0
        realData.size == 1 -> 1
        else -> realData.size * LOOP_COUNT_MULTIPLIER // 放大数量，近似无限循环
    }

    override fun onBindViewHolder(holder: SquareBannerSlideshowItemViewHolder, position: Int) {
        val context = holder.itemView.context ?: return
        // 计算实际的数据索引
        val realPosition = toRealPosition(position)
        // An empty list or an out-of-range index leaves the holder as it was.
        val item = realData.getOrNull(realPosition) ?: return
        val url = item.coverUrl
        val ivBg = holder.getBinding().ivBg
        holder.renderCover(context, url, ivBg)
        if (enableAutoPlay) {
            holder.setPlayerData(item, enableAutoCache)
        }
        // The click handler is set again on every bind so a reused holder reports its current
        // item.
        holder.itemView.onDebounceClick {
            onClickItemListener?.accept(item)
        }
    }

    // 获取指定位置的数据项
    fun getDataAt(position: Int): BannerInfo? {
        val realPosition = toRealPosition(position)
        return realData.getOrNull(realPosition)
    }

    /**
     * Gives the circle indicator the real count, so it shows one dot per banner rather than one
     * per looped position.
     */
    override fun getRealItemCount(): Int {
        return realData.size
    }


    class SquareBannerSlideshowItemViewHolder(private val binding: InspirationSquareItemBannerChildBinding) : TYSquareViewHolder(binding.root) {

        fun getBinding() = binding
        override val playerContainer: ViewGroup get() {
            return binding.layoutBanner
        }

        override val playerView: PlayerView get() {
            return binding.bannerPlayer
        }

        override val coverImageView: ImageView get() {
            return binding.ivBg
        }

        override fun onPreCacheRequested(url: String) {
            // Pre-caching runs on the IO dispatcher in the view tree's lifecycle scope, with 200 *
            // 1024 as the size argument. It is skipped when no lifecycle owner is found.
            val lifecycleScope = itemView.findViewTreeLifecycleOwner()?.lifecycleScope
            lifecycleScope?.launch(Dispatchers.IO) {
                CacheController.preCacheVideo(url, 200 * 1024L)
            }
        }

        /**
         * The banner video plays once and does not repeat.
         */
        override val playerRepeatMode: Int get() = Player.REPEAT_MODE_OFF

        fun setPlayerData(item: BannerInfo, enableAutoCache: Boolean) {
            val bannerUrl = item.bannerUrl
            // Only banners marked as video with ".mp4" in the URL, in any case such as "clip.MP4",
            // pass a URL. Every other banner passes null.
            val videoUrl = if (bannerUrl != null && item.isVideo && bannerUrl.contains(".mp4", ignoreCase = true)) {
                bannerUrl
            } else null
            setPlayerData(videoUrl, enableAutoCache)
        }

        override fun unbindPlayer() {
            val pv = playerView
            // If no ExoPlayer is attached, the method returns without changing visibility.
            val p = pv.player as? ExoPlayer ?: return
            p.pause()
            p.removeListener(playerListener)
            pv.player = null
            // Hides the video and brings back the cover so the page keeps showing an image without
            // the player.
            playerContainer.visibility = View.GONE
            coverImageView.visibility = View.VISIBLE
        }
    }
}
