/*
 * Holds one page of inspiration works with paging fields, all nullable and null until assigned.
 */
package com.aliyun.tongyi.discovery.square

import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean
import java.io.Serializable

class InspirationListData : Serializable {
    var works: List<DiscoveryDetailBean>? = null

    var hasMore: Boolean? = null

    var sessionId: String? = null

    var hasNext: Boolean? = null

    var nextIndex: Int? = null
}
