// Stand-in for the PHA container's ManifestCacheManager (com.taobao.pha.core.manifest): drops what is
// kept of an app's manifest so that the next request starts afresh.
package com.taobao.pha.core.manifest;

import android.net.Uri;

public class ManifestCacheManager {
    private static final ManifestCacheManager INSTANCE = new ManifestCacheManager();

    public static ManifestCacheManager getInstance() {
        return INSTANCE;
    }

    public void clearCache(Uri uri) {
        ManifestManager.instance().forget(uri);
    }
}
