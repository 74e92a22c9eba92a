/*
 * Holds the bubble-operation settings read from the CMS key cms_navi_bubble_threshold_config and
 * answers whether a business name is allowed. The first call to getConfig or isBizMatched loads
 * the first entry of the config list once and registers this singleton as a listener. After that,
 * onMultiDataChanged replaces the stored entry whenever a non-empty update arrives. While no entry
 * has been loaded, isBizMatched falls back to a built-in pair of names.
 */
package com.alrivik.feature.navigation.cms.model;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.navigation.cms.data.CMSBubbleOperConfData;

import java.util.ArrayList;
import java.util.List;

public class NaviBubbleOperConfModel implements MultiDataConfigListener<CMSBubbleOperConfData> {
    private CMSBubbleOperConfData bubbleConfig;
    private boolean loaded = false;

    private static class InstanceHolder {
        static NaviBubbleOperConfModel INSTANCE = new NaviBubbleOperConfModel();

        private InstanceHolder() {
        }
    }

    public static NaviBubbleOperConfModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Synchronized so that concurrent first callers load and register only once. The loaded flag
     * is set even when the CMS returned nothing, so a missing config is not retried here and later
     * values arrive only through the listener.
     */
    private synchronized void loadConfig() {
        if (this.loaded) {
            return;
        }
        CMSData cmsData = CMSService.getInstance().getMultiDataConfig("cms_navi_bubble_threshold_config", CMSBubbleOperConfData.class);
        if (cmsData != null && cmsData.getBizDataList() != null && !cmsData.getBizDataList().isEmpty()) {
            this.bubbleConfig = (CMSBubbleOperConfData) cmsData.getBizDataList().get(0);
        }
        registerListener();
        this.loaded = true;
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_navi_bubble_threshold_config", true, this);
    }

    public CMSBubbleOperConfData getConfig() {
        loadConfig();
        return this.bubbleConfig;
    }

    public boolean isBizMatched(String bizName) {
        loadConfig();
        if (TextUtils.isEmpty(bizName)) {
            return false;
        }
        // With no config the two built-in names are used, so "study_booklist" matches. Once a
        // config exists, its matchBizs list alone decides, and an empty list matches nothing.
        List<String> matchBizs = new ArrayList<>();
        CMSBubbleOperConfData config = this.bubbleConfig;
        if (config == null) {
            matchBizs.add("camera_asset_save");
            matchBizs.add("study_booklist");
        } else {
            matchBizs = config.matchBizs;
        }
        if (matchBizs.isEmpty()) {
            return false;
        }
        for (String biz : matchBizs) {
            // Blank entries in the list are skipped; bizName is already known to be non-empty
            // here.
            if (!TextUtils.isEmpty(biz) && TextUtils.equals(bizName, biz)) {
                return true;
            }
        }
        return false;
    }

    @Override // com.uc.sdk.cms.listener.MultiDataConfigListener
    public void onMultiDataChanged(String configKey, CMSMultiData<CMSBubbleOperConfData> data, boolean fromCache) {
        // Only a non-empty update replaces the entry; a null or empty update keeps the previous
        // one.
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            this.bubbleConfig = data.getBizDataList().get(0);
        }
    }

    private NaviBubbleOperConfModel() {
    }
}
