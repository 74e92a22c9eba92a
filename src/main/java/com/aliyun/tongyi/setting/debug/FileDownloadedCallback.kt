/*
 * Handles a finished download inside the activity's lifecycle scope: it prints the path, caches
 * the file under its URL, then sets the Success state.
 */
package com.aliyun.tongyi.setting.debug

import java.io.File
import kotlinx.coroutines.launch

internal class FileDownloadedCallback(val activity: DebugAudioDataCollectActivity, val url: String) : Function1<File, Unit> {
    override fun invoke(file: File) {
        activity.safeLifecycleScope.launch {
            activity.print("下载成功，path: ${file.absolutePath}")
            // A repeat download of the same URL replaces this entry.
            activity.cache[url] = file
            activity.updateState {
                copy(downloadState = DownloadState.Success(file))
            }
        }
    }
}
