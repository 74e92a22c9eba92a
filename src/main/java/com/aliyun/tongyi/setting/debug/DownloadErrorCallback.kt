/*
 * Handles a failed download inside the activity's lifecycle scope: it prints the localized
 * message, then sets the download state to Failure holding the exception.
 */
package com.aliyun.tongyi.setting.debug

import kotlinx.coroutines.launch

internal class DownloadErrorCallback(val activity: DebugAudioDataCollectActivity) : Function1<Exception, Unit> {
    override fun invoke(error: Exception) {
        activity.safeLifecycleScope.launch {
            activity.print("下载失败: ${error.localizedMessage}")
            activity.updateState {
                copy(downloadState = DownloadState.Failure(error))
            }
        }
    }
}
