/*
 * Builds the initialize-failure fallback text, prefixed by desc, as a function object.
 */
package com.aliyun.tongyi.assistant

internal class InitializeHelperErrMsg(
    private val desc: String
) : () -> String {
    override fun invoke() = "${desc}形象失败"
}
