/*
 * Returns a copy of the state with upload state reset to Idle, keeping other fields.
 */
package com.aliyun.tongyi.setting.debug

internal object ResetUploadStateReducer : (State) -> State {
    override fun invoke(current: State) = current.copy(uploadState = UploadState.Idle)
}
