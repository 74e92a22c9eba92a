package com.alrivik.feature.video;

import com.alrivik.feature.video.player.base.UcParams;

/**
 * Watches a play's stalls: when buffering comes back often in a short time, the player is told to
 * offer its acceleration tip (message 10085 with the tip text) once for the play.
 */
public class VideoNegativeExperienceHandler {
    private static final int STALLS_FOR_TIP = 3;
    private static final long WINDOW_MS = 60_000L;

    private final VideoViewContract.View view;
    private final long[] stallTimes = new long[STALLS_FOR_TIP];
    private int stallCount;
    private long bufferStart;
    private boolean tipShown;

    public VideoNegativeExperienceHandler(VideoViewContract.View view) {
        this.view = view;
    }

    public void onBufferStart() {
        bufferStart = System.currentTimeMillis();
        stallTimes[stallCount % STALLS_FOR_TIP] = bufferStart;
        stallCount++;
        if (!tipShown && stallCount >= STALLS_FOR_TIP
                && bufferStart - stallTimes[stallCount % STALLS_FOR_TIP] <= WINDOW_MS) {
            tipShown = true;
            UcParams params = UcParams.obtain().put(6, "视频卡顿？试试在线加速");
            view.handleMessage(10085, params, null);
            params.recycle();
        }
    }

    public void onBufferEnd() {
        bufferStart = 0;
    }

    public boolean isBuffering() {
        return bufferStart > 0;
    }
}
