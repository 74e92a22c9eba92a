/*
 * Drives the voice chat screen's switch between camera and voice modes and its uploaded media and
 * file previews. Before leaving voice mode, the session identifiers can be copied into the tmp
 * fields by saveVoiceSession. switchVoiceChat later copies them back on a worker thread, clears
 * the copies and reconnects on the UI thread. In camera mode, postSlide shows the interaction
 * controls and hides them again after a delay, and resetSlide cancels that cycle. Cancelling an
 * upload sends an update_info message with a result label, closes the related understanding state
 * in the voice fragment and clears the preview.
 */
package com.aliyun.tongyi.voicechat

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.aliyun.aem.AEM
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.databinding.ActivityVoicechatMainBinding
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.kit.utils.isVideo
import com.aliyun.tongyi.uikit.widget.shadowlayout.ShadowLayout
import com.aliyun.tongyi.voicechat.utils.VoiceChatAnimationUtil
import com.aliyun.tongyi.voicechat.viewmodel.VoiceChatViewModel
import com.aliyun.tongyi.voicechat2.uitls.VoiceChatUtils
import com.aliyun.ut.tracker.SPM

@SPM(page = "Qwen-App-Page-Voice-Chat", value = "5176.28558700")
class TYVoiceChatMainActivity : AbstractVoiceChatActivity<ActivityVoicechatMainBinding, VoiceChatViewModel>() {

    /**
     * Bound to the looper of the thread that builds the activity, and throws if that thread has
     * none; every pending slide runnable is posted here, so removeCallbacksAndMessages(null)
     * cancels them all.
     */
    private val slideHandler = Handler(Looper.myLooper()!!)

    /**
     * Upload state below is reset together by cancelUploadMedia.
     */
    private var uploadedFileInfo: FileBean? = null

    private var uploadedUri: Uri? = null

    private var uploadedThumbnail: String = ""

    private fun postSlide() {
        // Dropping any pending slide-out first means repeated calls restart the 4 second timer
        // instead of stacking hide animations.
        slideHandler.removeCallbacksAndMessages(null)
        if (currentChatMode == ChatMode.Camera) {
            // Slide in only when the camera frame is hidden or pushed down, so controls that are
            // already on screen are not animated again.
            if (binding.cameraFlCamera.visibility == View.GONE ||
                binding.cameraFlCamera.translationY > 0
            ) {
                for (v in getCameraInteractionViews()) {
                    if (v == binding.backHangup) {
                        VoiceChatAnimationUtil.slideUpIn(binding.backHangup)
                    } else {
                        VoiceChatAnimationUtil.slideBottomIn(v)
                    }
                }
            }
            // 4 秒后滑出隐藏交互控件
            slideHandler.postDelayed(
                {
                    for (v in getCameraInteractionViews()) {
                        if (v == binding.backHangup) {
                            VoiceChatAnimationUtil.slideUpOut(v)
                        } else {
                            VoiceChatAnimationUtil.slideBottomOut(v)
                        }
                    }
                    // 语音挂断icon特殊处理
                    VoiceChatAnimationUtil.slideUpOut(binding.backHangup)
                },
                4000
            )
        }
    }

    private fun resetSlide() {
        // Cancels a scheduled slide-out and snaps every camera control back to its resting
        // position and full opacity.
        slideHandler.removeCallbacksAndMessages(null)
        getCameraInteractionViews().forEach {
            it.translationY = 0f
            it.alpha = 1f
        }
    }

    private fun isCameraChat(): Boolean {
        return currentChatMode == ChatMode.Camera
    }

    enum class ChatMode {
        Voice,
        Camera
    }

    private val tyVoiceChatFragment = TYVoiceChatFragment()
    private val tyCameraChatFragment = TYCameraInteractionFragment()

    /**
     * 当前聊天模式
     */
    @Volatile
    private var currentChatMode: ChatMode = ChatMode.Voice

    /**
     * 语音交互各部件
     */
    private val voiceInteractionViews: Array<ShadowLayout> by lazy {
        arrayOf(
            binding.iconVoiceChatInfo,
            binding.iconVoiceChatVideo,
            binding.iconVoiceChatRetry,
            binding.iconVoiceChatGallery,
            binding.iconVoiceChatClear,
            binding.iconVoiceChatVoice,
            binding.iconVoiceChatAttachment,
            binding.iconVoiceChatSubtitles
        )
    }

    // <editor-fold desc="业务数据成员">
    private var renderAsAgent = false

    private var enterComplete: Boolean = false

    private var isShowSubtitles: Boolean = false

