/*
 * Receives PPT generation states; all but onCancel carry nullable content.
 */
package com.aliyun.tongyi.messagelist.task

/**
 * ppt 生成回调
 */
interface PPTGenCallback {
    fun onLoading(content: String?)
    fun onFailure(content: String?)
    fun onCancel()
    fun onSuccess(content: String?)
}
