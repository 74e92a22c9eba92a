package com.aliyun.tongyi.setting.debug

/**
 * 执行上传过程的 UI 更新
 */
val UploadLoadingUpdate: ((State) -> State) = { it ->
        it.copy(
            uploadState = UploadState.Loading
        )
}
