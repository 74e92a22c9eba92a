package com.veltatix.engine.impl;

/**
 * A material the editor offers (a filter, a caption style, a watermark ...): its package and
 * files, its kind, its version and whether it is downloaded.
 */
public interface IBaseInfo {

    IBaseInfo copy();

    String getAssetPath();

    void setAssetPath(String assetPath);

    String getCoverPath();

    String getCommonInfo();

    void setCommonInfo(String commonInfo);

    String getDownloadUrl();

    float getEffectStrength();

    void setEffectStrength(float value);

    String getFontPath();

    String getId();

    String getName();

    String getPackageId();

    Object getTag();

    void setTag(Object tag);

    int getType();

    void setType(int type);

    int getVersion();

    boolean isAuthorized();

    boolean isDownloaded();

    void setIsDownloaded(boolean isDownloaded);

    boolean isSVip();

    void update(IBaseInfo info);
}
