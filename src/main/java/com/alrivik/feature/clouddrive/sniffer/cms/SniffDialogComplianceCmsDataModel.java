/*
 * Keeps the first entry of the "cms_cloud_save_compliance_dialog_config" CMS multi-data config in
 * a lazily created singleton. The constructor does the one-time fetch and registers this object as
 * a listener. After that, only onMultiDataChanged replaces the cached entry. getConfig calls
 * loadConfig again, but that call returns at once after the first run. It then returns the cached
 * entry, which stays null until some fetch or push supplies a non-empty list.
 */
package com.alrivik.feature.clouddrive.sniffer.cms;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.collection.CollectionUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class SniffDialogComplianceCmsDataModel implements MultiDataConfigListener<SniffDialogComplianceCmsData> {

    private SniffDialogComplianceCmsData data;
    /**
     * The flag is set before the fetch, so a first load that finds nothing is never retried; data
     * can then arrive only through the listener.
     */
    private final AtomicBoolean loaded = new AtomicBoolean(false);

    public static SniffDialogComplianceCmsDataModel getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * runs the constructor exactly once.
     */
    private static class InstanceHolder {
        static SniffDialogComplianceCmsDataModel instance = new SniffDialogComplianceCmsDataModel();
    }


    private SniffDialogComplianceCmsDataModel() {
        loadConfig();
    }

    private synchronized void loadConfig() {
        if (!loaded.compareAndSet(false, true)) {
            return;
        }
        CMSData<SniffDialogComplianceCmsData> multiDataConfig = CMSService.getInstance().getMultiDataConfig("cms_cloud_save_compliance_dialog_config", SniffDialogComplianceCmsData.class);
        if (multiDataConfig != null && multiDataConfig.getBizDataList() != null && !multiDataConfig.getBizDataList().isEmpty()) {
            data = multiDataConfig.getBizDataList().get(0);
        }

        // Registration happens even when the initial fetch found no entries, so a later push can
        // still fill data.
        registerListener();
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_cloud_save_compliance_dialog_config", true, this);
    }

    @Override
    public void onMultiDataChanged(String configName, CMSMultiData<SniffDialogComplianceCmsData> bizCMSMultiData, boolean fromCache) {
        // Null or empty pushes are ignored, so the previous entry is kept rather than reset to
        // null.
        if (bizCMSMultiData != null && !CollectionUtil.isEmpty(bizCMSMultiData.getBizDataList())) {
            data = bizCMSMultiData.getBizDataList().get(0);
        }
    }

    public SniffDialogComplianceCmsData getConfig() {
        loadConfig();
        return data;
    }


}
