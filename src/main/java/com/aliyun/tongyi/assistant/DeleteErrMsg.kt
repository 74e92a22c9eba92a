/*
 * Supplies the fallback delete-failure text as a function object for ifNullOrEmpty.
 */
package com.aliyun.tongyi.assistant

internal object DeleteErrMsg : () -> String {
    override fun invoke() = "删除形象失败"
}
