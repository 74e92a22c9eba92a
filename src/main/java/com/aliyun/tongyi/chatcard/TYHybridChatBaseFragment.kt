package com.aliyun.tongyi.chatcard

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.taobao.windvane.webview.IWVWebView
import android.taobao.windvane.webview.WVWebView
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.aem.AEM
import com.aliyun.tongyi.BanActivity
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.MainConversationContainer
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.analytics.AppStartupAnalytics
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.beans.TYAlbumConfig
import com.aliyun.tongyi.beans.TYCameraConfig
import com.aliyun.tongyi.browser.TYWebView
import com.aliyun.tongyi.browser.WVMessageEvent
import com.aliyun.tongyi.browser.handler.biz.chat.PauseSpeechParam
import com.aliyun.tongyi.browser.handler.biz.chat.StopSpeechParam
import com.aliyun.tongyi.browser.pha.TYPHAFragment
import com.aliyun.tongyi.browser.webview.TYPHAWVUCWebView
import com.aliyun.tongyi.camerax.constants.MediaSourceTypeEnum
import com.aliyun.tongyi.camerax.constants.TYAlbumSelectTypeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraFunctionModeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraSceneEnum
import com.aliyun.tongyi.camerax.data.CameraSpmInfoCenter
import com.aliyun.tongyi.camerax.data.model.CameraSpmBean
import com.aliyun.tongyi.camerax.utils.CameraSpmUtil
import com.aliyun.tongyi.chatcard.bean.Global
import com.aliyun.tongyi.chatcard.bean.Input
import com.aliyun.tongyi.chatcard.bean.NavBar
import com.aliyun.tongyi.chatcard.bean.hasData
import com.aliyun.tongyi.chatcard.bean.isSuccess
import com.aliyun.tongyi.chatcard.ui.TYPhaFrameContainer
import com.aliyun.tongyi.chatcard.util.ChatSendMsgBuilder
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.constant.AppMemeryCache
import com.aliyun.tongyi.constant.TYInputUnderstandingConst
import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.event.EventData
import com.aliyun.tongyi.uikit.extension.updateMargin
import com.aliyun.tongyi.kit.keyboard.IKeyboardVisibilityListener
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
import com.aliyun.tongyi.kit.orange.OrangeCenter
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.kit.utils.EnvModeUtils
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ToastUtils
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.note.AINoteActivity
import com.aliyun.tongyi.player.api.IPlayerService
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.utils.FileChooserUtils
import com.aliyun.tongyi.utils.PermissionUtil
import com.aliyun.tongyi.utils.TYAlbumLauncher
import com.aliyun.tongyi.utils.isVideo
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentResultBean
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUnderstandUploadAdapter
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUsController
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.DrawableObjectList
import com.aliyun.tongyi.widget.inputview.DrawableSpan
import com.aliyun.tongyi.widget.inputview.TYChatInputPlaceholder
import com.aliyun.tongyi.widget.inputview.TYInputConfig
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSMediaHelper
import com.aliyun.tongyi.widget.inputview.prompt.TYInputPromptTypeEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneSubEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewQueryHelper
import com.aliyun.tongyi.widget.inputview.scene.view.base.popup.MainChatFileMediaUploadPopupWindow
import com.aliyun.tongyi.widget.inputview.util.InputViewSceneUseTracker
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.tongyi.widget.popup.TYBasePopupWindow
import com.aliyun.tongyi.widget.webview.CustomContextMenuWebView
import com.aliyun.tongyi.widget.webview.EmbeddedWebViewDialogFragment
import com.aliyun.tongyi.widget.webview.WebViewFactory
import com.aliyun.ut.DeviceUtils
import com.aliyun.ut.tracker.UTTrackerHelper
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.optUrl
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.taobao.pha.core.ui.fragment.AppFragment
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Generic over the view model and the view binding; camera support comes from the superclass.
 * onCreate reads arguments and registers on EventBus, observeData fetches the chat config that
 * drives configInput, initView builds the page and registers the keyboard listener, and onDestroy
 * undoes those registrations and tears down the upload controllers.
 */
