// Stand-in for the PHA container's ManifestManager (com.taobao.pha.core.manifest): starts the request
// of an app's manifest and hands back its id, by which the app's controller finds the manifest
// later. The stand-in's manifest is the app's page address itself: the page that the controller
// loads.
package com.taobao.pha.core.manifest;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ManifestManager {
    private static final ManifestManager INSTANCE = new ManifestManager();
    private final Map<Integer, Uri> requests = new ConcurrentHashMap<>();

    public static ManifestManager instance() {
        return INSTANCE;
    }

    public int startRequestManifest(Uri uri) {
        int id = uri.hashCode();
        requests.put(id, uri);
        return id;
    }

    /** The manifest address requested under the id, or null. */
    public Uri getRequestedManifest(int id) {
        return requests.get(id);
    }

    void forget(Uri uri) {
        // No uri: every kept manifest is dropped.
        if (uri == null) {
            requests.clear();
            return;
        }
        requests.values().remove(uri);
    }
}
