/*
 * Looks up per-resource-type download dialog button settings from the CMS entry
 * "download_dialog_buttons_setup". The first lookup reads the entry once and registers this
 * singleton as a listener. After that, updates replace the cached list in place. Lookups scan the
 * list currently held, so callers always see the latest non-empty config received.
 */
package com.alrivik.feature.downloadpage.dialog.cms;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

import java.util.List;

/**
 * @Description: 下载弹窗按钮配置 数据类
 */
public class CmsDlDialogBtnModel implements MultiDataConfigListener<CmsDlDialogBtnData> {

    private List<CmsDlDialogBtnData> buttonDataList;

    private boolean loaded = false;

    public static CmsDlDialogBtnModel getInstance() {
        return CmsDlDialogBtnModel.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static CmsDlDialogBtnModel INSTANCE = new CmsDlDialogBtnModel();
    }

    /**
     * Synchronized so that concurrent first lookups read and register only once. The loaded flag
     * is set even when no data was found, so an empty config is not re-read on every call. Later
     * pushes still arrive through the listener.
     */
    private synchronized void ensureLoaded() {
        if (!loaded) {
            String key = "download_dialog_buttons_setup";
            CMSData data = CMSService.getInstance().getMultiDataConfig(key, CmsDlDialogBtnData.class);
            if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
                buttonDataList = data.getBizDataList();
            }
            registerConfigListener();
            loaded = true;
        }
    }

    private void registerConfigListener() {
        String key = "download_dialog_buttons_setup";
        CMSService.getInstance().addMultiDataConfigListener(key, true, this);
    }

    /**
     * Returns the first entry whose resource type and button type both match. TextUtils.equals
     * treats two nulls as equal. Returns null when no list has been loaded or nothing matches.
     */
    public CmsDlDialogBtnData findButtonData(String resourceType, String buttonType) {
        ensureLoaded();
        if (buttonDataList != null) {
            for (CmsDlDialogBtnData data : buttonDataList) {
                if (TextUtils.equals(resourceType, data.resourceType)
                        && TextUtils.equals(buttonType, data.buttonType)) {
                    return data;
                }
            }
        }
        return null;
    }

    private CmsDlDialogBtnModel() {
    }

    @Override
    public void onMultiDataChanged(String configName, CMSMultiData<CmsDlDialogBtnData> data, boolean fromCache) {
        // A null or empty update is ignored, so the last non-empty list stays in use.
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            buttonDataList = data.getBizDataList();
        }
    }
}
