/*
 * Moves recorded audio out to a listener. startPoolingAndWriting reads from an AudioRecord in a
 * loop while the volatile pull flag stays set, copies each read and posts it to the
 * OnAudioListener on the main thread. Calling isEnableToBePulled(false) from another thread ends
 * that loop. err passes errors to the same listener directly on the calling thread. setConfig must
 * run before the loop starts, because the read size comes from the rate, channel and depth values
 * it stores.
 */
package com.aliyun.record.recording;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Arrays;

public interface RecorderPullTransport {
    void startPoolingAndWriting(AudioRecord audioRecord, int bufferSizeInBytes)throws IOException;

    void isEnableToBePulled(boolean enable);
    void err(Recorder.RecordErr err);
    void setConfig(int sampleRate,int channelCount,int bitDepth);

    interface OnAudioListener {

        void onAudioChunkPulled(byte[] chunk);

        void onErr(Recorder.RecordErr err);
    }

    abstract class AbstractPullTransport implements RecorderPullTransport {

        /**
         * Volatile so that a change made on another thread is seen by the reading loop.
         */
        volatile boolean pull;

        OnAudioListener onAudioListener;

        /**
         * Bound to the main looper, so chunk callbacks run on the main thread whichever thread
         * does the reading.
         */
        Handler handler = new Handler(Looper.getMainLooper());

        AbstractPullTransport() {
        }

        @Override
        public void isEnableToBePulled(boolean enable) {
            pull = enable;
        }

        void postPullEvent(final AudioChunk chunk) {
        }

        void postPullEvent(final byte[] chunk) {
            // With no listener set, chunks are dropped.
            if (onAudioListener != null) {
                handler.post(()->{
                    onAudioListener.onAudioChunkPulled(chunk);
                });
            }
        }

    }

    class Default extends AbstractPullTransport {
        final int uploadChunkSize  = 1024 * 5;
        byte[] uploadBuffer =  new byte[uploadChunkSize];
        int bufferPosition = 0;
        int sampleRate = 44100;
        int channelCount = AudioFormat.CHANNEL_IN_MONO;
        int bitsPerSample = AudioFormat.ENCODING_PCM_16BIT;

        int channelCountValue = 1;
        int bitDepthValue = 16;

        public Default() {
        }

        public Default setOnAudioChunkPulledListener(OnAudioListener onAudioChunkTransfer) {
            onAudioListener = onAudioChunkTransfer;
            return this;
        }

        @Override
        synchronized public void startPoolingAndWriting(AudioRecord audioRecord, int bufferSizeInBytes) {
            // 每次读取100ms的音频数据
            int CHUNK_SIZE_IN_MS = 100;
            // For example, 44100 Hz mono 16-bit gives 44100 * 1 * 2 * 100 / 1000 = 8820 bytes per
            // read.
            int bufferSize = sampleRate * channelCountValue * (bitDepthValue / 8) * CHUNK_SIZE_IN_MS / 1000;
            AudioChunk audioChunk = new AudioChunk.Bytes(new byte[bufferSize]);
            // If the AudioRecord is not already recording, the method returns at once without
            // reading.
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                while (pull) {
                    final int bufferReadResult = audioRecord.read(audioChunk.toBytes(), 0, audioChunk.toBytes().length);
                    // Zero and negative results from read are skipped. A positive count is trimmed
                    // into a fresh copy, so reusing the buffer does not change chunks that were
                    // already posted.
                    if (bufferReadResult > 0) {
                        postPullEvent(Arrays.copyOf(audioChunk.toBytes(),bufferReadResult));
                    }

                    try {
                        Thread.sleep(CHUNK_SIZE_IN_MS);
                    } catch (InterruptedException e) {
                        // An interrupt is turned into an unchecked exception, which ends the loop
                        // on the reading thread.
                        throw new RuntimeException(e);
                    }
                }
            }
        }

        @Override
        public void err(Recorder.RecordErr err) {
           if(onAudioListener!=null){
               onAudioListener.onErr(err);
           }
        }

        @Override
        public void setConfig(int sampleRate, int channelCount, int bitDepth) {
            this.sampleRate = sampleRate;
            this.channelCount = channelCount;
            this.bitsPerSample = bitDepth;
            // Accepts either AudioFormat constants or plain numbers. Any other channel value
            // counts as mono, and any depth other than 8 or 32 counts as 16.
            this.channelCountValue = (channelCount == AudioFormat.CHANNEL_IN_STEREO || channelCount == 2) ? 2 : 1;
            this.bitDepthValue = (bitDepth == AudioFormat.ENCODING_PCM_8BIT || bitDepth == 8) ? 8
                    : (bitDepth == AudioFormat.ENCODING_PCM_FLOAT || bitDepth == 32) ? 32 : 16;
        }
    }
}
