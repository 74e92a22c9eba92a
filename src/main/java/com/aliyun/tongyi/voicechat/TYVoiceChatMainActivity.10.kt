/*
 * Drives a voice chat screen: conversation events become RTC channel actions, and RTC avatar state
 * is sent back into the conversation. The conversation-initialized event reads RTC credentials
 * from its payload, creates the RTC manager once through initRTCIfNeed and passes it the channel
 * info. Conversation start resets SEI tracking, sends an INIT message and rejoins the channel; an
 * accepted voice interrupt mutes RTC audio, and completion leaves the channel. The RTC callbacks
 * feed received audio to the player, published audio to the recorder, and SEI metadata into avatar
 * state messages, and the first video frame swaps the background image for the RTC surface on the
 * UI thread. lastAvatarStatus and lastSEISequenialID carry state between SEI callbacks, and the
 * allZeros flag links the audio callback to the SEI callback.
 */
package com.aliyun.tongyi.voicechat

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.ty.conv.ConvConstants
import com.alibaba.ty.conv.ConvEvent
import com.aliyun.alirtc.TYRtcManager
import com.aliyun.alirtc.callback.IRTCEventCallback
import com.aliyun.alirtc.callback.IRTCExternalCallback
import com.aliyun.tongyi.databinding.ActivityVoicechatMainBinding
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.voicechat.utils.VoiceChatAnimationUtil
import com.aliyun.tongyi.voicechat.viewmodel.VoiceChatViewModel
import com.aliyun.tongyi.voicechat2.AudioPlayer
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentParamBean
import com.aliyun.ut.tracker.SPM

