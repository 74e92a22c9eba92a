/*
 * Provides a single lazily created listener that, once register() adds it to UCacheBundleManager,
 * reports versions through AionVersionWPKHelper for each downloaded Aion bundle. The loaded,
 * all-loaded and offline callbacks do nothing.
 */
package com.tormerio.wpk;

import com.uc.aion_ucache.AionBundleInfo;
import com.uc.ucache.bundlemanager.IUCacheBundleListener;
import com.uc.ucache.bundlemanager.UCacheBundleInfo;
import com.uc.ucache.bundlemanager.UCacheBundleManager;

import java.util.Map;

public class AionVersionUCacheBundleListener implements IUCacheBundleListener {

    private AionVersionUCacheBundleListener() {
    }

    public static AionVersionUCacheBundleListener getInstance() {
        return AionVersionUCacheBundleListener.InstanceHolder.getInstance();
    }

    public void register() {
        UCacheBundleManager.getInstance().addBundleListener(this);
    }

    @Override
    public void onBundleDownload(UCacheBundleInfo bundle) {
        if (bundle instanceof AionBundleInfo) {
            // Only AionBundleInfo bundles are reported. The first "aion" in the name is removed,
            // so "aionfoo" becomes "foo", and that plugin name keys both the downloaded-version
            // and local-latest-version reports.
            String pluginName = bundle.getName().replaceFirst("aion", "");
            AionVersionWPKHelper.reportIndependentVersion(pluginName);
            AionVersionWPKHelper.reportIndependentLocalVersion(pluginName);
        }
    }

    @Override
    public void onBundleLoaded(UCacheBundleInfo bundle) {

    }

    @Override
    public void onAllBundlesLoaded(Map<String, UCacheBundleInfo> loadedBundles) {

    }

    @Override
    public void onBundleOffline(String bundleName) {
    }

    /**
     * The JVM initialises INSTANCE when InstanceHolder is first used, so the single instance is
     * created on the first getInstance() call.
     */
    private static class InstanceHolder {
        private static final AionVersionUCacheBundleListener INSTANCE = new AionVersionUCacheBundleListener();

        static AionVersionUCacheBundleListener getInstance() {
            return INSTANCE;
        }
    }
}
