/*
 * Serializable payload that pairs a required taskId with an optional helperId defaulting to null.
 */
package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

data class ImageCutResultRequest(var taskId:String,var helperId:String? =null ): Serializable
