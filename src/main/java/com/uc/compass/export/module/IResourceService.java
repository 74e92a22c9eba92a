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

    /** The bundle of that name, or null when none is held. */
    com.uc.compass.cache.CompassPackageInfo getBundleInfo(String name);

    /** Every bundle held, by name. */
    Map<String, com.uc.compass.cache.CompassPackageInfo> getAllBundleInfo();

    /** Looks the resource of a bundle's url up off the calling thread; the callback gets null for none. */
    void getResourceAsync(String url, String bundleName, android.webkit.ValueCallback<IResource> callback);

    /** Drops a resource kept under the url (a page's prefetched data). */
    void deleteResource(String url);

    /** The lowest version of a bundle that may still be used. */
    void setMinVersion(String name, com.uc.compass.base.Version version);
}
