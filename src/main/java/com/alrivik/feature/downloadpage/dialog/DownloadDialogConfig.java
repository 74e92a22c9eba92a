package com.alrivik.feature.downloadpage.dialog;

import com.uc.sdk.cms.CMSService;

/**
 * Each switch is on only when its CMS parameter is exactly "1"; a missing parameter defaults to
 * "0", which means off.
 */
public class DownloadDialogConfig {
    public static boolean isNewStyleDownloadDialogEnabled() {
        return "1".equals(CMSService.getInstance().getParamConfig("enable_new_style_download_dialog", "0"));
    }

    /** Whether a video's download starts without its board where the drive could not save it anyway. */
    public static boolean isDirectDownloadEnabled() {
        return "1".equals(CMSService.getInstance().getParamConfig("enable_video_direct_download", "0"));
    }

    public static boolean isNewStyleFileDownloadDialogEnabled() {
        return "1".equals(CMSService.getInstance().getParamConfig("enable_new_style_filedownload_dialog", "0"));
    }
}
