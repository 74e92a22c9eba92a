/*
 * Runs the main chat screen. A child MessageListFragment renders the conversation, and this
 * fragment owns the top bar, the welcome view, the quick album drawer above the input view and the
 * handling of app-wide MessageEvent types. viewModel.showWelcomeLiveData picks what is shown: true
 * shows the welcome container and false shows the native message list, and the page name and SPM
 * header follow the same value. Outgoing messages go through one of the two sendMsg overloads,
 * which first run beforeSendMsg and then hand off to the base class or to the list's view model.
 * Battery and sensor listeners are registered in onCreate and released in onDestroy.
 */
package com.aliyun.tongyi.mainchat

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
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
import com.aliyun.tongyi.chatcard.TYHybridChatBaseExt
import com.aliyun.tongyi.chatcard.TYHybridChatBaseFragment
import com.aliyun.tongyi.constant.TYInputUnderstandingConst
import com.aliyun.tongyi.databinding.FragmentTyMainChatBinding
import com.aliyun.tongyi.event.rx.SessionChangeEvent
import com.aliyun.tongyi.hybridfeed.util.dp2px
import com.aliyun.tongyi.hybridfeed.webcard.WebViewCache
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ToastUtils
import com.aliyun.tongyi.utils.VibrationUtils
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.kit.utils.hideKeyboard
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.mainchat.bean.ChatModelItem
import com.aliyun.tongyi.mainchat.ui.ChatModelsMenuPopupWindow2
import com.aliyun.tongyi.mainchat.util.MainChatModelManager
import com.aliyun.tongyi.messagelist.MessageListFragment
import com.aliyun.tongyi.messagelist.MessageListViewModel
import com.aliyun.tongyi.messagelist.handler.ut.SpmHandler
import com.aliyun.tongyi.messagelist.tracer.ChatTracer
import com.aliyun.tongyi.podcast.dialog.CreatePodcastDialogFragment
import com.aliyun.tongyi.efficiency.activity.RecentRecordsListFragment
import com.aliyun.tongyi.tts.TtsSettingManager
import com.aliyun.tongyi.tts.broadcast.VoiceBroadcastUtils
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.uikit.widget.TYInterceptLinearLayout
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.AppEnvModeUtils
import com.aliyun.tongyi.utils.FileChooserUtils
import com.aliyun.tongyi.utils.TYAlbumLauncher
import com.aliyun.tongyi.utils.UserManager
import com.aliyun.tongyi.voicechat.bean.VoiceChatResultParam
import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager
import com.aliyun.tongyi.voicechat.utils.mainVoiceChatFetchConfigParam
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUnderstandUploadAdapter
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.inputview.prompt.TYInputPromptTypeEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneSubEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewExtraFunButtonConfig
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.tongyi.widget.refresh.TYMainChatRefreshHeader
import com.aliyun.ut.monitor.FunctionMonitor
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.widget.PictureSelectorSimpleDrawerView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/*
* 主会话页，使用原生消息列表渲染会话流
*/
@SPM(page = "Main-Chat-Native", value = "5176.28464742")
class TYMainChatFragment :
    TYHybridChatBaseFragment<TYMainChatViewModel, FragmentTyMainChatBinding>() {

    companion object {
        const val TAG = "TYMainChatFragment"

        private const val KEY_EXTRA_TOPIC_GUIDE_DATA = "immerseTopicRecommend"
    }

    /**
     * One-shot pending action. onStart invokes it and then sets it to null, so each assigned
     * action runs at most once, on the next start.
     */
    private var actionWhenStart: (() -> Unit)? = null
    /**
     * Last count received through event_set_unread_badge_num_avatar. It drives the dot on the
     * left-more icon and the c1 value ("1" when above zero, else "0") of that icon's click report.
     */
    private var unreadBadgeNumAvatar = 0

    /**
     * Created on first access, which is in initView, and bound to the single MessageListFragment
     * created there.
     */
    private val nativeMessageListListener by lazy {
        NativeMessageListener(this)
    }

    /**
     * Set in initView just before the child transaction commits, and null before that. Every use
     * in this class goes through a safe call, so calls made before initView do nothing.
     */
    internal var nativeMessageListFragment: MessageListFragment? = null

    /**
     * Records cold_welcome and starts the "ui-mainChatC2R" subtask before super.onCreate. onResume
     * ends that subtask, so it measures the time from create to first resume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // cold_welcome
        FunctionMonitor.record("cold_welcome")
        APMSubTaskUtils.start("ui-mainChatC2R")
        super.onCreate(savedInstanceState)
        // Battery and sensor registration happens only when an activity is attached. onDestroy
        // unregisters the same two listeners under the same condition.
        activity?.let {
            BatteryAcsUtil.registerBatteryReceiver(it)
            SensorAcsUtil.initSensorManager()
            SensorAcsUtil.registerSensorListener()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The start and end markers bracket initConversationUI, which builds the top bar and the
        // center welcome area.
        AppStartupAnalytics.instance().start("LifeCycle", "MC:onViewCreated()")
        AppStartupAnalytics.instance().mark("recommendView","MC: onViewCreated, initConversationUI")
        initConversationUI()
        AppStartupAnalytics.instance().end("LifeCycle", "MC:onViewCreated()")
    }

    override fun initView() {
        super.initView()
        // A failure to initialise the WebView cache is logged and swallowed, so the rest of the
        // view still gets built.
        try {
            WebViewCache.getInstance().init(requireContext(), viewLifecycleOwner)
        } catch (ignore: Exception) {
            TLogger.error("TYMainChatFragment", "WebViewCache init")
        }

        // A fresh MessageListFragment is given the shared listener and the main_agent SPM handler
        // before it is added. commitNow runs the replace synchronously, so the list fragment is
        // attached when initView continues.
        childFragmentManager.beginTransaction().apply {
            val fragment = MessageListFragment().apply {
                bindListener(nativeMessageListListener)
                bindSpmHandler(SpmHandler(spmB = "main_agent"))
            }
            replace(
                R.id.native_chat_list_container,
                fragment,
                MessageListFragment::class.java.simpleName
            )
            // The reference is kept here so that later calls can reach the list's view model
            // directly instead of looking it up by tag.
            this@TYMainChatFragment.nativeMessageListFragment = fragment
            commitNow()
        }

        // Runs on every layout pass. When the input view's top reaches or rises above the bottom
        // of the top bar, the bar becomes INVISIBLE. INVISIBLE keeps its bounds, so
        // clTop.root.bottom stays valid for the next comparison and the bar returns once the input
        // view drops back below it.
        tyInputView.viewTreeObserver.addOnGlobalLayoutListener {
            if (tyInputView.top <= binding.clTop.root.bottom) {
                binding.clTop.root.visibility = View.INVISIBLE
            } else {
                binding.clTop.root.visibility = View.VISIBLE
            }
        }

        binding.pictureSelectorSimpleDrawer.apply {
            setOnDrawerViewListener(object :
                PictureSelectorSimpleDrawerView.OnDrawerViewListener {
                // Only one kind of attachment is allowed at a time. A quick-picked photo is
                // refused with a toast if images/videos or files are already attached, and
                // otherwise it is assembled into the input and the click is reported.
                override fun itemClick(media: LocalMedia) {
                    val imageItems = mediaUsController?.getRealFiles(inputScene)
                    val fileItems = fileUsController?.getRealFiles(inputScene)
                    if (!imageItems.isNullOrEmpty()) {
                        ToastUtils.showToast(context, "已存在图片/视频")
                    } else if (!fileItems.isNullOrEmpty()) {
                        ToastUtils.showToast(context, "已存在文件")
                    } else {
                        assembleMsg(listOf(media))
                        UTTrackerHelper.viewClickReporterSpm(
                            "5176.main_agent.quick_album_photo.0",
                            "main_agent",
                            "main_agent_quick_album_photo_click",
                            null
                        )
                    }
                }

                // Called when the drawer finishes loading local media. The drawer and its
                // placeholder become visible only for a non-empty result while neither the media
                // panel nor the file panel holds files or is showing.
                override fun onDataLoad(result: java.util.ArrayList<LocalMedia>?) {
                    TLogger.debug(
                        TAG,
                        "outerGetMediaData, size = ${result?.size}"
                    )
                    // True only when no media files are attached and getVisible is not true; a
                    // null controller or a null visibility both count as not visible.
                    // fileInvisible applies the same rule to the file panel.
                    val imageInvisible =
                        if (mediaUsController?.getRealFiles(inputScene)
                                .isNullOrEmpty() && mediaUsController?.getVisible(inputScene) != true
                        ) true else false
                    val fileInvisible =
                        if (fileUsController?.getRealFiles(inputScene)
                                .isNullOrEmpty() && fileUsController?.getVisible(inputScene) != true
                        ) true else false

                    val isValidData = (result?.isNotEmpty() == true) && imageInvisible && fileInvisible
                    // The visibility change is posted with the input view's expand delay, so the
                    // drawer appears after the input panel has expanded, and the AI watermark
                    // visibility is then re-checked against the new layout.
                    MainLooper.getInstance().postDelayed({
                        binding.pictureSelectorPlaceholder.visibility =
                            if (isValidData) View.VISIBLE else View.GONE
                        binding.pictureSelectorSimpleDrawer.visibility =
                            if (isValidData) View.VISIBLE else View.GONE
                        tyInputView.checkAIWaterVisibility()
                    }, tyInputView.getDelayWhenExpand())
                    // The quick album exposure is reported only when the drawer is actually going
                    // to be shown.
                    if (isValidData) {
                        UTTrackerHelper.viewExposureManualReporterSpm(
                            "5176.main_agent.quick_album.0",
                            "main_agent",
                            "main_agent_quick_album_show",
                            null
                        )
                    }
                }

                // The drawer's background mask fraction is forwarded to updateMaskView, which uses
                // it as the mask's alpha.
                override fun onOuterBgMaskChange(range: Float) {
                    updateMaskView(range)
                }

                // Opens the full album from the drawer. The number of media already attached is
                // passed into the album config, and nothing opens if that config is invalid, the
                // fragment has no activity, or the activity is not a ConversationActivity.
                override fun launchAlbum() {
                    val selectedCount = mediaUsController?.getRealFiles(inputScene)?.size ?: 0
                    val config =
                        buildSelectMediaAlbumConfig(selectedCount, binding.pictureSelectorSimpleDrawer.context)
                    if (checkSelectMediaAlbumConfigInvalid(config)) return
                    val ttt = activity ?: return
                    if (ttt is ConversationActivity) {
                        // The drawer-style enter animation and first-page preload apply only to
                        // this entry point. Results come back through LaunchAlbumCallback bound to
                        // this fragment.
                        config.activityEnterAnimation = R.anim.ps_anim_in_from_drawer
                        config.firstPageUsePreload = true
                        TYAlbumLauncher.openGallery(
                            ttt,
                            config,
                            LaunchAlbumCallback(this@TYMainChatFragment),
                        )
                    }
                }

            })
        }
    }

    override fun initData() {
        // Preloads the drawer's first page of local media ahead of the bottom panel expanding.
        binding.pictureSelectorSimpleDrawer.preloadFirstPageMediaData()
    }

    override fun onStart() {
        super.onStart()
        // consume takes the pending main_chat_display value, so it is reported at most once. The
        // report is sent only while the fragment is visible, with the value as c1 and c2 fixed to
        // "true".
        FunctionMonitor.consume("main_chat_display")?.toLong()?.let {
            if (isVisible) {
                UTTrackerHelper.viewClickReporter(
                    "main_agent_monitor",
                    "display",
                    "main_chat_display",
                    mapOf("c1" to it.toString(), "c2" to true.toString())
                )
            }
        }
        // The action is cleared after it runs, so a later onStart does not repeat it.
        actionWhenStart?.invoke()
        actionWhenStart = null
    }

    override fun onResume() {
        super.onResume()
        // Retries loading the top-bar model list in case an earlier load produced no model.
        refreshModelsIfNeed()
        // 到达首页onResume，c2r
        APMSubTaskUtils.end("ui-mainChatC2R")
        refreshGuestTips()
    }

    /**
     * The guest hint shows only for a guest session that is not logged in. Its exposure is
     * reported on every resume while it stays visible.
     */
    private fun refreshGuestTips() {
        val guestMode = checkGuestLogin()
        binding.layoutGuestLoginHint.visibility = if (guestMode) View.VISIBLE else View.GONE
        if (guestMode) UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.main_agent.visitor_login.0",
            "main_agent",
            "visitor_login_exp"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.let {
            BatteryAcsUtil.unregisterBatteryReceiver(it)
            // Mirrors the registration in onCreate, which also depends on an attached activity.
            SensorAcsUtil.unregisterSensorListener()
        }
        // Releases the quick album drawer's resources along with the fragment.
        binding.pictureSelectorSimpleDrawer.onDestroyView()
    }


    /**
     * Routes app-wide events by type, and an event with a null type is ignored. The share, widget
     * and push-argument events are sticky, so they are removed after handling; otherwise EventBus
     * would deliver them again to the next subscriber that registers.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.type ?: return) {
            "message_on_new_conversation" -> {
                onNewConversation()
            }

            "event_input_view_open_photo_translate" -> {
                // Returns when the fragment is detached, so the requireContext call below cannot
                // throw.
                context ?: return
                openCameraWithCheck(
                    requireContext(),
                    TYCameraConfig.build(
                        TYCameraSceneEnum.IMAGE_TRANSLATE,
                        TYCameraFunctionModeEnum.CAPTURE,
                        false,
                        CameraSourceEnum.OTHER.spmSource
                    ),
                    TYAlbumConfig.build(
                        TYAlbumSelectTypeEnum.SELECT_IMAGE,
                        false
                    )
                ) { list ->
                    assembleSceneMsg(
                        InputViewSceneSubEnum.IMAGE_TRANSLATE.code,
                        list
                    )
                }
            }




            "event_input_view_send_msg_from_video_effect" -> {
                // Attached media is cleared, and only the text, action and form data are copied
                // into a new model before sending. The input view is then told that the message
                // was sent.
                val d = event.objectData
                if (d is SendMsgModel) {
                    mediaUsController?.clearData(inputScene)
                    val model = SendMsgModel(d.inputText).apply {
                        action = d.action
                        formData = d.formData
                    }
                    sendMsg(model)
                    tyInputView.afterMsgSent()
                }
            }


            "event_update_character_setting" -> {
                if (event.objectData is AssistantChangeData) {
                    val data = event.objectData as AssistantChangeData
                }
                // After a character change, the current TTS voice and the voice-chat config are
                // fetched again so that later playback and calls use the new setting.
                TtsSettingManager.fetchCurrentVoice()
                VoiceChatConfigManager.fetchConfig(
                    mainVoiceChatFetchConfigParam,
                    "TYMainChatFragment, 保存形象成功"
                )
            }



            "event_input_view_send_msg_to_photo_question" -> {
                val d = event.objectData
                if (d is SendMsgModel) {
                    // An answer still streaming is stopped with the NEW_QUERY source before the
                    // photo question is sent.
                    if (isAnswering) {
                        // 停止当前问题的回答
                        answeringMsg?.let {
                            sendStopAnswer(it, EnumChatTTSStopSource.NEW_QUERY)
                        }
                    }
                    // The photo from the photo-solving flow is already uploaded and parsed, so it
                    // is attached as a parse_success file. A missing local URI or URL becomes an
                    // empty string rather than null.
                    val file = FileBean().apply {
                        uri = Uri.parse(d.imageLocalUri ?: "")
                        url = d.imageUrl ?: ""
                        tnUrl = d.imageThumbUrl ?: ""
                        source = "photoSolve"
                        status = "parse_success"
                    }

                    // Deferred until the lifecycle is at least STARTED. Attached media are
                    // replaced by this one photo, and then only the text and biz info are sent,
                    // while the image itself travels through the media controller.
                    lifecycleScope.launchWhenStarted {
                        mediaUsController?.apply {
                            clearData(inputScene)
                            addSuccessFile(inputScene, listOf(file))
                        }

                        val extInfo = d.bizExtInfo
                        val content = d.inputText
                        val model = SendMsgModel().apply {
                            inputText = content
                            bizExtInfo = extInfo
                        }
                        sendMsg(model)
                    }
                }
            }

            "event_system_share_file" -> {
                val objectData = event.objectData
                // Each Uri in the shared list is imported on its own, and elements that are not a
                // Uri are skipped.
                if (objectData is List<*>) {
                    objectData.forEach { it ->
                        if (it is Uri)
                            systemShareFile(it)
                    }
                }
                EventBus.getDefault().removeStickyEvent(event)
            }

            "event_system_share_image" -> {
                context?.let {
                    KAliyunUI.showSnackBar(
                        it,
                        getString(R.string.share_image_success),
                        KAliyunUI.ToastType.SUCCESS
                    )
                }
                val objectData = event.objectData
                if (objectData is Uri)
                    // A shared image is uploaded into the input as an image-understanding
                    // attachment; it is not sent immediately.
                    startImageUnderStandBySend(objectData)

                EventBus.getDefault().removeStickyEvent(event)
            }

            "event_system_share_txt" -> {
                context?.let {
                    KAliyunUI.showSnackBar(
                        it,
                        getString(R.string.share_text_success),
                        KAliyunUI.ToastType.SUCCESS
                    )
                }
                val objectData = event.objectData
                if (objectData is String)
                    // Shared text fills the input box for the user to edit or send.
                    tyInputView.fastFill(objectData)
                EventBus.getDefault().removeStickyEvent(event)
            }

            "clearInputData" -> {
                clearInputData()
                event.callback.onCallback(true, "")
            }

            "getInputData" -> {
                // The upload flags are true only when no upload is in progress. The model is
                // merged with the current input by inputContentIntegrate and returned as a JSON
                // string through the callback.
                val sendMsgModel = SendMsgModel().apply {
                    inputText = tyInputView.getEditTextContent()
                    needUploadFile = !tyInputView.isFileUploading()
                    needUploadImage = !tyInputView.isMediaUploading()
                }
                event.callback.onCallback(
                    true,
                    sendMsgBuilder.inputContentIntegrate(sendMsgModel).toJSONString()
                )
            }

            "event_history_session_data_delete" -> {
                val jsonData = event.data
                val jsonObject = JsonUtil.parseObject(jsonData)
                val jsonSessionIds = jsonObject?.getJSONArray("sessionIds")
                val jsonExcludeSessionIds = jsonObject?.getJSONArray("excludeSessionIds")
                val currentSession = getCurrentSessionId()
                // Starts a new conversation when the current session is listed in sessionIds, or
                // when an excludeSessionIds list is present without it. For example, with current
                // "a": sessionIds ["a","b"] resets; no sessionIds and excludeSessionIds ["c"]
                // resets; excludeSessionIds ["a"] with sessionIds ["b"] keeps the session.
                if (jsonSessionIds?.contains(currentSession) == true ||
                    jsonExcludeSessionIds?.contains(currentSession) == false
                ) {
                    createNewConversation()
                }
            }

            "event_history_session_change" -> {
                // Deep think and the recommendation capsule are cleared before moving to another
                // history session, so they do not carry over.
                tyInputView.closeDeepThink()
                tyInputView.hideRecommendCapsule()
                val objectData = event.objectData
                if (objectData is SessionLogData) {
                    // A chatAnywhere session does not reset the list to that session.
                    // sendSessionChange still runs and ends the answering state.
                    if (objectData.bizScene != "chatAnywhere") {
                        switch2ChatMode(objectData)
                    }
                    sendSessionChange(objectData)
                }

                // Broadcasts the session change to RxBus subscribers and resets the search-again
                // state after either path.
                RxBusUtil.send(SessionChangeEvent())
                resetSearchQuestionAgain()
            }

            "event_widget_module_item" -> {
                if (event.objectData is String) {
                    // Widget text replaces the edit text directly, unlike the share path, which
                    // uses fastFill.
                    tyInputView.getEditView().setText(event.objectData as String)
                }
                EventBus.getDefault().removeStickyEvent(event)
            }

            "event_set_unread_badge_num_avatar" -> {
                val tmpObjectData = event.objectData
                if (tmpObjectData is Int) {
                    setUnreadBadgeNumAvatar(tmpObjectData)
                }
            }

            "event_input_view_send_msg_from_dictionary" -> {
                // The raw JSON from the dictionary goes straight to handleSendSSE after switching
                // to chat mode. beforeSendMsg, which stops a running answer or opens a new
                // session, is not called on this path.
                switch2ChatMode()
                val objectData = event.objectData
                if (objectData is JSONObject)
                    handleSendSSE(objectData)
                tyInputView.afterMsgSent()
            }

            "event_show_busy_page_for_main_chat" -> {
                showBusyPage()
            }

            "event_tab_sync_refresh" -> {
                closeBusyPage()
            }


            "event_voice_chat_result" -> {
                // A null payload or one of another type makes sendExitVoiceChat return without
                // switching sessions.
                sendExitVoiceChat(event.objectData as? VoiceChatResultParam)
            }

            "sendAIRetouchMessage" -> {
                val d = event.objectData
                if (d is SendMsgModel) {
                    mediaUsController?.clearData(inputScene)
                    // The upload flag is set when either a single imageUrl or a non-empty
                    // imageList is present. sendMsgWithFile prefers imageUrl when both are
                    // present.
                    d.needUploadImage = d.imageUrl != null || !d.imageList.isNullOrEmpty()
                    sendMsgWithFile(d, d.imageUrl, d.imgSource)
                }
            }

            "sendTranslateMessage" -> {
                val objectData = event.objectData
                if (objectData is JSONObject)
                    // The JSON sendMsg overload runs beforeSendMsg and then handleSendSSE.
                    sendMsg(objectData)
                tyInputView.afterMsgSent()
            }

            "sendNoteMessage",
            "sendSmartWriteAINoteMessage" -> {
                val objectData = event.objectData
                if (objectData is JSONObject)
                    sendMsg(objectData)
            }

            "sendRecordMessage" -> {
                val objectData = event.objectData
                if (objectData is JSONObject)
                    sendMsg(objectData)
            }

            "sendSpeedReadingMessage" -> {
                val objectData = event.objectData
                if (objectData is JSONObject)
                    sendMsg(objectData)
            }

            "sendPhotoFoodMessage" -> {
                val d = event.objectData
                if (d is JSONObject) {
                    // The food photo flow sends only biz info, so any media panel is closed first
                    // and nothing left in it goes with the message.
                    closeMediaUnderstand()
                    val model = SendMsgModel().apply {
                        bizExtInfo = d
                    }
                    sendMsg(model)
                }
            }

            "event_input_view_send_msg_from_camera_case" -> {
                val d = event.objectData
                if (d is SendMsgModel) {
                    mediaUsController?.clearData(inputScene)
                    // Only imageUrl counts for the upload flag here, and the image source defaults
                    // to image_understanding.
                    d.needUploadImage = d.imageUrl != null
                    sendMsgWithFile(d, d.imageUrl, d.imgSource ?: "image_understanding")
                }
            }

            "event_send_message" -> {
                val d = event.objectData
                if (d is SendMsgModel) {
                    mediaUsController?.clearData(inputScene)
                    // sendTextMsg switches to chat mode only when the base class reports a
                    // successful send.
                    sendTextMsg(d)
                }
            }

            "event_main_chat_with_args" -> {
                // Push arguments arrive as a loosely typed map, so each value that is missing or
                // not a String becomes null. sendMsgFromPush then drops the push when prompt is
                // null.
                val args = event.objectData as? MutableMap<String, Any?>
                if (args != null) {
                    val msgContent = args["prompt"] as? String
                    val msgCardId = args["cardId"] as? String
                    val msgExtInfo = args["bizExtInfo"] as? String
                    val msgFormInfo = args["formInfo"] as? String
                    val nuTraceId = args["paramNuTraceId"] as? String
                    sendMsgFromPush(msgContent, msgCardId, msgExtInfo, msgFormInfo, nuTraceId)
                }
                EventBus.getDefault().removeStickyEvent(event)
            }


        }
    }

    private fun setUnreadBadgeNumAvatar(num: Int) {
        // The dot shows for any positive count. The view update is posted to the main thread,
        // while the stored count is set right away on the calling thread.
        MainLooper.runOnUiThread { binding.clTop.ivLeftMore.setDotShow(num > 0) }
        unreadBadgeNumAvatar = num
    }


    private fun initConversationUI() {
        AppStartupAnalytics.instance().start("mainChat", "initConversationUI()")
        initTop()
        initCenter()
        AppStartupAnalytics.instance().end("mainChat", "initConversationUI()")
    }


    private fun initTop() {
        // Without an activity none of the top bar is wired up, including the model button.
        val activity = activity ?: return
        // 1. status
        binding.rlContainer.let {
            // The top margin equals the status bar height, so the content sits below the status
            // bar.
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = StatusBarTool.getStatusBarHeight(activity)
            it.layoutParams = layoutParams
        }
        // 2. right more
        binding.clTop.ivRightMore.setOnClickListener {
            getPageSpmCntHeader().let { pageCnt ->
                UTTrackerHelper.viewClickReporterSpm(
                    "$pageCnt.top_bar.0",
                    pageName,
                    "discover_clk",
                    null)
            }
            // The right page opens only outside share mode, for a user who is not in guest mode,
            // and when the host is a MainConversationContainer. needGuestLogin opens the login
            // page as a side effect when it returns true.
            activity.hideKeyboard()
            if (!isShareMode && !needGuestLogin()) {
                if (activity is MainConversationContainer) {
                    activity.openRightPage()
                }
            }
        }

        binding.layoutGuestLoginHint.setOnClickListener {
            activity.hideKeyboard()
            UTTrackerHelper.viewClickReporterSpm(
                "5176.main_agent.visitor_login.0",
                "main_agent",
                "visitor_login_clk",
                mapOf())
            // Called only for its side effect: a guest still not logged in is sent to the login
            // page.
            needGuestLogin()
        }

        // 3. left more
        binding.clTop.ivLeftMore.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.main_agent.entrance_negativescreen.clk",
                "main_agent",
                "entrance_negativescreen_clk", mapOf("c1" to if (unreadBadgeNumAvatar > 0) "1" else "0"))
            activity.hideKeyboard()
            // A guest is sent to login instead of the left page.
            if (needGuestLogin()) {
                return@setOnClickListener
            }
            if (activity is MainConversationContainer) {
                activity.openLeftPage()
            }
        }

        // 4. leftMore tts
        binding.clTop.ivTTS.onClickPlay = {
            val flag = viewModel.showWelcomeLiveData.value
            if (flag == false) {
                // Replays the last message only while the message list is shown. A LiveData that
                // has never been set returns null, which also skips the replay because null ==
                // false is false.
                nativeMessageListFragment?.viewModel?.tryTTSLastMsg(context)
            }

        }


        // 5. leftMore model change section
        binding.clTop.changeModelContainer.onDebounceClick { v->
            UTTrackerHelper.viewClickReporterSpm(
                "5176.main_agent.model_selection_feature.0",
                "main_agent",
                "main_agent_model_selection_feature_clk",
            )

            // The model popup opens only after a model config has loaded with canShow set. Opening
            // it records the config's version through updateModelVersion.
            val canShowWindowModel = MainChatModelManager.chatModel
            canShowWindowModel?.let { model ->
                if (!model.canShow)
                    return@onDebounceClick
                showSwitchModelPopupWindow(v, model.params)
                MainChatModelManager.updateModelVersion(model.version)

            }
        }

        // The manager is reset before the first load, so state from a previous instance of this
        // screen is not reused.
        MainChatModelManager.resetWhenInit()
        initTopBarModelButton()
    }

    private fun checkGuestLogin() : Boolean {
        // Guest mode alone is not enough; a guest session that has already logged in does not
        // count.
        return LoginManager.isGuestMode() && !AppEnvModeUtils.isLoginned()
    }

    /**
     * Returns true and opens the login page when checkGuestLogin holds, so callers use the result
     * to stop the action they were about to take.
     */
    private fun needGuestLogin() : Boolean {
        if (checkGuestLogin()) {
            LoginManager.openHavanaLogin(true)
            return true
        } else {
            return false
        }
    }


    private fun refreshModelsIfNeed(){
        // Loads again only when no model is held and no load is in flight, which prevents
        // duplicate requests on repeated resumes.
        if (MainChatModelManager.chatModel == null && !MainChatModelManager.isLoading) {
            initTopBarModelButton()
        }
    }

    private fun initTopBarModelButton() {
        // Runs when the model config is ready. With no showable config, all model controls are
        // hidden and the logo keeps its full 38x24 dp size; otherwise the dropdown arrow is shown.
        MainChatModelManager.initModel { canShowModel, selectModel, _, canShowNewTag  ->
            // 1. canShowModel is false hide ivPopupMenu ivPopupMenuNewTag tvSelectedModel
            if (canShowModel == null || !canShowModel.canShow) {
                binding.clTop.ivPopupMenu.visibility = View.GONE
                binding.clTop.ivPopupMenuNewTag.visibility = View.GONE
                binding.clTop.tvSelectedModel.visibility = View.GONE

                // modify ivAppName layout params w and h
                binding.clTop.ivAppName.apply {
                    layoutParams = layoutParams.apply {
                        width = 38.getDp()
                        height = 24.getDp()
                    }
                }
                return@initModel
            } else {
                binding.clTop.ivPopupMenu.visibility = View.VISIBLE
            }
            // 2. canShowModel is true
            val models = canShowModel.params
            // An empty model list leaves the selected-model label and the new tag as they were.
            if (models.isNullOrEmpty())  return@initModel
            // canShowModel.canShow
            if (selectModel?.defaultModel != true) {
                //modifyLogo w 31 h 18
                binding.clTop.tvSelectedModel.text = selectModel?.modelCode
                // A selection not marked as default shows its model code next to a logo shrunk to
                // 31x18 dp to make room. A default selection hides the label and restores 38x24
                // dp.
                binding.clTop.tvSelectedModel.visibility = View.VISIBLE
                binding.clTop.ivAppName.apply {
                    layoutParams = layoutParams.apply {
                        width = 31.getDp()
                        height = 18.getDp()
                    }
                }
            } else {
                binding.clTop.tvSelectedModel.visibility = View.GONE
                // modify ivAppName layout params w and h
                binding.clTop.ivAppName.apply {
                    layoutParams = layoutParams.apply {
                        width = 38.getDp()
                        height = 24.getDp()
                    }
                }
            }
            //show dot
            if (canShowNewTag && !LoginManager.isGuestMode()) {
                // The new-model dot is shown only when the manager asks for it and the session is
                // not in guest mode.
                binding.clTop.ivPopupMenuNewTag.visibility = View.VISIBLE
            } else {
                binding.clTop.ivPopupMenuNewTag.visibility = View.GONE
            }

        }
    }

    /**
     * Builds the model menu as the content of a focusable PopupWindow. The arrow points up while
     * the menu is open and back down on dismiss, and the new tag is cleared as soon as the menu
     * opens.
     */
    private fun showSwitchModelPopupWindow(anchor: View, models: List<ChatModelItem>?) {
        if (models.isNullOrEmpty()) return
        val context = context ?: return

        // 创建PopupWindow
        val popupWindow = ChatModelsMenuPopupWindow2(context)
        // 配置PopupWindow
        popupWindow.config(models = models)
        // The final true makes the window focusable, so together with outside touch it closes on a
        // tap outside or on back.
        val popup = PopupWindow(
            popupWindow, RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT, true
        )
        popup.isOutsideTouchable = true
        popup.isTouchable = true
        // 设置PopupWindow属性
        popup.elevation = 24f // 设置阴影效果
        // 处理选项点击事件
        popupWindow.onItemClick = { model ->
            lifecycleScope.launch {
                // The switch runs in lifecycleScope, so it is cancelled if the view lifecycle
                // ends. The popup is dismissed at once without waiting for the switch.
                updateSwitchedModel(model, this@TYMainChatFragment)
            }
            popup.dismiss()
        }
        popup.setOnDismissListener {
            binding.clTop.ivPopupMenu.setImageResource(R.drawable.ic_down01_line)
        }

        binding.clTop.ivPopupMenuNewTag.visibility = View.GONE

        binding.clTop.ivPopupMenu.setImageResource(R.drawable.ic_up01_line)

        // 显示PopupWindow
        anchor.post {
            // Measured inside anchor.post so the anchor has been laid out. Width is the screen
            // width minus 16 dp on each side, capped at 400 dp. For example, a 1080 px screen at
            // density 3 gives min(1080-96, 1200) = 984 px. Height is capped at 512 dp.
            val horMargin = 16.dp2px(context) * 2
            val maxWidth = 400.dp2px(context)
            val screenWidth = ScreenUtils.getScreenWidth(context)
            val calculatedWidth = (screenWidth - horMargin).coerceAtMost(maxWidth)

            val widthSpec = View.MeasureSpec.makeMeasureSpec(calculatedWidth, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            popupWindow.measure(widthSpec, heightSpec)
            popup.width = popupWindow.measuredWidth
            popup.height = popupWindow.measuredHeight.coerceAtMost(512.dp2px(context))

            // 获取 anchor 的位置
            val anchorLocation = IntArray(2)
            anchor.getLocationOnScreen(anchorLocation)

            // 计算居中对齐的偏移量
            val xOffset = (anchor.width - popup.width) / 2
            val yOffset = 0

            // 使用 showAsDropDown 明确指定偏移量
            popup.showAsDropDown(anchor, xOffset, yOffset)
        }

        // Exposure is reported when the show is scheduled, before the posted block actually
        // displays the popup.
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.main_agent.model_list.0",
            "main_agent",
            "main_agent_model_list_exp",
        )
    }


    private fun initCenter() {
        val context = this.context ?: return
        val refreshScrollView = binding.welcomeContainer.refreshScrollView
        refreshScrollView.setRefreshHeader(TYMainChatRefreshHeader(context))
        // Pull-to-refresh on the welcome view opens chat history instead of refreshing. The
        // refresh finishes immediately, so the header snaps back.
        refreshScrollView.setOnRefreshListener {
            if (refreshScrollView.isRefreshing) {
                VibrationUtils.vibrate(context, VibrationUtils.VibrationType.MEDIUM.value)
                toChatHistory(context)
                refreshScrollView.finishRefresh()
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.main_agent.chat.0",
                    "main_agent",
                    "main_agent_swipetohistory"
                )
            }
        }

        binding.welcomeContainer.llContentList.setTouchListener(object :
            TYInterceptLinearLayout.TouchListener {
            override fun onTouch(ev: MotionEvent?) {
                // A touch-down on the welcome content hides the bottom panel and the keyboard.
                if (ev?.action == MotionEvent.ACTION_DOWN) {
                    implicitHidePanelAndKeyboard()
                }
            }
        })

        binding.welcomeContainer.welcomeView.listener = CenterWelcomeListener(context, this)

        // true shows the welcome container with the next topic and hides the list, and false does
        // the reverse. getPageName and getPageSpmCntHeader read the same value.
        viewModel.showWelcomeLiveData.observe(viewLifecycleOwner) { isChatFromTopic ->
            if (isChatFromTopic) {
                // 开始新会话
                binding.nativeChatListContainer.visibility = View.GONE
                binding.welcomeContainer.root.visibility = View.VISIBLE
                binding.welcomeContainer.welcomeView.showNextTopic("新建会话")
            } else {
                // 进入列表页
                binding.nativeChatListContainer.visibility = View.VISIBLE
                binding.welcomeContainer.root.visibility = View.GONE
            }
        }
    }


    private fun toChatHistory(context: Context) {
        // 游客登录跳转登录页
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
        } else {
            ARouter.getInstance().build("/app/chatHistory").navigation(context)
        }
    }

    /**
     * 新建会话
     */
    private fun onNewConversation() {
        // Opens a root trace span for the new session, so later send spans belong to it.
        ChatTracer.mainChatTrace(ChatTracer.Span.createSession, isRoot = true)
        AEM.sendEvent("on_new_session")
        AppStartupAnalytics.instance().start("mainChat", "onNewConversation()")

        // 重置消息列表
        context?.let {
            // The list is reset to an empty session id with a newly generated topic id, and only
            // while a context is available.
            nativeMessageListFragment?.handleSessionChange()
            nativeMessageListFragment?.viewModel?.reset("", it, MessageListViewModel.generateTopicId())
        }
        // The input is unblocked, deep think is closed and the recommendation capsule is hidden,
        // so nothing from the old session carries into the new one.
        tyInputView.setBlockInput(false)
        tyInputView.closeDeepThink()
        tyInputView.hideRecommendCapsule()
        resetCurrentSessionId()
        RxBusUtil.send(SessionChangeEvent())

        // postValue applies the welcome state asynchronously on the main thread, so the welcome
        // view appears after this method returns.
        viewModel.showWelcomeLiveData.postValue(true)

        AppStartupAnalytics.instance().end("mainChat", "onNewConversation()")
    }


    /**
     * Reports the new session id, ends any answering state on the input and stop button, and lets
     * the list handle the change.
     */
    private fun sendSessionChange(sessionData: SessionLogData) {
        AEM.sendEvent("on_change_session", mapOf(Pair("c1", sessionData.sessionId)))
        onFinishAnswer()
        tyInputView.showStopAnswer(false)
        nativeMessageListFragment?.handleSessionChange()
    }

    /**
     * Builds a session record from the voice chat's text session and message ids, so the list
     * reopens that text session at that message. A null parameter does nothing.
     */
    private fun sendExitVoiceChat(param: VoiceChatResultParam?) {
        param ?: return
        val data = SessionLogData()
        data.userId = UserManager.getInstance().userId
        data.sessionId = param.textSessionId
        data.createTime = System.currentTimeMillis()
        data.msgId = param.textMsgId

        switch2ChatMode(data)
    }

    /**
     * 切换到聊天模式
     * 隐藏欢迎页并显示聊天列表
     */
    private fun switch2ChatMode(sessionBean: SessionLogData? = null) {
        // Stores the session, switches to the list view and unblocks input. With no session, or a
        // session without an id, the current list content is kept.
        viewModel.apply {
            currentSessionBean = sessionBean
            showWelcomeLiveData.postValue(false)
            tyInputView.setBlockInput(false)
        }
        // Resets the list to the given session, topic, message and status. requireContext throws
        // if the fragment is detached at this point.
        sessionBean?.sessionId?.let { sessionId ->
            nativeMessageListFragment?.viewModel?.reset(
                sessionId = sessionId,
                context = requireContext(),
                topicId = sessionBean.topicId,
                msgId = sessionBean.msgId,
                sessionStatus = sessionBean.status,
            )
        }
    }


    /**
     * 底部面板展开/关闭的回调
     */
    override fun handleWhenBottomPanelExpand(isExpand: Boolean) {
        // On expand, the drawer quickly fetches its first media page, and onDataLoad then decides
        // whether to show it. On collapse, the drawer and its placeholder are hidden at once.
        if (isExpand) {
            binding.pictureSelectorSimpleDrawer.quickGetFirstPageMediaData()
        } else {
            binding.pictureSelectorPlaceholder.visibility = View.GONE
            binding.pictureSelectorSimpleDrawer.visibility = View.GONE
        }
    }

    override fun checkShowFastAlbumView(): Boolean {
        // The fast album counts as shown only while the drawer view is VISIBLE.
        return binding.pictureSelectorSimpleDrawer.visibility == View.VISIBLE
    }

    fun stopGuideViewVoiceIfNeeded(source: EnumChatTTSStopSource) {
        // Stops any voice broadcast and passes the caller's reason for stopping.
        VoiceBroadcastUtils.stop(source)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Becoming visible re-shows the media panel only when it holds files. Becoming hidden
        // hides the panel if it is showing.
        if (isVisibleToUser) {
            val imageList = mediaUsController?.getRealFiles(inputScene)
            if (imageList?.isNotEmpty() == true) {
                mediaUsController?.show(inputScene)
            }
        } else {
            if (mediaUsController?.getVisible(inputScene) == true) {
                mediaUsController?.hide(inputScene)
            }
        }
        TLogger.info(TAG, "(${TYMainChatFragment::class.java.simpleName})setUserVisibleHint: $isVisibleToUser")
    }

    override fun getMediaRecommendPrompt(
        promptType: TYInputPromptTypeEnum,
        url: String
    ) {
        // Media prompts are offered only when no scene plugin is active, and only in voice mode or
        // with an empty text box, so a prompt never replaces what the user typed.
        if (inputScene != InputViewNavBarEnum.NONE.code) return
        TLogger.debug(TYMainChatFragment.TAG, "getMediaRecommendPrompt")
        if (tyInputView.getInputModel() == TYInputViewV2.InputMode.VOICE || tyInputView.getEditTextContent().isEmpty()) {
            tyInputView.getPromptTip(promptType, url)
        }
    }

    override fun sendTextMsg(entity: SendMsgModel): Boolean {
        val sendResult = super.sendTextMsg(entity)
        if (sendResult) {
            // After a successful text send the screen switches to the message list without
            // changing the session.
            switch2ChatMode()
        }
        return sendResult
    }

    private fun systemShareFile(uri: Uri) {
        // The input is enabled first, so that even an empty or unreadable share leaves it usable.
        tyInputView.setEnabledInput(true)
        val data = FileChooserUtils.getSystemShareFiles(uri) ?: ArrayList()
        if (data.isEmpty()) {
            return
        }
        if (!InputViewNavBarEnum.isFileUsScene(inputScene)) {
            tyInputView.closeScenePlugin()
        }
        val realFileSize = fileUsController?.getRealFiles(inputScene)?.size ?: 0
        // Counts only the files already attached against the agent's limit. For example, with a
        // limit of N and N files attached, the share is refused with a snackbar.
        if (realFileSize >= TYInputUnderstandingConst.getMaxFileUploadCount(agentId)) {
            context?.let {
                KAliyunUI.showSnackBar(
                    it,
                    getString(R.string.panel_file_max_upload_count),
                    KAliyunUI.ToastType.EXCEPTION
                )
            }
            return
        }
        // Files and media cannot be attached together, so a showing media panel is closed before
        // the file upload starts.
        if (mediaUsController?.getVisible(inputScene) == true) {
            closeMediaUnderstand()
        }
        context?.let {
            KAliyunUI.showSnackBar(
                it,
                getString(R.string.share_file_success),
                KAliyunUI.ToastType.SUCCESS
            )
        }
        // The text input is disabled while the file upload runs. The error tips listener reports
        // upload problems.
        tyInputView.setEnabledInputFromUploadFile(
            false,
            "",
            mGetUploadFileErrorTipsListener
        )
        tyInputView.setUploadFileViewVisibility(View.VISIBLE)
        fileUsController?.apply {
            // The upload destination is derived from the main-chat flag, the agent and the current
            // scene before the upload starts with the shared files.
            setOssSource(inputScene, InputViewNavBarEnum.getOssSourceByParams(isMainChat(), agentId, inputScene))
            start(inputScene, data, getFileAdapter())
        }
    }

    private fun startImageUnderStandBySend(data: Uri) {
        val file = FileBean().apply {
            uri = data
            source = "image_understanding"
        }
        // Deferred until at least STARTED. An unrelated scene plugin is closed, the image upload
        // starts, and any attached files are removed with the file view hidden, so only the image
        // remains.
        lifecycleScope.launchWhenStarted {
            if (!InputViewNavBarEnum.isCommonMediaUsScene(inputScene)) {
                tyInputView.closeScenePlugin()
            }
            mediaUsController?.apply {
                setOssSource(inputScene, InputViewNavBarEnum.getOssSourceByParams(isMainChat(), agentId, inputScene))
                start(inputScene, listOf(file))
            }
            val realFileSize = fileUsController?.getRealFiles(inputScene)?.size ?: 0
            if (realFileSize > 0) {
                fileUsController?.reset(inputScene, getFileAdapter())
                tyInputView.closeScenePlugin()
                tyInputView.setUploadFileViewVisibility(View.GONE)
            }
        }

    }

    private fun sendMsgFromPush(
        msgContent: String?,
        msgCardId: String?,
        msgExtInfo: String?,
        msgFormInfo: String?,
        nuTraceId: String?
    ) {
        TLogger.debug(
            TAG,
            "sendMsgFromPush: ${msgContent}, ${msgCardId}, ${msgExtInfo}, ${msgFormInfo}"
        )
        // A push without a prompt is dropped.
        msgContent ?: return
        // A non-empty card id sends through the recommendation card path after switching to chat
        // mode.
        if (msgCardId != null && msgCardId.isNotEmpty()) {
            switch2ChatMode()
            onClickRecommendCardWithMsg(
                inputText = msgContent,
                bizExtInfo = msgExtInfo,
                cardId = msgCardId
            )
        } else {
            // JSON that cannot be parsed becomes null, and an empty JSONObject is used instead.
            // The push trace id is always written into bizExtInfo.
            val bizExtInfoJson =
                try {
                    JSON.parseObject(msgExtInfo.toString())
                } catch (e: Exception) {
                    null
                }
            val formInfo =
                try {
                    JSON.parseObject(msgFormInfo)
                } catch (e: Exception) {
                    null
                } ?: JSONObject()
            // action and formData are taken from the form info only when the keys are present, and
            // stay null otherwise.
            val action = if (formInfo.containsKey("action")) formInfo.getString("action") else null
            val formData = if (formInfo.containsKey("formParam")) formInfo.getString("formParam") else null
            SendMsgModel(msgContent).apply {
                bizExtInfo = bizExtInfoJson ?: JSONObject()
                bizExtInfo?.put("paramNuTraceId", nuTraceId)
                this.action = action
                this.formData = formData
                sendMsg(this)
            }
        }
    }

    override fun clickTranscribe(): Boolean {
        // Shows the recent records list and returns true, so the base class takes the transcribe
        // click as handled.
        RecentRecordsListFragment.newInstance()
            .show(parentFragmentManager, "recentRecordsListFragment")
        UTTrackerHelper.viewClickReporterSpm(
            "5176.28464742",
            "Qwen-App-Page-Chat",
            "recordClk",
            null)
        return true
    }

    /**
     * 灵感广场回传结果，直接发送消息
     */
    fun handleResultFromInspirationSquare(data: SendMsgModel) {
        // Sends the message, then empties the input and hides the keyboard.
        sendMsg(data)
        tyInputView.fastFill("")
        KeyboardUtil.hideKeyboard(tyInputView)
    }


    fun isDeepThinkOpen(): Boolean {
        // Reads the deep-think flag from the input view's current message setting.
        return tyInputView.isDeepThinkMsg()
    }

    /**
     * Attaches images by priority: a non-empty imgUrl becomes one file; otherwise a non-empty
     * imageList is mapped to files, with a missing size taken as 0; otherwise the message is sent
     * with nothing attached.
     */
    fun sendMsgWithFile(entity: SendMsgModel, imgUrl: String? = null, imgSource: String? = null) {
        imgUrl?.takeIf { it.isNotEmpty() }?.let {
            val file = FileBean().apply {
                url = imgUrl
                status = "parse_success"
                this.source = imgSource ?: "image_understanding"
            }
            // The attachment and the send run together once the lifecycle is at least STARTED, so
            // the message never leaves before its image is attached.
            lifecycleScope.launchWhenStarted {
                mediaUsController?.addSuccessFile(inputScene, listOf(file))
                sendMsgAndAfter(entity)
            }
        } ?: run {
            entity.imageList?.takeIf { it.isNotEmpty() }?.let { imageList ->
                val fileList = imageList.map { item ->
                    FileBean().apply {
                        this.url = item.imageUrl
                        status = "parse_success"
                        this.source = item.imageSource ?: "image_understanding"
                        imageWidth = item.width ?: 0
                        imageHeight = item.height ?: 0
                    }
                }
                lifecycleScope.launchWhenStarted {
                    mediaUsController?.addSuccessFile(inputScene, fileList)
                    sendMsgAndAfter(entity)
                }
            } ?: run {
                sendMsgAndAfter(entity)
            }
        }
    }


    /**
     * Tracking names follow the welcome state: "main_agent_sayhi" while the welcome container is
     * shown, "main_agent" otherwise.
     */
    override fun getPageName() = if (viewModel.showWelcomeLiveData.value == true) {
        "main_agent_sayhi"
    } else {
        "main_agent"
    }

    override fun getPageSpmCntHeader() = if (viewModel.showWelcomeLiveData.value == true) {
        "5176.main_agent_sayhi"
    } else {
        "5176.main_agent"
    }

    /**
     * 发送消息前的处理
     */
    private fun beforeSendMsg() {
        // While a long task is generating, a new conversation is opened instead of interrupting
        // it. Otherwise a streaming answer is stopped with the NEW_QUERY source.
        if (nativeMessageListFragment?.viewModel?.isLongTaskGenerating == true) {
            createNewConversation()
        } else {
            if (isAnswering) {
                answeringMsg?.let {
                    sendStopAnswer(it, EnumChatTTSStopSource.NEW_QUERY)
                }
            }
        }

        // The capsule is hidden and the input layout updated before the send, followed by a switch
        // to the list view and a scroll to the newest message.
        tyInputView.hideRecommendCapsule()
        tyInputView.updateByRecommendCapsuleChange()

        // 切换到聊天模式
        switch2ChatMode()
        // scroll to bottom
        nativeMessageListFragment?.scrollToBottom()

    }

    /**
     * 发送消息调用点
     */
    private fun sendMsg(msgToSend: JSONObject) {
        // JSON sends run the same preparation as the model overload and then go straight to the
        // list's view model.
        beforeSendMsg()
        handleSendSSE(msgToSend)
    }

    override fun sendMsg(entity: SendMsgModel) {
        // bizExtInfo is set to a non-null object before sendMsgBeforeSpm reads it.
        val extInfo = entity.bizExtInfo ?: JSONObject()
        // 欢迎页可见且非推荐话题发起时，上报推荐回复曝光与发送点击
        if (binding.welcomeContainer.root.visibility == View.VISIBLE && entity.fromScene != "guide_topic_query") {
            binding.welcomeContainer.welcomeView.reportExposureReply()
            binding.welcomeContainer.welcomeView.utReportSendClick()
        }
        entity.bizExtInfo = extInfo
        sendMsgBeforeSpm(entity)
        // Preparation runs after the SPM step and before the base class sends, so a streaming
        // answer is stopped before the new query goes out.
        beforeSendMsg()
        super.sendMsg(entity)
    }

    override fun getCurrentSessionId(): String? {
        // The list's session id wins, and the base class's id is used only when the list or its id
        // is missing.
        return nativeMessageListFragment?.viewModel?.sessionId ?: super.getCurrentSessionId()
    }

    fun isLongTaskGenerating(): Boolean {
        // The nullable flag from the list is turned into a Boolean with atLeastFalse.
        return nativeMessageListFragment?.viewModel?.isLongTaskGenerating.atLeastFalse()
    }

    fun getLastValidMsgId(): String? {
        // Comes from the list's view model, and null when the list is missing.
        return nativeMessageListFragment?.viewModel?.lastValidMsgId
    }

    /**
     * 发送消息调用点
     */
    @Deprecated("禁止外部业务直接调用")
    override fun handleSendSSE(msgToSend: JSONObject) {
        // Adds a send span to the current trace, then hands the JSON to the list's view model.
        // requireContext throws if the fragment is detached.
        ChatTracer.mainChatTrace(ChatTracer.Span.sendMsg)
        nativeMessageListFragment?.viewModel?.handleSendSSE(requireContext(), msgToSend)
    }


    override fun sendStopAnswer(data: JSONObject, stopTTSSource: EnumChatTTSStopSource) {
        // Interrupts the answer through the list's view model, then stops voice playback with the
        // given source.
        nativeMessageListFragment?.viewModel?.interruptAnswer(context = requireContext())
        VoiceBroadcastUtils.stop(stopTTSSource)
    }



    override fun scroll2Bottom() {
        // Delegates to the list fragment, and does nothing before initView.
        nativeMessageListFragment?.scrollToBottom()
    }


    override fun handleCreateSession() {
        // The base class's session-create request is handled like the new-conversation event.
        onNewConversation()
    }

    /**
     * 主会话不处理
     */
    override fun onClickChitChat() {

    }

    override fun sendInputExt(type: String, keys: HashMap<String, String>?) {
        // Four translate types open translation with that type, moodChat opens mood chat,
        // voiceChat opens voice chat, and any other type is ignored.
        when (type) {
            "translate", "translate_qa", "translate_meeting", "translate_face_to_face_meeting" -> {
                TYHybridChatBaseExt.executeOpenTranslateWithInputFunction(context, type)
            }
            "moodChat" -> {
                TYHybridChatBaseExt.executeOpenMoodChat(context)
            }
            "voiceChat" -> {
                tryOpenVoiceChat("TYHybridChatBaseFragment.doCall()")
            }
        }
    }

    internal fun tryOpenVoiceChat(source: String) {
        // Passes the input audio format from the loaded chat config, which is null if the config
        // has not loaded.
        TYHybridChatBaseExt.executeOpenVoiceChat(
            context,
            null,
            viewModel.chatConfig.value?.data?.global?.inputAudioFormat
        )
    }

    fun clearGuideWhenLogout() {
    }

    override fun isMainChat(): Boolean {
        // Always true here. It feeds getOssSourceByParams wherever uploads are started from this
        // screen.
        return true
    }


    override fun getFileAdapter(): TYFileUnderstandUploadAdapter? {
        // Returns the adapter that the file controller holds for the current input scene.
        return fileUsController?.getAdapter(inputScene)
    }

    /**
     * fast fill
     */
    fun handleMainChatInput(inputText: String?) {
        // Null or empty text leaves the input as it is.
        if (inputText.isNullOrEmpty()) return
        tyInputView.fastFill(inputText)
    }

    fun handleMainChatAction(
        action: String,
        actionInputText: String?,
        param: String? = null,
        nuTraceId: String?) {
        TLogger.debug(TYMainChatFragment.TAG, "handleToolbarAction: $action")
        // The action runs before the text fill because several branches call clearInputContent.
        // Filling afterwards keeps actionInputText in the box.
        handleActionAndParam(action, param, nuTraceId)
        if (!actionInputText.isNullOrEmpty()) {
            tyInputView.fastFill(actionInputText)
        }
    }

    private fun handleActionAndParam(action: String, param: String? = null, nuTraceId: String?) {
        when (action) {
            "fileUnderstanding" -> {
                handleFileUnderstandingAction(param)
            }

            "mediaUnderstanding" -> {
                handleMediaUnderstandingAction(param)
            }

            // The podcast dialog is shown on the supportFragmentManager of the context, which is
            // cast to ConversationActivity.
            InputViewNavBarEnum.CREATE_PODCAST.code -> {
                CreatePodcastDialogFragment.getInstance().show(
                    (context as ConversationActivity).supportFragmentManager,
                    TAG
                )
            }
            InputViewNavBarEnum.IMAGE_TO_IMAGE_RETOUCH.code -> {
                // The retouch scene plugin is shown only when the action code maps to an
                // InputViewNavBarEnum; otherwise the input is still cleared.
                tyInputView.apply {
                    clearInputContent()
                    InputViewNavBarEnum.getEnum(action)?.let {
                        showScenePlugin(null, it, param)
                    }
                }
            }

            else -> {
                // Looks the action up among the cached nav-bar buttons plus the extra function
                // list. An action with no match does nothing.
                val funButtons = InputViewSceneDataCenter.getInputNavBarDataFromCache()?.funButtons
                val list = (funButtons ?: emptyList()).plus(InputViewExtraFunButtonConfig.getExtraFunList())
                val target = list.find { f -> f.code == action }
                if (target != null) {
                    // Deep think and deep research only switch their modes on, without clearing
                    // the input or opening a toolbar plugin.
                    if (target.code == InputViewNavBarEnum.DEEP_THINK_SWITCH.code) {
                        tyInputView.openDeepThink()
                        return
                    }
                    if (target.code == InputViewNavBarEnum.DEEP_RESEARCH.code) {
                        tyInputView.openDeepResearch()
                        return
                    }
                    // Any other matching button clears the input and opens its toolbar plugin with
                    // the param and trace id.
                    tyInputView.apply {
                        clearInputContent()
                        showToolBarPlugin(
                            target,
                            param,
                            nuTraceId = nuTraceId,
                        )
                    }
                }
            }
        }
    }

    /**
     * Expects param like
     * {"doc_understand":{"userId","batchId","items":[{"name","fileId","docId","size","url"}]}}.
     * Any exception, including unparseable JSON, is logged and the action is dropped.
     */
    private fun handleFileUnderstandingAction(param: String?) {
        try {
            if (!InputViewNavBarEnum.isFileUsScene(inputScene)) {
                tyInputView.closeScenePlugin()
            }
            // 解析 JSON 字符串
            val jsonObject = JSON.parseObject(param).getJSONObject("doc_understand")
            val paramUserId = jsonObject?.getString("userId")
            val localUserId = UserManager.getInstance().userId
            // 当前登录用户和参数中携带用户不一致，渲染错误提示
            if (localUserId.isNotEmpty()
                && (paramUserId.isNullOrEmpty() || paramUserId != localUserId)
            ) {
                TLogger.debug(
                    TAG,
                    "handleFileUnderstanding",
                    "userId = $paramUserId, localUserId = $localUserId"
                )
                context?.let {
                    KAliyunUI.showSnackBar(
                        it,
                        "登录账号不一致",
                        KAliyunUI.ToastType.WARNING
                    )
                }
                return
            }
            // A batch id and at least one item are required. Items that are not JSON objects are
            // skipped.
            val batchId = jsonObject?.getString("batchId")
            if (batchId.isNullOrEmpty()) {
                TLogger.debug(TAG, "handleFileUnderstanding", "batchId is empty")
                return
            }
            val itemArray = jsonObject?.getJSONArray("items")
            if (itemArray.isNullOrEmpty()) {
                TLogger.debug(TAG, "handleFileUnderstanding", "itemArray is empty")
                return
            }
            val fileList = ArrayList<FileBean>()
            itemArray.forEach {
                if (it is JSONObject) {
                    // Files are already parsed on the server side, so they are added as
                    // parse_success with a type inferred from the name and size kept as a string.
                    val file = FileBean().apply {
                        name = it.getString("name")
                        fileId = it.getString("fileId")
                        docId = it.getString("docId")
                        this.batchId = batchId
                        size = it.getLong("size")?.toString()
                        url = it.getString("url")
                        status = "parse_success"
                        type = FileTypeUtil.getFileTypeByName(name)
                    }
                    fileList.add(file)
                }
            }
            // The media panel is closed, the files are added, the external batch id is registered
            // with the uploader, the file view is shown, and a document prompt is requested.
            closeMediaUnderstand()
            fileUsController?.addSuccessFile(inputScene, fileList, getFileAdapter())
            fileUsController?.getOrBuildUs(inputScene)?.addOuterBatchId(batchId)
            setUploadFileViewVisibility(View.VISIBLE)
            getMediaRecommendPrompt(TYInputPromptTypeEnum.DOC)
        } catch (e: Exception) {
            TLogger.error(TAG, "handleFileUnderstanding", e)
        }
    }

    /**
     * Expects param like {"image_understand":{"replace":bool,"items":[{"url","width","height"}]}}.
     * Parse errors are logged and the action is dropped.
     */
    private fun handleMediaUnderstandingAction(param: String?) {
        try {
            if (!InputViewNavBarEnum.isCommonMediaUsScene(inputScene)) {
                tyInputView.closeScenePlugin()
            }
            // 解析 JSON 字符串
            val jsonObject = JSON.parseObject(param).getJSONObject("image_understand")
            val isReplace = jsonObject?.getBoolean("replace")
            // With replace set to true, existing media are cleared first, and otherwise new items
            // are added to them. The file panel is closed in both cases, even when items turns out
            // empty.
            if (isReplace == true) {
                mediaUsController?.clearData(inputScene)
            }
            closeFileUnderstand()
            val itemArray = jsonObject?.getJSONArray("items")
            if (itemArray.isNullOrEmpty()) {
                TLogger.debug(TAG, "handleFileUnderstanding", "itemArray is empty")
                return
            }
            val fileList = ArrayList<FileBean>()
            itemArray.forEach {
                if (it is JSONObject) {
                    val file = FileBean().apply {
                        url = it.getString("url")
                        // getIntValue yields 0 for a missing width or height.
                        imageWidth = it.getIntValue("width")
                        imageHeight = it.getIntValue("height")
                        status = "parse_success"
                    }
                    fileList.add(file)
                }
            }
            // Once at least STARTED, the media panel is made visible, its upload destination is
            // set, and the images are started.
            lifecycleScope.launchWhenStarted {
                mediaUsController?.let {
                    it.setVisible(inputScene, true)
                    it.setOssSource(
                        inputScene,
                        InputViewNavBarEnum.getOssSourceByParams(isMainChat(), agentId, inputScene)
                    )
                    it.start(inputScene, fileList)
                }
            }
        } catch (e: Exception) {
            TLogger.error(TAG, "handleMediaUnderstanding", e)
        }
    }

    fun updateMaskView(range: Float) {
        // Skips work when the alpha is already at this value. Above zero the mask is VISIBLE with
        // that alpha; zero or below hides it as GONE. For example, 0.4 gives a visible mask at 40%
        // opacity, and visibility is set only when it actually changes.
        if (binding.ivMask.alpha != range) {
            val visible = range > 0
            if ((binding.ivMask.visibility == View.VISIBLE) != visible) {
                binding.ivMask.setVisibility(if (visible) View.VISIBLE else View.GONE)
            }
            binding.ivMask.alpha = range
        }
    }




}
