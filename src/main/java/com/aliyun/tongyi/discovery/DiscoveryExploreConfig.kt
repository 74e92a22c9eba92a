package com.aliyun.tongyi.discovery

import java.io.Serializable

/**
 * Serializable settings for an explore item: two URL strings and optional display config.
 */
class DiscoveryExploreConfig : Serializable {
    var redirectUrl: String? = null
    var actionUrl: String? = null
    var displayConfig: DiscoveryExploreDisplayConfig? = null
}
