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

    /** A video's size as it shows (width and height swapped for a video turned by 90 or 270 degrees). */
    public static final class VideoOptions {
        private final int width;
        private final int height;

        VideoOptions(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /** What a cached m3u8 video takes: its segments' bytes on disk, its length (seconds) and the folders holding them. */
    public static final class M3U8Info {
        public long size;
        public double duration;
        public java.util.List<String> tfDirs = new java.util.ArrayList<>();
    }

    private static String metadata(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        return value == null ? "" : value;
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The video's length in milliseconds; 0 when it can't be read. */
    public static long getDuration(String path) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return parseLong(metadata(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            retriever.release();
        }
    }

    /** The video's width, height, rotation, bit rate and mime type as its file tells them. */
    public static java.util.Map<String, Object> getMediaInfo(String path) throws IOException {
        java.util.Map<String, Object> info = new java.util.HashMap<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info.put("width", parseLong(metadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            info.put("height", parseLong(metadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            info.put("rotation", parseLong(metadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
            info.put("bitrate", parseLong(metadata(retriever, MediaMetadataRetriever.METADATA_KEY_BITRATE)));
            info.put("mimeType", metadata(retriever, MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
        } finally {
            retriever.release();
        }
        return info;
    }

    /** The video's shown size; 0 by 0 when it can't be read. */
    public static VideoOptions getVideoOptions(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = (int) parseLong(metadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = (int) parseLong(metadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            long rotation = parseLong(metadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            return rotation == 90 || rotation == 270 ? new VideoOptions(height, width) : new VideoOptions(width, height);
        } catch (RuntimeException e) {
            return new VideoOptions(0, 0);
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // nothing held
            }
        }
    }

    /** The cached playlist's size, length and segment folders (from M3U8Util's reading of it); null when it can't be read. */
    public static M3U8Info getM3U8Info(String path) {
        com.alrivik.feature.m3u8tomp4.util.M3U8Info playlist = com.alrivik.feature.m3u8tomp4.util.M3U8Util.getM3U8Info(path);
        if (playlist == null) {
            return null;
        }
        M3U8Info info = new M3U8Info();
        info.size = playlist.totalSize;
        info.duration = playlist.duration;
        File folder = new File(path).getAbsoluteFile().getParentFile();
        for (String segment : playlist.segmentUrls) {
            File file = segment.startsWith("/") ? new File(segment) : new File(folder, segment);
            String dir = file.getParent();
            if (file.isFile() && dir != null && !info.tfDirs.contains(dir)) {
                info.tfDirs.add(dir);
            }
        }
        return info;
    }
}
