package com.alrivik.services.download;

import android.os.Environment;

import com.alrivik.config.PathConfig;
import com.alrivik.model.setting.SettingDef;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.string.StringUtils;

/**
 * The downloads' settings as the setting model keeps them.
 */
public final class DownloadConfig {
    private static final int MIN_THREAD_NUM = 1;
    private static final int MAX_THREAD_NUM = 16;
    private static final int DEFAULT_THREAD_NUM = 3;
    private static final String KEY_M3U8_AUTO_TRANSFER_MP4 = "download_m3u8_auto_transfer_mp4";

    private DownloadConfig() {
    }

    /** The directory that web downloads go to: the one the user set, else the public downloads' directory. */
    public static String getWebDownloadPath() {
        String path = SettingModel.getInstance().getString(SettingDef.SETTING_DOWNLOAD_CUR_DOWNLOAD_PATH, null);
        return StringUtils.isNotEmpty(path) ? path : PathConfig.getDownloadRootPath();
    }

    public static void setWebDownloadPath(String path) {
        SettingModel.getInstance().setString(SettingDef.SETTING_DOWNLOAD_CUR_DOWNLOAD_PATH, path);
    }

    public static String getWebDownloadDirDesc() {
        return getDirDesc(getWebDownloadPath());
    }

    /** The directory as a person reads it: under the phone's storage rather than its mount path. */
    public static String getDirDesc(String path) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (path != null && path.startsWith(root)) {
            return "手机存储" + path.substring(root.length());
        }
        return path;
    }

    public static boolean isWifiDownloadOnly() {
        return SettingModel.getInstance().getBoolean(SettingDef.SETTING_DOWNLOAD_WIFI_SWITCH, false);
    }

    public static void setWifiDownloadOnly(boolean wifiOnly) {
        SettingModel.getInstance().setBoolean(SettingDef.SETTING_DOWNLOAD_WIFI_SWITCH, wifiOnly);
    }

    public static int getThreadNum() {
        return SettingModel.getInstance().getInt(SettingDef.SETTING_DOWNLOAD_CUR_THREAD_NUM, DEFAULT_THREAD_NUM);
    }

    public static void setThreadNum(int threadNum) {
        SettingModel.getInstance().setInt(SettingDef.SETTING_DOWNLOAD_CUR_THREAD_NUM, threadNum);
    }

    public static int getMinThreadNum() {
        return MIN_THREAD_NUM;
    }

    public static int getMaxThreadNum() {
        return MAX_THREAD_NUM;
    }

    /** Whether downloaded m3u8 videos may be turned into MP4 files (a remote switch, off by default). */
    public static boolean isM3u8TransferEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_download_m3u8_transfer_enable", false);
    }

    public static boolean isM3u8AutoTransferMp4() {
        return SettingModel.getInstance().getBoolean(KEY_M3U8_AUTO_TRANSFER_MP4, false);
    }

    public static void setM3u8AutoTransferMp4(boolean autoTransfer) {
        SettingModel.getInstance().setBoolean(KEY_M3U8_AUTO_TRANSFER_MP4, autoTransfer);
    }
}
