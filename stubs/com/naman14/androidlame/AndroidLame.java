// Stand-in for the LAME MP3 encoder's Android binding (com.naman14.androidlame), which runs in a
// native library that no registry here serves: with no encoder, a recording's PCM is encoded to
// nothing (each call gives 0 bytes), so the MP3 file stays empty.
package com.naman14.androidlame;

public class AndroidLame {
    private final LameBuilder builder;

    AndroidLame(LameBuilder builder) {
        this.builder = builder;
    }

    /** Encodes samples into mp3buf; gives the bytes written: none without the native encoder. */
    public int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        return 0;
    }

    /** Writes out what the encoder still holds: nothing without it. */
    public int flush(byte[] mp3buf) {
        return 0;
    }

    public void close() {
    }
}
