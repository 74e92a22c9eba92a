/*
 * Carries a saved picture's bitmap, url, uri, file size and format as plain settable fields with
 * no checks or conversions. The format starts as an empty string. The bitmap, url and uri start as
 * null and the size as 0 until a setter runs.
 */
package com.brarelor.manager;

import android.graphics.Bitmap;
import android.net.Uri;

/** A saved editor picture, as the save view (MSG_AI_EDITOR_OPEN_SAVE_VIEW) is opened with it. */
public class SaveData {
    private Bitmap bitmap;
    private String url;
    private Uri uri;
    private long fileSize;
    private String format = "";

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
