/*
 * Holds one material's state, filled from one of two sources. The IBaseInfo constructor takes what
 * a list describes, and create takes a record from the database. Setters then change versions,
 * paths, download state and progress as the material is fetched. needUpdate compares the offered
 * version with the local one to tell when a downloaded material should be fetched again.
 */
package com.veltatix.editor.common.asset.bean;

import com.veltatix.engine.impl.IBaseInfo;

/**
 * A material as the editor's asset manager keeps it: what the server or the app gives for it
 * (id, name, kind, package, version, files), what is on this device (the downloaded package, its
 * licence and version) and how its download goes.
 */
public class AssetInfo {

    private String id;
    private String name;
    private int type;
    private String packageId;
    /**
     * The version on offer.
     */
    private int version;
    /**
     * The version on the device; 0 until it is set or taken from a record.
     */
    private int localVersion;
    public String coverPath;
    private String assetPath;
    private String licPath;
    private String fontPath;
    private String downloadUrl;
    private String minAppVersion;
    private int supportedAspectRatio;
    private int ratioFlag;
    private int defaultAspectRatio;
    private boolean postPackage;
    private boolean sVip;
    private boolean hadDownloaded;
    private int downloadState;
    private int downloadProgress;
    /**
     * Any object the caller attaches; it is only stored and returned.
     */
    private Object tag;

    public AssetInfo() {
    }

    /** Takes the material's description from the server's or the app's list. */
    public AssetInfo(IBaseInfo info) {
        // localVersion, licPath and the aspect-ratio fields keep their defaults here, so a
        // downloaded info at version 2 reports needUpdate while localVersion is still 0, until
        // setLocalVersion is called.
        id = info.getId();
        name = info.getName();
        type = info.getType();
        packageId = info.getPackageId();
        version = info.getVersion();
        coverPath = info.getCoverPath();
        assetPath = info.getAssetPath();
        fontPath = info.getFontPath();
        downloadUrl = info.getDownloadUrl();
        sVip = info.isSVip();
        hadDownloaded = info.isDownloaded();
        tag = info.getTag();
    }

    /** A material kept on this device, from its database record: downloaded, at its version. */
    public static AssetInfo create(com.veltatix.editor.common.asset.db.AssetEntity entity) {
        AssetInfo info = new AssetInfo();
        info.id = entity.getId();
        info.name = entity.getName();
        info.type = entity.getType();
        info.packageId = entity.getPackageId();
        info.version = entity.getVersion();
        // Both versions start equal, so needUpdate is false until setVersion raises the offered
        // one; a record at 3 followed by setVersion(4) gives true.
        info.localVersion = entity.getVersion();
        info.coverPath = entity.getCoverPath();
        info.assetPath = entity.getAssetPath();
        info.licPath = entity.getLicPath();
        info.supportedAspectRatio = entity.getSupportedAspectRatio();
        info.ratioFlag = entity.getRatioFlag();
        info.defaultAspectRatio = entity.getDefaultAspectRatio();
        // The record stores the flag as an int; only 1 counts as a post package.
        info.postPackage = entity.getIsPostPackage() == 1;
        // A database record is taken as downloaded in full.
        info.hadDownloaded = true;
        info.downloadProgress = 100;
        return info;
    }

    /** True when the server offers a newer version than the one downloaded. */
    public boolean needUpdate() {
        // A material that is not downloaded never needs an update, and an offered version equal to
        // or below the local one doesn't either; version 5 with local 4 gives true.
        return hadDownloaded && version > localVersion;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setLocalVersion(int localVersion) {
        this.localVersion = localVersion;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public String getLicPath() {
        return licPath;
    }

    public void setLicPath(String licPath) {
        this.licPath = licPath;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMinAppVersion() {
        return minAppVersion;
    }

    public int getSupportedAspectRatio() {
        return supportedAspectRatio;
    }

    public int getRatioFlag() {
        return ratioFlag;
    }

    public int getDefaultAspectRatio() {
        return defaultAspectRatio;
    }

    public boolean isPostPackage() {
        return postPackage;
    }

    public boolean isSVip() {
        return sVip;
    }

    public boolean isHadDownloaded() {
        return hadDownloaded;
    }

    public void setHadDownloaded(boolean hadDownloaded) {
        this.hadDownloaded = hadDownloaded;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
