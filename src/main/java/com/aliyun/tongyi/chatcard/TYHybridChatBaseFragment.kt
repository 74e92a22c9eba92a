package com.aliyun.tongyi.chatcard

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.aliyun.tongyi.beans.LiteBean
import com.aliyun.tongyi.browser.TYWebView
import com.aliyun.tongyi.browser.pha.TYPHAFragment
import com.aliyun.tongyi.chatcard.util.ChatSendMsgBuilder
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.utils.FileUtils
import com.aliyun.tongyi.utils.LogUtils
import com.aliyun.tongyi.utils.SpmDepth
import com.aliyun.tongyi.utils.SpmUtils
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.TYInputView
import com.aliyun.tongyi.widget.keyboard.KeyboardListener
import com.aliyun.tongyi.widget.webview.CustomContextMenuWebView
import kotlin.Pair
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * VB is bound to the view model type and B to the view binding. checkCameraPermissionThen comes
 * from the superclass.
 */
abstract class TYHybridChatBaseFragment<VB : TYHybridChatBaseViewModel, B : ViewBinding> :
    TYHybridChatBaseSupportCameraFragment<VB, B>() {

    /**
     * Volatile so a write made on one thread is seen by reads on another.
     */
    @Volatile
    private var _isPageReady = false

    @Volatile
    private var _isPhaInitialized = false
    private lateinit var customContextMenuWebView: CustomContextMenuWebView

    /**
     * Keeps the last six (name, value) pairs for late collectors, and emit never suspends. With
     * eight emitted before anyone collects, a new collector gets only the 3rd to 8th.
     */
    private val jsSharedFlow: MutableSharedFlow<Pair<String, String>> =
        MutableSharedFlow(
            replay = 6, onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    /**
     * Lazy because requireContext() throws until the fragment is attached; the view is built on
     * first use.
     */
    private val tyInputView by lazy { TYInputView(requireContext()) }

    private val sendMsgBuilder: ChatSendMsgBuilder = ChatSendMsgBuilder()


    // 上游业务获取到上传文件的错误信息监听
    private val mGetUploadFileErrorTipsListener by lazy { null }

    // 当前键盘状态，是否为显示状态。
    private var isKeyboardShow: Boolean? = null
    /**
     * isKeyboardShow stays null until the first show or dismiss event. The state is passed to
     * runJSCodeViewModel only while a web card is shown.
     */
    private val keyboardListener = object : KeyboardListener {
        override fun onShow() {
            LogUtils.e(TAG + ".keyboardListener", "keyboard onShow")
            isKeyboardShow = true
            if (runJSCodeViewModel.isWebCardShown) {
                runJSCodeViewModel.onKeyboardStateChanged(true)
            }
        }

        override fun onDismiss() {
            LogUtils.e(TAG + ".keyboardListener", "keyboard onDismiss")
            isKeyboardShow = false
            if (runJSCodeViewModel.isWebCardShown) {
                runJSCodeViewModel.onKeyboardStateChanged(false)
            }
        }
    }

    private val mediaListener: TYMediaUsController.MediaUsListener = object : TYMediaUsController.MediaUsListener {
        override fun onClickAlum() {
            // 点击图片按钮回调
            pickFileForResult.launch(FileUtils.pickAlbumIntent())
            // The same SPM string goes to addTag and getSpm, so change both together.
            SpmUtils.addTag("a2j52.25114212.1004.048")
            SpmUtils.click(object : SpmDepth {
                override fun getSpm() = "a2j52.25114212.1004.048"
                override fun getTrack() = mapOf(
                    "sessionType" to viewModel.gptIdLiveData.value
                )
            })

        }

        override fun onClickTakePhoto() {
            // 拍摄图片按钮回调
            checkCameraPermissionThen {
                pickFileForResult.launch(
                    FileUtils.pickTakePhotoIntent()
                )
            }

            SpmUtils.addTag("a2j52.25114212.1005.045")
            SpmUtils.click(object : SpmDepth {
                override fun getSpm() = "a2j52.25114212.1005.045"
                override fun getTrack() = mapOf(
                    "sessionType" to viewModel.gptIdLiveData.value
                )
            })

        }

        override fun onClickWebSearch() {
            // Toggles: the new state is the inverse of the current one. The third argument is "1"
            // here and "0" in onUpdateWebSearch.
            val isOn = !viewModel.isNetworkOpen()
            viewModel.updateNetworkStatus(
                this@TYHybridChatBaseFragment, isOn, "1"
            )
            SpmUtils.addTag("a2j52.25114212.1008.39")
            SpmUtils.click(object : SpmDepth {
                override fun getSpm() = "a2j52.25114212.1008.39"
                override fun getTrack() = mapOf(
                    "sessionType" to viewModel.gptIdLiveData.value, "isOn" to if (isOn) {
                        1
                    } else {
                        0
                    }
                )
            })

        }

        override fun onClickAudioChat() {
            turnAudioRequest()
            SpmUtils.addTag("a2j52.25114212.1002.546")
            SpmUtils.click(object : SpmDepth {
                override fun getSpm() = "a2j52.25114212.1002.546"
                override fun getTrack() = mapOf(
                    "sessionType" to viewModel.gptIdLiveData.value
                )
            })

        }

        override fun onClickAudioRecord() {
            turnAudioRecord()
            SpmUtils.addTag("a2j52.25114212.1001.546")
            SpmUtils.click(object : SpmDepth {
                override fun getSpm() = "a2j52.25114212.1001.546"
                override fun getTrack() = mapOf(
                    "sessionType" to viewModel.gptIdLiveData.value
                )
            })
        }

        override fun onClickTextEdit() {
            SpmUtils.addTag("a2j52.25114212.1003.continue")
            SpmUtils.click(object : SpmDepth {
                override fun getSpm() = "a2j52.25114212.1003.continue"
                // No track parameters, not even sessionType.
                override fun getTrack() = mapOf<String, Any?>()
            })
        }

        override fun onShowMediaView() {
        }

        override fun onCurrentMediaTypeChanged(type: String) {
            // Only the echo model type switches the input mode; other types are ignored.
            if (LiteBean.ECHO_MODEL_TYPE == type) {
                swipeMode(tyInputView.audioSwitchToggleButton)
            }
        }

        override fun onClickMediaViewFullScreen(fullScreenEnabled: Boolean) {
        }

        override fun onUpdateWebSearch(enabled: Boolean) {
            viewModel.updateNetworkStatus(
                this@TYHybridChatBaseFragment, enabled, "0"
            )

        }


    }
    private var uploadFileView: RecyclerView? = null

    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * fragment is started, as AndroidX requires.
     */
    private val pickFileForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            run {
                if (result.resultCode == Activity.RESULT_OK) {
                    // Only the first clipData item is read. A null path ends handling with no
                    // upload.
                    val sourceFile =
                        result.data?.let { FileUtils.getRealPathFromURI(result.data?.clipData?.getItemAt(0)?.uri) }
                            ?: return@registerForActivityResult

                    val resultFile = FileUtils.getFileFormPath(sourceFile)
                    if (null == resultFile) {
                        return@registerForActivityResult
                    }
                    // updateFile must come before fileUpload so the upload sees the new file. The
                    // job is cancelled when the fragment's lifecycle is destroyed.
                    lifecycleScope.launch {
                        uploadFileParam.updateFile(resultFile)
                        fileUpload(false)
                    }
                }
            }
        }

    /**
     * 当前文件媒体弹窗是否展示
     */
    private var currentFileMediaPopupWindowShowing = false


    /*--------------------- 聊天webView --------------------------*/
    private var webView: TYWebView? = null
    private var answeringMsg: JSONObject? = null
    private var currentSessionId: String? = null

    protected var isAnswering = false
    protected var jsArgsAfterPageReady: Map<String, String>? = null

    protected var trackerMap: Map<String, Map<String, String>>? = null

    /**
     * Reading any of these before assignment throws UninitializedPropertyAccessException.
     */
    protected lateinit var pageFrom: String
    protected lateinit var redirectUrl: String
    protected lateinit var answerId: String
    protected lateinit var agentId: String
    protected lateinit var agentType: String


    /*--------------------- 聊天流式动画 -----------------------*/
    private var currentAnimator: ValueAnimator? = null

    companion object {

        // Surgeon 按名称查找此字段
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        private const val ACTIVITY_REQUEST_CODE_MEDIA_MSG_EDIT = 0x11
        private const val AUDIO_REQUEST_CODE = 0x6000
        private const val AUDIO_REQUEST_CODE_VOICE_CHAT = 0x6001
        private const val AUDIO_REQUEST_CODE_VIDEO_CHAT = 0x6002
        private const val AUDIO_REQUEST_CODE_TRANSLATE = 0x6003
        private const val AUDIO_REQUEST_CODE_TRANSLATE_QA = 0x6004

        private const val AUDIO_REQUEST_CODE_TRANSLATE_MEETING = 0x6005

        private const val AUDIO_REQUEST_CODE_TRANSLATE_FACE_TO_FACE_MEETING = 0x6006

        /**
         * These reuse the last digit of the 0x600x voice chat, video chat and translate codes,
         * with 7 in place of 6.
         */
        private const val JS_AUDIO_REQUEST_CODE_VOICE_CHAT = 0x7001
        private const val JS_AUDIO_REQUEST_CODE_VIDEO_CHAT = 0x7002
        private const val JS_AUDIO_REQUEST_CODE_TRANSLATE = 0x7003
        private const val USE_DEBUG = "debug"
        private const val TAG = "TYHybridChatBaseFragment"

        /**
         * These are script expressions, not plain method names.
         */
        private const val JS_API_GET_LATEST_MSG = "window.QianWenPluginMethods.getLatestMessage()"

        private const val JS_API_GET_CURRENT_SESSION_ID = "window.QianWenPluginMethods.getCurrentSessionId()"

        /**
         * 事件名称方法名称集合,当js触发了这个event后,需要重新加载h5页面
         */
        private val NEED_RELOAD_CHAT_EVENT_SET = setOf("TYChatEvent.onSendMsg")
    }

    private var phaFragment: TYPHAFragment? = null

    /**
     * 是否是截图模式
     */
    private var isShareMode: Boolean = false

}
