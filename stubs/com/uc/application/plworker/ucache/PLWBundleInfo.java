// Stand-in for the JS worker SDK (com.uc.application.plworker), which no registry serves: no worker
// engine runs here. A worker bundle's record, with the inject rules it carries.
package com.uc.application.plworker.ucache;

import com.uc.ucache.bundlemanager.UCacheBundleInfo;

import java.util.ArrayList;
import java.util.List;

public class PLWBundleInfo extends UCacheBundleInfo {
    private final List<InjectJSItem> mItemList = new ArrayList<>();

    public List<InjectJSItem> getItemList() {
        return mItemList;
    }
}
