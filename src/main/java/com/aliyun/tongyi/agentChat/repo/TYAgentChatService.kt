/*
 * Retrofit endpoints for agent chat. Each method is a suspend call that POSTs its single argument
 * as the request body and returns the reply wrapped in CommonResult, so callers must invoke them
 * from a coroutine.
 */
package com.aliyun.tongyi.agentChat.repo

import com.aliyun.tongyi.agentChat.entity.AgentInfoReqEntity
import com.aliyun.tongyi.agentChat.entity.AgentInfoRespEntity
import com.aliyun.tongyi.agentChat.entity.AgentSessionReqEntity
import com.aliyun.tongyi.agentChat.entity.AgentSessionRespEntity
import com.aliyun.tongyi.agentChat.entity.request.AgentTagParam
import com.aliyun.tongyi.agentChat.entity.request.AgentTopParam
import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.network.beans.EmptyResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface TYAgentChatService {

    /**
     * Requests the paged session list described by the request entity.
     */
    @POST("/dialog/session/page/list")
    suspend fun getSessionList(
        @Body request: AgentSessionReqEntity
    ): CommonResult<AgentSessionRespEntity>

    @POST("/dialog/agent/getPublicInfo")
    suspend fun getAgentInfo(
        @Body request: AgentInfoReqEntity
    ): CommonResult<AgentInfoRespEntity>

    /**
     * Sends the agent id and top flag; the result type carries only the CommonResult wrapper with
     * an EmptyResponse payload.
     */
    @POST("/dialog/agent/top/modify")
    suspend fun reqSetAgentTop(
        @Body request: AgentTopParam
    ): CommonResult<EmptyResponse>

    /**
     * Posts the agent id, tag and enable flag to the tag-modify path.
     */
    @POST("/dialog/agent/tag/modify")
    suspend fun reqSetAgentLike(
        @Body request: AgentTagParam
    ): CommonResult<EmptyResponse>

}
