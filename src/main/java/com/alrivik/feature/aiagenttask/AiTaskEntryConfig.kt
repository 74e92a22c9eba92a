/*
 * Holds an optional server id and an optional enter value, both nullable strings.
 */
package com.alrivik.feature.aiagenttask

data class AiTaskEntryConfig(
    val serverId: String?,
    val enter: String?
)
