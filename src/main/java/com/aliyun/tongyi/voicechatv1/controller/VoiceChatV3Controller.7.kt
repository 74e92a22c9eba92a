/*
 * Runs a voice chat session inside the controller class. Session creation stores the server and
 * voice chat session ids, starts audio capture and playback and the conversation timer, then
 * forces the Listening state. Dialog state changes drive an idle timer and update the conversation
 * state unless it is already an Error. The handshake is a coroutine bounded by a 5-second timeout,
 * and reconnect eligibility is judged from the current state's reconnect parameter and a
 * remaining-attempts counter. exit and release tear everything down in a fixed order.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.lifecycle.DefaultLifecycleObserver
import com.aliyun.midware.rtc.IRTCManager
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.voicechatv1.bean.SessionCreated
import com.aliyun.tongyi.voicechatv1.controller.caption.CaptionEventParam
import com.aliyun.tongyi.voicechatv1.controller.caption.EnumVoiceChatCaptionEventType
import com.aliyun.tongyi.voicechatv1.controller.caption.VoiceChatCaptionEvent
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.ReconnectParam
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import com.google.gson.JsonObject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

@Deprecated(message = "请用 VoiceChatControllerCreator 创建实例")
class VoiceChatV3Controller internal constructor(internal val param: VoiceChatControllerParam): IVoiceChatController, DefaultLifecycleObserver, AppStateListener {
  /**
   * Starts at 0. When the state's reconnect parameter asks for the count to be checked,
   * isReconnect treats 0 or less as no attempts left.
   */
  private var leftReconnectTimes: Int = 0

  internal fun onDialogStateChanged(newState: VoiceChatConvState) {
    // The idle timer runs only while Listening, and every other state stops it. This happens even
    // when the state update below is skipped.
    if (newState == VoiceChatConvState.Listening) {
      startIdleTimer()
    } else {
      stopIdleTimer("onDialogStateChanged，状态切换为${newState.name}")
    }

    // An Error state stays in place: later dialog events are logged and dropped instead of
    // replacing it.
    if (convState is VoiceChatConvState.Error) {
      logW("DialogStateChanged: 当前是 Error 状态，却又收到了 ${newState.name} 事件，忽略..")
    } else {
      updateConvState(newState)
    }
  }

  internal suspend fun onSessionCreated(response: SessionCreated) {
    // 更新服务端的会话 Id
    val textSessionId = response.bizPayload?.textSessionId
    // A null or empty textSessionId leaves the previously stored session id untouched.
    if (textSessionId.isNullOrEmpty() == false) {
      sessionContext.updateSessionId(textSessionId, "session.created")
    }

    // 更新语聊中心的会话 Id
    sessionContext.updateVoiceChatSessionId(response.session?.id, "session.created")

    checkVoiceChatSessionIdBeforeReport { }
    SharedPreferencesUtils.setBoolean("voice_chat_first", false)

    createDumpUtils()
    // Audio starts only after the dump utilities are created, and the Listening switch happens
    // only after the session-start callback.
    startRecorderAndPlayer()
    convTimer.start()
    param.callback.onSessionStart()
    // 手动切换一次状态为 Listening
    onDialogStateChanged(VoiceChatConvState.Listening)
  }

  /**
   * Audio/Player
   */
  private fun startRecorderAndPlayer() {
    startRecorder()
    startPlayer()
  }

  private fun stopRecorderAndPlayer() {
    stopRecorder()
    stopPlayer()
  }

  /**
   * 字幕回调
   */
  private val captionCallback by lazy {
    // Forwards timestamp, session-update parameter, recognition result and error events to the
    // controller. The other callbacks are empty or only log.
    object : IAliRecorderReceiver {
      override fun onRecorderSessionCreated() {
      }

      override fun onLatestEffectiveAudioTimestampChanged(latestTimestamp: Long) {
        this@VoiceChatV3Controller.onLatestEffectiveAudioTimestampChanged(latestTimestamp)
      }

      override fun onSessionUpdateParamReady(param: VoiceChatSessionUpdateParam?) {
        // The !! assumes the recorder never passes null; a null here throws NullPointerException.
        this@VoiceChatV3Controller.onRecorderReadyForSessionUpdateParam(param!!)
      }

      override fun onTaskStarted(userId: String?, taskId: String?) {
      }

      override fun onResultReceived(taskId: String?, words: String?, isEnd: Boolean, index: Long) {
        this@VoiceChatV3Controller.onResultReceived(words, isEnd, index)
      }

      override fun onMessageReceived(taskId: String?, message: String?) {
      }

      override fun onError(aliRecorderException: AliRecorderException?) {
        logE("AliRecorderReceiver onError: ${aliRecorderException?.errorStream}")
        this@VoiceChatV3Controller.onErrorReceived(aliRecorderException?.errorStream)
      }

      /**
       * Unlike onError, a failed task is only logged and does not reach onErrorReceived.
       */
      override fun onTaskFailed(exception: AliRecorderException?, taskId: String?) {
        logE("AliRecorderReceiver onTaskFailed: ${exception?.toString()}")
      }

      override fun onTaskCanceled(taskId: String?) {}
    }
  }

  internal fun sendCaptionEvent(param: CaptionEventParam) {
    // Session ids are read at send time, so a caption sent after the context is cleared carries
    // whatever ids remain then.
    val captionEvent = VoiceChatCaptionEvent(
      sessionId = this.sessionContext.sessionId,
      externalSessionId = this.sessionContext.voiceChatSessionId,
      msgId = param.msgId,
      itemId = param.itemId,
      eventType = param.eventType.id,
      text = param.text,
      finished = param.finished,
      attachment = param.attachment
    )
    this.param.callback.onCaptionEvent(captionEvent)
  }

  /**
   * 握手相关
   */
  private var handShakeJob: Job? = null
  internal var isHandShakeDone = false

  internal fun startHandShake() {
    handShakeJob = controllerScope.launch {
      // withTimeoutOrNull yields null after 5000 ms, or if handShakeResult itself returns null.
      // Both cases are treated as a handshake failure.
      val job = withTimeoutOrNull(5000L) {
        handShakeResult()
      }
      if (job == null) {
        logE("startHandShake: 握手超时")
        updateConvState(
          VoiceChatConvState.Error(
            type = EnumVoiceChatErrorType.CreateSessionFailed,
            params = ReconnectParam(false, null)
          )
        )
      } else {
        logD("startHandShake: 握手成功")
      }
    }
  }

  private fun stopHandShake() {
    // Clearing the flag forces the next session to handshake again. Cancelling stops a pending
    // timeout from posting a late Error.
    isHandShakeDone = false
    handShakeJob?.cancel()
    handShakeJob = null
  }

  /**
   * 重连相关
   */
  private fun isReconnect(): Boolean {
    val reconnectParam = convState.reconnectParam()
    logD("isReconnect: reconnectParam=${reconnectParam}, leftReconnectTimes=${leftReconnectTimes}")

    // Example: if isReconnect is true, the count is checked and leftReconnectTimes is 0, the
    // result is false. If the count is not checked, the result is true whatever the counter holds.
    if (!reconnectParam.isReconnect) return false

    if (reconnectParam.isCheckLeftReconnectTimes && leftReconnectTimes<=0) {
      return false
    }

    return true
  }

  private fun updateLeftReconnectTimes() {
    // The counter is decremented under the same condition that isReconnect uses to check it.
    if (convState.reconnectParam().isCheckLeftReconnectTimes) {
      leftReconnectTimes--
    }
  }

  /**
   * public method for high level API
   */
  override fun exit(source: String) {
    // Runs asynchronously and keeps the session context, because isClearContext is false. The EXIT
    // caption is sent only after the teardown and the finish post.
    controllerScope.launch {
      suspendCancelSession(source, ClearContextParam(false))
      rtcManager.stopPreview()
      postVoiceChatFinishIfNeeded()
      sendCaptionEvent(CaptionEventParam(eventType = EnumVoiceChatCaptionEventType.EXIT))
    }
  }

  override fun sendBizItemCreate(bizPayload: JsonObject) {
    controllerScope.launch {
      sendBizItemCreateRequest(bizPayload, this@VoiceChatV3Controller)
    }
  }

  override fun sendBizLLMCreate(bizPayload: JsonObject) {
    controllerScope.launch {
      sendBizLLMCreateRequest(bizPayload, this@VoiceChatV3Controller)
    }
  }

  /**
   * Internal cancel session method
   */
  internal suspend fun suspendCancelSession(source: String, clearContextParam: ClearContextParam) {
    logD("suspendCancelSession: 调用来源=${source}")
    release(source)
    if (clearContextParam.isClearContext) {
      clearSessionContext(source)
    }
  }

  private fun clearSessionContext(source: String) {
    this.sessionContext.clear(
      source = source,
      clearServiceSessionId = {
        this.sessionContext.updateSessionId(newSessionId = null, source = source)
      },
      clearVoiceChatSessionId = {
        this.sessionContext.updateVoiceChatSessionId(newId = null, source = source)
      }
    )
  }

  /**
   * finishSession only launches a job, so the timer, callback, idle timer, handshake, audio and
   * dump teardown run without waiting for the server finish or the channel leave.
   */
  private fun release(source: String) {
    logD("release: 调用来源=${source}")
    finishSession()
    convTimer.cancel()
    param.callback.onSessionFinish()
    stopIdleTimer("release")
    stopHandShake()
    stopRecorderAndPlayer()
    destroyDumpUtils()
    resetReportFlag()
  }

  /**
   * server request
   */
  private fun finishSession(): Job {
    // leaveChannel runs 100 ms after sessionFinish returns, inside the same coroutine.
    return controllerScope.launch {
      sessionFinish()
      // 先结束会话，稍等片刻再离开频道
      delay(100)
      rtcManager.leaveChannel()
    }
  }

  internal val rtcManager: IRTCManager by lazy {
    // Created on first access and reused for the controller's lifetime.
    AliRoomSdkManager(callback)
  }
}
