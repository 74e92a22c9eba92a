/*
 * Binds the app to TYTranscriptionService, sends it recording commands and turns its transcription
 * callbacks into paragraph data and UI state. bindService registers for EventBus, binds the
 * service and creates a reply Messenger on the main looper. Once connected, every command goes
 * through sendMessageToService with that Messenger as replyTo. IncomingResponseHandler then chains
 * follow-up steps, such as init leading to start, or stop leading to release or restart. Speech
 * events are parsed in setParamsByConvEvent into pgData, pgMap and messageMap, and a throttled
 * signal rebuilds the RecordingMessage list into stateFlow and the activity. init(context) must
 * run before bindService, and resetData wipes all shared session state.
 */
package com.aliyun.tongyi.efficiency.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.projection.MediaProjection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.aliyun.aem.AEM
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.efficiency.activity.RecordingActivity
import com.aliyun.tongyi.efficiency.idl.Identify
import com.aliyun.tongyi.efficiency.idl.Language
import com.aliyun.tongyi.efficiency.idl.RecordingMessage
import com.aliyun.tongyi.efficiency.idl.RecordingMode
import com.aliyun.tongyi.efficiency.idl.RecordingState
import com.aliyun.tongyi.efficiency.idl.SpeakerInfo
import com.aliyun.tongyi.efficiency.idl.SyncTagRequest
import com.aliyun.tongyi.efficiency.idl.SyncTagResponse
import com.aliyun.tongyi.efficiency.idl.TranslateTag
import com.aliyun.tongyi.efficiency.idl.UserInfo
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ToastUtils
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.realtime.transcription.TYTranscriptionService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

object RecordingActivityDataManager {

    private const val TAG = "RecordingActivityDataManager"

    /**
     * Key looked up in a stop event's objectData map; the stop reply handler uses its value to
     * choose the step that follows a confirmed stop.
     */
    const val NEXT_ACTION = "next_action"

    const val NEXT_ACTION_START_DIALOG = "start_dialog"
    const val NEXT_ACTION_START_PROJECTION_DIALOG = "start_projection_dialog"
    const val NEXT_ACTION_RELEASE = "release_dialog"

    /**
     * Set only while connected; sendMessageToService drops every command while this is null, so
     * commands issued before onServiceConnected are lost.
     */
    private var clientMessenger: Messenger? = null
    /**
     * Passed as replyTo on every outgoing message; created in bindService and not cleared
     * afterwards.
     */
    private var activityMessenger: Messenger? = null
    /**
     * Set true in bindService before the connection exists, so a second bindService call is
     * ignored; cleared on disconnect and in unbindService.
     */
    private var isBound = false
    private var appContext: Context? = null

    var activity: RecordingActivity? = null

    /**
     * The setter posts event_recording_working on every assignment, even when the value does not
     * change.
     */
    var isRecording = false
        set(value) {
            field = value
            EventBus.getDefault().post(MessageEvent("event_recording_working", value))
        }
    var mMediaProjection: MediaProjection? = null

    private val recordingDataCache = RecordingDataCache()

    val state: RecordState
        get() = stateFlow.value
    private val _stateFlow: MutableStateFlow<RecordState> by lazy(LazyThreadSafetyMode.NONE) {
        MutableStateFlow(RecordState())
    }
    val stateFlow: StateFlow<RecordState> = _stateFlow

    var showGuidPopupFlag = false
    /**
     * Read when the service reports MSG_NUI_INIT: true starts a dialog for the current mode, false
     * sends a stop instead.
     */
    var needAutoStart = true

    // initEvent，startDialog, stopDialog 需要把所有的事件都带到服务中
    var initEvent: MessageEvent? = null

    /**
     * Sent as the transaction id with syncTag; cleared by resetData.
     */
    var transId = ""
    var userIdentify: Identify? = null

    var startTimestamp: Long = 0

    var recordId = ""

    /**
     * Paragraphs in arrival order; pgMap indexes these same objects by pi, so edits made through
     * pgMap also show in pgData.
     */
    private val pgData = mutableListOf<RecordingDataCache.PgDataItem>()
    private val pgMap = mutableMapOf<String, RecordingDataCache.PgDataItem>()

