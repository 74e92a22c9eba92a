/*
 * Holds the state and actions behind the MellaZo panel: the user's feature, size, clarity and
 * polish ids live in templateData, and MellaZoCmsModel supplies defaults for any that are empty.
 * Option popups write back through the private setters and then call refreshFuncList, which
 * rebuilds the function list and pushes it out through SimpleEventCenter and the dataEvent flow.
 * Upload callbacks registered at construction update the isUploading, hasRefImage and uploadFailed
 * flags, and these decide what a template click does. submitGenerate and regenerateFromTemplate
 * turn the selection, prompt and any uploaded material into a deeplink URL, which is either loaded
 * in a new window or posted as "ai_pic_regenerate". Intents go through viewIntentFlow to a
 * ViewIntentCollector started in init, and release cancels that collector and clears the shared
 * helper state.
 */
package com.alrivik.feature.mellazo2.dialog

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.bririlin.browser.R
import com.uc.util.base.assistant.UCAssert
import com.alrivik.ai.oss.AIOSSCallBackResponseHelper
import com.alrivik.feature.mellazo2.base.eventcenter.SimpleEventCenter
import com.alrivik.feature.mellazo2.bean.MellaZoUrlQueryParams
import com.alrivik.feature.mellazo2.tools.MellaZoUtil
import com.alrivik.feature.aipicvideo.MellaZoVideoManger
import com.alrivik.feature.aipicvideo.IMellaZoVideoPanelViewModel
import com.alrivik.feature.aipicvideo.SelectOneImageListener
import com.alrivik.feature.aistudio.AIStudioSchemaUtils
import com.alrivik.feature.obsatro.ObsaTroAuthorizeHelper
import com.alrivik.feature.searchpage.mellazo.MellaZoFuncSelectPopup
import com.alrivik.feature.searchpage.mellazo.MellaZoHistoryHelper
import com.alrivik.feature.searchpage.mellazo.MellaZoStyleSelectPopup
import com.alrivik.feature.searchpage.mellazo.MellaZoTraceHelper
import com.alrivik.feature.searchpage.mellazo.BaseMellaZoPopupWindow
import com.alrivik.feature.searchpage.mellazo.OnFuncItemSelectChangeListener
import com.alrivik.feature.searchpage.mellazo.imagepicker.MellaZoPickImageData
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoTextPolishManger
import com.alrivik.feature.searchpage.mellazo.promptselect.MellaZoLifecycleHelper
import com.alrivik.feature.searchpage.mellazo.promptselect.PromptTextHelper
import com.alrivik.feature.searchpage.mellazo.promptselect.QkEvoMellaZoPromptSelectView
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig
import com.alrivik.feature.searchpage.cms.MellaZoCmsModel
import com.alrivik.feature.searchpage.cms.MellaZoFeatureData
import com.alrivik.feature.searchpage.cms.MellaZoFunListData
import com.alrivik.feature.searchpage.cms.MellaZoTemplateData
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsData
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsModel
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem
import com.alrivik.feature.searchpage.util.SearchPageUtil
import com.alrivik.feature.webwindow.UrlLoadParam
import com.alrivik.services.cms.CMSServiceUtil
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
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * lifecycleView supplies the editor, dialog, edit text and function list views. urlQueryParams
 * seeds the template id, name and initial template data. isRegenerateMode makes both generate
 * paths post "ai_pic_regenerate" with parsed params instead of dismissing the dialog and loading
 * the URL.
 */
