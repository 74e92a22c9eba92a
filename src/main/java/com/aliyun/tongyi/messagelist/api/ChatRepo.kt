/*
 * Exposes chat network calls as suspend functions that each return a Result. Every function
 * delegates to one shared ChatService and wraps the call in BaseRepository's handleApiResult, so
 * callers get a Result rather than a raw response.
 */
package com.aliyun.tongyi.messagelist.api

import com.aliyun.tongyi.hybridfeed.bean.entity.SuggestQuestionsData
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.mainchat.bean.ChatModel
import com.aliyun.tongyi.messagelist.api.bean.DialogChatListRequest
import com.aliyun.tongyi.messagelist.api.bean.DialogStopRequest
import com.aliyun.tongyi.messagelist.api.bean.MainChatModelRequest
import com.aliyun.tongyi.messagelist.api.bean.SuggestCapsuleRequest
import com.aliyun.tongyi.messagelist.api.bean.UpdateGeneralConfigRequest
import com.aliyun.tongyi.messagelist.model.message.ChatMessage
import com.aliyun.tongyi.network.retrofit.config.DomainEnum
import com.aliyun.tongyi.network.retrofit.factory.BaseRepository
import com.aliyun.tongyi.network.retrofit.factory.ServiceFactory

/**
 * Chat 模块 Repository - 封装 ChatService 的调用。
 */
object ChatRepo : BaseRepository() {

    /**
     * Built on first use against the BASE_MOBILE_URL_V2 domain, then reused by every function
     * below; Kotlin's default lazy initialization is synchronized, so concurrent first calls
     * create only one instance.
     */
    private val service: ChatService by lazy {
        ServiceFactory.createService(DomainEnum.BASE_MOBILE_URL_V2, ChatService::class.java)
    }

    /**
     * 获取建议问题列表
     */
    suspend fun suggestCapsule(request: SuggestCapsuleRequest): Result<SuggestQuestionsData> =
        handleApiResult {
            service.suggestCapsule(request)
        }

    /**
     * 停止对话请求。
     */
    suspend fun dialogStop(request: DialogStopRequest): Result<Any> =
        handleApiResult {
            service.dialogStop(request)
        }

    /**
     * 获取对话列表详情。
     */
    suspend fun dialogChatList(request: DialogChatListRequest): Result<List<ChatMessage>> =
        handleApiResult {
            service.dialogChatList(request)
        }

    /**
     * 更新个性化配置
     */
    suspend fun updateGeneralConfig(key: String, value: String): Result<Any> {
        val request = UpdateGeneralConfigRequest(key, value)
        // Only this call passes useNoCache = true; the other functions use handleApiResult's
        // default.
        return handleApiResult(useNoCache = true) { service.updateGeneralConfig(request) }
    }

    /**
     * 获取主页的模型列表。
     * 游客模式使用游客模型接口，已登录用户使用主页模型接口。
     */
    suspend fun getMainChatModels(): Result<List<ChatModel>> {
        val request = MainChatModelRequest()
        return handleApiResult {
            // The guest check runs inside the block, so it is evaluated again on every call. Both
            // endpoints receive the same empty MainChatModelRequest.
            if (LoginManager.isGuestMode()) {
                service.getGuestModelSeries(request)
            } else {
                service.getMainChatModels(request)
            }
        }
    }
}
