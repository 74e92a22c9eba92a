/*
 * Static helpers for video projection that order discovered devices for display and answer feature
 * switches from CMS parameters, SettingModel and ApolloProxy flags. When recommendation is on,
 * getDeviceList uses buildDeviceListWithRecommend, which pulls configured manufacturers' devices
 * to the front through filterByManufacturer and wraps everything through toClientItems. The
 * notification config is loaded from CMS once and kept in a static field.
 */
package com.alrivik.feature.video.proj;

import androidx.annotation.Nullable;

import com.uc.mirror.ProjectionDevice;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.alrivik.feature.video.apollo.ApolloProxy;
import com.alrivik.feature.video.proj.bean.ProjClientItem;
import com.alrivik.feature.video.proj.cms.ProjNotificationConfigData;
import com.alrivik.feature.video.proj.proxy.VideoProjProxyManager;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjHelper {

    private static final String CLOUD_PROJECTION_ENABLE_KEY = "cloud_video_projection_enable";

    private static final String ENHANCE_SUPPORT_KEY = "video_projection_enhance_support";

    private static final String ENHANCE_APOLLO_ENABLE_KEY = "video_projection_enhance_apollo_enable";

    private static final String DEV_RECOMMEND_ENABLE_KEY = "video_projection_dev_recommend_enable";
    private static final String DEV_RECOMMEND_TIPS_ENABLE_KEY =
            "video_projection_dev_recommend_tips_enable";
    private static final String DEV_RECOMMEND_LIST_KEY = "video_projection_dev_recommend_list";
    /**
     * The fallback recommend list has entries split by ';', each in the form
     * 'manufacturer#nameKeyword'. The manufacturer is compared ignoring case, and the keyword is
     * tested as a plain substring of the device name.
     */
    private static final String DEV_RECOMMEND_DEFAULT_LIST = "客厅极光TV#极光TV;www.yunos.com_cibn#酷喵;LEBO#*";

    private static final String NOTIFICATION_CONFIG_KEY = "video_projection_notification_config";
    /**
     * Filled on the first successful CMS read; it stays null while CMS has no data, so every call
     * retries the lookup until one succeeds.
     */
    private static ProjNotificationConfigData cachedNotificationConfig = null;

    /**
     * Wraps each device in a fresh ProjClientItem with only its device set, keeping the order; a
     * null list yields an empty list, never null.
     */
    public static List<ProjClientItem> toClientItems(List<ProjectionDevice> devices) {
        List<ProjClientItem> result = new ArrayList<>();
        if (devices != null) {
            for (ProjectionDevice device : devices) {
                ProjClientItem item = new ProjClientItem();
                item.device = device;
                result.add(item);
            }
        }
        return result;
    }


    /**
     * Returns the devices whose manufacturer matches ignoring case, with name matches ahead of the
     * rest; the input list is not modified.
     */
    private static List<ProjectionDevice> filterByManufacturer(List<ProjectionDevice> devices, String manufacturer,
                                                               String nameKeyWord) {
        List<ProjectionDevice> result = new ArrayList<>();
        if (devices != null) {
            for (ProjectionDevice device : devices) {
                String deviceManufacturer = device.getManufacturer();
                String deviceName = device.getName();
                if (StringUtils.equalsIgnoreCase(deviceManufacturer, manufacturer)) {
                    // A name containing the keyword is inserted at the front and anything else is
                    // appended, so name matches end up in reverse order. Example with keyword "x":
                    // A "x tv", B "y", C "x box" give [A], then [A, B], then [C, A, B]. A null
                    // name counts as no match.
                    int index = 0;
                    if (deviceName == null || !deviceName.contains(nameKeyWord)) {
                        index = result.size();
                    }
                    result.add(index, device);
                }
            }
        }
        return result;
    }

    public static List<ProjClientItem> getDeviceList(List<ProjectionDevice> devices) {
        if (ProjHelper.isDevRecommendEnabled()) {
            return buildDeviceListWithRecommend(devices);
        }
        return toClientItems(devices);
    }

    /**
     * Takes the first entry of the CMS business data list; a missing config, an empty list or any
     * exception before the first success gives null.
     */
    @Nullable
    private static ProjNotificationConfigData getNotificationConfig() {
        if (cachedNotificationConfig == null) {
            try {
                CMSData<ProjNotificationConfigData> cmsData = CMSService.getInstance()
                        .getDataConfig(NOTIFICATION_CONFIG_KEY, ProjNotificationConfigData.class);
                if (cmsData == null) {
                    return null;
                }
                List<ProjNotificationConfigData> bizData = cmsData.getBizDataList();
                if (bizData == null || bizData.isEmpty()) {
                    return null;
                }
                cachedNotificationConfig = bizData.get(0);
            } catch (Exception e) {
            }
        }
        return cachedNotificationConfig;
    }

    public static String getNotificationTitle() {
        ProjNotificationConfigData data = getNotificationConfig();
        if (data == null) {
            return "";
        }
        return data.title;
    }

    public static boolean isDevRecommendEnabled() {
        return CMSServiceUtil.getBooleanParam(DEV_RECOMMEND_ENABLE_KEY, true);
    }

    /**
     * On when the CMS value is exactly "1", which is also the default passed in, so an unset key
     * keeps cloud projection enabled.
     */
    public static boolean isCloudProjectionEnabled() {
        String cmsValue = CMSService.getInstance().getParamConfig(CLOUD_PROJECTION_ENABLE_KEY, "1");
        return StringUtils.equals("1", cmsValue);
    }

    public static boolean isDevRecommendTipsEnabled() {
        return CMSServiceUtil.getBooleanParam(DEV_RECOMMEND_TIPS_ENABLE_KEY, true);
    }

    public static boolean isEnhancedModeEnabled() {
        return isEnhanceSupported() && SettingModel.getInstance().getBoolean("video_projection_enhanced_mode_enable", false);
    }

    /**
     * All three must hold: the Apollo media transformer feature, the user setting written by
     * setEnhancedApolloEnabled (default on), and the CMS switch (default "1").
     */
    public static boolean isEnhancedApolloEnabled() {
        return ApolloProxy.isFeatureSupported("ro.global.feature.media_file_transformer") && SettingModel.getInstance().getBoolean(
                "video_projection_enhanced_apollo_enable", true) && StringUtils.equals("1",
                CMSService.getInstance().getParamConfig(ENHANCE_APOLLO_ENABLE_KEY, "1"));
    }

    public static boolean isMediaTransformerForAllFormats() {
        return ApolloProxy.isFeatureSupported("ro.global.feature.media_file_transformer_for_all_formats");
    }

    /**
     * initVturbo is checked first; the CMS switch is only read when it returns true.
     */
    public static boolean isEnhanceSupported() {
        return VideoProjProxyManager.getInstance().initVturbo() && StringUtils.equals("1",
                CMSService.getInstance().getParamConfig(ENHANCE_SUPPORT_KEY, "1"));
    }

    /**
     * Three gates apply: the CMS speed switch must be "1", Apollo must support speed change, and
     * then the model is checked against the comma-separated CMS blacklist. Failing either of the
     * first two returns false.
     */
    public static boolean isPlaySpeedAllowed(String devModel) {
        if (StringUtils.equals("1", CMSService.getInstance().getParamConfig("video_proj_speed_supports", "1"))) {
            if (ApolloProxy.isFeatureSupported("ro.global.feature.media_file_transformer_change_play_speed")) {
                String blackList = CMSService.getInstance().getParamConfig("video_proj_speed_black_list", "");
                // 黑名单为空，则允许
                if (StringUtils.isEmpty(blackList)) {
                    return true;
                }
                // 设备为空，也允许
                if (StringUtils.isEmpty(devModel)) {
                    return true;
                }
                // Lowercasing and appending a comma to both sides makes the test case-insensitive
                // and lets the last blacklist entry match. Example: blacklist "ModelA,ModelB" and
                // model "modelb" give "modela,modelb," containing "modelb,", so speed change is
                // refused.
                String orignBlacks = blackList.toLowerCase() + ",";
                String devBlacks = devModel.toLowerCase() + ",";
                return orignBlacks.indexOf(devBlacks) < 0;
            }
        }
        return false;
    }

    /**
     * Shows by default: only a loaded config with showSwitch false hides the notification.
     */
    public static boolean shouldShowNotification() {
        ProjNotificationConfigData data = getNotificationConfig();
        return data == null || data.showSwitch;
    }

    /**
     * Returns recommended devices first, in config entry order, then the rest in their original
     * order; null or empty input gives an empty list.
     */
    public static List<ProjClientItem> buildDeviceListWithRecommend(List<ProjectionDevice> devices) {
        List<ProjClientItem> result = new ArrayList<>();
        if (devices != null && devices.size() > 0) {
            // Works on a copy so that each matched device can be removed, which keeps it from
            // matching a later entry or being added again at the end.
            List<ProjectionDevice> tempDevices = new ArrayList<>(devices);
            String recommendListCms = CMSService.getInstance().getParamConfig(DEV_RECOMMEND_LIST_KEY, DEV_RECOMMEND_DEFAULT_LIST);
            if (StringUtils.isNotEmpty(recommendListCms)) {
                String[] itemRecommendBrotherInDiffManufacturer = recommendListCms.split(";"); //AAA#aa*;BBB#bb*;CCC#cc*
                for (int i = 0; i < itemRecommendBrotherInDiffManufacturer.length; i++) {
                    String brotherItemRecommendWhenManufacturerExist = itemRecommendBrotherInDiffManufacturer[i];
                    if (StringUtils.isNotEmpty(brotherItemRecommendWhenManufacturerExist)) {
                        String[] manufacturerAndRecommendName = brotherItemRecommendWhenManufacturerExist.split("#");
                        // Entries that do not split into exactly two parts are skipped; for
                        // example "AAA#" splits to one part because trailing empty strings are
                        // dropped.
                        if (manufacturerAndRecommendName.length == 2) {
                            List<ProjectionDevice> resultSameManufacturer =
                                    filterByManufacturer(tempDevices, manufacturerAndRecommendName[0], manufacturerAndRecommendName[1]);
                            result.addAll(toClientItems(resultSameManufacturer));
                            tempDevices.removeAll(resultSameManufacturer);
                        }
                    }
                }
            }
            // 推荐第一个设备显示 为xx品牌
            if (result.size() > 0 && isDevRecommendTipsEnabled()) {
                // Only the first recommended device gets the tip, and only when at least one
                // device matched and the tips switch is on.
                result.get(0).showRecommendTip = true;
            }
            result.addAll(toClientItems(tempDevices));
        }
        return result;
    }

    public static void setEnhancedApolloEnabled(boolean enabled) {
        SettingModel.getInstance().setBoolean("video_projection_enhanced_apollo_enable", enabled);
    }

    /**
     * Off unless CMS sets "1"; the two preload switches below default to on.
     */
    public static boolean isNewCastPageEnabled() {
        return "1".equals(CMSService.getInstance().getParamConfig("cms_use_new_video_cast_page", "0"));
    }

    public static boolean isCastPreloadLbEnabled() {
        return "1".equals(CMSService.getInstance().getParamConfig("cms_video_cast_preload_lb", "1"));
    }

    public static boolean isCastPreloadYkEnabled() {
        return "1".equals(CMSService.getInstance().getParamConfig("cms_video_cast_preload_yk", "1"));
    }
}
