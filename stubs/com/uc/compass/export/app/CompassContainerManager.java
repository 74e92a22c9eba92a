// Stand-in for the compass SDK's container manager (com.uc.compass.export.app): it holds the data
// prefetched for the containers of pages by URL; no prefetch runs here, so clearing forgets nothing.
package com.uc.compass.export.app;

import java.util.HashMap;
import java.util.Map;

public class CompassContainerManager {
    private static final CompassContainerManager sInstance = new CompassContainerManager();
    private final Map<String, Object> mPrefetched = new HashMap<>();

    public static CompassContainerManager getInstance() {
        return sInstance;
    }

    public synchronized void clearContainerDataPrefetch(String url) {
        mPrefetched.remove(url);
    }
}
