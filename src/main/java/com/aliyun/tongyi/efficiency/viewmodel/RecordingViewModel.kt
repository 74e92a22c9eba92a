/*
 * Wraps the recording and meeting endpoints for a screen and hands the results to the UI, either
 * as suspend return values or through LiveData fields. Each request builds a request object or a
 * JSONObject, posts it as JSON through the shared ApiCaller, and turns the async callback into a
 * result. Suspend methods bridge the callback with a coroutine continuation. Fire-and-forget
 * methods instead post true/false, a string or a list to a private mutable LiveData that is
 * exposed read-only. Meeting-name edits also update the shared RecordingActivityDataManager state
 * before the request and restore it if the request fails.
 */
package com.aliyun.tongyi.efficiency.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.efficiency.idl.CreateRecordingRequest
import com.aliyun.tongyi.efficiency.idl.CreateRecordingResponse
import com.aliyun.tongyi.efficiency.idl.Data
import com.aliyun.tongyi.efficiency.idl.GetFileTranslationRequest
import com.aliyun.tongyi.efficiency.idl.GetFileTranslationResponse
import com.aliyun.tongyi.efficiency.idl.MeetingData
import com.aliyun.tongyi.efficiency.idl.ModifyMeetingNameData
import com.aliyun.tongyi.efficiency.idl.RecordingInfoRequest
import com.aliyun.tongyi.efficiency.idl.RecordingInfoResponse
import com.aliyun.tongyi.efficiency.idl.StopRecordingRequest
import com.aliyun.tongyi.efficiency.idl.StopRecordingResponse
import com.aliyun.tongyi.efficiency.idl.SyncTagRequest
import com.aliyun.tongyi.efficiency.idl.SyncTagResponse
import com.aliyun.tongyi.efficiency.idl.TYMeetingConclusionData
import com.aliyun.tongyi.efficiency.idl.TYTransTemplateId
import com.aliyun.tongyi.efficiency.idl.Tag
import com.aliyun.tongyi.efficiency.idl.TransResultRequest
import com.aliyun.tongyi.efficiency.idl.TransResultResponse
import com.aliyun.tongyi.efficiency.idl.TranslateTag
import com.aliyun.tongyi.efficiency.idl.UpdateTransTemplateIdHistoryData
import com.aliyun.tongyi.efficiency.util.RecordingActivityDataManager
import com.aliyun.tongyi.kit.lifecycle.SingleLiveData
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.utils.SpUtils
import com.aliyun.tongyi.utils.UserManager

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.Call

/**
 * Holds no request state of its own apart from the LiveData fields and the lazy cache key, so any
 * method may be called at any time and in any order.
 */
class RecordingViewModel : TYBaseViewModel() {

    companion object {
        /**
         * Tag used for every log line in this class, including the log helper.
         */
        const val TAG: String = "RecordingViewModel"
    }

    // { "x-tw-from": "tongyi" }
    private val headerMap: Map<String, String> = mapOf("x-tw-from" to "tongyi")

    /**
     * 会议是否已停止
     */
    val meetingStop: LiveData<Boolean>
        get() = _meetingStop

    /**
     * Set only by stopMeeting: true when the server reports success, false on an unsuccessful,
     * null or failed call. postValue is used because the ApiCaller callbacks may arrive off the
     * main thread.
     */
    private val _meetingStop: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 当前翻译文件
     */
    val translationFile: LiveData<String>
        get() = _translationFile

    /**
     * Set only by getFileTranslation, with the translated document, or with "" on any failure
     * path.
     */
    private val _translationFile: MutableLiveData<String> = MutableLiveData()

    /**
     * 会议模板列表
     */
    val meetingTemplateList: LiveData<List<TYMeetingConclusionData.TYMeetingTemplate>>
        get() = _TYMeetingTemplateList
    /**
     * Created on first access. Fed both from the SharedPreferences cache and from the
     * template-list request in getMeetingTemplateList_2.
     */
    private val _TYMeetingTemplateList: SingleLiveData<List<TYMeetingConclusionData.TYMeetingTemplate>> by lazy {
        return@lazy SingleLiveData<List<TYMeetingConclusionData.TYMeetingTemplate>>()
    }

    // 获取保存的类型Key
    private val saveKey: String by lazy {
        // Built once, on first use, from the user id current at that moment, and then kept for
        // this ViewModel's lifetime. It keys the cached template list in SpUtils, so every user
        // gets a separate cache entry.
        return@lazy "template_list_" + UserManager.getInstance().getUserId()
    }

