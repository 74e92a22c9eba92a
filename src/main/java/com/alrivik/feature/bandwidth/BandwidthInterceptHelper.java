package com.alrivik.feature.bandwidth;

import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;

/**
 * Saves bandwidth on web pages' requests: a request whose resource an offline resource pack
 * (ucache) holds is answered from the pack. No pack is delivered here (the configuration centre
 * holds no remote values), so every request goes to the network (null: the web view fetches it).
 */
public class BandwidthInterceptHelper {
    public static WebResourceResponse interceptRequest(WebResourceRequest request) {
        return null;
    }

    /**
     * Told that a resource of a kind (a split module ...) was loaded; its bandwidth is counted only
     * against a delivered resource pack, and none is delivered here.
     */
    public static void notifyResourceLoad(String name, ResourceType type) {
    }
}
