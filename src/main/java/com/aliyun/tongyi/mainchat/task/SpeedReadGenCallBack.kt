/*
 * Receives speed-read generation states. Most callbacks get a NativeSpeedReadResult, onFailure
 * gets an Exception, and onCancel gets nothing.
 */
package com.aliyun.tongyi.mainchat.task

import com.aliyun.tongyi.hybridfeed.bean.entity.NativeSpeedReadResult

interface SpeedReadGenCallBack {

    fun onLoading(resp: NativeSpeedReadResult)

    fun onSuccess(resp: NativeSpeedReadResult)

    fun onFailed(resp: NativeSpeedReadResult)

    fun onCancel()

    fun onDeleted(resp: NativeSpeedReadResult)

    fun onFailure(e: Exception)
}
