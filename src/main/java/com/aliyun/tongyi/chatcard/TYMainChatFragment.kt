/*
 * Runs the main chat screen: it embeds a MessageListFragment for the live conversation and
 * switches the layout between a card mode (a pull-to-refresh area holding either the first-launch
 * guide or the new-topic guide) and a chat mode (the message list container). Which of these views
 * is visible is the mode state, and sendMsg, getPageName, getPageSpmCntHeader and the TTS button
 * all read it. EventBus MessageEvents arrive in onMessageEvent and are routed by their type string
 * to the send, session or attachment paths. Every send path here calls beforeSendMsg first, which
 * stops or replaces the running answer and switches to chat mode. Text and model sends then reach
 * the base class through sendMsg, while JSON payloads go straight to the message list's view
 * model.
 */
package com.aliyun.tongyi.chatcard

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.commitNow
import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.aem.AEM
import com.aliyun.biz.anti.cheat.util.BatteryAcsUtil
import com.aliyun.biz.anti.cheat.util.SensorAcsUtil
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.MainConversationContainer
import com.aliyun.tongyi.R
import com.aliyun.tongyi.analytics.APMSubTaskUtils
import com.aliyun.tongyi.analytics.AppStartupAnalytics
import com.aliyun.tongyi.beans.AssistantChangeData
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.beans.SessionLogData
import com.aliyun.tongyi.beans.TYAlbumConfig
import com.aliyun.tongyi.beans.TYCameraConfig
import com.aliyun.tongyi.camerax.constants.CameraSourceEnum
import com.aliyun.tongyi.camerax.constants.TYAlbumSelectTypeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraFunctionModeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraSceneEnum
import com.aliyun.tongyi.chatcard.viewmodel.TYMainChatViewModel
import com.aliyun.tongyi.constant.TYInputUnderstandingConst
import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.databinding.FragmentTyMainChatBinding
import com.aliyun.tongyi.event.rx.SessionChangeEvent
import com.aliyun.tongyi.guide.GuideSettings
import com.aliyun.tongyi.guide.mainchatguide.GuideTopicManager
import com.aliyun.tongyi.guide.mainchatguide.NewGuideFirstView
import com.aliyun.tongyi.guide.mainchatguide.NewTopicGuideView
import com.aliyun.tongyi.hybridfeed.bean.chatguide.QueryItem
import com.aliyun.tongyi.hybridfeed.bean.chatguide.TopicRecommendItem
import com.aliyun.tongyi.kit.extension.fadeHide
import com.aliyun.tongyi.kit.extension.fadeShow
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ToastUtils
import com.aliyun.tongyi.utils.VibrationUtils
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.kit.utils.hideKeyboard
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.mainchat.MessageListFragment
import com.aliyun.tongyi.mainchat.handler.ut.SpmHandler
import com.aliyun.tongyi.mainchat.tracer.ChatTracer
import com.aliyun.tongyi.podcast.dialog.CreatePodcastDialogFragment
import com.aliyun.tongyi.realtimerecording.landing.RecentRecordsListFragment
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.tts.TtsSettingManager
import com.aliyun.tongyi.tts.broadcast.VoiceBroadcastUtils
import com.aliyun.tongyi.tts.enums.EnumChatTTSPlaySource
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.AppEnvModeUtils
import com.aliyun.tongyi.utils.FileChooserUtils
import com.aliyun.tongyi.utils.TYAlbumLauncher
import com.aliyun.tongyi.utils.UserManager
import com.aliyun.tongyi.voicechat.bean.VoiceChatResultParam
import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager
import com.aliyun.tongyi.voicechat.utils.getMainVoiceChatFetchConfigParam
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUnderstandUploadAdapter
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.inputview.prompt.TYInputPromptTypeEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneSubEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewExtraFunButtonConfig
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.tongyi.widget.recyclerview.TYLRecyclerView
import com.aliyun.tongyi.widget.refresh.TYMainChatRefreshHeader
import com.aliyun.ut.monitor.FunctionMonitor
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.widget.PictureSelectorSimpleDrawerView

import org.greenrobot.eventbus.EventBus

/**
 * Main chat page on top of the hybrid chat base. It drives the embedded native message list and
 * fills in the base hooks for sending, stopping, session creation and page naming.
 */
@SPM(value = "5176.28464742", page = "Main-Chat-Native")
class TYMainChatFragment : TYHybridChatBaseFragment<TYMainChatViewModel, FragmentTyMainChatBinding>() {

    /**
     * One-shot action that runs on the next onStart and is then cleared. It lets a conversation
     * reset requested in the background wait until the page is visible again.
     */
    private var actionWhenStart: (() -> Unit)? = null

    /**
     * Unread count behind the left avatar button. Any value above 0 shows the red dot, and 0 or a
     * negative value hides it. The dot update is posted to the main thread before the field is
     * written. The left-button click reads this field to report "1" or "0".
     */
    private var unreadBadgeNumAvatar = 0
        set(value) {
            MainLooper.runOnUiThread {
                binding.ivLeftMore.setDotShow(value > 0)
            }
            field = value
        }

    /**
     * Cached container of the native message list. switch2ChatMode shows it, switch2CardMode hides
     * it, and its visibility tells whether the page is in chat mode.
     */
    private val chatContainer by lazy {
        binding.nativeChatListContainer
    }

    /**
     * Listener with no overrides, so the fragment uses the interface's default implementations for
     * every callback.
     */
    private val nativeMessageListListener by lazy {
        object : MessageListFragment.Listener {}
    }

    /**
     * Child fragment that owns the conversation. It is created in initView. Everything that
     * delegates to it uses safe calls, so before it exists those calls do nothing and
     * getCurrentSessionId falls back to the base class.
     */
    var nativeMessageListFragment: MessageListFragment? = null

