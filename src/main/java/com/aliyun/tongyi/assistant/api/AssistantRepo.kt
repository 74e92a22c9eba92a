package com.aliyun.tongyi.assistant.api

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.assistant.bean.AssistantBean
import com.aliyun.tongyi.assistant.bean.AssistantConfigBean
import com.aliyun.tongyi.assistant.bean.AssistantCountBean
import com.aliyun.tongyi.assistant.bean.AssistantDetailBean
import com.aliyun.tongyi.assistant.bean.AssistantListRequest
import com.aliyun.tongyi.assistant.bean.AssistantInitializeRequest
import com.aliyun.tongyi.assistant.bean.AssistantSaveRequest
import com.aliyun.tongyi.assistant.bean.AssistantShareDetailResponse
import com.aliyun.tongyi.assistant.bean.AssistantAnywhereGateData
import com.aliyun.tongyi.assistant.bean.AssistantSharePopConfigResponse
import com.aliyun.tongyi.assistant.bean.PersonExpandRequest
import com.aliyun.tongyi.assistant.bean.AssistantVoiceCopyRequest
import com.aliyun.tongyi.assistant.bean.AssistantVoiceData
import com.aliyun.tongyi.assistant.bean.AssistantVoiceList
import com.aliyun.tongyi.assistant.bean.AssistantVoiceRequest
import com.aliyun.tongyi.assistant.bean.CustomVoiceData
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
import com.aliyun.tongyi.assistant.bean.InitHelperRequest
import com.aliyun.tongyi.assistant.bean.ListTemplateData
import com.aliyun.tongyi.assistant.bean.VoiceResourceData
import com.aliyun.tongyi.assistant.bean.VoiceSpeedQuery
import com.aliyun.tongyi.assistant.bean.VoiceSpeedQueryRequest
import com.aliyun.tongyi.assistant.bean.VoiceSpeedUpdateRequest
import com.aliyun.tongyi.assistant.bean.VoiceWorkBean
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.NetworkConst
import com.aliyun.tongyi.network.callPostApi

