/*
 * Holds a card's tag color, text and icon, which are copied as strings into each displayed item.
 */
package com.aliyun.tongyi.discovery

import java.io.Serializable

class DiscoveryExploreOperationTag : Serializable {
    var color: String? = null
    var text: String? = null
    var icon: String? = null
}
