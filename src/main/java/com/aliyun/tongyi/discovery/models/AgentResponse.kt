/*
 * Serializable page of DiscoveryAgent items with paging metadata and a cache flag.
 */
package com.aliyun.tongyi.discovery.models

import java.io.Serializable

class AgentResponse : Serializable {
    var category: String? = null

    var dataSize: Int? = null

    var hasNext: Boolean? = null

    var index: Int? = null

    var cache: Boolean = false

    /**
     * Starts empty, so it is never null unless reassigned.
     */
    var data: ArrayList<DiscoveryAgent> = ArrayList()
}
