/*
 * Declares the Retrofit endpoints for chat history, model lists, general config, suggestion
 * capsules and stopping a dialog; each suspend function posts its request object as the body and
 * returns the reply in a CommonResult, so calls must run in a coroutine.
 */
package com.aliyun.tongyi.messagelist.api

import com.aliyun.tongyi.hybridfeed.bean.entity.SuggestQuestionsData
import com.aliyun.tongyi.mainchat.bean.ChatModel
import com.aliyun.tongyi.messagelist.api.bean.DialogChatListRequest
import com.aliyun.tongyi.messagelist.api.bean.DialogStopRequest
import com.aliyun.tongyi.messagelist.api.bean.MainChatModelRequest
import com.aliyun.tongyi.messagelist.api.bean.SuggestCapsuleRequest
import com.aliyun.tongyi.messagelist.api.bean.UpdateGeneralConfigRequest
import com.aliyun.tongyi.messagelist.model.message.ChatMessage
import com.aliyun.tongyi.beans.CommonResult
import retrofit2.http.Body
import retrofit2.http.POST

interface ChatService {

    /**
     * The leading slash makes Retrofit resolve each path from the host root, dropping any path
     * segment of the base URL.
     */
    @POST("/dialog/chat/list")
    suspend fun dialogChatList(@Body request: DialogChatListRequest): CommonResult<List<ChatMessage>>

    @POST("/dialog/api/chat/config/models")
    suspend fun getMainChatModels(@Body request: MainChatModelRequest): CommonResult<List<ChatModel>>

    @POST("/dialog/api/chat/config/getModelSeries")
    suspend fun getGuestModelSeries(@Body request: MainChatModelRequest): CommonResult<List<ChatModel>>

    /**
     * The result is typed as Any, so callers can only check the CommonResult envelope.
     */
    @POST("/api/general/config/update")
    suspend fun updateGeneralConfig(@Body request: UpdateGeneralConfigRequest): CommonResult<Any>

    @POST("/dialog/conversation/ext/suggest/capsule")
    suspend fun suggestCapsule(@Body request: SuggestCapsuleRequest):  CommonResult<SuggestQuestionsData>

    @POST("/dialog/stop")
    suspend fun dialogStop(@Body request: DialogStopRequest):  CommonResult<Any>
}
