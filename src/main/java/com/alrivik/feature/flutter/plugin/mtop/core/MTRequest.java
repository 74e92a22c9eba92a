/*
 * An MtopRequest subclass that collects body and header entries in its own string maps, along with
 * an API version that has a default. Both maps are created in the constructor, so they are never
 * null, and the int overloads store the decimal string. The maps are not sent directly:
 * MTManager.createBuilder serializes the body map into the request data and passes the header map
 * as headers.
 */
package com.alrivik.feature.flutter.plugin.mtop.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

public class MTRequest extends MtopRequest {
    private Map<String, String> bodyMap;
    private Map<String, String> headMap;
    private String apiVersion;

    /**
     * The constructor is private, so instances come only from create.
     */
    private MTRequest(String apiName) {
        setApiName(apiName);
        bodyMap = new HashMap<>();
        headMap = new HashMap<>();
    }

    public static MTRequest create(String apiName) {
        return new MTRequest(apiName);
    }

    public MTRequest setApiVersion(String version) {
        apiVersion = version;
        return this;
    }

    public String getApiVersion() {
        // Both null and empty map to the default, so setApiVersion("") yields "1.0".
        return TextUtils.isEmpty(apiVersion) ? "1.0" : apiVersion;
    }

    public MTRequest addBody(String key, String value) {
        bodyMap.put(key, value);
        return this;
    }

    public MTRequest addBody(String key, int value) {
        // An int is stored as its decimal text, so 42 becomes "42".
        bodyMap.put(key, String.valueOf(value));
        return this;
    }

    public MTRequest addBody(Map<String, String> params) {
        // Entries from params overwrite existing keys with the same name.
        bodyMap.putAll(params);
        return this;
    }

    public String getBody(String key) {
        return bodyMap.get(key);
    }

    public Map<String, String> getBodyMap() {
        // The live map is returned, so changes made by a caller affect what gets serialized later.
        return bodyMap;
    }

    public MTRequest addHead(String key, String value) {
        headMap.put(key, value);
        return this;
    }

    public MTRequest addHead(String key, int value) {
        headMap.put(key, String.valueOf(value));
        return this;
    }

    public MTRequest addHead(Map<String, String> params) {
        headMap.putAll(params);
        return this;
    }

    public String getHead(String key) {
        return headMap.get(key);
    }

    public Map<String, String> getHeadMap() {
        return headMap;
    }
}
