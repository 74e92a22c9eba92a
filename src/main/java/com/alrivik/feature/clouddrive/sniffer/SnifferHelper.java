package com.alrivik.feature.clouddrive.sniffer;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alrivik.feature.clouddrive.saveto.SaveToManager;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * The cloud drive sniffer's settings, read from the remote config (each with its default): how many
 * pages are sniffed deeply at once, how long a page may load and a sniff may run; which kinds of
 * resources a page's sniff keeps, its banners and retries; and the save and download of a resource
 * found.
 */
public class SnifferHelper {

    /** How many deep sniffs run at once; more wait their turn. */
    public static int getMaxDeepSniffCount() {
        return Math.max(1, CMSServiceUtil.getIntConfig("cms_sniff_deep_max_count", 2));
    }

    /** How long (ms) the sniff script may take on a loaded page before the sniff gives up. */
    public static long getSniffTimeout() {
        return CMSServiceUtil.getIntConfig("cms_sniff_deep_sniff_timeout", 5000);
    }

    /** How long (ms) a deeply sniffed page may take to load before the sniff gives up. */
    public static long getLoadTimeout() {
        return CMSServiceUtil.getIntConfig("cms_sniff_deep_load_timeout", 15000);
    }

    /** Whether pages are sniffed at all (the user's setting and the remote switch). */
    public static boolean isSniffEnabled() {
        return SettingModel.getInstance().getBoolean("web_page_sniffer", true)
                && CMSServiceUtil.getBooleanConfig("cms_web_sniffer_enable", true);
    }

    /** How many pages' sniff results are kept. */
    public static int getCacheMaxSize() {
        return Math.max(1, CMSServiceUtil.getIntConfig("cms_sniff_cache_max_size", 20));
    }

