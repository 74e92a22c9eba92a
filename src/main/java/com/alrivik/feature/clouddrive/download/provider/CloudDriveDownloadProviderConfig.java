/*
 * Gives the download framework a fixed map from the keys "initialize" and "process" to the
 * provider classes for each stage.
 */
package com.alrivik.feature.clouddrive.download.provider;

import com.uc.framework.fileupdown.download.provider.DownloadProviderConfig;

import java.util.HashMap;
import java.util.Map;

public class CloudDriveDownloadProviderConfig implements DownloadProviderConfig {
    private static final HashMap<String, Class> providerClasses = new HashMap<>();

    static {
        providerClasses.put("initialize", CloudDriveDownloadInitializeProvider.class);
        providerClasses.put("process", CloudDriveDownloadProcessProvider.class);
    }

    @Override
    public Map<String, Class> get() {
        // Hands out the shared static map itself rather than a copy.
        return providerClasses;
    }
}
