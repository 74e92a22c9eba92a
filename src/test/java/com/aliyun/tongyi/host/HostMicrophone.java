package com.aliyun.tongyi.host;

import android.media.AudioFormat;
import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The phone's microphone, as a device has it: a recorder's read waits until that much sound has
 * come in at the recorder's rate (a quiet room: the samples are silence). Robolectric's recorder
 * answers each read at once, so a recorder that reads in a loop would take in sound many times
 * faster than it is spoken.
 */
final class HostMicrophone {
    private HostMicrophone() {
    }

    static void install() {
        ShadowAudioRecord.setSourceProvider(HostMicrophone::sourceFor);
    }

    private static ShadowAudioRecord.AudioRecordSource sourceFor(AudioRecord record) {
        int bytesPerSample = record.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? 1
                : record.getAudioFormat() == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2;
        long bytesPerSecond = (long) Math.max(1, record.getSampleRate()) * Math.max(1, record.getChannelCount()) * bytesPerSample;
        return new ShadowAudioRecord.AudioRecordSource() {
            private long startNanos = -1;
            private long delivered;

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                return arrive(sizeInBytes);
            }

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                return arrive(sizeInShorts * 2L) / 2;
            }

            @Override
            public int readInFloatArray(float[] audioData, int offsetInFloats, int sizeInFloats, boolean isBlocking) {
                return arrive(sizeInFloats * 4L) / 4;
            }

            private synchronized int arrive(long bytes) {
                long now = System.nanoTime();
                // A first read, or one after the recorder paused: the sound starts coming in now.
                if (startNanos < 0 || now - (startNanos + delivered * 1_000_000_000L / bytesPerSecond) > 500_000_000L) {
                    startNanos = now;
                    delivered = 0;
                }
                delivered += bytes;
                long due = startNanos + delivered * 1_000_000_000L / bytesPerSecond;
                long wait = due - System.nanoTime();
                if (wait > 0) {
                    try {
                        Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return (int) bytes;
            }
        };
    }
}
