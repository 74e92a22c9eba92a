/*
 * Business handler that AionUCacheManager.init registers with the UCache dispatcher under
 * "aionbiz". It builds AionBundleInfo objects from upgrade info or stored JSON, so the instanceof
 * filters in the helper and manager accept these bundles. In-use checks are delegated to
 * AionUCacheManager, and a bundle counts as valid only when it is non-null and cached.
 */
package com.uc.aion_ucache;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.ucache.biz.IUCacheBizHandlerV2;
import com.uc.ucache.bundlemanager.UCacheBundleInfo;
import com.uc.ucache.bundlemanager.UCacheBundleUpgradeInfo;

import org.json.JSONObject;

public class AionUCacheHandler implements IUCacheBizHandlerV2 {

    public static final String TAG = "AionUCacheHandler";
    public static final String BIZ_NAME = "aionbiz";

    static {
        ReportUtil.addClassCallTime(62403685);
        ReportUtil.addClassCallTime(1392989247);
    }

    @Override
    public UCacheBundleInfo createBundleInfo(UCacheBundleUpgradeInfo upgradeInfo) {
        // Creating the Aion subclass here is what lets later instanceof checks recognise this
        // bundle.
        UCacheBundleInfo bundleInfo = new AionBundleInfo();
        bundleInfo.parseFromUpgradeInfo(upgradeInfo);
        new StringBuilder().append("createBundleInfo ").append(upgradeInfo.getName());
        return bundleInfo;
    }

    @Override
    public UCacheBundleInfo parseBizBundleInfo(JSONObject jsonObject) {
        new StringBuilder().append("parseBizBundleInfo: ").append(jsonObject != null ? jsonObject.toString() : "");
        UCacheBundleInfo bundleInfo = new AionBundleInfo();
        bundleInfo.parseFrom(jsonObject);
        return bundleInfo;
    }

    @Override
    public boolean checkBundleInUse(String bundleName) {
        // True only for names that AionUCacheManager.lockInUseBundle has recorded.
        return AionUCacheManager.getInstance().checkBundleInUse(bundleName);
    }

    @Override
    public boolean isBizBundleValid(UCacheBundleInfo bundleInfo) {
        // A bundle that exists but is not cached is treated as invalid.
        return bundleInfo != null && bundleInfo.isCached();
    }

    @Override
    public void handleBundleInfoOnDownloadFinish(UCacheBundleInfo bundleInfo) {
        new StringBuilder().append("handleBundleInfoOnDownloadFinish ").append(bundleInfo.getName());
    }
}
