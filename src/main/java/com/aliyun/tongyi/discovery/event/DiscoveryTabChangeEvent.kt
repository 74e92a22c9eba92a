package com.aliyun.tongyi.discovery.event

/**
 * Asks the discovery page to select the tab named [tabName] and, when [targetView] is not empty,
 * to point at that view inside it.
 */
data class DiscoveryTabChangeEvent(
    val tabName: String?,
    val targetView: String? = null
)
