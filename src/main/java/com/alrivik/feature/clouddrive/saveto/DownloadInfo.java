package com.alrivik.feature.clouddrive.saveto;

/** A part of a save to the cloud drive's result (SaveToRequestListener.onSuccess), made from the drive's answer to a save. */
public class DownloadInfo {
    // the saved video's download (the fast download reads it)
    private String mDownloadUrl;
    private int mResolution;

    public DownloadInfo(String downloadUrl, int resolution) {
        mDownloadUrl = downloadUrl;
        mResolution = resolution;
    }

    /** The drive's address that the saved file downloads from. */
    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public int getResolution() {
        return mResolution;
    }
}
