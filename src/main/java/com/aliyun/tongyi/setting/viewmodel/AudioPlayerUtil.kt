/*
 * Keeps one shared ExoPlayer for playing audio from a URL string. init must run first. Until then,
 * and after release nulls the player, playAudio and stopAudio do nothing. An internal
 * Player.Listener forwards the ended state to audioPlayerListener, which callers set and clear
 * themselves.
 */
package com.aliyun.tongyi.setting.viewmodel

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.aliyun.tongyi.kit.utils.SystemUtils

object AudioPlayerUtil {

    var audioPlayerListener: AudioPlayerListener? = null

    private var player: ExoPlayer? = null

    private var listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            when (playbackState) {
                Player.STATE_ENDED -> {
                    audioPlayerListener?.onCompleted()
                }
            }
        }
    }

    fun init() {
        player = ExoPlayer.Builder(SystemUtils.sApplication).build().apply {
            addListener(listener)
        }
    }

    fun playAudio(url: String) {
        val mediaItem = MediaItem.fromUri(Uri.parse(url))
        player?.apply {
            setMediaItem(mediaItem)
            prepare()
            playWhenReady = true
        }
    }

    fun stopAudio() {
        player?.apply {
            // This also stops a player that is still buffering but set to start once ready.
            if (isPlaying || playWhenReady) {
                stop()
            }
        }
    }

    fun release() {
        player?.removeListener(listener)
        player?.release()
        // Nulling player lets a later init build a fresh instance.
        player = null
    }
}
