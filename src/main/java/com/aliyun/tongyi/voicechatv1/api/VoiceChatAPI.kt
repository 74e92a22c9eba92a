/*
 * Wraps the voice and video chat HTTP endpoints as suspend functions that return Kotlin Result
 * values. Each public call picks a service for a domain from the lazily built service map and runs
 * the request through handleApiResultInner. Some calls are repeated by retryCall until its
 * predicate is satisfied. Every call passes its result through withLog, which logs it and returns
 * it unchanged, and failures are also sent to VoiceChatExceptionMonitor.
 */
package com.aliyun.tongyi.voicechatv1.api

import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.network.retrofit.config.DomainEnum
import com.aliyun.tongyi.network.retrofit.factory.BaseRepository
import com.aliyun.tongyi.network.retrofit.factory.ServiceFactory
import com.aliyun.tongyi.setting.bean.ConfigBean
import com.aliyun.tongyi.mine.bean.TtsItemBean
import com.aliyun.tongyi.voicechat.VoiceChatExceptionMonitor
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatModel
import kotlinx.coroutines.delay

object VoiceChatAPI: BaseRepository() {

    private const val TAG = "VoiceChatAPI"

    suspend fun updateVideoVoiceSelect(request: UpdateVoiceSelectRequest): Result<Unit> {
        val result = handleApiResultInner { serviceMap(DomainEnum.BASE_MOBILE_URL_V2).updateVideoVoiceSelect(request) }
        return result.withLog("updateVideoVoiceSelect", request)
    }

    suspend fun updateVoiceInterrupt(request: UpdateVoiceInterruptRequest): Result<Unit> {
        val result = handleApiResultInner { serviceMap(DomainEnum.BASE_MOBILE_URL_V2).updateVoiceInterrupt(request) }
        return result.withLog("updateVoiceInterrupt", request)
    }

    /**
     * Allows up to 4 attempts in total while the list is null or empty, and a failed call also
     * counts as empty. After the last attempt, an empty or failed result is returned as it is.
     */
    suspend fun queryVideoChatTimbreList(): Result<List<ConfigBean<TtsItemBean>>> {
        val result = retryCall(RetryParam(3, retryPredicate = {
            it.getOrNull().isNullOrEmpty()
        })) {
            handleApiResultInner { serviceMap(DomainEnum.BASE_MOBILE_URL_V2).queryVideoChatTimbreList() }
        }
        return result.withLog("queryVideoChatTimbreList", Unit)
    }

    suspend fun queryChannelInfo(authorization: String, request: QueryChannelInfoRequest): Result<QueryChannelInfoResponse> {
        // An unknown model id fails at once, before any request is made. The when below has no
        // else branch, so each enum value must map to a domain here.
        val model = EnumVoiceChatModel.getById(request.model) ?: return Result.failure(Exception("model is null"))
        val service = when(model) {
            EnumVoiceChatModel.QUARK_OMNI_REALTIME -> serviceMap(DomainEnum.PRIMUS_REALTIME_URL_VIDEO_CHAT)
            EnumVoiceChatModel.QUARK_CHAT_REALTIME -> serviceMap(DomainEnum.PRIMUS_REALTIME_URL_VOICE_CHAT)
            EnumVoiceChatModel.ALIYUN_AVATAR_REALTIME -> serviceMap(DomainEnum.PRIMUS_REALTIME_URL_AVATAR_CHAT)
        }
        // RetryParam(0) gives exactly one attempt, so no retry happens.
        val result = retryCall(RetryParam(0)) {
            handleApiResultInner { service.queryChannelInfo(authorization, request.model, request) }
        }
        return result.withLog("queryChannelInfo", request.model.toString())
    }


    suspend fun queryToken(request: QueryTokenRequest): Result<QueryTokenResponse> {
        // Allows up to 4 attempts while the token value is blank, has no expiry, or expiresAt is
        // not later than System.currentTimeMillis(). The expiry is therefore compared as epoch
        // milliseconds.
        val result = retryCall(RetryParam(3, retryPredicate = {
            val token = it.getOrNull()?.token
            val expiresAt = token?.expiresAt
            token?.value.isNullOrBlank() || expiresAt == null || expiresAt <= System.currentTimeMillis()
        })) {
            handleApiResultInner { serviceMap(DomainEnum.BASE_MOBILE_URL_V2).queryToken(request) }
        }
        return result.withLog("queryToken", request)
    }

