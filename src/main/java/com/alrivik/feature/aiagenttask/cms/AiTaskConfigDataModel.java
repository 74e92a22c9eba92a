/*
 * Supplies task titles and the home disturb interval from the CMS key
 * cms_homepage_ai_agent_task_config through one lazily created instance. Each getter first runs
 * loadConfig, which fetches the first record once and registers for updates. onMultiDataChanged
 * then swaps in newer records. Getters return fixed defaults when the record or field is empty.
 */
package com.alrivik.feature.aiagenttask.cms;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class AiTaskConfigDataModel implements MultiDataConfigListener<AiTaskConfigData> {
    private final AtomicBoolean configLoaded = new AtomicBoolean(false);
    private AiTaskConfigData config;

    public static AiTaskConfigDataModel getInstance() {
        return AiTaskConfigModelHolder.instance;
    }

    private static class AiTaskConfigModelHolder {
        static AiTaskConfigDataModel instance = new AiTaskConfigDataModel();
    }

    private AiTaskConfigDataModel() {
    }

    /**
     * synchronized together with getAndSet means a second caller waits until the first finishes
     * the fetch, so it never reads config before it is set.
     */
    private synchronized void loadConfig() {
        if (!configLoaded.getAndSet(true)) {
            CMSData<AiTaskConfigData> configData = CMSService.getInstance().getMultiDataConfig("cms_homepage_ai_agent_task_config", AiTaskConfigData.class);
            if (configData != null && !CollectionUtil.isEmpty(configData.getBizDataList())) {
                config = configData.getBizDataList().get(0);
            }
            registerConfigListener();
        }
    }

    private void registerConfigListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_homepage_ai_agent_task_config", false, this);
    }

    public String getCompleteTitle() {
        loadConfig();
        if (config != null && !StringUtils.isEmpty(config.completeTitle)) {
            return config.completeTitle;
        }
        return "我的任务";
    }

    public String getGoingTitle() {
        loadConfig();
        if (config != null && !StringUtils.isEmpty(config.goingTitle)) {
            return config.goingTitle;
        }
        return "个任务进行中";
    }

    public long getHomeDisturbIntervalMs() {
        loadConfig();
        if (config != null && !StringUtils.isEmpty(config.homeDisturbInterval)) {
            // 24 hours is kept if the string is not a number, e.g. "abc"; "1.5" gives 5,400,000
            // ms.
            double hours = 24;
            try {
                hours = Double.parseDouble(config.homeDisturbInterval);
            } catch (Throwable ignore) {
            }
            return (long) (hours * 60 * 60 * 1000);
        }
        // The same 24-hour default, 86,400,000 ms, applies when there is no record or the value is
        // empty.
        return (long) (24.0 * 60 * 60 * 1000);
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<AiTaskConfigData> data, boolean changed) {
        // An update with no records leaves the previous config in place.
        if (data != null && !CollectionUtil.isEmpty(data.getBizDataList())) {
            config = data.getBizDataList().get(0);
        }
    }
}
