/*
 * Declares the Retrofit endpoint that POSTs an empty body to the voice config path and returns the
 * voice item inside a CommonResult.
 */
package com.aliyun.tongyi.tts.api

import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.network.beans.EmptyRequest
import com.aliyun.tongyi.mine.bean.TtsItemBean

import retrofit2.http.Body
import retrofit2.http.POST

interface VoiceConfigService {
    @POST("/assistant/api/official/helper/effect/voice/config")
    suspend fun voiceConfig(@Body noBody: EmptyRequest): CommonResult<TtsItemBean>

}
