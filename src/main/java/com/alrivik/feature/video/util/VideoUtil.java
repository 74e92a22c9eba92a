package com.alrivik.feature.video.util;

import android.os.HandlerThread;

import android.net.Uri;

import android.os.Bundle;
import android.util.Pair;

import com.alrivik.feature.video.IVideoViewAdapter;
import com.alrivik.feature.video.VideoViewContract;
import com.alrivik.feature.video.aiaudioeffect.AudioEffect;
import com.alrivik.feature.video.apollo.ApolloProxy;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.services.cms.CMSServiceUtil;
import com.uc.sdk.ulog.ULog;

import java.util.Map;

import java.util.Locale;

/**
 * The video feature's helpers.
 */
public class VideoUtil {
    // the cast page's calls

    /** Whether the Apollo engine has the feature (ro.global.feature.*). */
    public static boolean isApolloSupportFeature(String feature) {
        return ApolloProxy.isFeatureSupported(feature);
    }

    /** Marks the feedback log for upload, where the config key allows it (the log lines reportUlog writes). */
    public static void uploadULog(String tag, String configKey) {
        reportUlog(tag, java.util.Collections.singletonMap("ulog", "upload"), configKey);
    }

    private static HandlerThread sWorkerThread;

    /** The video feature's worker thread (conversions run on it one at a time), started on first use. */
    public static synchronized HandlerThread getWorkerThread() {
        if (sWorkerThread == null) {
            sWorkerThread = new HandlerThread("VideoWorker");
            sWorkerThread.start();
        }
        return sWorkerThread;
    }

    /** A duration in milliseconds as a player shows it: "m:ss" under an hour, else "h:mm:ss". */
    public static String formatDuration(long durationMillis) {
        long totalSeconds = Math.max(0L, durationMillis) / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%d:%02d", minutes, seconds);
    }

    /**
     * Whether the page is not asked of the video parse service: an address that is no web page, or
     * a host on the remote config's skip list ("vps_skip_host_list", split on ';').
     */
    public static boolean shouldSkipVps(String pageUrl) {
        if (pageUrl == null || !pageUrl.startsWith("http")) {
            return true;
        }
        String host = Uri.parse(pageUrl).getHost();
        String skipList = CMSServiceUtil.getStringConfig("vps_skip_host_list", "");
        for (String skip : skipList.split(";")) {
            if (host != null && !skip.trim().isEmpty() && host.endsWith(skip.trim())) {
                return true;
            }
        }
        return false;
    }

    /** A speed in bytes a second as the player shows it: "512KB/s", "1.5MB/s". */
    public static String formatSpeed(long bytesPerSecond) {
        if (bytesPerSecond >= 1024L * 1024L) {
            return String.format(Locale.ROOT, "%.1fMB/s", bytesPerSecond / (1024f * 1024f));
        }
        return Math.max(0L, bytesPerSecond / 1024L) + "KB/s";
    }

    /** Sets an option of the view's player engine; false when the view has no player or it refuses. */
    public static boolean setPlayerOption(VideoViewContract.View view, String key, String value) {
        return view != null && ApolloProxy.setOption(view.getVideoView(), key, value);
    }

    public static boolean setVideoViewOption(IVideoViewAdapter videoView, String key, String value) {
        return ApolloProxy.setOption(videoView, key, value);
    }

    /** A player method called through its option of that name: whether the player took it. */
    public static boolean callPlayerMethod(IVideoViewAdapter videoView, String method, String args) {
        return ApolloProxy.setOption(videoView, method, args);
    }

    /** An event of the page's video handed to its player, as the web page's own calls do. */
    public static boolean dispatchWebEvent(VideoViewContract.View view, String event, String data) {
        return setPlayerOption(view, event, data);
    }

    /** The search page's spm that a page's video carries into its player's stats. */
    public static boolean setSearchSpm(IVideoViewAdapter videoView, String spm) {
        return spm != null && ApolloProxy.setOption(videoView, "rw.instance.spm", spm);
    }

