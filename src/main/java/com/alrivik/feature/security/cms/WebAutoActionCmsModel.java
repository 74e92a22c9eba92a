/*
 * Keeps the current web auto-action configuration read from the CMS service under one key, as a
 * lazily created singleton. Construction reads the multi-data config once, stores its first entry
 * or an empty default, then registers itself as a listener so later changes are re-applied on a
 * background thread. Readers call getConfig, which never returns null.
 */
package com.alrivik.feature.security.cms;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;

/**
 * 标准数据结构的cms
 */
public class WebAutoActionCmsModel implements MultiDataConfigListener<WebAutoActionCmsData> {

    /**
     * Volatile because listener updates are written on a ThreadManager thread while getConfig may
     * read from any thread.
     */
    private volatile WebAutoActionCmsData config;

    public static WebAutoActionCmsModel getInstance() {
        return WebAutoActionCmsModel.InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance, and with it the first CMS load and listener registration, is
     * created only when getInstance is first called.
     */
    private static class InstanceHolder {
        static WebAutoActionCmsModel instance = new WebAutoActionCmsModel();
    }

    private void loadConfig() {
        CMSMultiData<WebAutoActionCmsData> configMultiData = CMSService.getInstance().getMultiDataConfig(getConfigKey(), WebAutoActionCmsData.class);
        applyConfig(configMultiData);
        registerListener();
    }

    /**
     * Only the first list entry is used; a null result or an empty list falls back to a fresh
     * default object.
     */
    private void applyConfig(CMSMultiData<WebAutoActionCmsData> configMultiData) {
        List<WebAutoActionCmsData> cmsData = configMultiData != null ? configMultiData.getBizDataList() : null;
        if (cmsData != null && !cmsData.isEmpty()) {
            config = cmsData.get(0);
        } else {
            config = new WebAutoActionCmsData();
        }
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener(getConfigKey(), false, this);
    }

    protected String getConfigKey() {
        // 这个就是云端配置内容的key
        return "cms_web_auto_action_config";
    }

    public WebAutoActionCmsData getConfig() {
        if (config != null) {
            return config;
        }
        return config = new WebAutoActionCmsData();
    }

    @Override
    public final void onMultiDataChanged(String key, CMSMultiData<WebAutoActionCmsData> configMultiData, boolean isLatest) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                applyConfig(configMultiData);
            }
        });
    }

    private WebAutoActionCmsModel() {
        loadConfig();
    }
}
