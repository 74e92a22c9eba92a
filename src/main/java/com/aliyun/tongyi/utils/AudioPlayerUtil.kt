/*
 * Plays audio URLs through one shared ExoPlayer and tells an optional listener when playback
 * reaches its end. init must run first. Until then, and after release, the player is null and
 * playAudio and stopAudio do nothing. release detaches the internal listener and drops the player,
 * so init is needed again before more audio can play.
 */
package com.aliyun.tongyi.utils

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.aliyun.tongyi.kit.utils.SystemUtils

object AudioPlayerUtil {

    private var player: ExoPlayer? = null;

    private var audioPlayerListener: AudioPlayerListener? = null

    fun getAudioPlayerListener(): AudioPlayerListener? {
        return audioPlayerListener
    }

    fun setAudioPlayerListener(audioPlayerListener: AudioPlayerListener?) {
        this.audioPlayerListener = audioPlayerListener
    }

    fun init() {
        player = ExoPlayer.Builder(SystemUtils.sApplication).build()
        // The internal listener is attached here and removed in release, so both must stay paired.
        player?.addListener(listener)
    }

    fun playAudio(url: String) {
        val mediaItem = MediaItem.fromUri(Uri.parse(url))
        player?.apply {
            // setMediaItem replaces whatever was loaded, so a new call switches to the new URL
            // instead of queueing it.
            setMediaItem(mediaItem)
            prepare()
            playWhenReady = true
        }
    }

    fun stopAudio() {
        player?.let {
            // Checking playWhenReady as well covers audio that is still buffering and not yet
            // playing.
            if (it.isPlaying || it.playWhenReady) {
                it.stop()
            }
        }
    }

    fun release() {
        player?.removeListener(listener)
        player?.release()
        player = null
    }

    private val listener: Player.Listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            // Only STATE_ENDED reports completion; stop() moves the player to STATE_IDLE, so a
            // stopped clip never calls onCompleted.
            if (playbackState == Player.STATE_ENDED) {
                audioPlayerListener?.onCompleted()
            }
        }
    }
}
