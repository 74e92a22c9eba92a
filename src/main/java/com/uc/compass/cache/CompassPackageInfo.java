package com.uc.compass.cache;

import java.util.ArrayList;
import java.util.List;

/** A compass bundle (an app's offline package): its name, version, where it comes from and the urls it serves. */
public class CompassPackageInfo {
    public String name;
    public String version;
    public String bundleUrl;
    public String manifestUrl;
    public List<String> matchUrls;

    public CompassPackageInfo() {
    }

    public CompassPackageInfo(CompassPackageInfo other) {
        if (other != null) {
            name = other.name;
            version = other.version;
            bundleUrl = other.bundleUrl;
            manifestUrl = other.manifestUrl;
            matchUrls = other.matchUrls != null ? new ArrayList<>(other.matchUrls) : null;
        }
    }
}
