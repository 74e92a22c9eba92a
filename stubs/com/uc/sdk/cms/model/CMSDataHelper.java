// Stand-in for the remote configuration SDK's item helper (com.uc.sdk.cms.model): an "empty bucket"
// item is one of an experiment bucket that configures nothing (no entries).
package com.uc.sdk.cms.model;

import com.uc.sdk.cms.model.bean.CMSDataItem;

public class CMSDataHelper {
    public static boolean isEmptyBucketItem(CMSDataItem item) {
        return item == null || item.items == null || item.items.isEmpty();
    }
}