    /**
     * 保存/获取选过的templateId/latest
     */
    val saveTemplateId: LiveData<Boolean>
        get() = _saveTemplateId
    /**
     * Receives true only when updateTemplateIdHistory gets code "0", and false on every other
     * outcome.
     */
    private val _saveTemplateId = MutableLiveData<Boolean>()

    /**
     * 获取选过的templateId列表
     */
    val transTemplateIdList: LiveData<List<TYTransTemplateId>>
        get() = _transTemplateIdList
    /**
     * Holds at most one entry. getTemplateSelectedHistory posts only the first history item, or an
     * empty list.
     */
    private val _transTemplateIdList: SingleLiveData<List<TYTransTemplateId>> by lazy {
        return@lazy SingleLiveData<List<TYTransTemplateId>>()
    }

    /*
    * 创建会议
    * */

    suspend fun createMeeting(
        showName: String,
        retryPredicate: (CreateRecordingResponse) -> Boolean
    ): CreateRecordingResponse {
        // The caller's predicate decides what counts as a failure: returning true asks for another
        // attempt. The request is made at most 3 times.
        return retryCall(3, retryPredicate) {
            createMeetingInner(showName)
        }
    }

    /**
     * Loops while the pre-incremented counter stays within maxRetries. With maxRetries = 3 the
     * counter takes the values 1, 2 and 3, so the block runs three times. With 0 the block never
     * runs and the prebuilt fail response is returned.
     */
    private suspend fun retryCall(
        maxRetries: Int,
        retryPredicate: (CreateRecordingResponse) -> Boolean,
        block: suspend () -> CreateRecordingResponse
    ): CreateRecordingResponse {
        var currentRetry = 0
        // Seeds the result with a failure so that a loop that never runs still returns a response
        // with success = false.
        var lastResult = createFailResponse()
        while (++currentRetry <= maxRetries) {
            log("retryCall: 尝试第 $currentRetry 次请求，最多 $maxRetries 次")
            // 执行传入的方法
            val result = block()
            // The first result the predicate accepts is returned at once and the remaining
            // attempts are skipped. A rejected result is kept, so after three rejections the
            // caller gets the third response rather than a synthetic failure.
            if (!retryPredicate(result)) {
                return result
            } else {
                lastResult = result
            }
        }
        log("retryCall: $maxRetries 次请求均失败")
        // 如果达到最大重试次数，返回最后一次的结果
        return lastResult
    }


    /**
     * Uses a cancellable continuation so that a cancelled caller stops waiting. The HTTP call
     * itself is not cancelled here.
     */
    private suspend fun createMeetingInner(showName: String): CreateRecordingResponse =
        suspendCancellableCoroutine { con ->
            val apiCaller = ApiCaller.getInstance()
            val url = Constants.RECORDING_CREATE_URL
            val request = CreateRecordingRequest()
            val tag = Tag()
            tag.showName = showName
            request.tag = tag
            // This request is sent without headerMap, unlike the other recording calls in this
            // class.
            apiCaller.callApiAsync(
                url,
                "POST",
                JSON.toJSONString(request),
                object : ApiCaller.ApiCallback<CreateRecordingResponse>() {
                    override fun onResponse(response: CreateRecordingResponse?) {
                        super.onResponse(response)
                        // Resuming a cancelled continuation is skipped, so a late callback after
                        // cancellation only runs the super call and returns.
                        if (con.isCancelled) {
                            return
                        }
                        // A null body is mapped to the same success = false object that a
                        // transport failure produces, so the caller's retry predicate sees only
                        // one failure shape.
                        con.resume(response ?: createFailResponse())
                    }

                    override fun onFailure(call: Call?, e: Exception?) {
                        super.onFailure(call, e)
                        TLogger.debug(TAG, "createMeeting: $e")
                        if (con.isCancelled) {
                            return
                        }
                        con.resume(createFailResponse())
                    }
                }
            )
        }

    /**
     * Public, so callers can build the same failure object that retryCall and the callbacks
     * return.
     */
    fun createFailResponse(): CreateRecordingResponse {
        val response = CreateRecordingResponse()
        response.success = false
        return response
    }