    /** Hands a play's business, source, module and the page's extras to its player before it starts. */
    public static void startPlayerWithParams(IVideoViewAdapter videoView, VideoConstant.BTypeNew bType,
                                             VideoConstant.PlayFrom playFrom, VideoConstant.PlayerModule module,
                                             Bundle bundle, Map<String, Object> extras) {
        if (videoView == null) {
            return;
        }
        if (bType != null) {
            videoView.setOption("rw.instance.b_type", String.valueOf(bType.getType()));
            videoView.setOption("rw.instance.b_stype", String.valueOf(bType.getSubType()));
        }
        if (playFrom != null) {
            videoView.setOption("rw.instance.b_from", String.valueOf(playFrom.getValue()));
        }
        if (module != null) {
            videoView.setOption("rw.instance.player_module", module.name());
        }
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value != null) {
                    videoView.setOption("rw.instance.page." + key, String.valueOf(value));
                }
            }
        }
        if (extras != null) {
            for (Map.Entry<String, Object> e : extras.entrySet()) {
                if (e.getValue() != null) {
                    videoView.setOption("rw.instance.ext." + e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
    }

    /** The player's position and duration (ms); 0 for what its engine does not report. */
    public static Pair<Long, Long> getPlayProgress(IVideoViewAdapter videoView) {
        long position = 0L;
        long duration = 0L;
        if (videoView != null) {
            position = parseLong(videoView.getOption("ro.instance.position"));
            duration = parseLong(videoView.getOption("ro.instance.duration"));
        }
        return new Pair<>(position, duration);
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** The audio id the player selects for an AI effect: its effect name, none for NONE. */
    public static String getEffectAudioId(AudioEffect effect) {
        return effect == null || effect == AudioEffect.NONE ? "" : effect.getEffect();
    }

    /** The page a "load the page" action opens: the remote config's video home page. */
    public static String getLoadPageUrl() {
        return CMSServiceUtil.getStringConfig("video_load_page_url", "https://m.alrivik.com/video");
    }

    public static long getResolutionToastDelay() {
        return CMSServiceUtil.getLong("video_resolution_toast_delay", 1500L);
    }

    /** The delay (ms) before the audio effect toast, so it follows the effect's own pop. */
    public static long getAudioEffectToastDelay() {
        return CMSServiceUtil.getLong("video_audio_effect_toast_delay", 1000L);
    }

    public static boolean isCloudSyncEnabled() {
        return CMSServiceUtil.getBooleanConfig("video_cloud_sync_switch", true);
    }

    public static boolean isCloudUploadSupported() {
        return CMSServiceUtil.getBooleanConfig("video_cloud_upload_switch", true);
    }

    /** Dolby vision needs the engine's feature. */
    public static boolean isDolbyVisionSupported() {
        return ApolloProxy.isFeatureSupported("dolby_vision");
    }

    public static boolean isSaveToEnabled() {
        return CMSServiceUtil.getBooleanConfig("video_save_to_switch", true);
    }

    public static boolean isSpeedUpSvipEnabled() {
        return CMSServiceUtil.getBooleanConfig("video_speed_up_svip_switch", true);
    }

    /** Whether the player's AI features (audio effects, AI resolution) are on at all. */
    public static boolean isVideoUtilEnabled() {
        return CMSServiceUtil.getBooleanConfig("video_ai_feature_switch", true);
    }

    /** Whether the Dolby audio tracks are offered: the switch and the engine's feature. */
    public static boolean isDolbyAudioSupported() {
        return CMSServiceUtil.getBooleanConfig("video_dolby_audio_switch", true) && ApolloProxy.isFeatureSupported("dolby_audio");
    }

    public static boolean supportsDolby(PlayerCallBackData data) {
        return data != null && isDolbyAudioSupported() && data.getDolbyEnableState() != 0;
    }

    /** A file on this device: a path, a file: or content: address. */
    public static boolean isLocalFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        return path.startsWith("/") || path.startsWith("file:") || path.startsWith("content:");
    }

    /** A video played from this device: a local file or the local server's address. */
    public static boolean isLocalVideo(String url) {
        return isLocalFile(url) || isLoopbackUrl(url);
    }

    /** An address on this device's own loopback server. */
    public static boolean isLoopbackUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return "127.0.0.1".equals(host) || "localhost".equals(host);
    }

    /** A cloud share's video, played from its share page. */
    public static boolean isCloudShareUrl(String url) {
        return url != null && url.contains("/s/");
    }

    /** Whether a page's player starts by itself once prepared: any web page not on the remote config's list. */
    public static boolean shouldAutoStart(String pageUrl) {
        return !isHostInConfigList(pageUrl, "video_no_auto_start_hosts");
    }

    /** A log line for the feedback upload that the given config key allows. */
    public static void reportUlog(String tag, Map<String, String> params, String configKey) {
        if (CMSServiceUtil.getBooleanConfig(configKey, false)) {
            ULog.i(tag, String.valueOf(params));
        }
    }

    /** Pages whose players never go to the small window (the remote config's host list). */
    public static boolean isMiniWindowDisabled(String url) {
        return isHostInConfigList(url, "video_mini_window_disabled_hosts");
    }

    /** Whether the address's host ends with one of the hosts the remote config lists under the key (split on ';'). */
    public static boolean isHostInConfigList(String url, String configKey) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String item : CMSServiceUtil.getStringConfig(configKey, "").split(";")) {
            if (!item.trim().isEmpty() && host.endsWith(item.trim())) {
                return true;
            }
        }
        return false;
    }

    /** A player option's value, the default when the engine has none. */
    public static String getConfig(IVideoViewAdapter videoView, String key, String defaultValue) {
        String value = videoView == null ? null : videoView.getOption(key);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    /** A player method's answer (its option of that name), "" without one. */
    public static String invokeVideoMethod(IVideoViewAdapter videoView, String method, String args) {
        if (videoView == null) {
            return "";
        }
        videoView.setOption(method, args);
        String value = videoView.getOption(method);
        return value == null ? "" : value;
    }

    /** The prediction's parameters ("k=v&k2=v2") handed to the player's next requests. */
    public static boolean appendPredictParams(IVideoViewAdapter videoView, String params) {
        return ApolloProxy.setOption(videoView, "rw.instance.predict_params", params);
    }

    /** Makes the key a play's cache is stored under (a page may key its videos itself). */
    public interface CacheKeyGenerator {
        String genVideoCacheKey(String url);
    }

    /** Drops the video cache's files older than the given age (seconds). */
    public static void clearExpiredCache(long maxAgeSeconds) {
        java.io.File dir = new java.io.File(com.ucweb.common.util.ContextManager.getContext() == null ? null
                : com.ucweb.common.util.ContextManager.getContext().getCacheDir(), "video_cache");
        java.io.File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (java.io.File f : files) {
            if (now - f.lastModified() > maxAgeSeconds * 1000L) {
                f.delete();
            }
        }
    }

    // The shell presenter's player options
    public static boolean setVideoOption(VideoViewContract.View view, String key, String value) {
        return setPlayerOption(view, key, value);
    }

    /** The audio address a play uses: the one given, else the Dolby audio's of the play. */
    public static String getAudioPlayUrl(PlayerCallBackData data, String audioUrl) {
        if (audioUrl != null && !audioUrl.isEmpty()) {
            return audioUrl;
        }
        if (data != null && data.getDolbyAudio() != null && data.getDolbyAudio().getSource() != null) {
            return data.getDolbyAudio().getSource().getUrl();
        }
        return null;
    }

    /** Whether the audio address is the play's Dolby track. */
    public static boolean isDolbyAudio(PlayerCallBackData data, String audioUrl) {
        String dolbyUrl = data == null || data.getDolbyAudio() == null || data.getDolbyAudio().getSource() == null
                ? null : data.getDolbyAudio().getSource().getUrl();
        return audioUrl != null && audioUrl.equals(dolbyUrl);
    }

    public static boolean isDolbyAutoEnabled() {
        return CMSServiceUtil.getBooleanConfig("video_dolby_auto_switch", false);
    }

    public static boolean isDlBufferLimitEnabled() {
        return CMSServiceUtil.getBooleanConfig("video_dl_buffer_limit_switch", false);
    }

    public static int getDlBufferMaxTime() {
        return CMSServiceUtil.getIntConfig("video_dl_buffer_max_time", 600000);
    }

    public static int getDlBufferMinTime() {
        return CMSServiceUtil.getIntConfig("video_dl_buffer_min_time", 60000);
    }

    /** The engine's "reuse the download task" value ("1" on). */
    public static String getReuseDlTaskValue() {
        return CMSServiceUtil.getStringConfig("video_reuse_dltask", "1");
    }

    public static boolean markPlayStartTime(IVideoViewAdapter videoView, long uptimeMillis) {
        return markStartTime(videoView, "play", uptimeMillis);
    }

    /** Marks when a stage of the play began, for the engine's start cost stats. */
    public static boolean markStartTime(IVideoViewAdapter videoView, String stage, long uptimeMillis) {
        return ApolloProxy.setOption(videoView, "rw.instance.start_time_" + stage, String.valueOf(uptimeMillis));
    }

    /** Sets the cache keys of a play's video and audio (the page's generator keys them when it has one). */
    public static void setCacheKeys(VideoViewContract.View view, String videoUrl, String audioUrl, CacheKeyGenerator generator) {
        if (view == null) {
            return;
        }
        String videoKey = generator != null ? generator.genVideoCacheKey(videoUrl) : videoUrl;
        setPlayerOption(view, "rw.instance.video_cache_key", videoKey);
        if (audioUrl != null) {
            setPlayerOption(view, "rw.instance.audio_cache_key", generator != null ? generator.genVideoCacheKey(audioUrl) : audioUrl);
        }
    }

    public static boolean setMediaPlayerOption(IVideoViewAdapter videoView, String key, String value) {
        return ApolloProxy.setOption(videoView, key, value);
    }

    /** A content: address as the file path it stands for when the media store knows it; else as it is. */
    public static Uri convertContentUri(Uri uri) {
        if (uri == null || !"content".equals(uri.getScheme())) {
            return uri;
        }
        android.content.Context context = com.ucweb.common.util.ContextManager.getContext();
        if (context == null) {
            return uri;
        }
        try (android.database.Cursor cursor = context.getContentResolver().query(uri,
                new String[]{android.provider.MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && !path.isEmpty()) {
                    return Uri.fromFile(new java.io.File(path));
                }
            }
        } catch (RuntimeException e) {
            return uri;
        }
        return uri;
    }

    /** A third party's address as the player plays it: a bare path becomes a file: address. */
    public static String processThirdPartyUrl(String url) {
        if (url != null && url.startsWith("/")) {
            return Uri.fromFile(new java.io.File(url)).toString();
        }
        return url;
    }

    // a video's save to the cloud drive as the sniff dialog shows it
    /** Whether a video being saved shows its progress (and, once saved, plays at once). */
    public static boolean isSaveProgressEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_video_save_progress_enable", true);
    }

    /** How long (ms) a save's progress may go without news before the row stops showing it. */
    public static long getProgressTimeout() {
        return CMSServiceUtil.getIntConfig("cms_video_save_progress_timeout", 30000);
    }

    /** How long (ms) the progress bar takes for each percent it moves. */
    public static long getProgressStepDuration() {
        return CMSServiceUtil.getIntConfig("cms_video_save_progress_step_duration", 20);
    }

    // the video download board's calls (CloudDriveVideoHelper)
    /** The id of the download task of the address (the same for each request of it). */
    public static long generateTaskId(String url) {
        return url == null ? 0 : url.hashCode() & 0xFFFFFFFFL;
    }

    /**
     * Runs the download at once on Wi-Fi; on a mobile network the user first confirms it, told the
     * video's size and length where they are known (isSystemDialog: the caller's dialog style; the
     * app has one confirm dialog).
     */
    public static void confirmBeforeDownload(android.content.Context context, boolean isSystemDialog, long size, long duration,
                                             Runnable action) {
        if (action == null) {
            return;
        }
        if (context == null || com.alrivik.base.system.SystemInfo.INSTANCE.isWifiNetwork()) {
            action.run();
            return;
        }
        StringBuilder text = new StringBuilder(com.alrivik.ui.resource.ResHelper.getString(com.bririlin.browser.R.string.video_download_mobile_confirm));
        if (size > 0) {
            text.append('\n').append(android.text.format.Formatter.formatFileSize(context, size));
        }
        if (duration > 0) {
            text.append('\n').append(formatDuration(duration));
        }
        com.alrivik.ui.prodialog.CommonDialog dialog = new com.alrivik.ui.prodialog.CommonDialog(context);
        dialog.setContentText(text);
        dialog.setOnClickListener((com.alrivik.ui.prodialog.IDialogOnClickListener) (d, buttonId, extra) -> {
            if (buttonId == com.alrivik.ui.prodialog.IProDialog.ID_BUTTON_YES) {
                action.run();
            }
            return false;
        });
        dialog.show();
    }
}