    /**
     * The startup marks are recorded before super.onCreate, so the timed span also covers the base
     * class's creation work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        FunctionMonitor.record("cold_welcome")
        APMSubTaskUtils.start("ui-mainChatC2R")
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Startup timing wraps initConversationUI, which sets up the top bar, the refresh gesture
        // and the initial card mode.
        AppStartupAnalytics.instance().start("LifeCycle", "MC:onViewCreated()")
        AppStartupAnalytics.instance().mark("recommendView", "MC: onViewCreated, initConversationUI")
        initConversationUI()
        AppStartupAnalytics.instance().end("LifeCycle", "MC:onViewCreated()")
    }

    /**
     * Attaches the message list, installs a layout rule for the top bar, and wires the quick-album
     * drawer above the input view.
     */
    override fun initView() {
        super.initView()

        // commitNow attaches the child fragment synchronously, so nativeMessageListFragment is
        // already attached when later setup code delegates to it.
        childFragmentManager.commitNow {
            nativeMessageListFragment = MessageListFragment().apply {
                this.bindListener(nativeMessageListListener)
                bindSpmHandler(SpmHandler(spmB = "main_agent"))
            }
            // The tag is the class's simple name, so a later lookup by tag finds this instance.
            // replace removes any fragment already in the container.
            replace(R.id.native_chat_list_container, nativeMessageListFragment!!, MessageListFragment::class.java.simpleName)
        }

        // Runs on every global layout pass. INVISIBLE rather than GONE keeps the top bar's bounds
        // in place, so clTop.bottom stays a fixed reference for this comparison. For example, if
        // the input view's top is at 120 px and the bar's bottom is at 140 px, the bar is hidden.
        tyInputView.viewTreeObserver.addOnGlobalLayoutListener { // 输入框顶到顶部栏时隐藏顶部栏
            if (tyInputView.top <= binding.clTop.bottom) {
                binding.clTop.visibility = View.INVISIBLE
            } else {
                binding.clTop.visibility = View.VISIBLE
            }
        }

        // The drawer shows recent local media. Picking one sends it as an attachment, and a
        // separate entry opens the full album.
        val drawer = binding.pictureSelectorSimpleDrawer
        drawer.setOnDrawerViewListener(object : PictureSelectorSimpleDrawerView.OnDrawerViewListener {
            // Only one kind of attachment is allowed at a time. A tap is rejected with a toast
            // when media or files are already attached. Media is checked first, so when both exist
            // the media message is the one shown.
            override fun itemClick(media: LocalMedia) {
                val mediaFiles = mediaUsController?.getRealFiles(inputScene)
                val fileFiles = fileUsController?.getRealFiles(inputScene)
                if (!mediaFiles.isNullOrEmpty()) {
                    ToastUtils.showToast(context = drawer.context, content = "已存在图片/视频")
                } else if (!fileFiles.isNullOrEmpty()) {
                    ToastUtils.showToast(context = drawer.context, content = "已存在文件")
                } else {
                    // The tap is reported as a click only when the picked item was actually passed
                    // on to assembleMsg.
                    assembleMsg(listOf(media))
                    UTTrackerHelper.viewClickReporterSpm(
                        spmCnt = "5176.main_agent.quick_album_photo.0",
                        page = "main_agent",
                        controlName = "main_agent_quick_album_photo_click",
                    )
                }
            }

            // Called when the drawer's media list loads. The drawer shows only when the list has
            // items and neither the media nor the file panel holds files or is visible. For
            // example, 3 loaded photos with an open but empty file panel give isFileEmpty false,
            // so the drawer stays hidden.
            override fun onDataLoad(data: ArrayList<LocalMedia>?) {
                TLogger.debug(TAG, "outerGetMediaData, size = ${data?.size}")
                val mediaFiles = mediaUsController?.getRealFiles(inputScene)
                val isMediaEmpty = mediaFiles.isNullOrEmpty() && mediaUsController?.getVisible(inputScene) != true
                val fileFiles = fileUsController?.getRealFiles(inputScene)
                val isFileEmpty = fileFiles.isNullOrEmpty() && fileUsController?.getVisible(inputScene) != true
                val visible = !data.isNullOrEmpty() && isMediaEmpty && isFileEmpty
                // The visibility change and the watermark recheck are posted after
                // tyInputView.delayWhenExpand. The exposure below is reported at once and does not
                // wait for that delay.
                MainLooper.getInstance().postDelayed({
                    binding.pictureSelectorPlaceholder.visibility = if (visible) View.VISIBLE else View.GONE
                    binding.pictureSelectorSimpleDrawer.visibility = if (visible) View.VISIBLE else View.GONE
                    tyInputView.checkAIWaterVisibility()
                }, tyInputView.delayWhenExpand)

                if (visible) {
                    UTTrackerHelper.viewExposureManualReporterSpm(
                        spmCnt = "5176.main_agent.quick_album.0",
                        page = "main_agent",
                        controlName = "main_agent_quick_album_show"
                    )
                }
            }

            // range is the drawer's mask progress. Any value above 0 picks the masking colour, and
            // exactly 0 picks the line colour. The same value becomes the mask's alpha, so range
            // 0.4 gives a 40% opaque mask.
            override fun onOuterBgMaskChange(range: Float) {
                val color = if (range > 0) R.color.background_masking else R.color.line_theme20
                binding.ivMask.setBackgroundColor(ContextCompat.getColor(drawer.context, color))
                updateMaskView(range)
            }

            // Opens the full album from the drawer. The album config is built with the number of
            // media already attached, so the remaining selection limit takes them into account.
            override fun launchAlbum() {
                val mediaCount = (mediaUsController?.getRealFiles(inputScene))?.size ?: 0
                val albumConfig = buildSelectMediaAlbumConfig(mediaCount, drawer.context)
                // The album is not opened when the built config is reported invalid.
                if (checkSelectMediaAlbumConfigInvalid(albumConfig)) {
                    return
                }

                val hostAct = activity ?: return
                // The gallery is opened only from a ConversationActivity host. Any other host
                // makes the tap a silent no-op.
                if (hostAct !is ConversationActivity) {
                    return
                }
                // The drawer-specific entry animation and first-page preload are set only for
                // launches from here.
                albumConfig.activityEnterAnimation = R.anim.ps_anim_in_from_drawer
                albumConfig.firstPageUsePreload = true
                TYAlbumLauncher.openGallery(
                    context = hostAct,
                    albumConfig = albumConfig,
                    callback = { result -> assembleMsg(result) }
                )
            }
        })
    }

    /**
     * Starts loading the drawer's first page early, so it has data when the bottom panel expands.
     */
    override fun initData() {
        binding.pictureSelectorSimpleDrawer.preloadFirstPageMediaData()
    }

    override fun onStart() {
        super.onStart()
        // consume returns the recorded display metric only once, so later starts report nothing.
        // The metric is also dropped unreported if the fragment is not visible at that moment.
        FunctionMonitor.consume("main_chat_display")?.let {
            if (isVisible) {
                UTTrackerHelper.viewClickReporter(
                    "main_agent_monitor", "display", "main_chat_display", mapOf(
                        "c1" to it.toLong().toString(),
                        "c2" to "true"
                    )
                )
            }
        }
        // The deferred action is cleared after it runs, so it fires at most once per request.
        actionWhenStart?.invoke()
        actionWhenStart = null
    }

    override fun onResume() {
        super.onResume()
        // Expired guide topics are cleared on every resume, before the guide view can show them
        // again.
        GuideTopicManager.clearIfExpired()
        APMSubTaskUtils.end("ui-mainChatC2R")
    }

