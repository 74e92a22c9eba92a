/*
 * Plugs data-prefetch bundles into the dispatcher under the type "dataprefetch". Both creation
 * paths build a DataPrefetchBundleInfo and fill it, one from upgrade info and one from stored
 * JSON. Because only the base interface is implemented, the dispatcher treats these bundles as
 * always valid and never in use.
 */
package com.uc.ucache.dataprefetch;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.ucache.biz.IUCacheBizHandler;
import com.uc.ucache.bundlemanager.UCacheBundleInfo;
import com.uc.ucache.bundlemanager.UCacheBundleUpgradeInfo;

import org.json.JSONObject;

/**
 * 数据预取相关的UCache业务Handler
 */
public class DataPrefetchBizHandler implements IUCacheBizHandler {
    public static final String BIZ_TYPE = "dataprefetch";

    static {
        ReportUtil.addClassCallTime(551231239);
        ReportUtil.addClassCallTime(738185143);
    }

    @Override
    public UCacheBundleInfo createBundleInfo(UCacheBundleUpgradeInfo updateConfig) {
        // The concrete subtype is created here so the upgrade info is parsed by
        // DataPrefetchBundleInfo's own logic.
        UCacheBundleInfo bundleInfo = new DataPrefetchBundleInfo();
        bundleInfo.parseFromUpgradeInfo(updateConfig);
        return bundleInfo;
    }

    @Override
    public UCacheBundleInfo parseBizBundleInfo(JSONObject json) {
        DataPrefetchBundleInfo bundleInfo = new DataPrefetchBundleInfo();
        bundleInfo.parseFrom(json);
        return bundleInfo;
    }

    @Override
    public void handleBundleInfoOnDownloadFinish(UCacheBundleInfo bundleInfo) {

    }
}
