/*
 * Shows a full-screen, looping video preview for one discovery item, with back, share and
 * save-to-album buttons, and the share and save buttons report a click event. onCreate reads the
 * cover URL, video URL, detail bean and source from the launch Intent, wires the buttons, then
 * builds an ExoPlayer in initPlayer and gives it a progressive media source through the cache
 * factory in renderVideo. The video layout and controller stay invisible until the first frame
 * renders, and then the cover image is hidden. pageResumed and playOnResume link the activity
 * lifecycle to the player listener, so a READY state reached while the page is paused only starts
 * playback at the next onResume. onDestroy releases the player.
 */
package com.aliyun.tongyi.discovery.preview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.databinding.ActivityVideoPreviewBinding
import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean
import com.aliyun.tongyi.discovery.InspirationShareHelper
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.aliyun.tongyi.utils.PhotoSaveUtil
import com.aliyun.ut.tracker.UTTrackerHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import java.util.HashMap

class VideoPreviewActivity: TYBaseActivity() {

    private val binding: ActivityVideoPreviewBinding by inflateViewBinding(ActivityVideoPreviewBinding::inflate)

    private var coverUrl: String? = null

    private var videoUrl: String? = null

    /**
     * Tracking value sent as "source" in every click report. onCreate sets it from
     * KEY_FROM_SOURCE, falls back to a plain "source" extra, and then to an empty string.
     */
    var source :String = ""

    companion object {

        private const val KEY_EXTRA_IMAGE_URL = "key_extra_image_url"

        private const val KEY_EXTRA_DATA = "key_extra_data"

        private const val KEY_VIDEO_URL = "key_video_url"

        private const val KEY_FROM_SOURCE = "key_from_source"

        const val PAGE_PREVIEW_PIC = "preview_page"

        private const val TAG = "VideoPreviewActivity"

        /**
         * onCreate stops early unless both detailBean and videoUrl arrive non-null, so a working
         * preview needs both. coverUrl and fromSource may be null.
         */
        fun launch(
            context: Context,
            coverUrl: String?,
            videoUrl: String?,
            detailBean: DiscoveryDetailBean?,
            fromSource: String?
        ) {
            val intent = Intent(context, VideoPreviewActivity::class.java)
            intent.putExtra(KEY_EXTRA_DATA, detailBean)
            intent.putExtra(KEY_EXTRA_IMAGE_URL, coverUrl)
            intent.putExtra(KEY_VIDEO_URL, videoUrl)
            intent.putExtra(KEY_FROM_SOURCE, fromSource)
            context.startActivity(intent)
        }
    }

    private var playerView: PlayerView? = null

    /**
     * True between onResume and onPause. The player listener reads it to decide whether READY may
     * start playback at once.
     */
    private var pageResumed = false

    /**
     * Set when READY arrives while the page is not resumed. onResume reads it and clears it, so
     * the deferred play happens only once.
     */
    private var playOnResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWindow()
        hideSystemBar()
        setContentView(binding.root)
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
        coverUrl = intent.getStringExtra(KEY_EXTRA_IMAGE_URL)
        videoUrl = intent.getStringExtra(KEY_VIDEO_URL)
        // The safe cast turns a missing or differently typed extra into null. The early return
        // below then leaves the layout shown with no button listeners and no player.
        val detailBean = intent.getSerializableExtra(KEY_EXTRA_DATA) as? DiscoveryDetailBean

        if (detailBean == null) return

        source = intent.getStringExtra(KEY_FROM_SOURCE) ?: intent.getStringExtra("source") ?: ""

        if (videoUrl == null) {
            TLogger.error(TAG, "videoUrl is null")
            return
        }

        binding.vPreviewBack.setOnClickListener {
            finish()
        }

        binding.vShare.onDebounceClick {
            // With PAGE_PREVIEW_PIC the spm becomes "5176.preview_page.0.0". The share and
            // download clicks use the same spm and differ only in event name.
            UTTrackerHelper.viewClickReporterSpm(
                "5176.$PAGE_PREVIEW_PIC.0.0",
                PAGE_PREVIEW_PIC,
                "preview_page_share_clk",
                getTraceParam(detailBean)
            )

            InspirationShareHelper.showShareLayer(this, "helper", detailBean, false) { }
        }

        binding.vDownload.onDebounceClick {

            UTTrackerHelper.viewClickReporterSpm(
                "5176.$PAGE_PREVIEW_PIC.0.0",
                PAGE_PREVIEW_PIC,
                "preview_page_download_clk",
                getTraceParam(detailBean)
            )

            // videoUrl is non-null here because of the check above. The callback shows a success
            // snackbar only when success is true, logs a failure otherwise, and does not use msg.
            PhotoSaveUtil.getInstance()
                .saveVideo(
                    this@VideoPreviewActivity,
                    videoUrl,
                    detailBean.workModule
                ) { success: Boolean, msg: String? ->
                    if (success) {
                        KAliyunUI.showSnackBar(this@VideoPreviewActivity, "视频已保存到相册", KAliyunUI.ToastType.SUCCESS)
                    } else {
                        TLogger.info(TAG, "save video failed")
                    }
                }
        }

