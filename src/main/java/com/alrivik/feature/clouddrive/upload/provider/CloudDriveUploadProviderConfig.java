/*
 * One map for every call: get hands back the map itself, filled once as the class loads.
 */
package com.alrivik.feature.clouddrive.upload.provider;

import com.uc.framework.fileupdown.upload.provider.UploadProviderConfig;

import java.util.HashMap;
import java.util.Map;

/** The cloud drive's upload providers by role, registered under its business id "CLOUD_DRIVE". */
public class CloudDriveUploadProviderConfig implements UploadProviderConfig {
    /**
     * Keys are the role names "initialize", "credential" and "process".
     */
    private static final HashMap<String, Class> providerClasses = new HashMap<>();

    static {
        providerClasses.put("initialize", BaseCloudUploadInitializeProvider.class);
        providerClasses.put("credential", CloudDriveUploadCredentialProvider.class);
        providerClasses.put("process", CloudDriveUploadProcessProvider.class);
    }

    @Override
    public Map<String, Class> get() {
        return providerClasses;
    }
}
