/*
 * Serializable holder for a page of recently used agents, with paging and cache flags.
 */
package com.aliyun.tongyi.widget.square

import com.aliyun.tongyi.beans.AgentBean
import java.io.Serializable

class RecentlyUsedResponse : Serializable {
    var data: List<AgentBean>? = null
    var index: Int? = null
    var dataSize: Int? = null
    var hasNext: Boolean? = null
    var isCache: Boolean? = null
}
