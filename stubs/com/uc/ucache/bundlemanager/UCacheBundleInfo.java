// Stand-in for the UCache SDK (offline resource bundles), which no registry serves: there is no bundle
// delivery server, so only the bundles that the app itself asks to download (a local file or a URL it
// is given) are fetched, unpacked into the app's files and kept for this process.
package com.uc.ucache.bundlemanager;

import org.json.JSONObject;

/**
 * Holds one bundle's record: its name, type, version, cache headers, product, unpacked path, a
 * download state from DL_STATE_FAILED (-1) to DL_STATE_UNZIPED (3), a local flag and a
 * DownloadInfo made once with the object and handed out as it is. parseFrom keeps each field's
 * current value when its key is missing, and serializeTo writes the same ten keys back, which
 * leave out the local flag and the size, version, occasion and priority of DownloadInfo.
 */
public class UCacheBundleInfo {
    public static final int DL_STATE_INIT = 0;
    public static final int DL_STATE_DOWNLOADING = 1;
    public static final int DL_STATE_DOWNLOADED = 2;
    public static final int DL_STATE_UNZIPED = 3;
    public static final int DL_STATE_FAILED = -1;

    /** Where and when a bundle is fetched from. */
    public static class DownloadInfo {
        public String bundleUrl;
        public String secBundleUrl;
        public String version;
        public int dlOccasion;
        public int dlPriority;
        /** The package's size in bytes, once fetched. */
        public int size;
    }

    private String mName;
    private String mBundleType;
    private String mVersion;
    private String mETag;
    private String mLastModified;
    private String mProduct;
    private String mPath;
    private int mDownloadState = DL_STATE_INIT;
    private boolean mLocalFlag;
    private final DownloadInfo mDownloadInfo = new DownloadInfo();

    public String getName() { return mName; }
    public void setName(String name) { mName = name; }
    public String getBundleType() { return mBundleType; }
    public void setBundleType(String bundleType) { mBundleType = bundleType; }
    public String getVersion() { return mVersion; }
    public void setVersion(String version) { mVersion = version; }
    public String getETag() { return mETag; }
    public void setETag(String eTag) { mETag = eTag; }
    public String getLastModified() { return mLastModified; }
    public void setLastModified(String lastModified) { mLastModified = lastModified; }
    public String getProduct() { return mProduct; }
    public void setProduct(String product) { mProduct = product; }
    public String getPath() { return mPath; }
    public void setPath(String path) { mPath = path; }
    public int getDownloadState() { return mDownloadState; }
    public void setDownloadState(int state) { mDownloadState = state; }
    public boolean isLocal() { return mLocalFlag; }
    public void setLocalFlag(boolean local) { mLocalFlag = local; }
    public DownloadInfo getDownloadInfo() { return mDownloadInfo; }

    /** Unpacked and its folder still there. */
    public boolean isCached() {
        return mDownloadState == DL_STATE_UNZIPED && mPath != null && new java.io.File(mPath).isDirectory();
    }

    public void parseFrom(JSONObject object) {
        if (object == null) {
            return;
        }
        mName = object.optString("name", mName);
        mBundleType = object.optString("bundleType", mBundleType);
        mVersion = object.optString("version", mVersion);
        mETag = object.optString("etag", mETag);
        mLastModified = object.optString("lastModified", mLastModified);
        mProduct = object.optString("product", mProduct);
        mPath = object.optString("path", mPath);
        mDownloadState = object.optInt("dlState", mDownloadState);
        mDownloadInfo.bundleUrl = object.optString("bundleUrl", mDownloadInfo.bundleUrl);
        mDownloadInfo.secBundleUrl = object.optString("secBundleUrl", mDownloadInfo.secBundleUrl);
    }

    public void serializeTo(JSONObject object) {
        if (object == null) {
            return;
        }
        try {
            object.put("name", mName);
            object.put("bundleType", mBundleType);
            object.put("version", mVersion);
            object.put("etag", mETag);
            object.put("lastModified", mLastModified);
            object.put("product", mProduct);
            object.put("path", mPath);
            object.put("dlState", mDownloadState);
            object.put("bundleUrl", mDownloadInfo.bundleUrl);
            object.put("secBundleUrl", mDownloadInfo.secBundleUrl);
        } catch (org.json.JSONException ignored) {
        }
    }

    public void parseFromUpgradeInfo(UCacheBundleUpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) {
            return;
        }
        mName = upgradeInfo.getName();
        mBundleType = upgradeInfo.getBundleType();
        mVersion = upgradeInfo.getVersion();
        mDownloadInfo.bundleUrl = upgradeInfo.getBundleUrl();
        mDownloadInfo.version = upgradeInfo.getVersion();
    }
}
