/*
 * Hosts a hybrid chat page in a compass web view and links it to a native input view. Input
 * actions such as text, voice, files, images and video become JSON events posted to the page, and
 * page requests arriving over EventBus as MessageEvents are answered through their callbacks.
 * Outgoing events go through postJSEvent into a replaying shared flow that is collected only after
 * the page reports ready, so early events, up to the newest six, wait until then. Choosing files
 * clears attached media, and opening the album clears attached files. Many methods first offer the
 * call to an ISurgeon hook and skip their own body when it accepts.
 */
package com.aliyun.tongyi.agentChat.compass

import android.app.Activity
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
import android.taobao.windvane.webview.WVWebView
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.aem.AEM
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.midware.iproviders.IAccountHandler
import com.aliyun.tongyi.BanActivity
import com.aliyun.tongyi.analytics.AppStartupAnalytics
import com.aliyun.tongyi.share.wxapi.WXMiniProgramLauncher
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.beans.SessionLogData
import com.aliyun.tongyi.beans.TYAlbumConfig
import com.aliyun.tongyi.beans.TYCameraConfig
import com.aliyun.tongyi.browser.TYWebView
import com.aliyun.tongyi.browser.WVMessageEvent
import com.aliyun.tongyi.browser.handler.biz.chat.PauseSpeechParam
import com.aliyun.tongyi.browser.handler.biz.chat.StopSpeechParam
import com.aliyun.tongyi.camerax.constants.TYAlbumSelectTypeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraFunctionModeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraSceneEnum
import com.aliyun.tongyi.camerax.utils.CameraSpmUtil
import com.aliyun.tongyi.chatcard.ChatConst
import com.aliyun.tongyi.chatcard.TYHybridChatBaseExt
import com.aliyun.tongyi.chatcard.TYHybridChatBaseSupportCameraFragment
import com.aliyun.tongyi.chatcard.TYMediaMsgPromptActivity
import com.aliyun.tongyi.chatcard.bean.BaseData
import com.aliyun.tongyi.chatcard.bean.ChatConfig
import com.aliyun.tongyi.chatcard.bean.Global
import com.aliyun.tongyi.chatcard.bean.Input
import com.aliyun.tongyi.chatcard.bean.NavBar
import com.aliyun.tongyi.chatcard.ui.WebContainer
import com.aliyun.tongyi.chatcard.util.ChatSendMsgBuilder
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.constant.AppMemeryCache
import com.aliyun.tongyi.constant.TYInputUnderstandingConst
import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.discovery.square.TYSquareItem
import com.aliyun.tongyi.event.EventData
import com.aliyun.tongyi.event.rx.SessionChangeEvent
import com.aliyun.tongyi.kit.keyboard.IKeyboardVisibilityListener
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
import com.aliyun.tongyi.kit.orange.OrangeCenter
import com.aliyun.tongyi.kit.utils.EnvModeUtils
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.note.AINoteActivity
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.utils.FileChooserUtils
import com.aliyun.tongyi.utils.PermissionUtil
import com.aliyun.tongyi.utils.UserManager
import com.aliyun.tongyi.utils.isImage
import com.aliyun.tongyi.utils.isVideo
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentResultBean
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUnderstandUploadAdapter
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUsController
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.TYChatInputPlaceholder
import com.aliyun.tongyi.widget.inputview.TYInputConfig
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSMediaHelper
import com.aliyun.tongyi.widget.inputview.prompt.TYInputPromptTypeEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneSubEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewQueryHelper
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton
import com.aliyun.tongyi.widget.inputview.scene.view.base.popup.MainChatFileUploadPopupWindow
import com.aliyun.tongyi.widget.inputview.util.InputViewSceneUseTracker
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.tongyi.widget.popup.TYBasePopupWindow
import com.aliyun.tongyi.widget.webview.CustomContextMenuWebView
import com.aliyun.tongyi.widget.webview.EmbeddedWebViewDialogFragment
import com.aliyun.tongyi.widget.webview.WebViewFactory
import com.luck.picture.lib.entity.optUrl
import com.aliyun.ut.DeviceUtils
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bririlin.browser.R
import com.luck.picture.lib.entity.LocalMedia
import com.taobao.codetrack.sdk.util.ReportUtil
import com.uc.compass.export.view.ICompassWebView
import com.ucweb.common.util.ContextManager
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

/**
 * Generic over the view model VB and the view binding B. The binding must contain input_view and
 * web_container, and outside main chat it must also contain rv_upload_file. Subclasses override
 * hooks such as isMainChat, getDefaultTitle, processUrl and getMediaRecommendPrompt.
 */
