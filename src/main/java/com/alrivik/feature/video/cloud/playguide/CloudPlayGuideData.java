package com.alrivik.feature.video.cloud.playguide;

/** The cloud video's play guides: the guide a trial shows, for videos longer than its limit. */
public class CloudPlayGuideData {

    /** One guide: shown for videos longer than durationLimit (ms), for duration (ms). */
    public static class GuideItem {
        public long durationLimit;
        public long duration;
        public String title;

        public GuideItem(long durationLimit, long duration, String title) {
            this.durationLimit = durationLimit;
            this.duration = duration;
            this.title = title;
        }
    }
}
