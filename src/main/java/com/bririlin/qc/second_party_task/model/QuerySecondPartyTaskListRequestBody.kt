/*
 * Serializable request body for paged second-party task list queries, where omitted fields take
 * their defaults and eventId defaults to null.
 */
package com.bririlin.qc.second_party_task.model

import kotlinx.serialization.Serializable

@Serializable
data class QuerySecondPartyTaskListRequestBody(
    /** 模型名称 **/
    val pr: String = "qwen",

    /** 分页大小 **/
    val pageSize: Int = 20,
    /** 事件id **/
    val eventId: String? = null,
)
