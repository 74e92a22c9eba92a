package com.alrivik.feature.webwindow.favico;

import com.ucweb.common.util.ContextManager;

import java.io.File;

/**
 * The sites' icons kept on disk: one file a host under the cache's favico folder, named after the
 * host. A host whose icon was never kept has none.
 */
public class FavIcoManager {
    private static final FavIcoManager INSTANCE = new FavIcoManager();

    public static FavIcoManager getInstance() {
        return INSTANCE;
    }

    /** The icon file of the host (of an address too: its host is taken), or null when none is kept. */
    public String getIconPath(String hostOrUrl) {
        if (hostOrUrl == null || hostOrUrl.isEmpty()) {
            return null;
        }
        String host = hostOrUrl;
        if (host.contains("://")) {
            host = android.net.Uri.parse(host).getHost();
            if (host == null) {
                return null;
            }
        }
        File icon = new File(new File(ContextManager.getApplicationContext().getCacheDir(), "favico"), host + ".png");
        return icon.isFile() ? icon.getAbsolutePath() : null;
    }
}
