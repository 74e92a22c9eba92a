// Stand-in for the remote configuration SDK's listener of a list config (com.uc.sdk.cms).
package com.uc.sdk.cms.listener;

import com.uc.sdk.cms.data.BaseCMSBizData;
import com.uc.sdk.cms.data.CMSMultiData;

public interface MultiDataConfigListener<T extends BaseCMSBizData> {
    void onMultiDataChanged(String key, CMSMultiData<T> data, boolean fromCache);
}
