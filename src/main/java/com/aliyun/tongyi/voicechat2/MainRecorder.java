/*
 * Drives an AudioRecord through a small state machine and reports every transition and audio chunk
 * to IMainRecorderCallback. resume builds the AudioRecord lazily, starts it and spawns a reader
 * thread that loops while the state is RECORDING. pause and release change the state first so that
 * loop ends, then stop the record and wait briefly for the thread. The public transitions are
 * synchronized, and state is volatile so the reader thread sees each change. RELEASED is final,
 * because resume ignores it.
 */
package com.aliyun.tongyi.voicechat2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;

import com.aliyun.midware.corerecorder.AudioRecordMode;

/**
 * The voice chat microphone: 16 kHz mono 16-bit PCM, read on its own thread and handed to the
 * callback chunk by chunk while it runs. resume starts (or restarts) it, pause stops reading,
 * release ends it. With RTC echo cancellation the voice communication source is used.
 */
public class MainRecorder {
    public enum RecordState {
        IDLE, RECORDING, PAUSED, RELEASED
    }

    public static final int SAMPLE_RATE = 16000;
    /**
     * 20 ms of 16-bit mono audio: 16000 / 1000 = 16 samples per ms, times 2 bytes, times 20 ms =
     * 640 bytes.
     */
    private static final int CHUNK_BYTES = SAMPLE_RATE / 1000 * 2 * 20;

    private final IMainRecorderCallback callback;
    private final AudioRecordMode mode;
    private volatile boolean enableRtcAec;
    private volatile RecordState state = RecordState.IDLE;
    private AudioRecord audioRecord;
    private Thread readThread;

    public MainRecorder(String name, Context context, IMainRecorderCallback callback, boolean enableRtcAec,
                        AudioRecordMode mode, MediaProjection projection) {
        this.callback = callback;
        this.enableRtcAec = enableRtcAec;
        this.mode = mode;
    }

    /**
     * Only read when resume creates the AudioRecord, so a change applies only while none exists
     * yet (first start, or after a failed initialisation).
     */
    public void setEnableRtcAes(boolean enable) {
        this.enableRtcAec = enable;
    }

    public RecordState getState() {
        return state;
    }

    @SuppressLint("MissingPermission")
    public synchronized void resume() {
        // A second resume while recording would start a second reader; after release the recorder
        // cannot restart.
        if (state == RecordState.RECORDING || state == RecordState.RELEASED) {
            return;
        }
        if (audioRecord == null) {
            // The buffer is the larger of the platform minimum and four chunks (2560 bytes).
            int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            int source = enableRtcAec ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC;
            audioRecord = new AudioRecord(source, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, CHUNK_BYTES * 4));
        }
        // If the device rejects the configuration, the record is dropped and resume returns with
        // the state unchanged; a later resume builds a fresh one.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            return;
        }
        audioRecord.startRecording();
        // Set before the thread starts because the loop condition reads it; otherwise the loop
        // could exit on its first check.
        setState(RecordState.RECORDING);
        if (callback != null) {
            callback.onRecorderStart();
        }
        // The thread reads through this local rather than the field, which release sets to null.
        final AudioRecord record = audioRecord;
        readThread = new Thread(() -> {
            byte[] buffer = new byte[CHUNK_BYTES];
            while (state == RecordState.RECORDING) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0 && callback != null) {
                    // One buffer is reused for every chunk, so the callback must use or copy the
                    // bytes before returning; read gives the valid length.
                    callback.onRecorderData(buffer, read, false);
                }
            }
        }, "MainRecorder");
        readThread.start();
    }

    public synchronized void pause() {
        if (state != RecordState.RECORDING) {
            return;
        }
        // Changing state first makes the reader loop see a state other than RECORDING and end.
        setState(RecordState.PAUSED);
        stopReading();
        if (callback != null) {
            callback.onRecorderStop();
        }
    }

    public synchronized void release() {
        // onRecorderStop fires only when recording was in progress, so releasing from IDLE or
        // PAUSED reports no extra stop.
        boolean wasRecording = state == RecordState.RECORDING;
        setState(RecordState.RELEASED);
        stopReading();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (wasRecording && callback != null) {
            callback.onRecorderStop();
        }
    }

    private void stopReading() {
        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
        Thread thread = readThread;
        readThread = null;
        // Waits at most 200 ms for the reader; joining from the reader itself, when a callback
        // calls pause, would stall for the whole timeout because the thread cannot finish while it
        // waits.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(200);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller still sees it.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Each transition is reported before the start or stop callback that follows it in resume,
     * pause and release.
     */
    private void setState(RecordState newState) {
        state = newState;
        if (callback != null) {
            callback.onRecordStateChanged(newState);
        }
    }
}
