/*
 * Keeps a name-to-version map of the bundle manager's bundles. The first getInstance seeds it with
 * the bundles already loaded and then registers as a listener. After that, a load or download
 * overwrites the bundle's entry and going offline removes it. getVersion reads a single entry, and
 * getBundleNames returns a snapshot of the names.
 */
package com.tormerio.version;

import com.uc.ucache.bundlemanager.IUCacheBundleListener;
import com.uc.ucache.bundlemanager.UCacheBundleInfo;
import com.uc.ucache.bundlemanager.UCacheBundleManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The versions of the offline bundles (ucache) as the bundle manager reports them: the bundles it
 * holds when first asked, then each one loaded or downloaded; a bundle taken offline drops out.
 */
public class UCacheBundleVersionListener implements IUCacheBundleListener {
    private static UCacheBundleVersionListener sInstance;
    /**
     * ConcurrentHashMap accepts no null keys or values, so every write path below drops nulls
     * first.
     */
    private final Map<String, String> versions = new ConcurrentHashMap<>();

    public static synchronized UCacheBundleVersionListener getInstance() {
        if (sInstance == null) {
            sInstance = new UCacheBundleVersionListener();
            UCacheBundleManager manager = UCacheBundleManager.getInstance();
            // The map is filled before the listener is added, so the first caller already sees the
            // bundles that are loaded.
            sInstance.onAllBundlesLoaded(manager.getAllLoadedBundleInfos());
            manager.addBundleListener(sInstance);
        }
        return sInstance;
    }

    public Set<String> getBundleNames() {
        // Returns a copy, so callers can neither change the map nor see later updates through it.
        return new HashSet<>(versions.keySet());
    }

    public String getVersion(String name) {
        return name == null ? null : versions.get(name);
    }

    private void keep(UCacheBundleInfo bundle) {
        // A bundle that lacks a name or a version is skipped, because the map could not store it.
        if (bundle != null && bundle.getName() != null && bundle.getVersion() != null) {
            versions.put(bundle.getName(), bundle.getVersion());
        }
    }

    @Override
    public void onAllBundlesLoaded(Map<String, UCacheBundleInfo> bundles) {
        if (bundles != null) {
            for (UCacheBundleInfo bundle : bundles.values()) {
                keep(bundle);
            }
        }
    }

    @Override
    public void onBundleDownload(UCacheBundleInfo bundle) {
        keep(bundle);
    }

    @Override
    public void onBundleLoaded(UCacheBundleInfo bundle) {
        keep(bundle);
    }

    @Override
    public void onBundleOffline(String bundleName) {
        if (bundleName != null) {
            versions.remove(bundleName);
        }
    }
}
