/*
 * Holds the file upload configuration from the CMS key "cms_search_file_upload_config" as a lazily
 * built singleton. loadConfig takes the first stored item once and then subscribes to updates.
 * onMultiDataChanged swaps in each new first item and passes it to the single registered callback.
 * Until loadConfig finds data, getConfig returns a default-constructed FileUploadConfig.
 */
package com.alrivik.feature.searchpage.cms;

import android.webkit.ValueCallback;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

public class FileUploadConfigCmsModel implements MultiDataConfigListener<FileUploadConfig> {

    /**
     * Lets loadConfig do the read and the listener registration only on its first call.
     */
    private volatile boolean loaded = false;
    private FileUploadConfig config;
    /**
     * Only one callback is kept, and setting another replaces the previous one.
     */
    private ValueCallback<FileUploadConfig> callback;

    private FileUploadConfigCmsModel() {
        config = new FileUploadConfig();
    }

    private static class InstanceHolder {
        static FileUploadConfigCmsModel instance = new FileUploadConfigCmsModel();
    }

    public static FileUploadConfigCmsModel getInstance() {
        return FileUploadConfigCmsModel.InstanceHolder.instance;
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_search_file_upload_config", true, this);
    }

    public FileUploadConfig getConfig() {
        return config;
    }

    public synchronized void loadConfig() {
        if (!loaded) {
            CMSData<FileUploadConfig> cmsData = CMSService.getInstance().getMultiDataConfig("cms_search_file_upload_config", FileUploadConfig.class);
            if (cmsData != null && cmsData.getBizDataList() != null && !cmsData.getBizDataList().isEmpty()) {
                config = cmsData.getBizDataList().get(0);
            }
            registerListener();
            loaded = true;
        }
    }

    public void setCallback(ValueCallback<FileUploadConfig> callback) {
        this.callback = callback;
    }

    @Override
    public void onMultiDataChanged(String s, CMSMultiData<FileUploadConfig> cmsMultiData, boolean b) {
        if (cmsMultiData != null && cmsMultiData.getBizDataList() != null && !cmsMultiData.getBizDataList().isEmpty()) {
            config = cmsMultiData.getBizDataList().get(0);
            // Copied to a local so that a concurrent setCallback cannot change the target between
            // the null check and the call.
            ValueCallback<FileUploadConfig> tempCallback = callback;
            if (tempCallback != null && config != null) {
                tempCallback.onReceiveValue(config);
            }
        }
    }
}
