/*
 * Keeps the current preset-word task from the CMS config under new_preset_word in a lazily created
 * singleton. The first getCmsData call reads the config once and registers this object as
 * listener; later changes arrive through onMultiDataChanged, which replaces the task and hands it
 * to the callback set by setCallback. Both paths copy the entry's start and end time onto the task
 * and read priority from the raw config JSON. Only the first entry of the list is used.
 */
package com.alrivik.feature.integration.presetword.cms;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.integration.IntegrationULog;
import com.alrivik.feature.integration.presetword.bean.PresetWordCmsData;

import java.util.concurrent.atomic.AtomicBoolean;

public class PresetWordTaskCmsModel implements MultiDataConfigListener<PresetWordCmsData> {
    private static final String CONFIG_KEY = "new_preset_word";
    private final AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Receives each change, including null when the config becomes empty; it is not called for the
     * first load in loadConfig.
     */
    private ValueCallback<PresetWordCmsData> callback;

    private PresetWordCmsData cmsData;

    private PresetWordTaskCmsModel() {
    }

    public static PresetWordTaskCmsModel getInstance() {
        return PresetWordTaskCmsModelHolder.instance;
    }
    private static class PresetWordTaskCmsModelHolder {
        static PresetWordTaskCmsModel instance = new PresetWordTaskCmsModel();
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<PresetWordCmsData> data, boolean isDefault) {
        if (data != null && data.getBizDataList() != null && data.getBizDataList().size() > 0) {
            IntegrationULog.logInfo("预置词，onMultiDataChanged");
            cmsData = data.getBizDataList().get(0);
            cmsData.startTime = data.getStartTime();
            cmsData.endTime = data.getEndTime();
            // Priority is read from the top-level JSON rather than the entry; a parse failure
            // leaves priority as the entry had it, while the task is still kept and delivered.
            try {
                String config = CMSService.getInstance().getDataConfigJson(CONFIG_KEY);
                if (!TextUtils.isEmpty(config)) {
                    JSONObject object = JSON.parseObject(config);
                    cmsData.priority = object.getString("priority");
                }
            } catch (Exception ignore) {
            }
            ValueCallback<PresetWordCmsData> currentCallback = callback;
            if (currentCallback != null) {
                currentCallback.onReceiveValue(cmsData);
            }
        } else {
            // Unlike PresetWordSwitch, an empty list clears the task and tells the callback with
            // null.
            cmsData = null;
            ValueCallback<PresetWordCmsData> currentCallback = callback;
            if (currentCallback != null) {
                currentCallback.onReceiveValue(null);
            }
        }
    }

    private synchronized void loadConfig() {
        // Runs once: the flag is set before loading, so a failed load is never retried.
        if (!loaded.compareAndSet(false, true)) {
            return;
        }
        CMSData<PresetWordCmsData> data = CMSService.getInstance().getMultiDataConfig(CONFIG_KEY, PresetWordCmsData.class);
        if (data != null && data.getBizDataList() != null && data.getBizDataList().size() > 0) {
            cmsData = data.getBizDataList().get(0);
            cmsData.startTime = data.getStartTime();
            cmsData.endTime = data.getEndTime();
            try {
                String config = CMSService.getInstance().getDataConfigJson(CONFIG_KEY);
                if (!TextUtils.isEmpty(config)) {
                    JSONObject object = JSON.parseObject(config);
                    cmsData.priority = object.getString("priority");
                }
            } catch (Exception ignore) {
            }
        }
        CMSService.getInstance().addMultiDataConfigListener(CONFIG_KEY, false, this);
    }

    public PresetWordCmsData getCmsData() {
        // Triggers the one-time load, so the first call may do the CMS read on the calling thread.
        loadConfig();
        return cmsData;
    }

    public void setCallback(ValueCallback<PresetWordCmsData> callback) {
        this.callback = callback;
    }
}
