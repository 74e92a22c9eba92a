/*
 * Wraps one MediaSessionCompat for the podcast player and keeps the system notification in step
 * with it. Callers reach one process-wide manager through instance. attachService must run first,
 * because it builds the session and the notification helper and stores the service that session
 * callbacks forward to. updateMetaData and updatePlaybackState then push track info and play state
 * into the session, and each picks a foreground or plain notification depending on whether
 * playback is playing. release drops the session, helper and service, so later calls do nothing
 * until attachService runs again.
 */
package com.aliyun.tongyi.podcast.service

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.media.session.PlaybackState
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.media.session.MediaButtonReceiver

import com.bumptech.glide.Glide

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicLong

/**
 * MediaSession 和系统媒体播放接口管理器
 *
 */
class PodcastMediaSessionManager {
    /**
     * Receives every transport callback; while it is null (before attachService or after release)
     * the safe calls silently drop commands.
     */
    private var service: PodcastMusicService? = null

    private var mediaSession: MediaSessionCompat? = null
    private var notifManager: PodcastMusicNotifManager? = null
    /**
     * Each updateMetaData call takes the next number, and its job compares that number with the
     * latest before touching the session. For example, if call 1's cover is still loading when
     * call 2 starts, job 1 sees 1 ≠ 2 and returns, so old metadata never overwrites newer.
     */
    private val metaDataSeq = AtomicLong()

    companion object {
        @Volatile
        private var sInstance: PodcastMediaSessionManager? = null
        val instance: PodcastMediaSessionManager
            get() {
                // Double-checked lock: the outer null test skips locking once the manager exists,
                // the inner test stops two racing threads from each building one, and @Volatile
                // makes the stored reference visible across threads.
                if (sInstance == null) {
                    synchronized(this) {
                        if (sInstance == null) {
                            sInstance = PodcastMediaSessionManager()
                        }
                        return sInstance!!
                    }
                }
                return sInstance!!
            }

        private const val TAG = "PodcastMediaSessionManager"

        /**
         * 支持的所有的按钮
         */
        private const val ACTIONS = (PlaybackStateCompat.ACTION_PLAY
                or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_STOP
                or PlaybackStateCompat.ACTION_PLAY_PAUSE
                or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                or PlaybackStateCompat.ACTION_SEEK_TO)
    }

    /**
     * 绑定 MusicService
     * 只有绑定 [PodcastMusicService] 之后，才具备 notification 等能力
     */
    fun attachService(service: PodcastMusicService) {
        this.service = service
        // The session and the notification helper both have to exist before any metadata or state
        // update can reach them.
        setupMediaSession(service)

        // 通知器
        notifManager = PodcastMusicNotifManager(service)
    }

    private fun setupMediaSession(service: PodcastMusicService) {
        // 实例化 MediaSession 对象
        mediaSession = MediaSessionCompat(
            service, TAG,
            ComponentName(service, MediaButtonReceiver::class.java),
            null
        )
        // Only play, pause, skip, stop and seek are overridden below; any other command falls
        // through to the base Callback.
        mediaSession?.setCallback(mediaSessionCallback)
        mediaSession?.setFlags(
            MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
                    or MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
        )
        //这是使MediaButton的广播可以被接收
        val it = Intent(Intent.ACTION_MEDIA_BUTTON)
        it.setClass(service, MediaButtonReceiver::class.java)
        // The broadcast lets MediaButtonReceiver take media-button intents for this session;
        // FLAG_IMMUTABLE is given because recent Android releases require a mutability flag.
        val pi = PendingIntent.getBroadcast(
            service,
            0, it,
            PendingIntent.FLAG_IMMUTABLE
        )
        mediaSession?.setMediaButtonReceiver(pi)
        // Only an active session receives media buttons and is offered to system playback
        // controls.
        mediaSession?.isActive = true
    }

