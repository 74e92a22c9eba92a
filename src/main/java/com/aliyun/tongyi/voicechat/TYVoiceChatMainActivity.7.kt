/*
 * Reacts to conversation events for voice and camera chat and turns them into UI changes, RTC work
 * and outgoing events. onConvEvent first lets the base activity handle the event. In camera mode
 * it also forwards the event to the camera fragment, and when RTC is in use it queues the event on
 * a single-thread executor. It then records the chat mode and calls handleConversationDetail,
 * which posts each event to the JS side as JSON. On sentence end, that call attaches the pending
 * uploaded media or file; afterFileSend then hides the previews and clears the upload fields. Last
 * comes a per-type switch: failures tear down RTC on a background thread and show an error UI, and
 * completion while exiting posts a result through EventBus.
 */
package com.aliyun.tongyi.voicechat

import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.ty.conv.ConvConstants
import com.alibaba.ty.conv.ConvConstants.ConvEventType
import com.alibaba.ty.conv.ConvEvent
import com.aliyun.alirtc.TYRtcManager
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.databinding.ActivityVoicechatMainBinding
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.kit.utils.ifNullOrBlank
import com.aliyun.tongyi.kit.utils.isVideo
import com.aliyun.tongyi.render.INativeRendererType
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.voicechat.bean.TYConvAttachment
import com.aliyun.tongyi.voicechat.bean.TYConvEvent
import com.aliyun.tongyi.voicechat.bean.VoiceChatResultParam
import com.aliyun.tongyi.voicechat.viewmodel.VoiceChatViewModel
import com.aliyun.ut.tracker.SPM
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@SPM(page = "Qwen-App-Page-Voice-Chat", value = "5176.28558700")
class TYVoiceChatMainActivity : AbstractVoiceChatActivity<ActivityVoicechatMainBinding, VoiceChatViewModel?>() {
    /**
     * Thumbnail URL of the pending upload, copied into the next sentence-end attachment and reset
     * to an empty string by afterFileSend.
     */
    private var uploadedThumbnail: String = ""
    /**
     * Drives the attachment type: isVideo() true gives "video", and false or a null Uri gives
     * "image".
     */
    private var uploadedUri: Uri? = null
    /**
     * Metadata for an uploaded file; each null field is sent as an empty string in the attachment.
     */
    private var uploadedFileInfo: FileBean? = null
    /**
     * While true, handleConversationDetail builds no attachment and afterFileSend leaves the
     * previews and upload fields untouched.
     */
    private var hasFileUploading = false

    // RTC events are handled off the conversation callback thread
    private val rtcExecutorService: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * The executor is shut down after the base teardown. Tasks already queued still run, but any
     * later execute call throws and is caught in onConvEvent.
     */
    override fun onDestroy() {
        super.onDestroy()
        rtcExecutorService.shutdown()
    }

