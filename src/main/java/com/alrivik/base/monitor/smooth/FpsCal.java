package com.alrivik.base.monitor.smooth;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Choreographer;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures the frame rate of a stretch of the UI (entering the search page ...): start(key)
 * counts the frames drawn from then on, stop(key) logs and answers their rate. Called on the
 * main thread.
 */
public final class FpsCal {
    private static final String TAG = "FpsCal";
    /** A measure that is never stopped counts no further than this many frames (10 s at 60 fps). */
    private static final int MAX_FRAMES = 600;
    private static final Map<String, Record> sRecords = new HashMap<>();

    private FpsCal() {
    }

    private static final class Record implements Choreographer.FrameCallback {
        final long startMs = SystemClock.uptimeMillis();
        int frames;
        long endMs;
        boolean running = true;

        @Override
        public void doFrame(long frameTimeNanos) {
            if (running) {
                frames++;
                running = frames < MAX_FRAMES;
                if (running) {
                    Choreographer.getInstance().postFrameCallback(this);
                } else {
                    endMs = SystemClock.uptimeMillis();
                }
            }
        }
    }

    public static void start(String key) {
        if (key == null || Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        Record old = sRecords.remove(key);
        if (old != null) {
            old.running = false;
            Choreographer.getInstance().removeFrameCallback(old);
        }
        Record record = new Record();
        sRecords.put(key, record);
        Choreographer.getInstance().postFrameCallback(record);
    }

    /** The frames a second drawn since start(key), or -1 where it was not started. */
    public static float stop(String key) {
        Record record = key == null ? null : sRecords.remove(key);
        if (record == null) {
            return -1f;
        }
        record.running = false;
        Choreographer.getInstance().removeFrameCallback(record);
        // A measure that reached MAX_FRAMES ends at its last counted frame.
        long end = record.endMs > 0 ? record.endMs : SystemClock.uptimeMillis();
        long duration = Math.max(1, end - record.startMs);
        float fps = record.frames * 1000f / duration;
        Log.d(TAG, key + ": " + record.frames + " frames in " + duration + " ms, " + fps + " fps");
        return fps;
    }
}
