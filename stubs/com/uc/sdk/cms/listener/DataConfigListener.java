// Stand-in for the remote configuration SDK's listener of a data config (com.uc.sdk.cms).
package com.uc.sdk.cms.listener;

import com.uc.sdk.cms.data.CMSData;

public interface DataConfigListener<T> {
    void onDataChanged(String key, CMSData<T> data, boolean fromCache);
}
