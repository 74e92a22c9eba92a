/*
 * Lazily created singleton that serves the freeze banner, freeze entry and load-speed settings
 * from CMS key cms_sniffer_bar_freezes_speed_config, built the same way as SniffBarCmsDataModel.
 * The constructor fetches the stored list once, keeps its first item and registers for updates
 * that replace config. Getters call ensureConfigLoaded, read config and fall back to built-in
 * values. The freeze title, freeze subtitle and speed subtitle are also copied into fields on
 * their first non-empty read.
 */
package com.alrivik.feature.clouddrive.sniffer.cms;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 嗅探条视频样式 Native CMS 配置接收和获取类
 */
public class SniffBarVideoStyleCmsDataModel implements MultiDataConfigListener<SniffBarVideoStyleCmsData> {

    /**
     * Flips to true on the first ensureConfigLoaded call, so the CMS fetch and listener
     * registration run only once.
     */
    private final AtomicBoolean configRequested = new AtomicBoolean(false);
    private SniffBarVideoStyleCmsData config;

    /**
     * Filled from config on first use and never reset, so later CMS updates to these three texts
     * are not picked up while the fields hold a value.
     */
    private String speedSubtitleFormat, freezesTitleCache, freezesSubtitleCache;

    // CMS 平台上配置项名称
    private static final String KV_NAME_CMS_SNIFFER_BAR_FREEZES_SPEED = "cms_sniffer_bar_freezes_speed_config";

    static {
        ReportUtil.addClassCallTime(1362060042);
        ReportUtil.addClassCallTime(372197294);
    }

    /**
     * Holder idiom: the instance is created exactly once, when getInstance first touches this
     * class.
     */
    private static class InstanceHolder {
        static SniffBarVideoStyleCmsDataModel instance;

        static {
            ReportUtil.addClassCallTime(707484571);
            instance = new SniffBarVideoStyleCmsDataModel();
        }
    }

    public static SniffBarVideoStyleCmsDataModel getInstance() {
        return SniffBarVideoStyleCmsDataModel.InstanceHolder.instance;
    }

    private SniffBarVideoStyleCmsDataModel() {
        ensureConfigLoaded();
    }

    /**
     * Only the first caller passes compareAndSet. If no data exists then, config stays null and
     * defaults apply until onMultiDataChanged supplies one.
     */
    private synchronized void ensureConfigLoaded() {
        if (!configRequested.compareAndSet(false, true)) {
            return;
        }
        CMSData<SniffBarVideoStyleCmsData> multiData = CMSService.getInstance().getMultiDataConfig(KV_NAME_CMS_SNIFFER_BAR_FREEZES_SPEED, SniffBarVideoStyleCmsData.class);
        if (multiData != null && multiData.getBizDataList() != null && !multiData.getBizDataList().isEmpty()) {
            config = multiData.getBizDataList().get(0);
        }
        registerConfigListener();
    }

    private void registerConfigListener() {
        CMSService.getInstance().addMultiDataConfigListener(KV_NAME_CMS_SNIFFER_BAR_FREEZES_SPEED, false, this);
    }

    public boolean isFreezesBannerEnabled() {
        ensureConfigLoaded();
        // The condition groups as (null == config || isEmpty(flag)), so the result is true only
        // when config exists and the flag equals "true".
        return null == config || StringUtils.isEmpty(config.freezesBannerFuncEnable) ? false : StringUtils.equals("true", config.freezesBannerFuncEnable);
    }

    public int getFreezesBubbleDelayMillis() {
        ensureConfigLoaded();
        // Unlike the dismiss time, 0 is not replaced: no config gives 3000 ms, a configured 0
        // gives 0, and 4 gives 4000.
        return null == config ? 3000 : config.freezesBubbleDelayTime * 1000;
    }

    public int getFreezesBannerDismissMillis() {
        ensureConfigLoaded();
        // No config or 0 gives 5000 ms; 2 gives 2000.
        return (null == config || 0 == config.freezesBannerDismissTime) ? 5000 : config.freezesBannerDismissTime * 1000;
    }

    public String getFreezesBannerTitle() {
        ensureConfigLoaded();
        if (null == config || StringUtils.isEmpty(config.freezesBannerTitle)) {
            return "视频存在卡顿？云收藏后视频更流畅";
        }
        return config.freezesBannerTitle;
    }

    public String getFreezesBannerSubtitle() {
        ensureConfigLoaded();
        if (null == config || StringUtils.isEmpty(config.freezesBannerSubtitle)) {
            return "本功能由夸克网盘提供服务";
        }
        return config.freezesBannerSubtitle;
    }

    public boolean isFreezesFuncEnabled() {
        ensureConfigLoaded();
        return null == config || StringUtils.isEmpty(config.freezesFuncEnable) ? false : StringUtils.equals("true", config.freezesFuncEnable);
    }

    public int getStartRecordFreezesMillis() {
        ensureConfigLoaded();
        return (null == config || 0 == config.startRecordFreezesTime) ? 3000 : config.startRecordFreezesTime * 1000;
    }

    public String getFreezesTitle() {
        ensureConfigLoaded();
        if (null == config || StringUtils.isEmpty(config.freezesTitle)) {
            return "资源加载太慢";
        }
        // The first non-empty configured title is cached, and the cached text keeps being returned
        // after updates. The default still wins whenever the current config's field is empty.
        if (StringUtils.isEmpty(freezesTitleCache)) {
            freezesTitleCache = config.freezesTitle;
        }
        return freezesTitleCache;
    }

    public String getFreezesSubtitle() {
        ensureConfigLoaded();
        if (null == config || StringUtils.isEmpty(config.freezesSubtitle)) {
            return "开启云收藏，视频播放更便捷";
        }
        if (StringUtils.isEmpty(freezesSubtitleCache)) {
            freezesSubtitleCache = config.freezesSubtitle;
        }
        return freezesSubtitleCache;
    }

    public boolean isSpeedFuncEnabled() {
        ensureConfigLoaded();
        return null == config || StringUtils.isEmpty(config.speedFuncEnable) ? false : StringUtils.equals("true", config.speedFuncEnable);
    }

    public int getSpeedDelayMillis() {
        ensureConfigLoaded();
        // As with the freeze bubble delay, a configured 0 gives 0 ms rather than 3000.
        return null == config ? 3000 : config.speedDelayTime * 1000;
    }

    public String getSpeedTitle() {
        ensureConfigLoaded();
        if (null == config || StringUtils.isEmpty(config.speedTitle)) {
            return "视频正在播放";
        }
        return config.speedTitle;
    }

    public String getSpeedSubtitle(String formatParam) {
        ensureConfigLoaded();
        if (null == config || StringUtils.isEmpty(config.speedSubtitle)) {
            return String.format("开启云收藏预计 %s", formatParam);
        }
        // The first configured subtitle becomes the format pattern for the singleton's lifetime;
        // e.g. "%s faster" with "2x" yields "2x faster".
        if (StringUtils.isEmpty(speedSubtitleFormat)) {
            speedSubtitleFormat = config.speedSubtitle;
        }
        return String.format(speedSubtitleFormat, formatParam);
    }

    @Override
    public void onMultiDataChanged(String kv, CMSMultiData<SniffBarVideoStyleCmsData> cmsMultiData, boolean fromCache) {
        // Null or empty updates keep the old config, and the cached texts above are not cleared
        // here.
        if (cmsMultiData != null && !CollectionUtil.isEmpty(cmsMultiData.getBizDataList())) {
            config = cmsMultiData.getBizDataList().get(0);
        }
    }
}
