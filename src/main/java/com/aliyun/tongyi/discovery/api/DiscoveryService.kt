/*
 * Declares the Retrofit POST endpoints that DiscoveryRepo calls; each suspend method sends its
 * argument as the request body and returns the server's CommonResult envelope.
 */
package com.aliyun.tongyi.discovery.api

import com.aliyun.tongyi.discovery.models.AgentParse
import com.aliyun.tongyi.discovery.models.AgentRequest
import com.aliyun.tongyi.discovery.models.AgentResponse
import com.aliyun.tongyi.discovery.models.AiCreationResponse
import com.aliyun.tongyi.discovery.models.MineRequest
import com.aliyun.tongyi.discovery.models.RecentlyRequest
import com.aliyun.tongyi.discovery.models.RecentlyUsedResponse
import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.network.beans.EmptyRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface DiscoveryService {

    /**
     * Paths begin with a slash, so Retrofit resolves each one against the host root of the base
     * URL and drops any path segment the base URL carries.
     */
    @POST("/dialog/agent/exploreTabV2")
    suspend fun agentTabList(@Body request: AgentRequest) : CommonResult<AgentParse>

    @POST("/content/official/list")
    suspend fun officialAgentList(@Body request: EmptyRequest): CommonResult<AiCreationResponse>

    @POST("/dialog/agent/browse/recentlyUsed")
    suspend fun recentlyAgents(@Body request: RecentlyRequest): CommonResult<RecentlyUsedResponse>

    @POST("/dialog/agent/browse/mine")
    suspend fun mineAgents(@Body request: MineRequest): CommonResult<AgentResponse>

    /**
     * Declared with a non-null Any payload, while the repository reads it through the nullable
     * handler.
     */
    @POST("/dialog/agent/delete")
    suspend fun deleteAgent(@Body request: Map<String, String?>): CommonResult<Any>

}
