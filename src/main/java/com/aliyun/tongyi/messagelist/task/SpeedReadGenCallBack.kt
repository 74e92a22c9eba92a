/*
 * Receives speed-read generation states; onFailure takes an exception, while loading, success,
 * onFailed and onDeleted take a result.
 */
package com.aliyun.tongyi.messagelist.task

import com.aliyun.tongyi.hybridfeed.bean.entity.NativeSpeedReadResult

/**
 * 速读生成回调
 *
 */
interface SpeedReadGenCallBack {
    fun onLoading(resp: NativeSpeedReadResult)

    fun onFailure(e: Exception)

    fun onCancel()

    fun onSuccess(resp: NativeSpeedReadResult)

    fun onFailed(resp: NativeSpeedReadResult)

    fun onDeleted(resp: NativeSpeedReadResult)
}
