/*
 * Captures microphone PCM at 44.1 kHz, stereo, 16-bit, on a background thread and passes each
 * chunk read to a callback with a microsecond timestamp relative to the first chunk. init must run
 * before start, because it creates the configuration and the buffer. start builds a new
 * AudioRecord and read thread. stop sets the volatile flag, joins the thread, and only then stops
 * and releases the recorder. The same buffer is reused for every read, so the callback must use
 * the bytes before it returns.
 */
package com.renvino.media.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Arrays;

public class LLVOAudioRecorder {
    private AudioConfiguration mAudioConfiguration;

    /**
     * The minimum size from AudioRecord.getMinBufferSize, used both as the AudioRecord buffer size
     * and as the length of every read.
     */
    private int mRecordBufferSize;

    private byte[] mRecordBuffer;

    private AudioRecord mAudioRecord;

    private boolean mMute;

    private IAudioBufferCallback mCallback;

    private ReadBufferThread mReadBufferThread;
    /**
     * Set by stop and cleared by start. It is volatile so the read thread sees the change and
     * leaves its loop.
     */
    private volatile boolean mStopped;


    private static AudioRecord getAudioRecord(AudioConfiguration configuration) {
        return new AudioRecord(configuration.source, configuration.frequency,
                configuration.channel, configuration.format, getRecordBufferSize(configuration));
    }

    private static int getRecordBufferSize(AudioConfiguration configuration) {
        return AudioRecord.getMinBufferSize(configuration.frequency, configuration.channel, configuration.format);
    }

    public boolean init() {
        mAudioConfiguration = new AudioConfiguration();
        mRecordBufferSize = getRecordBufferSize(mAudioConfiguration);
        mRecordBuffer = new byte[mRecordBufferSize];
        return true;
    }

    public void setAudioBufferCallback(IAudioBufferCallback callback) {
        mCallback = callback;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public boolean start() {
        // Restarting first stops the previous recorder and joins its thread.
        if(mAudioRecord != null) {
            stop();
        }
        boolean ret = false;
        try {
            mAudioRecord = getAudioRecord(mAudioConfiguration);
            mAudioRecord.startRecording();
            // 需在线程启动前复位，否则重新开始时读取线程可能立即退出
            mStopped = false;
            mReadBufferThread = new ReadBufferThread();
            mReadBufferThread.start();
            ret =  true;
        } catch (IllegalStateException e) {
            if (mAudioRecord != null) {
                mAudioRecord.release();
                mAudioRecord = null;
            }
        }
        return ret;
    }

    public boolean stop() {
        // Returns false if recording never started or was already stopped, so a second stop does
        // not join or release again.
        if (mAudioRecord == null || mStopped) {
            return false;
        }

        mStopped = true;

        try {
            // Joining before stop and release keeps read() from running on a released recorder.
            mReadBufferThread.join();
        } catch (InterruptedException e) {
            //ignore
        }

        try {
            mAudioRecord.stop();
            mAudioRecord.release();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private final class AudioConfiguration {
        static final int DEFAULT_AUDIO_FREQUENCY = 44100;
        static final int DEFAULT_AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_STEREO;
        static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
        static final int DEFAULT_AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;


        int frequency = DEFAULT_AUDIO_FREQUENCY;

        int channel = DEFAULT_AUDIO_CHANNEL;

        int format = DEFAULT_AUDIO_FORMAT;

        int source = DEFAULT_AUDIO_SOURCE;
    }

    public interface IAudioBufferCallback {
        void onAudioBuffer(byte[] data, int length, long pts);
    }

    public class ReadBufferThread extends Thread {
        /**
         * Microsecond time of the first non-empty read, where 0 means not yet set. Each start
         * makes a new thread, so timestamps restart at 0.
         */
        private long mFirstPts = 0;

        private ReadBufferThread() {
        }

        @Override
        public void run() {
            while(!mStopped) {
                int len = mAudioRecord.read(mRecordBuffer, 0, mRecordBufferSize);
                if(len > 0) {
                    // Mute zeroes the buffer after the read, so the callback gets silence of the
                    // same length.
                    if(mMute) {
                        Arrays.fill(mRecordBuffer,(byte) 0);
                    }
                    // nanoTime divided by 1000 gives microseconds, e.g. a read 23,220 µs after the
                    // first one gets pts 23220.
                    long pts = System.nanoTime() / 1000;
                    if(mFirstPts == 0) {
                        mFirstPts = pts;
                    }
                    pts -= mFirstPts;
                    if(mCallback != null) {
                        mCallback.onAudioBuffer(mRecordBuffer, len, pts);
                    }
                }
            }
        }

    }
}
