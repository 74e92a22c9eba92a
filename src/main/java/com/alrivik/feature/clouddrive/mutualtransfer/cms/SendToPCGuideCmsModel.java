package com.alrivik.feature.clouddrive.mutualtransfer.cms;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import java.util.List;

/**
 * Model for the send-to-PC guide, configured via CMS
 * Implements MultiDataConfigListener to receive CMS configuration updates
 */
public class SendToPCGuideCmsModel implements MultiDataConfigListener<SendToPCGuideCmsData> {
    
    /**
     * Both prefixes are joined with the business name to form per-business keys. Changing either
     * one loses every stored flag or count.
     */
    private static final String shownKeyPrefix = "029885C483CA419DB4985098D095805F";
    private static final String countKeyPrefix = "D4613B97151B3FE1AF6643667DB203AF";
    
    private List<SendToPCGuideCmsData> dataList;
    private boolean loaded = false;

    private static class InstanceHolder {
        static SendToPCGuideCmsModel instance = new SendToPCGuideCmsModel();
    }

    public static SendToPCGuideCmsModel getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Get configured times for a given business, 1 if not configured
     */
    public int getTimes(String business) {
        // Fetches the config lazily on the first call and registers for updates before dataList is
        // read.
        loadConfig();
        if (dataList != null && dataList.size() > 0) {
            for (SendToPCGuideCmsData data : dataList) {
                if (TextUtils.equals(data.business, business)) {
                    return data.times;
                }
            }
        }
        // Returns 1 when nothing was fetched or no entry matches. A configured 0 is returned
        // unchanged.
        return 1;
    }

    /**
     * Get the stored count for a given business
     */
    public int getCount(String business) {
        // Returns 0 when nothing has been stored for this business yet.
        return ProcessSafeSPUtil.getInt(countKeyPrefix + business, 0);
    }

    /**
     * Increment the stored count for a given business
     */
    public void incrementCount(String business) {
        int current = getCount(business);
        ProcessSafeSPUtil.putInt(countKeyPrefix + business, current + 1);
    }

    /**
     * Check if the guide has been marked as shown for a given business
     */
    public boolean isGuideShown(String business) {
        return ProcessSafeSPUtil.getBoolean(shownKeyPrefix + business, false);
    }

    /**
     * Mark the guide as shown for a given business
     */
    public void markGuideShown(String business) {
        ProcessSafeSPUtil.putBoolean(shownKeyPrefix + business, true);
    }

    @Override
    public void onMultiDataChanged(String s, CMSMultiData<SendToPCGuideCmsData> cmsMultiData, boolean b) {
        // A null update keeps the previous list rather than clearing it.
        if (cmsMultiData == null) {
            return;
        }
        // Replaces the list set by loadConfig. getTimes reads whichever list was assigned last.
        dataList = cmsMultiData.getBizDataList();
    }

    private SendToPCGuideCmsModel() {

    }

    /**
     * The synchronized flag makes the fetch and listener registration run once per instance, even
     * when the first fetch returned null.
     */
    private synchronized void loadConfig() {
        if (loaded) {
            return;
        }
        CMSData<SendToPCGuideCmsData> data = CMSService.getInstance()
                .getMultiDataConfig("cms_send_to_pc_guide_config", SendToPCGuideCmsData.class);
        if (data != null) {
            dataList = data.getBizDataList();
        }
        registerListener();
        loaded = true;
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener(
                "cms_send_to_pc_guide_config",
                false,
                this);
    }
}
