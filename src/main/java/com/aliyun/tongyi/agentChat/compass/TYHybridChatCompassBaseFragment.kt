package com.aliyun.tongyi.agentChat.compass

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.camerax.utils.CameraSpmUtil
import com.aliyun.tongyi.chatcard.TYHybridChatBaseSupportCameraFragment
import com.aliyun.tongyi.chatcard.ui.WebContainer
import com.aliyun.tongyi.chatcard.util.ChatSendMsgBuilder
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.kit.keyboard.IKeyboardVisibilityListener
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.note.AINoteActivity
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.utils.isImage
import com.aliyun.tongyi.utils.isVideo
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUsController
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.inputview.prompt.TYInputPromptTypeEnum
import com.aliyun.tongyi.widget.webview.CustomContextMenuWebView
import com.bririlin.browser.R
import com.uc.compass.export.view.ICompassWebView
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.greenrobot.eventbus.EventBus

abstract class TYHybridChatCompassBaseFragment<VB: TYHybridChatBaseViewModel, B: ViewBinding>
    : TYHybridChatBaseSupportCameraFragment<VB, B>() {

    companion object {

        private const val TAG = "TYHybridChatCompassBaseFragment"

        /**
         * Request codes start at 0x6000 (24576): image is 24577, video 24578, camera 24580, crop
         * 24581 and scan 24582.
         */
        private const val REQUEST_FILE_PICK = 0x6000

        private const val REQUEST_IMAGE_PICK = REQUEST_FILE_PICK + 1

        private const val REQUEST_VIDEO_PICK = REQUEST_IMAGE_PICK + 1

        private const val REQUEST_CAMERA = REQUEST_VIDEO_PICK + 2

        private const val REQUEST_CROP = REQUEST_CAMERA + 1

        private const val REQUEST_SCAN = REQUEST_CROP + 1

        private const val MAX_UPLOAD_COUNT = 17

        private const val JS_GET_SESSION_ID = "window.QianWenPluginMethods.getCurrentSessionId()"

        /**
         * %1$s is the event name and %2$s the detail. The detail is inserted as-is, so it must
         * already be a valid JavaScript expression such as a JSON string. The event does not
         * bubble, and fireEvent is used where dispatchEvent is missing.
         */
        private const val JS_DISPATCH_EVENT_TEMPLATE = "javascript:var _ucEvent = new CustomEvent('%1\$s', {detail:%2\$s,bubbles:false,cancelable:true});if(document.dispatchEvent){document.dispatchEvent(_ucEvent)}else{document.fireEvent(_ucEvent)}"

    }

    protected lateinit var backPage: String

    protected lateinit var sessionId2: String

    protected lateinit var answerId: String

    protected lateinit var redirectUrl: String

    protected lateinit var agentType: String

    private var answering = false

    private var sessionId: String? = null

    private var extraData: JSONObject? = null

    private var compassWebView: ICompassWebView? = null

    private var recyclerView: RecyclerView? = null

    private var webContainer: WebContainer? = null

    @Volatile
    private var initialized = false

    private var extraParams: Map<String, String>? = null

    private var pendingRefresh = false

    private lateinit var contextMenuWebView: CustomContextMenuWebView

    /**
     * Events posted before the page is ready are kept here. A collector started later still
     * receives the last 6, older ones are dropped, and emitting never suspends.
     */
    private val eventFlow: MutableSharedFlow<Pair<String, String>> = MutableSharedFlow(replay = 6, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * NONE skips locking, so the first read must not race across threads.
     */
    val inputView : TYInputViewV2 by lazy(LazyThreadSafetyMode.NONE){ bindInputView(this) }

    private val sendMsgBuilder = ChatSendMsgBuilder(object : ChatSendMsgBuilder.Listener {
        // This returns null once the fragment is detached, so the builder must handle a missing
        // activity.
        override fun getContext(): Activity? {
            return this@TYHybridChatCompassBaseFragment.activity
        }

        override fun getFileUsController(): TYFileUsController {
            return this@TYHybridChatCompassBaseFragment.getFileUsController2()
        }

        override fun getInputScene(): String = inputView.getScene()

        override fun getInputViewDeepThinkOpen(): Boolean = inputView.isDeepThinkMsg()

        override fun getIsMainChat(): Boolean = isMainChat()

        override fun getMediaUsController(): TYMediaUsController {
            return this@TYHybridChatCompassBaseFragment.getMediaUsController2()
        }

    })

    private val mGetUploadFileErrorTipsListener by lazy(LazyThreadSafetyMode.NONE){ createUploadErrorListener(this) }

    private val activityResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Registration happens during construction because an activity-result launcher must be
     * registered before the fragment is created, and registering later throws.
     */
    init {
        activityResultLauncher = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                ActivityResultCallback<ActivityResult> { result: ActivityResult -> handleFileChooserResult(this, result) })
    }

    private val mediaListener = object : TYMediaUsController.MediaUsListener {

        override fun isHostMainChat(): Boolean {
            return isMainChat()
        }

        override fun onClose() {
            // This is posted to the main looper because it updates the input view.
            MainLooper.post {
                this@TYHybridChatCompassBaseFragment.inputView.setEnabledInputFromUploadImg(true, "")
                this@TYHybridChatCompassBaseFragment.resetUploadState()
                val event = JSONObject()
                event["state"] = "delete"
                this@TYHybridChatCompassBaseFragment.postJSEvent("TYChatEvent.onInputImageStateChanged", event.toJSONString())
            }
        }

        // Input is re-enabled only once every upload in the current scene has succeeded. A finish
        // with success false changes nothing here.
        override fun onFinish(success: Boolean, imageList: MutableList<FileBean>?) {
            if (success) {
                MainLooper.post {
                    val mediaUsController: TYMediaUsController? = this@TYHybridChatCompassBaseFragment.getMediaUsController2()
                    if (mediaUsController != null && mediaUsController.isAllUploadSuccess(this@TYHybridChatCompassBaseFragment.getScene3())) {
                        val event = JSONObject()
                        event["state"] = "uploadSuccess"
                        this@TYHybridChatCompassBaseFragment.postJSEvent("TYChatEvent.onInputImageStateChanged", event.toJSONString())
                        this@TYHybridChatCompassBaseFragment.inputView.setEnabledInputFromUploadImg(true, "")
                    }
                }
            }
        }

        override fun onFirstSuccess(result: FileBean) {
            // A result without a URL requests no prompt.
            val url: String = result.url ?: return
            if (result.isImage()) {
                getMediaRecommendPrompt(TYInputPromptTypeEnum.IMAGE, url)
            }
        }

        override fun onSingleClose(result: FileBean) {
            this@TYHybridChatCompassBaseFragment.trackUploadEvent("deleteImage")
        }

        override fun onSingleSuccess(result: FileBean) {
            CameraSpmUtil.trackPicUpload(result.url)
            this@TYHybridChatCompassBaseFragment.trackUploadEvent("uploadImageSuccess", null)
        }

        // Only the first file drives the UI. The input stays disabled with an uploading hint until
        // onFinish or onClose re-enables it.
        override fun onStart(fileBeans: MutableList<FileBean>?) {
            if (fileBeans != null) {
                val firstOrNull = fileBeans.firstOrNull()
                firstOrNull?.let { fileBean ->
                    MainLooper.post {
                        with(this@TYHybridChatCompassBaseFragment.inputView) {
                            setEnabledInputFromUploadImg(false,
                                this@TYHybridChatCompassBaseFragment.context?.getString(R.string.upload_file_uploading)?:"上传中...")
                            setUploadMediaViewVisibility(View.VISIBLE)
                        }
                    }
                    // Video prompts are requested at upload start without a URL, while image
                    // prompts wait for onFirstSuccess to supply one.
                    if (fileBean.isVideo()) {
                        getMediaRecommendPrompt(TYInputPromptTypeEnum.VIDEO)
                    }
                }
            }
        }
    }

    private val keyboardListener = object : IKeyboardVisibilityListener {
        override fun onKeyboardDismiss() {
            // Keyboard callbacks can arrive after the fragment detaches, and with no activity all
            // view updates are skipped.
            if (this@TYHybridChatCompassBaseFragment.activity == null) {
                return
            }
            this@TYHybridChatCompassBaseFragment.inputView.onKeyboardHide()
            this@TYHybridChatCompassBaseFragment.onPageReset()
            // Dismissing resets the page index to 0. Showing passes the keyboard height in pixels
            // as both the progress and the index.
            this@TYHybridChatCompassBaseFragment.onPageIndexChanged(0)
            this@TYHybridChatCompassBaseFragment.refresh()
            EventBus.getDefault().post(MessageEvent("onSoftKeyboardStateChanged", false))
        }

        override fun onKeyboardShow(heightPx: Int) {
            if (this@TYHybridChatCompassBaseFragment.activity == null) {
                return
            }
            this@TYHybridChatCompassBaseFragment.inputView.onKeyboardShow()
            this@TYHybridChatCompassBaseFragment.onProgressChanged(heightPx)
            this@TYHybridChatCompassBaseFragment.onPageIndexChanged(heightPx)
            this@TYHybridChatCompassBaseFragment.refresh()
            EventBus.getDefault().post(MessageEvent("onSoftKeyboardStateChanged", true))
        }
    }

    private fun handleEventPageReady() {
        // This guard stops a second collector from being launched, which would deliver every
        // replayed event twice.
        if (initialized) return
        // 页面就绪后开始消费缓存的事件
        viewLifecycleOwner.lifecycleScope.launch {
            TLogger.info(TAG, "onPageReady:" + javaClass.simpleName)
            // This runs in the view lifecycle scope, so collection stops when the view is
            // destroyed.
            eventFlow.asSharedFlow().collect(JsEventCollector(this@TYHybridChatCompassBaseFragment))
        }
        initialized = true
        // 跳转指定路由
        if (redirectUrl.isNotEmpty()) {
            RouterUtils.navigate(requireActivity(), Uri.parse(Uri.decode(redirectUrl)))
        }
        requestSessionId()
    }

    /**
     * 启动AINote页面
     */
    private fun startAINoteActivity() {
        this.startActivity(Intent(requireContext(), AINoteActivity::class.java))
    }

    private fun resetPendingUpload() {
        postEventThen {
            onPendingUploadReset(this)
        }
    }

}
