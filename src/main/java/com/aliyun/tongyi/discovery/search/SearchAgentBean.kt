package com.aliyun.tongyi.discovery.search

import com.aliyun.tongyi.discovery.models.DiscoveryAgent

/**
 * The search rows' name for an agent: the same bean that the discovery lists and the search answer
 * (AgentParse) carry.
 */
typealias SearchAgentBean = DiscoveryAgent
