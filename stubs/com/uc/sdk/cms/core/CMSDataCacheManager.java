package com.uc.sdk.cms.core;

import com.uc.sdk.cms.model.bean.CMSDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the browser's remote configuration SDK's data cache: no configuration server is
 * reachable here, so no data config was ever delivered and every key's cached list is empty.
 */
public class CMSDataCacheManager {
    private static final CMSDataCacheManager INSTANCE = new CMSDataCacheManager();

    public static CMSDataCacheManager getInstance() {
        return INSTANCE;
    }

    /** The cached data items of the key: none. */
    public List<CMSDataItem> getCMSDataList(String key) {
        return new ArrayList<>();
    }
}
