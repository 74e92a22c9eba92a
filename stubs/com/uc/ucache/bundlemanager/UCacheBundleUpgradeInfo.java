// Stand-in for the UCache SDK (offline resource bundles), which no registry serves: there is no bundle
// delivery server, so only the bundles that the app itself asks to download (a local file or a URL it
// is given) are fetched, unpacked into the app's files and kept for this process.
package com.uc.ucache.bundlemanager;

/** An update that the delivery server offers for a bundle; none is ever offered here. */
public class UCacheBundleUpgradeInfo {
    private String mName;
    private String mBundleType;
    private String mVersion;
    private String mBundleUrl;

    public UCacheBundleUpgradeInfo(String name, String bundleType, String version, String bundleUrl) {
        mName = name;
        mBundleType = bundleType;
        mVersion = version;
        mBundleUrl = bundleUrl;
    }

    public String getName() { return mName; }
    public String getBundleType() { return mBundleType; }
    public String getVersion() { return mVersion; }
    public String getBundleUrl() { return mBundleUrl; }
}
