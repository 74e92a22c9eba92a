/*
 * Shows a horizontal strip of agent banner cards in a RecyclerView, each card sized to a third of
 * the screen width minus margins. Cards whose banner has a dynamic video URL get a VideoViewHolder
 * with its own muted, looping ExoPlayer; all other cards get an ImageViewHolder that only loads a
 * cover image through Glide. The adapter's attach, detach and recycle callbacks drive each video
 * holder through play, pause and release, and bindPlayer creates a new player if a released holder
 * is bound again. Binding also tints the card from the banner color and reports click and
 * first-exposure tracking events.
 */
package com.aliyun.tongyi.discovery.adapter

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

    companion object {
        const val TAG = "BannerAdapter"

        const val VIEW_TYPE_IMAGE = 1
        const val VIEW_TYPE_VIDEO = 2
    }

    /**
     * Runs once per adapter instance, before any holder is created, so the video holders can ask
     * CacheController for a data source factory in bindPlayer.
     */
    init {
        CacheController.init(context)
    }

    private var isCache = false

    /**
     * A null list leaves the adapter empty, and a null isCache keeps the previous flag.
     * notifyDataSetChanged rebinds every visible card.
     */
    fun updateData(list: List<AgentBean>?, isCache: Boolean? = null) {
        data.clear()
        list?.let { data.addAll(it) }
        isCache?.let { this.isCache = it }
        notifyDataSetChanged()
    }

    /**
     * Returns null for any index outside the list, including every position while the list is
     * empty.
     */
    fun getData(index: Int): AgentBean? {
        return if (index in data.indices) {
            data[index]
        } else {
            null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val binding = ItemCuratedTopBannerBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        val context = parent.context
        val layoutParams = binding.rootLayout.layoutParams
        val widthPixels = DisplayMetrics.getwidthPixels(context.resources.displayMetrics)
        // Three cards share the screen width after 32dp is taken off; for example, a 1080px screen
        // where dp2px gives 96 yields (1080 - 96) / 3 = 328px per card.
        layoutParams.width = (widthPixels - context.dp2px(32f)) / 3

        // A video holder gets its player right away, so bindPlayer and onViewAttachedToWindow find
        // a player already on the PlayerView.
        if (viewType == VIEW_TYPE_VIDEO) {
            binding.bannerPlayer.isVisible = true
            val holder = VideoViewHolder(binding.root)
            holder.initPlayer(context)
            return holder
        }

        binding.bannerPlayer.isVisible = false
        return ImageViewHolder(binding.root)
    }

    /**
     * With no data, three positions are still reported; getItemViewType gives them type 0, so they
     * become image holders, and onBindViewHolder returns early for them.
     */
    override fun getItemCount(): Int {
        if (this.data.isEmpty()) {
            return 3
        }
        return this.data.size
    }

    /**
     * Attach, detach and recycle form the player lifecycle: play when on screen, pause when off
     * screen, release when the holder goes back to the pool.
     */
    override fun onViewAttachedToWindow(holder: BannerViewHolder) {
        super.onViewAttachedToWindow(holder)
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
        }
    }

    /**
     * Releases the players of the video holders that are still bound before the RecyclerView lets
     * go of the adapter.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recycled(recyclerView)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Visits every adapter position, but findViewHolderForAdapterPosition only returns holders
     * that are currently laid out, so only those players are released here.
     */
    fun recycled(recyclerView: RecyclerView) {
        for (v in 0 until itemCount) {
            val holder = recyclerView.findViewHolderForAdapterPosition(v)
            if (holder is VideoViewHolder) {
                holder.release()
            }
        }
    }

    /**
     * Type 0 is only used for missing data; onCreateViewHolder treats it like an image card
     * because it is not VIEW_TYPE_VIDEO. An empty URL string counts as no video.
     */
    override fun getItemViewType(position: Int): Int {
        // 只有视频才设置 viewType 为 2 类型
        val agentBean = getData(position) ?: return 0
        val displayConfig = agentBean.baseInfo.config.displayConfig
        val normalDynamicBanner = displayConfig?.banner?.operationTag?.normalDynamicBanner
        if (normalDynamicBanner.isNullOrEmpty()) {
            return VIEW_TYPE_IMAGE
        }
        return VIEW_TYPE_VIDEO
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val data = getData(position) ?: return
        val context = holder.view.context
        if (context == null) {
            return
        }

        // Rebinds the layout of the recycled view instead of keeping the binding in the holder.
        val binding = ItemCuratedTopBannerBinding.bind(holder.view)
        val baseInfo = data.baseInfo
        val banner =
            data.baseInfo.config.displayConfig?.banner ?: return

        // Shrinks long names, for example a 6-character name gets 13sp and a 4-character name gets
        // 15sp.
        if (baseInfo.name.length >= 5) {
            binding.tvBannerName.setTextSize(13.0f)
        } else {
            binding.tvBannerName.setTextSize(15.0f)
        }
        binding.tvBannerName.text = baseInfo.name

        // An empty operation tag text falls back to the chat count; if both are null or empty, the
        // tag is hidden.
        val tagText = banner.operationTag?.text?.takeIf { it.isNotEmpty() } ?: data.displayInfo?.chatCount
        if (tagText.isNullOrEmpty()) {
            binding.layoutTag.isVisible = false
        } else {
            binding.layoutTag.isVisible = true
            binding.tvTag.text = tagText
        }

        // A video holder skips both the cover and the player setup when it already shows this URL,
        // so rebinding the same card doesn't restart playback.
        if (holder is ImageViewHolder) {
            renderCover(context, banner, binding)
        } else if (holder is VideoViewHolder) {
            //  如果正在渲染同一个，就不需要重新渲染
            if (!holder.isRepeatedRender(data)) {
                renderCover(context, banner, binding)
                holder.bindPlayer(data)
            }
        }

        try {
            // Keeps only the last six characters, for example "#1A2B3C" becomes "1A2B3C", so alpha
            // prefixes such as ff, cc and 00 can be put in front. A null color gives "#ffnull",
            // which fails to parse and ends in the catch below.
            val bannerColor = banner.bannerColor?.takeLast(6)
            // mutate() keeps the change on this view's drawable, because drawables from the same
            // resource share their state.
            val paint = binding.layoutName.background.mutate() as? GradientDrawable
            if (paint != null) {
                paint.setColors(
                    IntArray(3).also { arr ->
                        arr[0] = "#ff$bannerColor".toColorInt()
                        arr[1] = "#cc$bannerColor".toColorInt()
                        arr[2] = "#00$bannerColor".toColorInt()
                    }
                )
                binding.layoutName.background = paint
            }

            // Only the first layer of the root background is tinted, fading from opaque to 60% to
            // transparent.
            val bg = binding.rootLayout.background?.mutate() as? LayerDrawable
            (bg?.getDrawable(0) as? GradientDrawable)?.setColors(
                IntArray(3).also { arr ->
                    arr[0] = "#FF$bannerColor".toColorInt()
                    arr[1] = "#99$bannerColor".toColorInt()
                    arr[2] = "#00$bannerColor".toColorInt()
                }
            )

            // The tag background uses the full color string, so a value that Color.parseColor
            // rejects throws here. The gradients set above still stay in place.
            val paint2 = binding.layoutTag.background?.mutate() as? GradientDrawable
            if (paint2 != null) {
                paint2.setColor(Color.parseColor(banner.bannerColor))
                binding.layoutTag.background = paint2
            }
        } catch (e: Exception) {
            TLogger.error(TAG, "setColor error", e)
        }

        // Reports the click with the same parameters as the exposure event, then opens the chat
        // for this agent.
        holder.view.onDebounceClick {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.select_page.card.0",
                "select_page",
                "select_page_card_clk",
                utParamMap(data, position)
            )
            data.jumpToChat(context, "select_page", "discovery_banner")
        }

        // 曝光过就不再记录
        if (!listener.contains(data.agentId)) {
            // Exposure is keyed by agentId in the shared listener, so an agent that shows up again
            // at another position isn't reported a second time.
            listener.add(data.agentId)
            UTTrackerHelper.viewExposureManualReporterSpm(
                "5176.select_page.card.0",
                "select_page",
                "select_page_card_show",
                utParamMap(data, position)
            )
        }
    }

    private fun renderCover(
        context: Context,
        banner: Banner,
        binding: ItemCuratedTopBannerBinding
    ) {
        Glide.with(context)
            .load(banner.bannerUrl)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .listener(object : RequestListener<Drawable> {
                // Hides the cover view when loading fails; returning false lets Glide still run
                // its own failure handling on the target.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.ivBg.isVisible = false
                    TLogger.error(
                        "Inspiration",
                        "glide load image failed: ${e?.message},bannerUrl=${banner.bannerUrl}"
                    )
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide put the drawable into ivBg itself.
                    binding.ivBg.isVisible = true
                    return false
                }
            })
            .into(binding.ivBg)
    }

    /**
     * Builds the parameters shared by the click and exposure events, with the adapter position as
     * a string.
     */
    private fun utParamMap(agentBean: AgentBean, position: Int): Map<String, String> {
        return mapOf(
            "c1" to agentBean.agentId,
            "c3" to agentBean.baseInfo.name,
            "c4" to position.toString(),
            "c5" to "banner",
            "banner_module" to "banner"
        )
    }

    open class BannerViewHolder(val view: View) :
        RecyclerView.ViewHolder(view)

    class ImageViewHolder(view: View) : BannerViewHolder(view)

    class VideoViewHolder(view: View) : BannerViewHolder(view) {

        private val layoutBanner = view.findViewById<ViewGroup>(R.id.layoutBanner)
        private val bannerPlayer = view.findViewById<PlayerView>(R.id.bannerPlayer)
        private val ivBg = view.findViewById<ImageView>(R.id.ivBg)

        /**
         * ZOOM fills the view by cropping; the listener is already built here, because property
         * initializers run when the holder is constructed.
         */
        fun initPlayer(context: Context) {
            bannerPlayer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            bannerPlayer.player = ExoPlayer.Builder(context).build().apply {
                TLogger.info(TAG, "holder=${hashCode()},initPlayer")
                videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                addListener(playerListener)
            }
        }

        /**
         * The cover stays visible until the video draws its first frame, then it is hidden and the
         * video layout is shown.
         */
        private val playerListener = object : Player.Listener {
            override fun onRenderedFirstFrame() {
                super.onRenderedFirstFrame()
                layoutBanner.isVisible = true
                ivBg.isVisible = false
            }
        }

        fun bindPlayer(agentBean: AgentBean) {
            val context = view.context
            if (context == null) {
                return
            }

            val displayConfig = agentBean.baseInfo.config.displayConfig
            val normalDynamicBanner = displayConfig?.banner?.operationTag?.normalDynamicBanner
            // Only a null URL stops here; empty URLs never reach this point, because
            // getItemViewType makes those cards image holders.
            if (normalDynamicBanner == null) {
                return
            }
            // After release the player is null, so a recycled holder gets a fresh player before
            // binding.
            if (bannerPlayer.player == null) {
                initPlayer(context)
            }
            // The tag stores the bound URL, which isRepeatedRender compares against on the next
            // bind.
            itemView.tag = normalDynamicBanner
            val exoPlayer= (bannerPlayer?.player as? ExoPlayer)?: return
            val mediaItem: MediaItem = MediaItem.fromUri(Uri.parse(normalDynamicBanner))
            // With no cache factory, no media source is set and playback never starts for this
            // holder.
            CacheController.getCacheDataSourceFactory()?.let { factory ->
                val videoSource = ProgressiveMediaSource.Factory(factory).createMediaSource(mediaItem)
                exoPlayer.run {
                    setMediaSource(videoSource)
                    repeatMode = Player.REPEAT_MODE_ALL
                    volume = 0f
                    prepare()
                }
                player()
            }
        }

        /**
         * A freshly created or released holder has a null tag, so any video URL counts as new and
         * gets rendered.
         */
        fun isRepeatedRender(agentBean: AgentBean): Boolean {
            val tag = itemView.tag as? String
            val info = agentBean.baseInfo.config.displayConfig?.banner?.operationTag?.normalDynamicBanner
            return tag == info
        }

        /**
         * play() is only called when the player exists and isn't already playing, so repeated
         * attach callbacks are harmless.
         */
        fun player() {
            val player = bannerPlayer.player
            if (player?.isPlaying != true) {
                TLogger.info(TAG, "holder=${hashCode()},play")
                bannerPlayer.player?.play()
            }
        }

        fun pause() {
            TLogger.info(TAG, "holder=${hashCode()},pause")
            bannerPlayer.player?.pause()
        }

        /**
         * Removes the listener before stopping and releasing, then clears the player and the tag,
         * so the next bind builds a new player and renders again.
         */
        fun release() {
            TLogger.info(TAG, "holder=${hashCode()},release")
            bannerPlayer.player?.removeListener(playerListener)
            bannerPlayer.player?.stop()
            bannerPlayer.player?.release()
            bannerPlayer.player = null
            itemView.tag = null
        }
    }
}
