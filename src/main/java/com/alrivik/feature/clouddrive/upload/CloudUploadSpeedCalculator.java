package com.alrivik.feature.clouddrive.upload;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The upload lists' speeds: for each session's record, the bytes at its last sample and when. An
 * update that comes at least a second after the last one gives the speed (bytes a second) since
 * then; an earlier one gives null, so that the lists are told at most once a second.
 */
public enum CloudUploadSpeedCalculator {
    INSTANCE;

    private static final long INTERVAL_MS = 1000;
    private final ConcurrentHashMap<String, long[]> samples = new ConcurrentHashMap<>();

    /** A record's speed at its last sample (bytes a second). */
    public static final class UploadSpeedInfo {
        private final long speed;

        UploadSpeedInfo(long speed) {
            this.speed = speed;
        }

        public long getSpeed() {
            return speed;
        }
    }

    public UploadSpeedInfo update(String sessionId, String recordId, long uploadedSize) {
        String key = sessionId + "/" + recordId;
        long now = SystemClock.uptimeMillis();
        long[] last = samples.get(key);
        if (last == null) {
            samples.put(key, new long[]{uploadedSize, now});
            return null;
        }
        if (now - last[1] < INTERVAL_MS) {
            return null;
        }
        long speed = (uploadedSize - last[0]) * 1000 / (now - last[1]);
        samples.put(key, new long[]{uploadedSize, now});
        return new UploadSpeedInfo(Math.max(0, speed));
    }

    public void remove(String sessionId, String recordId) {
        samples.remove(sessionId + "/" + recordId);
    }
}
