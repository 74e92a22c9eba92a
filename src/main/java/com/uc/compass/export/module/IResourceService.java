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

    /** The resource held for a url (the browser core's offline client and the page-parser adapter ask by url); null for none. */
    IResource getResource(String url);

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

    /** Takes a bundle's manifest (its text, or fetched from the url when empty) for the urls it matches. */
    void fetchManifest(String bundleName, String url, String content, java.util.List<String> matchUrls);

    /** Fetches the bundle and keeps it; the callback is told how it went. */
    void fetchBundle(com.uc.compass.cache.CompassPackageInfo packageInfo, com.uc.compass.jsbridge.IDataCallback<Object> callback);

    /** Deletes the bundle of that name: whether one was deleted. */
    boolean deleteBundle(String name);

    /** The urls of the bundle's resources. */
    java.util.List<String> getBundleUrlList(String name);

    /** Told how a fetch went. */
    interface IPrefetchCallback {
        void onSuccess(int requestId);

        void onFail(int requestId, int errorCode);
    }

    /** The resource of the id (a page's main document when isMainResource) in the bundle, for the page url; null for none. */
    IResource getResource(String resourceId, boolean isMainResource, String bundleName, String pageUrl);

    /** Fetches the bundle of that name now, its request at the priority given. */
    void fetchBundle(String bundleName, int priority, IPrefetchCallback callback);

    /** Checks every bundle for a newer version now. */
    void upgradeBundle(com.uc.compass.jsbridge.IDataCallback<Object> callback);

    /** The bundle upgrades made while debugging. */
    void getUpgradeDebugHistory(com.uc.compass.jsbridge.IDataCallback<Object> callback);

    /** Keeps the bundle's manifest text with its package. */
    void updatePackageInfoManifest(String name, String content);

    /** A setting of the resource service's own (one that compass's Settings does not hold). */
    void updateSettings(String key, String value, com.uc.compass.jsbridge.IDataCallback<Object> callback);
}
