package com.alrivik.feature.video.subtitle;

import com.MelvaLor.Apollo.ApolloMetaData;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.services.cms.CMSServiceUtil;

import java.util.ArrayList;
import java.util.List;
import com.alrivik.feature.clouddrive.CloudDriveCookieModel;
import com.alrivik.feature.clouddrive.CloudDriveHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The cloud drive requests of the video's subtitles: listing a folder's subtitle files and asking
 * their download addresses.
 */
public class VideoSubtitleHelper {
    // the cast page's track list

    /** A track's title that names nothing (empty, or the engine's "und" for undetermined), which the track's language replaces. */
    public static boolean needReplaceTitle(String title) {
        return title == null || title.trim().isEmpty() || "und".equalsIgnoreCase(title.trim());
    }

    /** The subtitle file extensions listed. */
    private static final String SUBTITLE_EXTENSIONS = "srt,ass,ssa,vtt";

    /** The file extensions a subtitle list asks for. */
    public static String getSubtitleExtensions() {
        return SUBTITLE_EXTENSIONS;
    }

    /** The address of one page of a folder's subtitle files. */
    public static String getSubtitleListUrl(VideoSubtitleRequestData data) {
        return CloudDriveHelper.getCloudDriveHost() + "/1/clouddrive/file/sort?pdir_fid=" + data.parentDirFid
                + "&_page=" + data.page + "&_size=" + data.size + "&file_ext=" + data.fileExt;
    }

    /** The address that answers the download addresses of the files listed by fid. */
    public static String getDownloadUrlRequestUrl() {
        return CloudDriveHelper.getCloudDriveHost() + "/1/clouddrive/file/download";
    }

    /** The headers of a drive request made now: its time code and the signed-in user's cookie. */
    public static Map<String, String> getRequestHeaders() {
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

    // the presenter's subtitle selection, its embedded tracks and settings
    private static volatile boolean sNeedReload;

    /** The subtitle is marked chosen or not, on itself and as the play's selected one. */
    public static void setSubtitleSelected(VideoSubtitleInfo info, PlayerCallBackData data, boolean selected) {
        if (info == null) {
            return;
        }
        info.isSelected = selected;
        if (data != null) {
            if (selected) {
                data.setSelectedSubtitle(info);
            } else if (data.getSelectedSubtitle() == info) {
                data.setSelectedSubtitle(null);
            }
        }
    }

    public static void notifySubtitleSelected(VideoSubtitleInfo info, PlayerCallBackData data, boolean selected) {
        setSubtitleSelected(info, data, selected);
    }

    public static void setNeedReload(boolean needReload) {
        sNeedReload = needReload;
    }

    public static boolean isNeedReload() {
        return sNeedReload;
    }

    /** The text of a downloaded subtitle file; null when it cannot be read. */
    public static String readSubtitleContent(VideoSubtitleInfo info) {
        if (info == null || info.filePath == null) {
            return null;
        }
        try {
            return new String(java.nio.file.Files.readAllBytes(new java.io.File(info.filePath).toPath()),
                    java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** The subtitle tracks inside the video (type 1), as the engine's metadata lists them. */
    public static List<VideoSubtitleInfo> getEmbeddedSubtitles(ApolloMetaData metaData, String source) {
        List<VideoSubtitleInfo> list = new ArrayList<>();
        if (metaData == null) {
            return list;
        }
        for (ApolloMetaData.TrackInfo track : metaData.trackList) {
            if (track.type == TRACK_TYPE_SUBTITLE) {
                VideoSubtitleInfo info = new VideoSubtitleInfo();
                info.subtitleType = 1;
                info.index = track.index;
                info.title = track.title;
                info.language = track.language;
                info.fileName = source;
                list.add(info);
            }
        }
        return list;
    }

    private static final int TRACK_TYPE_SUBTITLE = 2;

    /** A label the engine gives a subtitle track it made itself ("ai"), not the video's own. */
    public static boolean isAiSubtitleLabel(String label) {
        return label != null && label.toLowerCase(java.util.Locale.ROOT).startsWith("ai");
    }

    public static boolean isLandscapeTipEnabled() {
        return CMSServiceUtil.getBooleanConfig("video_subtitle_landscape_tip", true);
    }

    public static boolean isSubtitleListEnabled() {
        return CMSServiceUtil.getBooleanConfig("video_subtitle_list_enable", true);
    }

    public static VideoSubtitleInfo findByFid(List<VideoSubtitleInfo> list, String fid) {
        if (list != null && fid != null) {
            for (VideoSubtitleInfo info : list) {
                if (fid.equals(info.fid)) {
                    return info;
                }
            }
        }
        return null;
    }

    public static VideoSubtitleInfo findByIndex(List<VideoSubtitleInfo> list, int index) {
        if (list != null) {
            for (VideoSubtitleInfo info : list) {
                if (info.index == index) {
                    return info;
                }
            }
        }
        return null;
    }

    /** The subtitle's name as the list shows it: its title, its file's name, its language. */
    public static String getSubtitleName(VideoSubtitleInfo info) {
        if (info == null) {
            return "";
        }
        if (info.title != null && !info.title.isEmpty()) {
            return info.title;
        }
        if (info.fileName != null && !info.fileName.isEmpty()) {
            return info.fileName;
        }
        return info.language == null ? "" : info.language;
    }

    /**
     * The subtitles a play's extra info lists ({"subtitles": [{"fid", "title", "language", "url"}]});
     * none for info without them.
     */
    public static List<VideoSubtitleInfo> parseSubtitles(String playExtraInfo) {
        List<VideoSubtitleInfo> list = new ArrayList<>();
        if (playExtraInfo == null || playExtraInfo.isEmpty()) {
            return list;
        }
        try {
            org.json.JSONArray items = new org.json.JSONObject(playExtraInfo).optJSONArray("subtitles");
            for (int i = 0; items != null && i < items.length(); i++) {
                org.json.JSONObject item = items.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                VideoSubtitleInfo info = new VideoSubtitleInfo();
                info.index = i;
                info.subtitleType = 2;
                info.fid = item.optString("fid", null);
                info.title = item.optString("title", null);
                info.language = item.optString("language", null);
                info.downloadUrl = item.optString("url", null);
                list.add(info);
            }
        } catch (org.json.JSONException e) {
            list.clear();
        }
        return list;
    }
}
