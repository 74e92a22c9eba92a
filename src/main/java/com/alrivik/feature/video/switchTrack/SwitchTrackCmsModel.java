/*
 * Reads smooth track-switch settings from the CMS config key cloud_drive_switch_track_config and
 * returns three of its fields as raw, unparsed strings. Each public getter goes through
 * getConfigData, which loads the first entry of the config's business data list once and keeps it
 * in a static cache; a null from any getter means no config could be loaded.
 */
package com.alrivik.feature.video.switchTrack;

import androidx.annotation.Nullable;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;

import java.util.List;

public class SwitchTrackCmsModel {
    private static final String TAG = "SwitchTrackCmsModel";

    /**
     * Stays null until a load finds a non-empty list; once set it is never replaced, so later CMS
     * changes are not picked up.
     */
    private static SwitchTrackConfigData cachedConfigData = null;

    @Nullable
    public static String getSmoothSwitchEnable() {
        SwitchTrackConfigData configData = getConfigData();
        if (configData == null) {
            return null;
        }
        return configData.smoothSwitchEnable;
    }

    @Nullable
    public static String getSmoothSwitchMaxCount() {
        SwitchTrackConfigData configData = getConfigData();
        if (configData == null) {
            return null;
        }
        return configData.smoothSwitchMaxCount;
    }

    @Nullable
    public static String getSmoothSwitchTrackPriority() {
        SwitchTrackConfigData configData = getConfigData();
        if (configData == null) {
            return null;
        }
        return configData.smoothSwitchTrackPriority;
    }

    @Nullable
    private static SwitchTrackConfigData getConfigData() {
        // A null or empty result is not cached, so the next call tries the CMS lookup again.
        if (cachedConfigData == null) {
            try {
                CMSData<SwitchTrackConfigData> cmsData = CMSService.getInstance().getDataConfig("cloud_drive_switch_track_config", SwitchTrackConfigData.class);
                if (cmsData == null) {
                    return null;
                }
                List<SwitchTrackConfigData> configDataList = cmsData.getBizDataList();
                if (configDataList == null || configDataList.isEmpty()) {
                    return null;
                }
                cachedConfigData = configDataList.get(0);
            } catch (Exception e) {
                // loading failed: fall through and return whatever is cached (may be null)
            }
        }
        return cachedConfigData;
    }
}
