// Stand-in for the Apollo media SDK's metadata of a media file (com.MelvaLor.Apollo.ApolloMetaData):
// its tracks, as the app's own extractor (asr.convert.ASRAudioExtractor) reads them with Android's
// MediaExtractor.
package com.MelvaLor.Apollo;

import java.util.ArrayList;
import java.util.List;

public class ApolloMetaData {
    public static final int TRACK_TYPE_VIDEO = 0;
    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_SUBTITLE = 2;

    /** One track of the file: its index in the file, kind, language and title (null when unnamed). */
    public static class TrackInfo {
        public int index;
        public int type;
        public String language;
        public String title;
        public String mimeType;

        public boolean isAudio() {
            return type == TRACK_TYPE_AUDIO;
        }

        public boolean isVideo() {
            return type == TRACK_TYPE_VIDEO;
        }

        public boolean isSubtitle() {
            return type == TRACK_TYPE_SUBTITLE;
        }
    }

    public final List<TrackInfo> trackList = new ArrayList<>();

    /** The server's address, its answer's headers, the stream's bit rate (bits/s, 0 unknown) and container format (null unknown). */
    public String ip;
    public String header;
    public int bitrate;
    public String format;
}
