/*
 * Groups the search, create and curated tab settings, each left null when absent.
 */
package com.aliyun.tongyi.beans

class AgentTabResponse {
    var search : AgentTabSearchResponse? = null
    var create : AgentTabCreateResponse? = null
    var curated : AgentTabItemResponse? = null
}
