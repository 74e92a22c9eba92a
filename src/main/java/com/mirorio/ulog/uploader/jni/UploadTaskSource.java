/*
 * Maps each upload trigger to an int code and back, with unknown codes falling back to MANUAL.
 */
package com.mirorio.ulog.uploader.jni;

/**
 * Why the upload was triggered.
 */
public enum UploadTaskSource {
    MANUAL(0),
    PUSH(1),
    RETRY(2);

    public final int value;

    UploadTaskSource(int v) {
        this.value = v;
    }

    /**
     * fromInt(1) gives PUSH, but fromInt(3) or fromInt(-1) gives MANUAL, so codes outside 0 to 2
     * do not round-trip.
     */
    public static UploadTaskSource fromInt(int v) {
        switch (v) {
            case 0: return MANUAL;
            case 1: return PUSH;
            case 2: return RETRY;
            default: return MANUAL;
        }
    }
}
