package com.aliyun.tongyi.beans

/**
 * Both fields start as null, so check them before use.
 */
class AgentListResponse {
    var category : String? = null
    var config : AgentTabItemResponse? = null
}
