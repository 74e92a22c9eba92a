/*
 * Supplies the fixed user-facing text shown when image detection fails.
 */
package com.aliyun.tongyi.assistant.viewmodel

/**
 * 图片检测失败时的提示文案。
 */
private object DetectFailedMessage : () -> String {
    override fun invoke(): String = "检测图片失败，请重新上传图片"
}
