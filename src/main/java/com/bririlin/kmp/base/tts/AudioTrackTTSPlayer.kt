/*
 * Plays one PCM buffer at a time. play stops the current buffer, writes the whole new one into a
 * static AudioTrack and starts it. It then posts a main-thread runnable, timed to the buffer's
 * length, that releases the track and calls onComplete. stop removes that runnable, so a stopped
 * or replaced buffer never reports completion. Both methods lock the player.
 */
package com.bririlin.kmp.base.tts

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.Handler
import android.os.Looper

/** The Android side's TTS player: a static AudioTrack over the PCM, done when its length has played. */
class AudioTrackTTSPlayer : IChatTTSPlayer {
    private val handler = Handler(Looper.getMainLooper())
    private var track: AudioTrack? = null
    private var done: Runnable? = null

    @Synchronized
    override fun play(pcm: ByteArray, sampleRate: Int, onComplete: () -> Unit) {
        stop()
        val audioTrack = AudioTrack.Builder()
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
            .setAudioFormat(AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setSampleRate(sampleRate).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
            .setTransferMode(AudioTrack.MODE_STATIC)
            .setBufferSizeInBytes(pcm.size)
            .build()
        audioTrack.write(pcm, 0, pcm.size)
        audioTrack.play()
        track = audioTrack
        val finish = Runnable { stop(); onComplete() }
        done = finish
        // The duration counts 2 bytes per mono 16-bit sample. For example, 32000 bytes at 16000 Hz
        // give 32000*1000/32000 = 1000 ms.
        handler.postDelayed(finish, pcm.size * 1000L / (2L * sampleRate))
    }

    @Synchronized
    override fun stop() {
        done?.let { handler.removeCallbacks(it) }
        done = null
        track?.let {
            // Even when the track's stop throws, release still runs.
            runCatching { it.stop() }
            it.release()
        }
        track = null
    }
}