    private val mediaSessionCallback: MediaSessionCompat.Callback =
        object : MediaSessionCompat.Callback() {
            override fun onPlay() {
                service?.onMediaSessionPlay()
            }

            override fun onPause() {
                service?.onMediaSessionPause()
            }

            override fun onSkipToNext() {
                service?.onMediaSessionForward()
            }

            override fun onSkipToPrevious() {
                service?.onMediaSessionBackward()
            }

            override fun onStop() {
                service?.onMediaSessionStop()
            }

            override fun onSeekTo(pos: Long) {
                service?.onMediaSessionSeekTo(pos)
            }
        }

    /**
     * 更新当前音频信息
     */
    fun updateMetaData(
        coverUrl: String?,
        title: String?,
        artist: String?,
        duration: Long
    ) {
        // Runs off the caller's thread because the cover load below blocks. Metadata and
        // notification are applied only after the load ends, and only for the latest call.
        val seq = metaDataSeq.incrementAndGet()
        // The job is tied to no lifecycle, so it may finish after release; the safe calls on
        // mediaSession and notifManager then turn it into a no-op.
        GlobalScope.launch {
            // 加载图片需要在后台线程执行
            val artBitmap = withContext(Dispatchers.IO) {
                // A load failure or a missing service both give null art, so the title, artist and
                // duration are still published without a cover.
                try {
                    service?.let {
                        Glide.E(it)
                            .d()
                            .load(coverUrl)
                            .c()
                            .w1(500, 500)
                            .get() as Bitmap
                    }
                } catch (e: Exception) {
                    null
                }
            }

            val mediaMetadata = MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artBitmap)
            // Holding the lock makes the sequence check and the session update a single step, so
            // two jobs that finish together cannot apply out of order.
            synchronized(metaDataSeq) {
            if (seq != metaDataSeq.get()) return@launch
            mediaSession?.let { media ->
                media.setMetadata(mediaMetadata.build())

                val mediaController = media.controller

                // 检查状态是播放还是暂停
                val playbackState = (mediaController.playbackState.playbackState as? PlaybackState)
                    ?.state?.takeIf { it != PlaybackState.STATE_NONE }

                // The state read back is whatever updatePlaybackState last set; STATE_NONE becomes
                // null, so anything other than playing, including no state yet, gets the
                // non-foreground notification.
                if (playbackState == PlaybackState.STATE_PLAYING) {
                    notifManager?.startForegroundNotification(media)
                } else {
                    notifManager?.showNotification(media)
                }
            }
            }
        }
    }

    /**
     * 更新播放/暂停状态
     *
     * @param isPlaying   播放/暂停
     * @param position    当前播放位置，毫秒
     * @param speed       播放倍速
     * @param showNotif   是否同时显示通知栏
     */
    fun updatePlaybackState(
        isPlaying: Boolean,
        position: Long,
        speed: Float,
        showNotif: Boolean = true
    ) {
        // Without a session, nothing is set and no notification is shown.
        mediaSession?.let { media ->
            val state = if (isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
            // Paused and playing states advertise the same ACTIONS, so system controls keep
            // offering play, pause, skip and seek in both.
            val builder = PlaybackStateCompat.Builder()
                    .setActions(ACTIONS)
                    .setState(state, position, speed)

            media.setPlaybackState(builder.build())

            // With showNotif false, only the session state changes and the current notification is
            // left as it is.
            if (showNotif) {
                if (isPlaying) {
                    notifManager?.startForegroundNotification(media)
                } else {
                    notifManager?.showNotification(media)
                }
            }
        }
    }

    /**
     * Null before attachService and after release.
     */
    val currentMediaSession: MediaSessionCompat?
        get() = mediaSession

    fun release() {
        // The notification is cancelled first, then the session is released; clearing every field
        // makes later calls no-ops until attachService runs again.
        notifManager?.cancelNotification()
        mediaSession?.release()
        mediaSession = null
        notifManager = null
        service = null
    }
}
