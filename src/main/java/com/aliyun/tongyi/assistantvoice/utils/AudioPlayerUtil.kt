/*
 * A process-wide audio player built on one ExoPlayer that is created lazily and reused across
 * calls. The play methods replace the current media, request audio focus and start playback. The
 * player listener forwards only playback completion to the most recently supplied
 * AudioPlayerListener. release() tears down the player and listener, and the next play call builds
 * a fresh player.
 */
package com.aliyun.tongyi.assistantvoice.utils

import android.media.AudioManager
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.aliyun.midware.audio.focus.AudioFocusUtils
import com.aliyun.midware.audio.focus.DefaultFocusChangeListener
import com.aliyun.midware.audio.focus.RequestFocusParam
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger

object AudioPlayerUtil {

    private var player: ExoPlayer? = null

    /**
     * Each play call overwrites this field, so only the latest caller is told about completion.
     */
    private var listener: AudioPlayerListener? = null

    private var playerListener: Player.Listener = object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            super.onPlaybackStateChanged(state)
            TLogger.debug("AudioPlayerUtil", "onPlaybackStateChanged: $state")
            // Only STATE_ENDED is forwarded; every other state is just logged.
            if (state == Player.STATE_ENDED) {
                val listener = getListener()
                listener?.onCompleted()
            }
        }
    }
    private fun initPlayer() {
        // The player is built on SystemUtils.sApplication rather than a caller's context. The
        // listener is attached once here, and release() detaches it.
        val exoPlayer = ExoPlayer.Builder(SystemUtils.sApplication).build()
        exoPlayer.addListener(playerListener)
        player = exoPlayer
    }

    fun playAudio(url: String, listener: AudioPlayerListener?) {
        this.listener = listener
        TLogger.debug("AudioPlayerUtil", "playAudio: $url")
        // 获取音频的Uri
        val mediaItem = MediaItem.fromUri(Uri.parse(url))
        if (player == null) {
            initPlayer()
        }
        player?.apply {
            // Focus is requested on every play, before the new media item replaces whatever was
            // loaded.
            AudioFocusUtils.requestFocus(focusParam) // 请求音频焦点
            setMediaItem(mediaItem)
            prepare()
            playWhenReady = true
        }
    }

    /**
     * 播放特定速率音频
     */
    fun playAudioAtSpeed(
        url: String,
        speed: Float? = null,
        listener: AudioPlayerListener?
    ) {
        this.listener = listener
        TLogger.debug("AudioPlayerUtil", "playAudio: $url")
        // 获取音频的Uri
        val mediaItem = MediaItem.fromUri(Uri.parse(url))
        if (player == null) {
            initPlayer()
        }
        player?.apply {
            AudioFocusUtils.requestFocus(focusParam) // 请求音频焦点
            setMediaItem(mediaItem)
            prepare()
            playWhenReady = true
            // A null speed leaves the player's current speed unchanged, so a speed set earlier
            // stays in effect on the reused player.
            speed?.let {
                setPlaybackSpeed(it)
            }
        }
    }

    /**
     * Built on first use and shared by both play methods.
     */
    private val focusParam: RequestFocusParam by lazy {
        RequestFocusParam(
            DefaultFocusChangeListener,
            AudioManager.AUDIOFOCUS_GAIN,
        )
    }

    fun release() {
        TLogger.debug("AudioPlayerUtil", "release")
        player?.removeListener(playerListener)
        player?.release()
        // Clearing the player means the next play call goes through initPlayer again.
        player = null
        listener = null
    }

    fun getListener(): AudioPlayerListener? {
        return listener
    }

    fun stopAudio() {
        TLogger.debug("AudioPlayerUtil", "stopAudio : ${player?.isPlaying}")
        // Stop is called while playing or about to play (buffering with playWhenReady). A paused
        // player is left as it is.
        if (player?.isPlaying == true || player?.playWhenReady == true) {
            player?.stop()
        }
    }

}
