package com.aliyun.tongyi.assistant.api

import com.aliyun.tongyi.assistant.bean.ImageCutRequest
import com.aliyun.tongyi.assistant.bean.ImageCutRespData
import com.aliyun.tongyi.assistant.bean.ImageCutResultData
import com.aliyun.tongyi.assistant.bean.ImageCutResultRequest
import com.aliyun.tongyi.assistant.bean.ImageDetectData
import com.aliyun.tongyi.assistant.bean.ImageDetectRequest
import com.aliyun.tongyi.assistant.bean.ImageStyleListRespData
import com.aliyun.tongyi.assistant.bean.ImageStylizedRequest
import com.aliyun.tongyi.assistant.bean.ImageStylizedRespData
import com.aliyun.tongyi.assistant.bean.ImageStylizedResultData
import com.aliyun.tongyi.assistant.bean.ImageStylizedResultRequest
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.NetworkConst
import com.aliyun.tongyi.network.callPostApi

/**
 * The assistant service's calls: the avatar image steps (detect, stylize, cut, each cut and
 * stylize polled by task id) and the list of image styles. Each answers with the envelope's data,
 * or a failure.
 */
object AssistantRepo {

    private val baseUrl: String
        get() = NetworkConst.BASE_MOBILE_URL_V2 + "/assistant/api/image"

    suspend fun imageDetect(request: ImageDetectRequest): Result<ImageDetectData> =
        ApiCaller.getInstance().callPostApi("$baseUrl/detect", request, ImageDetectData::class.java)

    suspend fun imageStylized(request: ImageStylizedRequest): Result<ImageStylizedRespData> =
        ApiCaller.getInstance().callPostApi("$baseUrl/stylized", request, ImageStylizedRespData::class.java)

    suspend fun imageStylizedResult(taskId: String?, helperId: String?): Result<ImageStylizedResultData> =
        ApiCaller.getInstance().callPostApi(
            "$baseUrl/stylized/result", ImageStylizedResultRequest(taskId, helperId), ImageStylizedResultData::class.java
        )

    suspend fun imageCut(ossUrl: String, detectTaskId: String?): Result<ImageCutRespData> =
        ApiCaller.getInstance().callPostApi("$baseUrl/cut", ImageCutRequest(ossUrl, detectTaskId), ImageCutRespData::class.java)

    suspend fun imageCutResult(taskId: String, helperId: String?): Result<ImageCutResultData> =
        ApiCaller.getInstance().callPostApi("$baseUrl/cut/result", ImageCutResultRequest(taskId, helperId), ImageCutResultData::class.java)

    suspend fun imageStyleList(): Result<ImageStyleListRespData> =
        ApiCaller.getInstance().callPostApi("$baseUrl/style/list", null, ImageStyleListRespData::class.java)
}
