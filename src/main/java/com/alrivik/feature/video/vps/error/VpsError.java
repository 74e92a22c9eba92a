package com.alrivik.feature.video.vps.error;

/**
 * A failure answered by the video parse service: its status code and message.
 */
public class VpsError {
    /** The service answered an episode with no video address. */
    public static final VpsError VPS_EPISODES_LIST_SIZE_ZERO = new VpsError(-4, "no video address");

    private final int code;
    private final String message;

    public VpsError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "VpsError{code=" + code + ", message=" + message + "}";
    }
}
