/*
 * Caches the first entry of the pre-connect host config list in a process-wide singleton. The
 * first getHostData call reads the config and registers this object as a change listener. After
 * that, each non-empty update replaces the cached entry and, if a callback is set, hands the new
 * entry to it. Only the first list item is ever used.
 */
package com.alrivik.feature.webwindow.model;

import android.webkit.ValueCallback;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.webwindow.data.PreConnectHostData;

public class PreConnectHostCmsModel implements MultiDataConfigListener<PreConnectHostData> {

    private PreConnectHostData hostData;
    private boolean configLoaded = false;
    private ValueCallback<PreConnectHostData> hostDataCallback;

    public static PreConnectHostCmsModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Synchronized, so concurrent first calls read the config and register the listener only once.
     * configLoaded is set even when no data came back, so an empty config is not read again. Later
     * values then arrive only through onMultiDataChanged.
     */
    private synchronized void loadConfig() {
        if (!configLoaded) {
            CMSData<PreConnectHostData> cmsData = CMSService.getInstance().getMultiDataConfig("cms_pre_connect_hosts", PreConnectHostData.class);
            if (cmsData != null
                    && cmsData.getBizDataList() != null
                    && !cmsData.getBizDataList().isEmpty()) {
                hostData = cmsData.getBizDataList().get(0);
            }

            registerConfigListener();
            configLoaded = true;
        }
    }

    private void registerConfigListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_pre_connect_hosts", true, this);
    }

    public PreConnectHostData getHostData() {
        loadConfig();
        return hostData;
    }

    public void setHostDataCallback(ValueCallback<PreConnectHostData> hostDataCallback) {
        this.hostDataCallback = hostDataCallback;
    }

    @Override
    public void onMultiDataChanged(String s, CMSMultiData<PreConnectHostData> cmsMultiData, boolean b) {
        // Null or empty updates are skipped, so the previously cached entry stays in place.
        if (cmsMultiData != null && cmsMultiData.getBizDataList() != null && !cmsMultiData.getBizDataList().isEmpty()) {
            hostData = cmsMultiData.getBizDataList().get(0);
            if (hostDataCallback != null && hostData != null) {
                hostDataCallback.onReceiveValue(hostData);
            }
        }
    }

    /**
     * Holder idiom: the instance is created the first time getInstance touches this nested class.
     */
    private static class InstanceHolder {
        static PreConnectHostCmsModel INSTANCE = new PreConnectHostCmsModel();
    }

    private PreConnectHostCmsModel() {
    }
}
