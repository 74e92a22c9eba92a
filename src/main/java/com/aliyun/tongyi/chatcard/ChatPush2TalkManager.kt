/*
 * Wraps one speech-recognition kit for push-to-talk chat input. init builds the kit through
 * AsrService with a chat token source and a session-id getter. The kit's events are forwarded to a
 * single registered IPush2TalkAsrCallback. Along the way it records when recording starts, when it
 * stops and when the result arrives, and sends one timing report per finished recognition. Call
 * init before ensureReady, startAsr or stopAsr: until then the kit is null and startAsr and
 * stopAsr do nothing.
 */
package com.aliyun.tongyi.chatcard

import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.asr.service.AsrKitParam
import com.aliyun.tongyi.asr.service.AsrOnCompletedParam
import com.aliyun.tongyi.asr.service.AsrService
import com.aliyun.tongyi.asr.service.ChatExt
import com.aliyun.tongyi.asr.service.Ext
import com.aliyun.tongyi.asr.service.IAsrCallback
import com.aliyun.tongyi.asr.service.IAsrKit
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.atLeastFalse

class ChatPush2TalkManager {

    /**
     * Set once by createAsrKit and never cleared here, so later init calls reuse the same kit.
     */
    private var asrKit: IAsrKit? = null
    /**
     * Holds one listener at a time; registering again replaces it, and while it is null the kit's
     * events only update the timing fields.
     */
    private var callback: IPush2TalkAsrCallback? = null

    /** 统计 - 录音开始时间戳 */
    private var startRecorderTimestamp = 0L

    /** 统计 - 录音结束时间戳 */
    private var stopRecorderTimestamp = 0L

    /** 统计 - 语音转文字结果返回时间戳 */
    private var asrCompletedTimestamp = 0L

    /** 统计 - 语音转文字结果 */
    private var asrCompletedParam: AsrOnCompletedParam? = null

    private fun createAsrKit(activity: FragmentActivity, sessionIdGetter: () -> String) {
        // Keeps the first kit, activity and session getter when init is called more than once.
        if(asrKit != null) {
            return
        }

        asrKit = AsrService.createAsrKit(
            AsrKitParam(
                activity,
                activity,
                tokenSource = ChatPush2TalkTokenSource,
                callback = object : IAsrCallback {
                    override fun onResultChanged(partialText: String) {
                        callback?.onResultChanged(partialText)
                    }

                    override fun onCompleted(param: AsrOnCompletedParam) {
                        // Stores the time and the result before reportASRDone reads them, and only
                        // then tells the listener.
                        asrCompletedTimestamp = System.currentTimeMillis()
                        asrCompletedParam = param
                        reportASRDone()
                        callback?.onCompleted(param)
                    }

                    override fun onRecordError(t: Throwable) {
                        callback?.onRecordError(t)
                    }

                    override fun onStartRecorder() {
                        startRecorderTimestamp = System.currentTimeMillis()
                        callback?.onStartRecorder()
                    }

                    override fun onStopRecorder() {
                        stopRecorderTimestamp = System.currentTimeMillis()
                        callback?.onStopRecorder()
                    }
                },
                ext = Ext(ChatExt(sessionIdGetter))
            )
        )

    }

    /**
     *  是否 ASR 准备完成，可以开始进行 ASR
     */
    fun ensureReady() : Boolean {
       return asrKit?.ensureReady().atLeastFalse()
    }

    /**
     * 开启 ASR
     */
    fun startAsr() {
        asrKit?.startAsr()
    }

    /**
     * 关闭 ASR
     */
    fun stopAsr() {
        asrKit?.stopAsr()
    }

    fun init(activity: FragmentActivity, sessionIdGetter: () -> String) {
        createAsrKit(activity, sessionIdGetter)
    }


    fun registerAsrCallback(callback: IPush2TalkAsrCallback) {
        this.callback = callback
    }

    fun unRegisterAsrCallback() {
        callback = null
    }

    private fun reportASRDone() {
        // Reports only when start, stop and result are all recorded. For example, start 1000, stop
        // 3000 and completed 3500 give totalDuration 2500 and recordDuration 2000.
        if (startRecorderTimestamp == 0L) {
            return
        }
        if (stopRecorderTimestamp == 0L) {
            return
        }
        if (asrCompletedTimestamp == 0L) {
            return
        }
        val param = asrCompletedParam ?: return
        ChatPush2TalkTracker.reportASRDone(
            totalDuration = asrCompletedTimestamp - startRecorderTimestamp,
            recordDuration = stopRecorderTimestamp - startRecorderTimestamp,
            errorCode = param.trackerErrorCode,
            isResultEmpty = param.wholeText.isEmpty(),
        )
        // Clears every field after a report so the next recording cannot reuse an old start or
        // stop time.
        startRecorderTimestamp = 0L
        stopRecorderTimestamp = 0L
        asrCompletedTimestamp = 0L
        asrCompletedParam = null
    }


    private fun logD(msg: String) {
        TLogger.debug(TAG, msg)
    }

    private fun logE(msg: String) {
        TLogger.error(TAG, msg)
    }

    companion object {
        private const val TAG = "ChatPush2TalkManager"
    }
}