    /**
     * Every request in this object passes dialogOnError = true to the inherited handleApiResult.
     */
    private suspend fun <T> handleApiResultInner(call: suspend () -> CommonResult<T>): Result<T> {
        return handleApiResult(dialogOnError = true) {
            call()
        }
    }

    /**
     * Success is logged at debug level. A failure is logged at error level and also reported
     * through logE. The request is rendered with its toString.
     */
    private fun <R> Result<R>.withLog(methodName: String, request: Any): Result<R> {
        if (isSuccess) {
            logD("$methodName: request=$request, response=${this}")
        }
        exceptionOrNull()?.let {
            logE("$methodName: request=${request}, 报错，$it")
        }
        return this
    }

    /**
     * retryTimes counts the attempts after the first one. The predicate returns true to ask for
     * another attempt, and by default it retries only on failure. A retryDelayMs of 0 skips
     * waiting.
     */
    data class RetryParam<R>(
        val retryTimes: Int,
        val retryPredicate: (Result<R>) -> Boolean = { it.isFailure },
        val retryDelayMs: Long = 0,
    )

    // Calls block up to retryTimes + 1 times, as long as retryPredicate asks for another attempt.
    private suspend fun <R> retryCall(
        param: RetryParam<R>,
        block: suspend () -> Result<R>
    ): Result<R> {
        // For example, retryTimes 3 runs attempts 1 through 4, while retryTimes 0 runs a single
        // call.
        val maxAttempts = param.retryTimes + 1
        // This placeholder is returned only when the loop never runs, which happens when
        // retryTimes is negative.
        var lastResult: Result<R> = Result.failure(Exception("error"))
        for (i in 1..maxAttempts) {
            lastResult = block()
            if (!param.retryPredicate(lastResult)) {
                return lastResult
            }
            if (param.retryDelayMs > 0) {
                delay(param.retryDelayMs)
            }
        }
        return lastResult
    }

    /**
     * The five domains listed each get one service instance, created on first access.
     */
    private val serviceMap: Map<DomainEnum, IVoiceChatAPIService> by lazy {
        mapOf(
            DomainEnum.BASE_EFFICIENCY_TOOL_URL to createServiceByDomain(DomainEnum.BASE_EFFICIENCY_TOOL_URL),
            DomainEnum.BASE_MOBILE_URL_V2 to createServiceByDomain(DomainEnum.BASE_MOBILE_URL_V2),
            DomainEnum.PRIMUS_REALTIME_URL_VOICE_CHAT to createServiceByDomain(DomainEnum.PRIMUS_REALTIME_URL_VOICE_CHAT),
            DomainEnum.PRIMUS_REALTIME_URL_VIDEO_CHAT to createServiceByDomain(DomainEnum.PRIMUS_REALTIME_URL_VIDEO_CHAT),
            DomainEnum.PRIMUS_REALTIME_URL_AVATAR_CHAT to createServiceByDomain(DomainEnum.PRIMUS_REALTIME_URL_AVATAR_CHAT),
        )
    }

    private fun serviceMap(domain: DomainEnum): IVoiceChatAPIService {
        // A domain not in the map gets a new BASE_MOBILE_URL_V2 service on each call, and that
        // service is not cached.
        return serviceMap[domain] ?: createServiceByDomain(DomainEnum.BASE_MOBILE_URL_V2)
    }

    private fun createServiceByDomain(domain: DomainEnum): IVoiceChatAPIService {
        return ServiceFactory.createService(
            domain,
            IVoiceChatAPIService::class.java
        )
    }

    /**
     * Besides logging with the current thread, this reports the message to
     * VoiceChatExceptionMonitor, so every failure that goes through withLog is reported.
     */
    private fun logE(msg: String) {
        TLogger.error(TAG, "🔴 ${Thread.currentThread()}  $msg")
        VoiceChatExceptionMonitor.report(msg)
    }

    private fun logD(msg: String) {
        TLogger.debug(TAG, "🟢 ${Thread.currentThread()}  $msg")
    }
}
