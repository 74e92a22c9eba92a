/*
 * Holds only the url for the agent tab's search entry.
 */
package com.aliyun.tongyi.beans

class AgentTabSearchResponse {
    var url : String? = null
}
