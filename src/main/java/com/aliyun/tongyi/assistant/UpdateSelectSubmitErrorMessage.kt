/*
 * Invoking it always returns the same fixed Chinese request-failure text.
 */
package com.aliyun.tongyi.assistant

object UpdateSelectSubmitErrorMessage : () -> String by ({
    "请求失败"
})