/**
 * The assistant service's calls: the avatar image steps (detect, stylize, cut, each cut and
 * stylize polled by task id) and the list of image styles. Each answers with the envelope's data,
 * or a failure. The helper calls (list, detail, save, initialize and confirm the avatar,
 * delete, preset templates) post to the helper service beside it; the voice calls (the user's
 * copied voices: list, progress, rename, delete; the voice speed setting) to the voice service.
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

    private val helperUrl: String
        get() = NetworkConst.BASE_MOBILE_URL_V2 + "/assistant/api/helper"

    /** The user's helpers, official and custom, as the select page shows them. */
    suspend fun list(): Result<List<AssistantBean>> =
        ApiCaller.getInstance().callPostApi("$helperUrl/list", null, String::class.java)
            .mapCatching { JSON.parseArray(it, AssistantBean::class.java) ?: emptyList() }

    /** The same list asked with where it is asked from (the start, the voice chat ...). */
    suspend fun listV1(request: AssistantListRequest): Result<List<AssistantBean>> =
        ApiCaller.getInstance().callPostApi("$helperUrl/list", request, String::class.java)
            .mapCatching { JSON.parseArray(it, AssistantBean::class.java) ?: emptyList() }

    /** How many digital humans the user may still have made, and how many were made. */
    suspend fun getHumanizationCount(): Result<AssistantCountBean> =
        ApiCaller.getInstance().callPostApi("$helperUrl/humanization/count", null, AssistantCountBean::class.java)

    /** Asks for the digital human of a helper to be made. */
    suspend fun getHumanizationSubmit(helperId: String?): Result<Unit> =
        ApiCaller.getInstance().callPostApi("$helperUrl/humanization/submit", mapOf("helperId" to helperId), Unit::class.java)

    suspend fun getDetail(helperId: String): Result<AssistantDetailBean> =
        ApiCaller.getInstance().callPostApi("$helperUrl/detail", mapOf("helperId" to helperId), AssistantDetailBean::class.java)

    suspend fun delete(helperId: String): Result<Unit> =
        ApiCaller.getInstance().callPostApi("$helperUrl/delete", mapOf("helperId" to helperId), Unit::class.java)

    /** Saves designation and voice; answers the helper's id. */
    suspend fun save(request: AssistantSaveRequest): Result<String> =
        ApiCaller.getInstance().callPostApi("$helperUrl/save", request, String::class.java)

    /** Submits the cut avatar with the helper's settings; answers the helper's id. */
    suspend fun finishSave(request: InitHelperRequest): Result<String> =
        ApiCaller.getInstance().callPostApi("$helperUrl/initialize", request, String::class.java)

    /** The helper that a share link carries. */
    suspend fun getShareDetail(shareId: String): Result<AssistantShareDetailResponse> =
        ApiCaller.getInstance().callPostApi("$helperUrl/share/detail", mapOf("shareId" to shareId), AssistantShareDetailResponse::class.java)

    /** Saves the shared helper as one of the user's own. */
    suspend fun shareHelperCreate(shareId: String): Result<String> =
        ApiCaller.getInstance().callPostApi("$helperUrl/share/create", mapOf("shareId" to shareId), String::class.java)

    /** Saves the helper of a share password (the clipboard's share dialog) as one of the user's own. */
    suspend fun shareHelperCreateV1(shareId: String): Result<String> =
        ApiCaller.getInstance().callPostApi("$helperUrl/share/create/v1", mapOf("shareId" to shareId), String::class.java)

    /** The dialog that a share password opens. */
    suspend fun getSharePopConfigDetail(shareId: String): Result<AssistantSharePopConfigResponse> =
        ApiCaller.getInstance().callPostApi("$helperUrl/share/pop/detail", mapOf("shareId" to shareId), AssistantSharePopConfigResponse::class.java)

    /** The entrance page that a copied text leads to; null when it leads to none. */
    suspend fun getAnywhereGate(content: String): Result<AssistantAnywhereGateData?> =
        ApiCaller.getInstance().callPostApi("$helperUrl/share/anywhere/gate", mapOf("content" to content), AssistantAnywhereGateData::class.java)

    /** Opens the helper for sharing, before its share card is made. */
    suspend fun openShare(helperId: String): Result<Unit> =
        ApiCaller.getInstance().callPostApi("$helperUrl/share/open", mapOf("helperId" to helperId), Unit::class.java)

    /** Initializes the helper with its avatar or preset template; answers the helper's id. */
    suspend fun initialize(request: AssistantInitializeRequest): Result<String> =
        ApiCaller.getInstance().callPostApi("$helperUrl/initialize", request, String::class.java)

    /** Confirms the initialized helper as the one in use. */
    suspend fun confirm(helperId: String): Result<Unit> =
        ApiCaller.getInstance().callPostApi("$helperUrl/confirm", mapOf("helperId" to helperId), Unit::class.java)

    /** Writes the persona out from what the user began; answers the persona text. */
    suspend fun personaExpand(request: PersonExpandRequest): Result<String> =
        ApiCaller.getInstance().callPostApi("$helperUrl/persona/expand", request, String::class.java)

    /** Confirms the helper as the one in use, after a save (isModify) or a create. */
    suspend fun saveInfo(helperId: String, isModify: Boolean): Result<Unit> =
        ApiCaller.getInstance().callPostApi(
            "$helperUrl/confirm", mapOf("helperId" to helperId, "isModify" to isModify), Unit::class.java
        )

    suspend fun listTemplate(): Result<ListTemplateData> =
        ApiCaller.getInstance().callPostApi("$helperUrl/template/list", null, ListTemplateData::class.java)

    suspend fun config(): Result<AssistantConfigBean> =
        ApiCaller.getInstance().callPostApi("$helperUrl/config", null, AssistantConfigBean::class.java)

    private val voiceUrl: String
        get() = NetworkConst.BASE_MOBILE_URL_V2 + "/assistant/api/voice"

    /** The progress of the given voice works, in the order asked. */
    suspend fun getVoiceResource(request: AssistantVoiceRequest): Result<List<VoiceResourceData>> =
        ApiCaller.getInstance().callPostApi("$voiceUrl/resource/query", request, String::class.java)
            .mapCatching { JSON.parseArray(it, VoiceResourceData::class.java) ?: emptyList() }

    /** The user's custom voices matching the filter. */
    suspend fun getCustomVoiceList(request: VoiceWorkBean): Result<List<CustomVoiceData>> =
        ApiCaller.getInstance().callPostApi("$voiceUrl/resource/list", request, String::class.java)
            .mapCatching { JSON.parseArray(it, CustomVoiceData::class.java) ?: emptyList() }

    /** Copies a voice from the uploaded sample; answers the new voice work (its workId to poll). */
    suspend fun copyVoice(request: AssistantVoiceCopyRequest): Result<AssistantVoiceData> =
        ApiCaller.getInstance().callPostApi("$voiceUrl/copy", request, AssistantVoiceData::class.java)

    /** Renames a voice work (workId, workName); answers whether it was renamed. */
    suspend fun renameVoiceResource(request: AssistantVoiceData): Result<Boolean> =
        ApiCaller.getInstance().callPostApi("$voiceUrl/resource/rename", request, Boolean::class.javaObjectType)

    /** Deletes the voice works; answers whether they were deleted. */
    suspend fun deleteVoiceResource(request: AssistantVoiceList): Result<Boolean> =
        ApiCaller.getInstance().callPostApi("$voiceUrl/resource/delete", request, Boolean::class.javaObjectType)

    /** The user's voice speed setting; its configValue is JSON with the "speed". */
    suspend fun getVoiceSpeedQueryConfig(): Result<VoiceSpeedQuery> =
        ApiCaller.getInstance().callPostApi("$voiceUrl/config/query", VoiceSpeedQueryRequest(), VoiceSpeedQuery::class.java)

    /** Saves the voice speed setting (configValue: JSON with the "speed"). */
    suspend fun updateVoiceSpeedConfig(configValue: String): Result<Unit> =
        ApiCaller.getInstance().callPostApi(
            "$voiceUrl/config/update", VoiceSpeedUpdateRequest(configValue = configValue), Unit::class.java
        )
}
