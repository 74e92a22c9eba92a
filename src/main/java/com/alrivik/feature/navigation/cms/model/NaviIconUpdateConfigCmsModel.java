/*
 * Reads the navigation download-optimisation switch and timeout from the CMS key
 * cms_enable_navigation_download_opt_config. Each public getter first runs loadConfig, which uses
 * an atomic flag so that the initial read of the first list entry and the listener registration
 * happen once. Later non-empty updates replace the stored entry through onMultiDataChanged. With
 * no config, the feature counts as enabled with a timeout of 500.
 */
package com.alrivik.feature.navigation.cms.model;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.navigation.cms.data.NaviIconUpdateData;

import java.util.concurrent.atomic.AtomicBoolean;

public class NaviIconUpdateConfigCmsModel implements MultiDataConfigListener<NaviIconUpdateData> {
    private NaviIconUpdateData iconConfig;
    private final AtomicBoolean fetched = new AtomicBoolean(false);

    private static class InstanceHolder {
        static NaviIconUpdateConfigCmsModel INSTANCE = new NaviIconUpdateConfigCmsModel();

        private InstanceHolder() {
        }
    }

    public static NaviIconUpdateConfigCmsModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private synchronized void loadConfig() {
        // compareAndSet flips the flag before the read, so a failed or empty read is not retried
        // here.
        if (!this.fetched.compareAndSet(false, true)) {
            return;
        }
        CMSData cmsData = CMSService.getInstance().getMultiDataConfig("cms_enable_navigation_download_opt_config", NaviIconUpdateData.class);
        if (cmsData != null && cmsData.getBizDataList() != null && !cmsData.getBizDataList().isEmpty()) {
            this.iconConfig = (NaviIconUpdateData) cmsData.getBizDataList().get(0);
        }
        registerListener();
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_enable_navigation_download_opt_config", NaviIconUpdateData.class, false, this);
    }

    public boolean isFuncEnabled() {
        loadConfig();
        NaviIconUpdateData config = this.iconConfig;
        // The feature is on when there is no config, no switch value, or the switch is "true" or
        // "1". Any other value, such as "false" or "0", turns it off.
        return config == null || config.funcSwitch == null || TextUtils.equals("true", config.funcSwitch) || TextUtils.equals("1", this.iconConfig.funcSwitch);
    }

    public int getFuncTimeout() {
        loadConfig();
        NaviIconUpdateData config = this.iconConfig;
        if (config == null) {
            return 500;
        }
        // Once a config entry exists, its funcTimeout is returned as is, with no fallback to 500.
        return config.funcTimeout;
    }

    @Override // com.uc.sdk.cms.listener.MultiDataConfigListener
    public void onMultiDataChanged(String configKey, CMSMultiData<NaviIconUpdateData> data, boolean fromCache) {
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            // A null or empty update leaves the current entry in place.
            this.iconConfig = data.getBizDataList().get(0);
        }
    }

    private NaviIconUpdateConfigCmsModel() {
    }
}
