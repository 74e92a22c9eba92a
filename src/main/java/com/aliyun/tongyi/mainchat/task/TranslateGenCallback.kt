/*
 * Receives translation generation states: loading and success pass a TranslateGenResult, failure
 * passes an Exception.
 */
package com.aliyun.tongyi.mainchat.task

import com.aliyun.tongyi.mainchat.task.model.TranslateGenResult

interface TranslateGenCallback {

    fun onLoading(resp: TranslateGenResult)

    fun onSuccess(resp: TranslateGenResult)

    fun onFailure(e: Exception)

    fun onCancel()
}