    /**
     * Runs base handling first, then camera forwarding, RTC queuing, detail publishing and finally
     * the per-event-type reactions, in that order.
     */
    override fun onConvEvent(event: ConvEvent?) {
        // When a surgeon is set and InstrumentAPI reports support for this method id, the call is
        // handed to it and the rest of the body is skipped. The same check guards each method and
        // lambda below, each with its own id.
        val surgeon = `$surgeonFlag`
        if (surgeon != null) {
            val args = arrayOf<Any?>(this, event)
            val methodId = "-647214654"
            if (InstrumentAPI.support(surgeon, methodId)) {
                surgeon.`surgeon$dispatch`(methodId, args)
                return
            }
        }
        // The base class sees the event before any of the handling here.
        super.onConvEvent(event)
        // Both values are null for a null event, so the when below falls to its empty else branch.
        val statusCode = event?.statusCode
        val eventType = event?.eventType
        if (isCameraChat) {
            // On start, the fragment gets the current session ids before it is told the
            // conversation started, and then postSlide runs.
            if (eventType == ConvEventType.EVENT_CONVERSATION_STARTED) {
                tyCameraChatFragment.onRefreshSession(sessionId, qwTextSessionId)
                tyCameraChatFragment.onConversationStarted()
                postSlide()
            }
            tyCameraChatFragment.onConvEvent(event)
        }
        if (usedRTC()) {
            try {
                // The single worker thread handles RTC events one at a time in arrival order, off
                // the thread that delivered the event; a null event is skipped inside the task.
                rtcExecutorService.execute {
                    val surgeon = `$surgeonFlag`
                    if (surgeon != null) {
                        val args = arrayOf<Any?>(event, this@TYVoiceChatMainActivity)
                        val methodId = "-1779830759"
                        if (InstrumentAPI.support(surgeon, methodId)) {
                            surgeon.`surgeon$dispatch`(methodId, args)
                            return@execute
                        }
                    }
                    if (event != null) {
                        handleRTCEvent(event)
                    }
                }
            } catch (e: Exception) {
                // Also reached when execute is rejected because onDestroy has already shut the
                // executor down.
                TLogger.error("TYVoiceChatMainActivity", "rtc executor failed:" + e.message + ";eventType:" + eventType)
            }
        }

        // Recomputed on every event, before handleConversationDetail reads it to choose between
        // camera and voice handling.
        currentChatMode = if (isCameraChat) ChatMode.Camera else ChatMode.Voice
        handleConversationDetail(event)
        when (eventType) {
            ConvEventType.EVENT_CONVERSATION_FAILED -> when {
                // Shows a loading snackbar with duration 0. back2VoiceChat runs right away on the
                // calling thread and does not wait for the posted UI block.
                statusCode == 400301 -> {
                    runOnUiThread {
                        val surgeon = `$surgeonFlag`
                        if (surgeon != null) {
                            val args = arrayOf<Any?>(this@TYVoiceChatMainActivity)
                            val methodId = "788109509"
                            if (InstrumentAPI.support(surgeon, methodId)) {
                                surgeon.`surgeon$dispatch`(methodId, args)
                                return@runOnUiThread
                            }
                        }
                        KAliyunUI.showSnackBar(
                            this@TYVoiceChatMainActivity,
                            "排队中，请稍后重试",
                            KAliyunUI.ToastType.LOADING,
                            duration = 0
                        )
                    }

                    back2VoiceChat()
                }

                // Teardown and UI update are posted separately, to a sub thread and to the UI
                // thread, so neither waits for the other.
                statusCode == 400499 -> {
                    ThreadPoolUtil.runOnSubThread {
                        val surgeon = `$surgeonFlag`
                        if (surgeon != null) {
                            val args = arrayOf<Any?>(this@TYVoiceChatMainActivity)
                            val methodId = "-1733724991"
                            if (InstrumentAPI.support(surgeon, methodId)) {
                                surgeon.`surgeon$dispatch`(methodId, args)
                                return@runOnSubThread
                            }
                        }
                        val start2 = System.currentTimeMillis()
                        TYRtcManager.getInstance().leaveRTCChannel()
                        // Elapsed time is end minus start in milliseconds; for example, start 1000
                        // and end 1250 logs 250.
                        TLogger.debug("TYVoiceChatMainActivity", "EVENT_CONVERSATION_FAILED 400499 leave rtc channel spendTime:" + (System.currentTimeMillis()-start2))
                        // The conversation is disconnected only if an instance exists; leaving the
                        // RTC channel happens either way.
                        if (conv_instance != null) {
                            val start1 = System.currentTimeMillis()
                            disconnectConv(false)
                            TLogger.debug("TYVoiceChatMainActivity", "EVENT_CONVERSATION_FAILED 400499 disconnect spendTime:" + (System.currentTimeMillis()-start1))
                        }
                    }

                    runOnUiThread {
                        val surgeon = `$surgeonFlag`
                        if (surgeon != null) {
                            val args = arrayOf<Any?>(this@TYVoiceChatMainActivity)
                            val methodId = "-1103266366"
                            if (InstrumentAPI.support(surgeon, methodId)) {
                                surgeon.`surgeon$dispatch`(methodId, args)
                                return@runOnUiThread
                            }
                        }
                        // Pauses recording and zeroes the listening animation before the error
                        // flags are set and the idle-timeout message is shown.
                        mRecorder?.pause()
                        binding.listeningCircle.onRmsChanged(0f)

                        isErrorSDK = true
                        isNetworkError = true
                        // conv_state holds the enum's ordinal as an int, not the enum itself.
                        conv_state.set(INativeRendererType.ConversationState.STATE_ENTER.ordinal)
                        pauseTimer()

                        val illegalStr = getString(R.string.avatar_idle_time_out_tips)

                        this@TYVoiceChatMainActivity.showAvatarIllegalStateUI(illegalStr)
                    }
                }

                // Unlike the 400499 branch, this one only leaves the RTC channel and keeps the
                // conversation instance, then shows the machine-unavailable message. Any other
                // failure code has no branch and does nothing here.
                statusCode == 500502 || statusCode == 500501 -> {
                    ThreadPoolUtil.runOnSubThread {
                        val surgeon = `$surgeonFlag`
                        if (surgeon != null) {
                            val args = arrayOf<Any?>()
                            val methodId = "-69981644"
                            if (InstrumentAPI.support(surgeon, methodId)) {
                                surgeon.`surgeon$dispatch`(methodId, args)
                                return@runOnSubThread
                            }
                        }
                        val start2 = System.currentTimeMillis()
                        TYRtcManager.getInstance().leaveRTCChannel()
                        TLogger.debug("TYVoiceChatMainActivity", "EVENT_CONVERSATION_FAILED 500501 leave rtc channel spendTime:" + (System.currentTimeMillis()-start2))
                    }

                    runOnUiThread {
                        val surgeon = `$surgeonFlag`
                        if (surgeon != null) {
                            val args = arrayOf<Any?>(this@TYVoiceChatMainActivity)
                            val methodId = "157650884"
                            if (InstrumentAPI.support(surgeon, methodId)) {
                                surgeon.`surgeon$dispatch`(methodId, args)
                                return@runOnUiThread
                            }
                        }
                        mRecorder?.pause()
                        binding.listeningCircle.onRmsChanged(0f)

                        isErrorSDK = true
                        isNetworkError = true
                        conv_state.set(INativeRendererType.ConversationState.STATE_ENTER.ordinal)
                        pauseTimer()

                        val illegalStr = getString(R.string.avatar_machine_no_available)

                        this@TYVoiceChatMainActivity.showAvatarIllegalStateUI(illegalStr)
                    }
                }
            }
            // Clears the on-screen text whenever a sentence begins or changes.
            ConvEventType.EVENT_SENTENCE_BEGIN, ConvEventType.EVENT_SENTENCE_CHANGED -> runOnUiThread {
                val surgeon = `$surgeonFlag`
                if (surgeon != null) {
                    val args = arrayOf<Any?>(this@TYVoiceChatMainActivity)
                    val methodId = "1930783680"
                    if (InstrumentAPI.support(surgeon, methodId)) {
                        surgeon.`surgeon$dispatch`(methodId, args)
                        return@runOnUiThread
                    }
                }
                binding.tvMsg.text = ""
            }
            ConvEventType.EVENT_CONVERSATION_COMPLETED -> {
                // exit selects the final-result path; otherwise the shown text is just cleared.
                if (exit) {
                    val ids = resultIds
                    // An empty textSessionId is filled from the first of resultIds before the
                    // result is built.
                    if (TextUtils.isEmpty(textSessionId)) {
                        TLogger.debug("TYVoiceChatMainActivity", "normal textSessionId is empty, use qwSessionId instead")
                        setTextSessionId(
                            ids.first,
                            "TYVoiceChatMainActivity.onConvEvent.EVENT_CONVERSATION_COMPLETED"
                        )
                    }
                    val result = VoiceChatResultParam()
                    // Uses textSessionId unless it is null or blank, then qwTextSessionId, and
                    // finally an empty string.
                    result.textSessionId =
                        textSessionId.ifNullOrBlank { qwTextSessionId.atLeastEmpty() }
                    result.textMsgId = textMsgId
                    result.startTime = startTime
                    result.finishTime = System.currentTimeMillis()

                    // 添加agentId透传
                    result.agentId = agentParamBean?.agentId.atLeastEmpty()

                    // 添加对话Id透传
                    result.id = sessionId
                    // The result is posted under chatMessageEvent(). exit is reset right after, so
                    // one exit posts at most one result.
                    val event = MessageEvent(chatMessageEvent(), result)
                    EventBus.getDefault().post(event)
                    exit = false
                } else {
                    // This returns from onConvEvent itself, so the message text stays as it is
                    // while the illegal-state UI is visible.
                    if (illegalStateUIShows()) {
                        return
                    }
                    runOnUiThread {
                        val surgeon = `$surgeonFlag`
                        if (surgeon != null) {
                            val args = arrayOf<Any?>(this@TYVoiceChatMainActivity)
                            val methodId = "945595818"
                            if (InstrumentAPI.support(surgeon, methodId)) {
                                surgeon.`surgeon$dispatch`(methodId, args)
                                return@runOnUiThread
                            }
                        }
                        binding.tvMsg.text = ""
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Created once with the activity and used for every camera-mode event, both in onConvEvent and
     * handleConversationDetail.
     */
    private val tyCameraChatFragment = TYCameraInteractionFragment()

    enum class ChatMode {
        Voice, Camera
    }

    /**
     * Volatile so a write on one thread is visible to reads on another.
     */
    @Volatile
    private var currentChatMode: ChatMode = ChatMode.Voice

    /**
     * Converts a conversation event into a TYConvEvent and posts it to the JS side, adding any
     * pending upload only on sentence end.
     */
    private fun handleConversationDetail(convEvent: ConvEvent?) {
        val surgeon = `$surgeonFlag`
        if (surgeon != null) {
            val args = arrayOf<Any?>(this@TYVoiceChatMainActivity, convEvent)
            val methodId = "620811313"
            if (InstrumentAPI.support(surgeon, methodId)) {
                surgeon.`surgeon$dispatch`(methodId, args)
                return
            }
        }
        // In camera mode only the speak start, response and end events reach the fragment here,
        // and nothing is posted to JS.
        if (currentChatMode == ChatMode.Camera) {

            when (convEvent?.eventType) {
                ConvEventType.EVENT_SPEAK_START -> {
                    tyCameraChatFragment.onSpeakStart()
                }

                ConvEventType.EVENT_SPEAK_RESP -> {
                    tyCameraChatFragment.onSpeakResp()
                }

                ConvEventType.EVENT_SPEAK_END -> {
                    tyCameraChatFragment.onSpeakEnd()
                }

                else -> {}
            }
            TLogger.debug("TYVoiceChatMainActivity", "handleConversationDetail ${convEvent?.eventType} camera chat return")
            return
        }

        // Every voice-mode event is wrapped and posted, but only the sentence-end event can carry
        // an attachment.
        val tyConvEvent = TYConvEvent(convEvent)
        // 只处理 SentenceEnd ，其他情况回传空
        if (convEvent?.eventType == ConvConstants.ConvEventType.EVENT_SENTENCE_END) {
            // A media attachment needs the preview visible and no upload still running;
            // afterFileSend then clears the state so the next sentence end attaches nothing.
            if (isUploadedMediaShowing && !hasFileUploading) {
                TLogger.debug("TYVoiceChatMainActivity", "handleConversationDetail isUploadedMediaShowing uploadedUri : $uploadedUri , uploadedThumbnail $uploadedThumbnail")
                val tyConvAttachment = TYConvAttachment()
                tyConvAttachment.type = if (uploadedUri?.isVideo() == true) "video" else "image"
                tyConvAttachment.thumbUrl = uploadedThumbnail
                tyConvEvent.attachment = tyConvAttachment
                afterFileSend()
            }
            // Same gate for a file preview, with the type fixed to "file" and the name, size and
            // file type taken from uploadedFileInfo.
            if (this.isUploadedFileShowing && !this.hasFileUploading) {
                TLogger.debug("TYVoiceChatMainActivity", "handleConversationDetail isUploadedFileShowing uploadedFile type : ${this.uploadedFileInfo?.type} , name : ${this.uploadedFileInfo?.name} , size : ${this.uploadedFileInfo?.size}")
                val tyConvAttachment = TYConvAttachment()
                tyConvAttachment.type = "file"
                tyConvAttachment.thumbUrl = this.uploadedThumbnail
                tyConvAttachment.fileType = this.uploadedFileInfo?.type ?: ""
                tyConvAttachment.fileName = this.uploadedFileInfo?.name ?: ""
                tyConvAttachment.fileSize = this.uploadedFileInfo?.size ?: ""
                tyConvEvent.attachment = tyConvAttachment
                afterFileSend()
            }
        }

        try {
            // A failure while serializing or posting is only logged, and the event is dropped.
            val tyJsonEvent = JSON.toJSONString(tyConvEvent)
            postStickyJSEvent("TYVoiceChatEvent.onEventTypeChange", tyJsonEvent)
        } catch (e: Exception) {
            TLogger.error("TYVoiceChatMainActivity", "postEventVideoVoice:error:" + e.message)
        }
    }

    /**
     * Hides the media and file previews and clears the upload fields on the main looper.
     */
    private fun afterFileSend() {
        val surgeon = `$surgeonFlag`
        if (surgeon != null) {
            val args = arrayOf<Any?>(this@TYVoiceChatMainActivity)
            val methodId = "1971205042"
            if (InstrumentAPI.support(surgeon, methodId)) {
                surgeon.`surgeon$dispatch`(methodId, args)
                return
            }
        }
        MainLooper.runOnUiThread {
            val surgeon = `$surgeonFlag`
            if (surgeon != null) {
                val args = arrayOf<Any?>(this@TYVoiceChatMainActivity)
                val methodId = "282047295"
                if (InstrumentAPI.support(surgeon, methodId)) {
                    surgeon.`surgeon$dispatch`(methodId, args)
                    return@runOnUiThread
                }
            }
            // hasFileUploading is checked again when the block runs, because a new upload may have
            // started after the block was posted. In that case nothing is hidden or cleared.
            if (!this@TYVoiceChatMainActivity.hasFileUploading) {
                this@TYVoiceChatMainActivity.binding.uploadedFile.rootView.setVisibility(View.GONE)
                this@TYVoiceChatMainActivity.binding.uploadedMedia.root.setVisibility(View.GONE)
                uploadedThumbnail=""
                uploadedUri=null
                uploadedFileInfo=null
            }
        }
    }

    /**
     * While the surgeon is null, every method and lambda above runs its own body.
     */
    companion object {
        @JvmField
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
