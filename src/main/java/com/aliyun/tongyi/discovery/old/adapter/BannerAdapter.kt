/*
 * Shows agent banner cards in a RecyclerView, each sized to a third of the screen width minus a
 * margin. Items with a dynamic banner URL get a VideoViewHolder whose ExoPlayer plays a muted,
 * looping video through CacheController's cache data source; all other items get an
 * ImageViewHolder with a Glide cover. Attach plays, detach pauses, and recycling releases the
 * player and clears the view tag that bindPlayer sets. Each bind also recolours backgrounds from
 * the banner colour, sets the click that opens chat, and reports exposure once per agentId through
 * the shared listener.
 */
package com.aliyun.tongyi.discovery.old.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.OptIn
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.AgentBean
import com.aliyun.tongyi.beans.Banner
import com.aliyun.tongyi.databinding.ItemCuratedTopBannerBinding
import com.aliyun.tongyi.discovery.OnExposedItemListener
import com.aliyun.tongyi.discovery.preview.CacheController
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

@OptIn(UnstableApi::class)
class BannerAdapter(
    val context: Context,
    val data: MutableList<AgentBean>,
    val listener: OnExposedItemListener
) :
    RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {
    private var isCache = false

    init {
        // Runs when the adapter is built, before any bindPlayer asks CacheController for its cache
        // data source factory.
        CacheController.init(context)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(data: List<AgentBean>?, isCache: Boolean? = null) {
        // This clears and refills the same list passed to the constructor, so the caller's list
        // changes too; a null argument leaves it empty.
        this.data.clear()
        if (data != null) {
            this.data.addAll(data)
        }

        // A null flag keeps the previous value rather than resetting it.
        if (isCache != null) {
            this.isCache = isCache
        }

        notifyDataSetChanged()
    }

    fun getData(position: Int): AgentBean? {
        // Out-of-range positions give null; that is how the placeholder rows shown while the list
        // is empty skip binding.
        if (position >= 0 && position < data.size) {
            return data[position]
        }
        return null
    }

    override fun getItemViewType(position: Int): Int {
        // A missing item gives type 0, which onCreateViewHolder handles in its image branch.
        val item = getData(position) ?: return 0
        val animation = item.baseInfo.config.displayConfig?.banner?.operationTag?.normalDynamicBanner

        return if (animation.isNullOrEmpty()) {
            VIEW_TYPE_IMAGE
        } else {
            VIEW_TYPE_VIDEO
        }
    }

    override fun getItemCount(): Int {
        // With no data, three rows are reported so the strip keeps its shape; onBindViewHolder
        // finds no item for them and binds nothing.
        return if (data.isEmpty()) {
            3
        } else {
            data.size
        }
    }

    override fun onViewAttachedToWindow(holder: BannerViewHolder) {
        super.onViewAttachedToWindow(holder)

        // player() returns early if the video is already playing, so a re-attach does not restart
        // it.
        if (holder is VideoViewHolder) {
            holder.player()
        }
    }

    override fun onViewDetachedFromWindow(holder: BannerViewHolder) {
        super.onViewDetachedFromWindow(holder)

        if (holder is VideoViewHolder) {
            holder.pause()
        }
    }

    override fun onViewRecycled(holder: BannerViewHolder) {
        super.onViewRecycled(holder)

        if (holder is VideoViewHolder) {
            holder.release()
            // Clearing the tag makes isRepeatedRender false on the next bind, so the cover is
            // reloaded and bindPlayer rebuilds the released player.
            holder.itemView.tag = null
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Runs before super so the holders can still be looked up by position.
        recycled(recyclerView)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    fun recycled(recyclerView: RecyclerView) {
        for (i in 0 until itemCount) {
            // Positions with no live holder return null and are skipped.
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(i)
            if (viewHolder is VideoViewHolder) {
                viewHolder.release()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val binding = ItemCuratedTopBannerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        val context = parent.context
        val screenWidth = DisplayMetrics.getwidthPixels(context.resources.displayMetrics)
        val margin = context.dp2px(32f)
        // Integer division, e.g. a 1080 px screen with 32 dp = 96 px at density 3 gives (1080 -
        // 96) / 3 = 328 px.
        binding.rootLayout.layoutParams.width = (screenWidth - margin) / 3

        return when (viewType) {
            VIEW_TYPE_VIDEO -> {
                // A holder's view type never changes, so player visibility is set once here and
                // not on each bind.
                binding.bannerPlayer.visibility = View.VISIBLE

                // Each video holder builds its own ExoPlayer as soon as it is created.
                VideoViewHolder(binding.root).apply { initPlayer(context) }
            }

            else -> {
                binding.bannerPlayer.visibility = View.GONE

                ImageViewHolder(binding.root)
            }
        }
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // No item or no banner config means nothing is bound, including the click and exposure
        // report.
        val item = getData(position) ?: return
        val context = holder.itemView.context ?: return
        val binding = ItemCuratedTopBannerBinding.bind(holder.itemView)

        val baseInfoBean = item.baseInfo
        val banner = baseInfoBean.config.displayConfig?.banner ?: return

        // Names of five or more characters use 13 sp, e.g. a four-character name stays at 15 sp.
        if (baseInfoBean.name.length >= 5) {
            binding.tvBannerName.textSize = 13f
        } else {
            binding.tvBannerName.textSize = 15f
        }
        binding.tvBannerName.text = baseInfoBean.name

        // The operation tag text wins. The chat count is used when that tag is null or empty.
        val tagText = banner.operationTag?.text?.takeIf { it.isNotEmpty() } ?: item.displayInfo?.chatCount
        if (tagText.isNullOrEmpty()) {
            binding.layoutTag.isVisible = false
        } else {
            binding.layoutTag.isVisible = true
            binding.tvTag.text = tagText
        }

        when (holder) {
            is ImageViewHolder -> {
                // 加载封面图
                renderCover(context, banner, binding)
            }

            is VideoViewHolder -> {

                // The tag holds the URL from the last bindPlayer. If the URL is the same, the cover
                // and player are left as they are, so the running player is not reset. Colours, the
                // click handler and exposure are still bound for this item below.
                if (!holder.isRepeatedRender(item)) {
                    // 加载封面图
                    renderCover(context, banner, binding)

                    // 用于判断在刷新后是否需要重新播放
                    holder.bindPlayer(item)
                }
            }
        }

        try {
            // Keeps the six-digit RGB tail, e.g. "#FF3366CC" gives "3366CC", so alpha prefixes can
            // be prepended below.
            val bgColor = banner.bannerColor?.takeLast(6)

            (binding.layoutName.background.mutate() as? GradientDrawable)?.let {
                // Opaque, then 80% and then fully transparent stops of the same colour make the
                // name area fade out.
                it.colors = intArrayOf(
                    "#ff$bgColor".toColorInt(),
                    "#cc$bgColor".toColorInt(),
                    "#00$bgColor".toColorInt()
                )

                binding.layoutName.background = it
            }

            ((binding.rootLayout.background?.mutate() as? LayerDrawable)?.getDrawable(0) as? GradientDrawable)?.let {
                it.colors = intArrayOf(
                    "#FF$bgColor".toColorInt(),
                    "#99$bgColor".toColorInt(),
                    "#00$bgColor".toColorInt()
                )
            }

            (binding.layoutTag.background?.mutate() as? GradientDrawable)?.let {
                // The tag uses the full bannerColor string, so its alpha comes from the data
                // rather than a fixed prefix.
                it.setColor(Color.parseColor(banner.bannerColor))
                binding.layoutTag.background = it
            }
        } catch (e: Exception) {
            // A null or malformed colour makes toColorInt or parseColor throw; any drawables
            // recoloured before the throw keep their new colours.
            TLogger.error(TAG, "setColor error", e)
        }

        // 防抖
        holder.itemView.onDebounceClick {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.select_page.card.0",
                "select_page",
                "select_page_card_clk",
                utParamMap(item, position)
            )

            item.jumpToChat(context, "select_page", "discovery_banner")
        }
        // Each agentId is reported once for the listener's lifetime, however often its card is
        // rebound.
        if (!listener.contains(item.agentId)) {
            listener.add(item.agentId)
            UTTrackerHelper.viewExposureManualReporterSpm(
                "5176.select_page.card.0",
                "select_page",
                "select_page_card_show",
                utParamMap(item, position)
            )
        }
    }

    private fun renderCover(
        context: Context,
        banner: Banner,
        binding: ItemCuratedTopBannerBinding
    ) {
        // Both callbacks return false, so Glide still sets the result on ivBg itself; they only
        // toggle its visibility and log failures.
        Glide.with(context)
            .load(banner.bannerUrl)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.ivBg.isVisible = true

                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.ivBg.isVisible = false

                    TLogger.error("Inspiration", "glide load image failed: ${e?.message},bannerUrl=${banner.bannerUrl}")

                    return false
                }
            })
            .into(binding.ivBg)
    }

    /**
     * Position goes in as a string under c4; the other keys carry the agent id, its name and fixed
     * banner markers.
     */
    private fun utParamMap(agentBean: AgentBean, position: Int): Map<String, String> {
        return mapOf(
            "c1" to agentBean.agentId,
            "c3" to agentBean.baseInfo.name,
            "c4" to position.toString(),
            "c5" to "banner",
            "banner_module" to "banner",
        )
    }

    open class BannerViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    class ImageViewHolder(view: View) : BannerViewHolder(view)

    /**
     * Owns one ExoPlayer at a time through bannerPlayer; release() nulls it and bindPlayer builds
     * a new one when it finds none.
     */
    class VideoViewHolder(view: View) : BannerViewHolder(view) {

        private val layoutBanner = view.findViewById<ViewGroup>(R.id.layoutBanner)
        private val bannerPlayer = view.findViewById<PlayerView>(R.id.bannerPlayer)
        private val ivBg: ImageView = view.findViewById(R.id.ivBg)

        fun initPlayer(context: Context) {
            // 播放器初始化
            bannerPlayer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            // Each call builds a fresh player; the listener added here swaps the cover for video
            // on the first rendered frame.
            bannerPlayer.player = ExoPlayer.Builder(context).build().also { player ->
                TLogger.info(
                    TAG,
                    "holder=${player.hashCode()},initPlayer"
                )
                player.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                player.addListener(playerListener)
            }
        }

        fun bindPlayer(agentBean: AgentBean) {
            view.context ?: return

            // 视频数据准备
            val animation =
                agentBean.baseInfo.config.displayConfig?.banner?.operationTag?.normalDynamicBanner
                    ?: return
            // The URL is stored before any playback setup, and isRepeatedRender compares against
            // it later.
            itemView.tag = animation
            // A holder released by recycling has no player, so one is rebuilt here before use.
            if (bannerPlayer?.player == null) {
                initPlayer(view.context)
            }
            val player =
                bannerPlayer?.player as? ExoPlayer ?: return
            val mediaItem = MediaItem.fromUri(Uri.parse(animation))

            // Without a cache factory the method returns before any media is set, so nothing
            // plays.
            val cacheFactory = CacheController.getCacheDataSourceFactory() ?: return
            val mediaSource = ProgressiveMediaSource.Factory(cacheFactory)
                .createMediaSource(mediaItem)

            player.setMediaSource(mediaSource)
            // Looping and zero volume make the banner play as a silent, endless animation.
            player.repeatMode = Player.REPEAT_MODE_ALL
            player.volume = 0f
            player.prepare()
            // Starts playback right after prepare; player() skips this if it is already playing.
            player()
        }

        fun isRepeatedRender(agentBean: AgentBean): Boolean {
            val tag = itemView.tag as? String
            val currentTag =
                agentBean.baseInfo.config.displayConfig?.banner?.operationTag?.normalDynamicBanner

            // Two nulls also count as equal, so a holder without a stored URL matches an item that
            // has none.
            return tag == currentTag
        }

        private val playerListener = object : Player.Listener {
            override fun onRenderedFirstFrame() {
                super.onRenderedFirstFrame()
                // Until the first frame renders, the Glide cover in ivBg stays visible, which
                // avoids a blank card while the video loads.
                layoutBanner.isVisible = true
                ivBg.isVisible = false
            }
        }

        fun player() {
            // Skipping an already playing player avoids redundant play calls and log lines on
            // repeated attaches.
            if (bannerPlayer.player?.isPlaying == true) {
                return
            }

            TLogger.info(TAG, "holder=${hashCode()},play")
            bannerPlayer.player?.play()
        }

        fun pause() {
            TLogger.info(TAG, "holder=${hashCode()},pause")
            bannerPlayer.player?.pause()
        }

        fun release() {
            TLogger.info(TAG, "holder=${hashCode()},release")
            // The listener is removed first so the released player cannot call back into this
            // holder.
            bannerPlayer.player?.removeListener(playerListener)
            bannerPlayer.player?.stop()
            bannerPlayer.player?.release()
            // Nulling the player is the signal bindPlayer checks to decide whether to call
            // initPlayer again.
            bannerPlayer.player = null
        }
    }

    companion object {
        /**
         * getItemViewType returns VIEW_TYPE_VIDEO only for items with a non-empty dynamic banner
         * URL and VIEW_TYPE_IMAGE for all other items.
         */
        const val VIEW_TYPE_IMAGE = 1
        const val VIEW_TYPE_VIDEO = 2

        const val TAG = "BannerAdapter"
    }
}
