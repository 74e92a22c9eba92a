/*
 * Collects, as string constants, the configuration key names for cloud-drive video features:
 * nested series, subtitle download and file-delete checks, subtitle position sliding, background
 * play, default play way in general and in portrait, cross-tab autoplay and loop-to-first,
 * subtitle file extensions, subtitle plugin count, background-play new-tag count, notifications
 * and the timer. Only a single INSTANCE exists, set once when the class loads.
 */
package com.bririlin.kmp.kmp_clouddrive.video.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class CmsKeyDefs {
    @NotNull
    public static final CmsKeyDefs INSTANCE;
    @NotNull
    public static final String CMS_CD_ENABLE_NESTED_SERIES = "cms_cd_enable_nested_series";
    @NotNull
    public static final String CMS_CD_PLAYER_SUBTITLE_CHECK_DOWNLOAD = "cms_player_cloud_subtitle_check_download";
    @NotNull
    public static final String CMS_CD_PLAYER_SUBTITLE_CHECK_FIDS_DELETE = "cms_cd_player_subtitle_check_fids_delete";
    @NotNull
    public static final String CMS_CD_PLAYER_SUBTITLE_POSITION_SLIDE_ENABLE = "cms_player_cloud_subtitle_position_slide_enable";
    /**
     * The string value, not the field name, is the key; several values differ from their names
     * (this one, the subtitle download check, the subtitle file extension), so renaming a field
     * keeps the key but editing the text changes it.
     */
    @NotNull
    public static final String CMS_CLOUD_PLAYER_BG_PLAY_DEFAULT = "cms_video_background_play";
    @NotNull
    public static final String CMS_CLOUD_PLAYER_PLAY_WAY_DEFAULT = "cms_cloud_player_play_way_default";
    @NotNull
    public static final String CMS_CLOUD_PLAYER_PLAY_WAY_PORTRAIT_DEFAULT = "cms_cloud_player_play_way_portrait_default";
    @NotNull
    public static final String CMS_CLOUD_SERIES_CROSS_TAB_AUTOPLAY_ENABLE = "cms_cloud_series_cross_tab_autoplay_enable";
    @NotNull
    public static final String CMS_CLOUD_SERIES_CROSS_TAB_LOOP_TO_FIRST_ENABLE = "cms_cloud_series_cross_tab_loop_to_first_enable";
    @NotNull
    public static final String CMS_CLOUD_VIDEO_SUBTITLE_API_FILE_EXT = "cloud_video_subtitle_api_file_ext";
    @NotNull
    public static final String CMS_PLAYER_CLOUD_SUBTITLE_PLUGIN_MAX_NUM = "cms_player_cloud_subtitle_plugin_max_num";
    @NotNull
    public static final String CMS_VIDEO_BG_PLAY_NEW_TAG_MAX_COUNT = "cms_video_bg_play_new_tag_max_count";
    @NotNull
    public static final String CMS_VIDEO_NOTIFICATION_ENABLE = "cms_video_notification_enable";
    @NotNull
    public static final String CMS_VIDEO_TIMER_ENABLE = "cms_video_timer_enable";

    private CmsKeyDefs() {
    }

    static {
        ReportUtil.addClassCallTime(2081882859);
        INSTANCE = new CmsKeyDefs();
    }
}
