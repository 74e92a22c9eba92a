/*
 * One page of recent tools as AgentBean items, with a total and a nextToken for paging.
 */
package com.aliyun.tongyi.mine.bean

import com.aliyun.tongyi.beans.AgentBean

import java.io.Serializable

class ToolRecentlyBean : Serializable {
    var data: List<AgentBean>? = null
    var total: Int? = 0
    var nextToken: String? = ""
}
