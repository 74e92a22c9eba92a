/*
 * Static helpers around the registered IResourceService. They fetch the full bundle map and find
 * the first bundle whose match URLs include a prefix of an http URL. They also read headers
 * attached to intercepted responses to tell whether a response was served from the bundle cache or
 * from a prefetch, and by which bundle. Lookups return null or false when the service, the map or
 * the headers are missing.
 */
package com.uc.compass.cache;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.CommonUtil;
import com.uc.compass.base.HttpUtil;
import com.uc.compass.base.Log;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.export.module.IResourceService;
import com.uc.compass.service.ModuleServices;

import java.util.Iterator;
import java.util.Map;

/**
 * 服务层工具类
 */
public class ResourceServiceUtils {
    static {
        ReportUtil.addClassCallTime(1476503707);
    }

    private static final String TAG = ResourceServiceUtils.class.getSimpleName();

    /**
     * 获取bundle信息
     *
     * @return 全部bundle信息
     */
    public static Map<String, CompassPackageInfo> getAllBundleInfo() {
        // If no service is registered this returns null, and the URL lookup then returns null as
        // well.
        IResourceService resourceService = ModuleServices.get(IResourceService.class);
        if (resourceService != null) {
            return resourceService.getAllBundleInfo();
        }
        return null;
    }

    /**
     * 获取命中了urls的bundle信息
     *
     * @return bundle信息
     */
    public static CompassPackageInfo getBundleInfoByMatchUrls(String url) {
        // The lookup runs inside a trace scope whose name carries the URL as formatted by
        // CommonUtil.getPrintUrl; the scope closes when the method returns.
        try (TraceEvent te = TraceEvent.scoped(TAG + ".getBundleInfoByMatchUrls, url=" + CommonUtil.getPrintUrl(url))) {
            return getBundleInfoByMatchUrls(url, getAllBundleInfo());
        }
    }

    public static CompassPackageInfo getBundleInfoByMatchUrls(String url, Map<String, CompassPackageInfo> compassPackageInfoMap) {
        // A null map or a URL rejected by HttpUtil.isHttpScheme yields null without any iteration.
        if (compassPackageInfoMap != null && HttpUtil.isHttpScheme(url)) {
            Map.Entry<String, CompassPackageInfo> bundleInfoEntry;
            // The first bundle with a matching prefix is returned, so when several bundles match,
            // the map's iteration order decides which one wins.
            for (Iterator<Map.Entry<String, CompassPackageInfo>> iterator = compassPackageInfoMap.entrySet().iterator(); iterator.hasNext(); ) {
                bundleInfoEntry = iterator.next();
                if (bundleInfoEntry != null && bundleInfoEntry.getValue() != null) {
                    CompassPackageInfo compassPackageInfo = bundleInfoEntry.getValue();
                    if (compassPackageInfo != null && compassPackageInfo.matchUrls != null) {
                        for (int i = 0; i < compassPackageInfo.matchUrls.size(); ++i) {
                            String matchUrl = compassPackageInfo.matchUrls.get(i);
                            // Empty match URLs are skipped because every string starts with the
                            // empty string, so they would match any URL.
                            if (!TextUtils.isEmpty(matchUrl) && url.startsWith(matchUrl)) {
                                return compassPackageInfo;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * 是否命中Bundle Cache
     *
     * @param customHeaders PARS拦截后的头部
     * @return 是否命中
     */
    public static boolean isHitBundleCache(Map<String, String> customHeaders) {
        if (customHeaders != null) {
            // Compares the header value exactly. A missing header is null and gives false.
            return TextUtils.equals(customHeaders.get("x-pars-from"), "webbundle");
        }
        return false;
    }

    /**
     * 是否命中预取
     *
     * @param customHeaders PARS拦截后的头部
     * @return 是否命中
     */
    public static boolean isHitPrefetch(Map<String, String> customHeaders) {
        if (customHeaders != null) {
            return TextUtils.equals(customHeaders.get("x-pars-from"), "prefetch");
        }
        return false;
    }

    /**
     * 获取Header头部的Bundle名称
     *
     * @param customHeaders PARS拦截后的头部
     * @return Bundle名称
     */
    public static String getHeaderBundleName(Map<String, String> customHeaders) {
        // Returns null when the headers or the header are missing.
        return customHeaders != null ? customHeaders.get("x-pars-bn") : null;
    }

    /**
     * 服务函数没有找到
     *
     * @param id 服务id
     */
    public static void onServiceNotFound(String id) {
        // Only logs a warning; nothing is thrown, so callers carry on without the service.
        Log.w("ResourceService", "ResourceService not available, tag=" + id);
    }
}
