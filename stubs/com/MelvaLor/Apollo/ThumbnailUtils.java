// Stand-in for the Apollo media SDK's video thumbnail helper: the frame is taken with Android's
// own MediaMetadataRetriever, as the SDK does where its decoder can't open the file.
package com.MelvaLor.Apollo;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public final class ThumbnailUtils {
    private ThumbnailUtils() {
    }

    /** The frame nearest timeMs milliseconds into the video at path; null when it can't be read. */
    public static Bitmap createVideoThumbnail(Context context, String path, int timeMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
