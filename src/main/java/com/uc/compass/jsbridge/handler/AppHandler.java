/*
 * Handles the "app" JS bridge namespace. It reports whether the web view's host container is
 * attached, and it adds or removes page snapshots in PageSnapshotCache. handle dispatches on the
 * method name inside a scoped trace, and unknown methods go to defaultHandle. The snapshot methods
 * parse params as JSON and answer through the callback. When a snapshot arrives without a version,
 * getVersion looks one up, first from the web view's view tag and then from the resource service's
 * bundle info.
 */
package com.uc.compass.jsbridge.handler;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.CommonUtil;
import com.uc.compass.base.Log;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.cache.CompassPackageInfo;
import com.uc.compass.cache.PageSnapshotCache;
import com.uc.compass.export.module.IResourceService;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.export.view.IHostContainer;
import com.uc.compass.jsbridge.AbstractJSBridgeHandler;
import com.uc.compass.jsbridge.IDataCallback;
import com.uc.compass.jsbridge.IJSBridgeContext;
import com.uc.compass.manifest.Manifest;
import com.uc.compass.service.ModuleServices;

import java.util.List;

/**
 * App 相关Api功能
 * 1. isAttached:  获取当前的WebView所在页面是否是激活状态
 */
public class AppHandler extends AbstractJSBridgeHandler {
    public static final String NAME = "app";

    private static final String TAG = AppHandler.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(513530678);
    }

    /**
     * Resolves a version in two steps. First, a String stored on the web view's view under
     * Manifest.KEY_VIEW_TAG_MANIFEST_VERSION wins, and a tag of any other type is ignored.
     * Otherwise, for a non-empty name, it returns that bundle's version from IResourceService. It
     * returns null when neither source has an entry.
     */
    private String getVersion(String name, ICompassWebView webView) {
        //1. 从TAG中获取
        if (webView != null) {
            View view = webView.getView();
            if (view != null) {
                Object manifestVersion = view.getTag(Manifest.KEY_VIEW_TAG_MANIFEST_VERSION);
                new StringBuilder().append("getVersion from webView, name=").append(name).append(", ver=")
                        .append(manifestVersion);
                if (manifestVersion instanceof String) {
                    return (String) manifestVersion;
                }
            }
        }
        //2. 从PackageInfo中获取
        if (!TextUtils.isEmpty(name)) {
            IResourceService resourceService = ModuleServices.get(IResourceService.class);
            CompassPackageInfo bundleInfo = resourceService != null ? resourceService.getBundleInfo(name) : null;
            if (bundleInfo != null) {
                new StringBuilder().append("getVersion from bundle info, name=").append(name).append(", ver=")
                        .append(bundleInfo.version);
                return bundleInfo.version;
            }
        }
        return null;
    }

    /**
     * Returns a Boolean rather than a boolean so that null can mean "no answer". That happens when
     * there is no web view, no view, or no IHostContainer found by CommonUtil.findParent.
     * Otherwise the result is the host's own attached state.
     */
    public static Boolean isAttached(ICompassWebView webView) {
        View view = webView != null ? webView.getView() : null;
        IHostContainer host = view != null ? CommonUtil.findParent(view, IHostContainer.class) : null;
        return host != null ? host.isAttached() : null;
    }

    @Override
    public void handle(IJSBridgeContext context, ICompassWebView webView, String method, String params, IDataCallback<Object> callback) {
        try (TraceEvent event = TraceEvent.scoped("AppHandler.handle")) {
            switch (method) {
                // 获取当前webView所在的页面是否激活
                case "attached":
                    // A null result is reported as a failure, so callers can tell "not attached"
                    // (false) apart from "no host found".
                    Boolean attached = isAttached(webView);
                    if (callback != null) {
                        if (attached != null) {
                            callback.onSuccess(attached);
                        } else {
                            callback.onFail("Should be called with webView");
                        }
                    }
                    break;
                case "delPageSnapshot": {
                    //移除页面快照
                    JSONObject jsonObject = null;
                    // A parse error fails the callback and leaves the switch. Params that yield no
                    // object are answered as invalid further down.
                    try {
                        jsonObject = JSON.parseObject(params);
                    } catch (JSONException e) {
                        if (callback != null) {
                            callback.onFail("JSON parse error. " + e);
                        }
                        break;
                    }
                    if (jsonObject != null) {
                        String url = jsonObject.getString("url");
                        String name = jsonObject.getString("name");
                        // name takes precedence over url. When both are empty nothing is removed,
                        // but the call still reports success.
                        if (!TextUtils.isEmpty(name)) {
                            PageSnapshotCache.removeByName(name);
                        } else if (!TextUtils.isEmpty(url)) {
                            PageSnapshotCache.removeByUrl(url);
                        }
                        if (callback != null) {
                            callback.onSuccess(Boolean.TRUE);
                        }
                    } else if (callback != null) {
                        callback.onFail("invalid params");
                    }
                    break;
                }
                case "setPageSnapshot": {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = JSON.parseObject(params);
                    } catch (JSONException e) {
                        if (callback != null) {
                            callback.onFail("JSON parse error. " + e);
                        }
                        break;
                    }
                    if (jsonObject != null) {
                        String data = jsonObject.getString("data");
                        String url = jsonObject.getString("url");
                        String version = jsonObject.getString("version");
                        String name = jsonObject.getString("name");
                        // getIntValue and the containsKey check supply defaults for missing keys:
                        // match and maxAge become 0, and persist stays false.
                        int match = jsonObject.getIntValue("match");
                        int maxAge = jsonObject.getIntValue("maxAge");
                        boolean persist = false;
                        if (jsonObject.containsKey("persist")) {
                            persist = jsonObject.getBooleanValue("persist");
                        }
                        // data, name and url are all required. A missing version is then resolved
                        // through getVersion; if that also fails, a warning is logged and the
                        // request ends with "invalid params".
                        if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
                            if (TextUtils.isEmpty(version)) {
                                version = getVersion(name, webView);
                            }
                            if (!TextUtils.isEmpty(version)) {
                                PageSnapshotCache.CacheEntry cacheEntry = new PageSnapshotCache.CacheEntry();
                                cacheEntry.data = data;
                                cacheEntry.version = version;
                                cacheEntry.name = name;
                                cacheEntry.setUrl(url);
                                cacheEntry.setMatchStrategy(match);
                                cacheEntry.setMaxAge(maxAge);
                                // The callback receives the result of add, which may be false. The
                                // break skips the shared "invalid params" failure below.
                                boolean success = PageSnapshotCache.add(cacheEntry, persist);
                                if (callback != null) {
                                    callback.onSuccess(success);
                                }
                                break;
                            } else {
                                Log.w(TAG, "setPageSnapshot error, version null");
                            }
                        }
                    }
                    // Reached when a required field is missing, when the version cannot be
                    // resolved, or when params parse to no object.
                    if (callback != null) {
                        callback.onFail("invalid params");
                    }
                    break;
                }
                default:
                    defaultHandle(method, callback);
            }
        }
    }

    /**
     * No method-name list is exported, so null is returned.
     */
    @Override
    public List<String> exports() {
        return null;
    }
}
