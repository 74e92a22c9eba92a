/*
 * Invoking it always returns the same fixed Chinese failure text, through a delegated lambda.
 */
package com.aliyun.tongyi.assistant

object PersonExpandErrorMessage : () -> String by ({
    "接口失败"
})
