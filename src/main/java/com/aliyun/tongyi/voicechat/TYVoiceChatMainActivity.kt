/*
 * Hosts the voice chat screen and, in onCreate, connects the voice chat fragment's upload events
 * to the conversation. When an upload starts, the activity sets hasFileUploading, posts an
 * "uploading" preview to the UI thread, hides subtitles if they are shown and sends an
 * update_nls_parameters message through updateConvMessage. A successful upload clears the flag,
 * sends an update_info message with the uploaded URL and its media type, and records what was
 * uploaded. A failed upload clears the flag and removes any visible preview. The activity also
 * owns the voice and camera fragments and sends their cancel and finish callbacks back to its own
 * methods.
 */
package com.aliyun.tongyi.voicechat

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.aliyun.alirtc.TYRtcManager
import com.aliyun.tongyi.WebStickyEventHelper
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.databinding.ActivityVoicechatMainBinding
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.isVideo
import com.aliyun.tongyi.render.CustomNativeRenderer
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.uikit.widget.shadowlayout.ShadowLayout
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.voicechat.bean.VoiceChatSubSceneItemBean
import com.aliyun.tongyi.voicechat.viewmodel.VoiceChatViewModel
import com.aliyun.ut.tracker.SPM
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@SPM(page = "Qwen-App-Page-Voice-Chat", value = "5176.28558700")
class TYVoiceChatMainActivity : AbstractVoiceChatActivity<ActivityVoicechatMainBinding, VoiceChatViewModel>() {
    companion object {
        const val TAG = "TYVoiceChatMainActivity"
        private const val CAMERA_REQUEST_CODE=0x8001
    }

    // 主场景状态：语音 / 摄像头
    enum class ChatMode { Voice, Camera }

    // 默认为语音
    @Volatile
    private var currentChatMode: ChatMode = ChatMode.Voice

    // 摄像头状态
    private var requestingCameraxPermission = false

    private var agentRenderer: CustomNativeRenderer? = null
    private var mainRenderer: CustomNativeRenderer? = null
    private var renderView: SurfaceView? = null

    private var renderAsAgent: Boolean = false
    @Volatile
    private var tyRtcManager: TYRtcManager? = null

    private var isShowScene = false
    private var isDuplex = false
    private var enterComplete = false
    private var isShowSubtitles = false

    private var hasFileUploading: Boolean = false // 文件或媒体上传中

    // 已上传的文件或媒体
    private var uploadedThumbnail: String = ""
    /**
     * Set only after a media upload succeeds; together with uploadedThumbnail it describes the
     * last uploaded image or video.
     */
    private var uploadedUri: Uri? = null
    /**
     * Set only after a file upload succeeds, and holds the FileBean whose url went out in the
     * update_info message.
     */
    private var uploadedFileInfo: FileBean? = null
    private var previewUrl: String? = null
    private var cachedCharacterCode :String?=""

    private  var subSceneListData : ArrayList<VoiceChatSubSceneItemBean> = ArrayList()
    
    private val webStickyEventHelper = WebStickyEventHelper()

    /**
     * Created while the activity object is constructed and shares webStickyEventHelper with this
     * activity; its cancel actions call cancelUploadFile and cancelUploadMedia here and pass the
     * fragment's argument through unchanged.
     */
    private val tyVoiceChatFragment: TYVoiceChatFragment =
        TYVoiceChatFragment(webStickyEventHelper = webStickyEventHelper).apply {
            setCancelUploadFileAction {
                this@TYVoiceChatMainActivity.cancelUploadFile(it)
            }
            setCancelUploadMediaAction {
                this@TYVoiceChatMainActivity.cancelUploadMedia(it)
            }
        }

    private val tyCameraChatFragment: TYCameraInteractionFragment =
        TYCameraInteractionFragment().apply {
            // The camera fragment's finish action ends the activity through setResultAndFinish.
            setFinishAction {
                this@TYVoiceChatMainActivity.setResultAndFinish()
            }
        }

    /**
     * Lazy, so binding is read on first access and not while the activity object is being
     * constructed.
     */
    private val cameraInteractionViews: Array<View> by lazy {
        arrayOf(binding.cameraFlCamera,binding.cameraFlLensFacing,binding.cameraFlSubtitle,binding.cameraFlMic,binding.backHangup)
    }

    private var videoChatReserveStatus = ""

    /**
     * Runnables posted to this handler run on the main thread.
     */
    private val slideHandler = Handler(Looper.getMainLooper())
    private val voiceInteractionViews: Array<ShadowLayout> by lazy {
        arrayOf(binding.flCamera, binding.flUpload, binding.flSubtitle, binding.flMic)
    }

    private var tmpReconnectReason: String = ""
    private var tmpSessionId: String? = ""
    private var tmpTextParentMsgId: String? = ""
    private var tmpTextSessionId: String? = ""
    private var tmpQwSessionId: String? = ""
    private var tmpQwParentMsgId: String? = ""
    private var tmpQwTextSessionId: String? = ""

    // sei callBack order
    private var lastAvatarStatus: Long = 2
    private var lastSEISequenialID: Long = -1

