package com.alrivik.services.download;

import com.alrivik.config.PathConfig;
import com.alrivik.model.setting.SettingDef;
import com.alrivik.model.setting.SettingModel;
import com.ucweb.common.util.string.StringUtils;

/**
 * The downloads' settings as the setting model keeps them.
 */
public final class DownloadConfig {
    private DownloadConfig() {
    }

    /** The directory that web downloads go to: the one the user set, else the public downloads' directory. */
    public static String getWebDownloadPath() {
        String path = SettingModel.getInstance().getString(SettingDef.SETTING_DOWNLOAD_CUR_DOWNLOAD_PATH, null);
        return StringUtils.isNotEmpty(path) ? path : PathConfig.getDownloadRootPath();
    }
}
