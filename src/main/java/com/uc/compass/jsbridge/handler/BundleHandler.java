/*
 * Serves the "bundle" bridge namespace for offline package info. handle parses non-empty params
 * once into a JSONObject and dispatches to one of two methods. getBundleInfo reads package info
 * from IResourceService, and minBundleVer sets a minimum version for a named bundle. Both send
 * their result or failure through the callback, and a missing service is routed through
 * serviceNotFound.
 */
package com.uc.compass.jsbridge.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.Version;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.cache.CompassPackageInfo;
import com.uc.compass.cache.ResourceServiceUtils;
import com.uc.compass.export.module.IResourceService;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.jsbridge.AbstractJSBridgeHandler;
import com.uc.compass.jsbridge.IDataCallback;
import com.uc.compass.jsbridge.IJSBridgeContext;
import com.uc.compass.service.ModuleServices;

import java.util.Map;

/**
 * 离线包相关API
 * 1. getBundleInfo:  根据名字查询离线包信息
 * 2. minBundleVer:  设置离线包的最小版本
 */
public class BundleHandler extends AbstractJSBridgeHandler {
    public static final String NAME = "bundle";

    static {
        ReportUtil.addClassCallTime(1522880103);
    }

    /**
     * Each CompassPackageInfo is turned into a JSONObject by serializing it to a JSON string and
     * parsing that back, so the callback gets plain JSON fields. With a name, the result is that
     * bundle's fields, or an empty object if the bundle is unknown. Without a name, including a
     * null jsonObject, the result is a map keyed by bundle name: bundles "a" and "b" give
     * {"a":{...},"b":{...}}, and no bundles give an empty object.
     */
    public static void getBundleInfo(JSONObject jsonObject, IDataCallback<Object> callback) {
        IResourceService service = ModuleServices.get(IResourceService.class);
        if (service != null) {
            String name = jsonObject != null ? jsonObject.getString("name") : null;
            JSONObject jsonObject1 = new JSONObject();
            //如果未指定name，返回所有离线包信息，否则仅返回指定的离线包
            if (!TextUtils.isEmpty(name)) {
                CompassPackageInfo info = service.getBundleInfo(name);
                if (info != null) {
                    jsonObject1 = JSON.parseObject(JSON.toJSONString(info));
                }
            } else {
                Map<String, CompassPackageInfo> infoMap = service.getAllBundleInfo();
                if (infoMap != null && !infoMap.isEmpty()) {
                    for (Map.Entry<String, CompassPackageInfo> entry : infoMap.entrySet()) {
                        jsonObject1.put(entry.getKey(), JSON.parseObject(JSON.toJSONString(entry.getValue())));
                    }
                }
            }
            if (callback != null) {
                callback.onSuccess(jsonObject1);
            }
        } else {
            serviceNotFound(callback);
        }
    }

    /**
     * Both a name and a version string are required, and the string must parse to a non-null
     * Version. Otherwise the callback fails with "invalid params" before the service is looked up.
     * On success the callback is given null data.
     */
    private void minBundleVer(JSONObject jsonObject, IDataCallback<Object> callback) {
        String ver = jsonObject != null ? jsonObject.getString("version") : null;
        String name = jsonObject != null ? jsonObject.getString("name") : null;
        Version version = !TextUtils.isEmpty(ver) ? Version.parse(ver) : null;
        if (version != null && !TextUtils.isEmpty(name)) {
            IResourceService service = ModuleServices.get(IResourceService.class);
            if (service != null) {
                service.setMinVersion(name, version);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            } else {
                serviceNotFound(callback);
            }
        } else {
            if (callback != null) {
                callback.onFail("invalid params");
            }
        }
    }

    /**
     * Fails the callback with "service invalid". Whether or not a callback was given, it also
     * reports the missing service to ResourceServiceUtils, tagged "BundleHandler".
     */
    private static void serviceNotFound(IDataCallback<Object> callback) {
        if (callback != null) {
            callback.onFail("service invalid");
        }
        ResourceServiceUtils.onServiceNotFound("BundleHandler");
    }

    @Override
    public void handle(IJSBridgeContext context, ICompassWebView webview, String method, String params, IDataCallback<Object> callback) {
        try (TraceEvent event = TraceEvent.scoped("BundleHandler.handle")) {
            JSONObject jsonObject = null;
            // Empty params leave jsonObject null, which both methods accept. Only malformed JSON
            // stops the call before dispatch, and it is answered with onFail.
            if (!TextUtils.isEmpty(params)) {
                try {
                    jsonObject = JSON.parseObject(params);
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onFail("JSON parse error. " + e);
                    }
                    return;
                }
            }
            switch (method) {
                case "getBundleInfo":
                    getBundleInfo(jsonObject, callback);
                    break;
                case "minBundleVer":
                    minBundleVer(jsonObject, callback);
                    break;
                default:
                    defaultHandle(method, callback);
            }
        }
    }
}
