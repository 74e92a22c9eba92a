package com.uc.compass.manifest;

import com.uc.compass.app.LoadUrlParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The compass apps' manifests, by name. They come with the apps' bundles, which the page-parser
 * (pars) delivers; no bundle is delivered here, so a url is matched by none and its page is a
 * plain page of the url.
 */
public class ManifestManager {
    private static final ManifestManager sInstance = new ManifestManager();
    private final Map<String, Manifest> mManifests = new LinkedHashMap<>();

    public static ManifestManager getInstance() {
        return sInstance;
    }

    public Manifest getManifest(String name) {
        return name == null ? null : mManifests.get(name);
    }

    /** The manifest one of whose pages matches the url. */
    public Manifest getManifest(LoadUrlParams params) {
        if (params == null || params.url == null) {
            return null;
        }
        for (Manifest manifest : mManifests.values()) {
            for (com.uc.compass.page.model.CompassPageInfo page : manifest.getPages()) {
                if (page.mMatcher != null ? page.mMatcher.isMatch(params.url)
                        : page.mUrlKey != null && !page.mUrlKey.isEmpty() && params.url.startsWith(page.mUrlKey)) {
                    return manifest;
                }
            }
        }
        return null;
    }
}
