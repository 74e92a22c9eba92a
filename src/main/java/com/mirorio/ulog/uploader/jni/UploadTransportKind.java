package com.mirorio.ulog.uploader.jni;

/**
 * Concrete transport backing an upload job.
 */
public enum UploadTransportKind {
    UNKNOWN(0),
    HTTP_DIRECT(1),
    OSS(2);

    /**
     * Must match the cases in fromInt, or values will not round-trip.
     */
    public final int value;

    UploadTransportKind(int v) {
        this.value = v;
    }

    /**
     * Any code other than 1 or 2, including 0, maps to UNKNOWN.
     */
    public static UploadTransportKind fromInt(int v) {
        switch (v) {
            case 1: return HTTP_DIRECT;
            case 2: return OSS;
            default: return UNKNOWN;
        }
    }

    /**
     * Label of the transport; empty string for UNKNOWN.
     */
    public String wireLabel() {
        switch (this) {
            case HTTP_DIRECT: return "http_direct";
            case OSS:         return "oss";
            default:          return "";
        }
    }
}
