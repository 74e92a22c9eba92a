/*
 * Drives one MediaPlayer at a time for the preview and reports its events to the registered
 * listeners. setUrl discards any earlier player and prepares the new address asynchronously. A
 * play call made before preparation is only remembered, and the prepared callback starts playback
 * then; pause cancels that pending start. release resets all per-address state, so first-frame
 * tracking starts over for each address.
 */
package com.alrivik.feature.aivideo.player

import android.media.MediaPlayer

/**
 * The preview's player over Android's MediaPlayer: setUrl prepares the address, play starts once it
 * is prepared (or as soon as it is), and each state change goes to the listeners.
 */
class AiVideoPreviewPlayer : IAiVideoPreviewPlayer {
    private val listeners = mutableListOf<IAiVideoPreviewPlayer.IAiVideoPreviewPlayerListener>()
    private var mediaPlayer: MediaPlayer? = null
    private var prepared = false
    private var playWhenPrepared = false
    private var firstFrameShown = false

    override fun addPlayerListener(listener: IAiVideoPreviewPlayer.IAiVideoPreviewPlayerListener) {
        // A listener added twice is kept once, so it is not called twice for one event.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun setUrl(url: String) {
        // Releasing first means listeners get onStop for the old address before onPrepare for the
        // new one.
        release()
        val player = MediaPlayer()
        mediaPlayer = player
        player.setOnPreparedListener {
            prepared = true
            if (playWhenPrepared) play()
        }
        player.setOnCompletionListener { listeners.forEach { it.onComplete() } }
        player.setOnSeekCompleteListener { listeners.forEach { it.onSeekFinished() } }
        player.setOnBufferingUpdateListener { _, percent -> listeners.forEach { it.onBuffering(percent) } }
        player.setOnInfoListener { _, what, _ ->
            when (what) {
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> listeners.forEach { it.onBufferStart() }
                MediaPlayer.MEDIA_INFO_BUFFERING_END -> listeners.forEach { it.onBufferEnd() }
                // isFirstTime is true only for the first rendering start since setUrl; any later
                // one passes false and skips onFirstFrame.
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    listeners.forEach { it.onVideoRenderStarting(!firstFrameShown) }
                    if (!firstFrameShown) {
                        firstFrameShown = true
                        listeners.forEach { it.onFirstFrame() }
                    }
                }
            }
            false
        }
        player.setOnErrorListener { _, what, extra ->
            listeners.forEach { it.onError(what, "media error $what/$extra") }
            // Returning true marks the error handled, so MediaPlayer does not go on to call the
            // completion listener.
            true
        }
        try {
            player.setDataSource(url)
            listeners.forEach { it.onPrepare() }
            player.prepareAsync()
        } catch (e: Exception) {
            // On a bad address the player stays set but never prepares, so play only sets the
            // pending flag.
            listeners.forEach { it.onError(-1, e.message) }
        }
    }

    override fun play() {
        val player = mediaPlayer ?: return
        if (!prepared) {
            playWhenPrepared = true
            return
        }
        if (!player.isPlaying) {
            player.start()
            listeners.forEach { it.onStart() }
            // Progress is sent once here, at the start; nothing in this class sends it again
            // during playback.
            listeners.forEach { it.onProgress(player.currentPosition, player.duration.toLong()) }
        }
    }

    override fun pause() {
        playWhenPrepared = false
        val player = mediaPlayer ?: return
        if (prepared && player.isPlaying) {
            player.pause()
            listeners.forEach { it.onPause() }
        }
    }

    override fun isPlaying(): Boolean = prepared && mediaPlayer?.isPlaying == true

    fun release() {
        val player = mediaPlayer ?: return
        mediaPlayer = null
        prepared = false
        playWhenPrepared = false
        firstFrameShown = false
        player.release()
        listeners.forEach { it.onStop() }
    }
}
