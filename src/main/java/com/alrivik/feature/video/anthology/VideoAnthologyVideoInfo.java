package com.alrivik.feature.video.anthology;

import java.util.List;

/**
 * The playable forms of an anthology's video: one Video per resolution, and its audio tracks
 * (a Dolby track has the codec "dolby_eac3").
 */
public class VideoAnthologyVideoInfo {
    public List<Video> video;
    public List<Audio> audio;
    /** The resolution the video plays in by default (a trial's resolution names it). */
    public String defaultResolution;

    public static class Video {
        public String resolution;
        public String right;
        public String memberRight;
        public String transStatus;
        public String supportsFormat;
        public boolean accessAble;
        public VideoInfo videoInfo;

        public static class VideoInfo {
            public String url;
            public String audioUrl;
            public String rotate;
            public String width;
            public String height;
            public String duration;
            public String format;
        }
    }

    public static class Audio {
        private String id;
        private String codec;
        private boolean enabled;
        private Source source;
        private String right;
        private String memberRight;

        /** The Dolby track's source (the same as getSource). */
        public Source getDolbyAudio() {
            return source;
        }

        /** The track's id, which the player selects it by. */
        public String getId() {
            return id;
        }

        // The short names some callers use: enabled, the member right, the right.
        public boolean e() {
            return enabled;
        }

        public String c() {
            return right;
        }

        public String b() {
            return memberRight;
        }

        public String getCodec() {
            return codec;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public Source getSource() {
            return source;
        }
    }

    public static class Source {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
