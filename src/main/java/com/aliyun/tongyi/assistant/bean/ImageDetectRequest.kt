/*
 * Data class wrapping one non-null ossUrl, so equality compares only that value.
 */
package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

data class ImageDetectRequest(var ossUrl: String): Serializable
