/*
 * Manages an AudioRecord for live recording. The create methods build a 16 kHz mono 16-bit PCM
 * recorder from the microphone or from captured media and game playback. start launches a
 * background thread that reads chunks and forwards them to the callback, and stop,
 * stopBeforeReconnect and release end it. The caller owns the AudioRecord and must pass the same
 * instance to each call. The volatile isRecording flag and recordSession counter are shared with
 * the reader thread, and they are what make it exit.
 */
package com.aliyun.tongyi.realtimerecording.recorder

import android.annotation.SuppressLint
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioPlaybackCaptureConfiguration
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.os.Build
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.realtimerecording.RealTimeRecordingExceptionMonitor
import kotlin.concurrent.thread

/**
 * 音频录制器控制器，将录音操作的细节隐藏到这个控制器之中
 */
class AudioRecorderController(private val callback: AudioRecorderCallback) {

    @Volatile
    private var isRecording = false
    /**
     * Bumped on every successful start. A reader thread only loops while its captured value still
     * matches, so a thread left from an earlier run exits even if a new start sets isRecording
     * back to true before it notices the stop.
     */
    @Volatile
    private var recordSession = 0
    private val RECORD_AUDIO_DATA_PER_TIME = 10L
    val SAMPLE_RATE = 16_000

    fun start(audioRecord: AudioRecord): Int {
        // A second start while recording does nothing and still reports success.
        if (isRecording) {
            return 0
        }

        // An uninitialized recorder returns 99999 instead of 0, and no callback fires.
        if (audioRecord.state != AudioRecord.STATE_INITIALIZED) {
            return 99999
        }

        val session = ++recordSession
        isRecording = true
        audioRecord.startRecording()
        callback.onRecordStart()

        thread(start = true) {
            // 2560 bytes is 1280 16-bit samples, which is 80 ms of audio at 16 kHz mono.
            val buffer = ByteArray(WAVE_FRAM_SIZE)
            try {
                while (isRecording && session == recordSession) {
                    val readSize = audioRecord.read(buffer, 0, buffer.size)
                    // A negative read is reported as an error, but the loop keeps running until
                    // recording is stopped.
                    if (readSize < 0) {
                        callback.onRecordError(49000000, "AUDIO_RECORD_READ_FAIL_$readSize")
                    } else {
                        // sliceArray copies the data, so the callback gets its own array while the
                        // buffer is reused; callbacks here run on the reader thread.
                        callback.onAudioRecordData(buffer.sliceArray(0..<readSize))
                    }
                    Thread.sleep(RECORD_AUDIO_DATA_PER_TIME)
                }
            } catch (e: Exception) {
                callback.onRecordError(49000000, "AUDIO_RECORD_FAIL")
            }
        }

        return 0
    }

    fun stop(audioRecord: AudioRecord) {
        if (isRecording) {
            // Clearing the flag also ends the reader loop, and the guard makes repeated stops fire
            // onRecordStop only once.
            isRecording = false
            try {
                audioRecord.stop()
            } catch (e: IllegalStateException) {
                logE("stop: 发生异常，${e.localizedMessage}")
            }
            callback.onRecordStop()
        }
    }

    /**
     * Stops like stop(), but reports onStopBeforeReconnect instead of onRecordStop, since recording
     * resumes once the connection is back.
     */
    fun stopBeforeReconnect(audioRecord: AudioRecord) {
        if (isRecording) {
            isRecording = false
            try {
                audioRecord.stop()
            } catch (e: IllegalStateException) {
                logE("stopBeforeReconnect: 发生异常，${e.localizedMessage}")
            }
            callback.onStopBeforeReconnect()
        }
    }

    fun release(audioRecord: AudioRecord) {
        stop(audioRecord)
        // Stops first, so the reader loop ends and onRecordStop fires before the recorder is
        // released. An uninitialized recorder is left alone and gets no onRecordRelease.
        if (audioRecord.state == AudioRecord.STATE_INITIALIZED) {
            audioRecord.release()
            callback.onRecordRelease()
        }
    }

    /**
     * 基于 Mic 创建的 AudioRecord
     */
    fun createAudioRecordFromMic(): AudioRecord? {
        return runCatching {
            val audioFormat = AudioFormat.Builder()
                .setSampleRate(SAMPLE_RATE)
                .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build()
            AudioRecord.Builder()
                .setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
                .setAudioFormat(audioFormat)
                .setBufferSizeInBytes(WAVE_FRAM_SIZE)
                .build()
        }.onFailure {
            logE("createAudioRecordFromMic: 发生异常，${it.localizedMessage}")
        }.getOrNull()
    }

    /**
     * 基于 录屏音轨 创建的 AudioRecord
     */
    @SuppressLint("MissingPermission")
    fun createAudioRecordFromProjection(mediaProjection: MediaProjection): AudioRecord? {
        return runCatching {
            // Playback capture needs Android 10. On older versions the throw falls into onFailure,
            // and that or any build failure falls back to the mic recorder, so null means both
            // paths failed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val audioFormat = AudioFormat.Builder()
                    .setSampleRate(SAMPLE_RATE)
                    .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build()

                val playbackCaptureConfiguration =
                    AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
                        .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                        .addMatchingUsage(AudioAttributes.USAGE_GAME)
                        .build()

                AudioRecord.Builder()
                    .setAudioFormat(audioFormat)
                    .setAudioPlaybackCaptureConfig(playbackCaptureConfiguration)
                    .setBufferSizeInBytes(WAVE_FRAM_SIZE)
                    .build()
            } else {
                throw RuntimeException("realtime meeting is error , android os < 10, switch mic audioRecord")
            }
        }.onFailure {
            logE("createAudioRecordFromProjection: 发生异常，${it.localizedMessage}。降级成 Mic 录音")
        }.getOrNull() ?: createAudioRecordFromMic()
    }

    private fun logE(msg: String) {
        TLogger.error(TAG, "🔴 ${Thread.currentThread()}  $msg")
        RealTimeRecordingExceptionMonitor.report(msg)
    }

    companion object {
        private const val TAG = "AudioRecorderController"
        val WAVE_FRAM_SIZE = 2560
    }
}