    // </editor-fold>
    // <editor-fold desc="状态交互逻辑">
    private fun switchVoiceChat() {
        currentChatMode = ChatMode.Voice
        // Session restore runs off the UI thread, and reconnect is posted back to it only after
        // the restore, so reConnect sees the restored ids. The tmp copies are then blanked, so a
        // later restore without a new save brings back empty values.
        ThreadPoolUtil.runOnSubThread {
            enableBackgroundConnect = true
            restoreVoiceSession()
            tmpReconnectReason = ""
            tmpSessionId = ""
            tmpTextParentMsgId = ""
            tmpTextSessionId = ""
            tmpQwSessionId = ""
            tmpQwTextSessionId = ""
            tmpQwParentMsgId = ""
            runOnUiThread { reConnect(true, false) }
        }

        enterComplete = true
        binding.tvMsg.text = ""
        binding.tvMsg.text = getString(com.aliyun.tongyi.R.string.voice_connecting)
        binding.tvMsgTip.visibility = View.GONE
        // 显示挂断按钮
        binding.backHangup.visibility = View.VISIBLE
        binding.backHangup.alpha = 1f
        binding.backHangup.translationY = 0f

        binding.ivNetWork4G.visibility = View.GONE
        binding.ivVoiceChatSetting.visibility = View.VISIBLE
        binding.maskSubtitleV.visibility = if (isShowSubtitles) View.VISIBLE else View.GONE
        binding.subSceneCommon.llVoiceChatSubScene.visibility = View.VISIBLE
        // Only a surface that is GONE is made visible; the other surface's visibility is left
        // unchanged.
        if (renderAsAgent) {
            if (binding.glsvVoiceChatAgent.visibility == View.GONE) {
                binding.glsvVoiceChatAgent.visibility = View.VISIBLE
            }
        } else {
            if (binding.glsvVoiceChatMain.visibility == View.GONE) {
                binding.glsvVoiceChatMain.visibility = View.VISIBLE
            }
        }
        binding.maskBottomV.visibility = View.VISIBLE
        binding.maskSubtitleV.visibility = if (isShowSubtitles) View.VISIBLE else View.GONE
        binding.listeningCircle.setSingleColor(getColor(R.color.b60))
        binding.tvMsg.setTextColor(ContextCompat.getColor(this, R.color.b60))

        binding.cameraInteractionCl.visibility = View.GONE

        voiceInteractionViews.forEach {
            it.visibility = View.VISIBLE
        }

        // Camera fragment is told it is hidden, and its root click listener is removed so taps no
        // longer reach it in voice mode.
        tyCameraChatFragment.onHide()
        // 查询fragment
        tyCameraChatFragment.view?.let {
            it.setOnClickListener(null)
        }

        // Stops any pending camera slide-out so it cannot animate controls after the mode change.
        resetSlide()
        binding.videoChatContent.visibility = View.GONE
        binding.chatContent.visibility = View.VISIBLE
        // Reports the video button event with the current text and voice session ids and c3 set to
        // "false".
        AEM.sendEvent(
            "voice_chat_video_btn",
            mapOf(
                "c1" to textSessionId,
                "c2" to sessionId,
                "c3" to "false"
            )
        )
    }

    /**
     * Always posted to the UI thread, and does nothing unless the activity is still in camera
     * mode, so repeated calls switch only once.
     */
    private fun back2VoiceChat() = runOnUiThread {
        if (currentChatMode == ChatMode.Camera) {
            switchVoiceChat()
            TLogger.debug("TYVoiceChatMainActivity", "back2VoiceChat ------>")
        }
    }

    private var tmpReconnectReason = ""

    private var tmpSessionId: String? = null

    private var tmpTextParentMsgId: String? = null

    private var tmpTextSessionId: String? = null

    private var tmpQwSessionId: String? = null

    private var tmpQwParentMsgId: String? = null

    private var tmpQwTextSessionId: String? = null

    /**
     * Snapshot of the voice session ids, to be put back by restoreVoiceSession when voice mode
     * resumes.
     */
    private fun saveVoiceSession() {
        tmpReconnectReason = reConnectReason
        tmpSessionId = sessionId
        tmpTextSessionId = textSessionId
        tmpTextParentMsgId = textMsgId
        tmpQwSessionId = qwSessionId
        tmpQwTextSessionId = qwTextSessionId
        tmpQwParentMsgId = qwParentMsgId
    }

