/*
 * Pairs an optional creation-agent list with a mutable isCache flag, defaulting to false.
 */
package com.aliyun.tongyi.discovery.models

data class AiCreationUi(
    val list: List<CreationAgent>? = null,
    var isCache: Boolean = false
)
