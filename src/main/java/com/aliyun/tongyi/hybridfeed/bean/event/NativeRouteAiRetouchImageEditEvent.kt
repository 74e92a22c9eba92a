/*
 * Holds an image URL with an optional resolution and two optional reference ids, each defaulting
 * to null.
 */
package com.aliyun.tongyi.hybridfeed.bean.event

data class NativeRouteAiRetouchImageEditEvent(
    val imageUrl: String,
    val resolution: String? = null,
    val referTaskId: String? = null, // 参考任务id
    val referResourceId: String? = null,
)
