/*
 * Reducer that keeps every other State field and marks the upload as ready with the recorded file.
 */
package com.aliyun.tongyi.setting.debug

import java.io.File

/**
 * 将上传状态更新为就绪
 *
 * @property file  录制好的音频文件
 */
class ReadyUploadStateUpdate(private val file: File) : (State) -> State {
    override fun invoke(old: State): State {
        return old.copy(uploadState = UploadState.Ready(file))
    }
}
