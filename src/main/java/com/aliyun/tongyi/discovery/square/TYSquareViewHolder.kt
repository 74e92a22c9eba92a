/*
 * A RecyclerView holder base that shows a cover image for a row's video until an ExoPlayer
 * supplied by the caller draws its first frame, and that also fills in cover, author and like
 * widgets. setPlayerData stores the video URL in itemView.tag, which videoUrl and isPlayer read
 * back. bindPlayer then attaches the player, loads that URL through the cache data source factory
 * and registers playerListener. The listener swaps the cover for the video, starts playback once
 * ready and reports the end of playback to playbackEndListener. unbindPlayer detaches and clears
 * the player but keeps it alive, while recycled also releases it.
 */
package com.aliyun.tongyi.discovery.square

import android.content.Context
import android.graphics.PorterDuff
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.OptIn
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.discovery.preview.CacheController
import com.aliyun.tongyi.kit.utils.NetworkUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import android.graphics.drawable.Drawable

import java.text.DecimalFormat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(markerClass = [UnstableApi::class])
abstract class TYSquareViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    /**
     * Loops by default; subclasses override this to change the mode that bindPlayer applies.
     */
    protected open val playerRepeatMode: Int
        get() = Player.REPEAT_MODE_ALL

    abstract val playerContainer: ViewGroup?

    abstract val playerView: PlayerView?

    abstract val coverImageView: ImageView?

    protected val playerListener: Player.Listener by lazy {
        // Built once per holder, so the same instance reaches both removeListener and addListener;
        // a fresh object each time could never be found and removed.
        object : Player.Listener {
            override fun onRenderedFirstFrame() {
                super.onRenderedFirstFrame()
                // Swaps only after a frame has been drawn, so no blank surface appears between the
                // cover and the video.
                playerContainer?.visibility = View.VISIBLE
                coverImageView?.visibility = View.GONE
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    // 就绪：缓冲够了
                    Player.STATE_READY -> {
                        // Plays every time the state becomes READY, so the prepare() in bindPlayer
                        // starts playback without the caller calling play().
                        playerView?.player?.play()
                    }

                    // 播放结束
                    Player.STATE_ENDED -> {
                        // With the default REPEAT_MODE_ALL a single item loops and never reaches
                        // ENDED, so this fires only when playerRepeatMode is overridden.
                        playbackEndListener?.onPlaybackEnded()
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Null when no video was set, or when the tag holds something other than a String.
     */
    open val videoUrl: String?
        get() = itemView.tag as? String

    fun setPlayerData(videoUrl: String?, enableAutoCache: Boolean) {
        // Without a container the tag is left as it was, so videoUrl keeps any earlier value.
        val container = playerContainer ?: return
        if (videoUrl.isNullOrEmpty()) {
            // Clearing the tag makes isPlayer() false and makes bindPlayer return early for this
            // row.
            itemView.tag = null
            container.visibility = View.GONE
            playerView?.visibility = View.GONE
        } else {
            itemView.tag = videoUrl
            // INVISIBLE keeps the layout space but stays hidden until bindPlayer or the first
            // frame shows it.
            container.visibility = View.INVISIBLE
            playerView?.visibility = View.VISIBLE
            if (enableAutoCache) {
                onPreCacheRequested(videoUrl)
            }
        }
    }

    /**
     * Runs only on Wi-Fi, on the IO dispatcher in the view's lifecycle scope; 200 * 1024L is
     * 204800. Nothing is launched if the view has no lifecycle owner.
     */
    protected open fun onPreCacheRequested(videoUrl: String) {
        if (NetworkUtil.isWifi()) {
            itemView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.IO) {
                CacheController.preCacheVideo(videoUrl, 200 * 1024L)
            }
        }
    }

    /**
     * Returns with no change unless there is a player view, a stored URL and a non-null player.
     */
    fun bindPlayer(player: ExoPlayer?) {
        val localPlayerView = playerView ?: return
        val localVideoUrl = videoUrl ?: return
        if (player == null) return

        playerContainer?.visibility = View.VISIBLE
        localPlayerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        localPlayerView.player = player
        // Removing before adding keeps the listener registered only once when the same player is
        // bound again.
        player.removeListener(playerListener)
        player.addListener(playerListener)

        val mediaItem = MediaItem.fromUri(Uri.parse(localVideoUrl) )
        // An item built from the same URL that is already prepared is resumed rather than
        // reloaded, which keeps its buffered position.
        if (player.currentMediaItem == mediaItem && player.playbackState != Player.STATE_IDLE) {
            player.play()
            return
        }

        // Playback only goes through the cache; without a factory no media is set.
        val cacheDataSourceFactory = CacheController.getCacheDataSourceFactory()
            ?: return
        val mediaSource = ProgressiveMediaSource.Factory(cacheDataSourceFactory)
            .createMediaSource(mediaItem)

        // true resets the position to the start. Volume 0 mutes the video, and prepare() leads to
        // READY, where the listener calls play().
        player.setMediaSource(mediaSource, true)
        player.repeatMode = playerRepeatMode
        player.volume = 0f
        player.prepare()
    }

    /**
     * Does nothing if any of the three views is missing. The player is stopped and emptied but not
     * released, so it can be bound to another holder.
     */
    open fun unbindPlayer() {
        val localPlayerView = playerView ?: return
        val container = playerContainer ?: return
        val cover = coverImageView ?: return

        localPlayerView.player?.apply {
            pause()
            removeListener(playerListener)
            stop()
            clearMediaItems()
        }
        localPlayerView.player = null
        container.visibility = View.GONE
        cover.visibility = View.VISIBLE
    }

    /**
     * Resumes only a paused player; with no player nothing happens.
     */
    fun player() {
        playerView?.takeIf { it.player?.isPlaying == false }?.player?.play()
    }

    fun pause() {
        playerView?.takeIf { it.player?.isPlaying == true }?.player?.pause()
    }

    /**
     * Unlike unbindPlayer, this releases the ExoPlayer, and a released player cannot be prepared
     * again.
     */
    open fun recycled() {
        val localPlayerView = playerView ?: return
        TLogger.info(TAG, "holder=${this.hashCode()}, recycled")
        val player = localPlayerView.player as? ExoPlayer
        player?.removeListener(playerListener)
        player?.stop()
        player?.release()
        localPlayerView.player = null
    }

    /**
     * True whenever a URL was stored, whether or not a player is bound.
     */
    open fun isPlayer(): Boolean {
        return videoUrl != null
    }

    var playbackEndListener: Companion.PlaybackEndListener? = null

    fun renderCover(
        context: Context,
        coverUrl: String?,
        ivBg: ImageView
    ) {
        // Both callbacks return false so Glide still does its own handling; on failure the view is
        // also hidden.
        Glide.with(context)
            .load(coverUrl)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    ivBg.visibility = View.GONE
                    TLogger.error(TAG, "$TAG glide load image failed: ${e?.message},coverUrl=$coverUrl")
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable?>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    ivBg.visibility = View.VISIBLE
                    return false
                }
            })
            .into(ivBg)
    }

    fun renderAuthorInfo(
        authorIconImageView: ImageView,
        authorNameTextView: TextView,
        avatarUrl: String?,
        authorName: String?
    ) {
        // A null URL loads an empty string, so the default avatar is shown through the placeholder
        // and error drawables.
        Glide.with(itemView.context)
            .load(avatarUrl ?: "")
            .placeholder(R.drawable.speaker_avatar2) // 使用默认头像
            .error(R.drawable.speaker_avatar2)
            .circleCrop()
            .into(authorIconImageView)
        authorNameTextView.text = authorName ?: ""
    }

    fun renderLikeIcon(likeIconImageView: ImageView, isLiked: Boolean?) {
        val context = itemView.context
        // Null counts as not liked. The filter is cleared so the colourful icon keeps its own
        // colours when a holder is reused.
        if (isLiked == true) {
            likeIconImageView.colorFilter = null
            likeIconImageView.setImageResource(R.drawable.ic_like_colourful)
        } else {
            likeIconImageView.setColorFilter(context.getColor(R.color.text_caption), PorterDuff.Mode.SRC_IN)
            likeIconImageView.setImageResource(R.drawable.ic_like_status)
        }
    }

    fun renderLikeNum(isLike: Boolean?, likeNum: Int?, textView: TextView) {
        var likeNumber = likeNum ?: 0
        // Shows at least 1 when the user has liked but the count is 0.
        if (isLike == true && likeNumber == 0) {
            likeNumber = 1
        }
        // For example, 9999 shows "9999", 12345 becomes 1.2345 and shows "1.2万", and 10,000,000 or
        // more shows "999万+".
        textView.text = when {
            likeNumber <= 0 -> "0"
            likeNumber < 10_000 -> likeNumber.toString()
            likeNumber < 10_000_000 -> "${DecimalFormat("#.0").format(likeNumber / 10_000.0)}万"
            else -> "999万+"
        }
    }

    companion object {
        const val TAG: String = "TYSquareViewHolder"

        /**
         * Assigned through playbackEndListener and called from the STATE_ENDED branch.
         */
        interface PlaybackEndListener {
            fun onPlaybackEnded()
        }
    }
}
