/*
 * Builds an AudioRecord that captures other apps' playback through a MediaProjection rather than a
 * microphone. The caller supplies the projection and may override the default 16 kHz mono 16-bit
 * PCM format. Buffer sizing is delegated to AudioDataUtils.
 */
package com.aliyun.tongyi.kit.media.audio

import android.annotation.SuppressLint
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioPlaybackCaptureConfiguration
import android.media.AudioRecord
import android.media.projection.MediaProjection
import android.os.Build
import com.aliyun.tongyi.kit.utils.AudioDataUtils
import com.aliyun.tongyi.kit.utils.TLogger

/**
 * Callers must already hold the audio recording permission, because none is checked here.
 */
@SuppressLint("MissingPermission")
object AudioRecordCreator {

    private const val TAG: String = "AudioRecordCreator"

    @JvmOverloads
    fun createFromProjection(
        mediaProjection: MediaProjection,
        audioFormat: AudioFormat = AudioFormat.Builder()
            .setSampleRate(16000)
            .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
            .build(),
    ): AudioRecord? {
        // Playback capture exists only from Android 10, so older devices get null instead of a
        // recorder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            logD("createFromProjection: Android 10 及以上才支持 Projection")
            return null
        }

        // Only audio played with media or game usage is captured.
        val configuration = AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
            .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
            .addMatchingUsage(AudioAttributes.USAGE_GAME)
            .build()

        return AudioRecord.Builder()
            .setAudioFormat(audioFormat)
            .setAudioPlaybackCaptureConfig(configuration)
            .setBufferSizeInBytes(AudioDataUtils.getAudioRecordSuggestedBufferFrameSize(audioFormat))
            .build()
    }

    private fun logD(msg: String) {
        TLogger.debug(TAG, "🟢 ${Thread.currentThread()}  $msg")
    }
}
