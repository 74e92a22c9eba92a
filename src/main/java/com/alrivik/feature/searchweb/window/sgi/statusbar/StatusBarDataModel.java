/*
 * Supplies the status bar offsets as floats from CMS configuration, with fixed defaults as a
 * fallback. A lazily created single instance loads the first saved record the first time either
 * getter runs. It then registers itself as a listener, so later CMS updates replace that record.
 * If no record exists, or an offset string cannot be parsed, the getters return the default
 * values.
 */
package com.alrivik.feature.searchweb.window.sgi.statusbar;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class StatusBarDataModel implements MultiDataConfigListener<StatusBarData> {
    private static final String DEFAULT_PX_OFFSET = "8.0";
    private static final String DEFAULT_VM_OFFSET = "2.1333333333333333";

    private StatusBarData statusBarData;
    /**
     * Set to true on the first load attempt, so the CMS read and listener registration happen only
     * once, even when that read finds nothing.
     */
    private AtomicBoolean dataRequested = new AtomicBoolean(false);

    private StatusBarData getStatusBarData() {
        ensureDataLoaded();
        return statusBarData;
    }

    private StatusBarDataModel() {
    }

    public static StatusBarDataModel getInstance() {
        return StatusBarDataModel.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static StatusBarDataModel instance = new StatusBarDataModel();
    }

    private void registerDataListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_sgi_search_status_bar_offset", true, this);
    }

    /**
     * Float.valueOf throws NumberFormatException on bad text and NullPointerException on a null
     * field. Both are caught, so a pxOffset of "abc" returns 8.0.
     */
    public float getPxOffset() {
        if (getStatusBarData() == null) {
            return Float.valueOf("8.0");
        }
        float pxOffset;
        try {
            pxOffset = Float.valueOf(getStatusBarData().pxOffset);
        } catch (Exception e) {
            pxOffset = Float.valueOf("8.0");
        }
        return pxOffset;
    }

    public float getVmOffset() {
        if (getStatusBarData() == null) {
            return Float.valueOf("2.1333333333333333");
        }
        float vmOffset;
        try {
            vmOffset = Float.valueOf(getStatusBarData().vmOffset);
        } catch (Exception e) {
            vmOffset = Float.valueOf("2.1333333333333333");
        }
        return vmOffset;
    }

    /**
     * getAndSet checks and marks in one atomic step. Because the method is synchronized, a second
     * caller also waits until statusBarData has been assigned.
     */
    public synchronized void ensureDataLoaded() {
        if (!dataRequested.getAndSet(true)) {
            // 保存的cms的数据
            CMSData<StatusBarData> cmsData = CMSService.getInstance().getMultiDataConfig("cms_sgi_search_status_bar_offset", StatusBarData.class);
            // With no saved record, a record holding the same values as the default constants is
            // built, so the getters never see null after loading.
            if (cmsData == null || cmsData.getBizDataList() == null || cmsData.getBizDataList().isEmpty()) {
                statusBarData = new StatusBarData();
                statusBarData.vmOffset = "2.1333333333333333";
                statusBarData.pxOffset = "8.0";
            } else {
                statusBarData = cmsData.getBizDataList().get(0);
            }
            // Registered only after the initial read, so later updates overwrite the record set
            // here.
            registerDataListener();
        }
    }

    @Override
    public void onMultiDataChanged(String s, CMSMultiData<StatusBarData> multiData, boolean b) {
        // A null or empty update is ignored and the previous record is kept. As at load, only the
        // first entry of the list is used.
        if (multiData != null && multiData.getBizDataList() != null && !multiData.getBizDataList().isEmpty()) {
            statusBarData = multiData.getBizDataList().get(0);
        }
    }

}
