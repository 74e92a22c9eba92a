/*
 * Receives video generation states; failure gets an Exception plus a result that may be null.
 */
package com.aliyun.tongyi.mainchat.task

import com.aliyun.tongyi.mainchat.task.model.WanxVideoGenResult

interface WanxVideoGenCallback {

    fun onLoading(resp: WanxVideoGenResult)

    fun onSuccess(resp: WanxVideoGenResult)

    fun onFailure(resp: WanxVideoGenResult?, e: Exception)

    fun onCancel()
}