        // initPlayer has to run before renderVideo, because renderVideo reads the player from
        // playerView and returns without doing anything if none is attached.
        initPlayer()

        renderVideo(coverUrl, videoUrl ?: "")


    }

    @SuppressLint("WrongConstant")
    private fun initWindow() {
        // Asks for full screen with translucent status and navigation bars. On Android P and later
        // the content may also extend into the display cutout along the short edges and, with
        // FLAG_LAYOUT_NO_LIMITS, past the window bounds.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        //透明状态导航
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        //透明导航栏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

    private fun hideSystemBar() {
        val decorView = window.decorView
        // In immersive sticky mode a swipe shows the bars briefly, and they hide again without the
        // app resetting these flags.
        val uiOptions = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        decorView.systemUiVisibility = uiOptions
    }

    @OptIn(UnstableApi::class)
    private fun initPlayer() {
        playerView = binding.playerView
        playerView?.let {
            val player: Player = ExoPlayer.Builder(this).build()
            player.addListener(playerListener)
            it.player = player
        }
        // Called after the player is built and before renderVideo asks CacheController for a data
        // source factory.
        CacheController.init(applicationContext)
    }

    @OptIn(UnstableApi::class)
    private fun renderVideo(coverUrl: String?, videoUrl: String) {
        // The video layout and controller stay invisible until onRenderedFirstFrame shows them, so
        // the user sees the cover image while the stream loads.
        binding.layoutVideo.visibility = View.INVISIBLE
        val controlView = binding.playerView.findViewById<View>(R.id.exo_controller_layout)
        controlView?.visibility = View.INVISIBLE
        val player = playerView?.player as? ExoPlayer ?: return
        val mediaItem = MediaItem.fromUri(Uri.parse(videoUrl))
        // If the factory is null, no media source is set and the player is never prepared. No
        // frame renders in that case, and the cover stays visible.
        CacheController.getCacheDataSourceFactory()?.let {
            val source: MediaSource = ProgressiveMediaSource.Factory(it)
                .createMediaSource(mediaItem)
            player.setMediaSource(source)
            player.repeatMode = Player.REPEAT_MODE_ALL
            player.volume = 1f
            player.prepare()
            player.play()
        }

        // Tapping the player view toggles between pause and play. ivPlay follows the change
        // through onIsPlayingChanged, not here.
        playerView?.setOnClickListener {
            if (player.isPlaying) {
                player.pause()
            } else {
                player.play()
            }
        }
    }

    private val playerListener = object : Player.Listener {
        override fun onRenderedFirstFrame() {
            super.onRenderedFirstFrame()
            TLogger.info(TAG, "onRenderedFirstFrame")
            // The first rendered frame is the single point where the video becomes visible and the
            // cover is removed with GONE.
            binding.layoutVideo.visibility = View.VISIBLE
            val controlView = binding.playerView.findViewById<View>(R.id.exo_controller_layout)
            controlView?.visibility = View.VISIBLE
            binding.ivCover.visibility = View.GONE
        }
        override fun onPlayerError(error: PlaybackException) {
            TLogger.error(TAG, "onPlayerError: " + error.message)
        }

        // isPlaying is false while buffering as well as when paused, so ivPlay also appears during
        // stalls and after onPause pauses the player.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            TLogger.info(TAG, "onIsPlayingChanged,isPlaying=$isPlaying")
            if (isPlaying) {
                binding.ivPlay.visibility = View.GONE
            } else {
                binding.ivPlay.visibility = View.VISIBLE
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)

            // Every entry into READY starts playback, so a pause made while buffering is undone
            // once buffering ends; while the page is paused, playback waits for onResume.
            if (playbackState == Player.STATE_READY) {
                if (pageResumed) {
                    playerView?.player?.play()
                } else {
                    playOnResume = true
                }
            }
        }
    }

    /**
     * Builds the tracking map. "source" is always included, and four work fields are added when
     * item is non-null, with null fields sent as "". For example, source "feed" with a null workId
     * gives source=feed and work_id="".
     */
    private fun getTraceParam(item: DiscoveryDetailBean?): HashMap<String, String> {
        val map = hashMapOf<String, String>("source" to source)
        item?.let {
            map["work_id"] = it.workId ?: ""
            map["work_code"] = it.workCode ?: ""
            map["work_division"] = it.workDivision ?: ""
            map["work_module"] = it.workModule ?: ""
        }

        return HashMap(map)
    }

    override fun onResume() {
        super.onResume()
        pageResumed = true
        if (playOnResume) {
            playOnResume = false
            playerView?.player?.play()
        }
    }

    override fun onPause() {
        // onResume restarts playback only if READY was reached while paused; otherwise it resumes
        // on a tap or on the next READY state.
        pageResumed = false
        playerView?.player?.pause()
        super.onPause()
    }

    override fun onDestroy() {
        // The listener is removed before stop and release, so the state changes those calls cause
        // never reach the callbacks that touch the binding views.
        playerView?.player?.apply {
            removeListener(playerListener)
            stop()
            release()
        }
        // Detaches the released player from the view so the view keeps no reference to it.
        playerView?.player = null
        super.onDestroy()
    }

}
