package com.aliyun.tongyi.setting.debug

/**
 * 上传成功后的 UI 更新
 */
val UploadSuccessUpdate: ((State) -> State) = { it ->
        it.copy(
            uploadState = UploadState.Success
        )
}
