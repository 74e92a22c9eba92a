package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

/**
 * Only taskList lacks a default, so every construction must pass it.
 */
data class RecordDeleteRequest(
    val app: String = "qianwen", // 需要查询的应用, 固定为: qianwen
    val taskList: List<String>,
    val action: String = "delTrans", // ActionType 需要删除的应用, 固定为: delTrans
    val version: String = "1.0" // Version 固定为: 1.0
) : Serializable