    private val rtcVolumeDefault: Int = 100
    /**
     * A single thread, so submitted tasks run one at a time in the order they were submitted.
     */
    private val rtcExecutorService: ExecutorService = Executors.newSingleThreadExecutor()
    private var allZeros = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only in developer mode, a success snackbar with duration -1 is shown before any other
        // setup.
        if (DeveloperUtil.enable()) {
            KAliyunUI.showSnackBar(this, "阿里云链路", KAliyunUI.ToastType.SUCCESS, duration = -1)
        }

        // Called before the upload listener is bound; the fragment created at construction uses
        // this same helper.
        webStickyEventHelper.onCreate()
        StatusBarTool.translucent(window)


        // Each callback posts its view changes through MainLooper.runOnUiThread, while the flag
        // update and updateConvMessage run directly on the calling thread.
        tyVoiceChatFragment.bindUploadListener(object : VoiceChatUploadListener {
            override fun onUploadMediaStart(uri: Uri) {
                // Set before the message is sent; every success callback and the error callback
                // clear it again.
                hasFileUploading = true

                // Media and file starts send the same payload: the pending flag set to true with
                // type update_nls_parameters.
                val msg = JSONObject().apply {
                    put("SendHumanSpeech_pending_extra_input_onece", true)
                    put("type", "update_nls_parameters")
                }
                val msgStr = msg.toJSONString()
                TLogger.debug(TAG, "msgStr : $msgStr")
                TLogger.debug(TAG,"uri : $uri")
                MainLooper.runOnUiThread {
                    showUploadedMediaPreview(uri, "uploading")
                    // postSubtitleEvent(false) leaves isShowSubtitles unchanged, so the error path
                    // can post true again based on the same flag.
                    if (isShowSubtitles) {
                        postSubtitleEvent(false)
                    }
                }

                // Sent straight after the preview is posted, without waiting for the UI runnable
                // to run.
                updateConvMessage(msgStr)
            }

            override fun onUploadFileStart(fileBean: FileBean) {
                hasFileUploading = true
                val msg = JSONObject().apply {
                    put("SendHumanSpeech_pending_extra_input_onece", true)
                    put("type", "update_nls_parameters")
                }
                val msgStr = msg.toJSONString()
                TLogger.debug(TAG, "msgStr : $msgStr")
                MainLooper.runOnUiThread {
                    showUploadedFilePreview(fileBean, "uploading")
                    if (isShowSubtitles) {
                        postSubtitleEvent(false)
                    }
                }


                updateConvMessage(msgStr)
            }

            override fun onUploadMediaSuccess(sourceUri: Uri, url: String, thumbnailUrl: String) {
                hasFileUploading = false
                TLogger.debug(TAG,"onUploadSuccess $url")

                val msg = JSONObject().apply {
                    val attriInfo = JSONObject()
                    // media_type comes from the source URI: a video URI gives "video", and any
                    // other URI gives "image".
                    val mediaType = if (sourceUri.isVideo()) "video" else "image"
                    attriInfo["media_url"] = url
                    attriInfo["media_type"] = mediaType
                    put("attributes", attriInfo)
                    put("type", "update_info")
                }
                val msgStr = msg.toJSONString()
                TLogger.debug(TAG, "msgStr : $msgStr")
                MainLooper.runOnUiThread {
                    showUploadedMediaPreview(sourceUri, "parse_success")
                }

                updateConvMessage(msgStr)

                // Stored after the message is sent; a video keeps thumbnailUrl, while an image
                // uses its uploaded url as the thumbnail.
                uploadedUri = sourceUri
                uploadedThumbnail = if (sourceUri.isVideo()) thumbnailUrl else url
            }

            override fun onUploadFileSuccess(fileBean: FileBean) {
                hasFileUploading = false
                TLogger.debug(TAG,"onUploadSuccess $fileBean")

                val msg = JSONObject().apply {
                    val attriInfo = JSONObject()
                    // A file always reports media_type "file", together with the FileBean's url.
                    attriInfo["media_url"] = fileBean.url
                    attriInfo["media_type"] = "file"
                    put("attributes", attriInfo)
                    put("type", "update_info")
                }
                val msgStr = msg.toJSONString()
                TLogger.debug(TAG, "msgStr : $msgStr")
                MainLooper.runOnUiThread {
                    showUploadedFilePreview(fileBean, "parse_success")
                }

                updateConvMessage(msgStr)
                uploadedFileInfo = fileBean
            }

            override fun onUploadError() {
                hasFileUploading = false

                MainLooper.runOnUiThread {
                    // Does nothing if the activity is finishing or conv_instance is null;
                    // otherwise it cancels only the previews currently showing, each with the
                    // reason "Error".
                    if (!isFinishing && conv_instance != null) {
                        if (isUploadedMediaShowing()) {
                            cancelUploadMedia("Error")
                        }

                        if (isUploadedFileShowing()) {
                            cancelUploadFile("Error")
                        }

                        // Shows the subtitles hidden when the upload started again, since
                        // isShowSubtitles was never set to false.
                        if (isShowSubtitles) {
                            postSubtitleEvent(true)
                        }
                    }
                }
            }
        })

        // Requested after the listener is bound, with an empty first argument and the keys
        // VOICE_CHAT and main_chat.
        viewModel.fetchConfig("","VOICE_CHAT", "main_chat");
        logD("阿里云链路")

    }

}
