package com.uc.sdk.cms.core;

import com.uc.sdk.cms.model.bean.CMSDataItem;
import com.ucweb.common.util.ContextManager;

import java.io.File;

/**
 * Stand-in for the browser's remote configuration SDK's resource manager: where a data item's image
 * pack would be unpacked (the app's files, cms/KEY/DATA_ID). No pack is ever downloaded here.
 */
public class CMSResourceManager {
    private static final CMSResourceManager INSTANCE = new CMSResourceManager();

    public static CMSResourceManager getInstance() {
        return INSTANCE;
    }

    public String getImagePackSavePath(String key, CMSDataItem item) {
        String dataId = item == null || item.dataId == null ? "default" : item.dataId;
        return new File(new File(new File(ContextManager.getApplicationContext().getFilesDir(), "cms"), key), dataId)
                .getAbsolutePath();
    }
}
