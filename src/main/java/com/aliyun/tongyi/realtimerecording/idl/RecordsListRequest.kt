package com.aliyun.tongyi.realtimerecording.idl

import java.io.Serializable

/**
 * 音频列表 - 请求参数
 */
data class RecordsListRequest(
    /**
     * 任务状态
     */
    val status: List<Int>,
    /**
     * 排序类型
     */
    val orderType: Int,
    /**
     * 排序方式; true=倒序
     */
    val orderDesc: Boolean,
    /**
     * 页码
     */
    val pageNo: Int,
    /**
     * 单页大小
     */
    val pageSize: Int,
    /**
     * 任务类型
     */
    val taskTypes: List<String>,
) : Serializable
