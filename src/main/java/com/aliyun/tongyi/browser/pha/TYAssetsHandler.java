/*
 * Serves PHA asset requests from a local business cache when caching is enabled. The cached stream
 * is wrapped in a web response tagged with package-resource hit headers and an open cross-origin
 * header. When caching is off or the cache has no stream for the URL, getAssetResponse returns
 * null for that URL.
 */
package com.aliyun.tongyi.browser.pha;

import androidx.annotation.NonNull;

import com.aliyun.tongyi.browser.pha.config.TYPhaConstants;
import com.aliyun.tongyi.browser.pha.localcache.LocalCacheUtils;
import com.taobao.pha.core.AssetsHandler;
import com.taobao.pha.core.ui.view.IWebResourceResponse;
import com.taobao.pha.core.ui.view.WebResourceResponse;

import java.io.InputStream;
import java.util.HashMap;

public class TYAssetsHandler extends AssetsHandler {
    private static final String RESPONSE_HEADER_PHA_PACKAGE_RESOURCE = "x-package-resource";
    private static final String RESPONSE_HEADER_PHA_PACKAGE_RESOURCE_LOCAL = "x-package-resource-local";
    private static final String HEADER_ACAO = "Access-Control-Allow-Origin";
    private static final String TAG = "TBAssetsHandler";

    public TYAssetsHandler() {
    }

    @Override
    public IWebResourceResponse getAssetResponse(String url) {
        // This static flag gates every cache lookup, so when it is false no stream is fetched.
        if (LocalCacheUtils.sNeedCache) {
            InputStream businessLocalCache = LocalCacheUtils.getBusinessLocalCache(url);
            if (businessLocalCache != null) {
                // set cross origin
                IWebResourceResponse asset = new WebResourceResponse(getContentTypeFromUrl(url), TYPhaConstants.UTF_8.toString(), businessLocalCache);
                HashMap<String, String> headers = new HashMap<>(2);
                headers.put(RESPONSE_HEADER_PHA_PACKAGE_RESOURCE, "hit");
                headers.put(RESPONSE_HEADER_PHA_PACKAGE_RESOURCE_LOCAL, "hit");
                headers.put(HEADER_ACAO, "*");
                asset.setResponseHeaders(headers);
                return asset;
            }
        }

        return null;
    }

    /**
     * Only the literal end of the URL is matched, so a query or fragment after the extension, such
     * as app.js?v=2, yields null.
     */
    private String getContentTypeFromUrl(@NonNull String url) {
        if (url.endsWith(".js")) {
            return "application/javascript";
        } else if (url.endsWith(".css")) {
            return "text/css";
        } else if (url.endsWith(".html")) {
            return "text/html";
        }
        return null;
    }
}
