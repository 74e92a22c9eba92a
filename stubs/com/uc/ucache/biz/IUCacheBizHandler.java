// Stand-in for the UCache SDK (offline resource bundles), which no registry serves: there is no bundle
// delivery server, so only the bundles that the app itself asks to download (a local file or a URL it
// is given) are fetched, unpacked into the app's files and kept for this process.
package com.uc.ucache.biz;

import com.uc.ucache.bundlemanager.UCacheBundleInfo;
import com.uc.ucache.bundlemanager.UCacheBundleUpgradeInfo;
import org.json.JSONObject;

/** A business's part in the bundles: it makes and reads the bundle records of its type. */
public interface IUCacheBizHandler {
    UCacheBundleInfo createBundleInfo(UCacheBundleUpgradeInfo upgradeInfo);

    UCacheBundleInfo parseBizBundleInfo(JSONObject json);

    void handleBundleInfoOnDownloadFinish(UCacheBundleInfo bundleInfo);
}