@SPM(page = "Qwen-App-Page-Voice-Chat", value = "5176.28558700")
class TYVoiceChatMainActivity :
    AbstractVoiceChatActivity<ActivityVoicechatMainBinding, VoiceChatViewModel>() {

    companion object {

        /**
         * Stores the agent parameters under the extra key AgentParamKey, so the started activity
         * must read them back under that same key.
         */
        @JvmStatic
        fun launchVoiceChat(activity: Activity, agentParamBean: VoiceAgentParamBean) {
            val intent = Intent(activity, TYVoiceChatMainActivity::class.java)
            TLogger.debug("TYVoiceChatMainActivity", "launchVoiceChatParam:$agentParamBean")
            intent.putExtra("AgentParamKey", agentParamBean)
            activity.startActivity(intent)
        }
    }

    /**
     * renderView holds the RTC surface once the first frame arrives, isShowSubtitles is passed to
     * setShowSubtitles at that point, and previewUrl feeds the fade-in animation, with an empty
     * string used when it is null.
     */
    private var renderView: SurfaceView? = null
        private var isShowSubtitles = false
        private var previewUrl: String? = null

    /**
     * Volatile so that the write in initRTCIfNeed is visible to reads made on other threads.
     */
    @Volatile
    private var tyRtcManager: TYRtcManager? = null

    /**
     * Lateinit, so any read before assignment throws; the first-frame callback checks
     * isInitialized first.
     */
    @Volatile
    private lateinit var currentChatMode: ChatMode

    /**
     * Creates and configures the RTC manager at most once: a second call only logs an error and
     * returns, leaving the existing setup untouched.
     */
    private fun initRTCIfNeed() {

        if (tyRtcManager != null) {
            TLogger.error("TYVoiceChatMainActivity", "initRTC abandoned for already initialize")
            return
        }
        tyRtcManager = TYRtcManager.getInstance()
        // SDK log levels 4 and 6 map to info and error; every other level is logged as debug.
        TYRtcManager.getInstance().initRTC(
            this@TYVoiceChatMainActivity, { logLevel, content ->
            when (logLevel) {
                4 -> TLogger.info("TYVoiceChatMainActivity_SDK", content)
                6 -> TLogger.error("TYVoiceChatMainActivity_SDK", content)
                else -> TLogger.debug("TYVoiceChatMainActivity_SDK", content)
            }
        },
            object : IRTCEventCallback {

                override fun RTCErrorCallback(msg: String, code: Int) {
                    TLogger.error(
                        "TYVoiceChatMainActivity",
                        "[VoiceChatRTC] RTCErrorCallback:msg:" + msg + ";code:" + code
                    )
                }

                // Turns avatar status metadata carried in the video stream into conversation
                // messages and unmutes RTC audio after each one is sent.
                override fun RTCSEICallback(
                    len: Int, status: Long, sid: Long, side_id: Int, type: Int
                ) {
                    TLogger.debug(
                        "TYVoiceChatMainActivity",
                        "[VoiceChatRTC] Recv Avatar Metainfo, status:" + ((status)) + " , sid: " + sid + ", last: " + lastAvatarStatus + ", " + lastSEISequenialID
                    )
                    // Accepts only a newer sequence id with a changed status. Example: with last
                    // status 0 and last sid 3, a callback with sid 5 and status 2 passes and
                    // produces {"type":"rtc","from_state":0,"to_state":2,"seq_id":5}; a repeat of
                    // sid 5, or any sid carrying status 0 again, is dropped.
                    if ((lastSEISequenialID == -1L || lastSEISequenialID < sid) && lastAvatarStatus != ((status))) {
                        val jsonObject = JSONObject()
                        jsonObject.put("type", "rtc")
                        jsonObject.put("from_state", lastAvatarStatus)
                        jsonObject.put("to_state", status)
                        jsonObject.put("seq_id", sid)
                        val strMessage = jsonObject.toString()
                        TLogger.debug(
                            "TYVoiceChatMainActivity", "[VoiceChatRTC] Avatar State Change: " + strMessage
                        )
                        if (conv_instance != null && getConvState(ConvConstants.ConvStateType.CONNECTION_STATE) == ConvConstants.ConnectionState.DIALOG_CONNECTED.code) {
                            if (lastAvatarStatus == 0L && status == 2L) {
                                var retryCount = 0
                                // Only for the 0 to 2 transition, this polls allZeros up to 4
                                // times at 100 ms before the fixed 100 ms sleep below, so this
                                // callback thread can block for up to 500 ms.
                                while (!allZeros && retryCount < 4) {
                                    SystemClock.sleep(100)
                                    retryCount++
                                }
                            }
                            SystemClock.sleep(100)
                            updateConvMessage(strMessage)
                            TLogger.debug("TYVoiceChatMainActivity", "setAudioMute false")
                            // Undoes the mute set when a voice interrupt is accepted, so audio
                            // resumes once a state change has been sent.
                            TYRtcManager.getInstance().audioMute = false
                        }
                        // Updated even when the message was not sent because the dialog was not
                        // connected, so that transition is not sent later.
                        lastAvatarStatus = status
                        lastSEISequenialID = sid
                    }
                }
            },
            object : IRTCExternalCallback {

                // Recomputes allZeros on every received frame: one nonzero byte makes it false,
                // and an empty buffer leaves it true. Playback runs only when needPlayRtcAudio is
                // set, the buffer is non-empty and mAudioTrack exists. The RMS level is reported
                // before the data is handed to the player callback.
                override fun RTCAudioFrameCallback(audioFrame: IRTCExternalCallback.RTCAudioFrame) {
                    val audioBuffer = audioFrame.data
                    allZeros = true
                    for (b in audioBuffer) {
                        if (b.toInt() != 0) {
                            allZeros = false
                        }
                    }
                    if (needPlayRtcAudio && !(audioBuffer.size == 0)) {
                        if (mAudioTrack != null) {
                            val dbLevel = AudioPlayer.calculateRMSLevel(audioBuffer)
                            audioPlayerCallback.playSoundLevel(dbLevel)
                            audioPlayerCallback.onPlayerData(audioBuffer, audioBuffer.size)
                        }
                    }
                }

                // Forwards each published (local) audio frame to the recorder callback with the
                // full buffer length.
                override fun RTCPublishAudioFrameCallback(audioFrame: IRTCExternalCallback.RTCAudioFrame) {
                    val audioBuffer = audioFrame.data
                    recorderCallback.onRecorderData(audioBuffer, audioBuffer.size, false)
                }

                override fun RTCVideoFrameCallback(videoFrame: IRTCExternalCallback.RTCVideoFrame) {
                    val byteBuffer = videoFrame.data

                    return
                }

                // Skips setup if the activity is finishing. The view work is posted to the UI
                // thread and does nothing in Camera mode.
                override fun RTCFirstFrameCallback(timeCost: Int) {

                    if (this@TYVoiceChatMainActivity.isFinishing) return
                    runOnUiThread {
                        // currentChatMode is lateinit, so it is read only once it has been assigned.
                        if (this@TYVoiceChatMainActivity::currentChatMode.isInitialized && currentChatMode == ChatMode.Camera) return@runOnUiThread
                        setShowSubtitles(isShowSubtitles)
                        renderView = TYRtcManager.getInstance().surfaceView
                        if (renderView == null) {
                            TLogger.error(
                                "TYVoiceChatMainActivity", "renderView not created, return"
                            )
                            return@runOnUiThread
                        }
                        renderView?.let { it.fitsSystemWindows = true }
                        // If the surface is already the first child of rootView it is only
                        // animated again; otherwise it is inserted at index 0, behind the other
                        // children. Both branches set it invisible first so the fade-in reveals
                        // it, then hide the background image.
                        if (renderView == binding.rootView.getChildAt(0)) {
                            TLogger.debug(
                                "TYVoiceChatMainActivity", "RTCFristFrameCallback renderView already added"
                            )
                            renderView?.setVisibility(View.INVISIBLE)
                            VoiceChatAnimationUtil.newAnimationFadeInForMain(
                                renderView, this@TYVoiceChatMainActivity, previewUrl ?: ""
                            )
                            binding.ivVideoChatBg.setVisibility(View.GONE)
                        } else {
                            renderView?.setVisibility(View.INVISIBLE)
                            binding.rootView.addView(
                                renderView, 0, VoiceChatAnimationUtil.calculatePrettyParamsForVideo(
                                    this@TYVoiceChatMainActivity, 1F, 0F, 0f
                                )
                            )
                            VoiceChatAnimationUtil.newAnimationFadeInForMain(
                                renderView, this@TYVoiceChatMainActivity, previewUrl ?: ""
                            )
                            binding.ivVideoChatBg.setVisibility(View.GONE)
                        }
                        return@runOnUiThread
                    }
                }
            }, enable_external_aec
        )

        // Leaves any channel right after setup; the channel is joined only in the
        // conversation-started branch of handleRTCEvent.
        TYRtcManager.getInstance().leaveRTCChannel()
    }


    /**
     * Both values start at 0 and are reset through resetSEIStatus when a conversation starts, so
     * each conversation compares SEI data against fresh values.
     */
    private var lastSEISequenialID: Long = 0L

    private var lastAvatarStatus: Long = 0L


    /**
     * isCameraChat is called for its effect only; its result is ignored and RTC is always reported
     * as unused.
     */
    override fun usedRTC(): Boolean {
        isCameraChat()
        return false
    }

    /**
     * Maps each conversation event type to an RTC action. Any exception is caught and logged, so a
     * bad payload never escapes this method.
     */
    private fun handleRTCEvent(event: ConvEvent) {
        val eventType = event.eventType
        try {
            when (eventType) {
                ConvConstants.ConvEventType.EVENT_CONVERSATION_INITIALIZED -> {
                    // If any nested field such as payload, avatar or rtc_param is missing, the
                    // chained call throws, the catch below logs it, and setRtcChannelInfo is never
                    // reached for that event.
                    val payloadObject =
                        JSON.parseObject(event.response).getJSONObject("payload")
                    val rtcObject = payloadObject.getJSONObject("avatar")
                        .getJSONObject("rtc_param")
                    val appId = rtcObject.getString("app_id")
                    val channelId = rtcObject.getString("channel_id")
                    val userId = rtcObject.getString("user_id")
                    val nonce = rtcObject.getString("nonce")
                    val timeStamp = rtcObject.getLong("timestamp")
                    val token = rtcObject.getString("token")
                    val jsonArray = rtcObject.getJSONArray("gslb")
                    // Copies the gslb JSON array into a String array of the same length; for
                    // example ["a","b"] becomes a two-element array, and an empty JSON array gives
                    // an empty one.
                    val gslb = arrayOfNulls<String>(jsonArray.size)
                    for (i in 0 until jsonArray.size) {
                        gslb[i] = jsonArray.getString(i)
                    }
                    val avatarUserId = payloadObject.getJSONObject("avatar")
                        .getString("avatar_user_id")
                    val initRtcStart = System.currentTimeMillis()
                    // RTC setup runs before the channel info is set, because the info is passed to
                    // the manager that initRTCIfNeed configures.
                    this@TYVoiceChatMainActivity.initRTCIfNeed()
                    TLogger.debug(
                        "TYVoiceChatMainActivity",
                        "init rtc spendTime:" + (System.currentTimeMillis() - initRtcStart)
                    )
                    TYRtcManager.getInstance().setRtcChannelInfo(
                        appId, channelId, userId, nonce, timeStamp, token, gslb, avatarUserId
                    )

                }

                ConvConstants.ConvEventType.EVENT_CONVERSATION_STARTED -> {
                    // SEI state is reset first so the first avatar status of the new conversation
                    // is compared against fresh values. Leave runs before join so joining starts
                    // from no channel, and the RTC volume is restored last.
                    resetSEIStatus()
                    val jsonObject = JSONObject()
                    jsonObject.put("type", "rtc")
                    jsonObject.put("action", "INIT")
                    val strMessage = jsonObject.toString()
                    TLogger.debug("TYVoiceChatMainActivity", "[VoiceChatRTC] INIT: $strMessage")
                    if (conv_instance != null && getConvState(ConvConstants.ConvStateType.CONNECTION_STATE) == ConvConstants.ConnectionState.DIALOG_CONNECTED.code) {
                        updateConvMessage(strMessage)
                    }
                    TYRtcManager.getInstance().leaveRTCChannel()
                    TYRtcManager.getInstance().joinRtcChannel()
                    resumeRtcVolumeIfNeed()
                }

                ConvConstants.ConvEventType.EVENT_VOICE_INTERRUPT_ACCEPTED -> {
                    TLogger.debug("TYVoiceChatMainActivity", "setAudioMute true")
                    // Mutes RTC playback on an interrupt; unmuting happens only in the SEI
                    // callback after the next avatar state change.
                    TYRtcManager.getInstance().audioMute = true
                }

                ConvConstants.ConvEventType.EVENT_CONVERSATION_COMPLETED -> {
                    val leaveRtcStart = System.currentTimeMillis()
                    TYRtcManager.getInstance().leaveRTCChannel()
                    TLogger.debug(
                        "TYVoiceChatMainActivity",
                        "CONVERSATION_COMPLETED leave rtc channel spendTime:" + (System.currentTimeMillis() - leaveRtcStart)
                    )
                }

                else -> {
                }
            }

        } catch (e: Exception) {
            TLogger.error("TYVoiceChatMainActivity", e.message)
        }
    }

    private fun logD(msg: String) {
        TLogger.debug("TYVoiceChatMainActivity", "\uD83D\uDFE2 " + Thread.currentThread() + "  " + msg)
    }

    /**
     * The base class gets a reconnect limit of 30 attempts.
     */
    override fun getMaxReconnectCount(): Int = 30

    override fun getChatDurationText(): TextView? = null

    override fun needTextDetail(): Boolean = true
    /**
     * In Camera mode the first-frame callback does not attach the RTC surface.
     */
    enum class ChatMode {
        Voice, Camera
    }
}
