/*
 * Runs a chat input bar. It holds the bar's state in one StateFlow and turns user actions into
 * state changes and JSON messages sent to a web page over a message bridge. It also reacts to
 * messages coming back from that page. Typed text and picked files are joined into one
 * "chat_input" message when the user sends, after an optional login check. Files upload through a
 * lazily created session, and upload progress is folded back into the list of per-file states.
 * Properties and init blocks run in the order written, so the first init block runs before the
 * state and uploader fields are assigned, and destroy() runs on the lifecycle's onDestroy.
 */
package com.alrivik.chat.input

import android.webkit.ValueCallback
import android.widget.Toast

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.bririlin.skbase.SKModule
import com.bririlin.skbase.module.SendInputData
import com.uc.sdk.ulog.ULog
import com.alrivik.business.stat.ut.AccountDefine
import com.alrivik.chat.ChatWindowContext
import com.alrivik.chat.InputBarContext
import com.alrivik.chat.InputFiles
import com.alrivik.chat.account.ChatLoginHelper
import com.alrivik.chat.component.inspiration.ChatInspirationVModel
import com.alrivik.chat.config.cms.AgentCmsConstant
import com.alrivik.chat.dialog.IPopLayer
import com.alrivik.chat.input.bridge.ToWebFileHelper
import com.alrivik.chat.input.bridge.ToWebVoiceHelper
import com.alrivik.chat.input.cms.CMSAIChatHelper
import com.alrivik.chat.input.filepreview.ImagePreviewer
import com.alrivik.chat.input.filepreview.ImagePreviewerImpl
import com.alrivik.chat.input.imeani.ContentPositionControl
import com.alrivik.chat.input.imgsug.ImageSugVModel
import com.alrivik.chat.input.multimodal.ClickEntry
import com.alrivik.chat.input.multimodal.MultimodalInputConfig
import com.alrivik.chat.input.stat.ChatInputBarStat
import com.alrivik.chat.input.stat.ChatInputBarTechStat
import com.alrivik.chat.input.upload.UploadItemUiInfo
import com.alrivik.chat.keepalive.WebKeepAliveManager
import com.alrivik.chat.fenneto.ChatEventHandler
import com.alrivik.chat.fenneto.Event
import com.alrivik.chat.fenneto.EventResult
import com.alrivik.chat.fenneto.GlobalEffect
import com.alrivik.chat.fenneto.eventBridgeKey
import com.alrivik.chat.qk_export.AIVoiceDialogListener
import com.alrivik.chat.qk_export.LocalFile
import com.alrivik.chat.qk_export.MoreInputType
import com.alrivik.chat.qk_export.delegate.ChatAIVoiceDelegate
import com.alrivik.chat.qk_export.delegate.ChatAccountDelegate
import com.alrivik.chat.qk_export.delegate.ChatWebDelegate
import com.alrivik.chat.quirk.ChatQuirks
import com.alrivik.chat.quirk.ImeQuirk
import com.alrivik.chat.toast.ChatToast
import com.alrivik.chat.trace.ChatLogTrace
import com.alrivik.chat.upload.ChatElneTia
import com.alrivik.chat.upload.ChatCameraCapture
import com.alrivik.chat.upload.ChatFileAdapter
import com.alrivik.chat.upload.DocumentPicker
import com.alrivik.chat.upload.FileType
import com.alrivik.chat.upload.ImageMeta
import com.alrivik.chat.upload.MDFileData
import com.alrivik.chat.upload.UploadDataWrapper
import com.alrivik.chat.upload.serivce.TaskFuture
import com.alrivik.chat.upload.serivce.TaskState
import com.alrivik.chat.upload.serivce.UploadSession
import com.alrivik.chat.upload.serivce.UploadTask
import com.alrivik.chat.upload.serivce.WebMsgFileUploaderWrapper
import com.alrivik.chat.upload.serivce.chatFileUploader
import com.alrivik.chat.upload.serivce.OnProgress
import com.alrivik.chat.web.FromWebMessage
import com.alrivik.chat.web.OnWebMessageListener
import com.alrivik.chat.web.ToWebMessage
import com.alrivik.chat.web.WebMessageBridger
import com.alrivik.chat.web.optBooleanOrNull
import com.alrivik.chat.web.optStringOrNull
import com.alrivik.chat.window.WindowControl
import com.ucweb.common.util.Should
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.weaknotification.INotificationListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

import org.json.JSONArray
import org.json.JSONObject

