package com.alrivik.feature.video.subtitle;

import com.alrivik.feature.clouddrive.CloudDriveCookieModel;
import com.alrivik.feature.clouddrive.CloudDriveHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The cloud drive requests of the video's subtitles: listing a folder's subtitle files and asking
 * their download addresses.
 */
public class VideoSubtitleHelper {
    /** The subtitle file extensions listed. */
    private static final String SUBTITLE_EXTENSIONS = "srt,ass,ssa,vtt";

    /** The file extensions a subtitle list asks for. */
    public static String p() {
        return SUBTITLE_EXTENSIONS;
    }

    /** The address of one page of a folder's subtitle files. */
    public static String h(VideoSubtitleRequestData data) {
        return CloudDriveHelper.getCloudDriveHost() + "/1/clouddrive/file/sort?pdir_fid=" + data.parentDirFid
                + "&_page=" + data.page + "&_size=" + data.size + "&file_ext=" + data.fileExt;
    }

    /** The address that answers the download addresses of the files listed by fid. */
    public static String g() {
        return CloudDriveHelper.getCloudDriveHost() + "/1/clouddrive/file/download";
    }

    /** The headers of a drive request made now: its time code and the signed-in user's cookie. */
    public static Map<String, String> e() {
        long now = System.currentTimeMillis();
        Map<String, String> headers = new HashMap<>();
        headers.put("X-U-VCODE", String.valueOf(now));
        String cookie = CloudDriveCookieModel.getInstance().getCookie(now / 1000);
        if (cookie != null && !cookie.isEmpty()) {
            headers.put("Cookie", cookie);
        }
        return headers;
    }

    private static volatile boolean sSubtitleEnabled = true;

    /** Whether the viewer shows subtitles (on unless turned off). */
    public static boolean isSubtitleEnabled() {
        return sSubtitleEnabled;
    }

    public static void setSubtitleEnabled(boolean enabled) {
        sSubtitleEnabled = enabled;
    }

    /** Whether a subtitle's path is a web address (played from there) rather than a file. */
    public static boolean isUrl(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }
}
