/*
 * Receives PPT generation states; loading, success and failure pass nullable text.
 */
package com.aliyun.tongyi.mainchat.task

interface PPTGenCallback {

    fun onLoading(content: String?)

    fun onSuccess(content: String?)

    fun onFailure(content: String?)

    fun onCancel()
}