class InputBarVModel(
    val context: ChatWindowContext,
    val lifecycle: LifecycleOwner,
    val scope: CoroutineScope,
    internal val webMessageBridger: WebMessageBridger,

    private val keepAliveManager: WebKeepAliveManager,

    val windowControl: WindowControl,
) : OnWebMessageListener, INotificationListener, InputBarControl, OnProgress, ChatEventHandler {

    /**
     * No replay or buffer is configured, so emit suspends until every active collector has taken
     * the event. An event emitted while nothing collects is lost. Views and the internal collector
     * in the first init block both receive the same events.
     */
    private val mutableEventFlow: MutableSharedFlow<InputBarEvent> = MutableSharedFlow()
    val sharedEventFlow: SharedFlow<InputBarEvent> = mutableEventFlow.asSharedFlow()

    // 相册 Picker
    internal val elneTia = ChatElneTia()

    // 文档Picker
    internal val documentPicker: DocumentPicker = DocumentPicker()

    // 相机拍摄
    internal val cameraCapture = ChatCameraCapture()

    // 图片预览
    private val imagePreviewer: ImagePreviewer = ImagePreviewerImpl

    /**
     * The lambda reads the current suggestion text each time the suggestion model calls it. It
     * depends on inputState, which is assigned only in the second init block, so it can only work
     * once construction has finished.
     */
    val imageSugVModel: ImageSugVModel = ImageSugVModel(lifecycle, context, scope) {
        inputState.value.uploadPanelState.sugText
    }

    init {
        // 绑定 Lifecycle：销毁时释放，停止时收起键盘
        lifecycle.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                destroy()
            }

            override fun onStop(owner: LifecycleOwner) {
                sendEvent(InputBarEvent.HideSoftInput)
                super.onStop(owner)
            }
        })

        // Registers this object under eventBridgeKey() so that handle() receives bridged events.
        // destroy() unregisters it with the same key.
        context.eventBridger.registerEventHandler(eventBridgeKey(), this)

        // Collects the model's own event flow so that handleBarEvent sees every event sent through
        // sendEvent and can record statistics for some of them.
        scope.launch {
            mutableEventFlow.collect {
                handleBarEvent(it)
            }
        }
    }

    // 输入框状态
    private val mutableInputState: MutableStateFlow<ChaInputState>
    val inputState: StateFlow<ChaInputState>

    // 输入上传
    internal val uploaderWrapper: WebMsgFileUploaderWrapper
    /**
     * Created on demand by addFiles and adopted from input files during init. It is finished and
     * cleared after a send, and cleared when the last file is removed. retryUpload and removeFiles
     * do nothing to tasks while it is null.
     */
    private var uploadSession: UploadSession? = null

    // 灵感
    val inspirationVModel: ChatInspirationVModel?

    // 弹层
    private lateinit var popLayer: IPopLayer

    /**
     * Must be set through setChatInputBar before notifyForegroundChange, updateH5Inspiration or
     * handle touch it. Reading an unset lateinit property throws even inside an `as?` cast.
     */
    private lateinit var chatInputBar: InputBar

    // 输入框向上位移
    lateinit var contentPositionControl: ContentPositionControl

    /**
     * Builds the initial state and the uploader, then attaches to the bridge. If the context
     * supplies input files, they are matched against earlier uploads before being uploaded or
     * added to the panel.
     */
    init {
        val initialInputState = createInitialState()

        // A file uploader already held by the context takes priority. Otherwise one is built from
        // the runtime's uploader host and scene plus the context's uploader parameters and upload
        // config.
        var fileUploader = context.fileUploader
        if (fileUploader == null) {
            val chatRuntime = context.chatRuntime
            fileUploader = chatFileUploader(
                chatRuntime.uploaderHost,
                chatRuntime.uploaderScene,
                context.uploaderParams,
                context.chatConfig.uploadConfig
            )
        }
        uploaderWrapper = WebMsgFileUploaderWrapper(webMessageBridger, fileUploader)


        mutableInputState = MutableStateFlow(initialInputState)
        inputState = mutableInputState.asStateFlow()
        // From here on, onMessage receives every message the web page sends through this bridge.
        webMessageBridger.addListener(this)

        inspirationVModel = context.componentConfig.inspiration.create(context)

        // process input file
        context.inputBarContext.inputFiles?.let { inputFiles ->

            // find upload session in input files
            val sessionId = inputFiles.info.sessionId
            // The session may be null if the uploader has no session under this id. The upload
            // lookup on the next line uses only the id.
            val inputUploadSession = uploaderWrapper.uploader.findSession(sessionId)
            // Holds the file data of every task already uploaded under this session id. Only
            // entries whose filePath equals an input file's path are reused below.
            val hasUploadFiles = uploaderWrapper.uploadedTasks(sessionId).keys.map { it.fileData }

            val files = inputFiles.info.files.filterIsInstance(LocalFile::class.java)

            // Each local file is matched by path against earlier uploads. Example: input files A
            // and B, with only A uploaded before. A reuses its uploaded data with false as the
            // second wrapper argument, and B is built fresh from the local file. Files that are
            // not LocalFile were dropped by the filter above.
            val fileWithUploadInfo = files.map { file ->
                hasUploadFiles.find { it.filePath == file.path }?.let { UploadDataWrapper(it, false) }
                    ?: UploadDataWrapper(ChatFileAdapter.fromLocalFile(file))
            }

            context.logTrace.i(TAG, "init input file : sessionId: $sessionId, uploadSession:${inputUploadSession?.id} total: ${fileWithUploadInfo.size} has_upload:${hasUploadFiles.size}")

            // 处理上传
            inputFiles.updateFiles(fileWithUploadInfo.map { it.data })
            // In direct mode only entries whose needUpload is true are uploaded, and the session
            // may be null. Otherwise the found session is adopted and every file goes through
            // addFiles, where tasks already in that session can be reused.
            if (inputFiles.info.uploadDirectly) {
                val needUploadFiles = fileWithUploadInfo.filter { it.needUpload }.map { it.data }
                uploadDirect(inputUploadSession, inputFiles, needUploadFiles)
            } else {
                this.uploadSession = inputUploadSession
                addFiles(inputFiles.info.inputType, fileWithUploadInfo.map { it.data })
            }
        }
    }

    /**
     * Cancels the pending text-change job, releases the uploader wrapper, unregisters the event
     * handler and tells the voice view to release its listener.
     */
    fun destroy() {
        context.logTrace.trace(msg = "input bar destroy")

        inputTextJob?.cancel()

        uploaderWrapper.release()

        context.eventBridger.unregisterEventHandler(eventBridgeKey(), this)

        releaseVoiceListener()
    }

    // region 输入事件处理

    override fun sendAction(action: InputBarAction) {
        handleAction(action)
    }

    /**
     * Maps each user action to state updates, events to the view, web messages or statistics. Some
     * actions only record statistics, and some have an empty branch.
     */
    private fun handleAction(action: InputBarAction) {
        when (action) {
            InputBarAction.CaptureImage -> {}

            is InputBarAction.OnInputTextChange -> {
                // The text is stored first because refreshSendEnabled reads it from the state. For
                // non-null text, the previous job is cancelled before a new one is launched, so at
                // most one onInputTextChanged coroutine started here is active at a time.
                updateInputState(inputState.value.copy(text = action.text))
                refreshSendEnabled()
                if (action.text != null) {
                    inputTextJob?.cancel()
                    inputTextJob = scope.launch {
                        onInputTextChanged(action, this@InputBarVModel)
                    }
                }
            }

            is InputBarAction.OnTextFocusChange -> {}

            is InputBarAction.Send -> {
                // Sends the text and files already in the state. The trailing callback is empty
                // because sendInputToWeb clears the box itself after a successful send.
                val extra = mapOf("send_entry" to ChatInputBarStat.boxSendEntry())
                sendWithLoginCheck(
                    "is_chat_vqa_boxsend",
                    extra,
                ) {
                }
            }

            // Stops the running reply: the web page gets a "stop" trigger, interrupt is turned off
            // and keep-alive ends.
            InputBarAction.Interrupt -> {
                stopSend()
            }

            InputBarAction.ImportAlbum -> {}

            is InputBarAction.InputFile -> {
                // Which picker or page opens depends on the input type. The entry only decides
                // which statistic is recorded.
                handleMoreInputClick(action.type, action.entry)
            }

            is InputBarAction.RetryInputFleUpload -> {
                ChatInputBarStat.statRetryUpload(context, action.fileState)
                // Retries only this file's upload. If no upload session exists, retryUpload
                // returns without doing anything.
                retryUpload(listOf(action.fileState.fileData))
            }

            is InputBarAction.RemoveInputFle -> {
                ChatInputBarStat.statRemoveFile(context, action.fileState)
                // The file leaves the panel at once, and its upload task is cancelled in the
                // background.
                removeFiles(mutableListOf(action.fileState.fileData))
            }

            is InputBarAction.OnSoftInputStateChange -> {
                context.logTrace.i(
                    TAG,
                    "on soft input stateChange: ${action.shown}"
                )
                // Keeping whether the native soft keyboard is shown lets chat_input_focus and the
                // web keyboard handling choose what to do.
                updateInputState(
                    inputState.value.copy(softInputShown = action.shown)
                )
            }

            is InputBarAction.ShowVoiceInputEntry -> {
                // Only show == true changes state, switching the text area to voice mode. A false
                // value is ignored.
                if (action.show) {
                    ChatInputBarStat.statVoiceEntryShow(context)
                    ChatInputBarStat.statInputStateChange(context, TextInputState.VOICE)
                    updateInputState(
                        inputState.value.copy(textInputState = TextInputState.VOICE)
                    )
                }
            }

            is InputBarAction.ShowVoiceDialog -> {
                // A false value is ignored. A true value opens the system voice view in the given
                // initial text state.
                if (action.show) {
                    ChatInputBarStat.statVoiceDialogShow(context)
                    showVoiceDialog(action.initTextState)
                }
            }

            is InputBarAction.ShowInspirationEntry -> {
                // When show is true, the bar returns to normal text mode before asking the page to
                // show inspirations. The statistic is recorded for both values.
                if (action.show) {
                    updateInputState(
                        inputState.value.copy(textInputState = TextInputState.NORMAL)
                    )
                    requestShowInspiration()
                }
                ChatInputBarStat.statInspirationEntry(context, action.show)
            }

            is InputBarAction.SendHideH5InspirationEvent -> {
                // Only asks the page to hide its inspiration layer. The native state stays as it
                // is.
                requestHideInspiration()
            }

            // Switches back to text mode and asks the view to show the soft keyboard.
            InputBarAction.OnKeyboardClick -> {
                ChatInputBarStat.statInputStateChange(context, TextInputState.NORMAL)
                updateInputState(
                    inputState.value.copy(textInputState = TextInputState.NORMAL)
                )
                sendEvent(InputBarEvent.ShowSoftInput)
            }

            // 事件外抛
            InputBarAction.CheckAndHideBottom -> sendEvent(InputBarEvent.CheckAndHideBottomMoreLayer)

            is InputBarAction.OpenImagePreview -> {
                // Non-image files are ignored by previewImage. The items list is passed through to
                // the previewer.
                previewImage(action.fileState, action.items)
            }

            // Records a click together with a snapshot of the current state. No state changes.
            InputBarAction.ClickInputBar -> ChatInputBarStat.statInputBarClick(inputState.value, context)

            is InputBarAction.SendText -> {
                // The text is written into the state first because sendInputToWeb builds its text
                // part from the state, not from the action.
                updateInputState(
                    inputState.value.copy(text = action.text)
                )
                val extra = mapOf("send_entry" to ChatInputBarStat.boxSendEntry())
                sendWithLoginCheck(
                    "is_chat_vqa_boxsend",
                    extra,
                ) {
                }
            }

            is InputBarAction.OnImageSugClick -> {
                // The suggestion's text becomes the message. The callback clears the text
                // afterwards, including when the login check reports failure, so a declined login
                // does not leave the suggestion in the box.
                ChatInputBarStat.statImageSugClick(context, action.sug)
                updateInputState(
                    inputState.value.copy(text = action.sug.text)
                )
                // The position is zero-based. Example: position 0 gives "is_chat_vqa_sug1", which
                // is sent as the message's preset_scene.
                val chatVQA = "is_chat_vqa_sug${action.position + 1}"
                val extra: Map<String, Any?> = buildMap {
                    put("mid_sug_id", imageSugVModel.sugState.value.sugId)
                    put("send_entry", ChatInputBarStat.sugSendEntry())

                }

                sendWithLoginCheck(chatVQA, extra) {
                    updateInputState(
                        inputState.value.copy(text = null)
                    )
                }
            }

            is InputBarAction.StopSendProcessing -> {
                // Unlike stopSend, this only sends a "send_interrupt" trigger. It leaves
                // canInterrupt and keep-alive unchanged.
                val msg = JSONObject().apply {
                    put("event_type", "send_interrupt")
                }
                webMessageBridger.send(ToWebMessage("chat_trigger", msg))
            }

            is InputBarAction.OnWebCoreKeyboardWillShow -> {
                // Applies only when input happens in the web core. keepBottomMoreView is read
                // before webKeyboardShowing is set. Example: native keyboard shown and web
                // keyboard not yet showing gives true. A second will-show event then gives false.
                if (context.isWebCoreInput) {
                    // web输入框有焦点，bottom的界面隐藏掉
                    val keepBottomMoreView =
                        inputState.value.softInputShown && !inputState.value.webKeyboardShowing
                    updateInputState(
                        inputState.value.copy(webKeyboardShowing = true)
                    )
                    sendEvent(InputBarEvent.HideInputBar(keepBottomMoreView))
                }
            }

            is InputBarAction.OnWebCoreKeyboardWillHide -> {
                // Clears the web keyboard flag and shows the native bar again. Non-web-core
                // contexts ignore this.
                if (context.isWebCoreInput) {
                    updateInputState(
                        inputState.value.copy(webKeyboardShowing = false)
                    )
                    sendEvent(InputBarEvent.ShowInputBar)
                }
            }

            is InputBarAction.OnInputLayerVisibleChange -> {
                // Broadcasts the visibility change to other handlers, with both flags as params.
                context.eventBridger
                    .notifyEffect(GlobalEffect(event = "on_input_bar_visible_change").apply {
                        params["show"] = action.show
                        params["soft_input_keep"] = action.softInputKeep
                    })


                // The content bottom inset follows the bar. It is set to bottomInset(context) when
                // the layer is shown and insets are enabled, and to 0 in every other case.
                val contentInset = context.contentInsetManager
                if (action.show && context.isContentInsetEnabled) {
                    contentInset.updateBottomInset(bottomInset(context))
                } else {
                    contentInset.updateBottomInset(0)
                }
            }

            is InputBarAction.NotifyStudyActionBarToWeb -> {
                // Null data sends nothing. Otherwise the data is sent to the page under
                // "study_action_bar_data".
                action.data?.let {
                    webMessageBridger.send(
                        ToWebMessage(
                            "updateActionBarBoard",
                            JSONObject().apply {
                                put("study_action_bar_data", it)
                            })
                    )
                }
            }
        }
    }

    /**
     * Runs for every event emitted through sendEvent. Only the three listed events record
     * statistics, and all others are ignored here.
     */
    internal fun handleBarEvent(event: InputBarEvent) {
        when (event) {
            is InputBarEvent.OnShowMultiModalInput -> {
                ChatInputBarStat.statMultiModalInputShow(context)
            }

            is InputBarEvent.OnShowFileUploadPanel -> {
                ChatInputBarStat.statFileUploadPanelShow(context)
            }

            is InputBarEvent.OnShowImageSug -> ChatInputBarStat.statImageSugShow(
                context,
                event.sugInfo,
                event.sugList,
                event.source
            )

            else -> {}
        }
    }

    // 从更多按钮打开的UploadPanel的输入
    private fun handleMoreInputClick(type: MoreInputType, entry: ClickEntry) {
        // Each entry records a statistic, and for ALBUM and CAPTURE only for the listed click
        // entries. ALBUM, CAPTURE and DOCUMENT launch the file picker through addFileInput. LIVE
        // opens a page instead. The extra coroutines for album, live and capture run separately
        // from the picker coroutine.
        when (type) {
            MoreInputType.ALBUM -> {
                if (entry == ClickEntry.MORE_PANEL) {
                    ChatInputBarStat.statAlbumFromMorePanel(context)
                } else if (entry == ClickEntry.PANEL_MORE) {
                    ChatInputBarStat.statAlbumFromPanelMore(context)
                }
                addFileInput(MoreInputType.ALBUM)

                scope.launch { onAlbumInputClick() }
            }

            MoreInputType.LIVE -> {
                ChatInputBarStat.statLiveClick(context)

                scope.launch { onLiveInputClick() }

                ChatWebDelegate.get().openUrl(CMSAIChatHelper.liveUrl())
            }

            MoreInputType.CAPTURE -> {
                if (entry == ClickEntry.MORE_PANEL) {
                    ChatInputBarStat.statCaptureFromMorePanel(context)
                } else if (entry == ClickEntry.TEXT_BAR) {
                    ChatInputBarStat.statCaptureFromTextBar(context)
                }

                addFileInput(MoreInputType.CAPTURE)

                scope.launch { onCaptureInputClick() }
            }

            MoreInputType.DOCUMENT -> {
                ChatInputBarStat.statDocumentClick(context)

                addFileInput(MoreInputType.DOCUMENT)
            }
        }
    }

    /**
     * Has to be called before any code that reads chatInputBar.
     */
    fun setChatInputBar(chatInputBar: InputBar) {
        this.chatInputBar = chatInputBar
    }

    fun setPopControl(popControl: IPopLayer) {
        popLayer = popControl
    }

    /**
     * Passes the foreground change straight to the bar view. It throws if setChatInputBar was not
     * called first.
     */
    fun notifyForegroundChange(isForeground: Boolean) {
        chatInputBar.onForegroundChange(isForeground)
    }

    /**
     * Each call launches its own coroutine to emit, so the caller never suspends. The returned Job
     * lets a caller wait until collectors have taken the event.
     */
    override fun sendEvent(event: InputBarEvent): Job {
        return scope.launch {
            mutableEventFlow.emit(event)
        }
    }

    /**
     * Holds the latest coroutine started for a text change, so the next change or destroy() can
     * cancel it.
     */
    private var inputTextJob: Job? = null

    // endregion

    // region 处理流事件

    private var voiceDialogListener: AIVoiceDialogListener? = null

    /**
     * The timestamp taken here is the start for the voice-send cost statistic. The voice view
     * opens first. The listener is created afterwards and handed to it through a dispatcher
     * message, and it replaces any earlier listener in voiceDialogListener. A voice theme is
     * passed only when a theme is applied.
     */
    private fun showVoiceDialog(initTextState: Int) {
        val showVoiceDialogTimestamp = System.currentTimeMillis()
        val asrBizId = context.chatConfig.asrConfig.bizId
        ULog.i(TAG, "showVoiceDialog called,asrBizId=$asrBizId")
        ChatAIVoiceDelegate.get()
            .showVoiceView(
                1,
                asrBizId,
                initTextState,
                if (context.isThemeApplied) context.chatConfig.themeConfig.voiceTheme else null
            )
        voiceDialogListener = object : AIVoiceDialogListener {
            // Tells the web page the voice panel is visible, after the default onShow behaviour.
            override fun onShow() {
                super.onShow()
                // 通知前端语音面板显示
                ToWebVoiceHelper.notifyShow(webMessageBridger)
            }

            override fun onDismiss() {
                // 通知前端语音面板关闭
                ToWebVoiceHelper.notifyDismiss(webMessageBridger)
            }

            // Only this one error code is reported. Every other code is ignored.
            override fun onError(errCode: Int) {
                // 错误码 10086 上报到UT
                if (errCode == 10086) {
                    ChatInputBarStat.statVoiceError(context)
                }
            }

            // Null or empty results are ignored. If the panel cannot send, for example while files
            // upload, the text goes back into the box in normal mode. Otherwise it is sent. A
            // failed login check also puts it back in the box, and a success records the time
            // since the dialog opened.
            override fun onResult(text: String?, data: Map<String, Any>?) {
                // 语音识别结果：不可发送时回填到输入框，否则直接发送
                text?.let {
                    if (it.isNotEmpty()) {
                        // canSend is checked here, before the text is written into the state.
                        // sendInputToWeb checks it again and shows a toast if sending is blocked.
                        val muiModalInputState = inputState.value.uploadPanelState

                        if (!muiModalInputState.canSend) {
                            updateInputState(
                                inputState.value.copy(textInputState = TextInputState.NORMAL)
                            )
                            sendEvent(InputBarEvent.ShowText(it))
                            return
                        }

                        updateInputState(
                            inputState.value.copy(text = it)
                        )

                        val extra = mapOf("send_entry" to ChatInputBarStat.voiceSendEntry())
                        sendWithLoginCheck(
                            "is_chat_vqa_voice",
                            extra
                        ) { result ->
                            if (!result) {
                                updateInputState(
                                    inputState.value.copy(textInputState = TextInputState.NORMAL)
                                )
                                sendEvent(InputBarEvent.ShowText(it))
                            } else {
                                ChatInputBarStat.statVoiceSendCost(
                                    context, System.currentTimeMillis() - showVoiceDialogTimestamp
                                )
                            }
                        }

                    }
                }
            }
        }
        // The map holds the listener under "callback" when one exists. releaseVoiceListener later
        // sends the same message with the key "chat_release".
        MsgDispatcher.getInstance().sendMessage(
            MessageDef.MSG_UPDATE_AI_VOICE_VIEW_STATE,
            mutableMapOf<String, Any?>().apply {
                voiceDialogListener?.let {
                    put(
                        "callback",
                        it
                    )
                }
            }
        )
    }

    /**
     * Does nothing when the bar is not a ChatInputBarLayer. It throws if the bar has not been set.
     */
    private fun updateH5Inspiration(show: Boolean) {
        val inputBar = chatInputBar as? ChatInputBarLayer
        inputBar?.updateH5InspirationState(show)
    }

    // endregion

    // region 私有方法和变量

    internal fun refreshSendEnabled() {
        // Sending is allowed when any file is attached or the text has a non-whitespace character.
        // Example: text "  " with no files gives false, and text "  " with one file gives true.
        var newSendEnabled = inputState.value.uploadPanelState.uploadFiles.isNotEmpty()
        inputState.value.text?.let {
            if (it.isNotBlank()) {
                newSendEnabled = true
            }
        }
        updateInputState(
            inputState.value.copy(sendEnabled = newSendEnabled)
        )
    }

    /**
     * Every state change in this class goes through here. Callers build the new value from
     * inputState.value with copy.
     */
    internal fun updateInputState(inputState: ChaInputState) {
        mutableInputState.value = inputState
    }

    /**
     * Builds and sends the "chat_input" message, then clears the text and files, finishes the
     * upload session and starts keep-alive. When sending is blocked it only shows a toast. While
     * files upload, the toast depends on whether the panel type is ALBUM or CAPTURE or any other
     * type.
     */
    private fun sendInputToWeb(
        sendEntry: String? = null,
        extra: Map<String, Any?>? = null
    ) {
        // 检查是否可以发送
        val sendEnable = mutableInputState.value.uploadPanelState.canSend
        // canSend belongs to the upload panel state, so attached files can block sending even when
        // text is present.
        if (!sendEnable) {
            if (inputState.value.uploadPanelState.isUploading) {
                if (inputState.value.uploadPanelState.moreInputType == MoreInputType.ALBUM || inputState.value.uploadPanelState.moreInputType == MoreInputType.CAPTURE) {
                    ChatToast.show(
                        com.bririlin.browser.R.string.ai_chat_inputbar_edittext_uploading_image_can_not_send,
                        Toast.LENGTH_LONG
                    )
                } else {
                    ChatToast.show(
                        com.bririlin.browser.R.string.ai_chat_inputbar_edittext_uploading_file_can_not_send,
                        Toast.LENGTH_LONG
                    )
                }
            } else {
                ChatToast.show(
                    com.bririlin.browser.R.string.ai_chat_inputbar_edittext_can_not_send_when_uploading,
                    Toast.LENGTH_LONG
                )
            }
            return
        }

        // 构造JSONArray
        val chatInputDataJsonArray = JSONArray()

        // 如果有text，则增加文本的字段 text
        if (mutableInputState.value.text?.isNotEmpty() == true) {
            // This part is added when the text is not empty. Text made only of spaces still
            // produces a part here, although refreshSendEnabled ignores it.
            val textPartJsonObject =
                JSONObject().apply {
                    put("mime_type", "text/plain")
                    put(
                        "content",
                        mutableInputState.value.text.toString()
                    )
                }
            chatInputDataJsonArray.put(textPartJsonObject)
        }

        // 如果有file，依次将所有 file 构造到 JSONArray中
        mutableInputState.value.uploadPanelState.uploadFiles.forEach { fileState ->
            val filePartJsonObject =
                JSONObject().apply {
                    // The mime type is worked out from the file data by ToWebFileHelper, one part
                    // per attached file in panel order.
                    put(
                        "mime_type",
                        ToWebFileHelper.mimeType(fileState.fileData)
                    )
                    // org.json removes a key when put gets a null value. A file without an upload
                    // result therefore has no "content" key, and its meta has no "material_id" or
                    // "url".
                    put(
                        "content",
                        fileState.uploadResult?.materialId
                    )
                    put("meta", JSONObject().apply {
                        put("cache_id", fileState.fileData.cacheId)
                        put("file_path", fileState.fileData.filePath)
                        put("file_name", fileState.fileData.fileName)
                        put("file_size", fileState.fileData.fileSize)
                        put(
                            "material_id",
                            fileState.uploadResult?.materialId
                        )
                        put(
                            "url",
                            fileState.uploadResult?.url
                        )
                        // Image sizes are added only for ImageMeta. Any exception is reported
                        // through Should.failWithThrowable, and the meta keys already written are
                        // still sent.
                        try {
                            // 设置meta信息
                            fileState.fileData.meta?.let { meta ->
                                when (meta) {
                                    is ImageMeta -> {
                                        put("image_width", meta.width)
                                        put("image_height", meta.height)
                                    }

                                    else -> {}
                                }
                            }
                        } catch (e: Exception) {
                            Should.failWithThrowable("", e)
                        }
                    })
                }
            chatInputDataJsonArray.put(filePartJsonObject)
        }

        // 构造完整JSON
        val rootJsonObject =
            JSONObject().apply {
                // is_login is read from the account delegate when the message is built, whatever
                // the needLogin state says.
                put(
                    "chat_input_data",
                    chatInputDataJsonArray
                )
                put(
                    "is_login",
                    ChatAccountDelegate.get().isLogin
                )
                // preset_scene holds the entry string given by the caller, for example
                // "is_chat_vqa_boxsend". It is left out when that string is null.
                sendEntry?.let { put("preset_scene", it) }
                // mid_sug_id is added only when files are attached and the suggestion model has an
                // id.
                if (inputState.value.uploadPanelState.uploadFiles.isNotEmpty()) {
                    val suggestionId =
                        (imageSugVModel.sugState.value).sugId
                    if (suggestionId != null) {
                        put("mid_sug_id", suggestionId)
                    }
                }
                // Extra entries are written last, so they replace keys set above, such as
                // mid_sug_id from a suggestion click. An entry with a null value removes its key,
                // as with a missing send_entry from handle().
                extra?.let {
                    it.forEach { (key, value) ->
                        put(key, value)
                    }
                }
                // When study action bar data is present, it goes with the message and the view is
                // told to hide that board. The data stays in the state.
                if (inputState.value.studyActionBarData != null) {
                    put(
                        "study_action_bar_data",
                        mutableInputState.value.studyActionBarData
                    )
                    sendEvent(InputBarEvent.HideStudyActionBarBoard)
                }
            }

        // Sent before the state is cleared, so the JSON already holds the text and files.
        webMessageBridger.send(ToWebMessage("chat_input", rootJsonObject))

        // 发送后清空输入框文本和文件
        updateInputState(
            inputState.value.copy(
                text = null,
                canInterrupt = true,
                uploadPanelState = mutableInputState.value.uploadPanelState
                    .copy(uploadFiles = listOf())
            )
        )

        // ShowText(null) tells the view to clear the text it shows, to match the cleared state.
        sendEvent(InputBarEvent.ShowText(null))

        // The coroutine keeps its own reference to the session, so setting the field to null next
        // does not affect finishing it.
        uploadSession?.let { scope.launch { uploaderWrapper.finish(it, "send") } }
        uploadSession = null

        // A send starts keep-alive, so canInterrupt and keep-alive start together.
        startKeepAlive()

        // Whether the keyboard hides after a send depends on the IME quirk for the current
        // runtime.
        if (ChatQuirks.get(ImeQuirk::class.java).hideSoftInputAfterSend(context.chatRuntime)) {
            sendEvent(InputBarEvent.HideSoftInput)
        }

        // Values are read back from the built JSON on the IO dispatcher. optString returns "" for
        // a missing key, so a send without a suggestion reports mid_sug_id as "". The boolean
        // is_login becomes "true" or "false".
        scope.launch(Dispatchers.IO) {
            val stats = mapOf(
                "mid_sug_id" to rootJsonObject.optString("mid_sug_id"),
                "preset_scene" to rootJsonObject.optString("preset_scene"),
                "is_login" to rootJsonObject.optString("is_login")
            )
            ChatInputBarTechStat.statSend(context, stats)
        }
    }

    /**
     * The callback runs in both branches. With login required, it runs from the login result with
     * that result, and the message is sent only on success. Without login, it sends at once and
     * the callback gets true. When checkLogin returns false, the text field loses focus.
     */
    private fun sendWithLoginCheck(
        sendEntry: String? = null,
        extra: Map<String, Any?>? = null,
        function: (Boolean) -> Unit
    ) {
        if (mutableInputState.value.needLogin) {
            val checkLogin = ChatLoginHelper.checkLogin(
                context.logTrace,
                AccountDefine.LoginEntry.AI_CHAT,
                callback = ValueCallback<Boolean> { success ->
                    if (success) {
                        sendInputToWeb(sendEntry, extra)
                    }
                    function.invoke(success)
                }
            )
            if (!checkLogin) {
                sendEvent(InputBarEvent.TextClearFocus)
            }
        } else {
            sendInputToWeb(sendEntry, extra)
            function.invoke(true)
        }
    }

    /**
     * 10 * 60 * 1000L is 600,000 ms, which is ten minutes. A blank tip becomes null, as does a
     * missing one.
     */
    private fun startKeepAlive() {
        // 通知浏览器不挂起
        val closeAfterSent =
            context.chatConfig.themeConfig.keepAliveTip
        keepAliveManager.startKeepAive(
            10 * 60 * 1000L,
            closeAfterSent?.ifBlank { null }
        )
    }

    /**
     * Called when the web page reports that interrupt is off, and from stopSend.
     */
    private fun stopKeepAlive() {
        keepAliveManager.stopKeepAlive()
    }

    /**
     * The message has an empty JSON body; only the name matters.
     */
    private fun requestShowInspiration() {
        val jsonObject = JSONObject()
        webMessageBridger.send(ToWebMessage("inspiration_show", jsonObject))
    }

    private fun requestHideInspiration() {
        val jsonObject = JSONObject()
        webMessageBridger.send(ToWebMessage("request_hide_h5_inspiration", jsonObject))
    }

    /**
     * Sends a "stop" trigger, turns interrupt off and ends keep-alive. This undoes what
     * sendInputToWeb starts.
     */
    private fun stopSend() {
        val msg = JSONObject().apply {
            put("event_type", "stop")
        }
        webMessageBridger.send(ToWebMessage("chat_trigger", msg))

        updateInputState(
            inputState.value.copy(canInterrupt = false)
        )

        stopKeepAlive()
    }

    // endregion

    // region web列表事件处理

    override fun onMessage(message: FromWebMessage) {
        // Messages are dispatched by name, and each branch handles exactly one name.
        // chat_update_hint shows the content as a hint and is ignored when there is no content
        // string.
        if (message.name == "chat_update_hint") {
            message.data?.let {
                it.optStringOrNull("content")?.let { content ->
                    sendEvent(InputBarEvent.UpdateHint(content, true))
                }
            }
            return
        }

        // The content goes to the chat service with the optional tool scene and two empty strings,
        // and then the window closes. Without content, nothing happens.
        if (message.name == "chat_send_msg") {
            message.data?.let {
                it.optStringOrNull("content")?.let { content ->
                    SKModule.get().getAIChatService()
                        .sendMsg(
                            SendInputData(
                                content,
                                it.optStringOrNull("ai_tool_scene"),
                                "",
                                ""
                            )
                        )
                    windowControl.closeWindow(true)
                }
            }
            return
        }

        // chat_update can change interrupt and keep-alive and can refill the text box; see
        // handleWebUpdate.
        if (message.name == "chat_update") {
            handleWebUpdate(message)
            return
        }

        // 直接设置输入框焦点
        if (message.name == "chat_input_focus") {
            message.data?.let {
                it.optBooleanOrNull("focus")?.let { focus ->
                    if (focus) {
                        // If the native keyboard is not shown it is raised; otherwise only focus
                        // is requested. A false focus value hides the keyboard, and a missing
                        // value does nothing.
                        if (!inputState.value.softInputShown) {
                            // 软键盘未显示，唤起键盘
                            sendEvent(InputBarEvent.ShowSoftInput)
                        } else {
                            // 软键盘已显示，请求焦点
                            sendEvent(InputBarEvent.TextRequestFocus(true))
                        }
                    } else {
                        sendEvent(InputBarEvent.HideSoftInput)
                    }
                }
            }
            return
        }

        // Only the string "true" means login is needed, and any other string means it is not. A
        // missing key leaves the state unchanged.
        if (message.name == "chat_state_report") {
            message.data?.optStringOrNull("need_login")?.let {
                val needLogin = it == "true"
                updateInputState(
                    inputState.value.copy(needLogin = needLogin)
                )
            }
            return
        }

        if (message.name == "h5_inspiration_show") {
            updateH5Inspiration(true)
            return
        }

        if (message.name == "h5_inspiration_hide") {
            updateH5Inspiration(false)
            return
        }

        // The optional hide flag shows or hides the bar. A send_status that is missing or unknown
        // maps to DEFAULT, so a message carrying only "hide" still resets a non-default status to
        // DEFAULT.
        if (message.name == "chat_input_bar_update") {
            message.data?.optBooleanOrNull("hide")?.let { forceHide ->
                if (forceHide) {
                    sendEvent(InputBarEvent.HideInputBar())
                } else {
                    sendEvent(InputBarEvent.ShowInputBar)
                }
            }

            val newSendStatus =
                message.data?.optStringOrNull("send_status")?.let {
                    SendStatus.values().find { status ->
                        status.status == it
                    } ?: SendStatus.DEFAULT
                } ?: SendStatus.DEFAULT
            // The state changes only when the status changes. Text mode is forced to NORMAL only
            // if a text bar config exists, it enables switchToNormalWhenSending, and the new
            // status is a processing status. Otherwise the current mode is kept.
            if (inputState.value.sendStatus != newSendStatus) {
                val newTextInputState = inputState.value.textInputState.let {
                    val inputTextConfig =
                        context.chatConfig.inputTextBarConfig
                    if (inputTextConfig != null && inputTextConfig.switchToNormalWhenSending && newSendStatus.isSendProcessingStatus()) {
                        TextInputState.NORMAL
                    } else {
                        it
                    }
                }
                updateInputState(
                    inputState.value.copy(
                        textInputState = newTextInputState,
                        sendStatus = newSendStatus
                    )
                )
            }

            return

        }

        // Turns image suggestions on or off. A missing "enable" value changes nothing.
        if (message.name == "update_image_sug") {
            message.data?.let {
                it.optBooleanOrNull("enable")?.let { enable ->
                    imageSugVModel.setEnable(enable)
                }
            }

            return
        }

        // The type string is matched against MoreInputType.type, and an unknown type is ignored. A
        // match opens the picker for that type.
        if (message.name == "input_bar_add_file") {
            message.data?.let { it ->
                it.optStringOrNull("type")?.let { type ->
                    MoreInputType.values().find { moreType -> moreType.type == type }?.let {
                        addFileInput(it)
                    }
                }
            }
        }

        // The whole data object is passed to the view for the study action bar board.
        if (message.name == "openActionBarBoard") {
            message.data?.let { jsonObject ->
                sendEvent(InputBarEvent.ShowStudyActionBarBoard(jsonObject))
            }
        }
    }

    override fun onNotification(id: Int, data: Any?) {
    }

    /**
     * Used during init to apply the first bottom inset.
     */
    private fun getContentInsetManager() = context.contentInsetManager

    /**
     * An interrupt value of exactly "true" turns interrupt on and starts keep-alive. Any other
     * string turns it off and stops keep-alive, and a missing key changes nothing.
     */
    private fun handleWebUpdate(message: FromWebMessage) {
        message.data?.optStringOrNull("can_interrupt")?.let { canInterruptValue ->
            if (canInterruptValue == "true") {
                updateInputState(
                    inputState.value.copy(canInterrupt = true)
                )
                startKeepAlive()
            } else {
                updateInputState(
                    inputState.value.copy(canInterrupt = false)
                )
                stopKeepAlive()
            }
        }

        // When update_data is present, the last item with mime type "text/plain" supplies the
        // text. Example: two text items "a" then "b" give "b". With no text item, "" is shown, and
        // the bar always returns to normal mode.
        message.data?.let { json ->
            json.optJSONArray("update_data")?.let { updateDataArray ->
                var inputText = ""
                for (i in 0 until updateDataArray.length()) {
                    val dataItem = updateDataArray.optJSONObject(i)
                    if (dataItem?.optString("mime_type") == "text/plain") {
                        inputText = dataItem.optString("content")
                    }
                }
                updateInputState(
                    inputState.value.copy(textInputState = TextInputState.NORMAL)
                )
                sendEvent(InputBarEvent.ShowText(inputText, true))
            }
        }
    }

    // endregion

    // region 进度事件处理

    private fun createInitialState(): ChaInputState {
        // A saved text-input mode is used when present, otherwise a default. Building the state
        // also sets the content bottom inset once, during construction.
        val loadInputState = loadInputState()

        getContentInsetManager().updateBottomInset(bottomInset(context))

        val mInputBarContext: InputBarContext =
            context.inputBarContext

        // The multimodal state is built from the configured more-input entries and becomes the
        // state's multiModalState.
        val mutableInputState = MultiModalInputState(
            MultimodalInputConfig(
                context.chatConfig.moreInputConfig.entries
            )
        )

        return ChaInputState(
            multiModalState = mutableInputState,
            textInputState = loadInputState,
            inputBarContext = mInputBarContext
        )
    }

    /**
     * Rebuilds the file list, changing only the entry whose fileData equals the given data. Until
     * its task reaches FINISH, that entry gets UPLOADING and the new progress. After FINISH, any
     * progress other than 1 is logged and reported, and the entry stays as it is.
     */
    override fun progress(task: UploadTask, data: MDFileData, progress: Float) {
        val newInputFileStates = mutableListOf<UploadFileState>()

        inputState.value.uploadPanelState.uploadFiles.forEach { fileState ->
            var newState = fileState
            if (fileState.fileData == data) {
                if (task.state != TaskState.FINISH) {
                    newState = fileState.copy(
                        uploadingState = UploadFileState.UploadingState.UPLOADING,
                        progress = progress
                    )
                } else if (progress != 1f) {
                    ChatLogTrace.warn(TAG, "progress after finish : ${fileState.fileData.fileName} ${fileState.uploadingState}")
                    Should.fail("progress after finish : ${fileState.fileData.fileName} ${fileState.uploadingState}")
                }
            }
            newInputFileStates.add(newState)
        }
        updateInputState(
            inputState.value.copy(
                uploadPanelState = inputState.value.uploadPanelState
                    .copy(uploadFiles = newInputFileStates)
            )
        )
    }

    /**
     * The stored name is parsed with valueOf. An unknown name throws, runCatching turns that into
     * null, and the configured default is used, or NORMAL when there is no config.
     */
    private fun loadInputState(): TextInputState {
        return runCatching {
            val name =
                context.environment.settings.getString("sp_key_input_state", null)
                    ?.let { TextInputState.valueOf(it) }
            name
        }.getOrNull() ?: context.chatConfig.inputTextBarConfig?.defaultInputState ?: return TextInputState.NORMAL
    }

    /**
     * Adds picked files as UPLOADING at progress 0, capped by the type's limit minus every file
     * already attached. Example: image limit 9, 7 attached, 4 picked gives room for 2, so the
     * first 2 are kept. With 9 attached, or an empty pick, nothing happens. Uploads start in a
     * coroutine.
     */
    internal fun addFiles(type: MoreInputType, files: List<MDFileData>) {
        var pendingUploadFiles = files.map { file ->
            UploadFileState(UploadFileState.UploadingState.UPLOADING, 0F, file)
        }

        // 从输入框中拿已有的文件
        val uploadFileStates = inputState.value.uploadPanelState.uploadFiles

        // 实际剩余可输入的文件数量 =  最大可输入的数量 - 已从输入框中拿的文件数量
        var kMaxCount =
            if (type === MoreInputType.DOCUMENT) context.chatConfig.uploadConfig.document.maxCount else context.chatConfig.uploadConfig.image.maxCount
        kMaxCount -= uploadFileStates.size

        // 过滤掉超出可输入文件数量的文件
        if (pendingUploadFiles.isEmpty() || kMaxCount <= 0) {
            return
        }
        pendingUploadFiles = if (kMaxCount < pendingUploadFiles.size)
            pendingUploadFiles.subList(
                0,
                kMaxCount
            )
        else
            pendingUploadFiles


        val newFiles = mutableListOf<UploadFileState>()
        newFiles.addAll(uploadFileStates)
        newFiles.addAll(pendingUploadFiles)
        val inputBarContext = inputState.value.uploadPanelState
        var uploadInputFleType =
            inputBarContext.moreInputType
        // The panel takes the new input type only when it was empty before this call. Files added
        // later keep the type of the first batch.
        if (newFiles.isNotEmpty() && uploadFileStates.isEmpty()) {
            uploadInputFleType = type
        }

        // Suggestions reload only for the first batch: one file loads suggestions for it, and
        // several files clear them.
        if (uploadFileStates.isEmpty()) {
            updateImageSuggestion(pendingUploadFiles)
        }

        // 当前UI状态补上传入的文件
        updateInputState(
            inputState.value.copy(
                sendEnabled = newFiles.isNotEmpty(),
                uploadPanelState = inputState.value.uploadPanelState
                    .copy(
                        moreInputType = uploadInputFleType,
                        uploadFiles = newFiles
                    )
            )
        )

        // 开启异步上传
        scope.launch {
            // 上传
            val uploadSessionInScope = uploadSession ?: uploaderWrapper.createSession().also { uploadSession = it }

            // At this point the session field holds a session, reused or created just above. Files
            // whose tasks can be reused are not uploaded again.
            val pendingUploadList = mutableListOf<MDFileData>()

            // 先检查是否已经有上传过的文件
            val hasUploadFiles = mutableMapOf<UploadTask, TaskFuture>()
            // A file whose task key already has a task with a deferred result in this session
            // reuses that task, if the reuse switch is on. Every other file is collected for a new
            // upload.
            pendingUploadFiles.forEach {

                val uploadTask = uploadSessionInScope.findTask(it.fileData.taskKey)
                val deferred = uploadTask?.deferred
                if (uploadTask != null && deferred != null && AgentCmsConstant.isUploadReuseEnabled()) {
                    hasUploadFiles[uploadTask] = TaskFuture(it.fileData, deferred)
                } else {
                    pendingUploadList.add(it.fileData)
                }
            }

            // New tasks are uploaded, and their futures are merged with the reused ones. Every
            // future then gets its own observer on the main dispatcher.
            val uploadTasks = pendingUploadList.map { UploadTask(session = uploadSessionInScope, fileData = it) }
            hasUploadFiles.putAll(uploaderWrapper.upload(uploadSessionInScope, uploadTasks))

            for ((task, future) in hasUploadFiles) {
                launchUploadObserver(task, future)
            }

            // Runs after uploads have started. In normal text mode the keyboard is raised again,
            // because picking files may have hidden it.
            if (inputState.value.textInputState === TextInputState.NORMAL) sendEvent(
                InputBarEvent.ShowSoftInput
            )
        }

    }

    // 启动coroutine监听上传结果
    private fun launchUploadObserver(task: UploadTask, future: TaskFuture) {
        // Each task is observed in its own main-thread coroutine, and results are handled by
        // observeUploadResult with this model.
        scope.launch(Dispatchers.Main) {
            observeUploadResult(task, this@InputBarVModel, future)
        }
    }

    // 直接上传输入文件
    private fun uploadDirect(session: UploadSession? = null, inputFiles: InputFiles, files: List<MDFileData>) {
        // Runs uploadInputFiles for the input files' direct-upload path. The session may be null
        // here.
        scope.launch {
            uploadInputFiles(session, this@InputBarVModel, inputFiles, files)
        }
    }

    /**
     * The state loses the files at once. The background cancel needs a session, and when no files
     * remain it clears the session.
     */
    private fun removeFiles(files: List<MDFileData>) {
        // Files are matched by fileData equality. Data not in the panel is passed to cancel but is
        // not removed from the state.
        val toRemoveStates = inputState.value.uploadPanelState.uploadFiles.filter { files.contains(it.fileData) }
        val remainFileStates = ArrayList(inputState.value.uploadPanelState.uploadFiles)
        remainFileStates.removeAll(toRemoveStates)

        scope.launch {
            val theUploadSession = uploadSession ?: return@launch
            // 取消上传任务
            uploaderWrapper.cancel(theUploadSession, files)
            if (remainFileStates.isEmpty()) {
                uploadSession = null
            }
        }

        // The positional copy arguments keep the suggestion text and input type while files
        // remain, and set both to null when the panel becomes empty.
        updateInputState(
            inputState.value.copy(
                uploadPanelState = inputState.value.uploadPanelState
                    .copy(
                        if (remainFileStates.isNotEmpty()) inputState.value.uploadPanelState
                            .sugText else null,
                        if (remainFileStates.isNotEmpty()) inputState.value.uploadPanelState
                            .moreInputType else null,
                        remainFileStates
                    )
            )
        )
        // Runs after the state update, so send-enabled reflects the remaining files and the
        // current text.
        refreshSendEnabled()
    }

    private fun retryUpload(files: List<MDFileData>) {
        // Without a session, nothing is retried.
        val theUploadSession = uploadSession ?: return
        scope.launch { retryUploadFiles(files, this@InputBarVModel, theUploadSession) }
    }

    /**
     * The suggestion model is reset every time. Exactly one file loads suggestions for that file,
     * and any other count clears them.
     */
    private fun updateImageSuggestion(fileStates: List<UploadFileState>) {
        imageSugVModel.reset()
        if (fileStates.size == 1) {
            imageSugVModel.loadSug(fileStates[0].fileData)
        } else {
            imageSugVModel.clearSug()
        }
    }

    private fun previewImage(
        previewFileState: UploadFileState,
        items: List<UploadItemUiInfo>
    ) {
        // Only images are previewed. For any other file type, nothing happens.
        if (previewFileState.fileData.fileType !== FileType.image) {
            return
        }
        val allFileList = mutableInputState.value.uploadPanelState.uploadFiles
        // indexOf gives -1 when the state is not in the current list, and coerceAtLeast turns that
        // into 0, so the preview opens at the first file.
        val index = allFileList.indexOf(previewFileState).coerceAtLeast(0)
        imagePreviewer.preview(allFileList, items, index)
    }

    /**
     * The listener goes to the voice view under "chat_release". With no listener, an empty map is
     * sent. The field is then cleared so nothing holds on to it.
     */
    private fun releaseVoiceListener() {
        MsgDispatcher.getInstance().sendMessage(
            MessageDef.MSG_UPDATE_AI_VOICE_VIEW_STATE,
            mutableMapOf<String, Any?>().apply {
                voiceDialogListener?.let {
                    put(
                        "chat_release",
                        it
                    )
                }
            }
        )
        voiceDialogListener = null
    }

    /**
     * The returned Job is not used by callers in this class. The picker runs in its own coroutine
     * with this model.
     */
    private fun addFileInput(type: MoreInputType) = scope.launch { pickFiles(type, this@InputBarVModel) }

    // endregion

    override fun handle(event: Event): EventResult? {
        // A "send" event with text sends it like the input box would, passing send_entry through
        // extra, and clears the text in the callback. Missing or empty text returns null. A
        // handled send also returns null.
        if (event.name == "send") {
            val text = event.params["text"] as? String
            if (text.isNullOrEmpty()) {
                return null
            }
            val chatSource = event.params["send_entry"] as? String
            updateInputState(inputState.value.copy(text = text))
            sendWithLoginCheck(
                null,
                mapOf("send_entry" to chatSource),
            ) {
                updateInputState(inputState.value.copy(text = null))
            }
        }

        // Does nothing if the bar is not a ChatInputBarLayer. It throws if the bar has not been
        // set.
        if (event.name == "hide_input_bar_bottom_more") {
            val inputBar = chatInputBar as? ChatInputBarLayer
            inputBar?.hideBottomMoreView(true)
        }

        // This is the only event that returns a result, carrying the current content bottom inset.
        if (event.name == "get_bottom_insets") {
            val eventResult = EventResult()
            eventResult.data["bottom_insets"] = context.contentInsetManager.currentBottomInset
            return eventResult
        }

        return null
    }

    /**
     * TAG labels the log lines written by this class.
     */
    private companion object {
        const val TAG = "InputBarVModel"
    }

}
