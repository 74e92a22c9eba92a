package com.aliyun.tongyi.voicechatv1.controller

import android.app.Activity
import com.aliyun.midware.corerecorder.ICustomRecorderCallback
import com.aliyun.tongyi.voicechatv1.controller.video.IVideoController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/*
 * The pieces VoiceChatV2Controller's fields are made of, each handed the controller.
 */

internal fun createControllerScopeBlock(controller: VoiceChatV2Controller): (String) -> Unit = ScopeErrorLogger(controller)

internal fun VoiceChatV2Controller.createProcessDataScopeBlock(): (String) -> Unit = DataScopeErrorLogger(this)

internal fun VoiceChatV2Controller.createNetworkStateListener() = VoiceChatV2ControllerNetworkStateListener(this)

internal fun VoiceChatV2Controller.createControllerResponseCallback() = ControllerResponseCallback(this)

internal fun VoiceChatV2Controller.createCaptionCallback() = CaptionCallback(this)

internal fun VoiceChatV2Controller.createRtcCallback() = VoiceChatRtcCallback(this)

internal fun VoiceChatV2Controller.createPlayerCallback() = PlayerCallbackImpl(this)

internal fun VoiceChatV2Controller.createConvTimerCallback(): (Int) -> Unit = ConvTimerListener(this)

internal fun VoiceChatV2Controller.createIdleTimerCallback(): (Int) -> Unit = IdleTimeoutListener(this)

internal fun VoiceChatV2Controller.createVideoController(): IVideoController = VideoControllerAdapter(this)

/** The recorder records for the controller's activity and hands each chunk to onReceiveAudioData. */
internal fun VoiceChatV2Controller.createCustomRecorderCallback(): ICustomRecorderCallback {
    val activityProvider = RecorderActivityProvider(this)
    val audioDataReceiver = AudioDataReceiver(this)
    return object : ICustomRecorderCallback {
        override fun getActivity(): Activity? = activityProvider()

        override fun onRecorderData(data: ByteArray) = audioDataReceiver(data)
    }
}

internal fun VoiceChatV2Controller.createCustomRecorderErrorCallback(): (Throwable) -> Unit = {
    logE("customRecorder: 录音出错 ${it.localizedMessage}")
}

/** The first non-empty value the flow holds: a voice chat session id once the server gave one. */
internal fun Flow<String?>.waitUntil(): Flow<String> = NonEmptyStringFlow(filterNotNull())
