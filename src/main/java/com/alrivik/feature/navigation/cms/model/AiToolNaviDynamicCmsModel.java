/*
 * Reads a CMS switch set for the dynamic behaviour of the AI tool navigation entry, loading it
 * once on the first query and replacing it on each non-empty update. Missing config leans toward
 * enabled for the dynamic flag and a 14-day exposure, but toward disabled for the function flag.
 */
package com.alrivik.feature.navigation.cms.model;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.navigation.cms.data.AiToolNaviDynamicData;
import com.ucweb.common.util.string.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AI工具navi-动态配置信息
 */
public class AiToolNaviDynamicCmsModel implements MultiDataConfigListener<AiToolNaviDynamicData> {

    public static AiToolNaviDynamicCmsModel getInstance() {
        return DynamicModelHolder.instance;
    }

    private static class DynamicModelHolder {
        static AiToolNaviDynamicCmsModel instance = new AiToolNaviDynamicCmsModel();
    }

    private AiToolNaviDynamicCmsModel() {
    }

    private final AtomicBoolean configLoaded = new AtomicBoolean();

    private AiToolNaviDynamicData dynamicData;

    /**
     * Holds the first non-empty funcEnable seen; once set, later config updates no longer change
     * isFuncEnabled. For example, if the first value is "true" and an update then delivers
     * "false", it still returns true.
     */
    private String cachedFuncEnable = "";

    private void loadConfig() {
        if (configLoaded.compareAndSet(false, true)) {
            CMSData<AiToolNaviDynamicData> multiData = CMSService.getInstance().getMultiDataConfig("cms_homepage_ai_tool_dynamic_func_config", AiToolNaviDynamicData.class);
            if (multiData != null && multiData.getBizDataList() != null && !multiData.getBizDataList().isEmpty()) {
                dynamicData = multiData.getBizDataList().get(0);
            }
            CMSService.getInstance().addMultiDataConfigListener("cms_homepage_ai_tool_dynamic_func_config", false, this);
        }
    }

    public boolean isDynamicEnabled() {
        loadConfig();
        // An exposure of zero or fewer days turns the dynamic behaviour off regardless of
        // dynamicEnable.
        if (getExposeDay() <= 0) {
            return false;
        }
        // Only an explicit non-empty value other than "true" disables it; no config or an empty
        // flag counts as enabled.
        return dynamicData == null || StringUtils.isEmpty(dynamicData.dynamicEnable) || "true".equals(dynamicData.dynamicEnable);
    }

    public boolean isFuncEnabled() {
        loadConfig();
        if (dynamicData == null || StringUtils.isEmpty(dynamicData.funcEnable)) {
            return false;
        }
        if (StringUtils.isEmpty(cachedFuncEnable)) {
            cachedFuncEnable = dynamicData.funcEnable;
        }
        return "true".equals(cachedFuncEnable);
    }

    public int getExposeDay() {
        loadConfig();
        // The value 14 is used only when no config item exists at all.
        return dynamicData == null ? 14 : dynamicData.exposeDay;
    }

    @Override
    public void onMultiDataChanged(String resCode, CMSMultiData<AiToolNaviDynamicData> multiData, boolean isLoaded) {
        if (multiData != null && multiData.getBizDataList() != null && !multiData.getBizDataList().isEmpty()) {
            dynamicData = multiData.getBizDataList().get(0);
        }
    }

}
