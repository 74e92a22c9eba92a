/*
 * Routes bundle operations to a handler registered for each bundle type string. Every method looks
 * the handler up by a type (from the upgrade info, the bundle itself, an explicit bizType, or the
 * JSON "bundle_type" field) and delegates to it. With no matching handler, creation and parsing
 * give null, validity defaults to true, in-use to false, and download completion does nothing.
 * Validity and in-use checks consult only handlers that also implement IUCacheBizHandlerV2. The
 * map is a plain HashMap without synchronization.
 */
package com.uc.ucache.biz;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.ucache.bundlemanager.UCacheBundleInfo;
import com.uc.ucache.bundlemanager.UCacheBundleUpgradeInfo;
import com.uc.util.base.string.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 业务分发器，将业务请求分发到对应的业务处理器
 */
public class UCacheBizDispatcher {

    // 类型-处理器的Map
    private HashMap<String, IUCacheBizHandler> mHandlerMap;

    static {
        ReportUtil.addClassCallTime(963593392);
    }

    public UCacheBizDispatcher() {
        mHandlerMap = new HashMap<>();
    }

    /*
     * 注册业务处理器
     */
    public void registerHandler(String bizType, IUCacheBizHandler handler) {
        // An empty type or null handler is silently ignored; registering the same type again
        // replaces the earlier handler.
        if (StringUtils.isNotEmpty(bizType) && null != handler) {
            mHandlerMap.put(bizType, handler);
        }
    }

    /*
     * 根据业务数据创建对应的UCacheBundleInfo
     */
    public UCacheBundleInfo createBizBundleInfo(UCacheBundleUpgradeInfo updateConfig) {
        // updateConfig must be non-null, since its type is read without a check.
        IUCacheBizHandler handler = mHandlerMap.get(updateConfig.getBundleType());
        if (null != handler) {
            return handler.createBundleInfo(updateConfig);
        }
        return null;
    }

    public boolean isBizBundleValid(UCacheBundleInfo bundleInfo) {
        if (null == bundleInfo) {
            return false;
        }
        IUCacheBizHandler basicHandler = mHandlerMap.get(bundleInfo.getBundleType());
        // Handlers implementing only the base interface cannot reject a bundle, so it counts as
        // valid.
        if (basicHandler != null && basicHandler instanceof IUCacheBizHandlerV2) {
            IUCacheBizHandlerV2 handler = (IUCacheBizHandlerV2) basicHandler;
            return handler.isBizBundleValid(bundleInfo);
        }
        return true;
    }

    public boolean checkBundleInUse(String bizType, String bundleName) {
        IUCacheBizHandler basicHandler = mHandlerMap.get(bizType);
        if (basicHandler != null && basicHandler instanceof IUCacheBizHandlerV2) {
            IUCacheBizHandlerV2 handler = (IUCacheBizHandlerV2) basicHandler;
            return handler.checkBundleInUse(bundleName);
        }
        // Without a V2 handler for the type, the bundle is reported as not in use.
        return false;
    }

    public void handleBundleInfoOnDownloadFinish(UCacheBundleInfo bundleInfo) {
        // Unlike isBizBundleValid, there is no null check here, so bundleInfo must be non-null.
        IUCacheBizHandler handler = mHandlerMap.get(bundleInfo.getBundleType());
        if (null != handler) {
            handler.handleBundleInfoOnDownloadFinish(bundleInfo);
        }
    }

    /*
     * 解析业务数据到对应的UCacheBundleInfo
     */
    public UCacheBundleInfo parseBizBundleInfo(JSONObject json) {
        // optString gives an empty string when the key is absent; registerHandler never stores an
        // empty type, so that case finds no handler and returns null.
        String bundleType = json.optString("bundle_type");
        IUCacheBizHandler handler = mHandlerMap.get(bundleType);
        if (null != handler) {
            return handler.parseBizBundleInfo(json);
        }
        return null;
    }
}
