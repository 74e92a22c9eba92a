/*
 * Describes one downloadable filter template and exposes it through IBaseInfo. Id and package id
 * both return templateId, while name, cover and download URL delegate to the filterName,
 * filterCover and packageUrl fields. Of the interface's setters, only the downloaded flag and
 * version are stored. The type, tag, strength, asset path and common info setters ignore their
 * input, and the matching getters return a fixed 2, null or zero.
 */
package com.veltatix.editor.filter.bean;

import com.veltatix.engine.impl.IBaseInfo;

import java.io.Serializable;

public class FilterTemplateModel implements IBaseInfo, Serializable {
    private String filterCover;
    private String packageUrl;
    private String filterName;
    private String templateId;
    private int freeCount;
    private boolean isDownloaded;

    public String getBenefits() {
        return benefits;
    }

    /**
     * Matched exactly against "svip" by isSVip; null or any other value means false.
     */
    private String benefits;
    /**
     * Zero until setVersion is called; returned by getVersion.
     */
    private int version;

    public String getFilterCover() {
        return filterCover;
    }

    public String getFilterName() {
        return filterName;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setBenefits(String benefits) {
        this.benefits = benefits;
    }

    public void setFilterCover(String filterCover) {
        this.filterCover = filterCover;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    @Override
    public int getType() {
        // Fixed for every instance; setType does not change it.
        return 2;
    }

    @Override
    public String getId() {
        return templateId;
    }

    @Override
    public String getName() {
        return getFilterName();
    }

    @Override
    public String getCoverPath() {
        return getFilterCover();
    }
    @Override
    public boolean isSVip() {
        // Calling equals on the literal keeps a null benefits from throwing; "SVIP" in another
        // case also gives false.
        return "svip".equals(benefits);
    }


    @Override
    public void setIsDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    @Override
    public boolean isDownloaded() {
        return isDownloaded;
    }

    @Override
    public IBaseInfo copy() {
        // Yields null, not a new instance, so callers receive no copy of this template.
        return null;
    }

    @Override
    public String getFontPath() {
        return null;
    }

    @Override
    public String getPackageId() {
        return templateId;
    }

    @Override
    public boolean isAuthorized() {
        // Always false, regardless of benefits or download state.
        return false;
    }

    @Override
    public void setType(int type) {

    }

    @Override
    public void setTag(Object tag) {

    }

    @Override
    public Object getTag() {
        return null;
    }

    @Override
    public void setEffectStrength(float effectStrength) {

    }

    @Override
    public float getEffectStrength() {
        return 0;
    }

    @Override
    public String getAssetPath() {
        return null;
    }

    @Override
    public String getDownloadUrl() {
        return getPackageUrl();
    }
    @Override
    public void setAssetPath(String assetPath) {

    }

    @Override
    public void setCommonInfo(String assetPath) {

    }

    @Override
    public String getCommonInfo() {
        return null;
    }

    @Override
    public void update(IBaseInfo baseInfo) {

    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public int getVersion() {
        return version;
    }
}
