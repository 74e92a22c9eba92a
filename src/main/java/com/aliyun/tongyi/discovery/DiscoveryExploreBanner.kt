/*
 * Serializable holder for one banner's optional operation tag.
 */
package com.aliyun.tongyi.discovery

import java.io.Serializable

class DiscoveryExploreBanner : Serializable {
    var operationTag: DiscoveryExploreOperationTag? = null
}
