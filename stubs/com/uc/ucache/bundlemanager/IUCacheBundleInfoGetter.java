// Stand-in for the UCache SDK (offline resource bundles), which no registry serves: there is no bundle
// delivery server, so only the bundles that the app itself asks to download (a local file or a URL it
// is given) are fetched, unpacked into the app's files and kept for this process.
package com.uc.ucache.bundlemanager;

public interface IUCacheBundleInfoGetter {
    enum CacheType { NONE, Local, Remote }

    void onGetBundleInfo(UCacheBundleInfo bundleInfo, CacheType cacheType);
}
