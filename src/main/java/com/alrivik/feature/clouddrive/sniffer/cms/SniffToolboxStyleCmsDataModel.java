/*
 * Caches the first entry of the "cms_web_sniffer_ui_config" CMS config, plus the directory where
 * its image pack is saved, in a lazily created singleton. The constructor does nothing. Each
 * getter first calls loadConfig, which fetches once and registers the listener. Getters fall back
 * to built-in values when the config or the specific field is missing. onMultiDataChanged replaces
 * the entry and the image directory together.
 */
package com.alrivik.feature.clouddrive.sniffer.cms;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.string.StringUtils;

import java.io.File;

public class SniffToolboxStyleCmsDataModel implements MultiDataConfigListener<SniffToolboxStyleCmsData> {

    private SniffToolboxStyleCmsData config;
    /**
     * Read and written only inside synchronized loadConfig; it becomes true even when the fetch
     * found nothing, so there is no retry.
     */
    private boolean loaded = false;
    /**
     * Directory reported by CMS for the saved image pack; joined with popoverBgImage to form a
     * file path.
     */
    private String imagePackPath;

    public static SniffToolboxStyleCmsDataModel getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static SniffToolboxStyleCmsDataModel instance = new SniffToolboxStyleCmsDataModel();
    }


    private SniffToolboxStyleCmsDataModel() {

    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_web_sniffer_ui_config", true, this);
    }

    /**
     * Missing config or an empty field counts as black; otherwise only "black_bg" does, so
     * "white_bg" yields false.
     */
    public boolean isFloatBallBlackBg() {
        loadConfig();
        if (config == null || StringUtils.isEmpty(config.floatBallBgType)) {
            return true;
        }
        return StringUtils.equals("black_bg", config.floatBallBgType);
    }

    public String getBannerSubTitle() {
        loadConfig();
        if (config == null || StringUtils.isEmpty(config.bannerShowSubTitle)) {
            return "本功能包含网页资源检测及云收藏插件";
        }
        return config.bannerShowSubTitle;
    }

    public String getBannerTitle() {
        loadConfig();
        if (config == null || StringUtils.isEmpty(config.bannerShowTitle)) {
            return "开启资源检测和云收藏，使用更便捷";
        }
        return config.bannerShowTitle;
    }

    public String getCloudSaveTitle() {
        loadConfig();
        if (config == null || StringUtils.isEmpty(config.cloudSaveTitle)) {
            return "云收藏";
        }
        return config.cloudSaveTitle;
    }

    public SniffToolboxStyleCmsData getConfig() {
        loadConfig();
        return config;
    }

    @Nullable
    public String getPopoverBgImagePath() {
        loadConfig();
        if (StringUtils.isNotEmpty(imagePackPath) && config != null && StringUtils.isNotEmpty(config.popoverBgImage)) {
            // For example, directory "pack" and image "bg.png" give "pack/bg.png" on Android.
            return imagePackPath + File.separator + config.popoverBgImage;
        } else {
            // Both the directory and the image name must be non-empty, so callers must handle
            // null.
            return null;
        }
    }

    @NonNull
    public String getPopoverStyle() {
        loadConfig();
        if (config != null && StringUtils.isNotEmpty(config.popoverStyle)) {
            return config.popoverStyle;
        }
        // This fallback is the same string isDefaultPopoverStyle compares against, so a missing
        // config counts as the default style.
        return "default";
    }

    public String getShowMoreTitle() {
        loadConfig();
        if (config == null || StringUtils.isEmpty(config.showMoreTitle)) {
            return "下载";
        }
        return config.showMoreTitle;
    }

    /**
     * The flag is checked inside the lock, so concurrent first callers fetch and register only
     * once.
     */
    public synchronized void loadConfig() {
        if (!loaded) {
            CMSMultiData<SniffToolboxStyleCmsData> multiDataConfig = CMSService.getInstance().getMultiDataConfig("cms_web_sniffer_ui_config", SniffToolboxStyleCmsData.class);
            if (multiDataConfig != null && !CollectionUtil.isEmpty(multiDataConfig.getBizDataList())) {
                config = multiDataConfig.getBizDataList().get(0);
                imagePackPath = multiDataConfig.getImagePackSavePath();
            }
            // Registered even when no entry was found, so later pushes can still supply config.
            registerListener();
            loaded = true;
        }
    }

    public boolean isDefaultPopoverStyle() {
        return StringUtils.equals("default", getPopoverStyle());
    }

    /**
     * This method does not call loadConfig, so it returns false until another getter has loaded or
     * a push has arrived. The match on "true" is exact and case-sensitive.
     */
    public boolean isSniffSrcListEnabled() {
        if (config == null) {
            return false;
        }
        return "true".equals(config.sniffSrcListStyle);
    }

    @Override
    public void onMultiDataChanged(String configName, CMSMultiData<SniffToolboxStyleCmsData> bizCMSMultiData, boolean fromCache) {
        // Empty pushes are ignored. The path is updated with the entry so both come from the same
        // push.
        if (bizCMSMultiData != null && !CollectionUtil.isEmpty(bizCMSMultiData.getBizDataList())) {
            config = bizCMSMultiData.getBizDataList().get(0);
            imagePackPath = bizCMSMultiData.getImagePackSavePath();
        }

    }
}
