/*
 * Declares the preview's playback controls and the events a listener gets; AiVideoPreviewPlayer
 * sends onPrepare before preparing, onStop on release and onFirstFrame once per address.
 */
package com.alrivik.feature.aivideo.player

/** The AI video preview's player: one address, played and paused, telling its listeners. */
interface IAiVideoPreviewPlayer {
    fun setUrl(url: String)
    fun play()
    fun pause()
    fun isPlaying(): Boolean
    fun addPlayerListener(listener: IAiVideoPreviewPlayerListener)

    interface IAiVideoPreviewPlayerListener {
        fun onPrepare()
        fun onStart()
        fun onPause()
        fun onStop()
        fun onComplete()
        fun onSeekFinished()
        fun onBuffering(percent: Int)
        fun onProgress(position: Int, duration: Long)
        fun onBufferStart()
        fun onBufferEnd()
        fun onFirstFrame()
        // errorCode is -1 when the address cannot be set as the data source.
        fun onError(errorCode: Int?, errorMessage: String?)
        fun onVideoRenderStarting(isFirstTime: Boolean)
    }
}
