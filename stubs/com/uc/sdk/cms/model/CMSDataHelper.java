// Stand-in for the remote configuration SDK's data helpers (com.uc.sdk.cms.model).
package com.uc.sdk.cms.model;

import com.uc.sdk.cms.model.bean.CMSDataItem;

public class CMSDataHelper {
    /** An item of an experiment bucket that carries no data: no data id and no entries. */
    public static boolean isEmptyBucketItem(CMSDataItem item) {
        return item == null || ((item.dataId == null || item.dataId.isEmpty())
                && (item.items == null || item.items.isEmpty()));
    }
}
