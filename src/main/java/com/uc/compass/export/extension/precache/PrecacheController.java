package com.uc.compass.export.extension.precache;

import com.uc.compass.base.Settings;

/**
 * Where precaching a page's resources is turned off: the bundles and the page urls that the settings'
 * lists name ("cps_precache_bundle_blacklist", "cps_precache_url_blacklist", matched as Settings does).
 */
public class PrecacheController {
    private static final PrecacheController sInstance = new PrecacheController();

    public static PrecacheController getInstance() {
        return sInstance;
    }

    public boolean isBundleDisabled(String bundleName) {
        return bundleName != null && Settings.getInstance().isMatched("cps_precache_bundle_blacklist", bundleName);
    }

    public boolean isUrlDisabled(String url) {
        return Settings.getInstance().isMatched("cps_precache_url_blacklist", url);
    }
}
