/*
 * Holds one page of discovery explore results: the session, the paging cursors, a flag for more
 * data, and the cards.
 */
package com.aliyun.tongyi.discovery

import java.io.Serializable

class DiscoveryExploreDataResponse : Serializable {
    var sessionId: String? = null
    var index: Long? = null
    var subIndex: Long? = null
    var hasNext: Boolean? = null
    var data: List<DiscoveryExploreBean>? = null
}