    /**
     * Unregisters the battery and sensor listeners only while a host activity is still attached,
     * and tears down the drawer's media loading.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.let {
            BatteryAcsUtil.unregisterBatteryReceiver(it)
            SensorAcsUtil.unregisterSensorListener()
        }
        binding.pictureSelectorSimpleDrawer.onDestroyView()
    }

    /**
     * Dispatches bus events by their type string after the base class has handled them. Events
     * with a null type are ignored, and unknown types fall through without effect. Sticky events
     * are removed once handled so they are not delivered again.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)

        val type = event.type ?: return
        val objectData = event.objectData
        when (type) {
            "message_on_new_conversation" -> {
                // Resets the list and input and returns the page to the new-topic guide.
                onNewConversation()
            }
            "event_input_view_open_photo_translate" -> {
                (context ?: return).openCameraWithCheck(
                    TYCameraConfig.build(
                        sceneEnum = TYCameraSceneEnum.IMAGE_TRANSLATE,
                        defaultMode = TYCameraFunctionModeEnum.CAPTURE,
                        modifyTakeMode = false,
                        source = CameraSourceEnum.OTHER.spmSource
                    ),
                    albumConfig = TYAlbumConfig.build(TYAlbumSelectTypeEnum.SELECT_IMAGE, supportCrop = false),
                    callback = { mediaList ->
                        val subScene = InputViewSceneSubEnum.IMAGE_TRANSLATE.code
                        assembleSceneMsg(subScene, mediaList)
                    },
                )
            }
            "event_input_view_send_msg_from_camera_case" -> {
                // A model with an imageUrl is marked for upload and sent through sendMsgWithFile.
                // Without imgSource it defaults to "image_understanding". Any media already
                // attached is cleared first.
                if (objectData is SendMsgModel) {
                    mediaUsController?.clearData(inputScene)
                    objectData.needUploadImage = objectData.imageUrl != null
                    sendMsgWithFile(entity = objectData, objectData.imageUrl, objectData.imgSource ?: "image_understanding")
                }
            }
            "event_input_view_send_msg_from_video_effect" -> {
                // Sends a fresh model that carries over only the text, action and form data from
                // the event. Other fields of the incoming model are dropped.
                if (objectData is SendMsgModel) {
                    mediaUsController?.clearData(inputScene)
                    sendMsg(SendMsgModel(objectData.inputText).also {
                        it.action = objectData.action
                        it.formData = objectData.formData
                    })
                    tyInputView.afterMsgSent()
                }
            }
            "event_input_view_send_msg_from_dictionary" -> {
                // 发送SSE
                switch2ChatMode()
                // The page switches to chat mode and the input is reset even when the payload is
                // not a JSONObject and nothing is sent.
                if (objectData is JSONObject) {
                    handleSendSSE(objectData)
                }
                tyInputView.afterMsgSent()
            }
            "event_tab_sync_refresh" -> {
                // A tab refresh only closes the busy page.
                closeBusyPage()
            }
            "event_send_message" -> {
                // Attached media is cleared, and the send goes through sendTextMsg, which switches
                // to chat mode only if the send succeeds.
                if (objectData is SendMsgModel) {
                    mediaUsController?.clearData(inputScene)
                    sendTextMsg(objectData)
                }
            }
            "event_history_session_change" -> {
                // Deep think and the recommend capsule are reset for every history switch.
                tyInputView.closeDeepThink()
                tyInputView.hideRecommendCapsule()
                if (objectData is SessionLogData) {
                    // Sessions whose bizScene is "chatAnywhere" do not switch the view to chat
                    // mode, but they still get the session-change handling.
                    if (objectData.bizScene != "chatAnywhere") {
                        switch2ChatMode(objectData)
                    }
                    sendSessionChange(objectData)
                }
                // SessionChangeEvent is sent even when the payload is not a SessionLogData.
                RxBusUtil.send(SessionChangeEvent())
                resetSearchQuestionAgain()
            }

            "event_update_character_setting" -> {
                val data = objectData as? AssistantChangeData
                // Only a guide view that reports a refresh leads to a new conversation. It starts
                // now when reloadImmediately is true, and otherwise on the next onStart. A null
                // payload passes a null character code and can only take the deferred branch.
                if (binding.newTopicGuideView.refreshIfNeed(data?.characterCode)) {
                    if (data?.reloadImmediately == true) {
                        createNewConversation()
                    } else {
                        actionWhenStart = {
                            createNewConversation()
                        }
                    }
                }
                // The current voice and the voice-chat config are fetched again after every
                // character update, whether or not the guide was refreshed.
                TtsSettingManager.fetchCurrentVoice()
                VoiceChatConfigManager.fetchConfig(getMainVoiceChatFetchConfigParam(), "TYMainChatFragment, 保存形象成功")
            }
            "event_voice_chat_result" -> {
                sendExitVoiceChat(objectData as? VoiceChatResultParam)
            }
            "sendPhotoFoodMessage" -> {
                if (objectData is JSONObject) {
                    // The food-photo payload is sent as bizExtInfo with no text after the media
                    // panel is closed.
                    closeMediaUnderstand()
                    sendMsg(SendMsgModel().also {
                        it.bizExtInfo = objectData
                    })
                }
            }

            "event_show_busy_page_for_main_chat" -> {
                showBusyPage()
            }

            "event_input_view_send_msg_to_photo_question" -> {
                if (objectData is SendMsgModel) {
                    // A running answer is stopped before the photo question is sent, so the new
                    // query replaces it.
                    if (isAnswering) {
                        answeringMsg?.let { sendStopAnswer(it, EnumChatTTSStopSource.NEW_QUERY) }
                    }
                    val fileBean = FileBean()
                    // Missing local URI, URL or thumbnail become empty strings. The bean is marked
                    // "parse_success", so it counts as already uploaded and is not uploaded again.
                    fileBean.uri = Uri.parse(objectData.imageLocalUri ?: "")
                    fileBean.url = objectData.imageUrl ?: ""
                    fileBean.tnUrl = objectData.imageThumbUrl ?: ""
                    fileBean.source = "photoSolve"
                    fileBean.status = "parse_success"
                    // The attachment change and the send wait until the lifecycle is at least
                    // STARTED. The attached image is replaced first, so sendMsg picks up only this
                    // photo.
                    lifecycleScope.launchWhenStarted {
                        mediaUsController?.let {
                            it.clearData(inputScene)
                            it.addSuccessFile(inputScene, listOf(fileBean))
                        }
                        val bizExtInfo = objectData.bizExtInfo
                        val inputText = objectData.inputText
                        sendMsg(SendMsgModel().also {
                            it.inputText = inputText
                            it.bizExtInfo = bizExtInfo
                        })
                    }
                }
            }
            "event_widget_module_item" -> {
                // Text from a widget fills the edit box without being sent.
                if (objectData is String) {
                    tyInputView.editView.setText(objectData)
                }
                EventBus.getDefault().removeStickyEvent(event)
            }
            "event_system_share_image" -> {
                context?.let {
                    KAliyunUI.showSnackBar(it, getString(R.string.share_image_success), KAliyunUI.ToastType.SUCCESS)
                }
                if (objectData is Uri) {
                    // The shared image is attached for understanding but not sent, and the user
                    // finishes the message.
                    startImageUnderStandBySend(objectData)
                }
                EventBus.getDefault().removeStickyEvent(event)
            }
            "event_system_share_file" -> {
                // Each Uri in the shared list is handled on its own, so the file limit is checked
                // once for each file. Non-Uri entries are skipped.
                if (objectData is List<*>) {
                    objectData.forEach { listItem ->
                        if (listItem is Uri) {
                            systemShareFile(listItem)
                        }
                    }
                }
                EventBus.getDefault().removeStickyEvent(event)
            }
            "event_system_share_txt" -> {
                context?.let {
                    KAliyunUI.showSnackBar(it, getString(R.string.share_text_success), KAliyunUI.ToastType.SUCCESS)
                }
                if (objectData is String) {
                    // Shared text prefills the input without sending.
                    tyInputView.fastFill(objectData)
                }
                EventBus.getDefault().removeStickyEvent(event)
            }
            "event_main_chat_with_args" -> {
                (objectData as? Map<*, *>)?.let {
                    val question = it["prompt"] as? String
                    val cardId = it["cardId"] as? String
                    val bizExtInfo = it["bizExtInfo"] as? String
                    val formInfo = it["formInfo"] as? String
                    val nuTraceId = it["paramNuTraceId"] as? String
                    sendMsgFromPush(question, cardId, bizExtInfo, formInfo, nuTraceId)
                }
                EventBus.getDefault().removeStickyEvent(event)
            }
            "sendNoteMessage", "sendSmartWriteAINoteMessage" -> {
                // Note and smart-write payloads are sent as raw JSON through the private overload,
                // skipping the guide decoration in sendMsg(SendMsgModel).
                if (objectData is JSONObject) {
                    sendMsg(objectData)
                }
            }
            "sendRecordMessage" -> {
                if (objectData is JSONObject) {
                    sendMsg(objectData)
                }
            }
            "sendTranslateMessage" -> {
                if (objectData is JSONObject) {
                    sendMsg(objectData)
                }
                // The input is reset after a translate event even when the payload was not JSON.
                tyInputView.afterMsgSent()
            }
            "sendSpeedReadingMessage" -> {
                if (objectData is JSONObject) {
                    sendMsg(objectData)
                }
            }
            "sendAIRetouchMessage" -> {
                if (objectData is SendMsgModel) {
                    mediaUsController?.clearData(inputScene)
                    // Upload is needed when an imageUrl is present or, without one, when imageList
                    // has items. For example, a null imageUrl with 2 list images gives true, and a
                    // null imageUrl with an empty list gives false.
                    val integrateNeedUpload = run {
                        val needUploadImage = objectData.imageUrl == null && !objectData.imageList.isNullOrEmpty()
                        needUploadImage || objectData.imageUrl != null
                    }
                    objectData.needUploadImage = integrateNeedUpload
                    // imgSource may be null here, and sendMsgWithFile then defaults each bean's
                    // source to "image_understanding".
                    sendMsgWithFile(objectData, objectData.imageUrl, objectData.imgSource)
                }
            }
            "getInputData" -> {
                // Answers the caller with the current input as JSON. Each upload flag is true only
                // when that kind of upload is no longer in progress.
                event.callback.onCallback(true, sendMsgBuilder.inputContentIntegrate(SendMsgModel().also {
                    it.inputText = tyInputView.editTextContent
                    it.needUploadFile = !tyInputView.isFileUploading()
                    it.needUploadImage = !tyInputView.isMediaUploading()
                }).toJSONString())
            }
            "event_history_session_data_delete" -> {
                // A new conversation starts when the current session is among the deleted ids, or
                // when an exclude list is given without it. For example, excludeSessionIds ["a"]
                // with current session "b" gives contains false, so a new conversation starts. If
                // both arrays are missing, nothing happens.
                val jsonObject = JsonUtil.parseObject(event.data)
                val sessionIdsArray = jsonObject?.getJSONArray("sessionIds")
                val excludeSessionIdsArray = jsonObject?.getJSONArray("excludeSessionIds")
                val currentSessionId = getCurrentSessionId()
                if ((sessionIdsArray?.contains(currentSessionId) == true) || (excludeSessionIdsArray?.contains(currentSessionId) == false)) {
                    createNewConversation()
                }
            }
            "clearInputData" -> {
                // The callback always reports success with an empty string after clearing.
                clearInputData()
                event.callback.onCallback(true, "")
            }
            "event_set_unread_badge_num_avatar" -> {
                // Non-Int payloads leave the badge count unchanged.
                if (objectData is Int) {
                    unreadBadgeNumAvatar = objectData
                }
            }
        }
    }

    private fun initConversationUI() {
        AppStartupAnalytics.instance().start("mainChat", "initConversationUI()")
        initTop()
        initRefresh()
        // The first-launch guide is chosen only when GuideSettings still allows the hello guide,
        // and otherwise the new-topic guide shows.
        switch2CardMode(isFirstLaunch = GuideSettings.showGuideHello())

        // A finger going down on the content list hides the panel and keyboard. Moves and ups are
        // ignored, and so are null events.
        binding.llContentList.touchListener = object : TYLRecyclerView.TouchListener {
            override fun onTouch(event: MotionEvent?) {
                event ?: return
                if (event.action == MotionEvent.ACTION_DOWN) {
                    implicitHidePanelAndKeyboard()
                }
            }
        }
        AppStartupAnalytics.instance().end("mainChat", "initConversationUI()")
    }

    /**
     * Puts the top bar below the status bar and wires the top buttons. Nothing is wired when no
     * activity is attached.
     */
    private fun initTop() {
        val hostAct = activity ?: return
        val marginLayoutParams = binding.rlContainer.layoutParams as ViewGroup.MarginLayoutParams
        marginLayoutParams.topMargin = StatusBarTool.getStatusBarHeight(hostAct)
        binding.rlContainer.layoutParams = marginLayoutParams

        // The click is reported before the share-mode and login checks, so taps that do nothing
        // are still counted.
        binding.ivRightMore.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm(
                spmCnt = "${this.getPageSpmCntHeader()}.top_bar.0",
                page = getPageName(),
                controlName = "discover_clk",
            )
            // In share mode the right panel never opens.
            if (this.isShareMode) return@setOnClickListener
            // Guests who are not logged in get the login page instead of the right panel.
            if (LoginManager.isGuestMode() && !AppEnvModeUtils.isLoginned()) {
                LoginManager.openHavanaLogin(toast = true)
                return@setOnClickListener
            }
            hostAct.hideKeyboard()
            (hostAct as? MainConversationContainer)?.openRightPage()
        }
        binding.ivLeftMore.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm(
                spmCnt = "5176.main_agent.entrance_negativescreen.clk",
                page = "main_agent",
                controlName = "entrance_negativescreen_clk",
                args = mapOf(
                    "c1" to (if (unreadBadgeNumAvatar > 0) "1" else "0"),
                )
            )
            // This button hides the keyboard before the login check, so guests lose the keyboard
            // too, unlike the right button.
            hostAct.hideKeyboard()
            if (LoginManager.isGuestMode() && !AppEnvModeUtils.isLoginned()) {
                LoginManager.openHavanaLogin(toast = true)
                return@setOnClickListener
            }
            (hostAct as? MainConversationContainer)?.openLeftPage()
        }
        // The TTS button reads out whichever surface is visible, in this order: the first-launch
        // guide title, the new-topic guide title, then the last message in the chat. When none is
        // visible it does nothing.
        binding.ivTTS.setOnClickPlay {
            if (binding.firstLaunchGuideView.visibility == View.VISIBLE) {
                VoiceBroadcastUtils.playText(
                    EnumChatTTSPlaySource.FIRST_LAUNCH_GUIDE, binding.firstLaunchGuideView.titleString(),
                    null, null, null, null, null
                )
            } else if (binding.newTopicGuideView.visibility == View.VISIBLE) {
                playSayHelloTTS(binding.newTopicGuideView.titleString())
            } else if (chatContainer.visibility == View.VISIBLE) {
                nativeMessageListFragment?.viewModel?.tryTTSLastMsg(context)
            }
        }
    }

    /**
     * Uses pull-to-refresh as a gesture for opening chat history rather than for reloading.
     */
    private fun initRefresh() {
        val ctx = context ?: return
        with(binding.refreshScrollView) {
            this.setRefreshHeader(TYMainChatRefreshHeader(ctx))
            this.setOnRefreshListener {
                // The refresh ends right after navigating, so the header does not stay in the
                // refreshing state.
                if (this.isRefreshing) {
                    VibrationUtils.vibrate(ctx, VibrationUtils.VibrationType.MEDIUM.value)
                    toChatHistory(ctx)
                    this.finishRefresh()
                    UTTrackerHelper.viewClickReporterSpm(
                        spmCnt = "5176.main_agent.chat.0",
                        page = "main_agent",
                        controlName = "main_agent_swipetohistory",
                    )
                }
            }
        }
    }

    /**
     * Guests are sent to login. Everyone else opens the chat history route through ARouter.
     */
    private fun toChatHistory(context: Context) {
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
        } else {
            ARouter.getInstance()
                .build("/app/chatHistory")
                .navigation(context)
        }
    }

    /**
     * Starts a blank session: the list is reset with an empty session id, input is unblocked, deep
     * think and the capsule are closed, and the page returns to the new-topic guide.
     */
    private fun onNewConversation() {
        ChatTracer.mainChatTrace(ChatTracer.Span.createSession, skip = true)
        AEM.sendEvent("on_new_session")
        AppStartupAnalytics.instance().start("mainChat", "onNewConversation()")
        // The list is reset only while a context exists. The input and session-id resets below run
        // regardless.
        context?.let {
            nativeMessageListFragment?.handleSessionChange()
            nativeMessageListFragment?.viewModel?.reset("", it)
        }
        tyInputView.setBlockInput(false)
        tyInputView.closeDeepThink()
        tyInputView.hideRecommendCapsule()
        resetCurrentSessionId()
        RxBusUtil.send(SessionChangeEvent())

        // isFirstLaunch is false here, so a new conversation never shows the first-launch guide
        // again.
        switch2CardMode(isFirstLaunch = false)
        AppStartupAnalytics.instance().end("mainChat", "onNewConversation()")
    }

    /**
     * Ends the current answer state and lets the list handle the switch. switch2ChatMode loads the
     * new session's messages.
     */
    private fun sendSessionChange(sessionData: SessionLogData) {
        AEM.sendEvent("on_change_session", mapOf("c1" to sessionData.sessionId))
        onFinishAnswer()
        tyInputView.showStopAnswer(false)
        nativeMessageListFragment?.handleSessionChange()
    }

    /**
     * Reopens the text session produced by a voice chat. A null result is ignored.
     */
    private fun sendExitVoiceChat(param: VoiceChatResultParam?) {
        param ?: return
        val sessionBean = SessionLogData().also {
            it.userId = UserManager.getInstance().userId
            it.sessionId = param.textSessionId
            // createTime is set from the device's current time, not from the voice chat.
            it.createTime = System.currentTimeMillis()
            it.msgId = param.textMsgId
        }
        switch2ChatMode(sessionBean)
    }

    /**
     * Makes the message list visible and, if a session with an id is given, loads it from msgId. A
     * null sessionBean also clears viewModel.currentSessionBean.
     */
    private fun switch2ChatMode(sessionBean: SessionLogData? = null) {
        viewModel.currentSessionBean = sessionBean
        // While the card area is visible, the first-launch guide cross-fades out over 1000 ms and
        // is hidden at the end of the fade. The new-topic guide is removed at once. If neither
        // guide is visible, only the fade-in runs.
        if (binding.refreshScrollView.visibility == View.VISIBLE) {
            chatContainer.fadeShow(1000)
            if (binding.firstLaunchGuideView.visibility == View.VISIBLE) {
                AEM.sendEvent("cold_welcome_hide")
                binding.refreshScrollView.fadeHide(1000) {
                    binding.firstLaunchGuideView.visibility = View.GONE
                }
            } else if (binding.newTopicGuideView.visibility == View.VISIBLE) {
                AEM.sendEvent("welcome_hide")
                chatContainer.visibility = View.VISIBLE
                binding.refreshScrollView.visibility = View.GONE
                binding.firstLaunchGuideView.visibility = View.GONE
                binding.newTopicGuideView.visibility = View.GONE
            }
        } else {
            chatContainer.visibility = View.VISIBLE
        }
        tyInputView.setBlockInput(false)

        // A bean without a sessionId switches the view but reloads nothing.
        sessionBean?.let {
            val sessionId = it.sessionId ?: return@let
            nativeMessageListFragment?.viewModel?.reset(sessionId, requireContext(), sessionBean.msgId, sessionBean.status)
        }
    }

    /**
     * Expanding the bottom panel refreshes the quick-album data, and its load callback decides
     * whether the drawer shows. Collapsing hides the drawer at once.
     */
    override fun handleWhenBottomPanelExpand(isExpand: Boolean) {
        if (isExpand) {
            binding.pictureSelectorSimpleDrawer.quickGetFirstPageMediaData()
        } else {
            binding.pictureSelectorPlaceholder.visibility = View.GONE
            binding.pictureSelectorSimpleDrawer.visibility = View.GONE
        }
    }

    /**
     * The fast album counts as shown when the drawer view is visible.
     */
    override fun checkShowFastAlbumView(): Boolean {
        return binding.pictureSelectorSimpleDrawer.visibility == View.VISIBLE
                && binding.pictureSelectorSimpleDrawer.visibility == View.VISIBLE
    }

    /**
     * Shows the card area and one of the two guides. The chat container is hidden only if it was
     * visible.
     */
    private fun switch2CardMode(isFirstLaunch: Boolean) {
        AppStartupAnalytics.instance().start("mainChat", "switch2CardMode()")
        if (chatContainer.visibility == View.VISIBLE) {
            chatContainer.visibility = View.GONE
        }
        binding.refreshScrollView.visibility = View.VISIBLE
        // The first-launch branch reports exposure, binds the guide's listener and calls
        // consumeGuideHello. The new-topic guide is left as it was.
        if (isFirstLaunch) {
            AEM.sendEvent("cold_welcome_show")
            binding.firstLaunchGuideView.reportExposure()
            binding.firstLaunchGuideView.visibility = View.VISIBLE
            binding.firstLaunchGuideView.setListener(object : NewGuideFirstView.Listener {
                // Auto-play needs the home auto-play setting, a non-empty text and the audio
                // switch, all three.
                override fun playVoiceIfNeeded(inputText: String?) {
                    if (!TtsSettingManager.getHomeAutoPlayEnable()) return
                    if (inputText.isNullOrEmpty()) return
                    if (TtsSettingManager.getAudioPlaySwitch()) {
                        VoiceBroadcastUtils.playText(
                            EnumChatTTSPlaySource.FIRST_LAUNCH_GUIDE, inputText, null, null, null, null, null
                        )
                    }
                }

                override fun onClickCall() {
                    selectPanelVoice("点击头像上电话 icon")
                }

                override fun onClickPrompt(queryItem: QueryItem, topicItem: TopicRecommendItem?, fromScene: String) {
                    // Prompts of type "input" open their schema route, and any other type sends
                    // text.
                    when (queryItem.interactType) {
                        "input" -> {
                            RouterUtils.routerNavigator(context, queryItem.schema)
                        }
                        else -> {
                            // The prompt is sent, or the title when the prompt is null or empty,
                            // and an empty string if the title is null too.
                            val inputText = queryItem.prompt.ifNullOrEmpty { queryItem.title.atLeastEmpty() }
                            sendMsg(entity = SendMsgModel(inputText).also {
                                it.fromScene = fromScene
                            })
                        }
                    }
                }
            })
            GuideSettings.consumeGuideHello()
        } else {
            // The new-topic branch moves on to the next topic and hides the first-launch guide.
            AEM.sendEvent("welcome_show")
            binding.newTopicGuideView.showNextTopic("新建会话")
            binding.newTopicGuideView.visibility = View.VISIBLE
            binding.newTopicGuideView.setListener(object : NewTopicGuideView.Listener {
                override fun playVoiceIfNeeded(inputText: String?) {
                    if (!TtsSettingManager.getHomeAutoPlayEnable()) return
                    if (inputText.isNullOrEmpty()) return
                    if (TtsSettingManager.getAudioPlaySwitch()) {
                        playSayHelloTTS(inputText)
                    }
                }

                override fun onClickCall() {
                    selectPanelVoice("点击头像上电话 icon")
                }

                override fun onClickPrompt(queryItem: QueryItem, topicItem: TopicRecommendItem?, fromScene: String) {
                    when (queryItem.interactType) {
                        "input" -> {
                            RouterUtils.routerNavigator(context, queryItem.schema)
                        }
                        else -> {
                            val inputText = queryItem.prompt.ifNullOrEmpty { queryItem.title.atLeastEmpty() }
                            sendMsg(entity = SendMsgModel(inputText).also {
                                // Prompt taps from the new-topic guide force the current topic
                                // into bizExt, and isForceEnterContext is true here.
                                it.bizExtInfo = bizExtAddGuideTopicIfNeed(JSONObject(), true)
                                it.fromScene = fromScene
                            })
                        }
                    }
                }
            })
            binding.firstLaunchGuideView.visibility = View.GONE

            // Only the new-topic branch posts the mode-switch event. The first-launch branch never
            // posts it.
            EventBus.getDefault().post(MessageEvent("event_main_chat_mode_switch", "message_mode_switch_to_chat"))
        }
        AppStartupAnalytics.instance().end("mainChat", "switch2CardMode()")
    }

    /**
     * Speaks the guide greeting. Null or empty text, or a missing context, plays nothing. The
     * message id sent is the new-topic guide's title.
     */
    private fun playSayHelloTTS(inputText: String?) {
        if (inputText.isNullOrEmpty()) return
        context?.let { ctx ->
            IntentActionHelper.playSpeech(
                ctx = ctx,
                speech = mapOf(
                    "messageId" to binding.newTopicGuideView.titleString().atLeastEmpty(),
                    "sessionId" to "",
                    "speechType" to "text",
                    "scene" to "chat"
                )
            )
        }
    }

    /**
     * Stops any broadcast voice and tags the stop with the given source.
     */
    fun stopGuideViewVoiceIfNeeded(source: EnumChatTTSStopSource) {
        VoiceBroadcastUtils.stop(eventSource = source)
    }

    /**
     * Coming into view shows the media panel only when it holds files. Leaving view hides it only
     * when it is visible. Attached files stay in both cases.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            val mediaFiles = mediaUsController?.getRealFiles(inputScene)
            if (!mediaFiles.isNullOrEmpty()) {
                mediaUsController?.show(inputScene)
            }
        } else {
            if (mediaUsController?.getVisible(inputScene) == true) {
                mediaUsController?.hide(inputScene)
            }
        }
        TLogger.info(TAG, "(${TYMainChatFragment::class.java.simpleName})setUserVisibleHint: $isVisibleToUser")
    }

    /**
     * Recommend prompts are fetched only when no nav-bar scene is active. They are also limited to
     * voice mode or an empty edit box, so typed text is never overwritten by a tip.
     */
    override fun getMediaRecommendPrompt(enum: TYInputPromptTypeEnum, url: String) {
        if (inputScene != InputViewNavBarEnum.NONE.code) {
            return
        }
        TLogger.debug(TAG, "getMediaRecommendPrompt")
        if (tyInputView.inputModel == TYInputViewV2.InputMode.VOICE || tyInputView.editTextContent.isEmpty()) {
            tyInputView.getPromptTip(enum, url)
        }
    }

    override fun sendTextMsg(entity: SendMsgModel): Boolean {
        // The page switches to chat mode only when the base class reports the send succeeded.
        val sendMsgRlt = super.sendTextMsg(entity)
        if (sendMsgRlt) {
            switch2ChatMode()
        }
        return sendMsgRlt
    }

    /**
     * Attaches one system-shared file. It returns early when the Uri gives no files or the file
     * limit is reached, and otherwise closes media understanding and starts the upload.
     */
    private fun systemShareFile(systemShareFile: Uri?) {
        tyInputView.setEnabledInput(true)
        val systemShareFiles = FileChooserUtils.getSystemShareFiles(systemShareFile)
        if (systemShareFiles.isNullOrEmpty()) {
            return
        }
        // A scene plugin is closed unless it already supports file understanding.
        if (!InputViewNavBarEnum.isFileUsScene(inputScene)) {
            tyInputView.closeScenePlugin()
        }
        val currentFiles = fileUsController?.getRealFiles(inputScene)
        val currentFileCount = currentFiles?.size ?: 0
        // The limit depends on agentId. With a limit of N, a share that arrives when N files are
        // already attached is rejected with a snackbar.
        if (currentFileCount >= TYInputUnderstandingConst.getMaxFileUploadCount(agentId)) {
            context?.let {
                KAliyunUI.showSnackBar(it, getString(R.string.panel_file_max_upload_count), KAliyunUI.ToastType.EXCEPTION)
            }
            return
        }
        if (mediaUsController?.getVisible(inputScene) == true) {
            closeMediaUnderstand()
        }
        context?.let {
            KAliyunUI.showSnackBar(it, getString(R.string.share_file_success), KAliyunUI.ToastType.SUCCESS)
        }
        // Input is disabled while the upload runs, and the error-tip listener reports failures.
        this.tyInputView.setEnabledInputFromUploadFile(false, "", getMGetUploadFileErrorTipsListener())
        this.tyInputView.setUploadFileViewVisibility(View.VISIBLE)
        fileUsController?.start(inputScene, systemShareFiles, getFileAdapter())
    }

    /**
     * Attaches a shared image for understanding. The work waits for STARTED, then any attached
     * files are dropped, because media and files are not combined.
     */
    private fun startImageUnderStandBySend(uri: Uri?) {
        val fileBean = FileBean()
        fileBean.uri = uri
        fileBean.source = "image_understanding"
        lifecycleScope.launchWhenStarted {
            mediaUsController?.start(inputScene, listOf(fileBean))
            val fileCount = fileUsController?.getRealFiles(inputScene)?.size ?: 0
            if (fileCount > 0) {
                fileUsController?.reset(inputScene, getFileAdapter())
                tyInputView.closeScenePlugin()
                tyInputView.setUploadFileViewVisibility(View.GONE)
            }
        }
    }

    /**
     * Sends a message from a push. A null prompt sends nothing, but an empty prompt still goes on.
     * With a card id the recommend-card path is used; without one the prompt is sent with parsed
     * extras.
     */
    private fun sendMsgFromPush(prompt: String?, cardId: String?, bizExt: String?, formInfo: String?, paramNuTraceId: String?) {
        TLogger.debug(TAG, "sendMsgFromPush: $prompt, $cardId, $bizExt, $formInfo")
        prompt ?: return // 如果没有提问内容，则直接返回
        val hasCardId = !cardId.isNullOrEmpty()

        if (hasCardId) {
            switch2ChatMode()
            onClickRecommendCardWithMsg(prompt, bizExt, cardId)
        } else {
            // Unparseable or null JSON falls back to an empty object, so a bad bizExt or formInfo
            // never blocks the send.
            val extraStr = try {
                JSON.parseObject(bizExt.toString()) ?: JSONObject()
            } catch (e: Exception) {
                JSONObject()
            }
            val formObj = try {
                JSON.parseObject(formInfo) ?: JSONObject()
            } catch (e: Exception) {
                JSONObject()
            }
            // action and formParam are taken only when their keys exist. For example, formInfo
            // {"action":"x"} gives action "x" and formData null.
            val action = if (formObj.containsKey("action")) {
                formObj.getString("action")
            } else {
                null
            }
            val formParam = if (formObj.containsKey("formParam")) {
                formObj.getString("formParam")
            } else {
                null
            }
            sendMsg(SendMsgModel(prompt).also {
                // The trace id is always written into bizExt before sending.
                extraStr.put("paramNuTraceId", paramNuTraceId)
                it.bizExtInfo = extraStr
                it.action = action
                it.formData = formParam
            })
        }
    }

    /**
     * Starts a new conversation unless the new-topic guide is already showing, and in that case
     * only the next topic is shown.
     */
    override fun onClickChitChat() {
        if (binding.newTopicGuideView.visibility != View.VISIBLE) {
            createNewConversation()
        } else {
            binding.newTopicGuideView.showNextTopic("随便聊聊")
        }
    }

    /**
     * Opens the recent recordings sheet and returns true, so the caller treats the tap as handled.
     */
    override fun clickTranscribe(): Boolean {
        RecentRecordsListFragment.newInstance().show(parentFragmentManager, "recentRecordsListFragment")
        UTTrackerHelper.viewClickReporterSpm(
            spmCnt = "5176.28464742",
            page = "Qwen-App-Page-Chat",
            controlName = "recordClk",
        )
        return true
    }

    /**
     * Handles the inspiration-square result. A non-empty "exit" extra only prefills the input.
     * Otherwise the content is sent and the input is cleared.
     */
    fun handleResultFromInspirationSquare(data: Intent) {
        val exit = data.getStringExtra("exit")
        if (!TextUtils.isEmpty(exit)) {
            val input = data.getStringExtra("input") ?: ""
            tyInputView.fastFill(input)
        } else {
            val content = data.getStringExtra("content") ?: ""
            val action = data.getStringExtra("action")
            val formParam = data.getStringExtra("formParam")
            var bizExt: JSONObject? = null
            // A malformed bizExtInfo is logged and the message is sent with null bizExt.
            try {
                val bizExtString = data.getStringExtra("bizExtInfo")
                if (bizExtString != null) {
                    bizExt = JSON.parseObject(bizExtString)
                }
            } catch (e: com.alibaba.fastjson.JSONException) {
                e.printStackTrace()
            }
            val sendMsgModel = SendMsgModel(content).also {
                it.action = action
                it.formData = formParam
                // needUploadImage is false, so no attached media is uploaded with this message.
                it.needUploadImage = false
                it.bizExtInfo = bizExt
            }
            sendMsg(sendMsgModel)
            tyInputView.fastFill("")
        }
        // The keyboard is hidden on both paths.
        KeyboardUtil.hideKeyboard(tyInputView)
    }

    /**
     * Puts images already hosted on the server into the media panel as successful uploads, then
     * sends. A non-empty imgUrl wins over imageList. With neither, the entity is sent straight
     * away.
     */
    fun sendMsgWithFile(entity: SendMsgModel, imgUrl: String? = null, imgSource: String? = null) {
        if (!imgUrl.isNullOrEmpty()) {
            val fileBean = FileBean()
            fileBean.url = imgUrl
            fileBean.status = "parse_success"
            fileBean.source = imgSource ?: "image_understanding"
            // The send waits for STARTED and runs after the bean is added, so sendMsg sees the
            // attachment.
            lifecycleScope.launchWhenStarted {
                mediaUsController?.addSuccessFile(inputScene, listOf(fileBean))
                sendMsg(entity)
            }
        } else {
            val imageList = entity.imageList
            if (!imageList.isNullOrEmpty()) {
                val fileBeans = mutableListOf<FileBean>()
                for (image in imageList) {
                    val fileBean = FileBean()
                    fileBean.url = image.imageUrl
                    fileBean.status = "parse_success"
                    fileBean.source = image.imageSource ?: "image_understanding"
                    // Missing sizes become 0 when the beans are built.
                    fileBean.imageWidth = image.width ?: 0
                    fileBean.imageHeight = image.height ?: 0
                    fileBeans.add(fileBean)
                }
                lifecycleScope.launchWhenStarted {
                    mediaUsController?.addSuccessFile(inputScene, fileBeans)
                    sendMsg(entity)
                }
            } else {
                sendMsg(entity)
            }
        }
    }

    /**
     * Adds the current guide topic to bizExt when the topic exists and either the caller forces it
     * or the topic has enterContext true. An existing value is never overwritten. The same object
     * is mutated and returned.
     */
    private fun bizExtAddGuideTopicIfNeed(bizExt: JSONObject, isForceEnterContext: Boolean): JSONObject {
        val topic = binding.newTopicGuideView.currentItem?.topic
        if (topic != null && (isForceEnterContext || topic.enterContext == true)) {
            if (!bizExt.containsKey(KEY_EXTRA_TOPIC_GUIDE_DATA)) {
                bizExt[KEY_EXTRA_TOPIC_GUIDE_DATA] = topic
            }
        }
        return bizExt
    }

    /**
     * Adds guide context to bizExtInfo depending on which guide is visible, runs beforeSendMsg,
     * then lets the base class send. A null bizExtInfo is replaced by a new object, and in chat
     * mode nothing is added.
     */
    override fun sendMsg(entity: SendMsgModel) {
        val bizExt = entity.bizExtInfo ?: JSONObject()
        // 发起app冷启动
        if (binding.firstLaunchGuideView.visibility == View.VISIBLE) {
            //  附加引导卡片内容
            try {
                // Guide data is added only if the key is missing, so payloads from callers that
                // already set it are kept.
                if (!bizExt.containsKey("cold_launch_info")) {
                    bizExt["cold_launch_info"] = binding.firstLaunchGuideView.getGuideData()
                }
                if (entity.fromScene == "chat_cold_assistant_recommend") {
                    bizExt["userAction"] = "chat_cold_assistant_recommend"
                }
            } catch (e: Exception) {
                TLogger.error(TAG, "sendMsg", "bizExtInfo is not json")
            }
        } else if (binding.newTopicGuideView.visibility == View.VISIBLE) {
            try {
                // In the new-topic guide, the topic is attached only if it asks for context.
                // Prompt taps force it earlier, in onClickPrompt.
                bizExtAddGuideTopicIfNeed(bizExt, false)
                // fromScene decides userAction and which exposure or click reports are made.
                // Anything not listed counts as a typed reply to the guide.
                if (entity.fromScene == "guide_topic_query") {
                    bizExt["userAction"] = "topic_probe"
                    binding.newTopicGuideView.reportExposure(NewTopicGuideView.ExposureAC.CLICK_QUERY)
                    binding.newTopicGuideView.utReportSendClick()
                } else if (entity.fromScene == "guide_top_query") {
                    bizExt["userAction"] = "topic_probe"
                    binding.newTopicGuideView.utReportSendClick()
                } else if (entity.fromScene == "guide_assistant") {
                    bizExt["userAction"] = "chat_cold_assistant_recommend"
                } else {
                    binding.newTopicGuideView.reportExposure(NewTopicGuideView.ExposureAC.REPLY)
                    binding.newTopicGuideView.utReportSendClick()
                }
            } catch (e: Exception) {
                TLogger.error(TAG, "sendMsg", "bizExtInfo is not json")
            }
        }

        entity.bizExtInfo = bizExt
        beforeSendMsg()
        super.sendMsg(entity)
    }

    override fun getCurrentSessionId(): String? {
        // The message list's session id is used first, and the base class is asked when the list
        // or its id is missing.
        return nativeMessageListFragment?.viewModel?.sessionId ?: super.getCurrentSessionId()
    }

    fun isLongTaskGenerating(): Boolean {
        return nativeMessageListFragment?.viewModel?.isLongTaskGenerating().atLeastFalse()
    }

    fun getLastValidMsgId(): String? {
        return nativeMessageListFragment?.viewModel?.lastValidMsgId
    }

    /**
     * Runs before every send from this fragment. A long task still generating is left alone and a
     * new conversation is started. Otherwise a running answer is interrupted. The page then enters
     * chat mode and scrolls to the end.
     */
    private fun beforeSendMsg() {
        if (nativeMessageListFragment?.viewModel?.isLongTaskGenerating() == true) {
            createNewConversation()
        } else if (isAnswering) {
            answeringMsg?.let { sendStopAnswer(it, EnumChatTTSStopSource.NEW_QUERY) }
        }
        tyInputView.hideRecommendCapsule()
        tyInputView.updateByRecommendCapsuleChange()
        switch2ChatMode()
        nativeMessageListFragment?.scrollToBottom()
    }

    /**
     * Sends a JSON message through the message list's view model. Nothing is sent while the list
     * does not exist.
     */
    @Deprecated("禁止外部业务直接调用")
    override fun handleSendSSE(msgToSend: JSONObject) {
        ChatTracer.mainChatTrace(ChatTracer.Span.sendMsg)
        nativeMessageListFragment?.viewModel?.handleSendSSE(requireContext(), msgToSend)
    }

    /**
     * JSON overload. It does the same pre-send steps but skips the bizExt guide decoration in
     * sendMsg(SendMsgModel).
     */
    private fun sendMsg(msgToSend: JSONObject) {
        beforeSendMsg()
        handleSendSSE(msgToSend)
    }

    /**
     * Interrupts the answer through the message list and stops TTS with the given source.
     */
    override fun sendStopAnswer(data: JSONObject, stopTTSSource: EnumChatTTSStopSource) {
        nativeMessageListFragment?.viewModel?.interruptAnswer(requireContext())
        VoiceBroadcastUtils.stop(stopTTSSource)
    }

    override fun scroll2Bottom() {
        nativeMessageListFragment?.scrollToBottom()
    }

    override fun handleCreateSession() {
        onNewConversation()
    }

    /**
     * Opens translate, voice chat or mood chat by type. Other types are ignored.
     */
    override fun sendInputExt(type: String, keys: HashMap<String, String>?) {
        when (type) {
            "translate",
            "translate_qa",
            "translate_meeting",
            "translate_face_to_face_meeting" -> {
                TYHybridChatBaseExt.executeOpenTranslateWithInputFunction(context, type)
            }
            "voiceChat" -> {
                tryOpenVoiceChat("TYHybridChatBaseFragment.doCall()")
            }
            "moodChat" -> {
                TYHybridChatBaseExt.executeOpenMoodChat(context)
            }
        }
    }

    override fun getFileAdapter(): TYFileUnderstandUploadAdapter? {
        return fileUsController?.getAdapter(inputScene)
    }

    /**
     * Prefills the input. Null or empty text is ignored.
     */
    fun handleMainChatInput(inputText: String?) {
        inputText ?: return
        if (inputText.isEmpty()) {
            return
        }
        tyInputView.fastFill(inputText)
    }

    /**
     * Runs a toolbar action and then prefills the input if text was given. When sourceFrom is set
     * it is added to the JSON param. For example, param {"a":1} with sourceFrom "x" becomes
     * {"a":1,"source_from":"x"}. If parsing fails, the original param is kept.
     */
    fun handleMainChatAction(action: String, actionInputText: String?, param: String? = null, sourceFrom: String? = null, nuTraceId: String?) {
        TLogger.debug(TAG, "handleToolbarAction: $action")
        var actionParamStr = param
        if (!sourceFrom.isNullOrEmpty()) {
            try {
                val jsObj = JSON.parseObject(param)
                jsObj?.put("source_from", sourceFrom)
                actionParamStr = jsObj.toJSONString()
            } catch (e: Exception) {
                TLogger.error(TAG, "handleActionAndParam", e)
            }
        }
        handleActionAndParam(action, actionParamStr, nuTraceId)
        if (!actionInputText.isNullOrEmpty()) {
            tyInputView.fastFill(actionInputText)
        }
    }

    /**
     * Dispatches an action code. File and media understanding, podcast creation and retouch are
     * handled here. Any other code is looked up among the cached nav-bar buttons and the extra
     * buttons, and codes with no match do nothing.
     */
    private fun handleActionAndParam(action: String, actionParam: String?, paramNuTraceId: String?) {
        when (action) {
            "fileUnderstanding" -> {
                handleFileUnderstandingAction(actionParam)
            }
            "mediaUnderstanding" -> {
                handleMediaUnderstandingAction(actionParam)
            }
            InputViewNavBarEnum.CREATE_PODCAST.code -> {
                CreatePodcastDialogFragment.getInstance()
                    .show((context as ConversationActivity).supportFragmentManager, TAG)
            }
            InputViewNavBarEnum.IMAGE_TO_IMAGE_RETOUCH.code -> {
                tyInputView.clearInputContent()
                val ivnbe = InputViewNavBarEnum.getEnum(action) ?: return
                tyInputView.showScenePlugin(null, ivnbe, actionParam)
            }
            else -> {
                val inputNavBarData = InputViewSceneDataCenter.getInputNavBarDataFromCache()
                val allFunList = mutableListOf<InputFunButton>().apply {
                    inputNavBarData?.funButtons?.let { addAll(it) }
                    addAll(InputViewExtraFunButtonConfig.getExtraFunList())
                }
                allFunList.find { it.code == action }?.let {
                    // Deep think and deep research only switch modes and return, so the input is
                    // not cleared.
                    if (it.code == InputViewNavBarEnum.DEEP_THINK_SWITCH.code) {
                        tyInputView.openDeepThink()
                        return
                    } else if (it.code == InputViewNavBarEnum.DEEP_RESEARCH.code) {
                        tyInputView.openDeepResearch()
                        return
                    }
                    tyInputView.clearInputContent()
                    tyInputView.showToolBarPlugin(it, actionParam, paramNuTraceId = paramNuTraceId)
                }
            }
        }
    }

    /**
     * Loads files uploaded elsewhere into the file panel. The payload's userId must match the
     * local user whenever the local id is non-empty. A batchId and a non-empty item list are
     * required. Any exception is logged and dropped.
     */
    private fun handleFileUnderstandingAction(actionParam: String?) {
        try {
            tyInputView.closeScenePlugin()
            val jsObj = JSON.parseObject(actionParam)
                .getJSONObject("doc_understand")
            val userId = jsObj?.getString("userId")
            val localUserId = UserManager.getInstance().userId
            // For example, local "u1" with payload "u2" or with no payload userId is rejected. If
            // the local id is empty, the check is skipped.
            if (localUserId.isNotEmpty() && (userId.isNullOrEmpty() || userId != localUserId)) {
                TLogger.debug(TAG, "handleFileUnderstanding", "userId = $userId, localUserId = $localUserId")
                val ctx = context ?: return
                KAliyunUI.showSnackBar(ctx, "登录账号不一致", KAliyunUI.ToastType.WARNING)
                return
            }
            val batchId = jsObj?.getString("batchId")
            if (batchId.isNullOrEmpty()) {
                TLogger.debug(TAG, "handleFileUnderstanding", "batchId is empty")
                return
            }

            val itemArray = jsObj?.getJSONArray("items")
            if (itemArray.isNullOrEmpty()) {
                TLogger.debug(TAG, "handleFileUnderstanding", "itemArray is empty")
                return
            }
            val fileBeans = mutableListOf<FileBean>()
            itemArray.forEach {
                // Non-object entries are skipped. Each bean is marked parsed and typed from its
                // file name.
                if (it is JSONObject) {
                    fileBeans.add(FileBean().also { value ->
                        value.name = it.getString("name")
                        value.fileId = it.getString("fileId")
                        value.docId = it.getString("docId")
                        value.batchId = batchId
                        value.size = it.getLong("size")?.toString()
                        value.url = it.getString("url")
                        value.status = "parse_success"
                        value.type = FileTypeUtil.getFileTypeByName(value.name)
                    })
                }
            }

            // Media is closed first because files and media are not attached together. The batch
            // id is recorded on the controller as an outer batch.
            closeMediaUnderstand()
            fileUsController?.addSuccessFile(inputScene, fileBeans, getFileAdapter())
            fileUsController?.getOrBuildUs(inputScene)?.addOuterBatchId(batchId)
            setUploadFileViewVisibility(View.VISIBLE)
            getMediaRecommendPrompt(TYInputPromptTypeEnum.DOC)
        } catch (e: Exception) {
            TLogger.error(TAG, "handleFileUnderstanding", e)
        }
    }

    /**
     * Loads server-hosted images into the media panel. With "replace" true, existing media is
     * cleared first. File understanding is always closed. Any exception is logged.
     */
    private fun handleMediaUnderstandingAction(actionParam: String?) {
        try {
            tyInputView.closeScenePlugin()
            val jsObj = JSON.parseObject(actionParam)
                .getJSONObject("image_understand")
            val replace = jsObj?.getBoolean("replace")
            if (replace == true) {
                mediaUsController?.clearData(inputScene)
            }
            closeFileUnderstand()
            val itemArray = jsObj?.getJSONArray("items")
            if (itemArray.isNullOrEmpty()) {
                TLogger.debug(TAG, "handleFileUnderstanding", "itemArray is empty")
                return
            }
            val fileBeans = mutableListOf<FileBean>()
            itemArray.forEach {
                if (it is JSONObject) {
                    fileBeans.add(FileBean().also { value ->
                        value.url = it.getString("url")
                        // getIntValue gives 0 when width or height is missing.
                        value.imageWidth = it.getIntValue("width")
                        value.imageHeight = it.getIntValue("height")
                        value.status = "parse_success"
                    })
                }
            }
            // The panel is shown and filled once the lifecycle is STARTED, and the prompt tip uses
            // only the first image URL, or an empty string.
            lifecycleScope.launchWhenStarted {
                mediaUsController?.setVisible(inputScene, true)
                mediaUsController?.start(inputScene, fileBeans)
                val fileUrl = fileBeans.firstOrNull()?.url ?: ""
                getMediaRecommendPrompt(TYInputPromptTypeEnum.IMAGE, fileUrl)
            }
        } catch (e: Exception) {
            TLogger.error(TAG, "handleMediaUnderstanding", e)
        }
    }

    fun updateMaskView(range: Float) {
        // range is the alpha, from 0 (transparent) to 1 (opaque).
        binding.ivMask.alpha = range
    }

    fun clearGuideWhenLogout() {
        binding.newTopicGuideView.clearWhenLogout()
    }

    fun isDeepThinkOpen(): Boolean {
        return tyInputView.isDeepThinkMsg()
    }

    /**
     * Card mode with the first-launch guide gives "main_agent_coldstart", and with the new-topic
     * guide "main_agent_sayhi". Every other state is "main_agent".
     */
    override fun getPageName(): String {
        if (binding.refreshScrollView.visibility == View.VISIBLE) {
            if (binding.firstLaunchGuideView.visibility == View.VISIBLE) {
                return "main_agent_coldstart"
            } else if (binding.newTopicGuideView.visibility == View.VISIBLE) {
                return "main_agent_sayhi"
            }
        }
        return "main_agent"
    }

    /**
     * SPM header that follows the same three-way choice as getPageName.
     */
    override fun getPageSpmCntHeader(): String {
        return if (binding.refreshScrollView.visibility == View.VISIBLE) {
            when {
                binding.firstLaunchGuideView.visibility == View.VISIBLE -> "5176.main_agent_coldstart"
                binding.newTopicGuideView.visibility == View.VISIBLE -> "5176.main_agent_sayhi"
                else -> "5176.main_agent"
            }
        } else {
            "5176.main_agent"
        }
    }

    fun tryOpenVoiceChat(source: String) {
        // The audio input format comes from the loaded chat config, and it is null until the
        // config has loaded.
        val inputFormat = viewModel.getChatConfig().value?.data?.global?.inputAudioFormat
        TYHybridChatBaseExt.executeOpenVoiceChat(context, openByVoice = null, initialInputMode = inputFormat)
    }

    override fun isMainChat(): Boolean {
        return true
    }

    companion object {
        /**
         * Key in bizExt under which the guide topic travels with a message.
         */
        private const val KEY_EXTRA_TOPIC_GUIDE_DATA = "immerseTopicRecommend"
        const val TAG = "TYMainChatFragment"
    }
}
