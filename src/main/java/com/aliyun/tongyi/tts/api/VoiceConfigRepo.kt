/*
 * Fetches the TTS voice configuration through a Retrofit service for the V2 mobile base URL,
 * letting the inherited handleApiResult turn the call into a Result.
 */
package com.aliyun.tongyi.tts.api

import com.aliyun.tongyi.network.beans.EmptyRequest
import com.aliyun.tongyi.network.retrofit.config.DomainEnum
import com.aliyun.tongyi.network.retrofit.factory.BaseRepository
import com.aliyun.tongyi.network.retrofit.factory.ServiceFactory
import com.aliyun.tongyi.mine.bean.TtsItemBean

object VoiceConfigRepo : BaseRepository() {
    /**
     * Built on first access, so the service is created only when voiceConfig first runs.
     */
    private val service by lazy {
        ServiceFactory.createService(DomainEnum.BASE_MOBILE_URL_V2, VoiceConfigService::class.java)
    }

    suspend fun voiceConfig(): Result<TtsItemBean?> {
        return handleApiResult {
            service.voiceConfig(EmptyRequest())
        }
    }
}
