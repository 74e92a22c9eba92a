/*
 * Adds pixel size and an alpha flag to the common file item. It always reports itself as a photo,
 * whatever its format.
 */
package com.alrivik.feature.searchpage.searchbar.file;

/** A picture in the search bar's file list, with its size and whether it has transparency. */
public class SearchPhotoItem extends SearchFileItem {
    /**
     * Width and height stay 0 until a caller sets them; nothing here reads them from the file.
     */
    private int width;
    private int height;
    private boolean supportAlpha;

    public SearchPhotoItem(String filePath, boolean isLocal, long fileSize, String format, String title) {
        super(filePath, isLocal, fileSize, format, title);
    }

    /**
     * The type is fixed rather than chosen by format as in SearchFileItem, so a photo item with
     * format "pdf" still reports FILE_TYPE_PHOTO.
     */
    @Override
    public int getFileType() {
        return FILE_TYPE_PHOTO;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isSupportAlpha() {
        return supportAlpha;
    }

    public void setSupportAlpha(boolean supportAlpha) {
        this.supportAlpha = supportAlpha;
    }

    /**
     * Only the path is shown, not the size or upload state.
     */
    @Override
    public String toString() {
        return "SearchPhotoItem(filePath='" + getFilePath() + "')";
    }
}
