/*
 * Receives translation generation states, with a result on loading and success and an exception on
 * failure.
 */
package com.aliyun.tongyi.messagelist.task

import com.aliyun.tongyi.messagelist.task.model.TranslateGenResult

interface TranslateGenCallback {
    /**
     * 生成中
     */
    fun onLoading(resp: TranslateGenResult)

    /**
     * 生成失败
     */
    fun onFailure(e: Exception)

    /**
     * 生成取消-通常是指页面销毁
     */
    fun onCancel()

    /**
     * 生成成功
     */
    fun onSuccess(resp: TranslateGenResult)
}
