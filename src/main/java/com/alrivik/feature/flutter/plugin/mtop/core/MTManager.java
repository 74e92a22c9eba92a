/*
 * Holds the process-wide Mtop instance and shared header and body parameters that are merged into
 * every request built through it. init must run before createBuilder, which otherwise throws.
 * createBuilder copies the shared parameters into the request, fills in the version, serializes
 * the body map into the data string, and builds with the TTID and header map before returning an
 * MTBuilder.
 */
package com.alrivik.feature.flutter.plugin.mtop.core;

import com.bririlin.mtop.MtopHelper;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

public class MTManager {
    private Mtop mtop;
    private Map<String, String> bodyParams;
    private Map<String, String> headParams;

    private MTManager() {
    }

    /**
     * The holder class is initialized on first access, and the JVM guarantees its static field is
     * created once.
     */
    public static MTManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public MTManager addHeadParam(String key, String value) {
        // The maps are created on first add, so the remove methods and createBuilder must handle
        // null.
        if (headParams == null) {
            headParams = new HashMap<>();
        }
        headParams.put(key, value);
        return this;
    }

    public MTManager addBodyParam(String key, String value) {
        if (bodyParams == null) {
            bodyParams = new HashMap<>();
        }
        bodyParams.put(key, value);
        return this;
    }

    public MTManager removeHeadParam(String key) {
        if (headParams != null) {
            headParams.remove(key);
        }
        return this;
    }

    public MTManager removeBodyParam(String key) {
        if (bodyParams != null) {
            bodyParams.remove(key);
        }
        return this;
    }

    public MTBuilder createBuilder(MTRequest request) {
        if (mtop == null) {
            throw new RuntimeException("pls initMtopSDK");
        }
        // putAll overwrites, so on a duplicate key the shared value replaces the one set on the
        // request.
        if (bodyParams != null && !bodyParams.isEmpty()) {
            request.addBody(bodyParams);
        }
        if (headParams != null && !headParams.isEmpty()) {
            request.addHead(headParams);
        }
        // getApiVersion falls back to "1.0" when no version was set.
        request.setVersion(request.getApiVersion());
        // Serialization must happen after the merge so shared body parameters are included in the
        // data string.
        request.setData(ReflectUtil.convertMapToDataStr(request.getBodyMap()));
        return new MTBuilder(mtop.build(request, mtop.getTtid()).headers(request.getHeadMap()));
    }

    public void init() {
        mtop = MtopHelper.getMtop();
    }

    private static class InstanceHolder {
        private static MTManager instance = new MTManager();

        static MTManager getInstance() {
            return instance;
        }
    }
}
