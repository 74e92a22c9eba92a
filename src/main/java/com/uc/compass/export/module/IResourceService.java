package com.uc.compass.export.module;

import com.uc.webview.export.WebResourceRequest;

import java.io.InputStream;
import java.util.Map;

/**
 * The compass apps' offline resources (their bundles' files), which the host gives; the bundles come
 * through the page-parser (pars), and none is delivered here, so no service is registered and each
 * request goes to the network.
 */
public interface IResourceService {
    /** A resource held offline: its content and how it is answered. */
    interface IResource {
        String getKey();

        String getPath();

        String getMimeType();

        String getEncoding();

        int getStatusCode();

        Map<String, String> getHeaders();

        InputStream getInputStream();
    }

    IResource getResource(WebResourceRequest request);

    /** The prefetch statistics of a bundle, as "key:value" pairs separated by ';'. */
    String getCommitPrefetchStats(String bundleName);
}
