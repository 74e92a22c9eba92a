/*
 * Carries one file's metadata and maps it to and from a fastjson JSONObject with snake_case keys.
 * fromJson reads every field and builds the nested ImageMeta from "image_info". toJson writes the
 * same keys back, adding "image_info" only when an ImageMeta is present. Because both methods
 * share one key set, a round trip writes back all seventeen fields under the keys they were read
 * from.
 */
package com.elmeza.group.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class FileData {
    private String fid;
    private String filePath;
    private String pdirFid;
    private String shareFidToken;
    /**
     * lShotAt and the three timestamp fields below are longs read with getLongValue, so an absent
     * key gives 0, not null.
     */
    private long lShotAt;
    private String fileType;
    /**
     * category and includeItems are read with getIntValue, so an absent key gives 0.
     */
    private int category;
    private String fileName;
    private long size;
    private String formatType;
    private String thumbnail;
    private String previewUrl;
    private int includeItems;
    private long createdAt;
    private long updatedAt;
    private long lastUpdateAt;
    /**
     * Null when the source had no "image_info" object; toJson then leaves that key out.
     */
    private ImageMeta imageMeta;

    static {
        ReportUtil.addClassCallTime(1057218970);
    }

    /**
     * jsonObject must be non-null. String fields become null for absent keys while number fields
     * become 0, so a missing "size" reads as 0 and can't be told apart from an explicit 0.
     */
    public static FileData fromJson(JSONObject jsonObject) {
        FileData fileData = new FileData();
        fileData.setFid(jsonObject.getString("fid"));
        fileData.setFilePath(jsonObject.getString("file_path"));
        // The key is "pdir_id", not "pdir_fid". toJson writes that same key, so the two must
        // change together.
        fileData.setPdirFid(jsonObject.getString("pdir_id"));
        fileData.setShareFidToken(jsonObject.getString("share_fid_token"));
        fileData.setlShotAt(jsonObject.getLongValue("l_shot_at"));
        fileData.setFileType(jsonObject.getString("file_type"));
        fileData.setCategory(jsonObject.getIntValue("category"));
        fileData.setFileName(jsonObject.getString("file_name"));
        fileData.setSize(jsonObject.getLongValue("size"));
        fileData.setFormatType(jsonObject.getString("format_type"));
        fileData.setThumbnail(jsonObject.getString("thumbnail"));
        fileData.setPreviewUrl(jsonObject.getString("preview_url"));
        fileData.setIncludeItems(jsonObject.getIntValue("include_items"));
        fileData.setCreatedAt(jsonObject.getLongValue("created_at"));
        fileData.setUpdatedAt(jsonObject.getLongValue("updated_at"));
        fileData.setLastUpdateAt(jsonObject.getLongValue("last_update_at"));
        // getJSONObject gives null when "image_info" is absent, and ImageMeta.fromJson turns that
        // null into a null imageMeta rather than throwing.
        fileData.setImageMeta(ImageMeta.fromJson(jsonObject.getJSONObject("image_info")));
        return fileData;
    }

    public int getCategory() {
        return category;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getFid() {
        return fid;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFormatType() {
        return formatType;
    }

    public ImageMeta getImageMeta() {
        return imageMeta;
    }

    public int getIncludeItems() {
        return includeItems;
    }

    public long getLastUpdateAt() {
        return lastUpdateAt;
    }

    public String getPdirFid() {
        return pdirFid;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getShareFidToken() {
        return shareFidToken;
    }

    public long getSize() {
        return size;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getlShotAt() {
        return lShotAt;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFormatType(String formatType) {
        this.formatType = formatType;
    }

    public void setImageMeta(ImageMeta mImageMeta) {
        this.imageMeta = mImageMeta;
    }

    public void setIncludeItems(int includeItems) {
        this.includeItems = includeItems;
    }

    public void setLastUpdateAt(long lastUpdateAt) {
        this.lastUpdateAt = lastUpdateAt;
    }

    public void setPdirFid(String pdirFid) {
        this.pdirFid = pdirFid;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setShareFidToken(String shareFidToken) {
        this.shareFidToken = shareFidToken;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setlShotAt(long lShotAt) {
        this.lShotAt = lShotAt;
    }

    /**
     * Writes each field under the key fromJson reads it from; string fields that are null are
     * still put, with a null value.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("fid", this.getFid());
        json.put("file_path", this.getFilePath());
        json.put("pdir_id", this.getPdirFid());
        json.put("share_fid_token", this.getShareFidToken());
        json.put("l_shot_at", this.getlShotAt());
        json.put("file_type", this.getFileType());
        json.put("category", this.getCategory());
        json.put("file_name", this.getFileName());
        json.put("size", this.getSize());
        json.put("format_type", this.getFormatType());
        json.put("thumbnail", this.getThumbnail());
        json.put("preview_url", this.getPreviewUrl());
        json.put("include_items", this.getIncludeItems());
        json.put("created_at", this.getCreatedAt());
        json.put("updated_at", this.getUpdatedAt());
        json.put("last_update_at", this.getLastUpdateAt());
        // The check stops toJson from being called on an absent ImageMeta. The key is then simply
        // not written, and fromJson reads that back as a null imageMeta.
        if (this.getImageMeta() != null) {
            JSONObject imageMetaJson = this.getImageMeta().toJson();
            json.put("image_info", imageMetaJson);
        }
        return json;
    }
}
