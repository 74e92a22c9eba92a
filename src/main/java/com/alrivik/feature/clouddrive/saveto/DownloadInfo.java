package com.alrivik.feature.clouddrive.saveto;

/** A part of a save to the cloud drive's result (SaveToRequestListener.onSaveInfo); no save reaches the cloud drive here, so none is made. */
public class DownloadInfo {
}