abstract class TYHybridChatBaseFragment<VB : TYHybridChatBaseViewModel, B : ViewBinding> :
    TYHybridChatBaseSupportCameraFragment<VB, B>() {

    /**
     * Both lateinit fields are assigned only in initArguments, and only when arguments exist;
     * reading them on a fragment created without arguments throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var agentId: String
    protected lateinit var agentType: String
    /**
     * Null until the first keyboard callback, so whichever of show or dismiss arrives first is
     * handled; after that, a callback whose state is already recorded is ignored.
     */
    private var isKeyboardShow: Boolean? = null

    /**
     * Looked up in the binding root on first read, so it can only be read once the view binding
     * exists; LazyThreadSafetyMode.NONE has no locking, so the first read must not race across
     * threads. That first read also attaches the text and voice listeners, which call back into
     * this fragment.
     */
    val tyInputView: TYInputViewV2 by lazy(LazyThreadSafetyMode.NONE) {
        val view = binding.root.findViewById<TYInputViewV2>(R.id.input_view)
        view.setListener(TYHybridChatInputListener(this, view))
        view.setVoiceListener(TYHybridChatVoiceInputListener(this, view))
        view
    }

    //输入组件发送消息的构造器
    protected val sendMsgBuilder: ChatSendMsgBuilder =
        ChatSendMsgBuilder(object : ChatSendMsgBuilder.Listener {
            // Each member is a getter that reads the fragment on demand, so the builder sees the
            // activity, controllers, scene and deep-think state as they are at send time, not as
            // they were at construction.
            override val context: Activity?
                get() = this@TYHybridChatBaseFragment.getActivity()

            override val mediaUsController: TYMediaUsController?
                get() = this@TYHybridChatBaseFragment.mediaUsController

            override val fileUsController: TYFileUsController?
                get() = this@TYHybridChatBaseFragment.fileUsController

            override val inputScene: String
                get() = this@TYHybridChatBaseFragment.tyInputView.scene

            override fun getIsMainChat(): Boolean {
                return this@TYHybridChatBaseFragment.isMainChat()
            }

            override val inputViewDeepThinkOpen: Boolean
                get() = this@TYHybridChatBaseFragment.tyInputView.isDeepThinkMsg()
        })

    /**
     * Created once and passed with each setEnabledInputFromUploadFile call so the input view can
     * ask this fragment for upload error tips.
     */
    protected val mGetUploadFileErrorTipsListener: TYInputViewV2.GetUploadFileErrorTipsListener by lazy(LazyThreadSafetyMode.NONE) {
        TYHybridChatBaseFragmentErrorTipsListener(this)
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created; launched only from selectPanelFile. Only RESULT_OK is
     * handled, so a cancelled picker does nothing.
     */
    private val pickFileForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val fileBeans = FileChooserUtils.getSelectedFiles(result.data, 100)
                // Runs before the empty check, so an empty selection in a form scene is still
                // reported, with an empty c1.
                handleFilePickSpm(fileBeans)
                if (fileBeans.isEmpty()) {
                    return@registerForActivityResult
                }
                val fileUsController = fileUsController
                val currentFiles = fileUsController?.getRealFiles(inputScene) ?: emptyList()
                // Without a file controller the count is 0, so every picked file counts as new.
                val currentCount = fileUsController?.let { currentFiles.size } ?: 0
                val maxCount: Int = TYInputUnderstandingConst.getMaxFileUploadCount(agentId)
                // When the existing files plus the new selection exceed the agent's limit, a
                // warning is shown and only the files that still fit are kept; once the existing
                // files reach the limit the pick is rejected.
                if (currentCount + fileBeans.size > maxCount) {
                    activity?.let {
                        KAliyunUI.showSnackBar(
                            it, SystemUtils.sApplication.getText(R.string.panel_file_max_upload_count).toString(),
                            KAliyunUI.ToastType.WARNING
                        )
                    }
                    if (currentCount >= maxCount) return@registerForActivityResult
                }

                //如果媒体理解在打开状态，就先关闭
                if (mediaUsController?.getVisible(inputScene) == true) {
                    closeMediaUnderstand()
                }

                //设置文件理解来源，开启文件理解
                fileUsController?.let {
                    val ossSource =
                        InputViewNavBarEnum.getOssSourceByParams(isMainChat(), agentId, inputScene)
                    it.setOssSource(inputScene, ossSource)
                    // Example: limit 10, 7 files already attached and 5 picked; 12 exceeds 10, so
                    // the warning shows and take(3) starts only the first three.
                    it.start(inputScene, fileBeans.take(maxCount - currentCount), getFileAdapter())
                }

                //展开文件理解UI
                setUploadFileViewVisibility(View.VISIBLE)
                // Blocks sending while the files upload; onHandleTopEvent re-enables input once
                // fileUsController reports every file ready, and closeFileUnderstand re-enables it
                // unconditionally.
                tyInputView.setEnabledInputFromUploadFile(false, "", mGetUploadFileErrorTipsListener)
                getMediaRecommendPrompt(TYInputPromptTypeEnum.DOC)

                //发送文件理解事件
                EventBus.getDefault().post(MessageEvent("event_input_view_doc_upload_start", inputScene))
            }
        }

    /**
     * Callbacks from the media controller. Input is disabled with an uploading hint as soon as a
     * non-empty batch starts and re-enabled on a successful finish or on close; the success and
     * close changes are also sent to the page as TYChatEvent.onInputImageStateChanged.
     */
    open val mediaListener: TYMediaUsController.MediaUsListener =
        object : TYMediaUsController.MediaUsListener {
            override fun isHostMainChat(): Boolean {
                return isMainChat()
            }

            // View updates go through MainLooper.runOnUiThread. Only the first file decides
            // whether video prompts are fetched, and a null or empty list changes nothing.
            override fun onStart(list: List<FileBean>?) {
                list?.firstOrNull()?.let {
                    MainLooper.runOnUiThread {
                        tyInputView.setEnabledInputFromUploadImg(
                            false,
                            context?.getString(R.string.upload_file_uploading) ?: "上传中..."
                        )
                        tyInputView.setUploadMediaViewVisibility(View.VISIBLE)
                    }

                    //视频获取推荐提示词
                    if (it.isVideo) {
                        getMediaRecommendPrompt(TYInputPromptTypeEnum.VIDEO)
                    }
                }
            }

            override fun onFirstSuccess(result: FileBean) {
            }

            override fun onSingleSuccess(result: FileBean) {
                CameraSpmUtil.mediaUploadSuccessSpmReporter(result.url)
                report("uploadImageSuccess", null)
            }

            override fun onSingleClose(result: FileBean) {
                report("deleteImage")
            }

            // When hasSuccess is false nothing changes here. On success, the page is told and
            // input re-enabled only if the media panel is still open, so a panel closed during the
            // upload is not brought back.
            override fun onFinish(hasSuccess: Boolean, result: List<FileBean>?) {
                if (hasSuccess) {
                    //切到主线程更新输入view
                    MainLooper.runOnUiThread {
                        if (mediaUsController?.getVisible(inputScene) == true) {
                            JSONObject().apply {
                                put("state", "uploadSuccess")
                                val json = toJSONString()
                                postJSEvent("TYChatEvent.onInputImageStateChanged", json)
                            }
                            tyInputView.setEnabledInputFromUploadImg(true, "")
                        }
                    }
                }
            }

            // Closing resets the media controller through closeMediaUnderstand and reports the
            // state delete to the page.
            override fun onClose() {
                MainLooper.runOnUiThread {
                    tyInputView.setEnabledInputFromUploadImg(true, "")
                    closeMediaUnderstand()
                    JSONObject().apply {
                        put("state", "delete")
                        val json = toJSONString()
                        postJSEvent("TYChatEvent.onInputImageStateChanged", json)
                    }
                }
            }

        }

    /**
     * 监听键盘状态
     */
    private val keyboardListener = object : IKeyboardVisibilityListener {
        // Height from the last show, kept so the dismiss can move the margin from it back to 0.
        private var _keyboardHeight: Int = 0
        override fun onKeyboardSlide(keyboardHeight: Int, offset: Float, yMove: Int, rootY: Int) {
            super.onKeyboardSlide(keyboardHeight, offset, yMove, rootY)
        }

        // Registered in handleKeyboardEvent. isKeyboardShow is updated before the activity check,
        // so a show that arrives while detached is still recorded. In a MainConversationContainer
        // the root's bottom margin becomes the keyboard height.
        override fun onKeyboardShow(keyboardHeight: Int) {
            if (isKeyboardShow == true) return
            isKeyboardShow = true
            _keyboardHeight = keyboardHeight

            val act = activity ?: return
            if (act is MainConversationContainer) {
                showKeyboardAnimation(0, keyboardHeight, act)
            }
            // H5 焦点处理
            val hasFocus = requireWebView()?.view?.run { hasFocus() } ?: false
            // When the page's web view has focus, the keyboard belongs to an H5 field, so the
            // native input box is hidden and any open media or file panel is closed.
            if (hasFocus) {
                // 隐藏输入组件
                tyInputView.visibility = View.GONE
                // 关闭之前打开的面板
                closeMediaUnderstand()
                closeFileUnderstand()
            }
            tyInputView.onKeyboardShow()
            // 调整输入组件锚点，背景遮罩, 状态通知
            adjustInputViewBgMask(keyboardHeight, true)
            // Scrolls the chat to the bottom and tells the page its size changed, then broadcasts
            // the new state on EventBus.
            sendKeyboardStateNofity()
            EventBus.getDefault().post(MessageEvent("onSoftKeyboardStateChanged", true))
        }

        // Mirror of onKeyboardShow: the margin goes from the remembered height back to 0, and the
        // same notifications go out with false.
        override fun onKeyboardDismiss() {
            if (isKeyboardShow == false) return
            isKeyboardShow = false

            val act = activity ?: return
            if (act is MainConversationContainer) {
                showKeyboardAnimation(_keyboardHeight, 0, act)
            }
            // 调整输入组件锚点，背景遮罩, 状态通知
            tyInputView.onKeyboardHide()
            adjustInputViewBgMask(0, false)
            sendKeyboardStateNofity()
            EventBus.getDefault().post(MessageEvent("onSoftKeyboardStateChanged", false))
        }
    }

    /**
     * Used only in debug mode; otherwise the chat page lives in phaFragment, and requireWebView
     * picks whichever applies.
     */
    protected var webView: TYWebView? = null
    /**
     * Message being answered, set by onStartAnswer; its canExit flag decides whether back is
     * allowed during an answer.
     */
    open var answeringMsg: JSONObject? = null
    protected var pageFrom: String = ""
    protected lateinit var answerId: String
    /**
     * Arguments queued for the page, set when answerId is present and cleared by
     * postArgsToJSAfterPageReady once posted.
     */
    protected var jsArgsAfterPageReady: Map<String, String>? = null
    protected lateinit var redirectUrl: String
    /**
     * True between the start-answer and finish-answer events; createNewConversation also clears
     * it.
     */
    protected var isAnswering = false
    protected var phaFragment: TYPHAFragment? = null
    @Volatile
    protected var _isPageReady: Boolean = false
    /**
     * Set at the start of initPHA; later calls are skipped unless forced, and postJSEvent forces a
     * reload only when this is true.
     */
    @Volatile
    protected var _isPhaInitialized: Boolean = false
    /**
     * In the main chat this is the file controller's list; otherwise the page's own
     * rv_upload_file. getFileAdapter reads its adapter.
     */
    protected var uploadFileView: RecyclerView? = null
    /**
     * True between the enterShareMode and exitShareMode chat events.
     */
    var isShareMode: Boolean = false

    /**
     * initArguments must run before fetchUploadedFileNum because agentId is lateinit. The EventBus
     * registration here is undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initArguments()
        EventBus.getDefault().register(this)
        FileChooserUtils.fetchUploadedFileNum(agentId)
    }

    /**
     * Defaults: agentType TOOL_CHAT, pageFrom agentList, answerId and redirectUrl empty; agentType
     * and answerId are trimmed. The log loop reads every value as a string, so non-string
     * arguments log as null.
     */
    open fun initArguments() {
        arguments?.let {
            it.keySet()?.forEach { key ->
                TLogger.info("TYHybridChatBaseFragment", "initArguments key:$key -- ${arguments?.getString(key)}")
            }
            agentId = it.getString("agentId") ?: ""
            agentType = it.getString("agentType")?.trim() ?: "TOOL_CHAT"
            pageFrom = it.getString("backPage") ?: "agentList"
            answerId = it.getString("answerId")?.trim() ?: ""
            // A non-empty answerId is queued for the page; for example, answerId a1 leads to
            // TYChatEvent.triggerCardClick with answerId a1 once the page is ready.
            if (answerId.isNotEmpty()) {
                jsArgsAfterPageReady = mutableMapOf("answerId" to answerId)
            }
            redirectUrl = it.getString("redirectUrl") ?: ""
        }

    }

    /**
     * Called on every configInput run. The scene-page adapter gets a click listener that does
     * nothing, so tapping an item has no effect.
     */
    private fun initUploadView() {
        if (isMainChat()) {
            uploadFileView = fileUsController?.getRvList(InputViewNavBarEnum.NONE.code)
        } else {
            uploadFileView = binding.root.findViewById(R.id.rv_upload_file)
            uploadFileView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            uploadFileView?.adapter = TYFileUnderstandUploadAdapter(
                object : TYFileUnderstandUploadAdapter.OnItemClickListener { override fun onItemClick(position: Int) {} },
                ""
            )
        }
    }

    /**
     * Each time the fragment becomes visible the page is told through TYChatEvent.onPageAppear.
     */
    override fun onVisible() {
        super.onVisible()
        postJSEvent("TYChatEvent.onPageAppear", "")
    }
    /**
     * Saves the current edit text as this agent's draft; observeData loads it back through
     * getDraft and draftContent.
     */
    override fun onPause() {
        super.onPause()
        viewModel.saveDraft(agentId, tyInputView.getEditView().text.toString())
    }

    /**
     * 用于文件传递选择埋点spm
     */
    private fun handleFilePickSpm(files: List<FileBean>?){
        // Only form scenes report. c1 joins the non-empty extensions from FileTypeUtil.getFileExt
        // with commas, and a null or empty list gives an empty c1. A form scene other than write,
        // PPT or translate sends an empty click name.
        if (InputViewNavBarEnum.isFileUsFormScene(inputScene)){
            val fileNames = if (files.isNullOrEmpty()) "" else files.map {
                FileTypeUtil.getFileExt(it.name)
            }.filter { it.isNullOrEmpty() == false }.joinToString(",")
            UTTrackerHelper.viewClickReporterSpm(
                "${pageSpmCntHeader}.tool_form.0",
                pageName,
                when (inputScene) {
                    InputViewNavBarEnum.SMART_WRITE.code -> "write_upload_select_clk"
                    InputViewNavBarEnum.AI_PPT.code -> "ppt_upload_select_clk"
                    InputViewNavBarEnum.TRANSLATE.code -> "translate_upload_select_clk"
                    else -> ""
                },
                mapOf("c1" to fileNames)
            )
        }
    }
    /**
     * Set by the camera tap in onItemClicked, under the key menu_one, with the click position as
     * c2.
     */
    protected var trackerMap: Map<String, Map<String, String>>? = null

    // Reported with each click (see report); a page that knows its plan or agent version sets them.
    protected var planId: String = ""
    protected var agentVersion: String = ""

    /*--------------------- 聊天流式动画 -----------------------*/
    private var currentAnimator: ValueAnimator? = null

    /**
     * Builds the input configuration from the chat config's input section. Every surgeon check in
     * this class has the same shape: when InstrumentAPI.support reports a dispatch for the id, the
     * hook receives the arguments and the local body is skipped.
     */
    open fun configInput(input: Input?) {
        val support = InstrumentAPI.support(`$surgeonFlag`, "151585868")
        if (support) {
            `$surgeonFlag`?.`surgeon$dispatch`("151585868", arrayOf<Any?>(this, input))
            return
        }
        // A draft is kept only when the input has a placeholder and the saved draft equals the
        // current text. Example: saved draft hello and edit text hello pass hello; an empty edit
        // text passes an empty draft.
        var draft = ""
        if (input != null && !input.placeholder.isNullOrEmpty()) {
            val content = tyInputView.getEditView().text.toString()
            if (!viewModel.draftContent.value.isNullOrEmpty()) {
                if (viewModel.draftContent.value == content) {
                    draft = viewModel.draftContent.value as String
                }
            }
        }
        initUploadView()
        // 底座配置
        val baseMode = listOf(
            "text",
            "asr"
        )
        var builder: TYInputConfig.Builder
        // The main chat ignores the input section and uses a fixed function list. Other pages take
        // the server list, keeping only the four scene functions as funcs and text or asr as
        // modes; for example, funcList image, asr, camera gives funcs image and modes asr.
        if (isMainChat()) {
            val baseChatList = listOf(
                "camera",
                "image",
                "transcribe",
                "file",
                "voiceChat"
            )
            builder = TYInputConfig.Builder()
                .addFuncList(baseChatList)
                .setMode(baseMode)
                .setPlaceholder(ContextUtil.getString(R.string.conversation_input_hint_main_chat))
                .setDraftText(draft)
                .setUseMainTopToolBar(true)
                .setAllowSendWhenAnswering(true)
                .setShowNewSessionIfBlocked(true)
                .setRememberUserPreference(true)
        } else {
            val sceneFuncList = listOf(
                "image",
                "file",
                "voiceChat",
                "videoChat"
            )
            builder = TYInputConfig.Builder()
                .setInputBean(input)
                .setImmersive(isDark())
                .addFuncList(input?.funcList?.filter { sceneFuncList.contains(it) })
                .setAgentId(agentId)
                .setMode(input?.funcList?.filter { baseMode.contains(it) })
                .setPlaceholder(input?.placeholder ?: "")
                .setDraftText(draft)
        }
        tyInputView.setConfig(builder.build())
    }

    /**
     * Observers are registered before init, fetchConfig and getDraft run, in that order; isBinding
     * is cleared again in onDestroy.
     */
    override fun observeData() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-12518365")) {
            `$surgeonFlag`?.`surgeon$dispatch`("-12518365", arrayOf<Any?>(this))
            return
        }
        viewModel.isBinding = true
        // 底座信息配置
        viewModel.chatConfig.observe(
            viewLifecycleOwner
        ) { response ->
            if (InstrumentAPI.support(`$surgeonFlag`, "1628668298")) {
                `$surgeonFlag`?.`surgeon$dispatch`("1628668298", arrayOf<Any?>(response))
                return@observe
            }
            if (InstrumentAPI.support(`$surgeonFlag`, "1162218712")) {
                `$surgeonFlag`?.`surgeon$dispatch`("1162218712", arrayOf<Any?>(this, response))
                return@observe
            }
            TLogger.info(
                "TYHybridChatBaseFragment", "chatConfig: " + JsonUtil.toJson(response)
            )
            // A successful response with data configures theme, nav bar and input, in that order.
            // Any other response shows its errorMsg as a snackbar, or nothing when errorMsg is
            // null.
            if (response.isSuccess() && response.hasData()) {
                configGlobalTheme(response.data?.global)
                configNavBar(response.data?.navBar)
                configInput(response.data?.input)
            } else {
                val errorMsg = response.errorMsg
                if (errorMsg != null) {
                    activity?.let { ctx ->
                        KAliyunUI.showSnackBar(ctx, errorMsg, KAliyunUI.ToastType.EXCEPTION)
                    }
                }
            }
        }
        // 草稿
        viewModel.draftContent.observe(
            viewLifecycleOwner
        ) { text ->
            if (InstrumentAPI.support(`$surgeonFlag`, "2066677801")) {
                `$surgeonFlag`?.`surgeon$dispatch`("2066677801", arrayOf<Any?>(text))
                return@observe
            }
            if (InstrumentAPI.support(`$surgeonFlag`, "-168061277")) {
                `$surgeonFlag`?.`surgeon$dispatch`("-168061277", arrayOf<Any?>(this, text))
                return@observe
            }
            tyInputView.tryFillDraft(
                text
            )
        }
        viewModel.init(arguments)
        viewModel.fetchConfig(agentId, agentType)
        viewModel.getDraft(agentId)
    }

    /**
     * Dispatches a function tap from the input view by item id; clickWhere is the tap position
     * passed on to tracking. Unknown ids are ignored, and picks that add media or files pass the
     * mutual-exclusion checks first.
     */
    internal fun onItemClicked(clickWhere: String, item: String, targetView: View?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1621691574")) {
            `$surgeonFlag`?.`surgeon$dispatch`("-1621691574", arrayOf<Any?>(this, clickWhere, item, targetView))
            return
        }
        when (item) {
            "scene_image" -> {
                // In common media scenes the image pick goes through the file exclusion check; any
                // other scene only posts event_input_view_image_upload_start.
                if (InputViewNavBarEnum.Companion.isCommonMediaUsScene(this.inputScene)) {
                    uploadMediaWarningCheck(clickWhere, item) { source: String ->
                        if (InstrumentAPI.support(`$surgeonFlag`, "262379537")) {
                            `$surgeonFlag`?.`surgeon$dispatch`("262379537", arrayOf<Any?>(this, source))
                            return@uploadMediaWarningCheck
                        } else {
                            onSelectMedia("image", source)
                        }
                    }
                } else {
                    EventBus.getDefault().post(MessageEvent("event_input_view_image_upload_start", inputScene))
                }
            }

            "scene_file" -> run {
                // Form scenes that support WeChat files take the same path as the file button;
                // others pick a local file after the media exclusion check.
                if (InputViewNavBarEnum.Companion.isFormSceneSupportWechat(this.inputScene)) {
                    // 微信文件支持
                    handleTypeFileClick(targetView, clickWhere, item)
                } else {
                    uploadFileWarningCheck {
                        if (InstrumentAPI.support(`$surgeonFlag`, "1422957736")) {
                            `$surgeonFlag`?.`surgeon$dispatch`("1422957736", arrayOf<Any?>(this))
                            return@uploadFileWarningCheck
                        }
                        selectPanelFile()
                    }
                }
            }

            "scene_file_and_media" -> run {
                handleTypeFileAndMediaClick(targetView, clickWhere, item)
            }

            "magic_note" -> openMagicNote()
            "file" -> run {
                report("uploadDoc", mapOf("c2" to clickWhere))
                handleTypeFileClick(targetView, clickWhere, item)
            }

            "image" -> {
                // report sends c2 with the click position and c3 album, both built by
                // createParamsForType.
                report("uploadImage", createParamsForType(clickWhere, item))
                uploadMediaWarningCheck(clickWhere, item) { source: String ->
                    if (InstrumentAPI.support(`$surgeonFlag`, "239747283")) {
                        `$surgeonFlag`?.`surgeon$dispatch`("239747283", arrayOf<Any?>(this, source))
                        return@uploadMediaWarningCheck
                    } else {
                        onSelectMedia(item, source)
                    }
                }
            }

            "camera" -> {
                // The tracking parameters are stored before the exclusion check, so they stay set
                // even if the dialog is cancelled.
                val params = LinkedHashMap<String, String>()
                params["c2"] = clickWhere
                val tracker = LinkedHashMap<String, Map<String, String>>()
                tracker["menu_one"] = params
                trackerMap = tracker
                uploadMediaWarningCheck(clickWhere, item) { source: String ->
                    if (InstrumentAPI.support(`$surgeonFlag`, "228431156")) {
                        `$surgeonFlag`?.`surgeon$dispatch`("228431156", arrayOf<Any?>(this, source))
                        return@uploadMediaWarningCheck
                    } else {
                        onSelectMedia(item, source)
                    }
                }
            }

            "transcribe" -> clickTranscribe()
            "voiceChat" -> selectPanelVoice("点击底部 panel 通话按钮")
            "videoChat" -> selectPanelVideo()
            "translate_meeting" -> selectPanelTranslate("translate_meeting")
            "translate_qa" -> selectPanelTranslate("translate_qa")
            "translate_face_to_face_meeting" -> selectPanelTranslate(
                "translate_face_to_face_meeting"
            )

            "moodChat" -> openMoodChat()
            "analytics" -> AppStartupAnalytics.instance().showDialog(
                requireContext(), layoutInflater
            )
        }
    }

    /**
     * Guests are sent to login. In the main chat with a view and a context, a menu of local file,
     * optional WeChat file and local media opens after 100 ms; otherwise the system file picker
     * opens after the media exclusion check.
     */
    private fun handleTypeFileAndMediaClick(
        targetView: View?,
        clickWhere: String,
        item: String
    ) {
        if (InstrumentAPI.support(`$surgeonFlag`, "681156474")) {
            `$surgeonFlag`?.`surgeon$dispatch`(
                "681156474", arrayOf<Any?>(
                    this, targetView, clickWhere, item
                )
            )
            return
        }
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
            return
        }
        val context = context
        if (isMainChat() && targetView != null && context != null) {
            // With the WeChat entry enabled the list has three items, otherwise two, which also
            // changes the popup tag, for example main_chat_upload3.
            val functionList =
                listOfNotNull(
                    "local_file",
                    "wechat_file".takeIf { orangeEnableWXUploadMenu() },
                    "local_media"
                )
            MainLooper.getInstance().postDelayed({
                if (InstrumentAPI.support(`$surgeonFlag`, "-1251281954")) {
                    `$surgeonFlag`?.`surgeon$dispatch`(
                        "-1251281954",
                        arrayOf<Any?>(
                            this@TYHybridChatBaseFragment,
                            context,
                            targetView,
                            clickWhere,
                            item,
                            functionList
                        )
                    )
                    return@postDelayed
                } else {
                    this@TYHybridChatBaseFragment.openFileMediaUploadMenu(
                        context,
                        targetView,
                        clickWhere,
                        item,
                        functionList,
                        "horizon_left"
                    )
                }
            }, 100)
        } else {
            uploadFileWarningCheck {
                if (InstrumentAPI.support(`$surgeonFlag`, "159340450")) {
                    `$surgeonFlag`?.`surgeon$dispatch`(
                        "159340450",
                        arrayOf<Any?>(this@TYHybridChatBaseFragment)
                    )
                    return@uploadFileWarningCheck
                } else {
                    this@TYHybridChatBaseFragment.selectPanelFile()
                }
            }
        }
    }

    /**
     * Same flow as handleTypeFileAndMediaClick, but the menu holds only local and WeChat file and
     * appears only when the WeChat entry is enabled; otherwise the file picker opens directly
     * after the media exclusion check.
     */
    private fun handleTypeFileClick(
        targetView: View?,
        clickWhere: String,
        item: String
    ) {
        if (InstrumentAPI.support(`$surgeonFlag`, "1422204807")) {
            `$surgeonFlag`?.`surgeon$dispatch`(
                "1422204807", arrayOf<Any?>(
                    this, targetView, clickWhere, item
                )
            )
            return
        }
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
            return
        }
        val context = context
        if (isMainChat() && targetView != null && context != null && orangeEnableWXUploadMenu()) {
            MainLooper.getInstance().postDelayed({
                if (InstrumentAPI.support(`$surgeonFlag`, "-904019717")) {
                    `$surgeonFlag`?.`surgeon$dispatch`(
                        "-904019717",
                        arrayOf<Any?>(
                            this@TYHybridChatBaseFragment,
                            context,
                            targetView,
                            clickWhere,
                            item
                        )
                    )
                    return@postDelayed
                } else {
                    this@TYHybridChatBaseFragment.openFileMediaUploadMenu(
                        context,
                        targetView,
                        clickWhere,
                        item,
                        listOf(
                            "local_file",
                            "wechat_file"
                        ),
                        "horizon_center"
                    )
                }
            }, 100)
        } else {
            uploadFileWarningCheck {
                if (InstrumentAPI.support(`$surgeonFlag`, "-1958285451")) {
                    `$surgeonFlag`?.`surgeon$dispatch`(
                        "-1958285451",
                        arrayOf<Any?>(this@TYHybridChatBaseFragment)
                    )
                    return@uploadFileWarningCheck
                } else {
                    this@TYHybridChatBaseFragment.selectPanelFile()
                }
            }
        }
    }

    /**
     * Reads the remote switch, and a missing key falls back to true. Only the exact lowercase
     * string true enables the entry, so TRUE or 1 disables it.
     */
    private fun orangeEnableWXUploadMenu(): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "-260617005")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "-260617005", arrayOf<Any?>(
                    this
                )
            ) as Boolean
        } else {
            val enabled = OrangeCenter.getConfig(
                "ty_input_view_config",
                "enableWXFileUploadMenu",
                "true"
            )
            return "true" == enabled
        }
    }

    /**
     * Blocks a second popup while one is open. It is cleared only 500 ms after onClose, so taps
     * within that window are ignored.
     */
    private var currentFileMediaPopupWindowShowing = false
    private fun openFileMediaUploadMenu(context: Context, targetView: View, clickWhere: String?, item: String, functionList: List<String>, showMode: String) {
        if (currentFileMediaPopupWindowShowing) {
            return
        }
        currentFileMediaPopupWindowShowing = true

        // Only the second-level menu entry swaps its background; every caller's target view is
        // marked activated while the popup is open.
        if (clickWhere == "secondMenu") {
            targetView.background = ContextCompat.getDrawable(context, R.drawable.bg_radius_16_input_bottom_panel_item_select)
        }
        targetView.isActivated = true

        val popupWindow = MainChatFileMediaUploadPopupWindow(context)
        popupWindow.setFunctionList(functionList)
        popupWindow.setShowMode(showMode)
        popupWindow.initContentView()
        // The popup tag ends with the item count, for example main_chat_upload2 for two items.
        popupWindow.showPopupWindow(targetView, "main_chat_upload" + functionList.size,
                object : TYBasePopupWindow.OnPopupWindowListener {
                    override fun onItemTypeClick(type: String) {
                        // Each chosen item still passes the media exclusion check before
                        // OpenFileMediaUploadMenuItemClick runs; a null clickWhere is passed as
                        // empty.
                        uploadFileWarningCheck(OpenFileMediaUploadMenuItemClick(type, this@TYHybridChatBaseFragment, context, clickWhere ?: "", item))
                    }

                    override fun onClose() {
                        if (clickWhere == "secondMenu") {
                            targetView.background = ContextCompat.getDrawable(context, R.drawable.bg_radius_16_input_bottom_panel_item)
                        }
                        targetView.isActivated = false
                        // 延迟重置弹窗显示状态
                        targetView.postDelayed({ currentFileMediaPopupWindowShowing = false }, 500)
                    }
                }
        )
    }

    /**
     * 上传文件与图片视频互斥
     */
    private fun uploadFileWarningCheck(uploadFileAction: () -> Unit) {
        // 检查图片视频是否存在
        if (mediaUsController?.getVisible(inputScene) == true) {
            // Attached media means a confirm dialog, and without an activity or context the action
            // is dropped silently. Confirming closes the media panel before running the action;
            // cancelling leaves everything as it was.
            val context = this.activity ?: return
            val preFix = this.context ?: return
            // The warning names videos when every attached item is a video, otherwise photos.
            val type = if (mediaUsController?.isAllVideo(inputScene) == true) "视频" else "照片"
            var string = preFix.getString(R.string.conversation_file_upload_warn_image, type, type)

            showUploadWarnDialog(context, string, "file") {
                closeMediaUnderstand()
                uploadFileAction()
            }
        } else {
            uploadFileAction()
        }
    }

    /**
     * 上传图片视频与文件互斥
     */
    internal fun uploadMediaWarningCheck(clickWhere: String?, item: String,uploadMediaAction: ((String) -> Unit)) {
        // The data source is derived before the check, so the same value reaches the action
        // whether or not the dialog is shown.
        val dataSource = CameraSpmUtil.getCameraSourceByFunctionInfo(clickWhere, item)

        // 检查文件是否存在
        if ((fileUsController?.getRealFiles(inputScene)?.size ?: 0) > 0) {

            // Any attached file triggers the dialog. Confirming clears the files before the media
            // action runs; with no activity or context nothing happens.
            val context = this.activity ?: return
            val preFix = this.context ?: return
            var string = preFix.getString(R.string.conversation_file_upload_warn_file, "图片或视频")

            showUploadWarnDialog(context, string, item) {
                closeFileUnderstand()
                uploadMediaAction.invoke(dataSource)
            }
        } else {
            uploadMediaAction.invoke(dataSource)
        }
    }

    private fun openMagicNote() {
        // 跳转到AI笔记页面
        startActivity(Intent(requireContext(), AINoteActivity::class.java))
    }

    /**
     * When input is blocked, the ask option is dropped and only copy remains.
     */
    open fun getWebViewContextMenu(context: Context): List<String> {
        var actions = listOf(context.getString(R.string.action_copy), context.getString(R.string.action_ask_tongyi))
        if (tyInputView.isBlock()) {
            actions = listOf(context.getString(R.string.action_copy))
        }
        return actions
    }

    /**
     * 预加载长按菜单使用的webview
     */
    fun preloadWebView() {
        // 初始化长按的webView
        val context: Context = context ?: return
        // Dark pages load the long-press markdown page with forceDark=true.
        // customContextMenuWebView is assigned only here, and both branches of initPHA call this,
        // so each call replaces the previous instance.
        val schema = if (isDark()) "?forceDark=true" else ""
        val newChatCopyWebView = CustomContextMenuWebView(context)
        customContextMenuWebView = newChatCopyWebView
        newChatCopyWebView.loadUrl(ChatConst.LONG_PRESS_MARKDOWN_URL + schema)
    }

    /**
     * Actions come from getWebViewContextMenu, so they follow the block state at the moment the
     * dialog opens; chosen items are matched by their label text.
     */
    private fun initCustomContextMenuWebView(dialog: Dialog, webView: CustomContextMenuWebView) {
        val context = context ?: return
        val copy = context.getString(R.string.action_copy)
        val askTy = context.getString(R.string.action_ask_tongyi)

        webView.setActions(getWebViewContextMenu(context))
        webView.setActionSelectListener(CustomContextMenuActionListener(copy, dialog, this@TYHybridChatBaseFragment, context, askTy))
    }

    /**
     * Handles a menu choice in the message detail dialog. The dialog is dismissed in finally,
     * including when the selection is empty and nothing else happens.
     */
    private inner class CustomContextMenuActionListener(var copy: String, var dialog: Dialog, var fragment: TYHybridChatBaseFragment<*, *>?
                                                        , var context: Context, var askTy: String) : (String, String) -> Unit {
        override fun invoke(menuItem: String, selectedText: String) {
            try {
                if (TextUtils.isEmpty(selectedText)) {
                    return
                }

                if (copy == menuItem) {
                    val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText(ChatConst.LABEL, selectedText)
                    clipboardManager.setPrimaryClip(clipData)
                    ToastUtils.showResourceToast(context, R.string.tips_copied)
                } else if (askTy == menuItem) {
                    val tag = DrawableObjectList.TAG_ASK_DICTIONARY

                    // 贴框
                    DrawableObjectList.transformDrawableTextNew(fragment!!.tyInputView.getEditView().editableText, DrawableObjectList.FUNC_DICTIONARY, selectedText, tag)
                    fragment!!.tyInputView.setMessage(DrawableObjectList.transformRealText(tag, fragment!!.tyInputView.getEditView().editableText.toString()))
                    fragment!!.tyInputView.isDrawableNotEmpty = true

                    // 选中框内容
                    val drawableSpanList = fragment!!.tyInputView.getEditView().editableText.getSpans(0, fragment!!.tyInputView.getEditView().editableText.length, DrawableSpan::class.java)
                    if (drawableSpanList != null && drawableSpanList.size > 0) {
                        fragment!!.tyInputView.getEditView().requestFocus()
                        fragment!!.tyInputView.getEditView().setSelection(drawableSpanList[drawableSpanList.size - 1].length, drawableSpanList[drawableSpanList.size - 1].end)
                    }
                    fragment!!.tyInputView.isDrawableNotEmpty = true
                }
            } finally {
                dialog.dismiss()
            }
        }
    }

    /**
     * The controllers are reached through the input view's getters, so they must be destroyed
     * before the input view's references are reset. Speech playback is stopped last, with the
     * SW_PAGE source.
     */
    override fun onDestroy() {
        super.onDestroy()
        (viewModel as TYHybridChatBaseViewModel).isBinding = false
        EventBus.getDefault().unregister(this)
        KeyboardVisibilityHelper.unregister(activity, keyboardListener)
        mediaUsController?.destroy(inputScene)
        tyInputView.resetMediaUsController()
        fileUsController?.destroy(inputScene, getFileAdapter())
        tyInputView.resetFileUsController()
        // 停止语音播报
        context?.let { IntentActionHelper.stopSpeech(it, EnumChatTTSStopSource.SW_PAGE) }
    }

    /**
     * 处理权限请求结果
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first grant result decides. On grant, the pending action runs and the
        // permission statement is hidden; on denial, a guide dialog is shown. Empty results, as
        // from an interrupted request, are ignored. 24576 is the code the event_request_permission
        // branch of onHandleTopEvent uses, and that branch has no follow-up action.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (24576 == requestCode && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.hidePermissionStatement()
            } else {
                activity?.let { PermissionUtil.showPermissionGuideDialog(it, permissions) }
            }
        } else if (24577 == requestCode && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doCall()
                PermissionUtil.hidePermissionStatement()
            } else {
                activity?.let { PermissionUtil.showPermissionGuideDialog(it, permissions) }
            }
        } else if (24578 == requestCode && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doCallVideoChat()
                PermissionUtil.hidePermissionStatement()
            } else {
                activity?.let { PermissionUtil.showPermissionGuideDialog(it, permissions) }
            }
        } else if (24580 == requestCode && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doCallTranslate("translate_qa")
                PermissionUtil.hidePermissionStatement()
            } else {
                activity?.let { PermissionUtil.showPermissionGuideDialog(it, permissions) }
            }
        } else if (24581 == requestCode && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doCallTranslate("translate_meeting")
                PermissionUtil.hidePermissionStatement()
            } else {
                activity?.let { PermissionUtil.showPermissionGuideDialog(it, permissions) }
            }
        } else if (24582 == requestCode && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doCallTranslate("translate_face_to_face_meeting")
                PermissionUtil.hidePermissionStatement()
            } else {
                activity?.let { PermissionUtil.showPermissionGuideDialog(it, permissions) }
            }
        }
    }

    /**
     * 处理结果反馈
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 17 is the request code sendMediaPromptMsg passes to TYMediaMsgPromptActivity.launch.
        // Missing extras become empty strings, so the FileBean can carry an empty uri and url.
        super.onActivityResult(requestCode, resultCode, data)
        val SELECT_PICTURE = 17
        if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK) {
            val fileDesc = FileBean()
            val output_uri = data?.extras?.getString("output_uri") ?: ""
            fileDesc.uri = Uri.parse(output_uri)
            val output_url = data?.extras?.getString("output_url") ?: ""
            fileDesc.url = output_url
            val output_thumb_url = data?.extras?.getString("output_thumb_url") ?: ""
            fileDesc.tnUrl = output_thumb_url
            fileDesc.status = "parse_success"
            fileDesc.source = "image_understanding"
            val block = TYHybridChatBaseFragmentActivityResult(data,this, fileDesc)
            // launchWhenStarted holds the block until the lifecycle reaches STARTED, since a
            // result can be delivered before the fragment is started.
            lifecycleScope.launchWhenStarted { block.invokeSuspend() }
        }
    }

    /**
     * Skips an activity that is already finishing, and does nothing when detached.
     */
    private fun finishSafely() {
        activity?.takeIf { !it.isFinishing }?.finish()
    }

    /**
     * Uses requireActivity, so it throws when the fragment is detached; the activity is compared
     * by identity with the application's top activity.
     */
    protected fun isTopPage(): Boolean {
        // 判断当前页面是否为栈顶Activity
        return requireActivity() === QianWenApplication.getInstance().topActivity
    }

    /**
     * Only WVMessageEvents match. A match is the same web view instance or one showing the same
     * URL, so two fragments with identical page URLs both accept an event. Without a web view
     * nothing matches.
     */
    private fun chatEventMatch(event: MessageEvent): Boolean {
        val webView = requireWebView() ?: return false
        if (event !is WVMessageEvent) return false
        val targetWebView = event.iWVWebView
        return targetWebView === webView || (targetWebView.url == webView.url)
    }

    //底部窗口事件分发
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: MessageEvent) {
        // The subscription is sticky, so at registration EventBus also delivers any stored sticky
        // MessageEvent. Ban, logout and camera-switch events return early; the rest fall through,
        // so one event can reach both onHandleTopEvent and onHandleChatEvent.
        val type = event.type
        TLogger.debug(
            "TYHybridChatBaseFragment",
            "${javaClass.simpleName + "@" + hashCode()}(userVisibleHint:${userVisibleHint}}) onMessageEvent:$type\t data:${event.data} \t:${event.objectData}"
        )
        if (type == "event_post_js_event") {
            (event.objectData as? EventData.JSEvent)?.let {
                postJSEvent(it.eventName, it.eventData)
            }
        }
        if (type == "event_ban") {
            val intent = Intent(requireContext(), BanActivity::class.java)
            startActivity(intent)
            finishSafely()
            return
        }
        if (type == "aliyun_logout") {
            finishSafely()
            return
        }
        //摄像头切换
        if (type == "event_search_question_again") {
            tyInputView.updateCameraFunctionName((event.objectData as Boolean))
            return
        }
        // handleEventPageReady runs its body only once; a repeated ready event only calls
        // postArgsToJSAfterPageReady, whose args are cleared after the first post.
        if (type == "message_on_chat_page_ready") {
            postArgsToJSAfterPageReady()
            handleEventPageReady()
        }
        if (type == "event_video_chat_result") {
            sendExitVideoChat(
                event.objectData as? VoiceAgentResultBean,
                event.data
            )
        }
        // Only non-main chats reload their config after an agent edit.
        if (type == "message_lifecycle_agent_edit_success") {//Agent 编辑保存成功后，群聊/视频聊，刷新配置
            if (!isMainChat()) {
                viewModel.fetchConfig(agentId,agentType)
            }
        }
        // Top-page events apply only to the fragment whose activity is on top; chat events apply
        // only to the fragment whose web view sent them.
        if (isTopPage()) {
            onHandleTopEvent(event)
        }
        if (chatEventMatch(event)) {// chat 相关事件处理
            onHandleChatEvent(event)
        }
    }

    /**
     * 创建新会话
     */
    fun createNewConversation() {// 当前回答中，切换会话时，停止发送
        // Clears the answering state and re-enables input without checking, then tells the page to
        // open a new session and resets the camera function name.
        tyInputView.showStopAnswer(false)
        /**
         * 主的逻辑
         * 会话切换的时候，不管有没有回答，直接 isAnswering 调整为可回答
         */
        isAnswering = false
        answeringMsg = null
        tyInputView.setEnabledInput(true)
        handleCreateSession()
        resetSearchQuestionAgain()
    }

    protected open fun handleCreateSession() {
        // 通知js需要新开会话了
        postJSEvent("TYChatEvent.onCreateSession", "")
    }


    /**
     * Null when uploadFileView has no adapter of this type, for example before initUploadView has
     * run.
     */
    open fun getFileAdapter(): TYFileUnderstandUploadAdapter? {
        return uploadFileView?.adapter as? TYFileUnderstandUploadAdapter
    }

    /**
     * Clears the global search-again flag and shows the default camera function name.
     */
    fun resetSearchQuestionAgain() {
        AppMemeryCache.SEARCH_QUESTION_AGAIN = false
        tyInputView.updateCameraFunctionName(true)
    }

    /**
     * File status events enable input exactly when every attached file is ready. JSGlobalEvent.*
     * events are sent as script to the long-press web view, which preloadWebView must already have
     * created.
     */
    private fun onHandleTopEvent(event: MessageEvent) {
        val type = event.type
        when (type) {
            "event_error_file_status",
            "event_stop_poll_parse_status" -> {
                if (fileUsController?.isAllReady(inputScene) == true) {
                    tyInputView.setEnabledInputFromUploadFile(true, "", mGetUploadFileErrorTipsListener)
                } else {
                    tyInputView.setEnabledInputFromUploadFile(false, "", mGetUploadFileErrorTipsListener)
                }
            }
            "event_del_file" -> {//在文档列表删除文档 状态更新
                // After a delete, if files remain, their readiness decides input; with none left,
                // input is enabled and the list hidden. deleteDoc is reported in both cases.
                if (fileUsController?.getRealFiles(inputScene)?.isNotEmpty() == true) {
                    if (fileUsController?.isAllReady(inputScene) == true) {
                        tyInputView.setEnabledInputFromUploadFile(true, "", mGetUploadFileErrorTipsListener)
                    } else {
                        tyInputView.setEnabledInputFromUploadFile(false, "", mGetUploadFileErrorTipsListener)
                    }
                } else {
                    tyInputView.setEnabledInputFromUploadFile(true, "", mGetUploadFileErrorTipsListener)
                    setUploadFileViewVisibility(View.GONE)
                }
                report("deleteDoc")
            }
            "event_reload_pha_page" -> {
                //重新加载pha内容
                viewModel.fetchConfig(agentId,agentType)
            }
            "event_reload_pha_page_for_busy_page" -> {
                //隐藏Busy占位View
                closeBusyPage()
            }

            "event_request_permission" -> {
                // The permission name comes from the event data. The result returns to
                // onRequestPermissionsResult with code 24576, where only the statement or the
                // guide dialog follows.
                requestPermissions(
                    arrayOf(event.data),
                    24576
                )
                PermissionUtil.showPermissionStatement(
                    requireActivity(),
                    getString(R.string.permission_audio_title),
                    getString(R.string.permission_audio_content)
                )
            }

            "event_close_input_view" -> {
                showBusyPage()
            }
        }
        if (event.type.startsWith("JSGlobalEvent.")) {
            val script = event.toJavascript()
            customContextMenuWebView.evaluateJavascript(script, null)
        }

    }


    /**
     * Assigned only in preloadWebView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var customContextMenuWebView: CustomContextMenuWebView



    /**
     * Disables input while an answer streams; msg is the param object of the start-answer event.
     */
    fun onStartAnswer(msg: JSONObject?) {
        isAnswering = true
        answeringMsg = msg
        TLogger.debug(TAG, "answeringMsg : ${answeringMsg}")
        tyInputView.setEnabledInput(false)
    }

    fun onFinishAnswer() {
        isAnswering = false
        answeringMsg = null
        tyInputView.setEnabledInput(true)
    }


    // Routes chat-bridge events from the web layer to input box, share mode,
    // navigation bar and speech actions.
    private fun onHandleChatEvent(messageEvent: MessageEvent) {
        // Each handled type answers the bridge through messageEvent.callback, with true on
        // success. Malformed JSON mostly yields false, but some cases below return without any
        // callback.
        when (messageEvent.type) {
            "message_on_start_answer" -> {
                onStartAnswer((messageEvent.objectData as? JSONObject)?.getJSONObject("param"))
                // Refreshes the cached session id as each answer starts.
                callCurrentSessionId { }
            }

            "message_on_finish_answer" -> {
                onFinishAnswer()
            }

            "playSpeech" -> {
                // A parse error reports false with the exception text; a null parse result returns
                // without a callback. Keys whose value reads as null are skipped: text hi with
                // speed null gives args text=hi.
                val object1 = try {
                    JSON.parseObject(messageEvent.data)
                } catch (e: Exception) {
                    // 解析失败时
                    messageEvent.callback.onCallback(false, e.toString())
                    null
                } ?: return
                val args = HashMap<String, String>()
                for (i in object1.keys) {
                    val value: String = object1.getString(i) ?: continue
                    args[i] = value
                }

                // When detached, playback is skipped but success is still reported.
                context?.let {
                    TLogger.debug("TYHybridChatBaseFragment", "WV_EVENT_PLAY_SPEECH args: $args")
                    IntentActionHelper.playSpeech(it, args)
                }
                messageEvent.callback.onCallback(true, "")
            }

            "pauseSpeech" -> {
                try {
                    context?.let {
                        // The reason is mapped through EnumChatTTSStopSource.valueOfId. Any
                        // exception thrown here reports false with its message.
                        IntentActionHelper.pauseSpeech(it, EnumChatTTSStopSource.valueOfId((messageEvent.objectData as? PauseSpeechParam)?.reason))
                    }

                    messageEvent.callback.onCallback(true, "")

                } catch (e: Exception) {
                    messageEvent.callback.onCallback(false, e.message)
                }
            }

            "stopSpeech" -> {
                try {
                    context?.let {
                        IntentActionHelper.stopSpeech(it, EnumChatTTSStopSource.valueOfId((messageEvent.objectData as? StopSpeechParam)?.reason))
                    }

                    messageEvent.callback.onCallback(true, "")

                } catch (e: Exception) {
                    messageEvent.callback.onCallback(false, e.message)
                }
            }

            "changeAgentBgImage" -> {
                val paramObject = try {
                    JSON.parseObject(messageEvent.data)
                } catch (e: Exception) {
                    messageEvent.callback.onCallback(false, e.toString())
                    return
                } ?: return

                // A missing animationTime reads as 0 through getIntValue, and a missing resource
                // array passes null.
                changeAgentBgImage(
                    paramObject.getJSONArray("resource")?.toJavaList(String::class.java),
                    paramObject.getIntValue("animationTime")
                )
                messageEvent.callback.onCallback(true, "")
            }

            "openMessageDetail" -> {
                // The dialog hosts the preloaded long-press web view; without an activity, no
                // dialog opens and no callback is sent.
                activity?.supportFragmentManager?.let { fragmentManager ->
                    val embeddedWebViewDialogFragment = EmbeddedWebViewDialogFragment.newInstance(
                        getString(R.string.long_press_to_select),
                        object : WebViewFactory<WVWebView> {
                            override fun createWebView(tag: String, dialog: Dialog): WVWebView {
                                customContextMenuWebView.apply {
                                    initCustomContextMenuWebView(dialog, this)
                                }
                                return customContextMenuWebView
                            }
                        },
                        0.7f
                    )
                    embeddedWebViewDialogFragment.show(fragmentManager, "EmbeddedWebViewDialogFragment")
                    messageEvent.callback.onCallback(true, "")
                }
            }

            "setStopBtnHidden" -> {
                val hidden: Boolean? = try {
                    JSON.parseObject(messageEvent.data)?.getBoolean("hidden")
                } catch (e: Exception) {
                    null
                }
                // hidden true hides the stop button and false shows it; a missing or unparsable
                // value fails with param hidden missing.
                hidden?.let {
                    tyInputView.showStopAnswer(!hidden)
                    messageEvent.callback.onCallback(true, "")
                } ?: let {
                    messageEvent.callback.onCallback(false, "param hidden missing")
                }
            }

            "setNavigationBarHidden" -> {
                val hidden = try {
                    JSON.parseObject(messageEvent.data)?.getBoolean("hidden")
                } catch (e: Exception) {
                    null
                }

                hidden?.let {
                    updateNavBarHidden(hidden)
                    messageEvent.callback.onCallback(true, "")
                } ?: let {
                    messageEvent.callback.onCallback(false, "")
                }
            }

            "setNavBarBtnState" -> {
                val object1 = try {
                    JSON.parseObject(messageEvent.data)
                } catch (e: Exception) {
                    messageEvent.callback.onCallback(false, "")
                    return
                } ?: return

                when (object1.getString("type")) {
                    // Only the speech button state is supported; any other type fails.
                    TYAgentChatAbstractFragment.Btn.Speech.value -> {
                        viewModel.updateSpeechState(object1.getIntValue("state"))
                        messageEvent.callback.onCallback(true, "")
                    }

                    else -> {
                        messageEvent.callback.onCallback(false, "")
                    }
                }
            }

            "setNavBarHistoryBtnSelected" -> {
                val isSelected = try {
                    JSON.parseObject(messageEvent.data)?.getBoolean("isSelected")
                } catch (e: Exception) {
                    null
                }
                // A missing value is passed on as null and still reported as success.
                updateHistoryButtonSelected(isSelected)
                messageEvent.callback.onCallback(true, "")
            }

            "setNavBarBtnsHidden" -> {
                // A missing value fails and returns before any update.
                val hidden = try {
                    JSON.parseObject(messageEvent.data)?.getBoolean("hidden")
                } catch (e: Exception) {
                    null
                } ?: let {
                    messageEvent.callback.onCallback(false, "param hidden missing")
                    return
                }
                updateNavBarButtonsHidden(hidden)
                messageEvent.callback.onCallback(true, "")
            }

            "openTranslate" -> {
                // Each of these three runs through checkAudioPermissionWithAction, which hands the
                // event to the permission callback together with the action.
                checkAudioPermissionWithAction(messageEvent) {
                    TYHybridChatBaseExt.executeOpenTranslate(context, messageEvent.data)
                }
            }

            "openVoiceChat" -> {
                checkAudioPermissionWithAction(messageEvent) {
                    TYHybridChatBaseExt.executeOpenVoiceChat(context, messageEvent.data, viewModel.chatConfig.value?.data?.global?.inputAudioFormat)
                }
            }

            "openVideoChat" -> {
                checkAudioPermissionWithAction(messageEvent) {
                    TYHybridChatBaseExt.executeOpenVideoChat(context, messageEvent.data)
                }
            }

            "setInputPlaceholder" -> {
                // Any exception, including from a null object for empty data, reports false.
                try {
                    val jsonObject = JSON.parseObject(messageEvent.data)
                    val priority = jsonObject.getString("priority")
                    val labelPlaceholder = jsonObject.getString("labelPlaceholder")
                    val voicePlaceholder = jsonObject.getString("voicePlaceholder")
                    tyInputView.apply {
                        setPlaceHolder(TYChatInputPlaceholder(labelPlaceholder, voicePlaceholder, TYChatInputPlaceholder.priorityByString(priority)))
                    }
                    messageEvent.callback.onCallback(true, "")
                } catch (e: Exception) {
                    messageEvent.callback.onCallback(false, "")
                }
            }

            "setInputContent" -> {
                val value = try {
                    JSON.parseObject(messageEvent.data)?.getString("value")
                } catch (e: Exception) {
                    null
                }
                value?.let {
                    tyInputView.fastFill(value)
                    messageEvent.callback.onCallback(true, "")
                } ?: let {
                    messageEvent.callback.onCallback(false, "")
                }
            }

            "setInputBoxEnabled" -> {
                val jsonObject = try {
                    JSON.parseObject(messageEvent.data)
                } catch (e: Exception) {
                    null
                }
                // Missing or invalid data means enabled with null tips, so setInputBoxEnabled
                // falls back to its default tip; this case always reports success.
                val isEnabled = jsonObject?.getBoolean("isEnabled") ?: true
                val tips = jsonObject?.getString("tips")
                setInputBoxEnabled(isEnabled, tips)
                messageEvent.callback.onCallback(true, "")
            }

            "enterShareMode" -> {
                val jsonObject = try {
                    JSON.parseObject(messageEvent.data)
                } catch (e: Exception) {
                    null
                }
                // shareType defaults to chat, and only the exact value chat, after trimming,
                // enters chat share mode. Horizontal paging of a MainConversationContainer stays
                // off until exitShareMode.
                val shareType = jsonObject?.getString("shareType")?.trim() ?: "chat"
                enterShareMode(shareType == "chat")
                isShareMode = true
                (activity as? MainConversationContainer)?.apply {
                    setHorizontalScrollEnabled(false)
                }
                messageEvent.callback.onCallback(true, "")
            }

            "exitShareMode" -> {
                exitShareMode()
                isShareMode = false
                (activity as? MainConversationContainer)?.apply {
                    setHorizontalScrollEnabled(true)
                }
                messageEvent.callback.onCallback(true, "")
            }

            "getInputBoxEnabled" -> {
                val obj = JSONObject().apply {
                    put("value", tyInputView.isEnabled)
                }
                // Replies with the input view's enabled flag, for example value true as JSON.
                messageEvent.callback.onCallback(true, obj.toJSONString())
            }

            "setExtPanelHidden" -> {
                val shouldShow = try {
                    JSON.parseObject(messageEvent.data)?.getBoolean("hidden")
                } catch (e: Exception) {
                    null
                }
                // The hidden flag here: true reruns the input view's keyboard-show handling, false
                // only acknowledges, and a missing value fails.
                when(shouldShow) {
                    true -> {
                        tyInputView.onKeyboardShow()
                        messageEvent.callback.onCallback(true, "")
                    }
                    false -> {
                        messageEvent.callback.onCallback(true, "")
                    }
                    else -> {
                        messageEvent.callback.onCallback(false, "param hidden missing")
                    }
                }
            }

            "setInputBoxHidden" -> {
                val shouldHide = try {
                    JSON.parseObject(messageEvent.data)?.getBoolean("hidden")
                } catch (e: Exception) {
                    null
                }
                // Hiding also closes the media and file panels, after the success callback.
                shouldHide?.let {
                    tyInputView.apply {
                        isVisible = !it
                    }
                    messageEvent.callback.onCallback(true, "")
                    if (shouldHide) {
                        closeMediaUnderstand()
                        closeFileUnderstand()
                    }
                } ?: let {
                    messageEvent.callback.onCallback(false, "")
                }
            }
        }
    }

    /**
     * Does nothing without a context; otherwise the record-audio request gets a callback built
     * from action and event.
     */
    private fun checkAudioPermissionWithAction(
        event: MessageEvent? = null,
        action: () -> Unit,
    ) {
        val context = context ?: return
        PermissionHelper.requestRecordAudioPermission(context, TYHybridChatBaseFragmentCheckAudioPermissionCallback(action, event))
    }




    /**
     * Buffers JS events for the page. Because of DROP_OLDEST, emitting never waits, and replay 6
     * means the collector started on page ready first receives the latest six. Example: if eight
     * events are posted before ready, the first two are dropped and the other six are delivered
     * when collection starts.
     */
    private val jsSharedFlow = MutableSharedFlow<Pair<String, String>>(
        replay = 6,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )


    /**
     * Runs once. The collection launched here lives in the view lifecycle scope and hands each
     * buffered and later event to TYHybridChatBaseFragmentPageReadyCollector. A redirectUrl from
     * the arguments is decoded and routed only after the page is ready, and then onPageReady runs.
     */
    private fun handleEventPageReady() {
        if (_isPageReady) {
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            TLogger.info("TYHybridChatBaseFragment", "onPageReady:${this@TYHybridChatBaseFragment.javaClass.simpleName}")

            jsSharedFlow.asSharedFlow().collect(TYHybridChatBaseFragmentPageReadyCollector(this@TYHybridChatBaseFragment))
        }
        _isPageReady = true
        if (redirectUrl.isNotEmpty()) {
            val decodeRedirectUrl = Uri.decode(redirectUrl)
            RouterUtils.routerNavigator(requireActivity(), Uri.parse(decodeRedirectUrl))
        }
        onPageReady()
    }

    /**
     * The base reads the session id, so getCurrentSessionId has a value after ready.
     */
    open fun onPageReady() {
        callCurrentSessionId { }
    }

    /**
     * Order: status bar and header, then the page, then the input view, whose setup registers the
     * keyboard listener.
     */
    override fun initView() {
        initStatusBar()
        initHeader()
        initPHA()
        initInputView()
    }

    /**
     * Returns true to consume back while an answer is in progress, unless the answering message
     * sets canExit true. Otherwise it closes both upload panels and lets back proceed.
     */
    fun onBackPressed(): Boolean {
        val js = answeringMsg
        val contains = js?.getBoolean("canExit") == true
        if (isAnswering && !contains) {
            activity?.let {
                KAliyunUI.showSnackBar(
                    it,
                    it.getString(R.string.current_chat_is_answering),
                    KAliyunUI.ToastType.WARNING
                )
            }
            return true
        }
        closeMediaUnderstand()
        closeFileUnderstand()
        return false
    }

    /**
     * Builds the page URL from getPhaUrl with every argument as a query parameter, adds spm when
     * absent, then lets replacePhaUrlIfNeed rewrite it. Example: arguments agentId a1 and debug
     * true append agentId=a1&debug=true, then spm. postJSEvent passes forceInit to rebuild the
     * page.
     */
    open fun initPHA(forceInit: Boolean = false) {
        if (!forceInit && _isPhaInitialized) {
            TLogger.info("TYHybridChatBaseFragment", "initPHA has called ")
            return
        }
        // Set before the container lookup, so a missing container still counts as initialized and
        // later unforced calls return early.
        _isPhaInitialized = true
        val phaUrl = getPhaUrl()
        var url = Uri.parse(phaUrl).buildUpon()
        arguments?.also { it ->
            it.keySet()?.forEach { key ->
                TLogger.info("TYHybridChatBaseFragment", "key:${key} -- ${arguments?.getString(key)}")
                val value = arguments?.getString(key) ?: ""
                url.appendQueryParameter(key, value)
            }
        }
        if (arguments?.keySet()?.contains("spm") != true) {
            url.appendQueryParameter("spm", UTTrackerHelper.getSpm(requireActivity()))
        }
        val resultUrl = url.build().toString()
        val finalUrl = replacePhaUrlIfNeed(resultUrl)
        TLogger.info("TYHybridChatBaseFragment", "initPHA(isDebug:${isDebug()}): $finalUrl ")
        val container = binding.root.findViewById<ViewGroup>(R.id.pha_app_container) ?: run {
            TLogger.debug("TYHybridChatBaseFragment", "R.id.pha_app_container is null")
            return
        }

        // Any touch down on the page container hides the soft keyboard.
        if (container is TYPhaFrameContainer) {
            container.setTouchListener {
                if (it != null && it.action == MotionEvent.ACTION_DOWN) {
                    implicitHidePanelAndKeyboard()
                }
            }
        }

        if (isDebug()) {
            webView = TYWebView(requireActivity())
            // The web view fills the container both ways, and the background is transparent.
            container.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            webView?.setBackgroundColor(Color.TRANSPARENT)
            webView?.loadUrl(finalUrl)
            preloadWebView()
        } else {
            // This writes into a copy of the fragment's arguments, which is then handed to the
            // child. If arguments is null, nothing is stored.
            val phaArgs = arguments?.let { Bundle(it) }
            phaArgs?.putString("manifestUrl", finalUrl)
            phaArgs?.putLong("pha_timestamp", SystemClock.uptimeMillis())
            val phaFragment1 = createTYPhaFragment(phaArgs)
            // commitAllowingStateLoss lets the replace go through even after state has been saved,
            // at the cost of not restoring it; the tag is AppFragment's class name.
            childFragmentManager.beginTransaction()
                .replace(R.id.pha_app_container, phaFragment1, AppFragment::class.java.name)
                .commitAllowingStateLoss()
            this.phaFragment = phaFragment1

            preloadWebView()
        }

    }


    /**
     * Hook for a different PHA fragment; the bundle is null when this fragment has no arguments.
     */
    open fun createTYPhaFragment(bundle: Bundle?): TYPHAFragment {
        val phaFragment = TYPHAFragment()
        phaFragment.arguments = bundle
        return phaFragment
    }


    /**
     * An override that drops this call leaves the keyboard listener unregistered, while onDestroy
     * still unregisters it.
     */
    open fun initInputView() {
        handleKeyboardEvent()
    }


    /*---------------------输入框逻辑---------------------*/

    /**
     * 设置聊天框是否可以输入并设置提示语
     * @param isEnabled Boolean
     * @param tips String?
     */
    fun setInputBoxEnabled(isEnabled: Boolean, tips: String?) {
        // In a code_chat session the tip is always the use-PC text; otherwise it is tips, or the
        // default when tips is null. isEnabled false blocks input.
        val bizScene = viewModel.currentSessionBean?.bizScene
        val realTips = when (bizScene) {
            "code_chat" -> getString(R.string.chat_use_pc)
            else -> tips ?: getString(R.string.chat_another_point)
        }
        tyInputView.setBlockInput(!isEnabled, realTips)
    }

    /**
     * The base only toggles the input box; the chat-event handler also updates isShareMode and
     * paging.
     */
    protected open fun enterShareMode(isChat: Boolean = true) {
        tyInputView.visibility = View.GONE
    }

    protected open fun exitShareMode() {
        tyInputView.visibility = View.VISIBLE
    }

    /**
     * c3 maps camera to photo and image to album; any other type gives an empty c3.
     */
    private fun createParamsForType(clickWhere: String, type: String): Map<String, String> = buildMap {
        put("c2", clickWhere)
        put("c3", when (type) {
            "camera" -> "photo"
            "image" -> "album"
            else -> ""
        })
    }

    /**
     * Called with media picked in the gallery. Voice mode first closes the expanded bottom panel.
     * The upload starts once the lifecycle reaches STARTED, with the OSS source set for this chat,
     * agent and scene.
     */
    override fun assembleMsg(medias: List<LocalMedia>?) {
        // 从语音态转文字态
        if (tyInputView.getInputModel() == TYInputViewV2.InputMode.VOICE) {
            tyInputView.closeBottomPanelExpand()
        }
        val files = OSSMediaHelper.buildFileBeans(context, medias)
        lifecycleScope.launchWhenStarted {
            mediaUsController?.let {
                it.setOssSource(
                    inputScene,
                    InputViewNavBarEnum.Companion.getOssSourceByParams(
                        isMainChat(),
                        agentId,
                        inputScene
                    )
                )
                it.start(inputScene, files)
            }
        }
    }

    /**
     * Only the image-translate scene is handled, and only when the first media has a URL and a
     * context exists. Files are cleared first, then a message is sent whose action is the scene
     * and whose form data carries img.
     */
    override fun assembleSceneMsg(scene: String, medias: List<LocalMedia>?) {
        val media = medias?.firstOrNull()
        if (scene == InputViewSceneSubEnum.IMAGE_TRANSLATE.code) {
            val imageUrl = media?.optUrl ?: return
            context ?: return
            closeFileUnderstand()
            val sceneMsg =
                InputViewQueryHelper.getScenePromptAndSaveScene(requireContext(), "", scene, fileUsController)
            val sendMsgModel = SendMsgModel(sceneMsg).apply {
                action = scene
                formData =
                    InputViewQueryHelper.getSceneFormParam(
                        requireContext(),
                        "",
                        fileUsController,
                        scene,
                        JSONObject().fluentPut("img", imageUrl) as JSONObject
                    )
            }
            sendTextMsg(sendMsgModel)
        }
    }


    /**
     * Opens the prompt editor for the first media with request code 17; its result arrives in
     * onActivityResult.
     */
    override fun sendMediaPromptMsg(medias: List<LocalMedia>?) {
        medias?.firstOrNull()?.let {
            TYMediaMsgPromptActivity.launch(this, it, 17)
        }
    }

    // NONE即非场景页面
    private fun getSupportMimeType() =
        when {
            // Translate uses its own MIME list, the main chat outside any scene uses the main-chat
            // list, and everything else uses the default.
            inputScene == InputViewNavBarEnum.TRANSLATE.code -> FileTypeUtil.translateSupportSelectMime

            isMainChat() && inputScene == InputViewNavBarEnum.NONE.code -> FileTypeUtil.supportSelectMainChatAndInputMime

            else -> FileTypeUtil.supportSelectMime
        }


    /**
     * Guests go to login. Opens the system document picker with multiple selection and the scene's
     * MIME types, and the result goes to pickFileForResult; a device with no handler gets a
     * warning.
     */
    open fun selectPanelFile() {
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
            return
        }
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply { type = "*/*" }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, getSupportMimeType())
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            pickFileForResult.launch(intent)
        } else {
            // 当前设备没有安装文件选择器应用，显示提示消息
            activity?.let {
                val noDocAppError = it.getString(R.string.no_document_app_error)
                KAliyunUI.showSnackBar(it, noDocAppError, KAliyunUI.ToastType.WARNING)
            }
        }
    }

    /**
     * Voice calls skip the audio permission check here, while video and translate go through
     * checkAudioPermissionWithAction. Each ends in sendInputExt, which posts the function to the
     * page.
     */
    fun selectPanelVoice(source: String) = doCall()

    private fun selectPanelVideo() = checkAudioPermissionWithAction {
        doCallVideoChat()
    }

    open fun selectPanelTranslate(type: String) = checkAudioPermissionWithAction {
        doCallTranslate(type)
    }

    private fun openMoodChat() = sendInputExt("moodChat", null)

    /**
     * keys are merged into the page event next to type voiceChat.
     */
    fun doCall(keys: HashMap<String, String>? = null) =
        sendInputExt("voiceChat", keys)

    fun doCallVideoChat() = sendInputExt("videoChat", null)

    private fun doCallTranslate(type: String) = sendInputExt(type, null)


    /**
     * Needs a context. The current media count sets the album and camera limits, and when the
     * album has no room left the method returns after the warning. Only a ConversationActivity
     * opens the camera or gallery directly; elsewhere only image is supported, through the album
     * permission flow. Attached files are closed at the end of every call that got past the limit
     * check.
     */
    internal fun onSelectMedia(type: String, source: String) {
        val localContext = context ?: return
        val currentFileSize = mediaUsController?.getRealFiles(inputScene)?.size ?: 0;

        val albumConfig = buildSelectMediaAlbumConfig(currentFileSize, localContext)
        if (checkSelectMediaAlbumConfigInvalid(albumConfig)) return

        val cameraConfig = buildMediaSelectCameraConfig(currentFileSize, source)
        activity?.run {
            if (this is ConversationActivity) {
                if (type == "camera") {
                    openCameraWithCheck(this, cameraConfig, albumConfig)
                    ARouter.getInstance().navigation(IPlayerService::class.java)
                            .otherMediaPlayed(true)
                } else if (type == "image") {
                    CameraSpmInfoCenter.cameraSpmBean = CameraSpmBean().apply {
                        mediaSourceType = MediaSourceTypeEnum.ALBUM
                    }
                    TYAlbumLauncher.openGallery(this, albumConfig, object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>) {
                            assembleMsg(result)
                        }

                        override fun onCancel() {}
                    })
                    ARouter.getInstance().navigation(IPlayerService::class.java)
                            .otherMediaPlayed(true)
                } else {
                    KAliyunUI.showSnackBar(this, "暂不支持该功能", KAliyunUI.ToastType.WARNING)
                }
            } else {
                if (type == "image") {
                    PermissionHelper.requestLocalAlbumPermission(localContext, TYHybridChatBaseFragmentSelectMediaPermissionCallback(this, this@TYHybridChatBaseFragment))
                } else {
                    KAliyunUI.showSnackBar(this, "暂不支持该功能", KAliyunUI.ToastType.WARNING)
                }
            }
        }
        closeFileUnderstand()
    }

    /**
     * True when the chosen type has no room left. Example: SELECT_IMAGE with 0 images left is
     * invalid, while SELECT_ALL is invalid only when both limits are 0 or less.
     */
    protected fun checkSelectMediaAlbumConfigInvalid(albumConfig: TYAlbumConfig): Boolean {
        if (albumConfig.selectType == TYAlbumSelectTypeEnum.SELECT_IMAGE && albumConfig.maxImageSelectCount <= 0) {
            return true
        } else if (albumConfig.selectType == TYAlbumSelectTypeEnum.SELECT_VIDEO && albumConfig.maxVideoSelectCount <= 0) {
            return true
        } else if (albumConfig.selectType == TYAlbumSelectTypeEnum.SELECT_ALL && albumConfig.maxImageSelectCount <= 0 && albumConfig.maxVideoSelectCount <= 0) {
            return true
        }
        return false
    }

    /**
     * With nothing attached the camera offers every mode; existing videos restrict it to recording
     * and existing images to capture, matching the album's single-type selection.
     */
    private fun buildMediaSelectCameraConfig(currentFileSize: Int, source: String): TYCameraConfig {
        var functionMode = TYCameraFunctionModeEnum.ALL
        if (currentFileSize > 0) {
            functionMode = if (mediaUsController?.isAllVideo(inputScene) == true) {
                TYCameraFunctionModeEnum.RECORD
            } else {
                TYCameraFunctionModeEnum.CAPTURE
            }
        }
        return TYCameraConfig.build(TYCameraSceneEnum.COMMON, functionMode, source = source)
    }

    /**
     * Limits come from the media controller's config, defaulting to 10 images and 1 video;
     * attached media switches selection to a single type and lowers its limit. Example: 3 images
     * attached with a limit of 10 leave 7; 10 attached leave 0, which shows the warning and makes
     * the config invalid. isSelectOne is true only when the remaining limit is exactly 1, and for
     * SELECT_ALL only when both limits are 1.
     */
    protected fun buildSelectMediaAlbumConfig(currentFileSize: Int, context: Context): TYAlbumConfig {
        var selectType = TYAlbumSelectTypeEnum.SELECT_ALL
        var maxImageSelectCount = mediaUsController?.config?.imageMaxSize ?: 10
        var maxVideoSelectCount = mediaUsController?.config?.videoMaxSize ?: 1
        if (currentFileSize > 0) {
            if (mediaUsController?.isAllVideo(inputScene) == true) {
                selectType = TYAlbumSelectTypeEnum.SELECT_VIDEO
                val remainVideoCount = maxVideoSelectCount - currentFileSize
                if (remainVideoCount <= 0) {
                    KAliyunUI.showSnackBar(context, "最多选择${maxVideoSelectCount}个视频", KAliyunUI.ToastType.WARNING)
                }
                maxVideoSelectCount = remainVideoCount
            } else {
                selectType = TYAlbumSelectTypeEnum.SELECT_IMAGE
                val remainImageCount = maxImageSelectCount - currentFileSize
                if (remainImageCount <= 0) {
                    KAliyunUI.showSnackBar(context, "最多选择${maxImageSelectCount}张图片", KAliyunUI.ToastType.WARNING)
                }
                maxImageSelectCount = remainImageCount
            }
        }
        val isSelectOne = if (selectType == TYAlbumSelectTypeEnum.SELECT_IMAGE) {
            maxImageSelectCount == 1
        } else if (selectType == TYAlbumSelectTypeEnum.SELECT_VIDEO) {
            maxVideoSelectCount == 1
        } else {
            maxImageSelectCount == 1 && maxVideoSelectCount == 1
        }
        return TYAlbumConfig.build(
            selectType,
            isSelectOne = isSelectOne,
            maxImageSelectCount = maxImageSelectCount,
            maxVideoSelectCount = maxVideoSelectCount
        )
    }

    /**
     * Both controllers belong to the input view and are read through it on every access, so they
     * can be null and can change after resetMediaUsController or resetFileUsController.
     */
    val mediaUsController: TYMediaUsController?
        get() = tyInputView.getMediaUsController()

    internal val fileUsController: TYFileUsController?
        get() = tyInputView.getFileUsController()


    /**
     * Hides the list, resets the files for the current scene and re-enables input, in that order.
     */
    fun closeFileUnderstand() {
        setUploadFileViewVisibility(View.GONE)
        fileUsController?.reset(inputScene,getFileAdapter())
        tyInputView.setEnabledInputFromUploadFile(true, "", mGetUploadFileErrorTipsListener)
    }

    /**
     * Hides the media view, clears the cached media for this scene, resets the controller and
     * re-enables input.
     */
    fun closeMediaUnderstand() {
        tyInputView.setUploadMediaViewVisibility(View.GONE)
        mediaUsController?.run {
            clearCache(inputScene, context)
            reset(inputScene)
        }
        tyInputView.setEnabledInputFromUploadImg(true, "")
    }

    /**
     * The left button confirms, and input is re-enabled before confirmCallback runs; the right
     * button only dismisses. showNow shows the dialog immediately.
     */
    private fun showUploadWarnDialog(
        context: FragmentActivity, msg: String, type: String, confirmCallback: () -> Unit
    ) {
        TYGeneralCommonDialog.Instance.create(
            context,
            msg,
            TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
            "",
            context.getString(R.string.conversation_file_upload_warn),
            "",
            context.getString(R.string.action_cancel),
            object : TYGeneralCommonDialog.DialogListener() {
                override fun buttonLClick(di: DialogInterface?) {
                    super.buttonLClick(di)
                    tyInputView.setEnabledInput(true)
                    confirmCallback()
                }

                override fun buttonRClick(dialog: DialogInterface?) {
                    super.buttonRClick(dialog)
                }
            }).apply {
            setTitleAlign(Gravity.CENTER)
            setBtnLTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_LIGHT_BLUE.ordinal)
            setBtnRTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal)
            showNow(context.supportFragmentManager, "uploadFile_dialog")
        }
    }

    //#region 上传警告弹窗
    enum class UploadingWarnFrom { KEYBOARD, VOICE }

    enum class UploadingWarnReason { FILE, IMAGE, VIDEO }

    /// 因为语音和键盘展示的是 2 个导致 post 的地方不一致, 所以需要区分从哪里点击的发送动作
    internal fun showUploadingWarnDialog(
        reason: UploadingWarnReason,
        from: UploadingWarnFrom,
        content: String,
        bizExtInfo: JSONObject? = null
    ) {
        // Does nothing when detached. The text depends on what is still uploading. Only the right
        // button acts: it hides the keyboard and sends content through the path the send came
        // from, while the left button has no action here.
        val activity: FragmentActivity = activity ?: return

        val text = when (reason) {
            UploadingWarnReason.FILE -> activity.getString(R.string.conversation_file_state_uploading_file_content)
            UploadingWarnReason.IMAGE -> activity.getString(R.string.conversation_file_state_uploading_image_content)
            UploadingWarnReason.VIDEO -> activity.getString(R.string.conversation_file_state_uploading_video_content)
        }
        val dialog = TYGeneralCommonDialog.create(
            activity,
            text,
            TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
            "",
            activity.getString(R.string.conversation_file_state_uploading_query_normal),
            "",
            activity.getString(R.string.conversation_file_state_uploading_query_wait),
            object : TYGeneralCommonDialog.DialogListener() { override fun buttonRClick() {
                //等待上传完成再send。这块点击弹窗之后也要关闭键盘
                tyInputView.triggerKeyboardHide()
                when (from) {
                    UploadingWarnFrom.KEYBOARD -> {
                        sendTextMsg(SendMsgModel(content, bizExtInfo = bizExtInfo))
                        scroll2Bottom()
                    }

                    UploadingWarnFrom.VOICE -> {
                        sendVoiceMsg(content)
                    }
                }
            } }
        )
        dialog.setTitleAlign(Gravity.CENTER)
        dialog.setBtnLTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_LIGHT_BLUE.ordinal)
        dialog.setBtnRTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal)
        dialog.showNow(
            activity.supportFragmentManager,
            "uploadFile_dialog"
        )
    }
    //#endregion

    //#region 上传文件列表

    protected fun setUploadFileViewVisibility(visible: Int) {
        // The main chat's list lives inside the input view; scene pages use uploadFileView.
        if (isMainChat()) {
            tyInputView.setUploadFileViewVisibility(visible)
        } else {
            uploadFileView?.setVisibility(visible)
        }
    }

    /**
     * Sets the root's bottom margin to keyboardHeight so the chat content sits above the keyboard;
     * only a MainConversationContainer host is moved.
     */
    private fun showKeyboardAnimation(
        keyboardType: Int,
        keyboardHeight: Int,
        activity: Activity
    ) {
        if (activity is MainConversationContainer) {
            binding.root.updateMargin(bottom = keyboardHeight)
        }
    }

    private fun handleKeyboardEvent() {
        // Paired with the unregister in onDestroy.
        KeyboardVisibilityHelper.register(activity, keyboardListener)
    }

    /**
     * Each keyboard change scrolls the page to the bottom and tells it to recompute its size.
     */
    private fun sendKeyboardStateNofity() {
        scroll2Bottom()
        pageSizeChange()
    }

    /**
     * Called on a touch down in the page container; nothing happens when the keyboard is already
     * hidden.
     */
    fun implicitHidePanelAndKeyboard() {
        if (tyInputView.isKeyboardShow) {
            KeyboardUtil.hideKeyboard(tyInputView.getEditView(), true)
        }
    }
    //#endregion

    /**
     * 处理输入框中的调试指令，命中指令时返回 true
     */
    //#region 输入屏蔽词
    internal fun needBlockInput(content: String): Boolean {
        // Commands match case-insensitively, so *#UTDID# also works. utdid copies the device id
        // and clears the input; uplog does the same, then uploads today's log and shows the
        // outcome; h5beta toggles h5_grey_mode and resets the web cache, but only in online mode.
        // Any other text, or no context, returns false.
        val context = context ?: return false
        if ("*#utdid#".equals(content, ignoreCase = true)) {
            val toastStr = context.getString(R.string.action_copy_utdid_to_clipboard)
            copyUTDIDAndClearInputView(context, toastStr)
            return true
        } else if ("*#uplog#".equals(content, ignoreCase = true)) {
            val toastStr = context.getString(R.string.action_upload_log)
            copyUTDIDAndClearInputView(context, toastStr)
            DeveloperUtil.uploadTodayTLogFile { isSuccess: Boolean, msg: String? ->
                val toastString = if (isSuccess) "上传成功" else "上传失败"
                KAliyunUI.showSnackBar(context, toastString, if (isSuccess) KAliyunUI.ToastType.SUCCESS else KAliyunUI.ToastType.EXCEPTION)
            }
            return true
        } else if ("*#h5beta#".equals(content, ignoreCase = true)) {
            if (EnvModeUtils.isOnlineMode()) {
                val grey = !SharedPreferencesUtils.getBoolean(
                    "h5_grey_mode",
                    java.lang.Boolean.FALSE
                )
                SharedPreferencesUtils.setBoolean("h5_grey_mode", grey)
                DeveloperUtil.resetWebLocalCache()
                KAliyunUI.showSnackBar(context, if (grey) "H5灰度模式:打开" else "H5灰度模式:关闭", KAliyunUI.ToastType.SUCCESS)
            } else {
                KAliyunUI.showSnackBar(context, "灰度环境仅在线上环境才生效", KAliyunUI.ToastType.WARNING)
            }
            return true
        }
        return false
    }

    /**
     * Copies with the label aliyun_tongyi_utdid, then empties the edit text.
     */
    private fun copyUTDIDAndClearInputView(context: Context, toast: String?) {
        copyTextToClipboardAndShowToast(context, DeviceUtils.getUtdid(), "aliyun_tongyi_utdid", toast)
        tyInputView.getEditView().setText("")
    }


    /**
     * The label falls back to the app name, and no toast is shown when toast is null.
     */
    internal fun copyTextToClipboardAndShowToast(context: Context, text: String, label: String? = null, toast: String? = null) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(
            ClipData.newPlainText(label ?: context.getText(R.string.app_name), text)
        )
        if (toast != null) {
            KAliyunUI.showSnackBar(context, toast, KAliyunUI.ToastType.SUCCESS)
        }
    }
    //#endregion

    //#region js发送的一些参数
    open fun postArgsToJSAfterPageReady() {
        jsArgsAfterPageReady?.let {
            // Posts only for a non-blank answerId. Null args or a missing key post nothing, and
            // after posting the fragment's answerId and the queued args are cleared.
            it["answerId"]?.takeIf {
                it.isNotBlank()
            }?.let { answerId ->
                JSONObject().also { json ->
                    json["answerId"] = answerId
                }.toJSONString().let {
                    postJSEvent("TYChatEvent.triggerCardClick", it)
                    this@TYHybridChatBaseFragment.answerId = ""
                    this@TYHybridChatBaseFragment.jsArgsAfterPageReady = null
                }
            }
        }
    }
    //#endregion

    //#region 输入渲染

    /**
     * 点击动态的执行卡片后, 填充输入框内容, 并且把对应的 bizExtInfo 传给大模型
     */
    open fun onClickRecommendCardWithMsg(
        inputText: String,
        bizExtInfo: String?,
        cardId: String
    ) {
        TLogger.debug(
            "PUSH",
            "onClickRecommendCardWithMsg inputText : $inputText , bizExtInfo $bizExtInfo , cardId : $cardId"
        )

        // Builds cardId, action sendMessage and data holding inputText and, when given, the parsed
        // bizExtInfo; a malformed bizExtInfo makes JSON.parseObject throw before anything is
        // posted. A scroll to the bottom follows 500 ms later.
        val data = JSONObject()
        data["inputText"] = inputText
        if (bizExtInfo != null) {
            data["bizExtInfo"] = JSON.parseObject(bizExtInfo)
        }

        val message = JSONObject()
        message["cardId"] = cardId
        message["action"] = "sendMessage"
        message["data"] = data
        message.toString().also {
            postJSEvent("TYChatEvent.onClickRecommendCard", it)
        }

        MainLooper.getInstance().postDelayed({
            postJSEvent("TYChatEvent.scrollToBottom", "")
        }, 500)
    }

    /**
     * Sends only when the input view allows sending and input is not blocked. Returns whether the
     * message went out, and afterMsgSent runs only then.
     */
    open fun sendTextMsg(entity: SendMsgModel): Boolean {
        if (tyInputView.isSendEnabled(true) && !tyInputView.isBlock(true)) {
            sendMsg(entity)
            tyInputView.afterMsgSent()
            return true
        }
        return false
    }

    //用户所输入的场景, 根据输入框的状态由 tyInputView 进行计算
    val inputScene: String
        get() = tyInputView.scene

    /**
     * Closes both upload panels, then empties the text.
     */
    protected fun clearInputData(){
        closeMediaUnderstand()
        closeFileUnderstand()
        tyInputView.clearInputContent()
    }

    //发送聊天消息
    open fun sendMsg(entity: SendMsgModel) {
        // The message is built synchronously, before the panels are closed further down.
        val msgToSend: JSONObject = sendMsgBuilder.inputContentIntegrate(entity)
        TLogger.debug("TYHybridChatBaseFragment", "sendMsg: $msgToSend")

        //延迟 200ms 后滚动到底部并发送消息
        MainLooper.getInstance().postDelayed(
            {
                scroll2Bottom()
                handleSendSSE(msgToSend)
                sendMsgFinishSpm(entity)
            },
            200
        )

        // 是埋点部分, 跟发送逻辑部分无关
        InputViewSceneUseTracker.handleInputViewSceneSendReport(
            entity.action,
            entity.bizExtInfo,
            !fileUsController?.getSuccessFiles(inputScene).isNullOrEmpty(), //发送的时候, 是否有上传文件
        )

        //发送了数据就关闭输入入口
        if (!tyInputView.isFileUploading() && entity.isNeedUploadFile == true) {
            closeFileUnderstand()
        }
        if (!tyInputView.isMediaUploading() && entity.isNeedUploadImage == true) {
            closeMediaUnderstand()
        }
    }

    /**
     * Sends recognised speech as a voice-mode message, as the voice input listener does.
     */
    open fun sendVoiceMsg(content: String) {
        // inputMode VOICE marks the message; afterMsgSent follows sendMsg without the send checks
        // of sendTextMsg.
        sendMsg(SendMsgModel(content).apply { inputMode = TYInputViewV2.InputMode.VOICE })
        tyInputView.afterMsgSent()
    }

    /**
     * Like sendTextMsg, but without the enabled and block checks.
     */
    fun sendMsgAndAfter(entity: SendMsgModel) {
        sendMsg(entity)
        tyInputView.afterMsgSent()
    }

    /**
     * 通过 JS 事件 TYChatEvent.onSendMsg 发送消息
     */
    @Deprecated("禁止外部业务直接调用")
    open fun handleSendSSE(msgToSend: JSONObject) {
        // sendMsg reaches this after its delay. TYChatEvent.onSendMsg is in
        // NEED_RELOAD_CHAT_EVENT_SET, so posting it before the page is ready rebuilds the page.
        msgToSend.toJSONString().also {
            postJSEvent("TYChatEvent.onSendMsg", it)
        }
    }

    /**
     * 统计表单发送埋点
     */
    protected fun sendMsgBeforeSpm(entity: SendMsgModel) {
        //埋点
        if (!TextUtils.isEmpty(entity.action)) {
            // Reported only for form messages with an action. sourcetype comes from
            // selectItems.source_type in formData, so a source_type of upload gives upload and
            // anything missing gives query; malformed formData makes JSON.parseObject throw.
            var sourceType = "query"
            if (entity.formData != null) {
                JSON.parseObject(entity.formData).let {
                    val selectItems = it.getJSONObject("selectItems")
                    sourceType = selectItems?.getString("source_type") ?: "query"
                }
            }
            TLogger.debug("TYHybridChatBaseFragment", "sendMsgFinish: formcode = ${entity.action} sourcetype = $sourceType")
            UTTrackerHelper.viewClickReporterSpm(
                "$pageSpmCntHeader.tool_form.send",
                pageName, "form_send_clk",
                mapOf("formcode" to (entity.action ?: ""), "sourcetype" to sourceType)
            )
        }
    }

    /**
     * 统计发送结束
     */
    private fun sendMsgFinishSpm(entity: SendMsgModel) {
        //埋点
        val inputText = entity.inputText
        // Logged once the page returns the session id; with no web view nothing is logged.
        callCurrentSessionId({ mSessionId: String? ->
            ExploreSpmUtil.messageSend(
                pageName,
                mSessionId,
                inputText,
                ExploreSpmUtil.INPUT_METHOD_TEXT
            )
        })
    }
    //#endregion
    companion object {
        // Hot-patch dispatch hook, set at runtime by the Surgeon framework
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        protected const val TAG = "TYHybridChatBaseFragment"

        private const val ACTIVITY_REQUEST_CODE_MEDIA_MSG_EDIT = 0x11
        private const val AUDIO_REQUEST_CODE = 0x6000
        private const val AUDIO_REQUEST_CODE_VOICE_CHAT = 0x6001
        private const val AUDIO_REQUEST_CODE_VIDEO_CHAT = 0x6002
        private const val AUDIO_REQUEST_CODE_TRANSLATE = 0x6003
        private const val AUDIO_REQUEST_CODE_TRANSLATE_QA = 0x6004

        private const val AUDIO_REQUEST_CODE_TRANSLATE_MEETING = 0x6005

        private const val AUDIO_REQUEST_CODE_TRANSLATE_FACE_TO_FACE_MEETING = 0x6006

        private const val JS_AUDIO_REQUEST_CODE_VOICE_CHAT = 0x7001
        private const val JS_AUDIO_REQUEST_CODE_VIDEO_CHAT = 0x7002
        private const val JS_AUDIO_REQUEST_CODE_TRANSLATE = 0x7003
        private const val USE_DEBUG = "debug"

        private const val JS_API_GET_LATEST_MSG = "window.QianWenPluginMethods.getLatestMessage()"

        private const val JS_API_GET_CURRENT_SESSION_ID = "window.QianWenPluginMethods.getCurrentSessionId()"

        /**
         * Events that trigger initPHA(true) when posted before the page is ready.
         */
        private val NEED_RELOAD_CHAT_EVENT_SET = setOf(
            "TYChatEvent.onSendMsg"
        )

        /**
         * Evaluates jsApi in the given web view and logs the raw result before passing it to
         * callback; the callback runs only when evaluateJavascript reports back.
         */
        @JvmStatic
        fun callJsApi(wvWebView: IWVWebView,
                      jsApi: String, callback: (String) -> Unit) {
            wvWebView.evaluateJavascript(jsApi) {
                TLogger.info(TAG, "$jsApi $it")
                callback.invoke(it)
            }
        }
    }

    /**
     * Without a web view nothing runs and callback is never called. Each result also updates
     * mCurrentSessionId for getCurrentSessionId.
     */
    fun callCurrentSessionId(callback: ((String) -> Unit)? = null) {
        requireWebView()?.apply {
            callJsApi(this, "window.QianWenPluginMethods.getCurrentSessionId()") {
                // evaluateJavascript hands back a JSON-encoded result, so "\"abc\"" is stored as
                // abc; the callback receives the same unquoted value.
                val sessionId = it.replace("\"", "")
                mCurrentSessionId = sessionId
                callback?.invoke(sessionId)
            }
        }
    }

    private var mCurrentSessionId : String? = null
    open fun getCurrentSessionId(): String? = mCurrentSessionId

    /**
     * Resets to an empty string, not null, so getCurrentSessionId returns empty until the next
     * fetch.
     */
    fun resetCurrentSessionId() {
        mCurrentSessionId = ""
    }



    /**
     * Posts data to the page as TYChatEvent.onStopAnswer.
     */
    internal open fun sendStopAnswer(data: JSONObject, stopTTSSource: EnumChatTTSStopSource) {
        postJSEvent("TYChatEvent.onStopAnswer", data.toJSONString())
    }

    internal open fun scroll2Bottom() {
        postJSEvent("TYChatEvent.scrollToBottom", "")
    }

    private fun pageSizeChange() {
        postJSEvent("TYChatEvent.onPageSizeChange", "")
    }

    /**
     * Posts TYChatEvent.onClickInputFuncBtn with type and keys merged into one object, where a key
     * named type in keys overwrites it. Example: voiceChat with from panel gives type voiceChat
     * and from panel.
     */
    protected open fun sendInputExt(type: String, keys: HashMap<String, String>?) {
        val param = JSONObject()
        param["type"] = type
        keys?.entries?.forEach { (key ,value)->
            param[key] = value
        }
        TLogger.debug(TAG, "sendInputExt param: ${param.toJSONString()} ")
        postJSEvent("TYChatEvent.onClickInputFuncBtn", param.toJSONString())
    }

    /**
     * value holds the result bean as JSON, null when there is none; agentId is added only when
     * non-empty.
     */
    private fun sendExitVideoChat(voiceAgentResultBean: VoiceAgentResultBean?, videoAgentId: String? = "") {
        val param = JSONObject()
        param["value"] = JSON.toJSON(voiceAgentResultBean)
        videoAgentId?.takeIf { it.isNotEmpty() }?.also {
            param["agentId"] = it
        }

        postJSEvent("TYChatEvent.onExitVideoChat", param.toJSONString())
    }



    // Uses the PHA top page's web view when a PHA fragment is present, otherwise the plain web view
    internal fun requireWebView() : IWVWebView? {
        // A PHA top page that is not a TYPHAWVUCWebView gives null, and every null is logged with
        // the agent id and type.
        val webview: IWVWebView? = if (phaFragment == null)  {
            this.webView
        } else {
            phaFragment?.appController?.getTopPageView()?.view as? TYPHAWVUCWebView
        }
        if (webview == null) {
            TLogger.error(TAG, "${agentId} ${agentType} requireWebView webview is null")
        }
        return webview
    }

    /**
     * True for a boolean debug argument or for the string true.
     */
    open fun isDebug() = (arguments?.getBoolean("debug", false) ?: false) || (arguments?.getString(
        "debug") == "true")


    /**
     * Adds session id, agent type and id, plan id, agent version and the main-page flag to the
     * given params, overwriting any params of the same names.
     */
    private inner class ReportCallback(val map : Map<String, String>, val fragment: TYHybridChatBaseFragment<VB, B>, val viewName : String) : (String) -> Unit {
        override fun invoke(sessionId: String) {
            val lMap = map.toMutableMap()
            lMap["sessionId"] = sessionId
            fragment.agentType.also { lMap["agentType"] = it }
            fragment.agentId.also { lMap["agentId"] = it }
            fragment.planId.also { lMap["planId"] = it }
            fragment.agentVersion.also { lMap["agentVersion"] = it }
            fragment.isMainChat().also { lMap["isMainPage"] = it.toString() }
            EventLogHelper.log(viewName, EventLogHelper.OPERATION_CLICK, lMap)
        }
    }

    /**
     * params defaults to empty; without a web view nothing is logged.
     */
    fun report(viewName: String, params: Map<String, String>? = null) {
        // Logging is asynchronous and happens only when the JS call returns; sessionId is the
        // unquoted result.
        callCurrentSessionId(ReportCallback(params ?: mapOf(), this, viewName))
    }

    /**
     * Every event is emitted into jsSharedFlow and, before page ready, stays buffered but is also
     * reported to AEM and logged. With DROP_OLDEST tryEmit does not fail, so the reporting branch
     * follows _isPageReady. An onSendMsg posted before ready, once PHA has been initialized,
     * rebuilds the page.
     */
    open fun postJSEvent(eventName: String, eventData: String) {
        // Report undeliverable events and reload PHA for the events that need it
        if (!(jsSharedFlow.tryEmit(Pair(eventName, eventData))) || !_isPageReady) {
            AEM.sendEvent("js_event_post_failed", mapOf(
                "c1" to eventName,
                "c2" to eventData,
                "c3" to _isPageReady.toString()
            ))

            TLogger.error(TAG, "postJSEvent# $eventName:$eventData, not ready $_isPageReady")
            if (_isPhaInitialized && eventName in NEED_RELOAD_CHAT_EVENT_SET) {
                initPHA(true)
            }
        }
    }

    /**
     * Hides the input box on the UI thread, except in a ConversationActivity, where it stays
     * visible.
     */
    open fun showBusyPage() {
        if (activity is ConversationActivity) {
            return
        }
        activity?.runOnUiThread {
            tyInputView.visibility = View.GONE
        }
    }

    /**
     * Shows the input box again; triggered by event_reload_pha_page_for_busy_page.
     */
    open fun closeBusyPage() {
        activity?.runOnUiThread {
            tyInputView.visibility = View.VISIBLE
        }
    }

    override fun initData() {
    }

    /**
     * Does nothing when no PHA fragment exists, as in debug mode.
     */
    fun retryPhaManifest() {
        phaFragment?.retryPhaManifest()
    }

    //获取聊天界面通过PHA加载的url
    open fun getPhaUrl(): String {
        // The base returns empty; a subclass supplies the page URL that initPHA extends with query
        // parameters.
        return ""
    }

    /**
     * Called with the resource list and the animation time, which is 0 when missing.
     */
    protected open fun changeAgentBgImage(imageUrls: List<String>?, animationTime: Int?) {

    }

    /**
     * Called with the keyboard height and true on show, and with 0 and false on dismiss.
     */
    protected open fun adjustInputViewBgMask(@Suppress("UNUSED_PARAMETER") marginBottom: Int, keyboardShow: Boolean) {

    }

    /**
     * Returning true switches the input config, where the upload list lives and the MIME types
     * offered.
     */
    open fun isMainChat(): Boolean {
        return false
    }

    /**
     * Called with DOC after a file pick and VIDEO when a video upload starts; the base does
     * nothing.
     */
    open fun getMediaRecommendPrompt(
        tyipte: TYInputPromptTypeEnum,
        url: String = ""
    ) {

    }


    /**
     * Final rewrite of the built PHA URL; the base returns it unchanged.
     */
    open fun replacePhaUrlIfNeed(url: String): String {
        return url
    }

    /**
     * Receives null when the page sends no isSelected.
     */
    protected open fun updateHistoryButtonSelected(isSelected: Boolean?) {
        // to override
    }

    protected open fun updateNavBarHidden(hidden: Boolean) {
        // to override
    }

    protected open fun updateNavBarButtonsHidden(hiddenOrNull: Boolean?) {
        // to override
    }

    open fun handleWhenBottomPanelExpand(isExpand: Boolean) {

    }

    open fun initHeader() {}
    open fun initStatusBar(){}

    /**
     * Dark pages load the long-press page with forceDark, and scene input is set to immersive.
     */
    open fun isDark(): Boolean {
       return false
    }
    //更新主题
    open fun configGlobalTheme(global: Global?) {}
    /**
     * 配置导航区配置
     * @param navBar 导航栏配置数据
     */
    open fun configNavBar(navBar: NavBar?) {}
    /**
     * onItemClicked ignores the return value of the transcribe tap.
     */
    open fun clickTranscribe(): Boolean {
        return true
    }

    internal open fun onClickChitChat() {
    }

    open fun checkShowFastAlbumView(): Boolean {
        return false
    }

}
