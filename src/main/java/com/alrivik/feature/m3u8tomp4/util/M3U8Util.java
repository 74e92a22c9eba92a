package com.alrivik.feature.m3u8tomp4.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * The m3u8 tools' helpers.
 */
public class M3U8Util {
    private static final String PLAYLIST_HEADER = "#EXTM3U";

    /**
     * Whether a path names an m3u8 playlist: its extension is .m3u8 or .m3u; with checkContent,
     * the file must also be there and start with the playlist header.
     */
    public static boolean isM3U8File(String path, boolean checkContent) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        if (!lower.endsWith(".m3u8") && !lower.endsWith(".m3u")) {
            return false;
        }
        if (!checkContent) {
            return true;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String first = reader.readLine();
            return first != null && first.trim().startsWith(PLAYLIST_HEADER);
        } catch (IOException e) {
            return false;
        }
    }
    /** Set when the m3u8 tools window is left, cleared when it opens (the conversion stats report it). */
    private static volatile boolean sToolsWindowExited;

    public static void setToolsWindowFlag(boolean exited) {
        sToolsWindowExited = exited;
    }

    /** Whether the user has left the m3u8 tools window (conversions go on without it). */
    public static boolean hasExitedList() {
        return sToolsWindowExited;
    }

    /** The folder that holds the file, or "" when there is none. */
    public static String getFileDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String parent = new File(path).getParent();
        return parent == null ? "" : parent;
    }

    /** A stable key of a scanned file: its path and its id in the file database. */
    public static Long generateId(String path, long fileId) {
        return ((long) String.valueOf(path).hashCode() << 32) ^ fileId;
    }

    /**
     * Reads a local playlist: total duration of its #EXTINF segments, whether a #EXT-X-KEY encrypts
     * it, whether it has an end (seekable), the segment and key URIs, and the size of the segments
     * found on disk (relative URIs against the playlist's folder). Null when it can't be read.
     */
    public static M3U8Info getM3U8Info(String path) {
        if (!isM3U8File(path, true)) {
            return null;
        }
        File playlist = new File(path);
        M3U8Info info = new M3U8Info();
        info.segmentUrls = new java.util.ArrayList<>();
        info.keyUrls = new java.util.ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(playlist))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#EXTINF:")) {
                    String value = line.substring(8);
                    int comma = value.indexOf(',');
                    try {
                        info.duration += Double.parseDouble(comma >= 0 ? value.substring(0, comma) : value);
                    } catch (NumberFormatException ignored) {
                    }
                } else if (line.startsWith("#EXT-X-KEY:")) {
                    if (!line.contains("METHOD=NONE")) {
                        info.encrypted = true;
                    }
                    int uri = line.indexOf("URI=\"");
                    if (uri >= 0) {
                        int end = line.indexOf('"', uri + 5);
                        info.keyUrls.add(end > 0 ? line.substring(uri + 5, end) : line.substring(uri + 5));
                    }
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    info.seekable = true;
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    info.segmentUrls.add(line);
                    File segment = line.startsWith("/") ? new File(line) : new File(playlist.getParentFile(), line);
                    if (segment.isFile()) {
                        info.totalSize += segment.length();
                    }
                }
            }
        } catch (IOException e) {
            return null;
        }
        return info;
    }

    /** The space check of a batch of conversions. */
    public static class CheckConvertSpaceResult {
        /** True when the free space was short of the batch's need and the conversion goes on anyway. */
        public boolean availableSpace;
        /** The free space expected after the batch (free minus needed), in bytes; below zero when short. */
        public long requiredSpace;
    }

    public interface IConfirmSpaceCallback {
        void onConfirm(CheckConvertSpaceResult result);
    }

    /** Free space of the output folder against the sources' sizes (each MP4 is about its source's size). */
    public static CheckConvertSpaceResult checkConvertSpace(java.util.List<com.alrivik.feature.m3u8tomp4.model.dao.M3U8ConvertTask> tasks) {
        long needed = 0;
        if (tasks != null) {
            for (com.alrivik.feature.m3u8tomp4.model.dao.M3U8ConvertTask task : tasks) {
                Long size = task.getSourceFileSize();
                if (size == null || size <= 0) {
                    M3U8Info info = getM3U8Info(task.getSourcePath());
                    size = info == null ? 0L : info.totalSize;
                }
                needed += size;
            }
        }
        CheckConvertSpaceResult result = new CheckConvertSpaceResult();
        result.requiredSpace = new File(M3U8ConvertHelper.getDownloadDir()).getUsableSpace() - needed;
        return result;
    }

    /**
     * Goes on with the batch when the space suffices; when it is short the user is told and the
     * batch is not started.
     */
    public static void confirmConvertSpace(CheckConvertSpaceResult result, int taskCount, IConfirmSpaceCallback callback) {
        if (result.requiredSpace >= 0) {
            callback.onConfirm(result);
        } else {
            com.alrivik.ui.toast.ToastManager.getInstance().showToast(com.bririlin.browser.R.string.phone_no_space, 0);
        }
    }
    /** Whether the app can read the playlist (its folder may belong to another app). */
    public static boolean hasFileAccess(String path) {
        return !TextUtils.isEmpty(path) && new File(path).canRead();
    }

    /** Tells the user that the playlist can't be read from the given action (scene). */
    public static void requestFileAccess(String scene) {
        com.alrivik.ui.toast.ToastManager.getInstance().showToast(com.bririlin.browser.R.string.m3u8_source_no_access, 0);
    }
    /**
     * Deletes a playlist and the segment and key files it names that lie in its folder or below
     * (what a download of it wrote); files elsewhere are left alone.
     */
    public static void deleteSourceFiles(String path) {
        M3U8Info info = getM3U8Info(path);
        File playlist = new File(path);
        File dir = playlist.getAbsoluteFile().getParentFile();
        if (info != null && dir != null) {
            java.util.List<String> parts = new java.util.ArrayList<>(info.segmentUrls);
            parts.addAll(info.keyUrls);
            for (String part : parts) {
                if (part.contains("://")) {
                    continue;
                }
                File file = part.startsWith("/") ? new File(part) : new File(dir, part);
                try {
                    if (file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                        file.delete();
                    }
                } catch (IOException ignored) {
                }
            }
        }
        playlist.delete();
    }

    /** Whether the app can both read and write the file (a playlist of another app's folder may be neither). */
    public static boolean canReadAndWrite(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.canRead() && file.canWrite();
    }

    /** Records an action on an m3u8 video (such as "M3U8_Play" for one that could not be played). */
    public static void stat(String action) {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("action", action);
        com.alrivik.business.stat.StatAgent.statCustomEvent(com.alrivik.feature.m3u8tomp4.stat.M3U8ConvertStat.EV_CT, params);
    }
}
