/*
 * Serializable page of agents with nullable paging fields and a cache flag, all starting null.
 */
package com.aliyun.tongyi.discovery.models

import com.aliyun.tongyi.beans.AgentBean

import java.io.Serializable

class RecentlyUsedResponse: Serializable {
    var data: List<AgentBean>? = null

    var index:Int?= null
    var dataSize:Int?= null
    var hasNext:Boolean ?=null

    var isCache:Boolean ?= null
}