class MellaZoPanelViewModel(
    internal val lifecycleView: MellaZoViewNew,
    val urlQueryParams: MellaZoUrlQueryParams? = null,
    private val isRegenerateMode: Boolean = false,
) : IMellaZoVideoPanelViewModel {

    companion object {

        /**
         * The stat is recorded on every authorize callback, including failures and empty URLs. The
         * URL is loaded only when authorization succeeded and the URL is non-empty, after a 300 ms
         * delay and in a new window. isMine picks the mine history URL instead of the general one.
         */
        fun openHistoryPanel(isMine: Boolean) {
            ObsaTroAuthorizeHelper.checkAuthorize { success ->
                val url = if (isMine) MellaZoHistoryHelper.getMineHistoryUrl() else MellaZoHistoryHelper.getHistoryUrl()
                MellaZoPanelStatHelper.statHistoryClick(true, success, url, isMine, "ai_pic")
                // This return comes after the stat call, so an empty URL is still counted before
                // the method gives up.
                if (StringUtils.isEmpty(url)) return@checkAuthorize
                if (success) {
                    SuspendHelper.runDelayed(300L) {
                        val urlLoadParam = UrlLoadParam()
                        urlLoadParam.url = url
                        urlLoadParam.openInNewWindow = true
                        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam)
                    }
                }
            }
        }

        /**
         * Only the listed fields are copied; all others keep the defaults of a new
         * MellaZoTemplateData. Values are assigned by reference, not deep copied.
         */
        fun copyTemplateData(templateData: MellaZoTemplateData): MellaZoTemplateData = MellaZoTemplateData().apply {
            image = templateData.image
            featureId = templateData.featureId
            sizeId = templateData.sizeId
            clarityId = templateData.clarityId
            prompt = templateData.prompt
            polishId = templateData.polishId
            templateWeight = templateData.templateWeight
            linkUrl = templateData.linkUrl
            isMoreItem = templateData.isMoreItem
            addByUser = templateData.addByUser
        }
    }

    /**
     * Starts as null, and setSizeId, setPolishId, setClarityId and setFeatureId create it on first
     * write. The resolve helpers fall back to the CMS defaults when it is null or the field is
     * empty.
     */
    internal var templateData: MellaZoTemplateData? = null
    /**
     * Read by resolveTemplateId and passed to statGenerate, so it only affects the reported
     * template id and stats, not the generated URL.
     */
    internal var lastTemplateData: MellaZoTemplateData? = null
    /**
     * templateId and templateName come from the query params, and a blank value means the matching
     * URL parameter is left out in both generate paths.
     */
    private var templateId: String = ""
    private var templateName: String = ""
    private var placeholderText: String = ""
    /**
     * Built from a fresh object made by copyTemplateData, so assigning new values to this copy's
     * fields does not change the object returned by toTemplateData.
     */
    internal var initialTemplateData: MellaZoTemplateData?
    private var isOriginFeature = false
    /**
     * Holds the most recently created popup and is not cleared on dismiss. dismissPopup and the
     * dismiss listener in onFuncItemClick act on this one only.
     */
    private var currentPopup: BaseMellaZoPopupWindow? = null
    /**
     * onTemplateClick reads isUploading, hasRefImage and uploadFailed together. An image or video
     * template regenerates only when an upload is in progress, has not failed and has produced a
     * reference image.
     */
    private var isUploading = false
    /**
     * Set only by onUploadFileSuccess, and reset whenever the upload view is shown or hidden and
     * on release.
     */
    private var hasRefImage = false
    private var uploadFailed = false
    /**
     * Only reported, as the edited flag in the trace and generate stats, and it chooses which
     * template id resolveTemplateId returns.
     */
    internal var isTemplateEdited = false
    internal var templateList = mutableListOf<MellaZoTemplateData>()
    /**
     * runAfterListsInit waits on both flags before it runs deferred show-back work.
     */
    internal val isTemplateListReady = AtomicBoolean(false)
    internal val isFuncListReady = AtomicBoolean(false)
    /**
     * Passed to AI studio for enhance and expand, and emitted as DataEvent.RefImageList.
     * handleShowBack appends to it, while setRefImageList replaces its contents in place.
     */
    internal var refImageList = mutableListOf<SearchFileItem>()
    /**
     * The only handle on the intent collector, and release cancels it.
     */
    private var initJob: Job? = null

    private var viewStateFlow = MutableStateFlow<ViewState>(ViewState.Initial)
    /**
     * The first argument is replay, so up to 5 past intents are kept and replayed to a new
     * collector, including intents sent before the collector in init subscribes. Because
     * DROP_OLDEST is used, emit never suspends, and a sixth unconsumed intent pushes out the
     * oldest.
     */
    private val viewIntentFlow =
        MutableSharedFlow<ViewIntent>(5, 0, BufferOverflow.DROP_OLDEST)
    /**
     * Same replay and overflow rules as the intent flow. It is a var because the dataEvent setter
     * can swap it, and emitDataEvent goes through that property, so later events reach the new
     * flow.
     */
    private var dataEventFlow = MutableSharedFlow<DataEvent>(5, 0, BufferOverflow.DROP_OLDEST)
    /**
     * Lets only one emitDataEvent coroutine emit at a time, because each call launches its own IO
     * coroutine.
     */
    private val dataMutex = Mutex()

    /**
     * The template fields, the primary video callback and the upload listener are all set before
     * the collector is launched, so intents that arrive early already see the initialised state.
     */
    init {
        templateId = urlQueryParams?.templateId ?: ""
        templateName = urlQueryParams?.templateName ?: ""
        MellaZoVideoManger.setPrimaryCallback {
            // The config value "ai_pic_voice_panel_auto_polish", defaulting to 0, becomes
            // autoPrompt. A value of 2 also records the auto-prompt stat.
            submitGenerate(it, CMSServiceUtil.getIntConfig("ai_pic_voice_panel_auto_polish", 0))
        }
        initialTemplateData = urlQueryParams?.toTemplateData()?.let { copyTemplateData(it) }
        registerUploadListener()
        // Runs in its own Main-dispatcher scope that no lifecycle owns, so it keeps collecting
        // until release cancels initJob.
        initJob = CoroutineScope(Dispatchers.Main).launch {
            viewIntentFlow.collect(ViewIntentCollector(this@MellaZoPanelViewModel))
        }
    }

    /**
     * Kept as one Runnable instance so scheduleStylePopup can remove a pending post of the same
     * task before posting it again.
     */
    private val showStylePopupTask = Runnable {
        showStylePopup()
    }

    /**
     * Also called with "origin" from the upload listener when the upload view appears, which
     * overwrites the size the user picked earlier.
     */
    internal fun setSizeId(sizeId: String) {
        if (templateData == null) {
            templateData = MellaZoTemplateData()
        }
        templateData!!.sizeId = sizeId
    }

    /**
     * Uses templateData's polish id if it is non-empty, otherwise the stored
     * "ai_pic_auto_polish_id", otherwise the CMS default. The polish popup writes both the stored
     * value and templateData, so a choice carries over into later panels.
     */
    val polishId: String
        get() {
            return if (StringUtils.isNotEmpty(templateData?.polishId)) templateData!!.polishId else ProcessSafeSPUtil.getStringValue(
                "ai_pic_auto_polish_id",
                MellaZoCmsModel.getInstance().getDefaultPolishId()
            )
        }

    private fun setPolishId(data: String) {
        if (templateData == null) {
            templateData = MellaZoTemplateData()
        }
        templateData!!.polishId = data
    }

    private fun setClarityId(data: String) {
        if (templateData == null) {
            templateData = MellaZoTemplateData()
        }
        templateData!!.clarityId = data
    }

    /**
     * This is the only place isOriginFeature changes, so it always matches the last feature id set
     * here. The comparison is case-sensitive.
     */
    private fun setFeatureId(featureId: String) {
        if (templateData == null) {
            templateData = MellaZoTemplateData()
        }
        isOriginFeature = "origin" == featureId
        templateData!!.featureId = featureId
    }

    private fun registerUploadListener() {
        MellaZoLifecycleHelper.setUploadFileListener(object : MellaZoLifecycleHelper.UploadFileListener {
            override fun onUploadFail() {
                uploadFailed = true
            }

            // flag true means the upload view is showing: the size is forced to "origin", the list
            // is refreshed, and the reference picture button stops being clickable until flag is
            // false. hasRefImage is reset either way, so a new upload has to succeed again before
            // a template click regenerates.
            override fun onUploadFileShow(flag: Boolean) {
                isUploading = flag
                hasRefImage = false
                if (flag) {
                    setSizeId("origin")
                    refreshFuncList()
                }
                lifecycleView.searchEditor?.mellaZoReferPicBtn?.changeClickable(!flag)
            }

            // Schedules the style popup only when board auto-show is enabled and the resolved
            // feature is "default", compared case-insensitively. An empty templateData feature
            // counts if the CMS default is "default".
            override fun onUploadFileChoose(fileItem: SearchFileItem) {
                if (MellaZoUtil.isFeatureBoardAutoShowEnabled()
                    && "default".equals(resolveFeatureId(), true)
                ) {
                    scheduleStylePopup()
                }
            }

            override fun onUploadFileClick(flag: Boolean) {
            }

            // The response is parsed from searchExtraForMellaZo and posted even when it or its
            // data is null, so receivers of "ai_pic_ref_image_update" get a response object here
            // and a file path String from handleShowBack.
            override fun onUploadFileSuccess(fileItem: SearchFileItem) {
                val response = AIOSSCallBackResponseHelper.parseResponse(
                    lifecycleView.searchEditor?.searchExtraForMellaZo
                )
                if (response == null
                    || response.data == null
                    || response.data.material_cdn_url == null
                ) {
                    response?.data
                }
                SimpleEventCenter.post("ai_pic_ref_image_update", response)
                hasRefImage = true
                uploadFailed = false
            }
        })
    }

    /**
     * For example, with templateData null or featureId "", this returns getDefaultFeatureId().
     * With featureId "origin", it returns "origin". resolveSizeId and resolveClarityId follow the
     * same rule.
     */
    private fun resolveFeatureId(): String {
        return if (StringUtils.isNotEmpty(templateData?.featureId)) templateData!!.featureId else MellaZoCmsModel.getInstance().getDefaultFeatureId()
    }

    private fun resolveSizeId(): String {
        return if (StringUtils.isNotEmpty(templateData?.sizeId)) templateData!!.sizeId else MellaZoCmsModel.getInstance().getDefaultSizeId()
    }

    private fun resolveClarityId(): String {
        return if (StringUtils.isNotEmpty(templateData?.clarityId)) templateData!!.clarityId else MellaZoCmsModel.getInstance().getDefaultClarityId()
    }

    /**
     * The size is "origin" whenever the origin-size switch is on and the feature is "origin",
     * whatever templateData.sizeId holds. For example, with sizeId "16:9" and feature "origin",
     * the list and the posted ids both use "origin".
     */
    internal fun refreshFuncList() {
        val isHighClarityScaleFeature = SearchPageUtil.isUploadOriginSizeEnable() && isOriginFeature
        val data = MellaZoCmsModel.getInstance().buildFuncList(
            MellaZoCmsModel.getInstance().getSizeItem(
                if (isHighClarityScaleFeature) "origin" else resolveSizeId()
            ),
            MellaZoCmsModel.getInstance().getPolishItem(polishId),
            MellaZoCmsModel.getInstance().getClarityItem(resolveClarityId()),
            MellaZoCmsModel.getInstance().getStyleItem(resolveFeatureId()),
            MellaZoCmsModel.getInstance().getStyleExtraItem(resolveFeatureId())
        )
        // Three outputs follow: the full list for the panel, then [size, polish, feature] ids in
        // that order, then a DataEvent for flow collectors. Receivers that index the id list
        // depend on that order.
        SimpleEventCenter.post("ai_pic_panel_update_func_list", data)
        SimpleEventCenter.post(
            "ai_pic_update_func_item",
            listOf(
                if (isHighClarityScaleFeature) "origin" else resolveSizeId(),
                polishId,
                resolveFeatureId()
            )
        )
        emitDataEvent(DataEvent.FuncList(data))
        lifecycleView.searchEditor?.dealWithMellaZoBtnVisible()
    }

    /**
     * Acts as a debounce: calls within 800 ms of each other leave one pending post, so only the
     * last one shows the popup.
     */
    fun scheduleStylePopup() {
        lifecycleView.removeCallbacks(showStylePopupTask)
        lifecycleView.postDelayed(showStylePopupTask, 800L)
    }

    /**
     * Nothing happens if the CMS feature list is empty. The popup preselects the resolved feature
     * and becomes currentPopup even when mFuncListRv is null and it is never shown, and the show
     * stat is recorded in that case too.
     */
    private fun showStylePopup() {
        val data = MellaZoCmsModel.getInstance().getFeatureDataList()
        var popup: MellaZoStyleSelectPopup
        if (!CollectionUtil.isEmpty(data)) {
            popup = MellaZoStyleSelectPopup(ContextManager.getContext())
            currentPopup = popup
            popup.setSelectChangeListener(object : OnFuncItemSelectChangeListener {
                override fun onItemSelectChange(data: MellaZoFeatureData, index: Int) {
                    setFeatureId(data.id)
                    refreshFuncList()
                    MellaZoPanelStatHelper.statStyleSelect(true, index, data.id, data.title)
                }
            })
            popup.setSelectItemById(resolveFeatureId())
            val rv = lifecycleView.mFuncListRv
            if (rv != null) {
                popup.showWithAnchor(rv, lifecycleView.dialog)
            }
            MellaZoPanelStatHelper.statStylePopupShow(true)
        }
    }

    /**
     * The task runs on the IO dispatcher whether or not the lists became ready, once delayMs has
     * passed. With the default 100 ms and flags that never get set, it runs after about 100 ms.
     * Tasks passed here only emit or post, and do not touch views.
     */
    private fun runAfterListsInit(task: () -> Unit, delayMs: Long = 100L) {
        CoroutineScope(Dispatchers.IO).launch {
            val initial = System.currentTimeMillis()
            // Busy-waits until both lists are ready or the timeout has elapsed.
            while (!isFuncListReady.get() || !isTemplateListReady.get()) {
                if (System.currentTimeMillis() - initial <= delayMs) continue
                else break
            }
            task()
        }
    }

    /**
     * A template list show-back selects the item with a 500 ms value. A reference image show-back
     * appends the images right away and defers the events until the lists are ready.
     */
    internal fun handleShowBack(data: ShowBackData) {
        when (data) {
            is ShowBackData.ShowBackTemplateList -> {
                runAfterListsInit({
                    sendIntent(ViewIntent.SelectTemplate(data.getItem(), 500L))
                }) }
            is ShowBackData.SelectRefImage -> {
                refImageList.addAll(data.getImageList())
                runAfterListsInit({
                    emitDataEvent(DataEvent.RefImageList(refImageList))
                    data.getTemplateData()?.let {
                        sendIntent(ViewIntent.SelectTemplate(it, 0, false)) }
                    // Takes the first image, so the show-back data is expected to hold at least
                    // one image. isUploading is set but hasRefImage is not, so an image template
                    // click takes the toast branch until an upload success arrives.
                    val item = refImageList[0]
                    val fileUrl = item.filePath
                    if (fileUrl != null) {
                        SimpleEventCenter.post("ai_pic_ref_image_update", fileUrl)
                    }
                    isUploading = true
                }) }
            else -> {}
        }
    }

    /**
     * The first matching case wins: a linkUrl, then image or video ext data, then the more item,
     * then a plain prompt. A template with both a linkUrl and image ext data therefore opens the
     * link. Any running polish is interrupted first.
     */
    internal fun onTemplateClick(templateData: MellaZoTemplateData?) {
        updateEditText(lifecycleView.editableView)
        val extData = templateData?.imageExtData
        if (StringUtils.isNotEmpty(templateData?.linkUrl)) {
            SimpleEventCenter.post("ai_pic_panel_dismiss_with_out_pop_win", true)
            SuspendHelper.runDelayed(300L) {
                UrlLoadParam().also {
                    it.url = templateData?.linkUrl
                    MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, it)
                    MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_LEAVE_SEARCH_PAGE_TO_WEB)
                }
            }
        } else if (extData != null && (extData.isImage() || extData.isVideo())) {
            // An upload in progress without failure leads to regenerating once the reference image
            // exists, and to a toast while it is still missing. No upload, or a failed one, sends
            // the user to the image picker instead.
            if (isUploading && !uploadFailed) {
                if (hasRefImage) {
                    // fileUrl is null and fromCloudDrive is true, so the URL carries material
                    // params from the parsed upload response rather than a file_url.
                    regenerateFromTemplate(templateData, null, true)
                } else {
                    ToastManager.getInstance().showToast("\u56FE\u7247\u4E0A\u4F20\u4E2D\uFF0C\u8BF7\u7A0D\u540E", 1)
                }
            } else {
                selectImageToGenerate(templateData)
            }
        } else if (templateData?.isMoreItem == true) {
            SimpleEventCenter.post("ai_pic_panel_dismiss_with_out_pop_win", true)
            SuspendHelper.runDelayed(300L) {
                UrlLoadParam().also {
                    it.url = MellaZoCmsModel.getInstance().getMoreEntry()
                    it.openInNewWindow = true
                    MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, it)
                }
            }
        } else {
            // A template with an empty prompt leaves the edit text unchanged.
            if (StringUtils.isNotEmpty(templateData?.prompt)) {
                emitDataEvent(DataEvent.EditTextData(templateData!!.prompt))
            }
        }
    }

    /**
     * Waits 300 ms, then starts a new Main coroutine for the picker flow, which can suspend in
     * selectOneImage until an image is chosen.
     */
    private fun selectImageToGenerate(templateData: MellaZoTemplateData?) {
        ThreadManager.postDelayed({
            CoroutineScope(Dispatchers.Main).launch {
                selectImageToGenerateCoroutine(this@MellaZoPanelViewModel, templateData)
            }
        }, 300L)
    }

    /**
     * This suspends until SelectOneImageListener resumes the continuation. If it never does, the caller
     * stays suspended until its coroutine is cancelled.
     */
    suspend fun selectOneImage(): MellaZoPickImageData? {
        return suspendCancellableCoroutine { continuation ->
            MsgDispatcher.getInstance().sendMessageWithCallback(
                MessageDef.MSG_OPEN_AI_PIC_IMAGE_PICKER,
                SelectOneImageListener(continuation)
            )
        }
    }

    /**
     * Unknown ids match no branch, but they still attach the dismiss listener and interrupt polish
     * below.
     */
    internal fun onFuncItemClick(view: View?, functionData: MellaZoFunListData?) {
        functionData ?: return
        when (functionData.id) {
            "mellaZoScale" -> {
                // This early return also skips the dismiss listener and updateEditText at the end
                // of the method.
                if (SearchPageUtil.isUploadOriginSizeEnable() && isOriginFeature) return
                val data = MellaZoCmsModel.getInstance().getSizeList()
                if (!CollectionUtil.isEmpty(data)) {
                    val popup = MellaZoFuncSelectPopup(ContextManager.getContext(), data)
                    currentPopup = popup
                    popup.setSelectChangeListener(object : OnFuncItemSelectChangeListener {
                        override fun onItemSelectChange(data: MellaZoFeatureData, index: Int) {
                            setSizeId(data.id)
                            refreshFuncList()
                        }
                    })
                    popup.setSelectItemById(resolveSizeId())
                    // A null anchor view means the popup is created and made current but never
                    // shown.
                    view?.let { popup.showWithAnchor(it, lifecycleView.dialog) }
                }
                // Recorded even when the size list is empty and no popup appears.
                MellaZoPanelStatHelper.statFuncButtonClick(
                    true, "ai_pic",
                    "size_panel_click", "size_panel"
                )
            }
            "mellaZoPrompt" -> {
                val editValue = lifecycleView.editableView.text?.toString().orEmpty()
                QkEvoMellaZoPromptSelectView.showDialog(
                    true,
                    ContextManager.getContext(),
                    editValue,
                    { result ->
                        val mergedText = if (editValue.isNotEmpty()
                            && editValue.isNotBlank()
                            && result.isNotEmpty()
                            && result.isNotBlank()
                        ) {
                            PromptTextHelper.isPunctuationOnly(editValue.last().toString())
                        } else true
                        val finalText = "$editValue${if (mergedText) "" else "，"}$result"
                        SimpleEventCenter.post("ai_pic_panel_update_query", finalText)
                        emitDataEvent(DataEvent.EditTextData(finalText))
                    }
                )
            }
            "mellaZoPolish" -> {
                val data = MellaZoCmsModel.getInstance().getPolishList()
                if (!CollectionUtil.isEmpty(data)) {
                    val popup = MellaZoFuncSelectPopup(ContextManager.getContext(), data)
                    currentPopup = popup
                    popup.setSelectChangeListener(object : OnFuncItemSelectChangeListener {
                        override fun onItemSelectChange(data: MellaZoFeatureData, index: Int) {
                            // Stored before setPolishId, so the polishId getter in a later panel
                            // with a fresh templateData falls back to this choice.
                            ProcessSafeSPUtil.setStringValue("ai_pic_auto_polish_id", data.id)
                            setPolishId(data.id)
                            refreshFuncList()
                            MellaZoPanelStatHelper.statPolishSelect(true, data.id)
                        }
                    })
                    popup.setSelectItemById(polishId)
                    view?.let { popup.showWithAnchor(it, lifecycleView.dialog) }
                }
            }
            "mellaZoClarity" -> {
                val data = MellaZoCmsModel.getInstance().getClarityList()
                if (!CollectionUtil.isEmpty(data)) {
                    val popup = MellaZoFuncSelectPopup(ContextManager.getContext(), data)
                    currentPopup = popup
                    popup.setSelectChangeListener(object : OnFuncItemSelectChangeListener {
                        override fun onItemSelectChange(data: MellaZoFeatureData, index: Int) {
                            setClarityId(data.id)
                            refreshFuncList()
                        }
                    })
                    popup.setSelectItemById(resolveClarityId())
                    view?.let { popup.showWithAnchor(it, lifecycleView.dialog) }
                }
            }
            "mellaZoStyle" -> showStylePopup()
            "mellaZoEnhance", "mellaZoExpand" -> {
                SimpleEventCenter.post("ai_pic_panel_dismiss_with_out_pop_win", true)
                SuspendHelper.runDelayed(300L) {
                    val type = if ("mellaZoExpand" == functionData.id) 1 else 2
                    AIStudioSchemaUtils.openAiStudio(
                        true, "create_searchbar",
                        AIOSSCallBackResponseHelper.parseResponse(lifecycleView.searchEditor?.searchExtra),
                        refImageList, type, null, null, MellaZoLifecycleHelper.getExtraParams()
                    )
                }
            }
            "mellaZoHistory" -> openHistoryPanel(false)
        }
        // This listener is attached to whichever popup is current, which can be one from an
        // earlier click if this click created none. On dismiss it clears the function list
        // selection.
        currentPopup?.setOnDismissListener {
            lifecycleView.mFuncListAdapter?.clearSelection()
        }
        updateEditText(lifecycleView.editableView)
    }

    /**
     * Returns the first non-null entry whose key matches and whose deeplink is non-empty and
     * accepted by URLUtil.isValidUrl. It returns null for a null or empty list or when nothing
     * matches.
     */
    private fun findAiToolData(
        list: List<SearchAiToolCmsData.AiToolData?>?,
        key: String
    ): SearchAiToolCmsData.AiToolData? {
        if (list.isNullOrEmpty()) return null
        return list.firstOrNull { item ->
            item != null
                && TextUtils.equals(item.key, key)
                && !TextUtils.isEmpty(item.deeplink)
                && URLUtil.isValidUrl(item.deeplink)
        }
    }

    /**
     * Each extra param's value is turned into a string, URL-encoded and appended in map iteration
     * order. For example, {fp_from=card} adds fp_from=card. An empty url or null params returns
     * the input unchanged.
     */
    private fun appendLifecycleParams(url: String): String {
        var result = url
        if (!TextUtils.isEmpty(url)) {
            val params = MellaZoLifecycleHelper.getExtraParams()
            if (params != null) {
                for ((key, value) in params) {
                    result = URLUtil.addParam(result, key, URLCodec.encode(value.toString()))
                }
            }
        }
        return result
    }

    /**
     * With material, 0 stays "0" and any other value becomes "3". Without material, the value
     * passes through. So (2, true) gives "3", (0, true) gives "0" and (2, false) gives "2".
     */
    private fun buildAutoPromptValue(autoPrompt: Int, hasMaterial: Boolean): String {
        return if (hasMaterial) {
            (if (autoPrompt == 0) 0 else 3).toString()
        } else autoPrompt.toString()
    }

    /**
     * "0" is returned unless the template was edited and lastTemplateData has a non-null
     * templateId.
     */
    private fun resolveTemplateId(edited: Boolean): String {
        if (edited) {
            val data = lastTemplateData
            if (data?.templateId != null) {
                return data.templateId
            }
        }
        return "0"
    }

    /**
     * Only the most recent popup is dismissed, and earlier ones are left as they are.
     */
    fun dismissPopup() {
        currentPopup?.dismiss()
    }

    /**
     * When tryInterrupt reports true, the text is replaced with a fixed string. Any exception from
     * the interrupt or setText is swallowed by runCatching.
     */
    internal fun updateEditText(editText: AppCompatEditText) {
        runCatching {
            val result = MellaZoTextPolishManger.tryInterrupt()
            if (result == true) {
                editText.setText("\u751F\u6210")
            }
        }
    }

    /**
     * Returns true once the URL is built and dispatched. It returns false for empty text with no
     * uploaded material, for a missing AI tool entry, or when building throws. Polish is finished
     * on every path except the empty-input return.
     */
    fun submitGenerate(searchText: String?, autoPrompt: Int): Boolean {
        if (autoPrompt == 2) {
            MellaZoPanelStatHelper.statAutoPromptGenerate(true, "ai_pic", searchText)
        }
        lifecycleView.searchEditor?.searchExtra
        val response = AIOSSCallBackResponseHelper
            .parseResponse(lifecycleView.searchEditor?.searchExtra)
        // Empty unless the response, its data and ws_gid are all present. A non-empty wsGid
        // therefore guarantees response.data is non-null below.
        val wsGid = if (response == null || response.data == null || response.data.ws_gid == null) {
            ""
        } else response.data.ws_gid
        if (TextUtils.isEmpty(searchText) && TextUtils.isEmpty(wsGid)) {
            ToastManager.getInstance().showToast(
                ResHelper.getString(R.string.search_ai_pic_text_no_empty_warnning), 0
            )
            return false
        }
        val aiToolList = SearchAiToolCmsModel.getInstance().getToolList()
        val mellaZoTool = QkEvoSearchAiConfig.AI_PIC
        // With no valid tool entry, control skips straight to finishPolish and returns false.
        val selectedTool = findAiToolData(aiToolList, mellaZoTool.key)
        if (selectedTool != null) {
            try {
                val clarityId = resolveClarityId()
                val sizeId = resolveSizeId()
                val featureId = resolveFeatureId()
                var finalUrl = selectedTool.getDeeplink()
                // Parameters are added in a fixed order: template name and id, q, features, size,
                // uc_param_str, from, material, autoPrompt, polish, need_deep_think, file_from,
                // then the lifecycle extras.
                if (templateName.isNotBlank()) {
                    finalUrl = URLUtil.addParam(finalUrl, "template_name", templateName)
                }
                if (templateId.isNotBlank()) {
                    finalUrl = URLUtil.addParam(finalUrl, "template_id", templateId)
                }
                finalUrl = URLUtil.addParam(
                    finalUrl,
                    "q",
                    if (StringUtils.isEmpty(searchText)) "" else URLCodec.encode(searchText)
                )
                finalUrl = URLUtil.addParam(finalUrl, "features", URLCodec.encode(featureId))
                finalUrl = URLUtil.addParam(finalUrl, "size", URLCodec.encode(sizeId))
                finalUrl = URLUtil.addParam(
                    finalUrl, "uc_param_str",
                    "dnntnwvepffrbijbprsvchgputdemennosstodcaaagidsdieinipi"
                )
                finalUrl = URLUtil.addParam(finalUrl, "from", "kkframenew")
                var hasMaterial = false
                var materialUrl: String? = null
                // Material params are added only for a non-empty wsGid. The CDN URL is preferred
                // and material_url is the fallback, and the response!! here relies on wsGid being
                // non-empty.
                if (!TextUtils.isEmpty(wsGid)) {
                    finalUrl = URLUtil.addParam(finalUrl, "material_id", wsGid)
                    materialUrl = if (StringUtils.isNotEmpty(response!!.data.material_cdn_url))
                        response.data.material_cdn_url
                    else response.data.material_url
                    finalUrl = URLUtil.addParam(finalUrl, "material_url", URLCodec.encode(materialUrl))
                    hasMaterial = true
                }
                val autoPromptStr = buildAutoPromptValue(autoPrompt, hasMaterial)
                finalUrl = URLUtil.addParam(finalUrl, "autoPrompt", autoPromptStr)
                val polishId = this.polishId
                finalUrl = URLUtil.addParam(finalUrl, "polish", polishId)
                val needDeepThink = MellaZoUtil.isDeepThinkEnabled()
                // need_deep_think is "1" only when the switch is on, autoPrompt is "1" or polish
                // is "autoPolish", and there is no material. For example, autoPrompt 1 with text
                // only and the switch on gives "1", while any upload gives "0".
                val shouldThink = "1" == autoPromptStr || "autoPolish" == polishId
                finalUrl = URLUtil.addParam(
                    finalUrl, "need_deep_think",
                    if (needDeepThink && shouldThink && StringUtils.isEmpty(wsGid)) "1" else "0"
                )
                // Decided even when there is no material: "clouddrive" when the response or its
                // tokenResponse is missing, otherwise "local".
                val fileFrom = if (response == null || response.tokenResponse == null) {
                    "clouddrive"
                } else "local"
                finalUrl = URLUtil.addParam(finalUrl, "file_from", fileFrom)
                finalUrl = appendLifecycleParams(finalUrl)
                val urlLoadParam = UrlLoadParam()
                urlLoadParam.url = finalUrl
                urlLoadParam.openInNewWindow = true
                // In normal mode the dialog is dismissed and the URL loads in a new window after
                // 300 ms. In regenerate mode the dialog stays, and the URL is parsed back into
                // params and posted.
                if (!isRegenerateMode) {
                    lifecycleView.dialog?.dismiss()
                    SuspendHelper.runDelayed(300L) {
                        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam)
                    }
                } else {
                    val params = MellaZoUrlQueryParams.parseFromUrl(finalUrl)
                    SimpleEventCenter.post("ai_pic_regenerate", params)
                }
                // The reported source comes from the finished URL, and fileFrom is used when
                // getFileFrom finds nothing.
                var sourceStatus = AIStudioSchemaUtils.getFileFrom(finalUrl)
                if (TextUtils.isEmpty(sourceStatus)) sourceStatus = fileFrom
                // Falls back to "unknown" when the extras are null, the key is missing or its
                // value is not a String.
                val fpFrom = MellaZoLifecycleHelper.getExtraParams()?.get("fp_from") as? String ?: "unknown"
                MellaZoTraceHelper.traceGenerate(
                    if (StringUtils.isEmpty(searchText)) "" else searchText,
                    materialUrl, featureId, clarityId, sizeId,
                    autoPromptStr, if (hasMaterial) "1" else "0",
                    fpFrom, isTemplateEdited
                )
                MellaZoTextPolishManger.finishPolish()
                MellaZoPanelStatHelper.statGenerate(
                    true, lastTemplateData, clarityId,
                    "button",
                    autoPrompt.toString(),
                    if (isTemplateEdited) "1" else "0",
                    resolveTemplateId(isTemplateEdited),
                    searchText!!, sizeId, featureId, "", "",
                    hasMaterial, sourceStatus
                )
                return true
            } catch (exception: Exception) {
                UCAssert.fail(exception)
            }
        }
        MellaZoTextPolishManger.finishPolish()
        return false
    }

    /**
     * Takes clarity, size, feature and prompt from the template's imageExtData instead of the
     * panel selection, and fixes autoPrompt at "3". It returns false when the tool, the template
     * or its ext data is missing, or when building throws.
     */
    fun regenerateFromTemplate(
        templateData: MellaZoTemplateData?, fileUrl: String?, fromCloudDrive: Boolean
    ): Boolean {
        val response = AIOSSCallBackResponseHelper
            .parseResponse(lifecycleView.searchEditor?.searchExtra)
        val wsGid = if (response == null || response.data == null || response.data.ws_gid == null) {
            ""
        } else response.data.ws_gid
        // When fromCloudDrive is false the source is always "local". Otherwise it depends on
        // whether the parsed response carries a tokenResponse.
        val sourceStatus = if (fromCloudDrive) {
            if (response == null || response.tokenResponse == null) {
                "clouddrive"
            } else "local"
        } else "local"
        val aiToolList = SearchAiToolCmsModel.getInstance().getToolList()
        val mellaZoTool = QkEvoSearchAiConfig.AI_PIC
        val selectedTool = findAiToolData(aiToolList, mellaZoTool.key)
        if (selectedTool != null && templateData != null && templateData.imageExtData != null) {
            try {
                val extData = templateData.imageExtData
                val clarityId = extData.clarityId
                val sizeId = extData.sizeId
                val featureId = extData.featureId
                // This encoded prompt is used for q and is also what the trace and stats report.
                val promptUrl = if (StringUtils.isEmpty(extData.prompt)) "" else URLCodec.encode(extData.prompt)
                var finalUrl = selectedTool.getDeeplink()
                if (templateName.isNotBlank()) {
                    finalUrl = URLUtil.addParam(finalUrl, "template_name", templateName)
                }
                if (templateId.isNotBlank()) {
                    finalUrl = URLUtil.addParam(finalUrl, "template_id", templateId)
                }
                finalUrl = URLUtil.addParam(finalUrl, "q", promptUrl)
                finalUrl = URLUtil.addParam(finalUrl, "features", URLCodec.encode(featureId))
                finalUrl = URLUtil.addParam(finalUrl, "size", sizeId)
                finalUrl = URLUtil.addParam(
                    finalUrl, "uc_param_str",
                    "dnntnwvepffrbijbprsvchgputdemennosstodcaaagidsdieinipi"
                )
                finalUrl = URLUtil.addParam(finalUrl, "from", "kkframenew")
                // For a local file, file_from and file_url are added only when fileUrl is
                // non-empty. For cloud drive, material params are added only when wsGid is
                // non-empty.
                if (!fromCloudDrive) {
                    if (!TextUtils.isEmpty(fileUrl)) {
                        finalUrl = URLUtil.addParam(
                            finalUrl, "file_from", "local"
                        )
                        finalUrl = URLUtil.addParam(finalUrl, "file_url", URLCodec.encode(fileUrl))
                    }
                } else if (!TextUtils.isEmpty(wsGid)) {
                    finalUrl = URLUtil.addParam(finalUrl, "material_id", wsGid)
                    finalUrl = URLUtil.addParam(
                        finalUrl, "material_url",
                        URLCodec.encode(
                            if (StringUtils.isNotEmpty(response!!.data.material_cdn_url))
                                response.data.material_cdn_url
                            else response.data.material_url
                        )
                    )
                }
                // Because autoPrompt is fixed at "3", shouldThink is true only when polishId is
                // "autoPolish", and deep think still needs an empty wsGid.
                val autoPromptStr = "3"
                finalUrl = URLUtil.addParam(finalUrl, "autoPrompt", autoPromptStr)
                val polishId = this.polishId
                finalUrl = URLUtil.addParam(finalUrl, "polish", polishId)
                val needDeepThink = MellaZoUtil.isDeepThinkEnabled()
                val shouldThink = "1" == autoPromptStr || "autoPolish" == polishId
                finalUrl = URLUtil.addParam(
                    finalUrl, "need_deep_think",
                    if (needDeepThink && shouldThink && StringUtils.isEmpty(wsGid)) "1" else "0"
                )
                finalUrl = URLUtil.addParam(finalUrl, "file_from", sourceStatus)
                finalUrl = appendLifecycleParams(finalUrl)
                val urlLoadParam = UrlLoadParam()
                urlLoadParam.url = finalUrl
                urlLoadParam.openInNewWindow = true
                if (!isRegenerateMode) {
                    lifecycleView.dialog?.dismiss()
                    SuspendHelper.runDelayed(300L) {
                        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam)
                    }
                } else {
                    val params = MellaZoUrlQueryParams.parseFromUrl(finalUrl)
                    SimpleEventCenter.post("ai_pic_regenerate", params)
                }
                // The material flag is always "1" here, and fileUrl is reported as the material
                // even when it is null, in which case it becomes "".
                MellaZoTraceHelper.traceGenerate(
                    if (StringUtils.isEmpty(promptUrl)) "" else promptUrl,
                    fileUrl ?: "", featureId, clarityId, sizeId,
                    autoPromptStr, "1", sourceStatus, isTemplateEdited
                )
                MellaZoTextPolishManger.finishPolish()
                // Stats always report autoPrompt "0" and edited "1", and the template id comes
                // from resolveTemplateId(true) whatever isTemplateEdited holds.
                MellaZoPanelStatHelper.statGenerate(
                    true, lastTemplateData, clarityId!!,
                    "button", 0.toString(),
                    "1", resolveTemplateId(true),
                    promptUrl!!, sizeId!!, featureId!!, "", "", true, sourceStatus
                )
                return true
            } catch (exception: Exception) {
                UCAssert.fail(exception)
            }
        }
        MellaZoTextPolishManger.finishPolish()
        return false
    }

    override var dataEvent: MutableSharedFlow<DataEvent>
        get() = dataEventFlow
        set(value) { dataEventFlow = value }

    /**
     * Emits from a new IO coroutine without waiting. Because the target is a StateFlow, quick
     * successive states can merge and leave only the latest.
     */
    override fun changeViewState(state: ViewState) {
        CoroutineScope(Dispatchers.IO).launch {
            viewStateFlow.emit(state)
        }
    }

    /**
     * Each intent is emitted from its own IO coroutine, so two intents sent back to back are not
     * guaranteed to reach the collector in call order.
     */
    fun sendIntent(intent: ViewIntent) {
        CoroutineScope(Dispatchers.IO).launch {
            viewIntentFlow.emit(intent)
        }
    }

    /**
     * The mutex keeps emits from overlapping but does not fix the order between coroutines
     * launched by separate calls.
     */
    fun emitDataEvent(data: DataEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            dataMutex.withLock {
                dataEvent.emit(data)
            }
        }
    }

    /**
     * The list is replaced in place, so any list reference already handed out, such as one in an
     * emitted DataEvent.RefImageList, sees the new contents.
     */
    fun setRefImageList(fileItems: List<SearchFileItem>) {
        refImageList.clear()
        refImageList.addAll(fileItems)
    }

    /**
     * Stops the intent collector and resets the shared lifecycle helper, the upload flags and the
     * polish state. templateData and the other selection fields are left untouched.
     */
    fun release() {
        val job = initJob
        job?.cancel()
        MellaZoLifecycleHelper.clear()
        hasRefImage = false
        uploadFailed = false
        MellaZoTextPolishManger.finishPolish()
    }
}
