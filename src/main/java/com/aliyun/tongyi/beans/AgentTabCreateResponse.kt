/*
 * Holds the url and display name for the agent tab's create entry.
 */
package com.aliyun.tongyi.beans

class AgentTabCreateResponse {
    var url : String? = null
    var name : String? = null
}
