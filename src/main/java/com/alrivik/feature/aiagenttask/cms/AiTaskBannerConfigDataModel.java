/*
 * Caches and live-updates the push banner settings stored under the CMS key
 * cms_homepage_push_banner_config, through one lazily created instance. Every getter calls
 * loadConfig first, which on its first run reads the first business record and the image pack
 * path, then registers this object for updates. onMultiDataChanged later replaces both and
 * notifies the optional OnDataChanged listener. Getters fall back to fixed defaults when no record
 * exists or a value is unset or non-positive.
 */
package com.alrivik.feature.aiagenttask.cms;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.string.StringUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 功能总开关 banner 显示时间 banner 最多显示次数
 */
public class AiTaskBannerConfigDataModel implements MultiDataConfigListener<AiTaskBannerConfigData> {
    /**
     * Flipped to true by the first loadConfig call, so the CMS read and listener registration
     * happen only once per instance.
     */
    private final AtomicBoolean configLoaded = new AtomicBoolean(false);
    private AiTaskBannerConfigData bannerConfig;
    private String imagePackSavePath;

    public interface OnDataChanged {
        void onChanged(AiTaskBannerConfigData data);
    }

    private OnDataChanged dataChangedListener;

    public static AiTaskBannerConfigDataModel getInstance() {
        return BannerConfigModelHolder.instance;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, under the JVM's
     * class-initialization lock.
     */
    private static class BannerConfigModelHolder {
        static AiTaskBannerConfigDataModel instance = new AiTaskBannerConfigDataModel();
    }

    private AiTaskBannerConfigDataModel() {
    }

    private void loadConfig() {
        if (!configLoaded.getAndSet(true)) {
            CMSMultiData<AiTaskBannerConfigData> configData = CMSService.getInstance().getMultiDataConfig("cms_homepage_push_banner_config", AiTaskBannerConfigData.class);
            if (configData != null && !CollectionUtil.isEmpty(configData.getBizDataList())) {
                bannerConfig = configData.getBizDataList().get(0);
                imagePackSavePath = configData.getImagePackSavePath();
            }
            // Registered even when no record was found, so a config delivered later still reaches
            // onMultiDataChanged.
            registerConfigListener();
        }
    }

    private void registerConfigListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_homepage_push_banner_config", false, this);
    }

    public boolean isFuncSwitchOn() {
        loadConfig();
        if (bannerConfig == null) {
            // With no config record, the feature counts as on.
            return true;
        }
        // Only the exact strings "1" or "true" switch it on; "0", "TRUE", null or an empty string
        // turn it off.
        return "1".equals(bannerConfig.funcSwitch) || "true".equals(bannerConfig.funcSwitch);
    }

    public int getDismissTimeMs() {
        loadConfig();
        if (bannerConfig != null && bannerConfig.dismissTime > 0) {
            // Converts seconds to milliseconds, e.g. dismiss_time 3 gives 3000; a zero or negative
            // value falls back to 5000.
            return bannerConfig.dismissTime * 1000;
        }
        return 5000;
    }

    public int getDisplayCount() {
        loadConfig();
        if (bannerConfig != null && bannerConfig.displayCount > 0) {
            return bannerConfig.displayCount;
        }
        // Used when display_count is missing, zero or negative.
        return 6;
    }

    public String getTitleIconPath(String bizId) {
        loadConfig();
        // An empty bizId, a missing record or an empty icon list all yield an empty string.
        if (!StringUtils.isNotEmpty(bizId) || bannerConfig == null || CollectionUtil.isEmpty(bannerConfig.titleIcons)) {
            return "";
        }
        for (AiTaskBannerConfigData.TitleConfig config : bannerConfig.titleIcons) {
            if (config != null) {
                if (bizId.equals(config.bizId)) {
                    // The first matching entry wins, e.g. bizId "a" with icon "x.png" gives
                    // imagePackSavePath + separator + "x.png".
                    return imagePackSavePath + File.separator + config.icon;
                }
            }
        }
        return "";
    }

    public void setDataChangedListener(OnDataChanged dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<AiTaskBannerConfigData> data, boolean changed) {
        // An update with no records keeps the previous config and path.
        if (data != null && !CollectionUtil.isEmpty(data.getBizDataList())) {
            bannerConfig = data.getBizDataList().get(0);
            imagePackSavePath = data.getImagePackSavePath();

            // The listener hears only updates that carry a record; it is skipped when none is set.
            if (dataChangedListener != null && bannerConfig != null) {
                dataChangedListener.onChanged(bannerConfig);
            }
        }
    }
}
