package com.alrivik.feature.searchpage.searchbar.file;

/** A document in the search bar's file list (a local file, or one of the cloud drive). */
public class SearchDocItem extends SearchFileItem {

    public SearchDocItem(String filePath, boolean isLocal, String format, String title, long fileSize) {
        super(filePath, isLocal, fileSize, format, title);
    }

    @Override
    public int getFileType() {
        return FILE_TYPE_DOC;
    }

    @Override
    public String toString() {
        return "SearchDocItem(filePath='" + getFilePath() + "')";
    }
}
