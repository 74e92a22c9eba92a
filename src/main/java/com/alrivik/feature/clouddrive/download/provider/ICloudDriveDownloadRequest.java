/*
 * Describes a cloud-drive download request source: one method gives the request URL, the other
 * builds an HTTP request builder for a download record and may throw JSONException.
 */
package com.alrivik.feature.clouddrive.download.provider;

import com.uc.base.net.unet.HttpRequest;
import com.uc.framework.fileupdown.download.FileDownloadRecord;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public interface ICloudDriveDownloadRequest {

    @NotNull
    String getDownloadRequestUrl();

    @NotNull
    HttpRequest.Builder getCloudDriveDownloadReq(@NotNull FileDownloadRecord fileDownloadRecord) throws JSONException;
}
