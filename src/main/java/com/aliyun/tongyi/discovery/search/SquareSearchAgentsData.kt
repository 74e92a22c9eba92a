/*
 * Carries agent search results with paging flags and identifier strings.
 */
package com.aliyun.tongyi.discovery.search

import java.io.Serializable

/**
 * Every property has a default, so SquareSearchAgentsData() is an empty list with hasNext false.
 */
data class SquareSearchAgentsData(
    val expId: String? = null,
    val bucketName: String? = null,
    val bucketId: String? = null,
    val index: Int = 0,
    val hasNext: Boolean = false,
    val data: List<SearchAgentBean> = listOf(),
    val subIndex: String? = null,
    val sessionId: String? = null,
    val dataSize: Int = 0
): Serializable
