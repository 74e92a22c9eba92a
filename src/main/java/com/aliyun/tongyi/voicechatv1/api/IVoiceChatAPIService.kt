/*
 * Declares Retrofit endpoints for real-time voice chat: getting a call token, listing and
 * selecting video-chat timbres, updating the interrupt setting, and querying real-time channel
 * information. Each call is a suspend function, so it must run inside a coroutine, and each
 * returns the server reply wrapped in CommonResult.
 */
package com.aliyun.tongyi.voicechatv1.api

import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.setting.bean.ConfigBean
import com.aliyun.tongyi.mine.bean.TtsItemBean
import kotlin.Unit
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Only queryChannelInfo passes its own Authorization header and a model query parameter, which
 * Retrofit leaves out when null; the timbre list call sends no body, and Unit results carry only
 * status.
 */
internal interface IVoiceChatAPIService {
    /**
     * 获取实时通话 token
     */
    @POST("/dialog/vChat/getToken")
    suspend fun queryToken(@Body request: QueryTokenRequest): CommonResult<QueryTokenResponse>

    /**
     * 音色列表
     */
    @POST("/dialog/vChat/ext/video/voices/formal")
    suspend fun queryVideoChatTimbreList(): CommonResult<List<ConfigBean<TtsItemBean>>>

    /**
     * 选择音色
     */
    @POST("/dialog/vChat/ext/video/updateVoice")
    suspend fun updateVideoVoiceSelect(@Body request: UpdateVoiceSelectRequest): CommonResult<Unit>

    /**
     * 是否支持打断
     */
    @POST("/dialog/vChat/updateConfig")
    suspend fun updateVoiceInterrupt(@Body request: UpdateVoiceInterruptRequest): CommonResult<Unit>

    /**
     * 查询实时通道的信息
     */
    @POST("/v1/realtime")
    @Headers("Content-Type: application/json")
    suspend fun queryChannelInfo(
        @Header("Authorization") authorization: String,
        @Query("model") model: String?,
        @Body request: QueryChannelInfoRequest
    ): CommonResult<QueryChannelInfoResponse>
}
