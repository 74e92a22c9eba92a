package com.uc.compass.manifest;

import com.uc.compass.app.LoadUrlParams;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The compass apps' manifests, by name. They come with the apps' bundles, which the page-parser
 * (pars) delivers; no bundle is delivered here, so a url is matched by none and its page is a
 * plain page of the url. The dev tools put manifests in by hand (EchoHandler's putManifest).
 */
public class ManifestManager {
    private static final ManifestManager sInstance = new ManifestManager();
    private final Map<String, Manifest> mManifests = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
    /** The manifest found for each url looked up, so a url is matched once. */
    private final Map<String, Manifest> mCached = new ConcurrentHashMap<>();

    public static ManifestManager getInstance() {
        return sInstance;
    }

    public Manifest getManifest(String name) {
        return name == null ? null : mManifests.get(name);
    }

    /** Adds a manifest under its name, in place of one of that name. */
    public void addManifest(Manifest manifest) {
        if (manifest != null && manifest.name != null) {
            mManifests.put(manifest.name, manifest);
        }
    }

    /** Removes the manifest of that name, or every manifest when the name is empty. */
    public void clearManifest(String name) {
        if (name == null || name.isEmpty()) {
            mManifests.clear();
        } else {
            mManifests.remove(name);
        }
        clearCached();
    }

    /** Forgets which manifest each url was matched to. */
    public void clearCached() {
        mCached.clear();
    }

    /** The manifests by name. */
    public Map<String, Manifest> getBundleManifestList() {
        return new LinkedHashMap<>(mManifests);
    }

    /** The manifest one of whose pages matches the url. */
    public Manifest getManifest(LoadUrlParams params) {
        if (params == null || params.url == null) {
            return null;
        }
        Manifest cached = mCached.get(params.url);
        if (cached != null && mManifests.containsValue(cached)) {
            return cached;
        }
        for (Manifest manifest : new java.util.ArrayList<>(mManifests.values())) {
            for (com.uc.compass.page.model.CompassPageInfo page : manifest.getPages()) {
                if (page.mMatcher != null ? page.mMatcher.isMatch(params.url)
                        : page.mUrlKey != null && !page.mUrlKey.isEmpty() && params.url.startsWith(page.mUrlKey)) {
                    mCached.put(params.url, manifest);
                    return manifest;
                }
            }
        }
        return null;
    }
}
