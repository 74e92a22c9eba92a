/*
 * Microphone capture with an optional audio focus step. start may request focus, then builds and
 * starts an AudioRecord and launches a thread that reads chunks and passes copies to the
 * callbacks. One lock guards the shared state. stop clears the flag and the record reference under
 * that lock, which ends the loop, then waits briefly for the thread before it releases the record.
 * A failure in start gives back any focus it took and returns a failure Result.
 */
package com.aliyun.midware.corerecorder

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log

/**
 * The recorder over android.media.AudioRecord: 16 kHz mono 16-bit PCM from the microphone, read on
 * its own thread in 20 ms chunks (640 bytes) and handed to the param's sample callback.
 */
internal class AudioRecordCustomRecorder(private val param: CustomRecorderInitParam) : ICustomRecorder {

    companion object {
        const val SAMPLE_RATE = 16000
        /**
         * 16000 / 1000 * 2 * 20 = 640: that is 16 samples per ms, 2 bytes per 16-bit sample, over
         * 20 ms.
         */
        const val CHUNK_BYTES = SAMPLE_RATE / 1000 * 2 * 20
    }

    private val tag = "CustomRecorder_${param.identity}"
    private val lock = Any()
    @Volatile
    private var audioRecord: AudioRecord? = null
    private var readThread: Thread? = null
    private var focusRequest: AudioFocusRequest? = null

    @Volatile
    private var isRecording = false

    private fun audioManager(): AudioManager? {
        // Takes the first non-null of the three activity sources; with none, focus requests in
        // start fail and abandon calls are skipped.
        val activity = param.activity ?: param.activityProvider?.invoke() ?: param.callback?.getActivity()
        return activity?.applicationContext?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }

    @SuppressLint("MissingPermission")
    override suspend fun start(): Result<Unit> = synchronized(lock) {
        // A second start while already recording succeeds without building a new recorder.
        if (isRecording) {
            return Result.success(Unit)
        }
        // Anything other than the microphone source and mode fails before focus is requested.
        if (param.audioSource != AudioRecordAudioSource.MIC || param.audioRecordMode != AudioRecordMode.MIC) {
            return Result.failure(UnsupportedOperationException("only the microphone is recorded"))
        }
        val focusParam = param.audioFocusParam
        if (focusParam.isRequestFocus) {
            val audioManager = audioManager()
                ?: return Result.failure(IllegalStateException("no activity to ask audio focus through"))
            val request = AudioFocusRequest.Builder(focusParam.focusGain)
                .setOnAudioFocusChangeListener { focusParam.onFocusChangeCallback(it) }
                .build()
            if (audioManager.requestAudioFocus(request) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                return Result.failure(IllegalStateException("audio focus not granted"))
            }
            focusRequest = request
        }
        // The buffer is at least four chunks (2560 bytes), or the platform minimum if that is
        // larger.
        val minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = try {
            AudioRecord(
                MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, maxOf(minBufferSize, CHUNK_BYTES * 4)
            )
        } catch (e: Exception) {
            abandonFocus()
            return Result.failure(e)
        }
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            abandonFocus()
            return Result.failure(IllegalStateException("AudioRecord not initialized"))
        }
        record.startRecording()
        if (record.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
            record.release()
            abandonFocus()
            return Result.failure(IllegalStateException("AudioRecord did not start"))
        }
        audioRecord = record
        isRecording = true
        readThread = Thread({ readLoop(record) }, tag).also { it.start() }
        Log.d(tag, "start")
        Result.success(Unit)
    }

    private fun readLoop(record: AudioRecord) {
        val buffer = ByteArray(CHUNK_BYTES)
        // The identity check makes an old thread exit even if a new recording started before that
        // thread saw the flag drop.
        while (isRecording && audioRecord === record) {
            val read = record.read(buffer, 0, buffer.size)
            if (read > 0) {
                // The data is copied so callbacks can keep it while the buffer is reused by the
                // next read.
                val data = buffer.copyOf(read)
                param.callback?.onRecorderData(data)
                param.onSamples?.invoke(data)
            } else if (read < 0 && isRecording && audioRecord === record) {
                val error = IllegalStateException("AudioRecord read error $read")
                Log.e(tag, "read error $read")
                param.errorCallback?.invoke(error)
                param.onError?.invoke(error)
                return
            }
        }
    }

    override suspend fun stop() {
        val thread: Thread?
        val record: AudioRecord?
        val request: AudioFocusRequest?
        synchronized(lock) {
            if (!isRecording) {
                return
            }
            isRecording = false
            record = audioRecord
            audioRecord = null
            request = focusRequest
            focusRequest = null
            record?.stop()
            thread = readThread
            readThread = null
        }
        // The join is skipped when stop runs on the read thread itself, such as from a data
        // callback, where joining would only stall for the timeout.
        if (thread != null && thread != Thread.currentThread()) {
            thread.join(200)
        }
        synchronized(lock) {
            // Release waits until after the join, so the read thread gets up to 200 ms to leave
            // its read first.
            record?.release()
            if (request != null) {
                audioManager()?.abandonAudioFocusRequest(request)
            }
        }
        Log.d(tag, "stop")
    }

    /**
     * Called only on start's failure paths, where the lock is already held.
     */
    private fun abandonFocus() {
        val request = focusRequest ?: return
        focusRequest = null
        audioManager()?.abandonAudioFocusRequest(request)
    }
}
