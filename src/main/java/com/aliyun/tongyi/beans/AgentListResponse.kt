package com.aliyun.tongyi.beans

/**
 * Both fields start as null, so check them before use.
 */
class AgentListResponse {
    var category : String? = null
    var config : AgentTabItemResponse? = null

    /** The answer of a page of the user's own agents (the personal centre's agent list). */
    var success = false
    var agentList: ArrayList<AgentBean> = ArrayList()
}
