/*
 * Builds a cached list of origins that have geolocation permission records in the web view, and
 * fills in whether each is allowed. refreshPermissions clears the shared static list, asks
 * GeolocationPermissions for the origins and adds one item per origin. It then queries their
 * allowed flags one at a time, in list order, starting each query from the previous answer's
 * callback. When the chain ends, the callback receives the number of items walked, or 0 when no
 * origins come back. getCachedItems exposes the same live list.
 */
package com.alrivik.feature.setting;

import android.util.Log;
import android.webkit.ValueCallback;

import com.uc.webview.export.GeolocationPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 网页地理位置权限
 */
public class WebLocationPermissionHelper {

    private static final String TAG = "WebLocationPermission";
    /**
     * Shared, mutable and not synchronized; every refresh clears and refills this same instance,
     * so lists returned earlier see the changes.
     */
    private static List<WebLocationPermissionItem> permissionItems = new ArrayList<>();

    public static class WebLocationPermissionItem {
        private String origin;
        private boolean allowed;

        public String getOrigin() {
            return origin;
        }

        public boolean isAllowed() {
            return allowed;
        }

        public WebLocationPermissionItem setAllowed(boolean allowed) {
            this.allowed = allowed;
            return this;
        }

        public WebLocationPermissionItem setOrigin(String origin) {
            this.origin = origin;
            return this;
        }
    }

    public static List<WebLocationPermissionItem> getCachedItems() {
        return permissionItems;
    }

    private static void queryOrigins(ValueCallback<Set<String>> callback) {
        GeolocationPermissions instance = GeolocationPermissions.getInstance();
        instance.getOrigins(new ValueCallback<Set<String>>(){
            public void onReceiveValue(Set<String> origins) {
                callback.onReceiveValue(origins);
            }
        });
    }

    /**
     * Recurses over indexes startIndex..end and stops early at the list's end. Example: three
     * origins give end = 2; indexes 0, 1 and 2 are checked, then startIndex 3 exceeds end and 3 is
     * reported.
     */
    private static void checkPermissions(int startIndex, List<WebLocationPermissionItem> webLocationPermissionItemList, int end, ValueCallback<Integer> callback) {
        if (startIndex > end || startIndex >= webLocationPermissionItemList.size()) {
            notifyResult(callback, startIndex);
            return;
        }

        GeolocationPermissions instance = GeolocationPermissions.getInstance();
        final WebLocationPermissionItem webLocationPermissionItem = webLocationPermissionItemList.get(startIndex);
        instance.getAllowed(webLocationPermissionItem.getOrigin(), new ValueCallback<Boolean>(){
            public void onReceiveValue(Boolean allowed) {
                webLocationPermissionItem.setAllowed(allowed);
                checkPermissions(startIndex + 1, webLocationPermissionItemList, end, callback);
            }
        });
    }

    public static void refreshPermissions(ValueCallback<Integer> callback) {
        // Cleared here and again in the callback, so stale items are gone both while the query
        // runs and before refilling.
        permissionItems.clear();
        queryOrigins(new ValueCallback<Set<String>>() {
            @Override
            public void onReceiveValue(Set<String> origins) {
                permissionItems.clear();
                if (origins != null && origins.size() != 0){
                    for(String origin : origins) {
                        permissionItems.add(new WebLocationPermissionItem().setOrigin(origin));
                    }
                    Log.d(WebLocationPermissionHelper.TAG, "onReceiveValue: " + origins.toString());
                    checkPermissions(0, permissionItems, origins.size() - 1, callback);
                    return;
                }
                if (null != callback) {
                    callback.onReceiveValue(0);
                }
            }
        });
    }

    /**
     * The callback may be null; the count is logged either way.
     */
    private static void notifyResult(ValueCallback<Integer> callback, int count) {
        if (null != callback) {
            callback.onReceiveValue(count);
        }
        Log.d(WebLocationPermissionHelper.TAG, "notifyLoadSuccess: " + count);
    }

}
