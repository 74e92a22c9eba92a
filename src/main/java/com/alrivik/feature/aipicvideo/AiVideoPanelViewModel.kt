/*
 * Drives an AI video generation panel: it keeps the user's size, background music and polish
 * choices, reacts to reference image upload events, and turns the prompt, the chosen frames and
 * those options into a deep link that it opens or hands on for regeneration. Choices live in a
 * lazily created templateData and are read through the bgmId, polishId and sizeId getters, which
 * fall back to stored preferences and CMS defaults. View intents go through a replaying shared
 * flow collected on the main thread. Updates for the view go out through dataEvent, emitted on IO
 * under a mutex. The constructor registers the global text callback and the upload listener and
 * starts collection, and release must be called to cancel collection and reset those shared hooks.
 */
package com.alrivik.feature.aipicvideo

import android.text.TextUtils
import android.view.View
import android.webkit.ValueCallback
import androidx.appcompat.widget.AppCompatEditText
import com.bririlin.skbase.aioss.AIOssCallbackResponse
import com.uc.util.base.assistant.UCAssert
import com.alrivik.ai.oss.AIOSSCallBackResponseHelper
import com.alrivik.feature.mellazo2.base.eventcenter.SimpleEventCenter
import com.alrivik.feature.mellazo2.bean.MellaZoUrlQueryParams
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelStatHelper
import com.alrivik.feature.mellazo2.dialog.DataEvent
import com.alrivik.feature.mellazo2.dialog.ShowBackData
import com.alrivik.feature.mellazo2.dialog.SuspendHelper
import com.alrivik.feature.mellazo2.dialog.ViewIntent
import com.alrivik.feature.mellazo2.dialog.ViewState
import com.alrivik.feature.mellazo2.tools.MellaZoUtil
import com.alrivik.feature.aistudio.AIStudioSchemaUtils
import com.alrivik.feature.obsatro.ObsaTroAuthorizeHelper
import com.alrivik.feature.searchpage.mellazo.MellaZoHistoryHelper
import com.alrivik.feature.searchpage.mellazo.BaseMellaZoPopupWindow
import com.alrivik.feature.searchpage.mellazo.OnFuncItemSelectChangeListener
import com.alrivik.feature.searchpage.mellazo.imagepicker.MellaZoPickImageData
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoTextPolishManger
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig
import com.alrivik.feature.searchpage.aivideo.AiVideoFuncSelectPopup
import com.alrivik.feature.searchpage.aivideo.AiVideoTraceHelper
import com.alrivik.feature.searchpage.aivideo.promptselect.AiVideoLifecycleHelper
import com.alrivik.feature.searchpage.cms.MellaZoFeatureData
import com.alrivik.feature.searchpage.cms.MellaZoFunListData
import com.alrivik.feature.searchpage.cms.AiVideoCmsModel
import com.alrivik.feature.searchpage.cms.AiVideoTemplateData
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsData
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsModel
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem
import com.alrivik.feature.searchpage.util.SearchPageUtil
import com.alrivik.feature.webwindow.UrlLoadParam
import com.alrivik.filepicker.imagepicker.ImagePickerData
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.codec.URLCodec
import com.ucweb.common.util.collection.CollectionUtil
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.network.URLUtil
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil
import com.ucweb.common.util.string.StringUtils
import com.ucweb.common.util.thread.ThreadManager
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Each instance hooks itself into the shared MellaZoVideoManger callback and
 * AiVideoLifecycleHelper listener during construction. When regenerate is true, generation posts
 * the built parameters as an event instead of dismissing the dialog and loading the URL.
 */
