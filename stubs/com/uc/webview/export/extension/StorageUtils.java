// Stand-in for the browser core's storage helpers (com.uc.webview.export.extension): the core's
// resource precache. The system web view has no such cache, so the resources are not kept.
package com.uc.webview.export.extension;

import com.uc.webview.export.WebResourceResponse;

import java.util.Map;

public class StorageUtils {
    public static void precacheResources(Map<String, WebResourceResponse> resources, Map<String, String> options) {
    }

    // clearing the precached resources of urls; none is kept, so there is nothing to clear
    public static void clearPrecacheResources(String[] urls) {
    }
}
