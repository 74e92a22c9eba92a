package com.alrivik.feature.clouddrive.download;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The download lists' speeds: for each session's record, its bytes at the last sample, when, and
 * the speed then. An update at least a second after the last one gives the new speed (bytes a
 * second); an earlier one gives null, so that the lists are told at most once a second.
 */
public enum CloudDownloadSpeedCalculator {
    INSTANCE;

    private static final long INTERVAL_MS = 1000;
    private final ConcurrentHashMap<String, DownloadSpeedInfo> infos = new ConcurrentHashMap<>();

    public static final class DownloadSpeedInfo {
        private long size;
        private long time;
        private long speed;

        public long getSpeed() {
            return speed;
        }
    }

    public DownloadSpeedInfo get(String sessionId, String recordId) {
        return infos.get(sessionId + "/" + recordId);
    }

    public DownloadSpeedInfo update(String sessionId, String recordId, long size, long createTime) {
        String key = sessionId + "/" + recordId;
        long now = SystemClock.uptimeMillis();
        DownloadSpeedInfo info = infos.get(key);
        if (info == null) {
            info = new DownloadSpeedInfo();
            info.size = size;
            info.time = now;
            infos.put(key, info);
            return null;
        }
        if (now - info.time < INTERVAL_MS) {
            return null;
        }
        info.speed = Math.max(0, (size - info.size) * 1000 / (now - info.time));
        info.size = size;
        info.time = now;
        return info;
    }

    public void remove(String sessionId, String recordId) {
        infos.remove(sessionId + "/" + recordId);
    }
}
