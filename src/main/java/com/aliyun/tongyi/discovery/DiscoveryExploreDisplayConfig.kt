/*
 * Wraps the banner whose operation tag gives each card its tag color, text and icon.
 */
package com.aliyun.tongyi.discovery

import java.io.Serializable

class DiscoveryExploreDisplayConfig : Serializable {
    var banner: DiscoveryExploreBanner? = null
}
