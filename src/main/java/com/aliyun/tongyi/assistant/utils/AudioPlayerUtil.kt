package com.aliyun.tongyi.assistant.utils

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.aliyun.tongyi.kit.AppContext

/**
 * Plays one voice sample at a time for the assistant's voice pages, at an optional speed; the
 * listener of the sample playing hears when it ends. A new sample replaces the one playing.
 */
object AudioPlayerUtil {

    private var player: ExoPlayer? = null

    private var audioPlayerListener: AudioPlayerListener? = null

    private val listener: Player.Listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
                audioPlayerListener?.onCompleted()
            }
        }
    }

    fun getAudioPlayerListener(): AudioPlayerListener? = audioPlayerListener

    fun playAudio(url: String, listener: AudioPlayerListener?) {
        playAudio(url, null, listener)
    }

    fun playAudio(url: String, speed: Float?, listener: AudioPlayerListener?) {
        audioPlayerListener = listener
        val exoPlayer = player ?: ExoPlayer.Builder(AppContext.get()).build().also {
            it.addListener(this.listener)
            player = it
        }
        exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(url)))
        exoPlayer.setPlaybackSpeed(speed ?: 1f)
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }

    fun stopAudio() {
        player?.stop()
    }

    fun release() {
        player?.removeListener(listener)
        player?.release()
        player = null
        audioPlayerListener = null
    }
}
