/*
 * Maps a state to a copy whose upload state is Failure, holding the failed file.
 */
package com.aliyun.tongyi.setting.debug

import java.io.File

/**
 * 上传失败的 UI 更新
 */
class UploadFailureUpdate(private val uploadFile: File) : ((State) -> State) {
    override fun invoke(it: State): State =
        it.copy(
            uploadState = UploadState.Failure(uploadFile)
        )
}