    // 会议id 在开始和结束按钮外层
    var meetingId = ""

    /**
     * Holds the projection start event while nuiStartProjectionDialog waits for the activity to
     * obtain a MediaProjection.
     */
    var mProjectionEventMessage: MessageEvent? = null

    // 持续时间
    var duration = "00:00"

    // 参会人数
    var participantCount = 0

    /**
     * Maps a sentence-end message_id to the paragraphs it touched, so that later sentence
     * translations keyed by source_message_id can find them.
     */
    private val messageMap = mutableMapOf<String, MutableList<RecordingDataCache.PgDataItem>>()

    /**
     * Latest in-progress recognition text; updateRecordingMessages shows it under the paragraphs.
     */
    var stashText: String? = ""

    // 超出时长限制弹窗是否展示过
    var timeLimitTipsClosed = false

    /**
     * Entry point for MSG_SEND_JS_EVENT replies from the service.
     */
    fun handleJSEvent(msg: Message) {
        // Extract the data from jsb_nui_on_event
        setParamsByConvEvent(msg)
    }

    private val serviceConnection = object : ServiceConnection {
        // Connection callbacks arrive on the main thread, after bindService has already created
        // activityMessenger, so the bind message carries a reply target.
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            clientMessenger = Messenger(service)
            TLogger.debug(TAG, "---realtime onServiceConnected ----")
            AEM.sendEvent("voice_chat_video_btn", null)
            // The bind request goes out as soon as the connection exists.
            sendMessageToService(TYTranscriptionService.MSG_SERVICE_BIND, "bind", null)
            isBound = true
            AEM.sendEvent("real_meeting_service_connect", null)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Clearing clientMessenger makes later commands no-ops until a reconnect.
            TLogger.debug(TAG, "---realtime onServiceDisconnected ----")
            clientMessenger = null
            isBound = false
            AEM.sendEvent("real_meeting_service_disconnect", null)
        }
    }

    private val refreshUiProcessor: PublishProcessor<String> = PublishProcessor.create()

    /**
     * throttleLast emits only the newest value per 300 ms window, and onBackpressureLatest keeps
     * the newest if the main thread lags. For example, ten partial results inside one window
     * trigger a single rebuild with the last stash text. Observing on the main thread keeps pgData
     * reads and activity calls on that thread.
     */
    private val refreshUiDisposable = refreshUiProcessor
        .throttleLast(300, TimeUnit.MILLISECONDS)
        .onBackpressureLatest()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ stashText ->
            updateRecordingMessages(stashText)
        }, { error ->
            TLogger.error("RecordingActivity", "bindRefreshSignal", error)
        })

    /**
     * Runs on the main looper (bindService passes it) and reacts to the service's replies to
     * earlier commands.
     */
    class IncomingResponseHandler(looper: Looper) : Handler(looper) {
        companion object {
            private const val TAG = "IncomingResponseHandler"
        }
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                TYTranscriptionService.MSG_SERVICE_BIND -> log("handleMessage: MSG_SERVICE_BIND")
                TYTranscriptionService.MSG_NUI_INIT -> {
                    log("handleMessage: MSG_NUI_INIT")
                    // After init, auto-start picks the dialog type from state.mode; any other mode
                    // starts nothing.
                    if (needAutoStart) {
                        when (state.mode) {
                            RecordingMode.MIC -> {
                                RecordingActivityDataManager.nuiStartDialog(
                                    MessageEvent("jsb_nui_start_dialog", Any())
                                )
                            }

                            RecordingMode.PROJECTION -> {
                                RecordingActivityDataManager.nuiStartProjectionDialog(
                                    MessageEvent("jsb_nui_start_projection_dialog", Any())
                                )
                            }

                            else -> {}
                        }
                    } else {
                        RecordingActivityDataManager.nuiStopDialog(
                            MessageEvent("jsb_nui_stop_dialog", Any())
                        )
                    }
                }
                TYTranscriptionService.MSG_NUI_START_DIALOG -> log("handleMessage: MSG_NUI_START_DIALOG")
                TYTranscriptionService.MSG_NUI_STOP_DIALOG -> {
                    log("handleMessage: MSG_NUI_STOP_DIALOG")
                    // The reply's MessageEvent objectData map holds the next step under
                    // NEXT_ACTION; a missing map or an unknown value ends the chain here.
                    val msgEvent = msg.obj as? MessageEvent
                    val nextAction = (msgEvent?.objectData as? Map<*, *>)?.get(NEXT_ACTION)
                    if (nextAction == NEXT_ACTION_RELEASE) {
                        RecordingActivityDataManager.nuiRelease(MessageEvent("jsb_nui_release", Any()))
                    } else if (nextAction == NEXT_ACTION_START_DIALOG) {
                        RecordingActivityDataManager.nuiStartDialog(
                            MessageEvent("jsb_nui_start_dialog", Any())
                        )
                    } else if (nextAction == NEXT_ACTION_START_PROJECTION_DIALOG) {
                        RecordingActivityDataManager.nuiStartProjectionDialog(
                            MessageEvent("jsb_nui_start_projection_dialog", Any())
                        )
                    }
                }
                TYTranscriptionService.MSG_SEND_JS_EVENT -> {
                    RecordingActivityDataManager.handleJSEvent(msg)
                }
                TYTranscriptionService.MSG_SEND_RECORD_TIME -> {
                    // A null duration is stored as "00:00", but the activity receives the raw
                    // value.
                    val duration = msg.data.getString("data")
                    RecordingActivityDataManager.duration = duration ?: "00:00"
                    RecordingActivityDataManager.activity?.setDuration(duration)
                }
            }
        }

        private fun log(msg: String) {
            TLogger.debug(TAG, msg)
        }
    }

    /**
     * Called when the MediaProjection stops, for example when it is revoked outside the app; this
     * switches recording back to the microphone.
     */
    val mMediaProjectionCallback: MediaProjection.Callback = object : MediaProjection.Callback() {
        override fun onStop() {
            super.onStop()
            stopProjectionFromUser()
        }
    }

    /**
     * Unregistering before stop() keeps the stop from reaching mMediaProjectionCallback, so an
     * app-initiated stop does not also trigger the microphone fallback in stopProjectionFromUser.
     */
    private fun stopProjectionFromEvent() {
        mMediaProjection?.unregisterCallback(mMediaProjectionCallback)
        mMediaProjection?.stop()
        mMediaProjection = null
    }

    /**
     * The projection travels to the service as the event's objectData, inside msg.obj.
     */
    fun startProjection(projectionMessage: MessageEvent, mediaProjection: MediaProjection) {
        projectionMessage.objectData = mediaProjection
        sendMessageToService(
            TYTranscriptionService.MSG_NUI_START_PROJECTION_DIALOG,
            projectionMessage.data,
            projectionMessage
        )
    }

    /**
     * Only the first call counts; using the application context avoids holding an activity.
     * bindService depends on appContext being set here first.
     */
    fun init(context: Context) {
        if (appContext == null) {
            appContext = context.applicationContext
        }
    }

    /**
     * Packs data into the bundle under "data" and the event into msg.obj. Nothing is sent while
     * disconnected, and a RemoteException is only printed, not rethrown, so callers never learn of
     * a failed send.
     */
    fun sendMessageToService(messageType: Int, data: String?, event: MessageEvent?) {
        if (clientMessenger == null) {
            return
        }
        try {
            val msg = Message.obtain(null, messageType)
            val bundle = Bundle()
            bundle.putString("data", data)
            msg.obj = event
            msg.data = bundle
            msg.replyTo = activityMessenger
            clientMessenger?.send(msg)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * Only acts while a projection is held. The stop carries NEXT_ACTION_START_DIALOG, so after
     * the service confirms the stop, IncomingResponseHandler restarts recording from the
     * microphone.
     */
    private fun stopProjectionFromUser() {
        if (mMediaProjection != null) {
            mMediaProjection?.unregisterCallback(mMediaProjectionCallback)
            mMediaProjection = null
            nuiStopDialog(
                MessageEvent(
                    "jsb_nui_stop_dialog",
                    mapOf(NEXT_ACTION to NEXT_ACTION_START_DIALOG)
                )
            )
            activity?.let {
                ToastUtils.showToast(it, "改为现场录音")
            }
        }
    }

    /**
     * Received only between bindService and unbindService, since those register and unregister
     * this object. It requests stop-then-release, then unbinds and resets local data right away
     * without waiting for a reply.
     */
    @Subscribe
    fun logout(event: MessageEvent) {
        if (event.type == "aliyun_logout") {
            RecordingUTTracker.reportRecordTranscriptionStatusChange("unexpected")
            nuiStopDialog(
                MessageEvent(
                    "jsb_nui_stop_dialog",
                    mapOf(NEXT_ACTION to NEXT_ACTION_RELEASE)
                )
            )
            unbindService()
            resetData()
        }
    }

    /**
     * MutableStateFlow.update retries on concurrent changes, so reduce should be free of side
     * effects because it may run more than once.
     */
    fun updateState(reduce: RecordState.() -> RecordState) {
        _stateFlow.update { currentState ->
            currentState.reduce()
        }
    }

    /**
     * msg.obj is compared against string tags. Speech callbacks are handled only while
     * isRecording, so events arriving after nuiRelease are ignored. The payload JSON carries
     * eventType plus a response object.
     */
    private fun setParamsByConvEvent(msg: Message) {
        if (msg.obj == "TYEvent.nuiOnEventCallback" && isRecording) {
            val data = msg.data.getString("data")

            if (!data.isNullOrEmpty()) {
                try {
                    val root = JSON.parseObject(data)
                    val response = root.getJSONObject("response")
                    val eventType = root.getString("eventType")

                    when (eventType) {
                        "EVENT_ASR_PARTIAL_RESULT" -> {
                            val headerObject = response.getJSONObject("header")
                            val messageId = headerObject?.getString("message_id")
                            // A partial result changes only the stash text and leaves paragraph
                            // data untouched, so the method returns right after signalling.
                            stashText = recordingDataCache.parseTranscriptionResultChanged(response)

                            emitUpdateSignal(stashText)
                            TLogger.debug(
                                TAG,
                                "---updatePgData 一段话中间态 stash = $stashText, response = $response, messageId = $messageId ----"
                            )
                            return
                        }

                        "EVENT_SENTENCE_END" -> {
                            val messageId = response
                                .getJSONObject("header")?.getString("message_id") ?: ""

                            // updatePgData must run before updateMessageMap, because
                            // updateMessageMap looks up paragraphs in pgMap by pi and new
                            // paragraphs only enter pgMap here.
                            val tempPg = mutableListOf<RecordingDataCache.PgDataItem>()
                            stashText = recordingDataCache.parseParagraphChanged(response, tempPg)

                            updatePgData(tempPg)
                            updateMessageMap(messageId, tempPg)

                            emitUpdateSignal(stashText)

                            TLogger.debug(
                                TAG,
                                "---updatePgData 一段话结束 stash = $stashText, response = $response, messageId = $messageId ----"
                            )
                        }

                        "EVENT_PARAGRAPH_TRANSLATED" -> {
                            // Paragraph translations are ignored entirely while translation is
                            // off.
                            if (!state.translateEnable) {
                                return
                            }
                            val tempList = mutableListOf<RecordingDataCache.PgDataItem>()
                            recordingDataCache.parseParagraphTranslated(response, tempList)

                            updateTransComplete(tempList)

                            emitUpdateSignal(stashText)
                            TLogger.debug(
                                TAG, "---updatePgData 段落翻译" +
                                        " response = $response, stash = $stashText ----"
                            )
                        }

                        "EVENT_RESULT_TRANSLATED" -> {
                            if (!state.translateEnable) {
                                return
                            }
                            // Sentence translations point back to the sentence-end message through
                            // source_message_id, which is the key used in messageMap.
                            val messageId = response
                                .getJSONObject("header")?.getString("source_message_id") ?: ""

                            val tempList = recordingDataCache.parseResultTranslated(response) ?: emptyList()

                            updateTransPgData(messageId, tempList)
                            emitUpdateSignal(stashText)

                            TLogger.debug(
                                TAG, "---updatePgData 句子翻译  response = $response" +
                                        ", stash = $stashText, ----"
                            )
                        }

                        "EVENT_WSS_MSG" -> {
                            //更新配置返回
                            val statusCode = response.getString("statusCode")
                            // The status code is compared as an exact string; a match resends the
                            // translation config.
                            if (statusCode == "20000000") {
                                sendUpdateConfigEvent()
                            }
                        }

                        else -> {

                        }
                    }
                } catch (e: JSONException) {
                    // Malformed JSON drops the event after logging it.
                    TLogger.debugAll(TAG, "Error parsing JSON", e.message)
                }
            } else {
                TLogger.debug(TAG, "Received data is null or empty")
            }
        } else if (msg.obj == "TYEvent.nuiOnAudioStateChanged") {
            // 录音状态发生变化的回调
            val jsObject = JSON.parseObject(msg.data.getString("data")) ?: return
            val state = jsObject.getString("state")
            if (state == "stopRecord") {
                updateState { copy(recordingState = RecordingState.PAUSE) }
                activity?.updateState()
            } else if (state == "startRecording") {
                updateState { copy(recordingState = RecordingState.START) }
                activity?.updateState()
            }
        }
    }

    /**
     * For each incoming paragraph already in pgMap, its translations are replaced by the incoming
     * list. Translations whose si vanished are moved to the last paragraph in pgData. For example,
     * existing si {1,2,3} with incoming {2,3} leaves that paragraph with {2,3} and appends item 1
     * to the last paragraph. Unknown pi values are skipped.
     */
    fun updateTransComplete(
        asrTextList: List<RecordingDataCache.PgDataItem>,
    ) {
        val translateItemList = mutableListOf<RecordingDataCache.PgDataItem.TranslateItem>()
        asrTextList.forEach { item ->
            val pgItem = pgMap[item.pi]
            if (pgItem != null) {
                val sis = item.transList.map { it.si }.toSet()
                val deleteList = pgItem.transList.filter { !sis.contains(it.si) }
                pgItem.resetTrans(item.transList)

                translateItemList.addAll(deleteList)
            }
        }

        pgData.lastOrNull()?.addTransItems(translateItemList)
    }

    /**
     * For every paragraph stored under the source id, each translation whose si matches a sentence
     * in pgList either overwrites an existing translation's text or is added as new. Translations
     * with no matching sentence are skipped, an unknown id changes nothing, and the result is
     * always "".
     */
    private fun updateTransPgData(
        sourceMessageId: String,
        translateList: List<RecordingDataCache.PgDataItem.TranslateItem>,
    ): String {

        val pgItems = messageMap[sourceMessageId]
        pgItems?.forEach { pgItem ->
            translateList.forEach {
                val find = pgItem.pgList.firstOrNull { item ->
                    item.si == it.si
                }

                if (find != null) {
                    pgItem.transList.firstOrNull { item ->
                        item.si == it.si
                    }?.apply {
                        this.text = it.text
                    }
                        ?: run {
                            pgItem.addTransItem(it)
                        }
                }
            }
        }

        return ""
    }

    /**
     * Appends rather than replaces, so a repeated messageId adds the same paragraphs again. Any pi
     * not yet in pgMap is skipped.
     */
    private fun updateMessageMap(
        messageId: String,
        asrTextList: List<RecordingDataCache.PgDataItem>
    ) {
        val pgList = messageMap[messageId] ?: mutableListOf()

        val pis = asrTextList.map { it.pi }.toSet()
        pis.forEach { pi ->
            pgMap[pi]?.let { pgList.add(it) }
        }

        messageMap[messageId] = pgList
    }

    /**
     * The first batch is adopted as is. Later paragraphs with a new pi are appended, and known
     * ones are merged in place, so pgData and pgMap always hold the same objects.
     */
    fun updatePgData(tempPg: List<RecordingDataCache.PgDataItem>) {

        if (pgData.isEmpty()) {
            pgData.addAll(tempPg)
            pgData.forEach {
                pgMap[it.pi] = it
            }
            return
        }

        // return@forEach only moves on to the next incoming paragraph; it does not leave
        // updatePgData.
        tempPg.forEach { newPg ->
            val targetPg = pgMap[newPg.pi]
            if (targetPg != null) {
                // 有时未变化太多  但ui会变化 可以直接替换
                if (newPg.partial == true) {
                    // 中间态数组内允许一段话拆成很多pg传 需要一同接上
                    val firstPgItem = newPg.pgList.firstOrNull()
                    if (firstPgItem != null) {
                        // filterPgList runs on the target first unless the first incoming piece
                        // has pt equal to 1; after that the incoming pieces are appended.
                        val pt = firstPgItem.pt
                        // 前一段话不是唯一一段话的话 需要删除最后一段话以便接上当前的
                        if (pt == null || pt != 1) {
                            targetPg.filterPgList()
                        }

                        targetPg.pgList.addAll(newPg.pgList)
                        if (newPg.ui.isNotEmpty()) {
                            targetPg.ui = newPg.ui
                        }
                    }
                    return@forEach
                }

                if (newPg.ui.isNotEmpty()) {
                    targetPg.ui = newPg.ui
                }

                // 加入新的item同时删除旧的item
                val sis = newPg.pgList.map { it.si }.toSet()

                val deleteList = targetPg.pgList.filter { !sis.contains(it.si) }
                targetPg.resetPgs(newPg.pgList)

                // Translations survive only if their si is still among the new sentences. For
                // example, sentences {1,2} becoming {2,3} with translations {1,2} leaves only
                // translation 2.
                val currentTransList = targetPg.transList
                val currentSis = newPg.pgList.map { it.si }.toSet()
                val remainList = mutableListOf<RecordingDataCache.PgDataItem.TranslateItem>()
                val deleteTransList = mutableListOf<RecordingDataCache.PgDataItem.TranslateItem>()
                currentTransList.forEach {
                    if (currentSis.contains(it.si)) {
                        remainList.add(it)
                    } else {
                        deleteTransList.add(it)
                    }
                }

                targetPg.resetTrans(remainList)
            } else {
                pgData.add(newPg)
                pgMap[newPg.pi] = newPg
            }
        }
    }

    /**
     * The state flips to MIC/START locally without waiting for the service. Any held projection is
     * then released, since microphone and projection are exclusive.
     */
    fun nuiStartDialog(event: MessageEvent) {
        isRecording = true
        sendMessageToService(
            TYTranscriptionService.MSG_NUI_START_DIALOG,
            event.data,
            event
        )
        updateState { copy(mode = RecordingMode.MIC, recordingState = RecordingState.START) }
        stopProjectionFromEvent()
    }

    /**
     * Without a projection, the event is parked and the activity is asked for one, and mode stays
     * unchanged in that branch. recordingState becomes START in both branches.
     */
    fun nuiStartProjectionDialog(event: MessageEvent) {
        isRecording = true
        if (mMediaProjection == null) {
            mProjectionEventMessage = event
            activity?.requestMediaProjection()
        } else {
            startProjection(event, mMediaProjection!!)
            updateState { copy(mode = RecordingMode.PROJECTION) }
        }
        updateState { copy(recordingState = RecordingState.START) }
    }
    /**
     * Nothing is sent unless an activity is attached and reports audio permission.
     */
    fun nuiInit(event: MessageEvent) {
        if (activity?.checkAudioPermission() == true) {
            sendMessageToService(
                TYTranscriptionService.MSG_NUI_INIT,
                event.data,
                event
            )
        }
    }
    /**
     * Only recordingState changes locally; isRecording stays true, so speech callbacks keep being
     * processed while paused.
     */
    fun nuiStopDialog(event: MessageEvent) {
        sendMessageToService(
            TYTranscriptionService.MSG_NUI_STOP_DIALOG,
            event.data,
            event
        )
        updateState { copy(recordingState = RecordingState.PAUSE) }
    }

    /**
     * isRecording is cleared first, so later speech callbacks are ignored. The participant count
     * is taken from pgData, which survives until resetData.
     */
    fun nuiRelease(event: MessageEvent) {
        isRecording = false
        updateState { copy(recordingState = RecordingState.RELEASE) }
        sendMessageToService(
            TYTranscriptionService.MSG_NUI_RELEASE,
            event.data,
            event
        )
        stopProjectionFromEvent()
        unbindService()
        generateParticipantCount()

    }

    /**
     * Restores defaults, clears the paragraph caches and zeroes TYTranscriptionService's static
     * timer fields. It is called from bindService and logout, and leaves mMediaProjection,
     * activity, needAutoStart and recordId untouched.
     */
    fun resetData() {
        transId = ""
        userIdentify = null
        updateState {
            copy(
                mode = RecordingMode.MIC,
                recordingState = RecordingState.RELEASE,
                language = Language.FSPK,
                translateLanguage = Language.NONE,
                recordingMessages = listOf()
            )
        }
        startTimestamp = 0
        pgData.clear()
        pgMap.clear()
        messageMap.clear()
        meetingId = ""
        isRecording = false
        duration = "00:00"
        TYTranscriptionService.timeString = "00:00"
        TYTranscriptionService.secondsElapsed = 0
        TYTranscriptionService.hasStartedDuration = 0
        TYTranscriptionService.startTime = -1
        participantCount = 0
        stashText = ""
        timeLimitTipsClosed = false
        showGuidPopupFlag = false
    }

    fun generateParticipantCount() {
        // Counts distinct speaker ids across paragraphs; for example, ui values 1, 2 and 1 give 2.
        participantCount = pgData.map { it.ui }.distinct().size
    }

    /**
     * Builds an UpdateConfig JSON with a fresh instruction_id on each call. The language and
     * output-level fields are included only while translation is enabled.
     */
    private fun sendUpdateConfigEvent() {
        val map = mutableMapOf<String, Any?>()
        map["header"] = mutableMapOf(
            "name" to "UpdateConfig",
            "namespace" to "SpeechTranscriber"
        )
        val payload = mutableMapOf<String, Any?>()
        payload["instruction_id"] = UUID.randomUUID().toString()
        if (state.translateEnable) {
            payload["translate_result_enabled"] = true
            payload["translate_languages"] = state.translateLanguage.id
            payload["translate_output_level"] = 2
            payload["translate_additional_stream_output_level"] = 2
        } else {
            payload["translate_result_enabled"] = false
        }
        map["payload"] = payload

        val config = JSON.toJSONString(map)

        val messageEvent = MessageEvent("jsb_update_translate_config", config)
        sendMessageToService(
            TYTranscriptionService.MSG_UPDATE_TRANSLATE_CONFIG,
            messageEvent.data,
            messageEvent
        )
    }

    fun emitUpdateSignal(stashText: String?) {
        // Null becomes "", which updateRecordingMessages treats as having no stash.
        refreshUiProcessor.onNext(stashText ?: "")
    }

    private val headerMap = mapOf("x-tw-from" to "tongyi")

    /**
     * Builds one RecordingMessage per paragraph. Stash text attaches to the last paragraph when it
     * is partial; otherwise it becomes a separate trailing message with pi "-1". With no
     * paragraphs, the stash alone forms the list. For example, paragraphs A and B, with B not
     * partial plus stash "hi", yield A, B and a "-1" message. The list goes to both state and the
     * activity.
     */
    internal fun updateRecordingMessages(stashText: String?) {
        log("updateRecordingMessages: stashText=$stashText")
        var stashRecordingMessage: RecordingMessage? = null
        val messages = mutableListOf<RecordingMessage>()
        if (pgData.isNotEmpty()) {
            val lastPgIndex = pgData.lastIndex
            pgData.forEachIndexed { index, pgItem ->
                val transMessage = pgItem.createTransText()
                val recordingMessage = RecordingMessage().apply {
                    pi = pgItem.pi
                    speakerInfo = SpeakerInfo().apply {
                        name = getUserName(pgItem.ui)
                        uid = pgItem.ui
                        time = pgItem.getPgBegin()
                    }
                    message = pgItem.createWholeText()
                    if (state.translateEnable) {
                        this.transMessage = transMessage
                    }
                    if (index == lastPgIndex && !stashText.isNullOrEmpty() && pgItem.partial == true) {
                        this.stashText = stashText
                    }
                }

                if (index == lastPgIndex && !stashText.isNullOrEmpty() && pgItem.partial != true) {
                    stashRecordingMessage = RecordingMessage().apply {
                        speakerInfo = SpeakerInfo().apply {
                            name = "发言人"
                        }
                        this.stashText = stashText
                        pi = "-1"
                    }
                }
                messages.add(recordingMessage)
            }
        } else if (!stashText.isNullOrEmpty()) {
            messages.add(RecordingMessage().apply {
                speakerInfo = SpeakerInfo().apply {
                    name = "发言人"
                }
                this.stashText = stashText
                pi = "-1"
            })
        }

        // 过程中的stashText在pg下面
        stashRecordingMessage?.let {
            messages.add(it)
        }

        updateState { copy(recordingMessages = messages) }
        activity?.updateRecordingListView(messages)
    }

    /**
     * Resolves ui to a uid through user_map_info, then to a name through user_info. A missing
     * identify, uid, user or name falls back to "发言人" followed by ui.
     */
    private fun getUserName(ui: String): String {
        return userIdentify?.let { identify ->
            val uid = identify.user_map_info[ui] as String?

            val userInfo = identify.user_info[uid] as UserInfo?

            userInfo?.name?.let { return it }
        } ?: "发言人$ui"
    }

    /**
     * Resets the previous session, then subscribes to EventBus so logout can be received.
     * BIND_AUTO_CREATE starts the service if needed.
     */
    fun bindService() {
        if (!isBound) {
            isBound = true
            resetData()

            EventBus.getDefault().register(this)

            val intent = Intent(appContext, TYTranscriptionService::class.java)
            appContext?.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)

            val looper = Looper.getMainLooper()
            val handler = IncomingResponseHandler(looper)
            activityMessenger = Messenger(handler)
        }
    }

    /**
     * Has no effect unless bound; it also stops EventBus delivery to this object.
     */
    private fun unbindService() {
        if (isBound) {
            EventBus.getDefault().unregister(this)

            appContext?.unbindService(serviceConnection)
            isBound = false
        }
    }

    /**
     * State is updated first so sendUpdateConfigEvent and syncTag read the new language. The
     * server receives the enum ordinal and a "1"/"0" switch.
     */
    fun updateSettingTransLanguage(lang: Language) {
        updateState { copy(translateLanguage = lang) }

        sendUpdateConfigEvent()

        syncTag(
            transId, if (state.translateEnable) "1" else "0",
            lang.ordinal.toString()
        )
        emitUpdateSignal(stashText)
    }

    /**
     * Fire-and-forget POST whose result or failure is only logged; the local state has already
     * changed either way.
     */
    private fun syncTag(transId: String, translateSwitch: String, transTargetValue: String) {
        val callback = object : ApiCaller.ApiCallback<SyncTagResponse>() {
            override fun onResponse(result: SyncTagResponse?) {
                super.onResponse(result)
                TLogger.debug("RecordingViewModel", "syncTag: $result")
            }

            override fun onFailure(call: Call?, e: Exception?) {
                super.onFailure(call, e)
                TLogger.debug("RecordingViewModel", "syncTag: $e")
            }
        }
        val params = SyncTagRequest().apply {
            this.transId = transId
            tag = TranslateTag(
                translateSwitch = translateSwitch,
                transTargetValue = transTargetValue
            )
        }

        ApiCaller.getInstance().callApiAsync(
            Constants.RECORDING_CONFIG_UPDATE, "POST",
            JSON.toJSONString(params), headerMap, callback
        )
    }

    private fun log(msg: String) {
        TLogger.debug(TAG, msg)
    }
}
