package com.alrovo.example.videoedit;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

/** Reads a video's metadata (its duration) through Android's MediaMetadataRetriever. */
class VideoInfoExtractor {
    private final MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();

    VideoInfoExtractor(Context context, Uri uri) {
        mRetriever.setDataSource(context, uri);
    }

    /** The duration in milliseconds, as the metadata gives it. */
    String getDuration() {
        return mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    void release() {
        try {
            mRetriever.release();
        } catch (Exception ignored) {
            // already released
        }
    }
}
