/*
 * Keeps home navigation guidance data parsed from the CMS key cms_home_navigation_guidance and
 * pushes updates to one optional callback. The first getConfig call queues a background fetch and
 * registers the listener, then returns whatever guidanceData holds now. Because the fetch runs on
 * another thread, that value may still be null on that call. Both the background fetch and
 * onMultiDataChanged go through applyData, which replaces guidanceData with the result of
 * CmsNavigationProcessUtils.parseGuidanceData.
 */
package com.alrivik.feature.navigation.cms.model;

import android.webkit.ValueCallback;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.navigation.cms.CmsNavigationProcessUtils;
import com.alrivik.feature.navigation.cms.data.CmsNaviGuidanceData;
import com.alrivik.feature.navigation.cms.data.CmsNaviGuidanceWidget;
import com.ucweb.common.util.thread.ThreadManager;

public class NaviGuidanceCmsModel implements MultiDataConfigListener<CmsNaviGuidanceWidget> {
    private ValueCallback<CmsNaviGuidanceData> callback;
    private CmsNaviGuidanceData guidanceData;
    private boolean loaded = false;

    private static class InstanceHolder {
        static NaviGuidanceCmsModel INSTANCE = new NaviGuidanceCmsModel();

        private InstanceHolder() {
        }
    }

    public static NaviGuidanceCmsModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Only the fetch is queued here. The loaded flag is set right after, so repeat calls do not
     * queue another fetch, even if the first one finds no data.
     */
    private synchronized void loadConfig() {
        if (this.loaded) {
            return;
        }
        ThreadManager.execute(() -> fetchConfig());
        registerListener();
        this.loaded = true;
    }

    private void fetchConfig() {
        CMSMultiData cmsData = CMSService.getInstance().getMultiDataConfig("cms_home_navigation_guidance", CmsNaviGuidanceWidget.class);
        if (cmsData != null && cmsData.getBizDataList() != null && !cmsData.getBizDataList().isEmpty()) {
            applyData(cmsData);
        }
    }

    /**
     * The parsed result replaces the previous data outright, whatever parseGuidanceData returns.
     */
    private void applyData(CMSMultiData<CmsNaviGuidanceWidget> cmsMultiData) {
        this.guidanceData = CmsNavigationProcessUtils.parseGuidanceData(cmsMultiData);
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_home_navigation_guidance", true, this);
    }

    public CmsNaviGuidanceData getConfig() {
        loadConfig();
        return this.guidanceData;
    }

    /**
     * Only one callback is held: setting a new one replaces the old one, and null stops
     * notifications.
     */
    public void setCallback(ValueCallback<CmsNaviGuidanceData> callback) {
        this.callback = callback;
    }

    @Override // com.uc.sdk.cms.listener.MultiDataConfigListener
    public void onMultiDataChanged(String configKey, CMSMultiData<CmsNaviGuidanceWidget> data, boolean fromCache) {
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            applyData(data);
            // The callback fires only for non-empty updates and only after applyData, so it
            // receives the freshly parsed data. The initial background fetch never invokes it.
            ValueCallback<CmsNaviGuidanceData> valueCallback = this.callback;
            if (valueCallback != null) {
                valueCallback.onReceiveValue(this.guidanceData);
            }
        }
    }

    private NaviGuidanceCmsModel() {
    }
}
