/*
 * Records 16 kHz mono 16-bit microphone audio on a background thread, hands each raw PCM chunk to
 * an optional data callback, and encodes the same chunk to MP3 into the file given to
 * startRecording. startRecording stops any earlier session, opens the AudioRecord, sets the
 * recording flag and latch, then starts the thread that runs recordAudio. stopRecording clears the
 * flag and waits on the latch until that thread has flushed the encoder and closed the file, and
 * only then releases the AudioRecord. Pausing stops the AudioRecord while the loop keeps running
 * and skips reads, and resuming restarts it. Each lifecycle step is reported through ASRStatHelper
 * under the session id passed to the constructor.
 */
package com.alrivik.feature.asr;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.util.Log;

import com.naman14.androidlame.AndroidLame;
import com.naman14.androidlame.LameBuilder;
import com.alrivik.files.util.FileUtil;
import com.alrivik.services.cms.CMSServiceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ASRAudioRecorder implements RecorderContract.Recorder {
    private static final String TAG = "ASR.Recorder";
    private static final int AUDIO_SOURCE_MIC = AudioSource.MIC;
    public static final int RECORDER_SAMPLE_RATE = 16000;
    public static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
    public static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    public static final int READ_INTERVAL_MS = 40;
    /**
     * Bytes of PCM per millisecond: 16 bits × 16000 samples / 8 / 1000 = 32, used to turn each
     * read size into milliseconds of recorded audio.
     */
    private static final int BYTES_PER_MS = 16 * RECORDER_SAMPLE_RATE / 8 / 1000;

    /**
     * Shared between the caller's thread and the recording thread: recording keeps the read loop
     * alive, and paused makes it skip reads without leaving the loop.
     */
    private final AtomicBoolean recording = new AtomicBoolean();
    private final AtomicBoolean paused = new AtomicBoolean();

    private final int bufferSize;
    private final byte[] buffer;
    private final short[] shortBuffer;

    /**
     * Created for each session in startRecording and counted down by the recording thread once the
     * MP3 tail is written and the file closed; stopRecording waits on it.
     */
    private CountDownLatch stopLatch;

    /**
     * Rebuilt after every session so the next recording starts with a fresh LAME state.
     */
    private AndroidLame encoder;
    private final int bitRate;
    private final byte[] mp3Buffer;

    private AudioRecord audioRecord;

    //录制音频数据回调
    private RecorderContract.RecorderDataCallback dataCallback;
    private RecorderContract.RecorderStatusCallback statusCallback;
    private String filePath;
    private long recordDuration;
    //用于上报埋点数据
    private String sessionId;

    public ASRAudioRecorder(String sessionId) {
        this.sessionId = sessionId;
        final int minBufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLE_RATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);
        // At least 2 bytes × 16 samples/ms × 40 ms = 1280 bytes, which is one 40 ms read, or the
        // platform minimum if that is larger.
        bufferSize = Math.max(minBufferSize, 2 * (RECORDER_SAMPLE_RATE / 1000) * READ_INTERVAL_MS);
        new StringBuilder().append("ASRAudioRecorder:mBufferSize=").append(bufferSize);
        buffer = new byte[bufferSize];
        // One 16-bit sample per two bytes, so a 1280-byte buffer gives 640 samples.
        shortBuffer = new short[bufferSize / 2];

        bitRate = CMSServiceUtil.getIntConfig("cms_asr_note_record_mp3_bit_rate", 48);//由云控控制，默认值 48
        encoder = buildEncoder();
        /*
         * mp3buf should be at least 1.25*(number of samples)+7200.
         */
        mp3Buffer = new byte[(int) (7200 + bufferSize * 2 * 1.25)];
    }

    private AndroidLame buildEncoder() {
        return new LameBuilder()
                .setInSampleRate(RECORDER_SAMPLE_RATE)
                .setOutChannels(1)
                .setOutBitrate(bitRate)
                .setOutSampleRate(RECORDER_SAMPLE_RATE)
                .build();
    }

    /**
     * Runs on the thread started by startRecording. It replaces any existing file at filePath,
     * then reads, forwards and encodes chunks until the recording flag clears. Finally it writes
     * the encoder's remaining frames, closes the file, rebuilds the encoder, releases the stop
     * latch and reports the finished file.
     */
    private void recordAudio() {
        FileOutputStream outputStream = null;
        try {
            final File recordVoiceFile = new File(filePath);
            if (recordVoiceFile.exists()) {
                recordVoiceFile.delete();
            }
            // Creates missing parent directories so the FileOutputStream below can open the path.
            if (!recordVoiceFile.getParentFile().exists()) {
                recordVoiceFile.getParentFile().mkdirs();
            }

            outputStream = new FileOutputStream(recordVoiceFile);
            while (recording.get()) {
                // While paused the AudioRecord is stopped, so the loop only polls the flag until
                // resume or stop.
                if (paused.get()) {
                    continue;
                }
                final int readSize = audioRecord.read(buffer, 0, bufferSize);
                if (readSize > 0) {
                    // Read once into a local so a concurrent setRecorderDataCallback(null) cannot
                    // clear it between the null check and the call.
                    final RecorderContract.RecorderDataCallback dCallback = this.dataCallback;
                    if (dCallback != null) {
                        dCallback.onDataUpdated(buffer, 0, readSize);
                    }
                    // A full 1280-byte read adds 40 ms; integer division drops any remainder, so a
                    // 1000-byte read adds 31.
                    recordDuration += readSize / BYTES_PER_MS;
                    int index = 0;
                    // Assembles each byte pair low byte first into a signed sample, e.g. bytes
                    // 0x34, 0x12 become 0x1234.
                    for (int i = 0; i < readSize; i += 2) {
                        shortBuffer[index++] = (short) ((buffer[i] & 0xff) | ((buffer[i + 1] & 0xff) << 8));
                    }
                    // The input is mono, so the same array is passed as both channels; readSize /
                    // 2 is the sample count.
                    final int encodedSize = encoder.encode(shortBuffer, shortBuffer, readSize / 2, mp3Buffer);
                    if (encodedSize > 0) {
                        try {
                            outputStream.write(mp3Buffer, 0, encodedSize);
                        } catch (IOException ex) {
                            Log.e(TAG, "recordAudio: write", ex);
                            ASRStatHelper.reportRecordError(sessionId, filePath, getRecordDuration(), "-1002", "write fail");
                        }
                    }
                }
            }
            try {
                // Flushing after the loop emits the frames LAME still buffers; without it the end
                // of the recording would be missing from the file.
                int flushResult = encoder.flush(mp3Buffer);
                new StringBuilder().append("flushed ").append(flushResult).append(" bytes");
                if (flushResult > 0) {
                    try {
                        outputStream.write(mp3Buffer, 0, flushResult);
                    } catch (Exception e) {
                        Log.e(TAG, "recordAudio write", e);
                    }
                }
                FileUtil.close(outputStream);
                encoder.close();
                encoder = buildEncoder();
                // Counted down only after the file is closed, so stopRecording returns with a
                // complete file; if an exception skips this line, stopRecording waits out its full
                // 3-second timeout.
                stopLatch.countDown();
                if (statusCallback != null) {
                    statusCallback.onStopRecord(recordVoiceFile);
                }
            } catch (Exception e) {
                Log.e(TAG, "recordAudio : ", e);
                ASRStatHelper.reportRecordError(sessionId, filePath, getRecordDuration(), "-1002", e.getMessage());
            }
        } catch (Exception e) {
            Log.e(TAG, "recordAudio : ", e);
            ASRStatHelper.reportRecordError(sessionId, filePath, getRecordDuration(), "-1002", e.getMessage());
        } finally {
            if (outputStream != null) {
                FileUtil.close(outputStream);
            }
        }
    }

    public long getRecordDuration() {
        return recordDuration;
    }

    @Override
    public boolean hasRecordTask() {
        return recording.get();
    }

    @Override
    public boolean isPaused() {
        return paused.get();
    }

    @Override
    public void pauseRecording(String reason) {
        ASRStatHelper.reportRecordPause(sessionId, filePath, getRecordDuration(), reason);
        if (isPaused()) {
            return;
        }
        paused.set(true);
        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            audioRecord.stop();
            //传入给外界的回调
            if (statusCallback != null) {
                statusCallback.onPauseRecord();
            }
        }
    }

    @Override
    public void resumeRecording(String reason) {
        // Mirror of pauseRecording: restarting capture lets the loop's next read get fresh audio.
        ASRStatHelper.reportRecordResume(sessionId, filePath, getRecordDuration(), reason);
        if (!isPaused()) {
            return;
        }
        paused.set(false);
        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            audioRecord.startRecording();
            //传入给外界的回调
            if (statusCallback != null) {
                statusCallback.onResumeRecord();
            }
        }
    }

    @Override
    public void setRecorderDataCallback(RecorderContract.RecorderDataCallback callback) {
        dataCallback = callback;
    }

    @Override
    public void setRecorderStatusCallback(RecorderContract.RecorderStatusCallback callback) {
        statusCallback = callback;
    }

    /**
     * Stops any previous session first, which waits for its thread to finish that file, then
     * resets the duration. The flag is set and the latch created before the thread starts, so the
     * loop does not exit at once and the thread has a latch to count down. Returns false and
     * releases the AudioRecord if it did not initialize.
     */
    @SuppressLint("MissingPermission")
    @Override
    public boolean startRecording(String filePath) {
        this.filePath = filePath;
        stopRecording();
        recordDuration = 0;
        // Uses the computed bufferSize so the platform buffer holds at least one 40 ms read.
        audioRecord = new AudioRecord(AUDIO_SOURCE_MIC, RECORDER_SAMPLE_RATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING, bufferSize);
        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            recording.set(true);
            audioRecord.startRecording();
            stopLatch = new CountDownLatch(1);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    recordAudio();
                }
            }).start();
            if (statusCallback != null) {
                statusCallback.onStartRecord(new File(filePath));
            }
            ASRStatHelper.reportRecordStart(sessionId, filePath, true);
            return true;
        } else {
            ASRStatHelper.reportRecordStartResult(sessionId, filePath, false, "-1001", "un_init");
            audioRecord.release();
            audioRecord = null;
        }
        return false;
    }

    @Override
    public void stopRecording() {
        // Clearing the flag ends the read loop, and the wait of up to 3 seconds lets the thread
        // flush and close the file before the AudioRecord is stopped and released. With no session
        // running, the latch is null or already at zero and audioRecord is null, so the call only
        // clears the flag.
        recording.set(false);
        try {
            if (stopLatch != null) {
                stopLatch.await(3, TimeUnit.SECONDS);
            }
        } catch (Exception ex) {
            Log.e(TAG, "stopRecording: mStopCountDownLatch", ex);
        }
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
            ASRStatHelper.reportRecordStop(sessionId, filePath, getRecordDuration());
        }
    }
}
