/*
 * Holds an optional agent tab response, which stays null until assigned.
 */
package com.aliyun.tongyi.beans

class AgentConfigResponse {
    var agentTab : AgentTabResponse? = null
}
