// Stand-in for the Apollo media SDK's metadata of a media file (com.MelvaLor.Apollo.ApolloMetaData):
// its tracks, as the app's own extractor (asr.convert.ASRAudioExtractor) reads them with Android's
// MediaExtractor.
package com.MelvaLor.Apollo;

import java.util.ArrayList;
import java.util.List;

public class ApolloMetaData {
    public static final int TRACK_TYPE_VIDEO = 0;
    public static final int TRACK_TYPE_AUDIO = 1;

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
    }

    public final List<TrackInfo> trackList = new ArrayList<>();
}
