/*
 * Invoking it always returns the same fixed Chinese save-avatar failure text.
 */
package com.aliyun.tongyi.assistant

object SaveAvatarErrorMessage : () -> String by ({
    "保存形象失败"
})
