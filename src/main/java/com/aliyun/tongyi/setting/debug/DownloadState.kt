/*
 * Models a download as idle, loading with a percent, failed, or done with its file.
 */
package com.aliyun.tongyi.setting.debug

import java.io.File

sealed class DownloadState {
    object Idle : DownloadState()
    class Loading(val percent: Int): DownloadState()
    class Failure(e: Exception) : DownloadState()
    class Success(val downloadFile: File) : DownloadState()
}
