// Stand-in for the Apollo media SDK's transcoder (com.uc.apollo.media.transform): it is the player's native
// engine, which is not here, so create() makes none and the cast goes on without transcoding.
package com.uc.apollo.media.transform;

import com.MelvaLor.Apollo.transform.LocalFileInfo;

import java.util.Map;

public abstract class MediaFileTransformer {
    public interface OnStatisticsListener {
        void onStatistics(MediaFileTransformer transformer, Map<String, String> stats);
    }

    public static void setDebug(boolean debug) {
    }

    public static MediaFileTransformer create(Map<String, String> options) {
        return null;
    }

    public abstract void setOnStatisticsListener(OnStatisticsListener listener);

    public abstract boolean prepare(String url, Map<String, String> headers);

    public abstract void setMediaFilePlaySpeed(float speed);

    public abstract LocalFileInfo getFileInfo(String fileName);

    public abstract MediaFileReader requestAndOpenFile(String fileName, long start, long end, int timeoutMs);

    public abstract void release();
}
