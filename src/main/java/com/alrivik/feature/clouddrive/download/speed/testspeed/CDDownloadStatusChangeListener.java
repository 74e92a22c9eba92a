/*
 * Declares a single callback that receives the new state of a cloud download record when it
 * changes.
 */
package com.alrivik.feature.clouddrive.download.speed.testspeed;

import com.uc.framework.fileupdown.download.FileDownloadRecord;

import org.jetbrains.annotations.NotNull;

/**
 * 云盘下载状态变化监听器
 */
public interface CDDownloadStatusChangeListener {
    void onCloudDlStateChange(@NotNull FileDownloadRecord.State state);
}
