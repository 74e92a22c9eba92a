/*
 * Serializable payload with a required ossUrl, plus detectTaskId and helperId that default to
 * null.
 */
package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

data class ImageCutRequest(var ossUrl: String, var detectTaskId: String? = null, var helperId: String? = null):Serializable