class AiVideoPanelViewModel(
    internal val lifecycleView: AiVideoViewNew,
    params: MellaZoUrlQueryParams? = null,
    private val regenerate: Boolean = false
) : IMellaZoVideoPanelViewModel {

    /**
     * Holds the user's current size, bgm and polish overrides. It stays null until one of the
     * updateXxxId methods creates an empty AiVideoTemplateData, and the bgmId, polishId and sizeId
     * getters use its fields only when they are non-empty.
     */
    internal var templateData: AiVideoTemplateData? = null
    /**
     * This class only reads it: both generate paths pass it to statGenerate, and
     * getTemplateIdOrDefault takes its templateId when withReference is true.
     */
    internal var pendingTemplate: AiVideoTemplateData? = null
    /**
     * Last popup created by handleFuncClick. dismissPopup closes it, and its dismiss listener
     * clears the function list selection.
     */
    private var funcPopup: BaseMellaZoPopupWindow? = null
    /**
     * Set by onUploadFileShow. While true, sizeId reports "origin" whatever the user picked, and
     * handleFuncClick refuses to open the size popup when origin-size upload is enabled.
     */
    private var hasUploadedFile = false
    /**
     * Set and cleared by the upload callbacks and cleared again in release, together with
     * uploadFailed.
     */
    private var uploadDone = false
    private var uploadFailed = false
    /**
     * Forwarded to tracing and stats as "1"/"0". It also decides whether getTemplateIdOrDefault
     * looks at pendingTemplate.
     */
    internal var withReference = false
    /**
     * Latest count reported by onUploadFileSizeChanged. The reference picture button stays
     * clickable only while it is below 2, and the value is passed to buildFuncList.
     */
    internal var fileCount = 0
    private var lastPrompt = ""
    internal var templateList: MutableList<AiVideoTemplateData> = ArrayList()
    /**
     * runWhenListsReady waits until both this flag and flagAtomicBooleanForTemplate are true. This
     * class only reads them, so whatever builds the lists must set them.
     */
    internal val flagAtomicBooleanForFuncList = AtomicBoolean(false)
    internal val flagAtomicBooleanForTemplate = AtomicBoolean(false)
    // 视图状态 StateFlow
    private val _viewState = MutableStateFlow<ViewState>(ViewState.Initial)
    /**
     * With replay 20, no extra buffer and DROP_OLDEST, emit never suspends. Once more than 20
     * intents are pending, the oldest are dropped, and a collector that subscribes late still
     * receives the last 20.
     */
    private val _intent: MutableSharedFlow<ViewIntent> = MutableSharedFlow(
        replay = 20,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Because overflow drops the oldest event, updateData's emit never suspends inside the mutex.
     * A view that starts collecting after events were sent still gets up to the last 20.
     */
    override var dataEvent: MutableSharedFlow<DataEvent> =
        MutableSharedFlow(
            replay = 20, // 缓存最近的 20 个事件
            extraBufferCapacity = 0,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    /**
     * Held around each emit in updateData, so emissions from the separate coroutines that
     * updateData launches never run into dataEvent at the same time.
     */
    private val mutex = Mutex()
    /**
     * Taken from the launch params once, in init. generate adds template_id and template_name to
     * the deep link only when they are not blank; generateFromTemplateData never adds them.
     */
    private var templateId = ""
    private var templateName = ""
    /**
     * Built through copyTemplate, so later edits to initialTemplate do not reach the object
     * returned by toAiVideoTemplateData.
     */
    internal var initialTemplate: AiVideoTemplateData? = null
    /**
     * The collection started in init. release cancels it, and after that no intent sent through
     * sendIntent is handled by this instance.
     */
    private var collectJob: Job? = null

    /**
     * Order matters here. The ids are read before anything can generate, the global text callback
     * and upload listener are installed so events reach this instance, and collection starts last.
     */
    init {
        templateId = params?.templateId ?: ""
        templateName = params?.templateName ?: ""
        // Replaces any earlier instance's callback, so only the most recently built panel receives
        // text. release swaps it for a no-op.
        MellaZoVideoManger.secondaryCallback = { this.onTextUpdate(it) }
        // With null params, initialTemplate stays null and the template id and name stay empty.
        if (params != null) {
            initialTemplate = copyTemplate(params.toAiVideoTemplateData())
        }
        registerUploadListener()
        // Intents are handled on the main thread because handlers touch views, by the panel's
        // collector (IntentCollector). Collection lasts until release cancels collectJob.
        collectJob = CoroutineScope(Dispatchers.Main).launch {
            _intent.collect(IntentCollector(this@AiVideoPanelViewModel))
        }
    }

    /**
     * Only SelectAiVideoTemplateData is acted on, by applying its selected template. Every other
     * intent is ignored here.
     */
    private fun handleIntent(intent: ViewIntent) {
        when (intent) {
            is ViewIntent.SelectAiVideoTemplateData -> applyTemplateData(intent.selectData)
            else -> {
            }
        }
    }

    private fun appendLaunchParams(url: String): String {
        if (TextUtils.isEmpty(url)) {
            return url
        }
        var result = url
        val payload = AiVideoLifecycleHelper.getPayload() ?: return url
        for ((key, value) in payload) {
            result = URLUtil.addParam(result, key, URLCodec.encode(value.toString()))
        }
        return result
    }

    /**
     * First interrupts any running polish through applyGenerateText. A template with a linkUrl
     * opens that link, and a "more" item opens the CMS more-templates page. In both cases the
     * panel is dismissed first and loading waits 300 ms. Any other template fills the head and
     * tail frames and the prompt into the panel. linkUrl is checked before isMoreItem, so it wins
     * when both are set.
     */
    internal fun applyTemplateData(template: AiVideoTemplateData?) {
        if (template == null) return
        applyGenerateText(lifecycleView.editableView)
        when {
            StringUtils.isNotEmpty(template.linkUrl) -> {
                SimpleEventCenter.post("ai_pic_panel_dismiss_with_out_pop_win", true)
                SuspendHelper.runDelayed(300L) {
                    openTemplateLink(template)
                }
            }
            template.isMoreItem -> {
                SimpleEventCenter.post("ai_pic_panel_dismiss_with_out_pop_win", true)
                SuspendHelper.runDelayed(300L) {
                    openMoreTemplates()
                }
            }
            else -> {
                applyFrameImages(template.headFrameImage, template.tailFrameImage)
                applyPrompt(template.prompt)
            }
        }
    }

    /**
     * Only the most recent popup is closed; earlier ones are no longer referenced.
     */
    fun dismissPopup() {
        funcPopup?.dismiss()
    }

    /**
     * Builds the AI video deep link from the current panel state and opens it, or posts it for
     * regeneration. It returns true only once the URL has been dispatched. It returns false when
     * the query and both frame ids are empty (showing a toast), when no valid AI video tool is
     * configured, or when building throws. viewState also feeds the autoPrompt value and is
     * reported to stats as a string.
     */
    fun generate(
        query: String?,
        viewState: Int,
        bgmId: String?,
        headFrameImage: String?,
        tailFrameImage: String?
    ): Boolean {
        if (viewState == 2) {
            MellaZoPanelStatHelper.statAutoPromptGenerate(true, "ai_video", query)
        }
        // The first two uploaded responses are treated as the first and last frame. Their ws_gid
        // becomes the frame id, or "" when the response has no data.
        val extra = lifecycleView.searchEditor?.getSearchExtraForAiVideo()
        val helper = AIOSSCallBackResponseHelper
        val imageUrls = helper.getResponseList(extra)
        var imageOne: AIOssCallbackResponse? = null
        var imageTwo: AIOssCallbackResponse? = null
        var firstFrameId: String? = ""
        var lastFrameId: String? = ""
        if (!imageUrls.isNullOrEmpty()) {
            imageOne = imageUrls[0]
            val firstData = imageOne.data
            firstFrameId = if (firstData != null) firstData.ws_gid else ""
            if (imageUrls.size > 1) {
                imageTwo = imageUrls[1]
                val secondData = imageTwo.data
                lastFrameId = if (secondData != null) secondData.ws_gid else ""
            }
        }
        // At least one of the query, first frame id or last frame id is needed, so a prompt alone,
        // or a single image with no prompt, is enough.
        if (TextUtils.isEmpty(query) && TextUtils.isEmpty(firstFrameId) && TextUtils.isEmpty(lastFrameId)) {
            ToastManager.getInstance()
                .showToast(ResHelper.getString(com.bririlin.browser.R.string.search_ai_pic_text_no_empty_warnning), 0)
            return false
        }
        // Takes the first configured tool whose key matches AI_VIDEO and whose deeplink is a valid
        // URL; without one nothing is generated.
        val tool = findAiToolData(
            SearchAiToolCmsModel.getInstance().getToolList(),
            QkEvoSearchAiConfig.AI_VIDEO.key
        )
        if (tool != null) {
            try {
                // Read once so the URL and the stats report the same value. It is "origin"
                // whenever a file is shown as uploaded.
                val size = sizeId
                var deeplink = tool.deeplink
                if (templateName.isNotBlank()) {
                    deeplink = URLUtil.addParam(deeplink, "template_name", templateName)
                }
                // Parameters are appended in a fixed order: template name, template id, q, size,
                // uc_param_str, from, then materials, bgm, autoPrompt, polish, frames,
                // need_deep_think, launch payload, and finally generate_id.
                var url = if (templateId.isNotBlank()) URLUtil.addParam(deeplink, "template_id", templateId) else deeplink
                url = URLUtil.addParam(url, "q", if (StringUtils.isEmpty(query)) "" else URLCodec.encode(query))
                url = URLUtil.addParam(url, "size", size)
                url = URLUtil.addParam(url, "uc_param_str", "dnntnwvepffrbijbprsvchgputdemennosstodcaaagidsdieinipi")
                url = URLUtil.addParam(url, "from", "kkframenew")
                var materialUrl: String? = null
                var hasMaterial = false
                // A frame counts as material only when its response exists and its id is
                // non-empty. The CDN URL is preferred and material_url is the fallback.
                // hasMaterial becomes true if either frame qualifies.
                if (imageOne != null && !TextUtils.isEmpty(firstFrameId)) {
                    url = URLUtil.addParam(url, "material_id", firstFrameId)
                    materialUrl = if (StringUtils.isNotEmpty(imageOne.data.material_cdn_url)) {
                        imageOne.data.material_cdn_url
                    } else {
                        imageOne.data.material_url
                    }
                    url = URLUtil.addParam(url, "material_url", URLCodec.encode(materialUrl))
                    hasMaterial = true
                }
                if (imageTwo != null && !TextUtils.isEmpty(lastFrameId)) {
                    url = URLUtil.addParam(url, "material_id2", lastFrameId)
                    val cdnUrl = if (StringUtils.isNotEmpty(imageTwo.data.material_cdn_url)) {
                        imageTwo.data.material_cdn_url
                    } else {
                        imageTwo.data.material_url
                    }
                    url = URLUtil.addParam(url, "material_url2", URLCodec.encode(cdnUrl))
                    hasMaterial = true
                }
                // The literal id "autoBgm" marks automatic music. Stats get it as 1 or 0, while
                // the raw id still goes into the URL.
                val autoBgm = if ("autoBgm" == bgmId) 1 else 0
                url = URLUtil.addParam(url, "bgm", bgmId)
                // Worked values: viewState 2 with material gives "3", viewState 0 with material
                // gives "0", and without material the state itself is used, so 2 gives "2".
                val prompt = getAutoPromptValue(viewState, hasMaterial)
                url = URLUtil.addParam(url, "autoPrompt", prompt)
                val polish = polishId
                url = URLUtil.addParam(url, "polish", polish)
                if (!TextUtils.isEmpty(headFrameImage)) {
                    url = URLUtil.addParam(url, "head_frame", URLCodec.encode(headFrameImage))
                }
                if (!TextUtils.isEmpty(tailFrameImage)) {
                    url = URLUtil.addParam(url, "tail_frame", URLCodec.encode(tailFrameImage))
                }
                // Deep think is requested only when the feature is enabled, the prompt mode is "1"
                // or polish is "autoPolish", and neither frame id is present. For example,
                // viewState 1 with no images and deep think enabled gives need_deep_think=1.
                val enablePolish =
                    MellaZoUtil.isDeepThinkEnabled() && (prompt == "1" || polish == "autoPolish") &&
                        StringUtils.isEmpty(firstFrameId) && StringUtils.isEmpty(lastFrameId)
                // Launch payload parameters are added after need_deep_think and before
                // generate_id, so generate_id is always the last parameter.
                url = appendLaunchParams(URLUtil.addParam(url, "need_deep_think", if (enablePolish) "1" else "0"))
                // A fresh id for each call. The same value goes into the URL and into
                // statGenerate, so the request and its stat record share it.
                val taskId = UUID.randomUUID().toString()
                url = URLUtil.addParam(url, "generate_id", taskId)
                val param = UrlLoadParam()
                param.url = url
                param.openInNewWindow = true
                // In regenerate mode the URL is parsed back into query params and posted, and no
                // page is loaded here. Otherwise the dialog is dismissed and loading waits 300 ms.
                if (regenerate) {
                    val params = MellaZoUrlQueryParams.fromUrl(url)
                    SimpleEventCenter.post("ai_pic_regenerate", params)
                } else {
                    lifecycleView.dialog?.dismiss()
                    SuspendHelper.runDelayed(300L) { loadUrlDelayed(param) }
                }
                // The file source defaults to "local" when the first image carries a token
                // response and to "clouddrive" otherwise, including when there are no images. A
                // non-empty value that getFileFrom reads from the URL takes precedence.
                val scene = if (imageOne?.tokenResponse != null) "local" else "clouddrive"
                var bizScene = AIStudioSchemaUtils.getFileFrom(url)
                if (TextUtils.isEmpty(bizScene)) {
                    bizScene = scene
                }
                val launchMap = AiVideoLifecycleHelper.getPayload()
                // The launch payload's fp_from is used only when it is a String; otherwise
                // "unknown" is reported.
                val fpFrom = launchMap?.get("fp_from") as? String ?: "unknown"
                AiVideoTraceHelper.traceMellaZoGenerate(
                    if (StringUtils.isEmpty(query)) "" else query,
                    materialUrl,
                    size,
                    autoBgm.toString(),
                    prompt,
                    if (hasMaterial) "1" else "0",
                    fpFrom,
                    withReference
                )
                // Polish is finished on every exit path: here after a successful build, and below
                // on failure.
                MellaZoTextPolishManger.finishPolish()
                // File types come from the first two file items with underscores removed, so a
                // "from" of "a_b" is reported as "ab". A missing item or a null from gives "".
                val refImages = helper.getFileItems(extra)
                var fileType1 = ""
                var fileType2 = ""
                if (!refImages.isNullOrEmpty()) {
                    fileType1 = refImages[0].from?.replace("_", "") ?: ""
                    if (refImages.size > 1) {
                        fileType2 = refImages[1].from?.replace("_", "") ?: ""
                    }
                }
                MellaZoPanelStatHelper.statGenerate(
                    true,
                    pendingTemplate,
                    "button",
                    viewState.toString(),
                    if (withReference) "1" else "0",
                    getTemplateIdOrDefault(withReference),
                    query!!,
                    size,
                    if (!TextUtils.isEmpty(headFrameImage)) 1 else 0,
                    if (!TextUtils.isEmpty(tailFrameImage)) 1 else 0,
                    fileType1,
                    fileType2,
                    autoBgm,
                    if (enablePolish) 1 else 0,
                    taskId,
                    "",
                    "",
                    hasMaterial,
                    bizScene
                )
                return true
            } catch (e: Exception) {
                UCAssert.fail(e)
            }
        }
        MellaZoTextPolishManger.finishPolish()
        return false
    }

    /**
     * Template variant of generate. The query, size, bgm and frames come from the template data,
     * autoPrompt is fixed at "3", and template id and name are not added. When useAiContent is
     * false, prompt is treated as a local file path and sent as file_url. When it is true, the
     * uploaded frames are sent as materials. A null template or a missing tool returns false.
     */
    fun generateFromTemplateData(
        data: AiVideoTemplateData?,
        prompt: String?,
        useAiContent: Boolean
    ): Boolean {
        val extra = lifecycleView.searchEditor?.getSearchExtraForAiVideo()
        val imageUrls = AIOSSCallBackResponseHelper.getResponseList(extra)
        var imageOne: AIOssCallbackResponse? = null
        var imageTwo: AIOssCallbackResponse? = null
        var firstFrameId: String? = ""
        var lastFrameId: String? = ""
        if (!imageUrls.isNullOrEmpty()) {
            imageOne = imageUrls[0]
            val firstData = imageOne.data
            firstFrameId = if (firstData != null) firstData.ws_gid else ""
            if (imageUrls.size > 1) {
                imageTwo = imageUrls[1]
                val secondData = imageTwo.data
                lastFrameId = if (secondData != null) secondData.ws_gid else ""
            }
        }
        // Reported as "clouddrive" only when AI content is used and the first image has no token
        // response; every other case, including no images, is "local".
        val source = if (useAiContent && imageOne?.tokenResponse == null) "clouddrive" else "local"
        val tool = findAiToolData(
            SearchAiToolCmsModel.getInstance().getToolList(),
            QkEvoSearchAiConfig.AI_VIDEO.key
        )
        if (tool != null && data != null) {
            try {
                val size = data.sizeId
                val encodedQuery = if (StringUtils.isEmpty(data.prompt)) "" else URLCodec.encode(data.prompt)
                var url = URLUtil.addParam(tool.deeplink, "q", encodedQuery)
                url = URLUtil.addParam(url, "size", size)
                url = URLUtil.addParam(url, "uc_param_str", "dnntnwvepffrbijbprsvchgputdemennosstodcaaagidsdieinipi")
                url = URLUtil.addParam(url, "from", "kkframenew")
                // The two branches do not overlap. Without AI content, uploaded frames are ignored
                // even if present, and an empty prompt adds no file parameters at all.
                if (!useAiContent) {
                    if (!TextUtils.isEmpty(prompt)) {
                        url = URLUtil.addParam(url, "file_from", "local")
                        url = URLUtil.addParam(url, "file_url", URLCodec.encode(prompt))
                    }
                } else {
                    if (imageOne != null && !TextUtils.isEmpty(firstFrameId)) {
                        url = URLUtil.addParam(url, "material_id", firstFrameId)
                        val cdnUrl = if (StringUtils.isNotEmpty(imageOne.data.material_cdn_url)) {
                            imageOne.data.material_cdn_url
                        } else {
                            imageOne.data.material_url
                        }
                        url = URLUtil.addParam(url, "material_url", URLCodec.encode(cdnUrl))
                    }
                    if (imageTwo != null && !TextUtils.isEmpty(lastFrameId)) {
                        url = URLUtil.addParam(url, "material_id2", lastFrameId)
                        val cdnUrl = if (StringUtils.isNotEmpty(imageTwo.data.material_cdn_url)) {
                            imageTwo.data.material_cdn_url
                        } else {
                            imageTwo.data.material_url
                        }
                        url = URLUtil.addParam(url, "material_url2", URLCodec.encode(cdnUrl))
                    }
                }
                val autoBgmFlag = (if ("autoBgm" == data.bgmId) 1 else 0).toString()
                url = URLUtil.addParam(url, "bgm", data.bgmId)
                // Because autoPrompt is always "3", deep think here depends only on polish being
                // "autoPolish" and on the absence of uploaded frame ids.
                val autoPrompt = "3"
                url = URLUtil.addParam(url, "autoPrompt", autoPrompt)
                val polish = polishId
                url = URLUtil.addParam(url, "polish", polish)
                if (!data.headFrameImage.isNullOrBlank()) {
                    url = URLUtil.addParam(url, "head_frame", URLCodec.encode(data.headFrameImage))
                }
                if (!data.tailFrameImage.isNullOrBlank()) {
                    url = URLUtil.addParam(url, "tail_frame", URLCodec.encode(data.tailFrameImage))
                }
                val enablePolish =
                    MellaZoUtil.isDeepThinkEnabled() && (autoPrompt == "1" || polish == "autoPolish") &&
                        StringUtils.isEmpty(firstFrameId) && StringUtils.isEmpty(lastFrameId)
                url = URLUtil.addParam(url, "need_deep_think", if (enablePolish) "1" else "0")
                val taskId = UUID.randomUUID().toString()
                // Unlike generate, the launch payload is appended after generate_id here, so
                // payload keys follow it in the URL.
                url = appendLaunchParams(URLUtil.addParam(url, "generate_id", taskId))
                val param = UrlLoadParam()
                param.url = url
                param.openInNewWindow = true
                if (regenerate) {
                    val params = MellaZoUrlQueryParams.fromUrl(url)
                    SimpleEventCenter.post("ai_pic_regenerate", params)
                } else {
                    lifecycleView.dialog?.dismiss()
                    // Despite its name, loadUrlNow also runs only after the 300 ms delay, once the
                    // dialog is dismissed.
                    SuspendHelper.runDelayed(300L) { loadUrlNow(param) }
                }
                // Tracing always reports material as "1" and passes the prompt argument (a file
                // path or "") in the material URL position.
                AiVideoTraceHelper.traceMellaZoGenerate(
                    if (StringUtils.isEmpty(encodedQuery)) "" else encodedQuery,
                    prompt ?: "",
                    size,
                    autoBgmFlag,
                    autoPrompt,
                    "1",
                    source,
                    withReference
                )
                MellaZoTextPolishManger.finishPolish()
                // Stats report view state "0", both file types as "template" and material as true,
                // whatever was uploaded.
                MellaZoPanelStatHelper.statGenerate(
                    true,
                    pendingTemplate,
                    "button",
                    "0",
                    if (withReference) "1" else "0",
                    getTemplateIdOrDefault(withReference),
                    encodedQuery,
                    size ?: "",
                    if (!TextUtils.isEmpty(data.headFrameImage)) 1 else 0,
                    if (!TextUtils.isEmpty(data.tailFrameImage)) 1 else 0,
                    "template",
                    "template",
                    if ("autoBgm" == data.bgmId) 1 else 0,
                    if (enablePolish) 1 else 0,
                    taskId,
                    "",
                    "",
                    true,
                    ""
                )
                return true
            } catch (e: Exception) {
                UCAssert.fail(e)
            }
        }
        MellaZoTextPolishManger.finishPolish()
        return false
    }

    /**
     * When tryInterrupt reports it stopped a running polish, the editor text is reset to the fixed
     * label. Any error is swallowed so callers continue.
     */
    internal fun applyGenerateText(text: AppCompatEditText) {
        try {
            if (MellaZoTextPolishManger.tryInterrupt() == true) {
                text.setText("生成")
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Removes the current video file items first, so template frames replace earlier ones instead
     * of adding to them. Each non-empty frame URL becomes a photo item already marked as uploaded,
     * in head then tail order. The search bar is called only when at least one item was built.
     */
    internal fun applyFrameImages(headFrameImage: String?, tailFrameImage: String?) {
        val searchBar = lifecycleView.searchEditor
        searchBar?.removeCurrentIVideoFileItems()
        val files = ArrayList<SearchFileItem>()
        if (StringUtils.isNotEmpty(headFrameImage)) {
            val item = SearchPhotoItem(headFrameImage!!, false, 0L, null, null).apply {
                setAddTime(System.currentTimeMillis())
                setType("ai_image")
                setUploadScene("image_refer")
                setFrom(ImagePickerData.FROM_TEMPLATE)
                setPictureSource("")
                setUploadStatus(SearchFileItem.UPLOAD_STATE_SUCCEED)
            }
            files.add(item)
        }
        if (StringUtils.isNotEmpty(tailFrameImage)) {
            val item = SearchPhotoItem(tailFrameImage!!, false, 0L, null, null).apply {
                setAddTime(System.currentTimeMillis())
                setType("ai_image")
                setUploadScene("image_refer")
                setFrom(ImagePickerData.FROM_TEMPLATE)
                setPictureSource("")
                setUploadStatus(SearchFileItem.UPLOAD_STATE_SUCCEED)
            }
            files.add(item)
        }
        if (files.isNotEmpty() && searchBar != null) {
            searchBar.onReceiveAIVideoFileItems(files, true)
        }
    }

    /**
     * The link loads without openInNewWindow, and the app is then told to leave the search page
     * for the web view.
     */
    private fun openTemplateLink(template: AiVideoTemplateData) {
        val param = UrlLoadParam()
        param.url = template.linkUrl
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param)
        MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_LEAVE_SEARCH_PAGE_TO_WEB)
    }

    /**
     * Unlike openTemplateLink, this opens in a new window and does not send the leave-search-page
     * message.
     */
    private fun openMoreTemplates() {
        val param = UrlLoadParam()
        param.url = AiVideoCmsModel.getInstance().getMoreItemLink()
        param.openInNewWindow = true
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param)
    }

    /**
     * The block runs on an IO thread once both list flags are set or the timeout passes, whichever
     * comes first. It still runs after the timeout even if the lists are not ready. The default
     * wait is 100 ms.
     */
    private fun runWhenListsReady(block: () -> Unit, timeout: Long = 100L) {
        CoroutineScope(Dispatchers.IO).launch {
            val originTime = System.currentTimeMillis()
            // Busy-waits until both lists are initialized or the timeout passes
            while ((!flagAtomicBooleanForTemplate.get() || !flagAtomicBooleanForFuncList.get()) &&
                System.currentTimeMillis() - originTime <= timeout
            ) {
            }
            block()
        }
    }

    /**
     * Priority is the templateData bgm, then the stored "ai_video_auto_bgm_id" preference, then
     * the CMS default. So a user's earlier choice, which handleFuncClick stores, survives into new
     * panels.
     */
    private val bgmId: String
        get() {
            templateData?.let {
                if (StringUtils.isNotEmpty(it.bgmId)) {
                    return it.bgmId
                }
            }
            return ProcessSafeSPUtil.getStringValue(
                "ai_video_auto_bgm_id",
                AiVideoCmsModel.getInstance().getDefaultBgmId()
            )
        }

    /**
     * Same order as bgmId, using the "ai_video_auto_polish_id" preference, which the polish popup
     * writes.
     */
    val polishId: String
        get() {
            templateData?.let {
                if (StringUtils.isNotEmpty(it.polishId)) {
                    return it.polishId
                }
            }
            return ProcessSafeSPUtil.getStringValue(
                "ai_video_auto_polish_id",
                AiVideoCmsModel.getInstance().getDefaultPolishId()
            )
        }

    /**
     * An uploaded file forces "origin" ahead of any choice. Unlike bgm and polish, size has no
     * stored preference, so without a templateData size the CMS default is used.
     */
    private val sizeId: String
        get() {
            if (hasUploadedFile) {
                return "origin"
            }
            templateData?.let {
                if (StringUtils.isNotEmpty(it.sizeId)) {
                    return it.sizeId
                }
            }
            return AiVideoCmsModel.getInstance().getDefaultSizeId()
        }

    /**
     * Returns the pending template's id only when useTemplate is true and that id is non-null;
     * otherwise "0".
     */
    private fun getTemplateIdOrDefault(useTemplate: Boolean): String {
        if (useTemplate) {
            val templateData = pendingTemplate
            if (templateData != null && templateData.templateId != null) {
                return templateData.templateId
            }
        }
        return "0"
    }

    /**
     * isReversePrompt is true when material is present. With material, state 0 stays "0" and any
     * other state becomes "3"; without material, the state is passed through as its decimal
     * string.
     */
    private fun getAutoPromptValue(
        state: Int,
        isReversePrompt: Boolean
    ): String = if (isReversePrompt) {
        if (state == 0) "0" else "3"
    } else {
        state.toString()
    }

    /**
     * One listener per instance, and the helper's listeners are cleared only by
     * AiVideoLifecycleHelper.reset in release.
     */
    private fun registerUploadListener() {
        AiVideoLifecycleHelper.registerListener(object : AiVideoLifecycleHelper.UploadFileListener {
            // Every size change rebuilds the function list so its items reflect the new count.
            override fun onUploadFileSizeChanged(size: Int) {
                fileCount = size
                val imageBtn = lifecycleView.searchEditor?.getMellaZoReferPicBtn()
                imageBtn?.changeClickable(fileCount < 2)
                refreshFuncList()
            }

            // The response is read from the MellaZo search extra and posted even when it is null.
            // The upload is then marked done and no longer failed.
            override fun onUploadFileSuccess(fileItem: SearchFileItem) {
                val extra = lifecycleView.searchEditor?.getSearchExtraForMellaZo()
                val response = AIOSSCallBackResponseHelper.getResponse(extra)
                if (response == null || response.data == null || response.data.material_cdn_url == null) {
                    if (response != null) {
                        val data = response.data
                    }
                }
                SimpleEventCenter.post("ai_pic_ref_image_update", response)
                uploadDone = true
                uploadFailed = false
            }

            override fun onUploadFail() {
                uploadFailed = true
            }

            // Showing an uploaded file forces origin size. Hiding it writes the templateData size
            // back, or the CMS default when there is none, and because user picks also land in
            // templateData, the last picked size is kept. In every case uploadDone is cleared and
            // the function list is rebuilt.
            override fun onUploadFileShow(has: Boolean) {
                uploadDone = false
                hasUploadedFile = has
                if (hasUploadedFile) {
                    refreshFuncList()
                    return
                }
                val data = templateData
                if (data == null || data.sizeId.isNullOrEmpty()) {
                    updateSizeId(AiVideoCmsModel.getInstance().getDefaultSizeId())
                    refreshFuncList()
                } else {
                    updateSizeId(data.sizeId)
                    refreshFuncList()
                }
            }

            // Only template-origin clicks dismiss the panel; other clicks are left to the caller.
            override fun onUploadFileClick(isTemplate: Boolean) {
                if (isTemplate) {
                    SimpleEventCenter.post("ai_pic_panel_dismiss_with_out_pop_win", true)
                }
            }

            override fun onUploadFileChoose(fileItem: SearchFileItem) {
            }
        })
    }

    /**
     * Opens the option popup for the clicked function id. Size, bgm and polish show a CMS list
     * preselected with the current value, while headTailFrame starts picking a frame to upload.
     * Bgm and polish picks are also written to process-safe preferences so later panels start with
     * them; size picks live only in templateData. A click stat is sent even when the list is
     * empty, and unknown ids do nothing in the switch.
     */
    internal fun handleFuncClick(anchor: View?, data: MellaZoFunListData?) {
        if (data == null) return
        when (data.id) {
            "size" -> {
                // With origin-size upload enabled and a file present, the size is fixed at
                // "origin", so no popup or stat is produced.
                if (SearchPageUtil.isUploadOriginSizeEnable() && hasUploadedFile) {
                    return
                }
                val sizeList = AiVideoCmsModel.getInstance().getSizeList()
                if (!CollectionUtil.isEmpty(sizeList)) {
                    val popup = AiVideoFuncSelectPopup(ContextManager.getContext(), sizeList)
                    funcPopup = popup
                    popup.setSelectChangeListener(object : OnFuncItemSelectChangeListener {
                        override fun onItemSelectChange(feature: MellaZoFeatureData, position: Int) {
                            updateSizeId(feature.id)
                            refreshFuncList()
                        }
                    })
                    popup.setSelectItemById(sizeId)
                    anchor?.let { popup.showWithAnchor(it, lifecycleView.dialog) }
                }
                MellaZoPanelStatHelper.statFuncButtonClick(true, "ai_video", "size_panel_click", "size_panel")
            }
            "bgm" -> {
                val bgmList = AiVideoCmsModel.getInstance().getBgmList()
                if (!CollectionUtil.isEmpty(bgmList)) {
                    val popup = AiVideoFuncSelectPopup(ContextManager.getContext(), bgmList)
                    funcPopup = popup
                    popup.setSelectChangeListener(object : OnFuncItemSelectChangeListener {
                        override fun onItemSelectChange(feature: MellaZoFeatureData, position: Int) {
                            ProcessSafeSPUtil.setStringValue("ai_video_auto_bgm_id", feature.id)
                            updateBgmId(feature.id)
                            refreshFuncList()
                        }
                    })
                    popup.setSelectItemById(bgmId)
                    anchor?.let { popup.showWithAnchor(it, lifecycleView.dialog) }
                }
                MellaZoPanelStatHelper.statFuncButtonClick(true, "ai_video", "ai_image_dubbing_btn_click", "dubbing_btn")
            }
            "polish" -> {
                val polishList = AiVideoCmsModel.getInstance().getPolishList()
                if (!CollectionUtil.isEmpty(polishList)) {
                    val popup = AiVideoFuncSelectPopup(ContextManager.getContext(), polishList)
                    funcPopup = popup
                    popup.setSelectChangeListener(object : OnFuncItemSelectChangeListener {
                        override fun onItemSelectChange(feature: MellaZoFeatureData, position: Int) {
                            ProcessSafeSPUtil.setStringValue("ai_video_auto_polish_id", feature.id)
                            updatePolishId(feature.id)
                            refreshFuncList()
                        }
                    })
                    popup.setSelectItemById(polishId)
                    anchor?.let { popup.showWithAnchor(it, lifecycleView.dialog) }
                }
                MellaZoPanelStatHelper.statFuncButtonClick(true, "ai_video", "autopolish_panel_click", "autopolish_panel")
            }
            "headTailFrame" -> {
                lifecycleView.searchEditor?.selectAIVideoFileToUpload(true, null)
                MellaZoPanelStatHelper.statFuncButtonClick(true, "ai_video", "ai_image_frames_btn_click", "frames_btn")
            }
        }
        // Attached to whichever popup funcPopup holds, which for headTailFrame or an unknown id is
        // the one from an earlier click, if any.
        funcPopup?.setOnDismissListener { resetFuncListSelection() }
        applyGenerateText(lifecycleView.editableView)
    }

    private fun resetFuncListSelection() {
        lifecycleView.mFuncListAdapter?.clearSelection()
    }

    /**
     * Template show-back is deferred until the template and function lists are ready, or until the
     * wait times out.
     */
    internal fun onShowBack(data: ShowBackData?) {
        if (data is ShowBackData.ShowBackAiVideoTemplateList) {
            runWhenListsReady({ sendSelectTemplateIntent(data) })
        }
    }

    /**
     * The cast holds only for ShowBackAiVideoTemplateList, which onShowBack checks before calling.
     * 500L travels with the intent for its handler.
     */
    private fun sendSelectTemplateIntent(data: ShowBackData?) {
        val templateData = (data as ShowBackData.ShowBackAiVideoTemplateList).getItem()
        sendIntent(ViewIntent.SelectAiVideoTemplateData(templateData, 500L))
    }

    /**
     * The update methods create an empty templateData on first use, so later reads find the new
     * value there before falling back to preferences or defaults.
     */
    private fun updateBgmId(bgmId: String) {
        if (templateData == null) {
            templateData = AiVideoTemplateData()
        }
        templateData!!.bgmId = bgmId
    }

    private fun updatePolishId(polishId: String) {
        if (templateData == null) {
            templateData = AiVideoTemplateData()
        }
        templateData!!.polishId = polishId
    }

    private fun updateSizeId(sizeId: String) {
        if (templateData == null) {
            templateData = AiVideoTemplateData()
        }
        templateData!!.sizeId = sizeId
    }

    /**
     * Rebuilds the function list from the CMS items and current choices. The size item shows
     * "origin" when origin upload is enabled and a file is present. The list is published both on
     * the event center and through dataEvent, and the button visibility is then rechecked.
     */
    internal fun refreshFuncList() {
        val forceOrigin = SearchPageUtil.isUploadOriginSizeEnable() && hasUploadedFile
        val items = AiVideoCmsModel.getInstance().buildFuncList(
            AiVideoCmsModel.getInstance().getModelItem(),
            AiVideoCmsModel.getInstance().getHeadTailFrameItem(),
            AiVideoCmsModel.getInstance().getSizeItem(if (forceOrigin) "origin" else sizeId),
            AiVideoCmsModel.getInstance().getBgmItem(bgmId),
            AiVideoCmsModel.getInstance().getPolishItem(polishId),
            fileCount
        )
        SimpleEventCenter.post("ai_pic_panel_update_func_list", items)
        updateData(DataEvent.FuncList(items))
        lifecycleView.searchEditor?.dealWithMellaZoBtnVisible()
    }

    /**
     * An empty or null prompt leaves the editor text untouched.
     */
    internal fun applyPrompt(text: String?) {
        if (StringUtils.isNotEmpty(text)) {
            updateData(DataEvent.EditTextData(text))
        }
    }

    /**
     * Entry point of MellaZoVideoManger's secondary callback. It replaces the editor text and
     * queues a Generate intent, which this class's handleIntent ignores, so it is left to the
     * collector to act on it.
     */
    private fun onTextUpdate(text: String) {
        val searchEditor = lifecycleView.editableView
        searchEditor.setText(text)
        sendIntent(ViewIntent.Generate)
    }

    /**
     * After 300 ms, on the main thread, it asks for one image. A null result ends quietly;
     * otherwise the image path is passed as a local file with useAiContent false, so it is sent as
     * file_url.
     */
    private fun selectImageToGenerate(data: AiVideoTemplateData?) {
        ThreadManager.postDelayed({
            CoroutineScope(Dispatchers.Main).launch {
                val image = selectOneImage() ?: return@launch
                generateFromTemplateData(data, image.path, false)
            }
        }, 300L)
    }

    /**
     * loadUrlDelayed and loadUrlNow both send the same LOAD_URL message at once; any delay comes
     * from their callers.
     */
    private fun loadUrlDelayed(param: UrlLoadParam) {
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param)
    }

    private fun loadUrlNow(param: UrlLoadParam) {
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param)
    }

    /**
     * Sets the state synchronously, so the last call always wins.
     */
    override fun changeViewState(state: ViewState) {
        _viewState.value = state
    }

    /**
     * Each call launches its own IO coroutine and returns at once, so callers never block. The
     * mutex keeps the emits from overlapping.
     */
    fun updateData(data: DataEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            mutex.withLock {
                dataEvent.emit(data)
            }
        }
    }

    /**
     * Fire-and-forget. Because of the replay buffer with DROP_OLDEST the emit does not suspend,
     * but intents sent after release are no longer collected by this instance.
     */
    fun sendIntent(intent: ViewIntent) {
        CoroutineScope(Dispatchers.IO).launch {
            _intent.emit(intent)
        }
    }

    /**
     * Suspends until SelectOneImageListener resumes the continuation with the picked image or
     * null. Cancelling the calling coroutine cancels the wait.
     */
    suspend fun selectOneImage(): MellaZoPickImageData? = suspendCancellableCoroutine { continuation ->
        MsgDispatcher.getInstance().sendMessageSync(
            MessageDef.MSG_OPEN_AI_PIC_IMAGE_PICKER,
            SelectOneImageListener(continuation)
        )
    }

    /**
     * Stops intent collection, detaches the global text callback, resets the lifecycle helper and
     * its listeners, clears upload state and finishes any polish. The instance should not be used
     * afterwards.
     */
    fun release() {
        collectJob?.cancel()
        MellaZoVideoManger.secondaryCallback = { }
        AiVideoLifecycleHelper.reset()
        uploadDone = false
        uploadFailed = false
        MellaZoTextPolishManger.finishPolish()
    }

    companion object {

        /**
         * Copies only the fields listed here; any other field keeps the default of a new
         * AiVideoTemplateData.
         */
        fun copyTemplate(templateData: AiVideoTemplateData): AiVideoTemplateData = AiVideoTemplateData().apply {
                staticImage = templateData.staticImage
                dynamicImage = templateData.dynamicImage
                headFrameImage = templateData.headFrameImage
                tailFrameImage = templateData.tailFrameImage
                sizeId = templateData.sizeId
                prompt = templateData.prompt
                bgmId = templateData.bgmId
                polishId = templateData.polishId
                templateWeight = templateData.templateWeight
                linkUrl = templateData.linkUrl
                isMoreItem = templateData.isMoreItem
                addByUser = templateData.addByUser
            }

        /**
         * Returns the first non-null entry whose key equals key and whose deeplink is non-empty
         * and a valid URL; a null or empty list gives null.
         */
        private fun findAiToolData(list: List<SearchAiToolCmsData.AiToolData?>?, key: String): SearchAiToolCmsData.AiToolData? {
            if (list.isNullOrEmpty()) return null
            for (item in list) {
                if (item != null && TextUtils.equals(item.key, key) &&
                    !TextUtils.isEmpty(item.deeplink) && URLUtil.isValidUrl(item.deeplink)
                ) return item
            }
            return null
        }

        /**
         * The authorize result is passed on as versionUpdated, and prompt chooses between the
         * user's own history and the general history page.
         */
        fun checkAuthorize(prompt: Boolean) {
            ObsaTroAuthorizeHelper.checkAuthorize { v -> openHistory(prompt, v) }
        }

        /**
         * The history click is counted before the URL check, so it is recorded even when the URL
         * is empty. The page opens only when versionUpdated is true, 300 ms later.
         */
        private fun openHistory(promptValue: Boolean, versionUpdated: Boolean) {
            val url = if (promptValue) MellaZoHistoryHelper.getMineHistoryUrl() else MellaZoHistoryHelper.getHistoryUrl()
            MellaZoPanelStatHelper.statHistoryClick(true, versionUpdated, url, promptValue, "ai_video")
            if (StringUtils.isEmpty(url)) return
            if (versionUpdated) {
                SuspendHelper.runDelayed(300L) { loadUrlFromHistory(url) }
            }
        }

        /**
         * Opens the history page in a new window through the LOAD_URL message.
         */
        private fun loadUrlFromHistory(url: String) {
            val param = UrlLoadParam()
            param.url = url
            param.openInNewWindow = true
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param)
        }
    }
}
