/*
 * Returns one fixed error message each time it is invoked.
 */
package com.aliyun.tongyi.assistant

object SaveErrorMessage : () -> String {

    override fun invoke(): String {
        return "保存形象失败"
    }
}
