package com.alrivik.feature.mellazo2.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.aliyun.tongyi.network.OkHttpProvider
import com.alrivik.feature.mellazo2.base.eventcenter.SimpleEventCenter
import com.alrivik.feature.mellazo2.base.eventcenter.SimpleEventListener
import com.alrivik.feature.mellazo2.bean.MellaZoGenerateResult
import com.alrivik.feature.mellazo2.bean.MellaZoLoadingViewState
import com.alrivik.feature.mellazo2.bean.MellaZoResultViewState
import com.alrivik.feature.mellazo2.bean.MellaZoUrlQueryParams
import com.alrivik.feature.obsatro.ObsaTroAuthorizeHelper
import com.uc.base.jssdk.IJsSDKCallback
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * One generation of the AI picture (or video) result page, as states for the page
 * (MellaZoResultViewState): the AI features' sign-in check, then the loading page, the prompt's
 * polish where the generation asks for one, the upload of a local reference picture, and the
 * generation on the AI picture service; its pictures, or its failure with the service's code.
 * A generation asked again from the page's bottom bar ("ai_pic_regenerate") starts over while the
 * page is shown.
 */
class MellaZoResultViewModelNew : SimpleEventListener {

    companion object {
        /** The AI picture service (the app's HTTP client sends it to the configured server). */
        const val SERVICE_HOST = "https://aigc-api.alrivik.example"
        private const val PATH_POLISH = "/api/v1/ai_pic/polish"
        private const val PATH_UPLOAD = "/api/v1/ai_pic/upload"
        private const val PATH_GENERATE_PIC = "/api/v1/ai_pic/generate"
        private const val PATH_GENERATE_VIDEO = "/api/v1/ai_video/generate"
        private val JSON_TYPE = "application/json; charset=utf-8".toMediaType()
    }

    private val viewState = MutableLiveData<MellaZoResultViewState>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val requestingFlag = AtomicBoolean(false)

    var queryParams: MellaZoUrlQueryParams? = null
        private set

    /** True while the generation's request runs. */
    val generatingFlag = AtomicBoolean(false)

    /** True while the prompt's polish runs. */
    val polishingFlag = AtomicBoolean(false)

    var generateJob: Job? = null
        private set

    var polishTask: Job = Job().apply { complete() }
        private set

    private var generateStart = 0L
    private var generateCost = 0L
    private var generateResult: Int? = null

    init {
        SimpleEventCenter.register("ai_pic_regenerate", this)
    }

    fun getViewStateLiveData(): LiveData<MellaZoResultViewState> = viewState

    fun getUrlQueryParams(): MellaZoUrlQueryParams? = queryParams

    /** Takes the generation asked and starts it with the sign-in check. */
    fun setUrlQueryParams(params: MellaZoUrlQueryParams) {
        queryParams = params
        viewState.value = MellaZoResultViewState.BeforeCheckLoginAndBind(params)
    }

    /** True from the generation's start until its answer. */
    fun getRequestingFlag(): AtomicBoolean = requestingFlag

    /** What the content view shows with the pictures: the generation asked. */
    fun getContentBindExtra(): Any? = queryParams

    /** 1 for pictures (or a video) made, 0 for a failure, null before the answer. */
    fun getGenerateResult(): Int? = generateResult

    /** Milliseconds from the generation's start to its answer, as the stat sends them. */
    fun getGenerateCost(): String? = generateCost.toString()

    /**
     * The AI features need an account that agreed to their terms: where that is not so, their
     * authorization flow (sign-in, phone check, agreement) runs first.
     */
    fun checkLoginAndBind(params: MellaZoUrlQueryParams) {
        if (ObsaTroAuthorizeHelper.getAuthorizeState()) {
            viewState.value = MellaZoResultViewState.AfterCheckLoginAndBind(true, params)
            return
        }
        ObsaTroAuthorizeHelper.authorize(IJsSDKCallback { result ->
            val granted = try {
                JSONObject(result?.result ?: "").optInt("code", -1) == 0
            } catch (e: Exception) {
                false
            }
            scope.launch { viewState.value = MellaZoResultViewState.AfterCheckLoginAndBind(granted, params) }
        })
    }

    /** Shows the loading page at the generation's first step. */
    fun startGenerateFlow(params: MellaZoUrlQueryParams) {
        queryParams = params
        requestingFlag.set(true)
        generateStart = System.currentTimeMillis()
        generateResult = null
        viewState.value = MellaZoResultViewState.LoadingBegin(firstStep(params))
    }

    /** The loading page shows a step: its work starts. */
    fun onLoadingBegin(loadingState: MellaZoLoadingViewState) {
        val params = queryParams ?: return
        viewState.value = when (loadingState) {
            MellaZoLoadingViewState.Polish -> MellaZoResultViewState.PolishBefore(params.q.orEmpty(), params)
            MellaZoLoadingViewState.Upload -> MellaZoResultViewState.UploadRefImgBefore(params.fileUrl.orEmpty(), params)
            else -> MellaZoResultViewState.GenerateBefore(params)
        }
    }

    private fun firstStep(params: MellaZoUrlQueryParams): MellaZoLoadingViewState = when {
        (params.needPolish || params.needDeepThink) && !params.q.isNullOrBlank() -> MellaZoLoadingViewState.Polish
        else -> stepAfterPolish(params)
    }

