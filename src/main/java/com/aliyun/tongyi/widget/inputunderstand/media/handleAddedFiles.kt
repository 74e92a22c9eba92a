/*
 * Hands added files to the controller, then has it scroll the list to the end.
 */
package com.aliyun.tongyi.widget.inputunderstand.media

import com.aliyun.tongyi.beans.FileBean

internal suspend fun TYMediaUnderstandUploadAdapter.handleAddedFiles(files: List<FileBean>) {
    controller?.start(scene.orEmpty(), files)
    controller?.handleListScrollToEnd(scene.orEmpty())
}
