/*
 * Exposes the discovery endpoints as suspend functions that return Kotlin Result values. Each one
 * delegates to a single DiscoveryService call inside a base-repository handler, which turns the
 * server's CommonResult envelope into a Result. Calls must run in a coroutine, and the singleton
 * holds no state beyond the lazily built service.
 */
package com.aliyun.tongyi.discovery.api

import com.aliyun.tongyi.discovery.models.AgentParse
import com.aliyun.tongyi.discovery.models.AgentRequest
import com.aliyun.tongyi.discovery.models.AgentResponse
import com.aliyun.tongyi.discovery.models.MineRequest
import com.aliyun.tongyi.discovery.models.RecentlyRequest
import com.aliyun.tongyi.discovery.models.RecentlyUsedResponse
import com.aliyun.tongyi.discovery.models.AiCreationResponse
import com.aliyun.tongyi.network.beans.EmptyRequest
import com.aliyun.tongyi.network.retrofit.config.DomainEnum
import com.aliyun.tongyi.network.retrofit.factory.BaseRepository
import com.aliyun.tongyi.network.retrofit.factory.ServiceFactory

object DiscoveryRepo: BaseRepository() {

    private const val TAG = "DiscoveryRepo"

    /**
     * Built on first use and then reused by every method, so all paths in DiscoveryService resolve
     * against the BASE_MOBILE_URL_V2 domain.
     */
    private val service by lazy { ServiceFactory.createService(DomainEnum.BASE_MOBILE_URL_V2, DiscoveryService::class.java) }

    suspend fun agentTabList(request: AgentRequest): Result<AgentParse> {
        return handleApiResult {
            service.agentTabList(request)
        }
    }

    /** The agents the user used lately, a page at a time. */
    suspend fun fetchRecentlyAgents(request: RecentlyRequest): Result<RecentlyUsedResponse> {
        return handleApiResult {
            service.recentlyAgents(request)
        }
    }

    /** The agents the user created, a page (pageNo from 1) at a time. */
    suspend fun requestMineAgents(request: MineRequest): Result<AgentResponse> {
        return handleApiResult {
            service.mineAgents(request)
        }
    }

    /** Deletes the agent; success may come without data. */
    suspend fun deleteAgent(agentId: String?): Result<Any?> {
        return handleApiResultNullable {
            // The body is a one-key map, and a null agentId is passed through unchanged because
            // the service accepts nullable map values.
            service.deleteAgent(mapOf("agentId" to agentId))
        }
    }

    suspend fun officialAgentList(): Result<AiCreationResponse> {
        return handleApiResult {
            service.officialAgentList(EmptyRequest())
        }
    }

}