    /** A picture of this device (no material yet) is uploaded before the generation. */
    private fun stepAfterPolish(params: MellaZoUrlQueryParams): MellaZoLoadingViewState {
        val file = params.fileUrl
        val local = !file.isNullOrEmpty() && !file.startsWith("http") && params.materialId.isNullOrEmpty()
        return if (local) MellaZoLoadingViewState.Upload else MellaZoLoadingViewState.Generate
    }

    fun polish(polishInput: String, polishParams: MellaZoUrlQueryParams) {
        polishingFlag.set(true)
        polishTask = scope.launch {
            val answer = post(PATH_POLISH, JSONObject().put("q", polishInput).put("polish", polishParams.polish ?: ""))
            polishingFlag.set(false)
            val text = answer?.optJSONObject("data")?.optString("text").orEmpty()
            if (!isSuccess(answer) || text.isEmpty()) {
                fail(answer, "润色失败")
                return@launch
            }
            polishParams.q = text
            polishParams.needPolish = false
            polishParams.needDeepThink = false
            SimpleEventCenter.post("ai_pic_polish_success", polishParams)
            viewState.value = MellaZoResultViewState.PolishBeforeSuccess
            viewState.value = MellaZoResultViewState.LoadingBegin(stepAfterPolish(polishParams))
        }
    }

    fun uploadRefImg(refImgPath: String, uploadParams: MellaZoUrlQueryParams) {
        generateJob = scope.launch {
            val file = File(refImgPath)
            val answer = if (file.isFile) {
                post(PATH_UPLOAD, file.asRequestBody("application/octet-stream".toMediaType()), file.name)
            } else {
                null
            }
            val data = answer?.optJSONObject("data")
            val gid = data?.optString("ws_gid").orEmpty()
            if (!isSuccess(answer) || gid.isEmpty()) {
                fail(answer, "参考图上传失败")
                return@launch
            }
            uploadParams.materialId = gid
            uploadParams.materialUrl = data?.optString("material_cdn_url")?.ifEmpty { null } ?: data?.optString("material_url")
            viewState.value = MellaZoResultViewState.UploadRefImgSuccess
            viewState.value = MellaZoResultViewState.LoadingBegin(MellaZoLoadingViewState.Generate)
        }
    }

    fun generatePic(generateParams: MellaZoUrlQueryParams) = generate(PATH_GENERATE_PIC, generateParams)

    fun generateVideo(generateParams: MellaZoUrlQueryParams) = generate(PATH_GENERATE_VIDEO, generateParams)

    private fun generate(path: String, params: MellaZoUrlQueryParams) {
        generatingFlag.set(true)
        viewState.value = MellaZoResultViewState.GenerateIng
        generateJob = scope.launch {
            val request = JSONObject()
                .put("q", params.q ?: "")
                .put("size", params.size ?: "")
                .put("features", params.features ?: "")
                .put("clarity", params.clarity ?: "")
                .put("bgm", params.bgm ?: "")
                .put("material_id", params.materialId ?: "")
                .put("material_url", params.materialUrl ?: "")
                .put("generate_id", params.generateId ?: "")
            val answer = post(path, request)
            generatingFlag.set(false)
            val result = MellaZoGenerateResult.parse(answer?.optJSONObject("data"))
            if (!isSuccess(answer) || result == null) {
                fail(answer, "生成失败")
                return@launch
            }
            generateCost = System.currentTimeMillis() - generateStart
            generateResult = 1
            viewState.value = MellaZoResultViewState.GenerateSuccess(result)
        }
    }

    /** The same generation again, from its sign-in check. */
    fun regenerate(params: MellaZoUrlQueryParams) {
        generateJob?.cancel()
        polishTask.cancel()
        setUrlQueryParams(params)
    }

    override fun onEvent(key: String, data: Any?) {
        // Only the page that shows (its states observed) takes the bottom bar's generation.
        if (key != "ai_pic_regenerate" || !viewState.hasActiveObservers()) return
        val params = (data as? MellaZoUrlQueryParams)?.copy() ?: queryParams ?: return
        regenerate(params)
    }

    private fun fail(answer: JSONObject?, defaultMsg: String) {
        generatingFlag.set(false)
        polishingFlag.set(false)
        generateCost = System.currentTimeMillis() - generateStart
        generateResult = 0
        val code = answer?.opt("code")?.toString()
        val msg = answer?.optString("msg").orEmpty().ifEmpty { defaultMsg }
        viewState.value = MellaZoResultViewState.LoadingFail(msg, code)
    }

    private fun isSuccess(answer: JSONObject?): Boolean = answer != null && answer.optInt("code", -1) == 0

    private suspend fun post(path: String, body: JSONObject): JSONObject? =
        post(path, body.toString().toRequestBody(JSON_TYPE), null)

    /** The service's JSON answer; null where it can't be reached or answers no JSON. */
    private suspend fun post(path: String, body: RequestBody, fileName: String?): JSONObject? = withContext(Dispatchers.IO) {
        try {
            val builder = Request.Builder().url(SERVICE_HOST + path).post(body)
            if (fileName != null) builder.header("X-File-Name", fileName)
            OkHttpProvider.defaultClient.newCall(builder.build()).execute().use { response ->
                val text = response.body?.string().orEmpty()
                if (text.isEmpty()) null else JSONObject(text)
            }
        } catch (e: Exception) {
            null
        }
    }
}
