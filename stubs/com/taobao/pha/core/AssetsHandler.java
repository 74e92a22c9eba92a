// Stand-in for the PHA container's AssetsHandler (com.taobao.pha.core): the host app's answer to a
// page's request from the app's own files, and reading a file of the app's assets.
package com.taobao.pha.core;

import com.taobao.pha.core.ui.view.IWebResourceResponse;

import java.io.IOException;
import java.io.InputStream;

public class AssetsHandler {

    /** The response for the URL from the app's own files; null: load it from the network. */
    public IWebResourceResponse getAssetResponse(String url) {
        return null;
    }

    /** The asset at the path, or null when the app has none there. */
    public InputStream getAssetStream(String path) {
        try {
            return PHASDK.context().getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }
}
