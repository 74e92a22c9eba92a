// Stand-in for the JS worker SDK (com.uc.application.plworker), which no registry serves: no worker
// engine runs here. Its bundles are the UCache bundles of the names a business enables; none is delivered here.
package com.uc.application.plworker.ucache;

import com.uc.ucache.bundlemanager.UCacheBundleInfo;
import com.uc.ucache.bundlemanager.UCacheBundleManager;

import java.util.HashSet;
import java.util.Set;

public class PLWBundleManager {
    private static final PLWBundleManager INSTANCE = new PLWBundleManager();
    private final Set<String> mEnabled = new HashSet<>();

    public static PLWBundleManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addToEnableCacheList(String bundleName) {
        mEnabled.add(bundleName);
    }

    /** The worker bundle of an enabled name that UCache holds, else null. */
    public synchronized PLWBundleInfo loadBundleInfoSync(String bundleName) {
        if (!mEnabled.contains(bundleName)) {
            return null;
        }
        UCacheBundleInfo info = UCacheBundleManager.getInstance().getBundleInfoSync(bundleName);
        return info instanceof PLWBundleInfo ? (PLWBundleInfo) info : null;
    }
}
