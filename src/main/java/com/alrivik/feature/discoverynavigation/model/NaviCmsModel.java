package com.alrivik.feature.discoverynavigation.model;

import com.alrivik.model.keepproguard.discnavi.DiscoveryNavigationData;
import com.alrivik.services.cms.model.CmsService;
import com.ucweb.common.util.file.FileUtils;

/**
 * A navigation panel's tabs from its configuration: the copy that the configuration centre
 * delivered under its key (saved in the model's directory), else the model's built-in one. Read
 * once and kept.
 */
public abstract class NaviCmsModel {
    private final String mCmsKey;
    protected DiscoveryNavigationData cachedData;

    protected NaviCmsModel(String cmsKey) {
        mCmsKey = cmsKey;
    }

    public abstract String getDirName();

    public abstract String getFileName();

    public abstract String getDefaultData();

    public DiscoveryNavigationData loadNavigationData() {
        if (cachedData == null) {
            String delivered = FileUtils.readString(CmsService.getInstance().getDownloadDir() + getDirName() + getFileName());
            cachedData = new DiscoveryNavigationHardcodeData(delivered, getDefaultData());
        }
        return cachedData;
    }
}
