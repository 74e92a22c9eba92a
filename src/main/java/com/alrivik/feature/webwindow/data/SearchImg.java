package com.alrivik.feature.webwindow.data;

import com.alrivik.feature.searchpage.searchbar.file.SearchFileHistoryItem;

import java.util.List;

/**
 * The pictures a search carries: the upload batch they went up in, their resource ids and
 * thumbnails (in the order picked), the indexes the user deleted, and the first picture's
 * preview as base64 (with its file and type); the uploaded files as the input history keeps them.
 */
public class SearchImg {
    private String mBatchId;
    private List<String> mDeleteIndex;
    private List<String> mResourceId;
    private List<String> mThumbnail;
    private String imageBase64;
    private String imageBase64Path;
    private String imageBase64FileType;
    private List<SearchFileHistoryItem> mFileInfos;

    public String getMBatchId() {
        return mBatchId;
    }

    public void setMBatchId(String batchId) {
        mBatchId = batchId;
    }

    public List<String> getMDeleteIndex() {
        return mDeleteIndex;
    }

    public void setMDeleteIndex(List<String> deleteIndex) {
        mDeleteIndex = deleteIndex;
    }

    public List<String> getMResourceId() {
        return mResourceId;
    }

    public void setMResourceId(List<String> resourceId) {
        mResourceId = resourceId;
    }

    public List<String> getMThumbnail() {
        return mThumbnail;
    }

    public void setMThumbnail(List<String> thumbnail) {
        mThumbnail = thumbnail;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public String getImageBase64Path() {
        return imageBase64Path;
    }

    public void setImageBase64Path(String imageBase64Path) {
        this.imageBase64Path = imageBase64Path;
    }

    public String getImageBase64FileType() {
        return imageBase64FileType;
    }

    public void setImageBase64FileType(String imageBase64FileType) {
        this.imageBase64FileType = imageBase64FileType;
    }

    public List<SearchFileHistoryItem> getMFileInfos() {
        return mFileInfos;
    }

    public void setMFileInfos(List<SearchFileHistoryItem> fileInfos) {
        this.mFileInfos = fileInfos;
    }
}