    public static boolean isCloudSniffEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_sniff_cloud_enable", true);
    }

    public static boolean isVideoPageSniffEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_sniff_video_page_enable", true);
    }

    public static boolean isAudioSniffEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_sniff_audio_enable", true);
    }

    /** Whether a resource found may be saved to the cloud drive in one tap. */
    public static boolean isCloudSaveEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_sniff_cloud_save_enable", true);
    }

    /** Whether a member's save plays at once (the fast cloud). */
    public static boolean isFastCloudEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_sniff_fast_cloud_enable", false);
    }

    public static boolean isDirectHttpEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_sniff_direct_http_enable", false);
    }

    /** Whether the sniff's tip goes through the toolbox's bubble in place of its own banner. */
    public static boolean isToolboxLinkageEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_toolbox_sniff_linkage", false);
    }

    public static boolean isBannerDisabled() {
        return CMSServiceUtil.getBooleanConfig("cms_sniff_banner_disable", false);
    }

    /** Whether a page with no resource found asks its player for the video it plays. */
    public static boolean isPlayFillEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_sniff_play_fill_enable", true);
    }

    public static boolean isPlayFillAlwaysEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_sniff_play_fill_always", false);
    }

    /** Whether the sniff script is run again on a page where it found nothing. */
    public static boolean isRetryInjectEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_sniff_retry_inject_enable", true);
    }

    public static int getMaxRetryInjectCount() {
        return CMSServiceUtil.getIntConfig("cms_sniff_retry_inject_max", 3);
    }

    public static long getRetryInjectDelay() {
        return CMSServiceUtil.getIntConfig("cms_sniff_retry_inject_delay", 2000);
    }

    /** Below this cache speed (bytes a second) the speed bubble shows a made-up gain. */
    public static int getSpeedThreshold() {
        return CMSServiceUtil.getIntConfig("cms_sniff_speed_threshold", 512 * 1024);
    }

    /** How often the float ball's animation plays when it shows. */
    public static int getFloatBallRepeatCount() {
        return CMSServiceUtil.getIntConfig("cms_sniff_ball_repeat_count", 2);
    }

    /** The icon of the toolbox's sniff banner (a picture name). */
    public static String getToolboxBannerIcon() {
        return CMSServiceUtil.getStringConfig("cms_sniff_toolbox_banner_icon", "video_sniff_search.png");
    }

    private static String sLastEntry;

    /** Where the user last opened the sniffer from (tips, ball, toolbox ...). */
    public static void recordEntry(String from) {
        sLastEntry = from;
        SettingModel.getInstance().setBoolean("sniffer_used", true);
    }

    /** Whether the user has ever opened the sniffer. */
    public static boolean hasUsedSniffer() {
        return SettingModel.getInstance().getBoolean("sniffer_used", false);
    }

    public static String getLastEntry() {
        return sLastEntry;
    }

    /** The toolbox banner closed: the float ball, hidden while it stood, comes back. */
    public static void onToolboxBannerClose(WebWindow window) {
        if (window.getWebPageLayer() != null) {
            window.getWebPageLayer().showSniffFloatBall(false);
        }
    }

    /** A new page: the entry of the one before is forgotten. */
    public static void resetSniffState() {
        sLastEntry = null;
    }

    /** Saves the resource to the cloud drive (MSG_SAVE_TO_CLOUD_DRIVE's taker does the save). */
    public static void saveToCloud(SnifferData data, SnifferItem item, String styleCode) {
        Bundle params = SaveToManager.createSaveToBundle("sniff", item.url, item.mimeType, item.pageUrl,
                "sniff_" + styleCode, item.title, "", false, item.type == SnifferItem.Type.VIDEO ? 1 : 0);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SAVE_TO_CLOUD_DRIVE, params);
    }

    /** Downloads the resource through the system's download manager. */
    public static void downloadItem(SnifferItem item, String styleCode, boolean isFast) {
        Context context = com.ucweb.common.util.ContextManager.getApplicationContext();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null || item.url == null || !item.url.startsWith("http")) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(item.url));
        request.setTitle(item.title);
        if (item.mimeType != null && !item.mimeType.isEmpty()) {
            request.addRequestHeader("Cookie", item.mimeType);
        }
        manager.enqueue(request);
    }

    /** How long (ms) the cloud save plug-in loads when the sniffer is turned on from the toolbox. */
    public static long getPluginLoadingDelay() {
        return com.alrivik.feature.clouddrive.sniffer.plugin.SniffCommonPlugin.getShowDuration();
    }

    // the video player's transfer of its video to the cloud drive
    /** Hears a video transfer's result (null when none was made). */
    public interface VideoTransferCallback {
        void onResult(com.alrivik.feature.clouddrive.sniffer.bean.SnifferPluginItem item);
    }

    /** The name some callers use for isSniffEnabled. */
    public static boolean isSnifferEnabled() {
        return isSniffEnabled();
    }

    /**
     * Transfers a played video to the cloud drive: the save goes through the drive's save-to with
     * the video's address, and the callback hears whether it was taken.
     */
    public static void startVideoTransfer(String url, String title, String type, String pageUrl, String originUrl,
                                          String screen, String source, int transferType, String fileType,
                                          VideoTransferCallback callback) {
        Bundle params = SaveToManager.buildSaveParams("save_to", "", title, "", url, source, pageUrl, "", false, transferType);
        params.putString("origin_url", originUrl);
        params.putString("screen", screen);
        params.putString("file_type", fileType);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SAVE_TO_CLOUD_DRIVE, params);
        if (callback != null) {
            com.alrivik.feature.clouddrive.sniffer.bean.SnifferPluginItem item =
                    new com.alrivik.feature.clouddrive.sniffer.bean.SnifferPluginItem();
            item.success = url != null && !url.isEmpty();
            callback.onResult(item);
        }
    }

    // the sniff dialog's and the toolbox's switches
    /** Whether a sniffed video's row offers to play it (after its page was sniffed deeply). */
    public static boolean isVideoPlayEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_sniff_dialog_video_play_enable", true);
    }

    /** Whether a sniffed audio's row offers to play it. */
    public static boolean isAudioPlayEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_sniff_dialog_audio_play_enable", true);
    }

    /** Whether the row of what the page plays now is marked. */
    public static boolean isPlayingMarkEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_sniff_dialog_playing_mark_enable", true);
    }

    /** Whether the dialog's title and save-all text come from the remote config. */
    public static boolean isCustomTitleEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_sniff_dialog_custom_title_enable", false);
    }

    public static String getDialogTitle() {
        return CMSServiceUtil.getString("cms_sniff_dialog_title", "网页资源");
    }

    /** The save-all button's text: saving every video of a page is offered as such. */
    public static String getSaveAllText(boolean hasVideo) {
        return hasVideo ? CMSServiceUtil.getString("cms_sniff_dialog_save_all_video_text", "全部存网盘")
                : CMSServiceUtil.getString("cms_sniff_dialog_save_all_text", "全部保存");
    }

    /** The member's bar of the dialog: its tips and action, a page with videos told of faster saves. */
    public static com.alrivik.feature.clouddrive.dialog.CloudDriveDialogConfig.CloudDialogHeaderData getHeaderData(boolean hasVideo) {
        return new com.alrivik.feature.clouddrive.dialog.CloudDriveDialogConfig.CloudDialogHeaderData(
                hasVideo ? "视频极速存网盘" : "资源一键存网盘", "开通会员享更多空间", "去开通");
    }

    public static boolean isVipHeaderDisabled() {
        return CMSServiceUtil.getBooleanConfig("cms_sniff_dialog_vip_header_disable", false);
    }

    /** Runs an action of the dialog (a member's purchase panel) on the main thread. */
    public static void runAction(Runnable action) {
        com.ucweb.common.util.thread.ThreadManager.post(2, action);
    }

    public static boolean isVip() {
        return com.alrivik.feature.clouddrive.member.MemberModel.getInstance().isVip();
    }

    /** Whether the sniffer is off (the toolbox then shows no sniff list). */
    public static boolean isSniffDisabled() {
        return !isSniffEnabled();
    }

    /** Whether the sniffer, off now, can be turned on (the toolbox's sniff tool then turns it on). */
    public static boolean shouldEnableSniffer() {
        return !SettingModel.getInstance().getBoolean("web_page_sniffer", true)
                && CMSServiceUtil.getBooleanConfig("cms_web_sniffer_enable", true);
    }

    /** How long (ms) turning the sniffer on shows its loading toast. */
    public static long getEnablingDuration() {
        return CMSServiceUtil.getIntConfig("cms_sniff_enabling_duration", 3000);
    }

    /** Whether the toolbox shows the novel read mode's turn-on bubble in its sniff area. */
    public static boolean isToolBubbleEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_sniff_tool_bubble_enable", false);
    }
}