    /*
    * 停止会议
    * */
    fun stopMeeting(meetingId: String) {
        // An empty id returns before any request is made, and meetingStop is not posted at all in
        // that case.
        if (meetingId.isEmpty()) return
        val apiCaller = ApiCaller.getInstance()
        val url = Constants.RECORDING_STOP_URL
        val request = StopRecordingRequest()
        // The id travels as an Int. A non-numeric string makes toInt throw NumberFormatException
        // before the request is sent.
        request.meetingId = meetingId.toInt()
        apiCaller.callApiAsync(
            url,
            "POST",
            JSON.toJSONString(request),
            headerMap,
            object : ApiCaller.ApiCallback<StopRecordingResponse>() {
                override fun onResponse(response: StopRecordingResponse?) {
                    super.onResponse(response)
                    TLogger.debug(TAG, "stopMeeting: $response")
                    // Only a non-null response whose success flag is set counts as stopped; any
                    // other outcome posts false.
                    if (response != null && response.success) {
                        _meetingStop.postValue(true)
                    } else {
                        _meetingStop.postValue(false)
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    TLogger.debug(TAG, "stopMeeting: $e")
                    _meetingStop.postValue(false)
                }
            }
        )
    }

    /*
    * 尝试获取会议结果
    * */
    suspend fun requestTransResult(transId: String): Data? =
        suspendCoroutine<Data?> { continuation ->
            val apiCaller = ApiCaller.getInstance()
            // Uses a plain suspendCoroutine, so the caller stays suspended until one of the two
            // callbacks resumes it. Cancellation of the caller does not interrupt the wait.
            val url = Constants.RECORDING_TRANS_RESULT
            val request = TransResultRequest()
            request.transId = transId
            apiCaller.callApiAsync(
                url,
                "POST",
                JSON.toJSONString(request),
                headerMap,
                object : ApiCaller.ApiCallback<TransResultResponse>() {
                    override fun onResponse(response: TransResultResponse?) {
                        super.onResponse(response)
                        TLogger.debug(TAG, "getTransResult: $response")
                        // A null return means no usable result: a transport error, a null body and
                        // success = false all end the same way.
                        if (response != null && response.success) {
                            continuation.resume(response.data)
                        } else {
                            continuation.resume(null)
                        }
                    }

                    override fun onFailure(call: Call?, e: Exception?) {
                        super.onFailure(call, e)
                        continuation.resume(null)
                        TLogger.debug(TAG, "getTransResult: $e")
                    }
                }
            )
        }

    /*
    * 获取录音信息
    * */
    suspend fun getRecordingInfo(transId: String): MeetingData? =
        suspendCoroutine<MeetingData?> { continuation ->
            val apiCaller = ApiCaller.getInstance()
            // Same contract as requestTransResult, but with the recording-info endpoint and
            // MeetingData as the payload.
            val url = Constants.RECORDING_INFO_URL
            val request = RecordingInfoRequest()
            request.transId = transId
            apiCaller.callApiAsync(
                url,
                "POST",
                JSON.toJSONString(request),
                headerMap,
                object : ApiCaller.ApiCallback<RecordingInfoResponse>() {
                    override fun onResponse(response: RecordingInfoResponse?) {
                        super.onResponse(response)
                        TLogger.debug(TAG, "getRecordingInfo: $response")
                        // Callers cannot tell a failed request from a response with a null data
                        // field, because both resume with null.
                        if (response != null && response.success) {
                            continuation.resume(response.data)
                        } else {
                            continuation.resume(null)
                        }
                    }

                    override fun onFailure(call: Call?, e: Exception?) {
                        super.onFailure(call, e)
                        continuation.resume(null)
                        TLogger.debug(TAG, "getRecordingInfo: $e")
                    }
                }
            )
        }

    /*
    * 更新会议配置，是否需要翻译
    * */

    fun syncTag(transId: String, translateSwitch: String, transTargetValue: String) {
        // Fire-and-forget: the response and errors are only logged, and nothing is posted or
        // returned to the caller.
        val apiCaller = ApiCaller.getInstance()
        val url = Constants.RECORDING_CONFIG_UPDATE
        val request = SyncTagRequest()
        request.transId = transId
        // Both values are sent as strings exactly as given; this method does not validate them.
        request.tag = TranslateTag(
            translateSwitch = translateSwitch,
            transTargetValue = transTargetValue
        )
        apiCaller.callApiAsync(
            url,
            "POST",
            JSON.toJSONString(request),
            headerMap,
            object : ApiCaller.ApiCallback<SyncTagResponse>() {
                override fun onResponse(response: SyncTagResponse?) {
                    super.onResponse(response)
                    TLogger.debug(TAG, "syncTag: $response")
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    TLogger.debug(TAG, "syncTag: $e")
                }
            }
        )
    }

    /*
    * 获取会议翻译结果
    * */

    fun getFileTranslation(transId: String, targetLanguage: String?) {
        val apiCaller = ApiCaller.getInstance()
        val url = Constants.RECORDING_TRANSLATION_RESULT
        val request = GetFileTranslationRequest()
        request.transId = transId
        // A null target language falls back to "en" before the request is serialised.
        request.targetLanguage = targetLanguage ?: "en"
        apiCaller.callApiAsync(
            url,
            "POST",
            JSON.toJSONString(request),
            headerMap,
            object : ApiCaller.ApiCallback<GetFileTranslationResponse>() {
                override fun onResponse(response: GetFileTranslationResponse?) {
                    super.onResponse(response)
                    TLogger.debug(TAG, "getFileTranslation: $response")
                    // An unsuccessful or null response and a transport failure both post an
                    // empty string. So observers see "" only after a failure.
                    if (response != null && response.success) {
                        // On success the translatedDoc text from the response data is posted as
                        // is.
                        _translationFile.postValue(response.data.translatedDoc)
                    } else {
                        _translationFile.postValue("")
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    TLogger.debug(TAG, "getFileTranslation: $e")
                    _translationFile.postValue("")
                }
            }
        )
    }

    suspend fun modifyMeetingName(param: ModifyMeetingNameParam): Boolean {
        // A null or blank recordId, or a blank new name, returns false without touching the shared
        // state or the network.
        if (param.recordId.isNullOrBlank()) return false
        val meetingName = param.meetingName
        if (meetingName.isBlank()) return false
        // The current name is captured before the optimistic update so that it can be restored if
        // the request fails.
        val originMeetingName = RecordingActivityDataManager.state.meetingName
        // The new name is shown at once, before the server answers. For example, renaming "A" to
        // "B" shows "B" immediately.
        RecordingActivityDataManager.updateState {
            copy(meetingName = meetingName)
        }
        val success = modifyMeetingNameInner(param)
        if (!success) {
            // Rollback: if the server refuses or the call fails, the state goes back to the
            // captured name. In the example, "B" reverts to "A" and the method returns false.
            RecordingActivityDataManager.updateState {
                copy(meetingName = originMeetingName)
            }
        }
        return success
    }

    /**
     * Resumes with the response's success flag passed through atLeastFalse, or with false on a
     * transport failure.
     */
    private suspend fun modifyMeetingNameInner(param: ModifyMeetingNameParam): Boolean =
        suspendCoroutine { continuation ->
            ApiCaller.getInstance().callApiAsync(
                Constants.API_MODIFY_MEETING_NAME,
                "POST",
                JSONObject().apply {
                    // genRecordId is sent next to recordId; only recordId is checked by the
                    // caller.
                    put("taskType", "meeting")
                    put("recordId", param.recordId)
                    put("genRecordId", param.genRecordId)
                    put("name", param.meetingName)
                }.toJSONString(),
                object : ApiCaller.ApiCallback<ModifyMeetingNameData>() {
                    override fun onResponse(response: ModifyMeetingNameData?) {
                        super.onResponse(response)
                        continuation.resume(response?.success.atLeastFalse())
                    }

                    override fun onFailure(call: Call, e: Exception) {
                        super.onFailure(call, e)
                        continuation.resume(false)
                    }
                }
            )
        }

    /**
     * 获取最新的会议模板列表
     */
    fun getMeetingTemplateList_2() {
        // The application instance stands in as the Context for SpUtils, both for reading here and
        // for writing in the callback.
        val context = QianWenApplication.getInstance()
        val list = SpUtils.getDataList2(
            context,
            saveKey,
            TYMeetingConclusionData.TYMeetingTemplate::class.java
        )
        // A cached list is posted before the network call, so observers can render templates
        // without waiting.
        if (list.isNotEmpty()) {
            _TYMeetingTemplateList.postValue(list)
        }
        // The request always runs, even when the cache was posted, so the stored list is refreshed
        // for the next call.
        ApiCaller.getInstance()
            .callApiAsync(
                Constants.API_MEETING_TEMPLATE_LIST, "POST",
                JSONObject().apply {
                    put("action", "getMeetingTemplateInfo")
                    put("app", "qianwen")
                }.toJSONString(),
                hashMapOf("x-tw-from" to "tongyi"),
                object : ApiCaller.ApiCallback<TYMeetingConclusionData>() {
                    override fun onResponse(response: TYMeetingConclusionData?) {
                        super.onResponse(response)
                        TLogger.debug(TAG, "TemplateList success= ${response?.message}")

                        // Success here is decided by the string code "0", not by a boolean flag.
                        if (response != null && response.code == "0") {
                            TLogger.debug(
                                TAG,
                                "TemplateList templateId= ${response.data?.getOrNull(0)?.templateId}"
                            )
                            // 保存获取到的会议模板列表
                            SpUtils.setDataList(context, saveKey, response.data)
                            // `list` is the cache snapshot captured before the request. If it was
                            // non-empty, the fresh list is only saved and not posted, so observers
                            // see the new templates on the next call.
                            if (list.isEmpty()) {
                                _TYMeetingTemplateList.postValue(response.data)
                            }
                        } else {
                            TLogger.debug(TAG, "TemplateList failed= ${response?.message}")
                            // A non-"0" code or a null response posts an empty list, unless a
                            // cached list was posted just before.
                            if (list.isEmpty()) {
                                _TYMeetingTemplateList.postValue(emptyList())
                            }
                        }
                    }

                    override fun onFailure(call: Call, e: Exception) {
                        super.onFailure(call, e)
                        TLogger.debug(TAG, "TemplateList error = ${e.message}")
                        // A network failure also posts an empty list, unless a cached list was
                        // already posted to the observers.
                        if (list.isEmpty()) {
                            _TYMeetingTemplateList.postValue(emptyList())
                        }
                    }
                })
    }

    fun updateTemplateIdHistory(id: Long, transId: String? = "") {
        // The chosen template id and the current epoch-millisecond time form a nested object,
        // which is placed under transTemplateIdCO below.
        val param = JSONObject().apply {
            put("templateId", id)
            put("time", System.currentTimeMillis())
        }
        val apiCaller = ApiCaller.getInstance()
        apiCaller.callApiAsync(
            Constants.API_SAVE_AND_GET_TEMPLATE_SELECTED_HISTORY,
            "POST",
            JSONObject().apply {
                // With the default argument transId is sent as an empty string. An explicit null
                // is passed to put unchanged.
                put("transId", transId)
                put("action", "updateTransTemplateIdHistory")
                put("version", "1.0")
                put("transTemplateIdCO", param)
            }.toJSONString(),
            hashMapOf("x-tw-from" to "tongyi"),
            object : ApiCaller.ApiCallback<UpdateTransTemplateIdHistoryData>() {
                override fun onResponse(response: UpdateTransTemplateIdHistoryData?) {
                    super.onResponse(response)
                    TLogger.debug(TAG, "updateTemplateIdHistory  response= ${response?.message}")
                    // Any response without code "0", including a null one, counts as not saved and
                    // posts false.
                    if (response != null && response.code == "0") {
                        TLogger.debug(TAG, "updateTemplateIdHistory success")
                        _saveTemplateId.postValue(true)
                    } else {
                        TLogger.debug(TAG, "updateTemplateIdHistory failed")
                        _saveTemplateId.postValue(false)
                    }
                }

                override fun onFailure(call: Call, e: Exception) {
                    super.onFailure(call, e)
                    TLogger.debug(TAG, "updateTemplateIdHistory error = ${e.message}")
                    _saveTemplateId.postValue(false)
                }
            })
    }

    /**
     * Reads the same endpoint as updateTemplateIdHistory, with the get action instead of the
     * update action.
     */
    fun getTemplateSelectedHistory() {
        ApiCaller.getInstance()
            .callApiAsync(Constants.API_SAVE_AND_GET_TEMPLATE_SELECTED_HISTORY, "POST",
                JSONObject().apply {
                    put("action", "getTransTemplateIdHistory")
                    put("version", "1.0")
                }.toJSONString(),
                hashMapOf("x-tw-from" to "tongyi"),
                object : ApiCaller.ApiCallback<UpdateTransTemplateIdHistoryData>() {
                    override fun onResponse(response: UpdateTransTemplateIdHistoryData?) {
                        super.onResponse(response)
                        TLogger.debug(TAG, "getTemplateSelectedHistory success= ${response?.message}")

                        if (response != null && response.code == "0") {
                            // With code "0" but no transTemplateIdCOList in the data, nothing is
                            // posted at all.
                            val list = response.data?.transTemplateIdCOList
                            if (list != null) {
                                if (list.isNotEmpty()) {
                                    // Only the first history entry is kept. For example, a server
                                    // list of three ids posts a list holding just the first one.
                                    _transTemplateIdList.postValue(listOf(list.first()))
                                } else {
                                    _transTemplateIdList.postValue(emptyList())
                                }
                            }
                        } else {
                            // Any non-"0" code or a null response posts an empty list, so
                            // observers can tell that the request has finished.
                            _transTemplateIdList.postValue(emptyList())
                        }
                    }

                    override fun onFailure(call: Call, e: Exception) {
                        super.onFailure(call, e)
                        // A transport failure posts an empty list too, just like a non-"0" code.
                        _transTemplateIdList.postValue(emptyList())
                    }
                })
    }

    /**
     * Debug-level log under TAG. It is used by retryCall for its attempt messages.
     */
    private fun log(msg: String) {
        TLogger.debug(TAG, msg)
    }
}