    private fun restoreVoiceSession() {
        reConnectReason = tmpReconnectReason
        sessionId = tmpSessionId
        // Text session id is only restored through setTextSessionId when the saved copy is
        // non-null and non-empty; otherwise the current one is kept.
        tmpTextSessionId?.takeIf { it.isNotEmpty() }?.let {
            this.setTextSessionId(tmpTextSessionId, "restoreVoiceSession")
        }
        textMsgId = tmpTextParentMsgId
        qwSessionId = tmpQwSessionId
        qwTextSessionId = tmpQwTextSessionId
        qwParentMsgId = tmpQwParentMsgId
    }

    /**
     * Builds {"type":"update_info","attributes":{"media_upload_result":reason}}, a JSONObject used
     * as a map for attributes, and sends it through updateConvMessage before tearing down the file
     * preview.
     */
    fun cancelUploadFile(reason: String) {
        val info = JSONObject()
        val attr: MutableMap<String, Any> = JSONObject()
        attr["media_upload_result"] = reason
        info["attributes"] = attr
        info["type"] = "update_info"
        val msgStr = info.toJSONString()
        TLogger.debug("TYVoiceChatMainActivity", "msgStr : $msgStr")
        updateConvMessage(msgStr)
        tyVoiceChatFragment.closeFileUnderstand()
        binding.uploadedFile.rootView.visibility = View.GONE
        // With subtitles on, postSubtitleEvent(true) is posted again once the preview is gone.
        if (isShowSubtitles) {
            postSubtitleEvent(true)
        }
        binding.tvMsg.text = ""
        toInterruptGL()
    }

    /**
     * Same update_info message as cancelUploadFile, but it also closes image understanding and
     * drops the stored uri, thumbnail and file info.
     */
    fun cancelUploadMedia(reason: String) {
        val info = JSONObject()
        val attr: MutableMap<String, Any> = JSONObject()
        attr["media_upload_result"] = reason
        info["attributes"] = attr
        info["type"] = "update_info"
        val msgStr = info.toJSONString()
        TLogger.debug("TYVoiceChatMainActivity", "msgStr : $msgStr")
        updateConvMessage(msgStr)
        binding.uploadedMedia.root.visibility = View.GONE
        binding.uploadedMedia.ivPlayIcon.visibility = View.GONE
        binding.tvMsg.text = ""
        tyVoiceChatFragment.closeImageUnderstand()
        if (isShowSubtitles) {
            postSubtitleEvent(true)
        }
        uploadedThumbnail = ""
        uploadedUri = null
        uploadedFileInfo = null
        toInterruptGL()
    }

    private fun isUploadedMediaShowing(): Boolean {
        return binding.uploadedMedia.root.visibility == View.VISIBLE
    }

    private fun isUploadedFileShowing(): Boolean {
        return binding.uploadedFile.root.visibility == View.VISIBLE
    }

    /**
     * Status picks the preview state and the label that a later close sends. "uploading" shows the
     * picture with a running spinner, and close sends "Canceled". "parse_success" stops the
     * spinner, shows the play icon only for video, and close sends "Deleted".
     */
    private fun showUploadedMediaPreview(mediaUri: Uri, status: String) {
        binding.uploadedMedia.root.visibility = View.VISIBLE
        var reason = ""
        if (status == "parse_success") {
            binding.uploadedMedia.ivLoading.apply {
                visibility = View.GONE
                stopAnimation()
            }
            binding.uploadedMedia.ivPlayIcon.visibility = if (isVideo(mediaUri)) View.VISIBLE else View.GONE
            // Prompt text names the media kind: "视频" for video, "图片" otherwise.
            reason = "Deleted"
            VoiceChatUtils.fadeInTextView(
                binding.tvMsg,
                getString(
                    com.aliyun.tongyi.R.string.voice_asking_for_uploaded,
                    if (isVideo(mediaUri)) {
                        "视频"
                    } else {
                        "图片"
                    }
                )
            )
        } else if (status == "uploading") {
            binding.uploadedMedia.reviewPicture.visibility = View.VISIBLE
            binding.uploadedMedia.status.visibility = View.GONE
            // Status view is hidden and disabled while the upload is in progress.
            binding.uploadedMedia.status.isEnabled = false
            binding.uploadedMedia.ivLoading.apply {
                visibility = View.VISIBLE
                startAnimation()
            }
            loadPicture(mediaUri, -1)
            reason = "Canceled"
            VoiceChatUtils.fadeInTextView(
                binding.tvMsg,
                getString(com.aliyun.tongyi.R.string.voice_uploading)
            )
        }
        // Listener is replaced on every call and keeps the reason of that call; for any other
        // status, reason stays empty and close sends "".
        binding.uploadedMedia.closePicture.setOnClickListener {
            cancelUploadMedia(reason)
        }
    }
}
