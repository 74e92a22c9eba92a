package com.aliyun.tongyi.discovery.api

import com.aliyun.tongyi.discovery.models.AgentParse
import com.aliyun.tongyi.discovery.models.AgentRequest
import com.aliyun.tongyi.discovery.models.AiCreationResponse
import com.aliyun.tongyi.network.beans.EmptyRequest
import com.aliyun.tongyi.network.retrofit.config.DomainEnum
import com.aliyun.tongyi.network.retrofit.factory.BaseRepository
import com.aliyun.tongyi.network.retrofit.factory.ServiceFactory

object DiscoveryRepo: BaseRepository() {

    private const val TAG = "DiscoveryRepo"

    /**
     * Built on first use rather than when the object loads, so both calls share one service bound
     * to BASE_MOBILE_URL_V2.
     */
    private val service by lazy { ServiceFactory.createService(DomainEnum.BASE_MOBILE_URL_V2, DiscoveryService::class.java) }

    suspend fun agentTabList(request: AgentRequest): Result<AgentParse> {
        return handleApiResult {
            service.agentTabList(request)
        }
    }

    suspend fun officialAgentList(): Result<AiCreationResponse> {
        return handleApiResult {
            // Retrofit rejects a null @Body, so an empty request object is posted.
            service.officialAgentList(EmptyRequest())
        }
    }

}
