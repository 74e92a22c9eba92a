package com.uc.webview.export;

import android.webkit.ValueCallback;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the browser core SDK's geolocation permissions (the web pages' location grants, by
 * origin): the grants are kept in memory, answered at once; no core keeps them across starts here.
 */
public class GeolocationPermissions {
    private static final GeolocationPermissions sInstance = new GeolocationPermissions();
    private final Map<String, Boolean> mAllowed = new LinkedHashMap<>();

    public static GeolocationPermissions getInstance() {
        return sInstance;
    }

    public synchronized void allow(String origin) {
        mAllowed.put(origin, true);
    }

    public synchronized void clear(String origin) {
        mAllowed.remove(origin);
    }

    public synchronized void getOrigins(ValueCallback<Set<String>> callback) {
        callback.onReceiveValue(new LinkedHashSet<>(mAllowed.keySet()));
    }

    public synchronized void getAllowed(String origin, ValueCallback<Boolean> callback) {
        callback.onReceiveValue(Boolean.TRUE.equals(mAllowed.get(origin)));
    }

    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }
}