abstract class TYHybridChatCompassBaseFragment<VB : TYHybridChatBaseViewModel, B : ViewBinding> :
    TYHybridChatBaseSupportCameraFragment<VB, B>() {

    /**
     * Static helpers. The JS bridge functions dispatchWebEvent, evaluateJsApi and invokeCallback
     * need only a web view, while the private helpers take the fragment as an explicit argument.
     */
    companion object {
            private const val TAG = "TYHybridChatCompassBaseFragment"

            /**
             * The request codes step up from 0x6000: image 0x6001, video 0x6002, camera skips to
             * 0x6004, crop 0x6005 and scan 0x6006. onRequestPermissionsResult compares against
             * literals with these same values.
             */
            private const val REQUEST_FILE_PICK = 0x6000

            private const val REQUEST_IMAGE_PICK = REQUEST_FILE_PICK + 1

            private const val REQUEST_VIDEO_PICK = REQUEST_IMAGE_PICK + 1

            private const val REQUEST_CAMERA = REQUEST_VIDEO_PICK + 2

            private const val REQUEST_CROP = REQUEST_CAMERA + 1

            private const val REQUEST_SCAN = REQUEST_CROP + 1

            private const val MAX_UPLOAD_COUNT = 17

            /**
             * This script returns the page's current session id; getCurrentSessionIdFromWebView
             * evaluates the same text inline.
             */
            private const val JS_GET_SESSION_ID = "window.QianWenPluginMethods.getCurrentSessionId()"

            /**
             * Template for a non-bubbling, cancelable CustomEvent: %1 is the event name and %2 the
             * detail object literal. It uses document.dispatchEvent when present and fireEvent
             * otherwise; dispatchWebEvent formats the same text inline.
             */
            private const val JS_DISPATCH_EVENT_TEMPLATE = "javascript:var _ucEvent = new CustomEvent('%1\$s', {detail:%2\$s,bubbles:false,cancelable:true});if(document.dispatchEvent){document.dispatchEvent(_ucEvent)}else{document.fireEvent(_ucEvent)}"

            /**
             * Passed to setTitleAlign by both upload dialogs.
             */
            private const val DIALOG_GRAVITY = 17

            /**
             * Posts the same event as scrollToBottom but without its hook check;
             * onClickRecommendCardWithMsg calls it after a 500 ms delay.
             */
            private fun scrollChatToBottom(fragment: TYHybridChatCompassBaseFragment<*, *>) {
                fragment.postJSEvent("TYChatEvent.scrollToBottom", "")
            }

            /**
             * An empty message gives the bare failure text; otherwise the message follows a colon,
             * e.g. a failure with "timeout" reads 上传失败: timeout.
             */
            private fun showUploadResultToast(context: Context, success: Boolean, message: String) {
                val text = if (success) "上传成功" else if (message.isEmpty()) "上传失败" else "上传失败: $message"
                KAliyunUI.showToast(context, text, if (success) KAliyunUI.ToastType.SUCCESS else KAliyunUI.ToastType.WARNING)
            }

            private fun handleEventOpen(fragment: TYHybridChatCompassBaseFragment<*, *>, event: MessageEvent) {
                TYHybridChatBaseExt.executeOpenVideoChat(fragment.getContext(), event.data)
            }

            /**
             * Asserts text non-null with !!, so the draftContent observer and the VOICE branch of
             * the uploading dialog must never pass null.
             */
            private fun fillDraftFromText(fragment: TYHybridChatCompassBaseFragment<*, *>, text: String?) {
                val inputView = fragment.getInputView()
                inputView.tryFillDraft(text!!)
            }

            private fun openLocalFileFromPopup(fragment: TYHybridChatCompassBaseFragment<*, *>) {
                fragment.openFilePicker()
            }

            private fun forwardSourceEvent(fragment: TYHybridChatCompassBaseFragment<*, *>, devId: String, source: String) {
                fragment.onSelectMedia(devId, source)
            }

            /**
             * Resets the media (image/video) upload state before running the action, so
             * checkMediaUploadLimit and resetPendingUpload continue from an empty media state.
             */
            private fun closeAndRun(fragment: TYHybridChatCompassBaseFragment<*, *>, runnable: () -> Unit) {
                fragment.resetUploadState()
                runnable()
            }

            /**
             * Clears the file upload state, then hands tempFile to the callback.
             * uploadWithFileCheck passes its spm here, so the callback always receives it.
             */
            private fun closeAndInvoke(fragment: TYHybridChatCompassBaseFragment<*, *>, callback: (String?) -> Unit, tempFile: String?) {
                fragment.resetFileUploadState()
                callback(tempFile)
            }

            private fun runAfterStartVideoChat(fragment: TYHybridChatCompassBaseFragment<*, *>) {
                fragment.startVideoChat()
            }

            /**
             * Runs from sendMsg's 200 ms delayed post. It scrolls the chat, posts the built JSON
             * as onSendMsg, then reports the input text together with the page's session id.
             */
            private fun handleSendMessageEvent(fragment: TYHybridChatCompassBaseFragment<*, *>, data: JSONObject, sendData: SendMsgModel) {
                fragment.scrollToBottom()
                fragment.sendMsg(data)
                fragment.forwardInputText(sendData)
            }

            /**
             * When InstrumentAPI.support accepts this hook for a method's id, that method forwards
             * its arguments to surgeon$dispatch and returns without running its own body.
             */
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null

            init {
                ReportUtil.addClassCallTime(287825170)
            }

            /**
             * Fires a DOM CustomEvent named eventName in the page, with jsonString as its detail.
             * Any exception from formatting or evaluation is swallowed, and nothing runs when the
             * compass view has no inner webView.
             */
            @JvmStatic
            fun dispatchWebEvent(webView: ICompassWebView, eventName: String?, jsonString: String?) {
                val surgeon = `$surgeonFlag`
                // The argument array passes the companion object itself as `this`, since no
                // fragment instance exists here.
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon!!.`surgeon$dispatch`(
                        "3",
                        arrayOf(this, webView, eventName, jsonString)
                    )
                    return
                }

                var dataString = jsonString
                var jsCmd = ""
                // Null or empty JSON becomes {}, so the detail stays a valid object literal; e.g.
                // ("a", null) runs new CustomEvent('a', {detail:{},...}).
                if (TextUtils.isEmpty(dataString).not()) {
                } else {
                    dataString = "{}"
                }
                try {
                    jsCmd = String.format(
                        "javascript:var _ucEvent = new CustomEvent('%1\$s', {detail:%2\$s,bubbles:false,cancelable:true});" + "if(document.dispatchEvent){document.dispatchEvent(_ucEvent)}else{document.fireEvent(_ucEvent)}",
                        eventName, dataString, dataString
                    )
                    if (TextUtils.isEmpty(jsCmd).not()) {
                        webView.webView?.apply {
                            evaluateJavascript(jsCmd, null)
                        }
                    }
                } catch (_: Exception) {
                }
            }

            /**
             * Evaluates jsApi and routes the raw result string through invokeCallback, which logs
             * it before calling back. The result arrives asynchronously in the form the web view
             * returns, e.g. a JSON-quoted string such as "\"abc\"" that callers must strip.
             */
            @JvmStatic
            fun evaluateJsApi(
                webView: ICompassWebView,
                jsApi: String,
                callback: (result: String) -> Unit
            ) {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon!!.`surgeon$dispatch`(
                        "2",
                        arrayOf(this, webView, jsApi, callback)
                    )
                    return
                }

                webView.evaluateJavascript(
                    jsApi,
                ) {
                    invokeCallback(
                        jsApi,
                        callback,
                        it
                    )
                }
            }

            /**
             * Logs the script next to its result, then invokes the callback. The instance method
             * with the same name further down takes an untyped callback and does no logging.
             */
            private fun invokeCallback(
                jsForCompassCallback: String,
                callback: (result: String) -> Unit,
                result: String
            ) {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon!!.`surgeon$dispatch`(
                        "1",
                        arrayOf(jsForCompassCallback, callback, result)
                    )
                    return
                }


                TLogger.info(
                    "TYHybridChatCompassBaseFragment",
                    "$jsForCompassCallback $result"
                )
                callback(result)
            }

    }

    /**
     * Set only through setBackPage from initArguments, with agentList as the default. It is
     * lateinit, so reading it before initArguments has run with arguments present throws.
     */
    private lateinit var backPage: String

    lateinit var sessionId2: String

    /**
     * Trimmed answerId argument. When it is non-empty, initArguments copies it into cardParams for
     * triggerCardClick, which clears both again.
     */
    private lateinit var answerId: String

    /**
     * Holds a URL-encoded route that handleEventPageReady opens once when it is non-empty.
     * initArguments must set it before the page reports ready, because lateinit access throws
     * otherwise.
     */
    private lateinit var redirectUrl: String

    /**
     * Set by setChatId from the agentType argument, default TOOL_CHAT; passed with the agent id to
     * fetchConfig.
     */
    private lateinit var agentType: String

    /**
     * True from startAnswering until finishAnswering or finishAnswering2. While it is set,
     * handleExitRequest blocks back navigation unless the payload allows canExit.
     */
    private var answering = false

    /**
     * Last session id read from the page, with its surrounding quotes removed. getPageId returns
     * it, handleSessionId blanks it, and it stays null until the first read.
     */
    private var sessionId: String? = null

    /**
     * Payload of the answer in progress, exposed through extraInfo. startAnswering sets it and
     * both finish methods clear it.
     */
    private var extraData: JSONObject? = null

    /**
     * The page's web view. initCompassWebView creates it, setWebView can replace it, and onDestroy
     * destroys and nulls it. While it is null, session id reads return without calling back and no
     * web events are accepted.
     */
    private var compassWebView: ICompassWebView? = null

    /**
     * The upload list: the file controller's list in main chat, rv_upload_file otherwise.
     * fileAdapter reads its adapter, and setFileViewVisibility toggles it outside main chat.
     */
    private var recyclerView: RecyclerView? = null

    private var webContainer: WebContainer? = null

    /**
     * Becomes true once, in handleEventPageReady, which is also what stops that method from
     * running twice. postJSEvent reports every event posted while it is false.
     */
    @Volatile
    private var initialized = false

    private var extraParams: Map<String, String>? = null

    private var pendingRefresh = false

    private lateinit var contextMenuWebView: CustomContextMenuWebView

    /**
     * Queue of (eventName, eventData) pairs for the page. With DROP_OLDEST, tryEmit never fails,
     * and without a collector the replay cache keeps only the six newest pairs, so a seventh event
     * posted before page ready pushes out the first. The single collector starts in
     * handleEventPageReady and receives the cached pairs first.
     */
    private val eventFlow: MutableSharedFlow<Pair<String, String>> = MutableSharedFlow(replay = 6, onBufferOverflow = BufferOverflow.DROP_OLDEST)


    /**
     * The listener's getters read the fragment at call time, so inputContentIntegrate sees the
     * current scene, deep-think flag and controllers rather than values captured at construction.
     */
    private val sendMsgBuilder = ChatSendMsgBuilder(object : ChatSendMsgBuilder.Listener {
        override val context: Activity?
            get() = this@TYHybridChatCompassBaseFragment.activity

        override val fileUsController: TYFileUsController?
            get() = this@TYHybridChatCompassBaseFragment.fileUsController

        override val inputScene: String
            get() = getInputView().scene

        override val inputViewDeepThinkOpen: Boolean
            get() = getInputView().isDeepThinkMsg()

        override fun getIsMainChat(): Boolean = isMainChat

        override val mediaUsController: TYMediaUsController?
            get() = this@TYHybridChatCompassBaseFragment.mediaUsController
    })

    /**
     * Created on first access without synchronisation (LazyThreadSafetyMode.NONE), so it must
     * first be touched from a single thread.
     */
    private val mGetUploadFileErrorTipsListener: TYInputViewV2.GetUploadFileErrorTipsListener by lazy(LazyThreadSafetyMode.NONE){ createUploadErrorListener(this) }

    private val activityResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Registering in the constructor puts the launcher in place before the fragment is created, as
     * AndroidX requires; picker results go to handleFileChooserResult.
     */
    init {
        activityResultLauncher = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                ActivityResultCallback<ActivityResult> { result: ActivityResult -> handleFileChooserResult(result) })
    }

    /**
     * Callbacks from the media upload controller. UI changes are posted to the main looper instead
     * of running on the callback's thread, and the page hears about image state through
     * onInputImageStateChanged with state delete or uploadSuccess.
     */
    open val mediaListener: TYMediaUsController.MediaUsListener = object : TYMediaUsController.MediaUsListener {

        override fun isHostMainChat(): Boolean {
            return isMainChat
        }

        // Closing the media row re-enables input, resets the media state and tells the page the
        // image was deleted, all in one main-looper post.
        override fun onClose() {
            MainLooper.post {
                this@TYHybridChatCompassBaseFragment.getInputView().setEnabledInputFromUploadImg(true, "")
                this@TYHybridChatCompassBaseFragment.resetUploadState()
                val event = JSONObject()
                event["state"] = "delete"
                this@TYHybridChatCompassBaseFragment.postJSEvent("TYChatEvent.onInputImageStateChanged", event.toJSONString())
            }
        }

        // A failed batch does nothing here. On success, the page hears uploadSuccess and input is
        // re-enabled only when every media item in the scene is ready, so a finish while other
        // items still upload keeps input disabled.
        override fun onFinish(success: Boolean, imageList: List<FileBean>?) {
            if (success) {
                MainLooper.post {
                    val mediaUsController: TYMediaUsController? = this@TYHybridChatCompassBaseFragment.mediaUsController
                    if (mediaUsController != null && mediaUsController.isAllReady(this@TYHybridChatCompassBaseFragment.scene)) {
                        val event = JSONObject()
                        event["state"] = "uploadSuccess"
                        this@TYHybridChatCompassBaseFragment.postJSEvent("TYChatEvent.onInputImageStateChanged", event.toJSONString())
                        this@TYHybridChatCompassBaseFragment.getInputView().setEnabledInputFromUploadImg(true, "")
                    }
                }
            }
        }

        // The prompt lookup needs the uploaded URL, so images trigger it here on first success,
        // and a result without a URL is ignored. Videos trigger their prompt at onStart, without a
        // URL.
        override fun onFirstSuccess(result: FileBean) {
            val url: String = result.url ?: return
            if (result.isImage) {
                getMediaRecommendPrompt(TYInputPromptTypeEnum.IMAGE, url)
            }
        }

        override fun onSingleClose(result: FileBean) {
            this@TYHybridChatCompassBaseFragment.trackUploadEvent("deleteImage", null)
        }

        override fun onSingleSuccess(result: FileBean) {
            CameraSpmUtil.trackPicUpload(result.url)
            this@TYHybridChatCompassBaseFragment.trackUploadEvent("uploadImageSuccess", null)
        }

        // Only the first file of the batch is inspected. Input is disabled with the uploading
        // text, falling back to 上传中... when there is no context, and the media row is shown.
        override fun onStart(fileBeans: List<FileBean>?) {
            if (fileBeans != null) {
                val firstOrNull = fileBeans.firstOrNull()
                firstOrNull?.let { fileBean ->
                    MainLooper.post {
                        with(this@TYHybridChatCompassBaseFragment.getInputView()) {
                            setEnabledInputFromUploadImg(false,
                                this@TYHybridChatCompassBaseFragment.context?.getString(R.string.upload_file_uploading)?:"上传中...")
                            setUploadMediaViewVisibility(View.VISIBLE)
                        }
                    }
                    if (fileBean.isVideo) {
                        getMediaRecommendPrompt(TYInputPromptTypeEnum.VIDEO)
                    }
                }
            }
        }
    }

    /**
     * Registered by onResumeView and unregistered in onDestroy; both callbacks return early when
     * the fragment is detached. Hiding the keyboard resets the page index to 0, while showing it
     * passes the keyboard height in pixels as both progress and index. Each case then scrolls,
     * tells the page its size changed and broadcasts onSoftKeyboardStateChanged.
     */
    private val keyboardListener = object : IKeyboardVisibilityListener {
        override fun onKeyboardDismiss() {
            if (this@TYHybridChatCompassBaseFragment.activity == null) {
                return
            }
            this@TYHybridChatCompassBaseFragment.getInputView().onKeyboardHide()
            this@TYHybridChatCompassBaseFragment.onPageReset()
            this@TYHybridChatCompassBaseFragment.onPageIndexChanged(0)
            this@TYHybridChatCompassBaseFragment.scrollAndNotifyPageSize()
            EventBus.getDefault().post(MessageEvent("onSoftKeyboardStateChanged", false))
        }

        override fun onKeyboardShow(heightPx: Int) {
            if (this@TYHybridChatCompassBaseFragment.activity == null) {
                return
            }
            this@TYHybridChatCompassBaseFragment.getInputView().onKeyboardShow()
            this@TYHybridChatCompassBaseFragment.onProgressChanged(heightPx)
            this@TYHybridChatCompassBaseFragment.onPageIndexChanged(heightPx)
            this@TYHybridChatCompassBaseFragment.scrollAndNotifyPageSize()
            EventBus.getDefault().post(MessageEvent("onSoftKeyboardStateChanged", true))
        }
    }

    /**
     * Starts the one collector that drains eventFlow into the page, opens the redirect route, then
     * asks for the session id. Because of the initialized guard, a repeated page-ready message
     * does nothing.
     */
    private fun handleEventPageReady() {
        if (initialized) return
        // 页面就绪后开始消费缓存的事件
        lifecycleScope.launch {
            TLogger.info(TAG, "onPageReady:" + javaClass.simpleName)
            // This runs in the fragment lifecycle scope, so collection stops when the fragment is
            // destroyed.
            eventFlow.asSharedFlow().collect(JsEventCollector(this@TYHybridChatCompassBaseFragment))
        }
        // From here on, postJSEvent no longer reports posts as failed, and later calls to this
        // method return at the guard.
        initialized = true
        // 跳转指定路由
        if (redirectUrl.isNotEmpty()) {
            // Uri.decode undoes the argument's encoding before parsing, e.g. page%3Fid%3D1 becomes
            // page?id=1.
            RouterUtils.routerNavigator(requireActivity(), Uri.parse(Uri.decode(redirectUrl)))
        }
        requestSessionId()
    }

    /**
     * 启动AINote页面
     */
    private fun startAINoteActivity() {
        this.startActivity(Intent(requireContext(), AINoteActivity::class.java))
    }

    /**
     * The reset is posted rather than run inline, so in the videoChat action startVideoChat's
     * event is sent before the media and file state are cleared.
     */
    private fun resetPendingUpload() {
        MainLooper.post {
            closeAndRun(this) { resetFileUploadState() }
        }
    }

    private lateinit var customContextMenuWebView: CustomContextMenuWebView

    private fun registerKeyboardListener() {
        KeyboardVisibilityHelper.register(activity, keyboardListener)
    }

    private fun scrollAndNotifyPageSize() {
        scrollToBottom()
        notifyPageSizeChange()
    }

    /**
     * Builds the page URL from getDefaultTitle() plus every argument as a query parameter, adds
     * spm when absent, and lets processUrl rewrite the result. Non-string argument values read
     * back as null through getString and are added as empty values. With the base title "" and
     * arguments {agentId=a1}, the URL is ?agentId=a1&spm=<tracker spm>.
     */
    private fun initCompassWebView() {
        val builder = Uri.parse(getDefaultTitle()).buildUpon()
        arguments?.keySet()?.forEach { key ->
            TLogger.info("TYHybridChatCompassBaseFragment", "key:$key -- ${arguments?.getString(key)}")
            builder.appendQueryParameter(key, arguments?.getString(key) ?: "")
        }
        if (arguments == null || arguments?.keySet()?.contains("spm") != true) {
            builder.appendQueryParameter(
                "spm",
                UTTrackerHelper.getSpm(requireActivity())
            )
        }
        val defaultUrl = builder.build().toString()
        val processedUrl = processUrl(defaultUrl)
        // The rest of this method, including createContextMenuWebView, runs only when
        // web_container is found; customContextMenuWebView is lateinit and depends on it.
        webContainer = binding.root.findViewById<View>(R.id.web_container) as? WebContainer
        if (webContainer == null) {
            TLogger.error("TYHybridChatCompassBaseFragment", "R.id.web_container is null")
            return
        }
        webContainer?.setTouchListener {
            handleTouchDown(this, it)
        }
        // Any earlier web view is destroyed before the new one is created, added full size and
        // loaded.
        compassWebView?.destroy()
        compassWebView = CompassWebViewHelper.createWebView2(requireActivity())
        compassWebView?.let { webView ->
            webContainer?.addView(webView.view,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.loadUrl(processedUrl, null)
        }
        // Turns forced text selection off in the new web view's settings; the URL argument is not
        // read.
        clearForceUserSelect(processedUrl)
        createContextMenuWebView()
    }

    /**
     * Called from applyInputConfig. Outside main chat it also installs a fresh adapter, so each
     * new config replaces the adapter and with it what fileAdapter returns.
     */
    private fun initUploadView() {
        if (isMainChat) {
            recyclerView = fileUsController?.getRvList(InputViewNavBarEnum.NONE.code)
        } else {
            recyclerView =
                binding.root.findViewById(R.id.rv_upload_file)
            recyclerView?.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val adapter = TYFileUnderstandUploadAdapter(object :
                TYFileUnderstandUploadAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    TLogger.info("TYHybridChatCompassBaseFragment", "upload item clicked: $position")
                }
            }, "")
            recyclerView?.adapter = adapter
        }
    }

    /**
     * Handles app-wide events. onMessageEvent reaches it only while this fragment's activity is
     * the top activity.
     */
    private fun handleMessageEvent(message: MessageEvent) {
        when (message.type) {
            "event_error_file_status",
            "event_stop_poll_parse_status" -> {
                // Input re-enables only when every remaining file in the scene is ready, so an
                // error or a stopped parse with other files pending keeps it disabled.
                val hasCurrentFileItem = fileUsController?.isAllReady(scene) == true
                getInputView().setEnabledInputFromUploadFile(
                    hasCurrentFileItem, "", uploadFileErrorTipsListener
                )
            }

            "event_del_file" -> {
                // After a delete, the remaining files decide the input state. With none left,
                // input is enabled and the file list is hidden.
                val fileList = fileUsController?.getRealFiles(scene)
                if (!fileList.isNullOrEmpty()) {
                    val hasCurrentFileItem = fileUsController?.isAllReady(scene) == true
                    getInputView().setEnabledInputFromUploadFile(
                        hasCurrentFileItem, "", uploadFileErrorTipsListener
                    )
                } else {
                    getInputView().setEnabledInputFromUploadFile(
                        true, "", uploadFileErrorTipsListener
                    )
                    setFileViewVisibility(View.GONE)
                }
                report("deleteDoc")
            }

            "event_reload_pha_page" -> {
                viewModel.fetchConfig(
                    getAgentId(), getAgentType()
                )
            }

            "event_reload_pha_page_for_busy_page" -> {
                refreshUI()
            }

            "event_close_input_view" -> {
                hideInputViewOnUi()
            }

            "event_request_permission" -> {
                // 24576 is 0x6000, so the result lands in the first branch of
                // onRequestPermissionsResult; message.data is the permission name.
                requestPermissions(arrayOf(message.data), 24576)
                PermissionUtil.showPermissionStatement(
                    requireActivity(),
                    getString(R.string.permission_audio_title),
                    getString(R.string.permission_audio_content)
                )
            }

            else -> {
                // Other types are forwarded only when they start with JSGlobalEvent., and then to
                // the long-press web view through toScript, not to the chat page.
                if (message.type.startsWith("JSGlobalEvent.")) {
                    customContextMenuWebView.evaluateJavascript(message.toScript(), null)
                }
            }
        }
    }

    /**
     * Nothing happens without a context. Otherwise the action and the message are handed to
     * AudioPermissionCallback for the record-audio request.
     */
    private fun checkAudioPermissionWithAction(message: MessageEvent?, action: () -> Unit) {
        val context = context ?: return
        PermissionHelper.requestRecordAudioPermission(context, AudioPermissionCallback(action, message))
    }

    private fun dispatchEventData(message: MessageEvent) {
        TYHybridChatBaseExt.executeOpenVideoChat(context, message.data)
    }

    /**
     * Returns true when the text matched one of three case-insensitive commands and was handled,
     * and false otherwise so the caller can treat the text as normal input. *#utdid# copies the
     * device id and clears the input; *#uplog# does the same, then uploads today's log and toasts
     * the result.
     */
    fun handleDebugCommand(command: String): Boolean {
        val context = context ?: return false
        if ("*#utdid#".equals(command, true)) {
            copyUtdidAndClearInput(
                context, context.getString(R.string.action_copy_utdid_to_clipboard)
            )
        } else if ("*#uplog#".equals(command, true)) {
            copyUtdidAndClearInput(
                context, context.getString(R.string.action_upload_log)
            )
            DeveloperUtil.uploadTodayTLogFile { success: Boolean, error: String? ->
                showUploadResultToast(context, success, error ?: "")
            }
        } else if ("*#h5beta#".equals(command, true)) {
            // Grey mode flips only in online mode. It inverts the stored flag (default false) and
            // clears the web cache, so the first use turns it on.
            if (EnvModeUtils.isOnlineMode()) {
                val enable = SharedPreferencesUtils.getBoolean("h5_grey_mode", java.lang.Boolean.FALSE)
                SharedPreferencesUtils.setBoolean("h5_grey_mode", !enable)
                DeveloperUtil.resetWebLocalCache()
                val tip = if (!enable) "H5灰度模式:打开" else "H5灰度模式:关闭"
                KAliyunUI.showToast(
                    context,
                    tip,
                    KAliyunUI.ToastType.SUCCESS,
                )
            } else {
                KAliyunUI.showToast(
                    context,
                    "灰度环境仅在线上环境才生效",
                    KAliyunUI.ToastType.WARNING
                )
            }
        } else {
            return false
        }
        return true
    }

    /**
     * Only the exact string true enables the menu. An absent value falls back to true, while any
     * other text, such as TRUE, disables it.
     */
    private fun isWXFileUploadMenuEnabled(): Boolean {
        return "true" == OrangeCenter.getConfig(
            "ty_input_view_config",
            "enableWXFileUploadMenu",
            "true"
        )
    }

    /**
     * Reached when the page exits share mode; it makes the input visible again.
     */
    open fun showInputView() {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "134")) {
            surgeon!!.`surgeon$dispatch`("134", args)
            return
        }
        getInputView().visibility = View.VISIBLE
    }

    /**
     * Reports the sent text as c2 and the session id as c1 under main_chat_msg_on_send_to_h5.
     */
    private fun sendMsgToH5(inputText: String, sessionId: String) {
        val params = mapOf("c1" to sessionId, "c2" to inputText)
        AEM.sendEvent("main_chat_msg_on_send_to_h5", params)
    }

    private fun postSessionChangeEvent(sessionId: String) {
        RxBusUtil.send(SessionChangeEvent())
    }

    private fun notifyJsEvent(scene: String) {
        sendScene(scene)
    }

    private fun sendImageSource(source: String) {
        onSelectMedia("image", source)
    }

    /**
     * Wraps the result as value and adds agentId only when it is non-empty, e.g.
     * {"value":{...},"agentId":"a1"}, then posts onExitVideoChat.
     */
    private fun notifyExitVideoChat(result: VoiceAgentResultBean, agentId: String?) {
        val jsonObject = JSONObject()
        jsonObject["value"] = JSON.toJSON(result)
        if (!agentId.isNullOrEmpty()) jsonObject["agentId"] = agentId
        postJSEvent("TYChatEvent.onExitVideoChat", jsonObject.toJSONString())
    }

    /**
     * The text is reported only once the page returns a session id; without a web view no report
     * is made.
     */
    private fun forwardInputText(sendMsgModel: SendMsgModel) {
        val inputText = sendMsgModel.inputText
        getCurrentSessionIdFromWebView {
            sendMsgToH5(inputText ?: "", it)
        }
    }

    /**
     * Runs only in form scenes. It maps picked file names to types and drops empty ones, e.g.
     * types pdf, empty and docx give c1 = pdf,docx. The click argument depends on the form (write,
     * ppt or translate) and is empty for the others.
     */
    private fun trackUploadSelect(fileList: List<FileBean>?) {
        if (InputViewNavBarEnum.isFormScene(scene)) {
            val fileList = fileList?.map {
                FileTypeUtil.getFileTypeByName(it.name)
            }?.filter {
                !it.isNullOrEmpty()
            }?.joinToString(",") ?: ""
            val params = mapOf(
                "c1" to fileList
            )
            val args = when (scene) {
                InputViewNavBarEnum.SMART_WRITE.code -> "write_upload_select_clk"
                InputViewNavBarEnum.AI_PPT.code -> "ppt_upload_select_clk"
                InputViewNavBarEnum.TRANSLATE.code -> "translate_upload_select_clk"
                else -> ""
            }
            UTTrackerHelper.trackClick("$pageSpmCntHeader.tool_form.0", pageName, args, params)
        }
    }

    private var mandatoryCloud = false

    /**
     * 关闭 compass WebView 的强制文本选择
     * @param params 未使用
     */
    private fun clearForceUserSelect(params: String) {
        setForceUserSelect(false)
    }

    /**
     * set force user select text
     * @param force
     */
    private fun setForceUserSelect(
        force: Boolean,
    ) {
        compassWebView?.webView?.ucExtension?.ucSettings?.setForceUserSelect(force)
    }

    /**
     * Routes an input-panel button by its source. actionId is tracked, and for the camera and
     * album paths it is turned into an spm by CameraSpmUtil.
     */
    fun onActionClick(actionId: String, source: String, view: View?) {
        when (source) {
            "scene_image" -> {
                // Common media scenes go through the attached-file check before selecting media;
                // other scenes only announce the upload start on EventBus.
                if (InputViewNavBarEnum.isCommonMediaUsScene(scene)) {
                    uploadWithFileCheck(actionId, source) { spm ->
                        sendImageSource(spm)
                    }
                } else {
                    EventBus.getDefault().post(
                        MessageEvent("event_input_view_image_upload_start", scene),
                    )
                }
            }

            "scene_file" -> {
                // Form scenes that support the mini program take the file-click path; the others
                // first resolve any attached media and then open the picker.
                if (InputViewNavBarEnum.isFormSceneSupportWechat(scene)) {
                    handleTypeFileClick(view, actionId)
                } else {
                    checkMediaUploadLimit {
                        openLocalFileFromPopup(this)
                    }
                }
            }

            "file" -> {
                trackUploadEvent("uploadDoc", mapOf("c2" to actionId))
                handleTypeFileClick(view, actionId)
            }

            "camera" -> {
                val utArgs = LinkedHashMap<String, String>()
                utArgs["c2"] = actionId
                // Both the camera and image branches end in onSelectMedia(source, spm). With type
                // camera, onSelectMedia takes its non-image branch and shows a warning toast.
                uploadWithFileCheck(actionId, source) { spm ->
                    handleSourceSelected(this, source, spm)
                }
            }

            "image" -> {
                trackUploadEvent("uploadImage", buildUploadParams(actionId, source))
                uploadWithFileCheck(actionId, source) { spm ->
                    forwardSourceEvent(this, source, spm)
                }
            }

            "magic_note" -> {
                startAINoteActivity()
            }

            "voiceChat" -> {
                // Voice chat goes through reloadFromSource, whose base body sends voiceChat to the
                // page; the text argument reaches only the hook.
                reloadFromSource("点击底部 panel 通话按钮")
            }

            "videoChat" -> {
                resetPendingUpload()
                startVideoChat()
            }

            "analytics" -> {
                AppStartupAnalytics.instance().showDialog(requireContext(), layoutInflater)
            }

            "translate_qa" -> {
                // Each translate mode needs the record-audio permission request before its input
                // event is sent.
                checkAudioPermissionWithAction(null) { sendInputExt("translate_qa", null) }
            }

            "translate_face_to_face_meeting" -> {
                checkAudioPermissionWithAction(null) { sendInputExt("translate_face_to_face_meeting", null) }
            }

            "translate_meeting" -> {
                checkAudioPermissionWithAction(null) { sendInputExt("translate_meeting", null) }
            }

            "transcribe" -> {
                clickTranscribe()
            }
        }
    }

    /**
     * 构建相机配置
     * @param fileCount 文件数量
     * @param spm spm 值
     * @return 配置后的相机配置
     */
    private fun buildCameraConfig(
        fileCount: Int,
        spm: String,
    ): TYCameraConfig {
        var cameraFunctionModeEnum = TYCameraFunctionModeEnum.ALL
        if (fileCount > 0) {
            cameraFunctionModeEnum =
                if (mediaUsController?.getRealFiles(scene)?.any { it.isVideo } == true) {
                    TYCameraFunctionModeEnum.RECORD
                } else {
                    TYCameraFunctionModeEnum.CAPTURE
                }
        }
        return TYCameraConfig.build(
            TYCameraSceneEnum.COMMON,
            cameraFunctionModeEnum,
            source = spm,
        )
    }

    /**
     * Attached documents conflict with new media. When files exist, the user must confirm; the
     * file state is then cleared and onUpload receives the spm. Without files, onUpload runs at
     * once. The other dialog button leaves the files in place and skips onUpload.
     */
    private fun uploadWithFileCheck(
        actionId: String,
        source: String,
        onUpload: (String) -> Unit,
    ) {
        val spm = CameraSpmUtil.getCameraSourceByFunctionInfo(actionId, source)

        val count = fileUsController?.getRealFiles(scene)?.size ?: 0
        if (count > 0) {
            activity?.let {
                context?.let { ctx ->
                    showUploadConfirmDialog(
                        it,
                        ctx.getString(
                            R.string.conversation_file_upload_warn_file,
                            "图片或视频",
                        ),
                        source,
                    ) {
                        // closeAndInvoke passes spm as its temp value, so `it` is non-null here
                        // and onUpload receives spm.
                        closeAndInvoke(this, { onUpload(it ?: spm) }, spm)
                    }
                }
            }
        } else {
            onUpload(spm)
        }
    }

    /** Hook: a page may ask for recommended prompts for a media type it received (none here). */
    open fun getMediaRecommendPrompt(type: TYInputPromptTypeEnum, url: String = "") {
    }

    /** Asks the page for its current session id once it is ready. */
    open fun requestSessionId() {
        getCurrentSessionIdFromWebView(null)
    }

    /** Reports a click with the page's current session id. */
    fun report(viewName: String, params: Map<String, String>? = null) {
        trackUploadEvent(viewName, params)
    }

    /** Reports an input view click that needs the page's session id. */
    fun notifyWebEvent(viewName: String, params: Map<String, String>?) {
        report(viewName, params)
    }

    /** Whether the input view offers its quick album (none on these pages). */
    open val isVoiceChatEnabled: Boolean
        get() = false

    /** Sends recognised speech as a message (the voice listener has marked it VOICE). */
    open fun sendVoiceMsg(entity: SendMsgModel) {
        sendMsg(entity)
    }

    /**
     * Finishes the host activity unless it is already finishing, so repeated logout or ban events
     * finish it only once.
     */
    private fun closePage() {
        activity?.takeIf { !it.isFinishing }?.finish()
    }

    /** Hook: the transcribe button was clicked; true when the page takes it. */
    open fun clickTranscribe(): Boolean {
        return true
    }

    /** Hook: the page's background pictures changed (a subclass shows them). */
    open fun handleFunctionList(functionList: List<String>?, background: Int?) {
    }

    /** Share mode: the input view is hidden while the page is shared. */
    open fun hideInput(hide: Boolean) {
        getInputView().visibility = View.GONE
    }

    /** The long-press menu's entries over a message's detail. */
    open fun buildContextMenuItems(context: Context): List<String> {
        return listOf(context.getString(R.string.action_copy), context.getString(R.string.action_ask_tongyi))
    }

    /** An album config that can add nothing more. */
    private fun isAlbumSelectionDisabled(albumConfig: TYAlbumConfig): Boolean {
        return when (albumConfig.selectType) {
            TYAlbumSelectTypeEnum.SELECT_IMAGE -> albumConfig.maxImageSelectCount <= 0
            TYAlbumSelectTypeEnum.SELECT_VIDEO -> albumConfig.maxVideoSelectCount <= 0
            else -> albumConfig.maxImageSelectCount <= 0 && albumConfig.maxVideoSelectCount <= 0
        }
    }

    private fun notifyPageSizeChange() {
        postJSEvent("TYChatEvent.onPageSizeChange", "")
    }

    private fun invokeRefresh(activity: TYHybridChatCompassBaseFragment<*, *>) {
        activity.openFilePicker()
    }

    /**
     * c3 maps source camera to photo, image to album and anything else to empty, e.g. ("a1",
     * "image") gives {c2=a1, c3=album}.
     */
    private fun buildUploadParams(
        type: String,
        source: String,
    ) = mapOf(
        "c2" to type,
        "c3" to if (source == "camera") "photo" else if (source == "image") "album" else "",
    )

    /**
     * 埋点方法
     */
    private fun trackUploadEvent(
        pageName: String,
        params: Map<String, String>?,
    ) {
        val safeParams = params ?: emptyMap()
        this.getCurrentSessionIdFromWebView { sessionId ->
            this.trackEvent(safeParams, this, pageName, sessionId ?: "")
        }
    }

    private fun postSessionChange(it: String) {
        RxBusUtil.send(SessionChangeEvent())
    }

    /**
     * A touch down on the web container hides the keyboard; other actions pass through.
     */
    private fun handleTouchDown(
        activity: TYHybridChatCompassBaseFragment<*, *>,
        event: MotionEvent?,
    ) {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            activity.hideKeyboard()
        }
    }

    /**
     * On failure or absent data, the error message is toasted when present and no config is
     * applied. Otherwise global, nav bar and input are applied in that order, so applyInputConfig
     * runs last and rebuilds the upload view and input config.
     */
    private fun handleChatConfig(
        activity: TYHybridChatCompassBaseFragment<*, *>,
        it: BaseData<ChatConfig>,
    ) {
        TLogger.info("TYHybridChatCompassBaseFragment", "chatConfig: ${JsonUtil.toJson(it)}")
        if (!it.success || it.data == null) {
            it.errorMsg?.let { msg ->
                activity.activity?.let { safeActivity ->
                    KAliyunUI.showToast(
                        safeActivity,
                        msg,
                        KAliyunUI.ToastType.EXCEPTION,
                    )
                }
            }
            return
        }
        activity.onGlobalChanged(it.data?.global)
        activity.updateNavBar(it.data?.navBar)
        activity.applyInputConfig(it.data?.input)
    }

    /**
     * Passes the audio input format from the current chat config, or null when no config has
     * loaded yet.
     */
    private fun handleAudioEvent(activity: TYHybridChatCompassBaseFragment<*, *>, it: MessageEvent) {
        TYHybridChatBaseExt.executeOpenVoiceChat(
            activity.context,
            it.data,
            activity.viewModel.chatConfig.value?.data?.global?.inputAudioFormat,
        )
    }

    /**
     * 检查媒体上传限制
     * @param callback 回调函数
     */
    private fun checkMediaUploadLimit(callback: () -> Unit) {
        // Any attached media counts as a limit. The dialog names video when any attached item is a
        // video and photo otherwise, and confirming clears the media before callback runs.
        val isLimit = mediaUsController?.getRealFiles(scene).isNullOrEmpty() == false
        if (isLimit) {
            activity?.let {
                context?.let { ctx ->
                    val imageType = if (mediaUsController?.getRealFiles(scene)?.any { it.isVideo } == true) "视频" else "照片"
                    showUploadConfirmDialog(
                        it,
                        ctx.getString(
                            R.string.conversation_file_upload_warn_image,
                            imageType,
                            imageType,
                        ),
                        "file",
                    ) {
                        closeAndRun(this, callback)
                    }
                }
            }
        } else {
            callback()
        }
    }

    /**
     * 处理已选择的来源
     * @param source 输入选择参数
     * @param spm spm值
     */
    private fun handleSourceSelected(
        activity: TYHybridChatCompassBaseFragment<*, *>,
        source: String,
        spm: String,
    ) {
        activity.onSelectMedia(source, spm)
    }

    private fun createUploadErrorListener(activity: TYHybridChatCompassBaseFragment<*, *>): TYInputViewV2.GetUploadFileErrorTipsListener = FileErrorTipsListener(activity)

    private fun invokeCallback(
        callback: (Any?) -> Unit,
        result: Any?,
    ) {
        callback(result)
    }

    /**
     * 处理上下文菜单动作：复制选中文本，或将其作为消息发送
     */
    private fun onMenuActionSelected(
        copyLabel: String,
        bottomSheet: Dialog,
        activity: TYHybridChatCompassBaseFragment<*, *>,
        ctx: Context,
        questionLabel: String,
        label: String,
        selectedText: String,
    ) {
        if (label == copyLabel) {
            bottomSheet.dismiss()
            activity.copyTextToClipboardAndShowToast(
                ctx,
                selectedText,
                ctx.getString(R.string.app_name),
                ctx.getString(R.string.msg_copy_done),
            )
        } else if (label == questionLabel) {
            bottomSheet.dismiss()
            // The selected text is sent as a plain message with both upload flags off, so sendMsg
            // leaves pending file and media uploads in place.
            val model = SendMsgModel(selectedText)
            model.needUploadFile = false
            model.needUploadImage = false
            activity.sendMsg(model)
        }
    }

    /**
     * 保存去掉引号的会话 id，并以原始值回调
     */
    private fun onSessionIdReceived(
        activity: TYHybridChatCompassBaseFragment<*, *>,
        callback: ((String) -> Unit)?,
        it: String,
    ) {
        // Removes every quote character, e.g. "\"s1\"" is stored as s1 but passed to callback
        // unchanged.
        activity.sessionId = it.replace("\"", "")
        callback?.invoke(it)
    }

    /**
     * 上报埋点；会话 id 有效时以 c1 附加到参数中
     */
    private fun trackEvent(
        params: Map<String, String>,
        activity: TYHybridChatCompassBaseFragment<*, *>,
        pageName: String,
        sessionId: String,
    ) {
        // E.g. {c2=x} with session s1 gives {c2=x, c1=s1}; an existing c1 is replaced because the
        // right-hand map wins in +. A session of "" or the text null leaves params as given, and
        // empty params with no session give an empty map.
        var args = params
        if (args.isNotEmpty()) {
            if (sessionId.isNotEmpty() && sessionId != "null") {
                args = args + mapOf("c1" to sessionId)
            }
        } else if (sessionId.isNotEmpty() && sessionId != "null") {
            args = mapOf("c1" to sessionId)
        } else {
            args = emptyMap()
        }
        UTTrackerHelper.viewClickReporter(activity.activity, pageName, args)
    }

    /**
     * 配置长按时出现的上下文菜单的动作和选择监听
     */
    private fun showContextMenu(bottomSheet: Dialog, webView: CustomContextMenuWebView) {
        val ctx = context ?: return
        val copyLabel = ctx.getString(R.string.action_copy)
        val questionLabel = ctx.getString(R.string.action_ask_tongyi)
        webView.setActions(buildContextMenuItems(ctx))
        // Needs a context; without one, the web view keeps whatever actions and listener it
        // already had.
        webView.setActionSelectListener { label, selectedText ->
            onMenuActionSelected(copyLabel, bottomSheet, this, ctx, questionLabel, label, selectedText)
        }
    }

    /**
     * The long-press page gets ?forceDark=true when media input is enabled. Both fields point to
     * the same new web view: onDestroy destroys it through contextMenuWebView, while the handlers
     * use customContextMenuWebView.
     */
    private fun createContextMenuWebView() {
        context?.let { ctx ->
            val forceDark = if (isEnableMediaInput()) "?forceDark=true" else ""
            contextMenuWebView =
                CustomContextMenuWebView(ctx).apply {
                    loadUrl(ChatConst.LONG_PRESS_MARKDOWN_URL + forceDark)
                }
            customContextMenuWebView = contextMenuWebView
        }
    }

    var fileUploading: Boolean = false

    /**
     * Where the uploading warning was raised. In showUploadingWarnDialog, KEYBOARD forwards the
     * file to onSelectMedia and VOICE fills the draft.
     */
    enum class UploadingWarnFrom {
        KEYBOARD,   //键盘上
        VOICE        //语音
    }

    /**
     * Chooses which uploading message the warning dialog shows.
     */
    enum class UploadingWarnReason {
        FILE,
        IMAGE,
        VIDEO
    }

    /**
     * For the secondMenu source, the anchor gets a selected background while the popup is open and
     * the plain background back on close. Item clicks are posted to the main looper and handled by
     * handleFileUploadSelection.
     */
    private fun showFileUploadPopup(context: Context, view: View, source: String) {
        val itemView = view
        if (source == "secondMenu") {
            itemView.background = ContextCompat.getDrawable(
                context,
                R.drawable.bg_radius_16_input_bottom_panel_item_select
            )
        }
        
        val popupWindow = MainChatFileUploadPopupWindow(context)

        popupWindow.showPopupWindow(
            itemView,
            "main_chat_file_upload",
            object : TYBasePopupWindow.OnPopupWindowListener {
                override fun onClose() {
                    if (source == "secondMenu") {
                        itemView.background = ContextCompat.getDrawable(
                            context,
                            R.drawable.bg_radius_16_input_bottom_panel_item
                        )
                    }
                }

                override fun onItemTypeClick(type: String) {
                    MainLooper.post {
                        handleFileUploadSelection(type, this@TYHybridChatCompassBaseFragment)
                    }
                }
            }
        )
    }

    /**
     * local_file opens the system picker and wechat_file the mini program; other types are
     * ignored.
     */
    private fun handleFileUploadSelection(type: String, fragment: TYHybridChatCompassBaseFragment<*, *>) {
        when (type) {
            "local_file" -> {
                fragment.openFilePicker()
            }
            "wechat_file" -> {
                openWXMiniProgram(fragment)
            }
        }
    }

    /**
     * The path carries the user id, plus the current batch id of the NONE scene's understanding
     * when one exists, e.g. ...?uid=u1&batchId=b2. getOrBuildUs may create that understanding as a
     * side effect.
     */
    private fun openWXMiniProgram(fragment: TYHybridChatCompassBaseFragment<*, *>) {
        var baseMiniUrl = "pages/fileUpload/fileUpload?uid=" + UserManager.getInstance().getUserId()

        val fileUsController = fragment.fileUsController
        if (fileUsController != null) {
            val currentUnderstand = fileUsController.getOrBuildUs(InputViewNavBarEnum.NONE.code)
            if (currentUnderstand != null) {
                val batchId = currentUnderstand.getCurrentBatchId()
                if (!batchId.isNullOrEmpty()) {
                    baseMiniUrl += "&batchId=$batchId"
                }
            }
        }
        
        WXMiniProgramLauncher.launchTYMiniProgram(fragment.requireContext(), baseMiniUrl)
        TLogger.info("TYHybridChatCompassBaseFragment", "openWXMiniProgram, url = $baseMiniUrl")
    }

    /**
     * The clip label falls back to the app name, and the toast shows only when toastText is given.
     */
    private fun copyTextToClipboardAndShowToast(
        context: Context,
        text: String,
        label: String? = null,
        toastText: String? = null
    ) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(
            ClipData.newPlainText(label ?: context.getText(R.string.app_name), text)
        )
        if (toastText != null) {
            KAliyunUI.showToast(context, toastText, KAliyunUI.ToastType.SUCCESS)
        }
    }

    /**
     * Accepts only WVMessageEvents while a page web view exists. A source matches by identity or,
     * failing that, by equal URL, so two web views on the same URL both accept the event.
     */
    private fun isEventFromCurrentWebView(event: MessageEvent): Boolean {
        val webView = compassWebView ?: return false
        if (event !is WVMessageEvent) return false
        
        // An event without a source web view counts as coming from the current one
        val fromWebView = event.iWVWebView ?: return true
        if (fromWebView === webView) return true
        
        return fromWebView.url == webView.webView?.url
    }

    /**
     * Login comes first and ends the click when needed. The popup appears after a 100 ms delay
     * only in main chat with an anchor view and the menu enabled; otherwise any attached media
     * must be confirmed away before the picker opens.
     */
    private fun handleTypeFileClick(view: View?, clickFrom: String) {
        if (IAccountHandler.getInstance().isNeedLogin()) {
            IAccountHandler.getInstance().openHavanaLogin("handleTypeFileClick,$clickFrom", true)
            return
        }
        val ctx = context
        if (isMainChat && view != null && ctx != null && isWXFileUploadMenuEnabled()) {
            MainLooper.getHandler().postDelayed({
                showFileUploadPopup(ctx, view, clickFrom)
            }, 100)
        } else {
            checkMediaUploadLimit {
                openFilePicker()
            }
        }
    }

    /**
     * Only the left button has an effect beyond the dialog's default: it re-enables input and runs
     * onConfirm. The title carries the warning text.
     */
    private fun showUploadConfirmDialog(
        activity: FragmentActivity,
        title: String,
        message: String,
        onConfirm: () -> Unit
    ) {
        val dialog = TYGeneralCommonDialog.Instance.newInstance(
            activity,
            title,
            TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
            "",
            activity.getString(R.string.conversation_file_upload_warn),
            "",
            activity.getString(R.string.action_cancel),
            object : TYGeneralCommonDialog.DialogListener() {
                override fun buttonRClick(dialog: DialogInterface?) {
                    super.buttonRClick(dialog)
                }

                override fun buttonLClick(dialog: DialogInterface?) {
                    super.buttonLClick(dialog)
                    getInputView().setEnabledInput(true)
                    onConfirm.invoke()
                }
            },
        )
        
        dialog.setTitleAlign(DIALOG_GRAVITY)
        dialog.setBtnLTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_LIGHT_BLUE.ordinal)
        dialog.setBtnRTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal)
        
        dialog.showNow(activity.supportFragmentManager, "uploadFile_dialog")
    }

    /**
     * Asks the user how to go on while a file, image or video is still uploading.
     */
    fun showUploadingWarnDialog(
        reason: UploadingWarnReason,
        from: UploadingWarnFrom,
        fileUrl: String,
        fileJson: JSONObject?
    ) {
        val activity = activity ?: return
        val message = when (reason) {
            UploadingWarnReason.FILE -> activity.getString(R.string.conversation_file_state_uploading_file_content)
            UploadingWarnReason.IMAGE -> activity.getString(R.string.conversation_file_state_uploading_image_content)
            UploadingWarnReason.VIDEO -> activity.getString(R.string.conversation_file_state_uploading_video_content)
        }

        val dialog = TYGeneralCommonDialog.Instance.newInstance(
            activity,
            message,
            TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
            "",
            activity.getString(R.string.conversation_file_state_uploading_query_normal),
            "",
            activity.getString(R.string.conversation_file_state_uploading_query_wait),
            object : TYGeneralCommonDialog.DialogListener() {
                override fun buttonRClick(dialog: DialogInterface?) {
                    super.buttonRClick(dialog)
                    // The right button reopens the file picker only when the warning came from
                    // voice; from the keyboard it just closes.
                    if (from == UploadingWarnFrom.VOICE) {
                        openLocalFileFromPopup(this@TYHybridChatCompassBaseFragment)
                    }
                }

                override fun buttonLClick(dialog: DialogInterface?) {
                    super.buttonLClick(dialog)
                    // Left button: from the keyboard, fileUrl and the JSON go to onSelectMedia as
                    // type and scene, so only a fileUrl of image opens the album. From voice,
                    // fileUrl fills the draft.
                    when (from) {
                        UploadingWarnFrom.KEYBOARD -> {
                            forwardSourceEvent(this@TYHybridChatCompassBaseFragment, fileUrl, fileJson?.toJSONString() ?: "")
                        }

                        UploadingWarnFrom.VOICE -> {
                            fillDraftFromText(this@TYHybridChatCompassBaseFragment, fileUrl)
                        }
                    }
                }
            },
        )

        dialog.setTitleAlign(DIALOG_GRAVITY)
        dialog.setBtnLTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_LIGHT_BLUE.ordinal)
        dialog.setBtnRTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal)
        dialog.showNow(activity.supportFragmentManager, "uploadFile_dialog")
    }

    /**
     * Puts the device utdid on the clipboard under its own label and toasts tips, then empties the
     * edit text that holds the command.
     */
    private fun copyUtdidAndClearInput(context: Context, tips: String) {
        copyTextToClipboardAndShowToast(context, DeviceUtils.getUtdid(), "aliyun_tongyi_utdid", tips)
        getInputView().getEditView().setText("")
    }

    /**
     * 当前是否处于分享模式
     */
    private var isDisplay: Boolean = false

    /**
     * MIME list for the picker. The translate scene has its own list, and the NONE scene uses the
     * main-chat list only in main chat; every other scene uses the general list.
     */
    private fun getFileTypesForMode(): Array<String> = when (scene) {
        InputViewNavBarEnum.TRANSLATE.code -> FileTypeUtil.translateSupportSelectMime
        InputViewNavBarEnum.NONE.code -> if (isMainChat) FileTypeUtil.supportSelectMainChatAndInputMime else FileTypeUtil.supportSelectMime
        else -> FileTypeUtil.supportSelectMime
    }

    /**
     * Runs for every picker result, but cancelled results are ignored. The selection is capped at
     * 100 files before the upload limit applies, and it is tracked even when empty.
     */
    private fun handleFileChooserResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            var fileList = FileChooserUtils.getSelectedFiles(result.data, 100)

            trackUploadSelect(fileList)
            if(fileList.isEmpty()) return
            val currentFileCount = fileUsController?.getRealFiles(scene)?.size ?: 0
            val maxCount = TYInputUnderstandingConst.getMaxFileUploadCount(agentId)
            // Files already attached to scene plus the new batch must stay within the limit: a
            // batch that overflows is cut to the files that still fit, and once the attached files
            // reach the limit the batch is rejected.
            if (currentFileCount + fileList.size > maxCount) {
                activity?.let {
                    KAliyunUI.showToast(it,SystemUtils.sApplication.getText(R.string.panel_file_max_upload_count).toString(), KAliyunUI.ToastType.WARNING)
                }
                if (currentFileCount >= maxCount) return
            }

            // 在添加文件时，停止所有媒体（图片/视频）操作
            if (mediaUsController?.getRealFiles(scene).isNullOrEmpty() == false) {
                resetUploadState()
            }
            fileUsController?.apply {
                setOssSource(scene, InputViewNavBarEnum.getOssSourceByParams(isMainChat, agentId, scene))
                // E.g. a limit of 10 with 8 attached and 5 picked shows the toast, then take(2)
                // uploads two files; with 10 attached, the earlier return fires. The OSS source is
                // set before start.
                start(scene, fileList.take(maxCount - currentFileCount), fileAdapter)
            }
            setFileViewVisibility(View.VISIBLE)

            // 禁用输入框并显示文件上传提示
            getInputView().setEnabledInputFromUploadFile(false, "", uploadFileErrorTipsListener)

            // 获取并设置推荐提示
            getMediaRecommendPrompt(TYInputPromptTypeEnum.DOC)

            // 文档上传开始后，通知更新
            EventBus.getDefault().post(MessageEvent("event_input_view_doc_upload_start",scene))
        }
    }

    /**
     * Answers page requests. Most branches parse event.data with fastjson and reply through
     * event.callback with (success, payload). Events without a type are dropped, and unknown types
     * get no reply.
     */
    private fun handleWebEvent(event: MessageEvent) {
        when (event.type ?: return) {
            "message_on_start_answer" -> {
                (event.objectData as? JSONObject)?.getJSONObject("param").let {
                    startAnswering(it)
                }
                getCurrentSessionIdFromWebView { sessionId -> postSessionChangeEvent(sessionId ?: "") }
            }
            "message_on_finish_answer" -> finishAnswering()

            "changeAgentBgImage" -> {
                // No reply is sent when data is null. A parse failure replies false with the
                // exception text; otherwise the resource strings and animationTime (0 when absent)
                // go to handleFunctionList.
                event.data?.let {
                    kotlin.runCatching {
                        JSON.parseObject(it)
                    }.onFailure {
                        event.callback.onCallback(false, it.toString())
                    }.getOrNull()?.let {
                        var list: List<String>? = it.getJSONArray("resource")?.toJavaList(String::class.java)
                        var duration = it.getIntValue("animationTime")
                        handleFunctionList(list, duration)
                        event.callback.onCallback(true, "")
                    }

                }
            }

            "enterShareMode" -> {
                var jsonObject: JSONObject? = null
                try {
                    jsonObject = JSON.parseObject(event.data)

                } catch (e: Exception) {
                }
                // Unparseable data or an absent shareType means chat. isDisplay marks share mode
                // until exitShareMode.
                var shareType = jsonObject?.getString("shareType")?.trim()
                if (shareType == null) {
                    shareType = "chat"
                }
                when (shareType) {
                    "chat" -> {
                        hideInput(true)
                    }

                    else -> {
                        hideInput(false)
                    }

                }
                isDisplay = true
                event.callback.onCallback(true, "")
            }

            "exitShareMode" -> {
                showInputView()
                isDisplay = false
                event.callback.onCallback(true, "")
            }

            "setInputBoxEnabled" -> {
                var jsonObject: JSONObject? = null
                try {
                    jsonObject = JSON.parseObject(event.data)
                } catch (e: Exception) {
                }
                // An absent isEnabled counts as enabled. updateBlockState inverts it for
                // setBlockInput, so isEnabled false blocks input with tips.
                var isEnabled = jsonObject?.getBoolean("isEnabled") ?: true
                var tips = jsonObject?.getString("tips")
                updateBlockState(isEnabled, tips)
                event.callback.onCallback(true, "")
            }

            "getInputBoxEnabled" -> {
                var jsonObject = JSONObject().apply {
                    // Replies with the view's enabled flag, e.g. {"value":true}.
                    put("value", getInputView()!!.isEnabled)
                }
                event.callback.onCallback(true, jsonObject.toJSONString())

            }

            "setExtPanelHidden" -> {
                kotlin.runCatching {
                    JSON.parseObject(event.data)?.getBoolean("hidden")
                }.getOrNull().let {
                    // hidden true shows the keyboard through onKeyboardShow, false only replies,
                    // and an absent or unparseable flag replies with a failure.
                    when (it) {
                        // 显示键盘
                        true -> {
                            getInputView()?.onKeyboardShow()
                            event.callback.onCallback(true, "")
                        }
                        false -> {
                            event.callback.onCallback(true, "")
                        }
                        // 参数为空
                        null -> {
                            event.callback.onCallback(false, "param hidden missing")
                        }
                    }
                }
            }

            "setInputBoxHidden" -> {
                kotlin.runCatching {
                    JSON.parseObject(event.data)?.getBoolean("hidden")
                }.getOrNull()?.let {
                    // Hiding also clears both media and file uploads, so nothing stays attached to
                    // a hidden input.
                    getInputView()?.visibility = if(it) View.GONE else View.VISIBLE
                    event.callback.onCallback(true, "")

                    if(it) {
                        resetUploadState()
                        resetFileUploadState()
                    }
                } ?: event.callback.onCallback(false, "")
            }

            "openMessageDetail" -> {
                // The dialog reuses customContextMenuWebView and configures its menu as the dialog
                // creates it. No reply is sent when there is no activity.
                activity?.supportFragmentManager?.let { fragmentManager ->
                    EmbeddedWebViewDialogFragment.newInstance(
                        getString(R.string.long_press_to_select),
                        object : WebViewFactory<WVWebView> {
                            override fun createWebView(tag: String, dialog: Dialog): WVWebView {
                                showContextMenu(dialog, customContextMenuWebView)
                                return customContextMenuWebView
                            }
                        },
                        0.7f
                    ).show(fragmentManager, "EmbeddedWebViewDialogFragment")
                    event.callback.onCallback(true, "")
                }
            }

            "setNavBarHistoryBtnSelected" -> {
                kotlin.runCatching {
                    // A parse failure hands null to onCanExitChanged and still replies success.
                    JSON.parseObject(event.data).getBoolean("isSelected")
                }.getOrNull().let {
                    onCanExitChanged(it)
                    event.callback.onCallback(true, "")
                }

            }

            "playSpeech" -> {
                val jsonObject = kotlin.runCatching {
                    JSON.parseObject(event.data)
                }.onFailure {
                    event.callback.onCallback(false, it.toString())
                }.getOrNull() ?: return
                // Every key becomes a string parameter, with null values as empty strings, e.g.
                // {"text":"hi","rate":null} gives {text=hi, rate=}. The reply is success even when
                // no context was available to play.
                val params: Map<String, String> = jsonObject.let { json -> json.keys.associateWithTo(HashMap()) { json.getString(it) ?: "" } }
                context?.let {
                    TLogger.debug("TYHybridChatCompassBaseFragment", "WV_EVENT_PLAY_SPEECH" + " args: $params")
                    IntentActionHelper.playSpeech(it, params)
                }
                event.callback.onCallback(true, "");
            }

            "stopSpeech" -> {
                kotlin.runCatching {
                    context?.let {
                        IntentActionHelper.stopSpeech(
                            it,
                            EnumChatTTSStopSource.valueOfId((event.objectData as? StopSpeechParam)?.reason)
                        )
                    }
                    event.callback.onCallback(true, "")
                }.onFailure {
                    event.callback.onCallback(false, it.message)
                }
            }

            "pauseSpeech" -> {
                kotlin.runCatching {
                    context?.let {
                        IntentActionHelper.pauseSpeech(
                            it,
                            EnumChatTTSStopSource.valueOfId((event.objectData as? PauseSpeechParam)?.reason)
                        )
                    }
                    event.callback.onCallback(true, "")
                }.onFailure {
                    event.callback.onCallback(false, it.message)
                }
            }


            "setNavBarBtnState" -> {
                val jsonObject = kotlin.runCatching {
                    JSON.parseObject(event.data)
                }.onFailure {
                    event.callback.onCallback(false, "")
                }.getOrNull() ?: return
                // Only the Speech button type is handled: its integer state (0 when absent) goes
                // to the view model. Any other type replies with a failure.
                if (jsonObject.getString("type") == TYAgentChatCompassAbstractFragment.Btn.Speech.value) {
                    // 底部导航栏状态更新
                    viewModel.updateSpeechState(jsonObject.getIntValue("state"))
                    // 回调通知H5
                    event.callback.onCallback(true, "")
                } else {
                    event.callback.onCallback(false, "")
                }
            }

            "setStopBtnHidden" -> {
                kotlin.runCatching {
                    JSON.parseObject(event.data)?.getBoolean("hidden")
                }.getOrNull()?.let { hide ->
                    // 隐藏停止按钮
                    if (hide) {
                        // hidden true hides the stop button and false shows it; both reply
                        // success, and an absent flag replies with a failure.
                        getInputView()?.showStopAnswer(false)
                        event.callback.onCallback(true, "")
                    } else {
                        // 显示停止按钮
                        getInputView()?.showStopAnswer(true)
                        event.callback.onCallback(true, "")
                    }
                } ?: event.callback.onCallback(false, "param hidden missing")
            }

            "setInputContent" -> {
                kotlin.runCatching {
                    JSON.parseObject(event.data).getString("value")
                }.getOrNull()?.let { it ->
                    getInputView().fastFill(it)
                    event.callback.onCallback(true, "")
                } ?: event.callback.onCallback(false, "")

            }

            "setNavigationBarHidden" -> {
                // 隐藏导航栏
                kotlin.runCatching {
                    JSON.parseObject(event.data).getBoolean("hidden")
                }.getOrNull()?.let {
                    // The hidden flag reaches onBlockStateChanged, which is empty in the base
                    // class.
                    onBlockStateChanged(it)
                    event.callback.onCallback(true, "")
                } ?: event.callback.onCallback(false, "")
            }

            "setInputPlaceholder" -> {
                kotlin.runCatching {
//                    labelPlaceholder：水印文本占位符。
//                    voicePlaceholder：语音模式占位符。
//                    priority：优先级。
                    val date = JSON.parseObject(event.data)
                    // The priority text is mapped by TYChatInputPlaceholder.priorityByString. Any
                    // exception, including one from null data, replies with a failure.
                    val priority = date.getString("priority")
                    val labelPlaceholder = date.getString("labelPlaceholder")
                    val voicePlaceholder = date.getString("voicePlaceholder")
                    getInputView().setPlaceHolder(TYChatInputPlaceholder(labelPlaceholder,voicePlaceholder,TYChatInputPlaceholder.priorityByString(priority)))
                    event.callback.onCallback(true, "")
                }.getOrElse {
                    event.callback.onCallback(false, "")
                }

            }

            "setNavBarBtnsHidden" -> {
                kotlin.runCatching {
                    JSON.parseObject(event.data)?.getBoolean("hidden")
                }.getOrNull()?.let {
                    // Forwards hidden to onEnabledChanged, whose base body only offers it to the
                    // hook.
                    onEnabledChanged(it)
                    event.callback.onCallback(true, "")
                } ?: event.callback.onCallback(false, "param hidden missing")

            }

            "openVideoChat" -> {
                // The three open* events each run only through the record-audio permission
                // request.
                checkAudioPermissionWithAction(event) {
                    handleEventOpen(this, event)
                }
            }

            "openVoiceChat" -> {
                checkAudioPermissionWithAction(event) {
                    handleAudioEvent(this, event)
                }
            }

            "openTranslate" -> {
                checkAudioPermissionWithAction(event) {
                    TYHybridChatBaseExt.executeOpenTranslate(context, event.data)
                }
            }
        }
    }

    /**
     * Checked by sendScene through getInitialized and the methods around them. getInputView,
     * resetUploadState and the methods near them check the companion's `$surgeonFlag` instead.
     */
    @Transient
    private var surgeonFlag: ISurgeon? = null

    /**
     * Set through setSessionId from the agentId argument, empty when that is absent, and used for
     * config, draft and upload limits. It is lateinit, so getAgentId throws if arguments were null
     * when initArguments ran.
     */
    private lateinit var agentId: String

    /**
     * Holds answerId for the one-shot triggerCardClick; it is null once consumed or when no
     * answerId was given.
     */
    private var cardParams: Map<String, String>? = null

    /**
     * Sends the scene name as an input function event with no extra params, e.g. translate_qa
     * becomes {"type":"translate_qa"}.
     */
    private fun sendScene(scene: String) {
        val args = arrayOf(
            this, scene,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon!!.`surgeon$dispatch`("23", args)
            return
        }
        sendInputExt(scene, null)
    }

    /**
     * Only offers the call to the hook; initView calls it right after onStopView.
     */
    open fun onSessionReset() {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "127")) {
            surgeon!!.`surgeon$dispatch`("127", args)
            return
        }
    }

    /**
     * Only offers the call to the hook; initView calls it first.
     */
    open fun onStopView() {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "126")) {
            surgeon!!.`surgeon$dispatch`("126", args)
            return
        }
    }

    open fun onMicStateChanged(isMicOpen: Boolean) {
        val args = arrayOf(
            this, isMicOpen, 
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "106")) {
            surgeon!!.`surgeon$dispatch`("106", args)
            return
        }
    }

    /**
     * Receives the global section of each successful chat config; the base body only offers it to
     * the hook.
     */
    open fun onGlobalChanged(global: Global?) {
        val args = arrayOf(
            this, global,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "109")) {
            surgeon!!.`surgeon$dispatch`("109", args)
            return
        }
    }

    /**
     * Registers the keyboard listener. initView calls it after the web view is created.
     */
    open fun onResumeView() {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "131")) {
            surgeon!!.`surgeon$dispatch`("131", args)
            return
        }
        registerKeyboardListener()
    }

    /**
     * Handles only image translation where the first media item has an optUrl. It clears pending
     * files, builds the scene prompt as the query and form data carrying {img: url}, and sends
     * when the input allows. Any other scene, or a null optUrl, does nothing.
     */
    override fun assembleSceneMsg(scene: String, mediaList: List<LocalMedia>?) {
        val args = arrayOf(
            this, scene, mediaList,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "140")) {
            surgeon!!.`surgeon$dispatch`("140", args)
            return
        }
        val media = mediaList?.firstOrNull()
        if (scene == InputViewSceneSubEnum.IMAGE_TRANSLATE.code && media != null) {
            val optUrl = media.optUrl
            if (optUrl != null) {
                val mContext = context ?: return
                resetFileUploadState()
                val query = InputViewQueryHelper.getScenePromptAndSaveScene(mContext, "", scene, fileUsController)
                val model = SendMsgModel(query)
                model.action = scene
                // the translated image is passed as form data
                model.formData = InputViewQueryHelper.getSceneFormParam(
                    mContext, "", fileUsController, scene,
                    JSONObject().apply {
                        put("img", optUrl)
                    }
                )
                sendMsgIfEnabled(model)
            }
        }
    }

    /**
     * Receives the keyboard height in pixels from the keyboard listener; the base only offers it
     * to the hook.
     */
    open fun onProgressChanged(progress: Int) {
        val args = arrayOf(
            this, progress, 
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "155")) {
            surgeon!!.`surgeon$dispatch`("155", args)
            return
        }
    }

    /**
     * Opens the album for type image after checking how many more items can be picked; other types
     * get only a warning toast. Attached files are cleared in both cases, right away rather than
     * after picking. When the album config allows nothing more, the method returns before
     * clearing.
     */
    private fun onSelectMedia(type: String, fromScene: String) {
        val args = arrayOf(
            this, type, fromScene,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon!!.`surgeon$dispatch`("24", args)
            return
        }
        val mContext = context ?: return
        // rtcUrl holds the number of media items already attached; e.g. 3 images with the default
        // limit of 10 leave 7 selectable.
        val rtcUrl = mediaUsController?.getRealFiles(scene)?.size ?: 0
        val config = buildAlbumConfig(rtcUrl, mContext)
        if (isAlbumSelectionDisabled(config)) {
            return
        }
        val imagePickerConfig = buildCameraConfig(rtcUrl, fromScene)
        activity?.let { hostActivity ->
            when (type) {
                "image" -> PermissionHelper.requestLocalAlbumPermission(mContext, AlbumPermissionCallback(hostActivity, this))
                else -> KAliyunUI.showToast(hostActivity, "暂不支持该功能", KAliyunUI.ToastType.WARNING)
            }
        }
        resetFileUploadState()
    }

    /**
     * Logs each argument, then sets the agent id, type (default TOOL_CHAT), back page (default
     * agentList), answer id and redirect URL. With no arguments nothing is set, and the lateinit
     * fields stay unset.
     */
    open fun initArguments() {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "97")) {
            surgeon!!.`surgeon$dispatch`("97", args)
            return
        }
        arguments?.apply {
            keySet()?.forEach {
                TLogger.info("TYHybridChatCompassBaseFragment", "initArguments key:$it -- ${arguments?.getString(it)}")
            }
            setSessionId(this.getString("agentId") ?: "")
            setChatId(this.getString("agentType")?.trim() ?: "TOOL_CHAT")
            setBackPage(this.getString("backPage") ?: "agentList")
            setAnswerId(this.getString("answerId")?.trim() ?: "")
            if (answerId.isNotEmpty()) {
                cardParams = mutableMapOf<String, String>().apply {
                    put("answerId", answerId)
                }
            }
            setRedirectUrl(this.getString("redirectUrl") ?: "")
        }
    }

    /**
     * Builds the message JSON now but hands it to the page 200 ms later through
     * handleSendMessageEvent. Upload states are reset right after tracking, once the JSON already
     * holds the files, and only for a kind that is not still uploading and that the model asked to
     * include.
     */
    open fun sendMsg(entity: SendMsgModel) {
        val args = arrayOf(
            this, entity,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "165")) {
            surgeon!!.`surgeon$dispatch`("165", args)
            return
        }
        val json =
            sendMsgBuilder.inputContentIntegrate(entity)
        TLogger.debug("TYHybridChatCompassBaseFragment", "sendMsg: ${json}")
        val fragment = this
        MainLooper.getHandler()
            .postDelayed({ handleSendMessageEvent(fragment, json, entity) }, 200)
        InputViewSceneUseTracker.trackSend(
            entity.action,
            entity.bizExtInfo,
            !fileUsController?.getSuccessFiles(scene)
                .isNullOrEmpty()
        )
        if (!getInputView().isFileUploading() && (entity.needUploadFile == true)) {
            // 重置上次上传文件的状态
            resetFileUploadState()
        }
        if (!getInputView().isMediaUploading() && (entity.needUploadImage == true)) {
            // 重置上次上传媒体的状态
            resetUploadState()
        }
    }

    /**
     * Finds input_view and attaches the text and voice listeners once. It is reached through
     * inputViewLazy, so the binding must exist at the first getInputView call.
     */
    private fun bindInputView(fragment: TYHybridChatCompassBaseFragment<*, *>): TYInputViewV2 {
        val args = arrayOf(
            fragment
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "37")) {
            return surgeon!!.`surgeon$dispatch`("37", args) as TYInputViewV2
        }
        return fragment.binding.root.findViewById<TYInputViewV2>(R.id.input_view)!!.apply {
            setListener(TYInputListener(fragment, this))
            setVoiceListener(TYInputVoiceListener(fragment, this))
        }
    }

    private fun hideInputView(fragment: TYHybridChatCompassBaseFragment<*, *>) {
        val args = arrayOf(
            fragment
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "67")) {
            surgeon!!.`surgeon$dispatch`("67", args)
            return
        }
        fragment.getInputView().visibility = View.GONE
    }

    fun getInitialized(): Boolean {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "89")) {
            return surgeon!!.`surgeon$dispatch`("89", args) as Boolean
        }
        return this.initialized
    }

    /**
     * Moves the hiding onto the UI thread; with no activity nothing happens.
     */
    open fun hideInputViewOnUi() {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "177")) {
            surgeon!!.`surgeon$dispatch`("177", args)
            return
        }
        activity?.apply {
            val fragment = this@TYHybridChatCompassBaseFragment
            runOnUiThread {
                hideInputView(fragment)
            }
        }
    }

    /**
     * Tells the page to start video chat as input function videoChat. Also runs when the 0x6002
     * permission is granted.
     */
    fun startVideoChat() {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "146")) {
            surgeon!!.`surgeon$dispatch`("146", args)
            return
        }
        sendInputExt("videoChat", null)
    }

    /**
     * Asks the page to create a session; finishAnswering2 calls it after clearing the answer
     * state.
     */
    open fun createSession() {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "118")) {
            surgeon!!.`surgeon$dispatch`("118", args)
            return
        }
        postJSEvent(
            "TYChatEvent.onCreateSession", ""
        )
    }

    /**
     * Acts only while the input view reports the keyboard as shown.
     */
    fun hideKeyboard() {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "158")) {
            surgeon!!.`surgeon$dispatch`("158", args)
            return
        }
        if (getInputView().isKeyboardShow) {
            KeyboardUtil.hideKeyboard(getInputView().getEditView(), true)
        }
    }

    fun setAnswerId(answerId: String) {
        val args = arrayOf(
            this, answerId,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "78")) {
            surgeon!!.`surgeon$dispatch`("78", args)
            return
        }
        this.answerId = answerId
    }

    fun setRedirectUrl(redirectUrl: String) {
        val args = arrayOf(
            this, redirectUrl,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "80")) {
            surgeon!!.`surgeon$dispatch`("80", args)
            return
        }
        this.redirectUrl = redirectUrl
    }

    fun getAgentId(): String {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "71")) {
            return surgeon!!.`surgeon$dispatch`("71", args) as String
        }
        return this.agentId
    }

    fun getAgentType(): String {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "73")) {
            return surgeon!!.`surgeon$dispatch`("73", args) as String
        }
        return this.agentType
    }

    fun setBackPage(backPage: String) {
        val args = arrayOf(
            this, backPage,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "76")) {
            surgeon!!.`surgeon$dispatch`("76", args)
            return
        }
        this.backPage = backPage
    }

    /**
     * Stops and destroys the web view unless it is already destroyed, so a second call has no
     * effect.
     */
    fun destroyWebView(webView: TYWebView?) {
        val args = arrayOf(
            this, webView,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "111")) {
            surgeon!!.`surgeon$dispatch`("111", args)
            return
        }
        webView?.apply {
            if (!isDestroied()) {
                stopLoading()
                destroy()
            }
        }
    }

    open fun setPayload(data: JSONObject?) {
        val args = arrayOf(
            this, data,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "84")) {
            surgeon!!.`surgeon$dispatch`("84", args)
            return
        }
        extraData = data
    }

    /**
     * Turns the picked media into FileBeans and starts the upload once the lifecycle is at least
     * STARTED. In voice mode the bottom panel is collapsed first, and the OSS source is set per
     * scene before start.
     */
    override fun assembleMsg(mediaList: List<LocalMedia>?) {
        val args = arrayOf(
            this, mediaList,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "139")) {
            surgeon!!.`surgeon$dispatch`("139", args)
            return
        }
        if (getInputView().getInputModel() == TYInputViewV2.InputMode.VOICE) {
            getInputView().closeBottomPanelExpand()
        }

        val filterList = OSSMediaHelper.buildFileBeans(context, mediaList)
        lifecycleScope.launchWhenStarted {
            mediaUsController?.apply {
                setOssSource(
                    scene, InputViewNavBarEnum.getOssSourceByParams(isMainChat, getAgentId(), scene)
                )
                start(scene, filterList)
            }
        }
    }

    lateinit var pageFrom: String

    /**
     * 向 H5 发送事件；发送失败或页面尚未就绪时上报并记录日志
     */
    open fun postJSEvent(eventName: String, eventData: String) {
        // The event stays in eventFlow's replay cache even when it is logged here. Before page
        // ready, every post is reported as js_event_post_failed with c3=false, yet it is still
        // delivered later if it is among the newest six.
        if (!eventFlow.tryEmit(Pair(eventName, eventData)) || !initialized) {
            val map = mapOf("c1" to eventName, "c2" to eventData, "c3" to initialized.toString())
            AEM.sendEvent("js_event_post_failed", map)
            TLogger.error(
                "TYHybridChatCompassBaseFragment",
                "postJSEvent# $eventName:$eventData, not ready $initialized"
            )
        }
    }

    open fun getPageId(): String? {
        return sessionId
    }

    open fun onInputReady() {}

    open fun onCanExitChanged(isCanExit: Boolean?) {}

    open fun onPageReset() {
    }

    open fun isFileUploadAllowed(): Boolean {
        return true
    }

    /**
     * Chooses between main-chat and agent-page behaviour: the upload list, input config, MIME list
     * and file-click path all depend on it.
     */
    open val isMainChat: Boolean
        get() {
            return false
        }

    open val isEnableVideoChat: Boolean
        get() = false

    open fun isEnableMediaInput(): Boolean {
        return false
    }

    /**
     * The draft is kept only when the config has a placeholder and the edit text still equals the
     * saved non-empty draft. E.g. a draft of hi with text hi keeps hi, while text hello starts the
     * new config empty.
     */
    open fun applyInputConfig(inputConfig: Input?) {
        val compose = if ((inputConfig?.placeholder?.isNotEmpty() == true)) {
            val curr = getInputView().getEditView().text.toString()
            val old = viewModel.draftContent.value
            if (!old.isNullOrEmpty() && viewModel.draftContent.value == curr
            ) viewModel.draftContent.value
                .toString() else ""
        } else {
            ""
        }
        initUploadView()
        val asr = listOf("text", "asr")
        // Main chat uses a fixed button set. Agent pages keep only config buttons from {image,
        // file, voiceChat, videoChat} and modes from {text, asr}, e.g. funcList [text, image, asr,
        // camera] gives buttons [image] and modes [text, asr].
        getInputView().setConfig(if (isMainChat) {
            val agent = listOf("camera", "image", "transcribe", "file", "voiceChat")
            TYInputConfig.Builder().addFuncList(agent)
                .setMode(asr)
                .setPlaceholder(
                    ContextUtil.getString(com.bririlin.browser.R.string.conversation_input_hint_main_chat)
                )
                .setDraftText(compose).setUseMainTopToolBar(true).setAllowSendWhenAnswering(true).setShowNewSessionIfBlocked(true)
                .setRememberUserPreference(true)
                .build()
        } else {
            val agent = listOf("image", "file", "voiceChat", "videoChat")
            TYInputConfig.Builder()
                .setInputBean(inputConfig)
                .setImmersive(isEnableMediaInput())
                .addFuncList(inputConfig?.funcList?.filter { fixed: String -> agent.contains(fixed) })
                .setAgentId(getAgentId())
                .setMode(inputConfig?.funcList?.filter { fixed: String -> asr.contains(fixed) })
                .setPlaceholder(inputConfig?.placeholder ?: "")
                .setDraftText(compose)
                .build()
        })
    }

    open fun updateNavBar(input: NavBar?) {
    }

    val isAnswering: Boolean
        get() = answering

    fun setAnswering(isAnswering: Boolean) {
        answering = isAnswering
    }

    fun setWebView(compassWebView: ICompassWebView?) {
        this.compassWebView = compassWebView
    }

    /**
     * Main chat toggles the input view's file row; agent pages toggle their own list.
     */
    fun setFileViewVisibility(visibility: Int) {
        if (isMainChat) {
            getInputView().setUploadFileViewVisibility(visibility)
        } else {
            recyclerView?.visibility = visibility
        }
    }

    /**
     * Created lazily with default synchronisation; every input-enabling call from file uploads
     * passes this listener.
     */
    val uploadFileErrorTipsListener: TYInputViewV2.GetUploadFileErrorTipsListener by lazy {
        FileErrorTipsListener(this)
    }

    /**
     * Clears the answering flag and payload and re-enables input. Unlike finishAnswering2, it
     * leaves the stop button, session and camera state alone.
     */
    fun finishAnswering() {
        answering = false
        setPayload(null)
        getInputView().setEnabledInput(true)
    }

    /**
     * Limits come from the media controller, or 10 images and 1 video when unset. With items
     * attached, the picker is locked to their kind and the limit becomes the remainder, which can
     * be 0 or less and then shows a snackbar. E.g. 1 attached video with a limit of 1 gives
     * SELECT_VIDEO, a remainder of 0 and the warning.
     */
    fun buildAlbumConfig(imageCount: Int, context: Context): TYAlbumConfig {
        var selectType = TYAlbumSelectTypeEnum.SELECT_ALL
        var maxImageSelectNum = mediaUsController?.config?.imageMaxSize ?: 10
        var maxVideoSelectNum = mediaUsController?.config?.videoMaxSize ?: 1

        if (imageCount > 0) {
            if (mediaUsController?.isAllVideo(scene) == true) {
                selectType = TYAlbumSelectTypeEnum.SELECT_VIDEO
                val remainVideoNum = maxVideoSelectNum - imageCount
                if (remainVideoNum <= 0) {
                    KAliyunUI.showSnackBar(
                        context,
                        "最多选择${maxVideoSelectNum}个视频",
                        KAliyunUI.ToastType.WARNING
                    )
                }
                maxVideoSelectNum = remainVideoNum
            } else {
                selectType = TYAlbumSelectTypeEnum.SELECT_IMAGE
                val remainImageNum = maxImageSelectNum - imageCount
                if (remainImageNum <= 0) {
                    KAliyunUI.showSnackBar(
                        context,
                        "最多选择${maxImageSelectNum}张图片",
                        KAliyunUI.ToastType.WARNING
                    )
                }
                maxImageSelectNum = remainImageNum
            }
        }

        // 可选数量为 1 时为单选
        val singleSelect =
            if ((selectType == TYAlbumSelectTypeEnum.SELECT_IMAGE)) maxImageSelectNum == 1
            else if ((selectType == TYAlbumSelectTypeEnum.SELECT_VIDEO)) maxVideoSelectNum == 1
            else ((maxImageSelectNum == 1) && (maxVideoSelectNum == 1))
        // With nothing attached and the defaults 10 and 1, SELECT_ALL stays multi-select.
        return TYAlbumConfig.build(
            selectType,
            false,
            singleSelect,
            maxImageSelectNum,
            maxVideoSelectNum,
            null,
            false
        )
    }

    /**
     * Read from the input view on every access, so it follows the current nav-bar scene; the
     * controllers key their state by it.
     */
    val scene: String
        get() = getInputView().scene

    override fun sendMediaPromptMsg(list: List<LocalMedia>?) {
        val selectMedia = list?.firstOrNull()
        if (selectMedia == null) {
            return
        }

        // 0x11 is 17, the request code onActivityResult checks for.
        TYMediaMsgPromptActivity.launch(this, selectMedia, 0x11)
    }

    /**
     * Fetched from the input view on every access and may be null, so callers use ?..
     */
    val fileUsController: TYFileUsController?
        get() = getInputView().getFileUsController()

    open val fileAdapter: TYFileUnderstandUploadAdapter?
        get() = recyclerView?.adapter as? TYFileUnderstandUploadAdapter

    open fun onInputPromptClicked(enum: TYInputPromptTypeEnum, url: String) {
    }

    val mediaUsController: TYMediaUsController?
        get() = getInputView().getMediaUsController()

    /**
     * 处理点击返回按钮
     * 对话正在进行中且不允许退出时，弹出提示并拦截返回
     *
     * @return 处理结果   false 表示能继续返回  true 表示已拦截
     */
    fun handleExitRequest(): Boolean {
        // canExit comes from the payload startAnswering stores. E.g. while answering with
        // {canExit:true}, back proceeds and uploads are cleared; without it, the snackbar shows
        // and true is returned.
        val canExit = extraInfo?.getBoolean("canExit")

        return if (!isAnswering || canExit == true) {
            resetUploadState()
            resetFileUploadState()
            false
        } else {
            activity?.let {
                val str = it.getString(com.bririlin.browser.R.string.current_chat_is_answering)
                KAliyunUI.showSnackBar(
                    it,
                    str,
                    KAliyunUI.ToastType.WARNING
                )
            }
            true
        }
    }

    open val extraInfo: JSONObject?
        get() = extraData

    /**
     * Compares identity with the application's top activity. requireActivity throws when the
     * fragment is detached, so read this only while attached.
     */
    val isTopActivity: Boolean
        get() = requireActivity() === QianWenApplication.getInstance().topActivity

    val currentWebView: ICompassWebView?
        get() = compassWebView

    /**
     * Posts a sendMessage action for the card, e.g. {cardId: c1, action: sendMessage, data:
     * {inputText: hi}}, with bizExtInfo parsed into an object when given, then scrolls to the
     * bottom 500 ms later.
     */
    open fun onClickRecommendCardWithMsg(inputText: String, bizExtInfo: String?, cardId: String) {
        TLogger.info(
            "PUSH",
            "onClickRecommendCardWithMsg inputText : $inputText , bizExtInfo $bizExtInfo , cardId : $cardId"
        )
        val data = JSONObject()
        data.put("inputText", inputText)
        if (bizExtInfo != null) {
            data.put("bizExtInfo", JSON.parseObject(bizExtInfo))
        }
        val event = JSONObject()
        event.put("cardId", cardId)
        event.put("action", "sendMessage")
        event.put("data", data)
        val eventData = event.toString()
        postJSEvent("TYChatEvent.onClickRecommendCard", eventData)
        MainLooper.getInstance().postDelayed({ scrollChatToBottom(this) }, 500L)
    }

    @Volatile
    private var isProcessInit = false

    /**
     * 输入框可发送且未被屏蔽时发送消息
     * @return 是否已发送
     */
    open fun sendMsgIfEnabled(entity: SendMsgModel): Boolean {
        // Both checks pass true to the input view, and sendMsg runs before afterMsgSent.
        if (getInputView().isSendEnabled(true) && !getInputView().isBlock(true)) {
            sendMsg(entity)
            getInputView().afterMsgSent()
            return true
        }
        return false
    }

    /**
     * 构建选中内容长按菜单，构建时返回需要显示的item。
     * @param context context
     * @return 需要显示的items
     */
    open fun buildSelectContentMenu(context: Context): List<String> {
        // 复制、问通义
        val copyMenu = context.getString(R.string.action_copy)
        val askTongyiMenu = context.getString(R.string.action_ask_tongyi)
        // While the input is blocked, the ask entry is dropped and only copy remains.
        return if (getInputView().isBlock()) {
            listOf(copyMenu)
        } else {
            listOf(copyMenu, askTongyiMenu)
        }
    }

    /**
     * 发送输入框相关事件到H5页面
     */
    open fun sendInputExt(type: String, param: HashMap<String, String>?) {
        // Params are flattened next to type, e.g. (videoChat, {a=b}) gives
        // {"type":"videoChat","a":"b"}. A param named type overrides it, because params are
        // written afterwards.
        var param = param
        val json = JSONObject()
        json["type"] = type
        if (param == null) {
            param = HashMap<String, String>()
        }
        for ((k, v) in param) {
            json[k] = v
        }
        TLogger.debug("TYHybridChatCompassBaseFragment", "sendInputExt param: " + json.toJSONString() + " ")
        postJSEvent("TYChatEvent.onClickInputFuncBtn", json.toJSONString())
    }

    /**
     * 语音电话
     */
    fun sendVoiceChatEvent(param: HashMap<String, String>?) {
        sendInputExt("voiceChat", param)
    }

    /**
     * 重置输入框状态
     */
    fun resetInputView() {
        // Clears the media and file uploads before emptying the text.
        resetUploadState()
        resetFileUploadState()
        getInputView().clearInputContent()
    }

    open fun _handleUnHandledEvent(list: List<String>?, count: Int?) {
    }

    /**
     * 设置是否处理消息
     */
    fun setFragmentVisible(visible: Boolean) {
        isProcessInit = visible
    }

    /**
     * 触发卡片点击事件
     */
     open fun triggerCardClick() {
         // One-shot: after posting, answerId and cardParams are cleared, so later calls return
         // early. It runs on page ready before handleEventPageReady, so its event waits in
         // eventFlow until collection starts.
         val params = cardParams ?: return
         val answerId = params["answerId"]?.ifBlank { null } ?: return
         val json = JSONObject()
         json["answerId"] = answerId
         postJSEvent("TYChatEvent.triggerCardClick", json.toJSONString())
         setAnswerId("")
         cardParams = null
     }

    /**
     * 通过evaluateJavascript获取当前sessionId
     */
    fun getCurrentSessionIdFromWebView(callback: ((String) -> Unit)?) {
        val jsApi = "window.QianWenPluginMethods.getCurrentSessionId()"
        val webView = compassWebView ?: return
        evaluateJsApi(webView, jsApi) { resultSessionId ->
            try {
                TLogger.debug("TYHybridChatCompassBaseFragment", "getCurrentSessionIdFromWebView resultSessionId: $resultSessionId \t sessionId:$sessionId")
                // removeSurrounding drops a leading and trailing quote only when both are present,
                // e.g. "\"s1\"" gives s1, while an unquoted result stays as it is.
                val id = resultSessionId.removeSurrounding("\"")
                sessionId = id
                // 调用回调函数
                callback?.invoke(id)
            } catch (e: Exception) {
                TLogger.error("TYHybridChatCompassBaseFragment", "getCurrentSessionIdFromWebView exception", e)
                // On an exception the callback is skipped and the stored id is blanked.
                sessionId = ""
            }
        }
    }

    /**
     * 处理 URL
     */
    open fun processUrl(url: String): String {
        return url
    }

    /**
     * 隐藏输入框
     */
    open fun showInput(visible: Boolean) {
        getInputView().visibility = View.GONE
    }

    /**
     * 页面显示事件
     */
    override fun onVisible() {
        // Tells the page it appeared; before page ready, the event is kept in eventFlow.
        super.onVisible()
        postJSEvent("TYChatEvent.onPageAppear", "")
    }

    /**
     * 更新屏蔽状态
     */
    fun updateBlockState(blocked: Boolean, message: String?) {
        // The blocked argument is inverted for setBlockInput, and both callers pass the enabled
        // state. code_chat sessions always use the chat_use_pc tip; others use message or
        // chat_another_point.
        val logData: SessionLogData? = viewModel.currentSessionBean
        val tips = if (logData?.bizScene == "code_chat") {
            requireContext().getString(R.string.chat_use_pc)
        } else {
            message ?: requireContext().getString(R.string.chat_another_point)
        }
        getInputView().setBlockInput(!blocked, tips)
    }

    /**
     * 是否启用选中内容菜单
     */
    open fun enableSelectContentMenu(): Boolean {
        return true
    }

    /**
     * 相册配置中对应类型的可选数量是否已用完
     */
    fun isAlbumSelectCountExhausted(albumConfig: TYAlbumConfig): Boolean {
        if (albumConfig.selectType == TYAlbumSelectTypeEnum.SELECT_IMAGE && albumConfig.maxImageSelectCount <= 0) {
            return true
        }
        if (albumConfig.selectType == TYAlbumSelectTypeEnum.SELECT_VIDEO && albumConfig.maxVideoSelectCount <= 0) {
            return true
        }
        return albumConfig.selectType == TYAlbumSelectTypeEnum.SELECT_ALL && albumConfig.maxImageSelectCount <= 0 &&
            albumConfig.maxVideoSelectCount <= 0
    }

    /**
     * 刷新UI
     */
    open fun refreshUI() {
         // Re-applies the block state from the input's enabled flag with the default tip, on the
         // UI thread.
         getActivity()?.runOnUiThread { updateBlockState(getInputView().isEnabled, null) }
    }

    /**
     * 依次执行初始化
     */
    override fun initView() {
        // The web view is created before onResumeView registers the keyboard listener and before
        // initData runs.
        onStopView()
        onSessionReset()
        initCompassWebView()
        onFragmentResume()
        onResumeView()
        initData()
    }

    /**
     * 输入框状态处理
     */
    fun TYInputViewV2.checkLoginForButton(item: InputFunButton): Boolean {
        // In main chat, only the AI video and AI image buttons need login. Returns true when the
        // login page was opened and false otherwise.
        if (isMainChat) {
            var platform: String = TYSquareItem.Type.NONE.code
            when (item.code) {
                InputViewNavBarEnum.AI_VIDEO.code -> {
                    platform = TYSquareItem.Type.VIDEO.code
                }
                InputViewNavBarEnum.AI_IMAGE.code -> {
                    platform = TYSquareItem.Type.IMAGE.code
                }
            }

            if (platform != TYSquareItem.Type.NONE.code && IAccountHandler.getInstance().isNeedLogin()) {
                IAccountHandler.getInstance().openHavanaLogin("checkLoginForButton,$platform", true)
                return true
            }
        }
        return false
    }

    /** Hook: the page's views are in place (a subclass adds its own). */
    open fun onFragmentResume() {
    }

    /**
     * 输入框按钮点击
     */
    open fun handleInputButtonClick(type: String) {
        sendInputExt(type, null)
    }

    /**
     * 请求功夫状态
     */
     open fun requestKongfuState() {
        // Posts onKongfuState with the session id once the page returns it, e.g.
        // {"sessionId":"s1"}.
        getCurrentSessionIdFromWebView { sessionId ->
            postJSEvent("TYChatEvent.onKongfuState", JSONObject().fluentPut("sessionId", sessionId).toJSONString())
        }
    }

    /**
     * 屏蔽状态变化回调
     */
    open fun onBlockStateChanged(blocked: Boolean) {
    }

    /**
     * 重置 sessionId
     */
     fun handleSessionId() {
        // Blanks the stored id; the next read from the page sets it again.
        this.sessionId = ""
    }

    /**
     * 设置 RecyclerView
     */
    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    /**
     * 功夫卡片发送消息事件
     */
    @Deprecated("禁止外部业务直接调用")
    open fun sendMsg(msgToSend: JSONObject) {
        // Posts the built message to the page as onSendMsg; sendMsg(SendMsgModel) reaches it after
        // its 200 ms delay.
        val jsonStr = msgToSend.toJSONString()
        postJSEvent("TYChatEvent.onSendMsg", jsonStr)
    }

    /**
     * 重置文件上传状态
     */
    fun resetFileUploadState() {
        // Hides the file list, resets the scene's file understanding together with the adapter,
        // then re-enables input from the file side.
        setFileViewVisibility(View.GONE)
        val fileUs = fileUsController
        fileUs?.reset(scene, fileAdapter)
        getInputView().setEnabledInputFromUploadFile(
            true,
            "",
            uploadFileErrorTipsListener
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 17 with RESULT_OK is handled. A FileBean is built from the returned URI and
        // URLs (empty when absent), marked parse_success with source image_understanding, and
        // passed to handleFileResult once the lifecycle is started.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            val fileBean = FileBean()
            fileBean.uri = Uri.parse(data?.extras?.getString("output_uri") ?: "")
            fileBean.url = data?.extras?.getString("output_url") ?: ""
            fileBean.tnUrl = data?.extras?.getString("output_thumb_url") ?: ""
            fileBean.status = "parse_success"
            fileBean.source = "image_understanding"
            lifecycleScope.launchWhenStarted {
                handleFileResult(data, this@TYHybridChatCompassBaseFragment, fileBean)
            }
        }
    }

    /**
     * Fragment 生命周期：创建
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // initArguments must run before fetchUploadedFileNum reads the agent id. Registering here
        // delivers the latest sticky MessageEvent at once, before any view exists.
        super.onCreate(savedInstanceState)
        initArguments()
        EventBus.getDefault().register(this)
        FileChooserUtils.fetchUploadedFileNum(getAgentId())
    }

    /**
     * Fragment 生命周期：销毁
     */
    override fun onDestroy() {
        // Tears down in this order: the event bus, the keyboard listener, the media and file
        // controllers (then detached from the input view), speech, the page web view, and the
        // long-press web view if it was created.
        super.onDestroy()
        viewModel.isBinding = false
        EventBus.getDefault().unregister(this)

        // 移除键盘监听的回调
        KeyboardVisibilityHelper.unregister(
            activity,
            keyboardListener
        )
        mediaUsController?.destroy(scene)
        getInputView().resetMediaUsController()
        fileUsController?.destroy(scene, fileAdapter)
        getInputView().resetFileUsController()
        context?.let { IntentActionHelper.stopSpeech(it, EnumChatTTSStopSource.SW_PAGE) }
        compassWebView?.destroy()
        compassWebView = null
        
        // 销毁自定义右键菜单 WebView
        if (::contextMenuWebView.isInitialized) destroyWebView(contextMenuWebView)
    }

    /**
     * 处理消息事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    open fun onMessageEvent(event: MessageEvent) {
        // A sticky subscriber on the main thread. Event handling runs in order: JS-event
        // forwarding, ban and logout (which return), then page-ready and config refresh. The
        // app-wide handler runs only while this activity is on top, and the web handler only for
        // events from this page's web view, so one event can reach several stages.
        val type = event.type
        TLogger.debug("TYHybridChatCompassBaseFragment", javaClass.simpleName + "@" + hashCode() + "(userVisibleHint:" + getUserVisibleHint() + "}) onMessageEvent:" + type + "\t data:" + event.data + " \t:" + event.objectData)

        // Lets any component push an event into this page's JS through an EventData.JSEvent
        // payload; other payloads are ignored.
        if(type == "event_post_js_event") {
            val payload = event.objectData
            if (payload is EventData.JSEvent) {
                postJSEvent(payload.eventName, payload.eventData)
            }
        }

        // 封禁事件
        if (type == "event_ban") {
            TLogger.info("TYHybridChatCompassBaseFragment", "event_ban: " + getDefaultTitle())
            startActivity(Intent(requireContext(), BanActivity::class.java))
            closePage()
            return
        }

        when (type) {
            "aliyun_logout" -> {
                closePage()
                return
            }
            "event_search_question_again" -> {
                // The payload must be a Boolean, because it is cast directly.
                val payload = event.objectData as Boolean
                getInputView().updateCameraFunctionName(payload)
                return
            }
            "message_on_chat_page_ready" -> {
                // 触发卡片点击事件
                // 处理消息事件
                triggerCardClick()
                handleEventPageReady()
            }
            "event_video_chat_result" -> {
                (event.objectData as? VoiceAgentResultBean)?.let { notifyExitVideoChat(it, event.data) }
            }
            "message_lifecycle_agent_edit_success" -> {
                // 如果不是主对话，清理缓存
                if (!isMainChat) {
                    // Agent edits refresh the config only on agent pages; main chat skips it.
                    viewModel.fetchConfig(
                        getAgentId(),
                        getAgentType()
                    )
                }
            }
        }
        if (isTopActivity) {
            // 处理消息事件
            handleMessageEvent(event)
        }
        if (isEventFromCurrentWebView(event)) {
            // 处理 WEB 事件
            handleWebEvent(event)
        }
    }

    /**
     * Fragment 生命周期：暂停
     */
    override fun onPause() {
        // Saves the current edit text as the agent's draft on every pause; observeData restores it
        // through getDraft.
        super.onPause()
        viewModel.saveDraft(
            getAgentId(),
            getInputView().getEditView().text.toString()
        )
    }

    /**
     * In NONE mode, the first access must happen on the main thread, and bindInputView runs only
     * once.
     */
    private val inputViewLazy: Lazy<TYInputViewV2> = lazy(LazyThreadSafetyMode.NONE) { bindInputView(this) }

    /**
     * Receives 0 when the keyboard hides and the keyboard height when it shows; the base only
     * offers it to the hook.
     */
    open fun onPageIndexChanged(index: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "157")) {
            surgeon!!.`surgeon$dispatch`("157", arrayOf(this, index))
        }
    }

    /**
     * Receives the hidden flag from setNavBarBtnsHidden.
     */
    open fun onEnabledChanged(enabled: Boolean?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "136")) {
            surgeon!!.`surgeon$dispatch`("136", arrayOf(this, enabled))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "113")) {
            surgeon!!.`surgeon$dispatch`(
                "113",
                arrayOf(this, requestCode, permissions, grantResults)
            )
            return
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Grant branches: 0x6000 only records the grant, 0x6001 sends voiceChat, 0x6002 starts
        // video chat, and 0x6004 to 0x6006 send translate_qa, translate_meeting and
        // translate_face_to_face_meeting. Empty results are ignored, and denials go to
        // onPermissionDenied.
        if (requestCode == 0x6000 && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.onPermissionGranted()
            } else {
                activity?.let { PermissionUtil.onPermissionDenied(it, permissions) }
            }
        } else if (requestCode == 0x6001 && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sendInputExt("voiceChat", null)
                PermissionUtil.onPermissionGranted()
            } else {
                activity?.let { PermissionUtil.onPermissionDenied(it, permissions) }
            }
        } else if (requestCode == 0x6002 && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startVideoChat()
                PermissionUtil.onPermissionGranted()
            } else {
                activity?.let { PermissionUtil.onPermissionDenied(it, permissions) }
            }
        } else if (requestCode == 0x6004 && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sendScene("translate_qa")
                PermissionUtil.onPermissionGranted()
            } else {
                activity?.let { PermissionUtil.onPermissionDenied(it, permissions) }
            }
        } else if (requestCode == 0x6005 && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sendScene("translate_meeting")
                PermissionUtil.onPermissionGranted()
            } else {
                activity?.let { PermissionUtil.onPermissionDenied(it, permissions) }
            }
        } else if (requestCode == 0x6006 && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sendScene("translate_face_to_face_meeting")
                PermissionUtil.onPermissionGranted()
            } else {
                activity?.let { PermissionUtil.onPermissionDenied(it, permissions) }
            }
        }
    }

    /**
     * source reaches only the hook; the base just sends voiceChat to the page.
     */
    fun reloadFromSource(source: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "143")) {
            surgeon!!.`surgeon$dispatch`(
                "143",
                arrayOf(this, source)
            )
            return
        }
        sendInputExt("voiceChat", null)
    }

    /**
     * Clears the shared search-again flag and restores the camera button name; finishAnswering2
     * runs it.
     */
    fun resetCameraState() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "119")) {
            surgeon!!.`surgeon$dispatch`(
                "119",
                arrayOf(this)
            )
            return
        }
        AppMemeryCache.SEARCH_QUESTION_AGAIN = false
        getInputView().updateCameraFunctionName(true)
    }

    /**
     * Hides the media row, clears the scene's cached media, resets the controller, then re-enables
     * input from the media side. requireContext throws when the fragment is detached.
     */
    fun resetUploadState() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "153")) {
            surgeon!!.`surgeon$dispatch`(
                "153",
                arrayOf(this)
            )
            return
        }
        getInputView().setUploadMediaViewVisibility(View.GONE)
        mediaUsController?.apply {
            clearCache(scene, requireContext())
            reset(scene)
        }
        getInputView().setEnabledInputFromUploadImg(true, "")
    }

    fun setSessionId(sessionId: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "72")) {
            surgeon!!.`surgeon$dispatch`(
                "72",
                arrayOf(this, sessionId)
            )
            return
        }
        // The agent's id (initArguments passes it), read back by getAgentId.
        this.agentId = sessionId
    }

    fun setChatId(chatId: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "74")) {
            surgeon!!.`surgeon$dispatch`(
                "74",
                arrayOf(this, chatId)
            )
            return
        }
        this.agentType = chatId
    }

    /**
     * Marks the answer as running, keeps data for extraInfo (which handleExitRequest reads) and
     * disables input until a finish call.
     */
    fun startAnswering(data: JSONObject?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "120")) {
            surgeon!!.`surgeon$dispatch`(
                "120",
                arrayOf(this, data)
            )
            return
        }
        answering = true
        setPayload(data)
        TLogger.debugAll("answeringMsg : " + extraInfo)
        getInputView().setEnabledInput(false)
    }

    /**
     * Ends an answer more fully than finishAnswering: it also hides the stop button, asks the page
     * for a new session and resets the camera state.
     */
    fun finishAnswering2() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "117")) {
            surgeon!!.`surgeon$dispatch`(
                "117",
                arrayOf(this)
            )
            return
        }
        getInputView().showStopAnswer(false)
        this.answering = false
        setPayload(null)
        getInputView().setEnabledInput(true)
        createSession()
        resetCameraState()
    }

    /**
     * The TTS stop source reaches only the hook; the base posts data as onStopAnswer.
     */
    open fun notifyStopAnswer(data: JSONObject, stopTTSSource: EnumChatTTSStopSource) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "171")) {
            surgeon!!.`surgeon$dispatch`(
                "171",
                arrayOf(this, data, stopTTSSource)
            )
            return
        }
        postJSEvent("TYChatEvent.onStopAnswer", data.toJSONString())
    }

    open fun scrollToBottom() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "172")) {
            surgeon!!.`surgeon$dispatch`(
                "172",
                arrayOf(this)
            )
            return
        }
        postJSEvent("TYChatEvent.scrollToBottom", "")
    }

    fun getRecyclerView(): RecyclerView? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "87")) {
            return surgeon!!.`surgeon$dispatch`(
                "87",
                arrayOf(this)
            ) as RecyclerView?
        }

        return recyclerView
    }

    /**
     * Every input access goes through here. The hook may supply a view; otherwise the lazily bound
     * input_view is returned.
     */
    fun getInputView(): TYInputViewV2 {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "93")) {
            return surgeon!!.`surgeon$dispatch`(
                "93",
                arrayOf(this)
            ) as TYInputViewV2
        }

        return inputViewLazy.value
    }

    fun getSendMsgBuilder(): ChatSendMsgBuilder {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "95")) {
            return surgeon!!.`surgeon$dispatch`(
                "95",
                arrayOf(this)
            ) as ChatSendMsgBuilder
        }

        return sendMsgBuilder
    }

    /**
     * Only offers the call to the hook; initView calls it last.
     */
    override fun initData() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "112")) {
            surgeon!!.`surgeon$dispatch`(
                "112",
                arrayOf(this)
            )
            return
        }
    }

    /**
     * Attaches observers bound to the view lifecycle, then initialises the view model with the
     * arguments and requests config and draft for the agent.
     */
    override fun observeData() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "101")) {
            surgeon!!.`surgeon$dispatch`(
                "101",
                arrayOf(this)
            )
            return
        }

        viewModel.chatConfig.observe(
            viewLifecycleOwner,
            {
                handleChatConfig(this, it)
            }
        )
        viewModel.draftContent.observe(
            viewLifecycleOwner,
            {
                fillDraftFromText(this, it)
            }
        )
        val curViewModel: TYHybridChatBaseViewModel = viewModel
        curViewModel.init(arguments)
        curViewModel.fetchConfig(getAgentId(), getAgentType())
        curViewModel.getDraft(getAgentId())
    }

    fun reportFormSend(entity: SendMsgModel) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "167")) {
            surgeon!!.`surgeon$dispatch`(
                "167",
                arrayOf(this, entity)
            )
            return
        }

        // Only form messages, those with a non-empty action, are tracked. sourcetype comes from
        // formData.selectItems.source_type and defaults to query, e.g.
        // {"selectItems":{"source_type":"ocr"}} gives ocr.
        if (entity.action.isNullOrEmpty()) {
            return
        }
        var sourcetype = "query"
        val formData = entity.formData
        if (formData != null) {
            val json = JSON.parseObject(formData)
            val selectItems = json.getJSONObject("selectItems")
            if (selectItems != null) {
                sourcetype = selectItems.getString("source_type") ?: "query"
            }
        }
        TLogger.debug("TYHybridChatCompassBaseFragment",
            "sendMsgFinish: formcode = " + entity.action + " sourcetype = " + sourcetype)


        UTTrackerHelper.trackClick(getPageSpmCntHeader() + ".tool_form.send", getPageName(), "form_send_clk", mapOf(
            "formcode" to (entity.action ?: ""),
            "sourcetype" to sourcetype
        ))
    }

    /**
     * Requires login first. It opens ACTION_OPEN_DOCUMENT with multiple selection and the scene's
     * MIME list through activityResultLauncher, so results reach handleFileChooserResult; it
     * toasts when no app can handle the intent.
     */
    open fun openFilePicker() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "142")) {
            surgeon!!.`surgeon$dispatch`(
                "142",
                arrayOf(this)
            )
            return
        }
        if (IAccountHandler.getInstance().isNeedLogin()) {
            IAccountHandler.getInstance().openHavanaLogin("selectPanelFile", true)
            return
        }
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.setType("*/*")

        // 设置允许多选
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

        // 支持的文件类型
        intent.putExtra(Intent.EXTRA_MIME_TYPES, getFileTypesForMode())
        // launch activity with intent
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            activityResultLauncher.launch(intent)
        } else {
            // 如果没有应用可以处理这个intent，显示错误提示
            activity?.let {
                KAliyunUI.showToast(it, it.getString(R.string.no_document_app_error), KAliyunUI.ToastType.WARNING)
            }
        }
    }

    /**
     * The base of the page URL in initCompassWebView. It is empty here, so the URL consists of
     * only the query.
     */
    open fun getDefaultTitle(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "130")) {
            return surgeon!!.`surgeon$dispatch`(
                "130",
                arrayOf(this)
            ) as String
        }

        return ""
    }

}
