/*
 * Declares one hook that takes a download record and returns a boolean result.
 */
package com.alrivik.feature.clouddrive.download.plugins;

import com.uc.framework.fileupdown.download.FileDownloadRecord;

import org.jetbrains.annotations.NotNull;

public interface IDownloadReqPlugin {
    boolean handle(@NotNull FileDownloadRecord fileDownloadRecord);
}
