package com.alrivik.feature.flutter.plugin.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;

/** Local video helpers of the file pages: a video's thumbnail file, a cached m3u8 playlist's first segment. */
public final class VideoHelper {
    private VideoHelper() {
    }

    /**
     * The first media segment a local m3u8 playlist names (its first line that is no tag), as an
     * absolute path or URL: a relative name is taken from the playlist's folder. Null when it names none.
     */
    public static String getM3U8FirstElementUrl(String path) {
        File playlist = new File(path);
        try (BufferedReader reader = new BufferedReader(new FileReader(playlist))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.contains("://") || line.startsWith("/")) {
                    return line;
                }
                return new File(playlist.getParentFile(), line).getAbsolutePath();
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * Writes a frame of the video, scaled to fit destWidth x destHeight, as a JPEG in the app's cache
     * and gives its path; throws when no frame can be read.
     */
    public static String createVideoThumbnail(Context context, String videoPath, int destWidth, int destHeight) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame;
        try {
            retriever.setDataSource(videoPath);
            frame = retriever.getFrameAtTime();
        } finally {
            retriever.release();
        }
        if (frame == null) {
            throw new IOException("no frame in " + videoPath);
        }
        if (destWidth > 0 && destHeight > 0) {
            float scale = Math.min(destWidth / (float) frame.getWidth(), destHeight / (float) frame.getHeight());
            if (scale < 1f) {
                frame = Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                        Math.max(1, Math.round(frame.getHeight() * scale)), true);
            }
        }
        File dir = new File(context.getCacheDir(), "video_thumb");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File out = new File(dir, Integer.toHexString((videoPath + destWidth + "x" + destHeight).hashCode()) + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 85, stream);
        }
        return out.getAbsolutePath();
    }
}
