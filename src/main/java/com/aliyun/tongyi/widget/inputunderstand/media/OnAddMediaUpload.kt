package com.aliyun.tongyi.widget.inputunderstand.media

import com.aliyun.tongyi.beans.FileBean

import kotlinx.coroutines.CoroutineScope

/** Uploads the media just added from the gallery through the adapter's controller. */
internal class OnAddMediaUpload(
    private val adapter: TYMediaUnderstandUploadAdapter,
    private val files: List<FileBean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        adapter.handleAddedFiles(files)
    }
}
