package com.aliyun.tongyi.discovery.api

import com.aliyun.tongyi.discovery.models.AgentParse
import com.aliyun.tongyi.discovery.models.AgentRequest
import com.aliyun.tongyi.discovery.models.AiCreationResponse
import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.network.beans.EmptyRequest
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * A leading slash makes Retrofit resolve these paths from the host root, dropping any path segment
 * in the base URL.
 */
interface DiscoveryService {

    @POST("/dialog/agent/exploreTabV2")
    suspend fun agentTabList(@Body request: AgentRequest) : CommonResult<AgentParse>

    @POST("/content/official/list")
    suspend fun officialAgentList(@Body request: EmptyRequest): CommonResult<AiCreationResponse>

}
