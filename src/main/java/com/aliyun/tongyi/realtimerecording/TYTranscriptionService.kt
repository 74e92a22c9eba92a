/*
 * Runs a bound, foreground Android service that hosts a realtime transcription session and a
 * notification showing the recording duration. Clients talk to it through a Messenger: each
 * command message is handled one at a time on a dedicated HandlerThread, passed to the lazily
 * built TranscriptionControl, and answered on the sender's replyTo Messenger with an integer
 * result. A bind message stores the client Messenger, which is then used to push orientation
 * changes and JS events back. In onCreate, a coroutine watches the record-state flow and re-posts
 * notification id 5 whenever the whole-second duration changes, until a cancel sets
 * isNotificationCanceled. Buttons on that notification send private broadcasts that either stop
 * the recording or reopen RecordingActivity.
 */
package com.aliyun.tongyi.realtimerecording

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.ApplicationProxy
import com.aliyun.tongyi.kit.utils.CoroutineUtils
import com.aliyun.tongyi.kit.utils.IntentUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.TimeUtils
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.realtimerecording.floatingwindow.IRecordFloatingWindowManager
import com.aliyun.tongyi.realtimerecording.floatingwindow.RecordFloatingWindowManager
import com.aliyun.tongyi.realtimerecording.idl.RecordingMode
import com.aliyun.tongyi.realtimerecording.mainpage.RecordingActivity
import com.aliyun.tongyi.realtimerecording.mainpage.RecordingActivityDataManager
import com.aliyun.tongyi.realtimerecording.mainpage.RecordingActivityInitParam
import com.aliyun.tongyi.realtimerecording.notification.RealtimeRecordingNotificationManager
import com.aliyun.tongyi.realtimerecording.trace.RealTimeRecordingTracer
import com.aliyun.tongyi.realtimerecording.trace.RecordTraceSpanName
import com.aliyun.tongyi.realtimerecording.util.RecordingUTTracker
import com.aliyun.tongyi.utils.AbUtil
import com.bririlin.browser.R
import com.uc.sdk.ulog.ULog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Also an AppStateListener, registered in onCreate and removed in onDestroy, so app foreground and
 * background switches are recorded as trace events while the service is alive.
 */
class TYTranscriptionService : Service(), AppStateListener {

    /**
     * Set in onCreate before any bind can arrive; onBind returns its binder, so every client
     * message goes to IncomingHandler.
     */
    private lateinit var serviceMessenger: Messenger
    private lateinit var manager: NotificationManager


    /**
     * Captured from the replyTo of a MSG_SERVICE_BIND message; it stays null until then, and
     * pushes to the client are skipped while it is null.
     */
    private var clientMessenger: Messenger? = null
    /**
     * Once true, the duration collector stops re-posting notification id 5, so a cancelled
     * notification is not brought back by the next tick; onCreate resets it to false after
     * startForeground.
     */
    internal var isNotificationCanceled = false


    /**
     * Collector started in onCreate and cancelled in onDestroy; it is the only code here that
     * refreshes the notification text.
     */
    private var updateNotificationTimeJob: Job? = null

    /**
     * Kept so onDestroy can quit the looper that backs serviceMessenger.
     */
    private var handlerThread: HandlerThread? = null

    // 上次停止录音的 Job，用于防重入
    private var stopRecordingJob: Job? = null

    // 录音浮窗管理器
    private var floatWindowManager: IRecordFloatingWindowManager? = null

    /**
     * Created on first use; it runs the notification collector and stop-recording jobs, and is not
     * cancelled as a whole in the shown code, only the two jobs launched on it are.
     */
    private val mainScope: CoroutineScope by lazy { CoroutineUtils.createScope("TYTranscriptionService") }

    /**
     * Built lazily without synchronisation; in the shown code only the handler's command methods
     * use it, and they all run on the single handler thread.
     */
    private val mTranscriptionControl: TranscriptionControl by lazy(LazyThreadSafetyMode.NONE) {
        TranscriptionControl(context = this)
    }

    /**
     * Runs on the HandlerThread looper, so commands are handled strictly in arrival order and a
     * slow call delays every later message.
     */
    inner class IncomingHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_NUI_INIT -> {
                    initNuiMeeting(msg)
                }

                MSG_NUI_START_DIALOG -> {
                    startTranscription(msg)
                }


                MSG_CHANGE_RECORDING_MODE -> {
                    // The mode arrives as a string under "data"; msg.data is read null-safely
                    // here, while the other handlers read it directly.
                    val modeStr = msg.data?.getString("data")
                    changeRecordingMode(modeStr)
                }

                MSG_NUI_STOP_DIALOG -> {
                    stopNuiDialog(msg)
                }

                MSG_NUI_RELEASE -> {
                    releaseNuiMeeting(msg)
                }

                MSG_UPDATE_TRANSLATE_CONFIG -> {
                    updateTranslateConfig(msg)
                }

                MSG_SERVICE_BIND -> {
                    handleBindFromMsg(msg)
                }

                else -> super.handleMessage(msg)
            }
        }
    }

    /**
     * Clears notification id 5, the same id passed to startForeground and notify, and sets the
     * flag so the duration collector does not post it again.
     */
    private fun cancelNotification(source: String) {
        logI("cancelNotification: source=$source")
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(5)
        isNotificationCanceled = true
    }

    private fun changeRecordingMode(modeStr: String?) {
        mTranscriptionControl.changeRecordingMode(RecordingMode.fromValue(modeStr))
    }

    // 通知栏信息
    @SuppressLint("WrongConstant", "DefaultLocale")
    internal fun createNotification(duration: Int): Notification {
        // Tapping the notification body broadcasts ACTION_BACK_TO_APP to
        // notificationActionReceiver, which opens RecordingActivity.
        val intent = IntentUtil.getBroadcastPendingIntent(
            this, 1, Intent(ACTION_BACK_TO_APP)
        )

        // If building the custom view throws, textView is left as it was (null when the
        // constructor itself fails), and the notification is still built with whatever view
        // exists.
        var textView: RemoteViews? = null
        try {
            textView = RemoteViews(packageName, R.layout.remote_view_recording_overlay)
            textView.setTextViewText(
                R.id.notification_duration, TimeUtils.formatDuration(duration)
            )
            // The stop button broadcasts ACTION_STOP_RECORDING, which notificationActionReceiver
            // turns into a guarded stopRecording call.
            textView.setOnClickPendingIntent(
                R.id.notification_stop, IntentUtil.getBroadcastPendingIntent(
                    this@TYTranscriptionService, 0, Intent(ACTION_STOP_RECORDING)
                )
            )
        } catch (e: Exception) {
            TLogger.debug(TAG, Unit.toString())
        }


        // Posts on the "RealtimeMeetingChannel" channel, which
        // RealtimeRecordingNotificationManager creates in onCreate before this is first used;
        // setSilent keeps the per-second refreshes from making sound.
        val notification = NotificationCompat.Builder(this, "RealtimeMeetingChannel")
            .setCustomContentView(
                textView
            ).setSmallIcon(R.mipmap.ic_launcher) // 设置小图标
            .setContentIntent(intent)
            .setPriority(NotificationCompat.PRIORITY_HIGH).setSilent(true).build()
        return notification
    }


    /**
     * 构建 TranscriptionDataItem 对象
     */
    private fun createTranscriptionDataItem(json: JSONObject): TranscriptionDataItem {
        // Missing keys fall back to defaults. For example, {"url":"u"} gives url "u", transId
        // null, taskId and messageId "", translateResultEnabled true, lang "cn" and
        // translateLanguages "en".
        val url: String = json.getString("url") ?: ""
        val transId: String? = json.getString("transId")
        val taskId: String = json.getString("task_id") ?: ""
        val messageId: String = json.getString("message_id") ?: ""
        val translateResultEnabled = json.getBoolean("translate_result_enabled") ?: true
        val lang = json.getString("lang") ?: "cn"
        val translateLanguages = json.getString("translate_languages") ?: "en"

        return TranscriptionDataItem(
            url = url,
            transId = transId,
            messageId = messageId,
            taskId = taskId,
            translateResultEnabled = translateResultEnabled,
            translateLanguages = translateLanguages,
            lang = lang
        )
    }

    /**
     * Replaces any earlier client Messenger with this message's replyTo, then confirms the bind
     * with a MSG_SERVICE_BIND reply carrying the string "first".
     */
    private fun handleBindFromMsg(msg: Message) {
        clientMessenger = msg.replyTo
        TLogger.debug(TAG, "handleBindFromMsg---")
        if (clientMessenger != null) {
            val replyMsg = Message.obtain(null, MSG_SERVICE_BIND)
            val data = Bundle()
            data.putString("data", "first")
            replyMsg.data = data
            clientMessenger?.send(replyMsg)
        }
    }

    /**
     * Expects a JSON string under "data" shaped like {"initParams":{"url":...}}. It replies 10006
     * when the string is missing or empty, 10002 when initParams or its url is missing or empty,
     * and 10005 when parsing throws JSONException. Otherwise it replies with
     * TranscriptionControl.initialize's result.
     */
    private fun initNuiMeeting(msg: Message) {
        val msgObj = msg.data.getString("data")
        if (msgObj == null || msgObj.isEmpty()) {
            TLogger.error(
                TAG, "initNuiMeeting error, msg obj is not string"
            )
            replyFromEvent(msg, 10006)
            return
        }

        try {
            // getJSONObject returns null when "initParams" is absent, and that case is handled by
            // the check below rather than by the catch.
            val params = JSON.parseObject(msgObj).getJSONObject("initParams")
            if (params == null || params.isEmpty()) {
                replyFromEvent(msg, 10002)
                return
            }

            val transcriptionDataItem = createTranscriptionDataItem(params)
            // The url is the only field that is required; the other fields of the item have
            // defaults.
            if (transcriptionDataItem.url.isEmpty()) {
                replyFromEvent(msg, 10002)
                return
            }

            val ret = mTranscriptionControl.initialize(
                method = "请求完接口、请求完权限后进行初始化", transData = transcriptionDataItem
            )
            replyFromEvent(msg, ret)
        } catch (e: JSONException) {
            TLogger.error(
                TAG, "initNuiMeeting error, msg obj is not json Object"
            )
            replyFromEvent(msg, 10005)
            return
        }
    }

    private fun logI(msg: String) {
        ULog.i(TAG, "🟢 ${Thread.currentThread()}  $msg")
    }

    internal fun logW(msg: String) {
        TLogger.warn(TAG, "🟡 ${Thread.currentThread()}  $msg")
    }

    /**
     * Every bind gets the same Messenger, so all clients share one handler queue.
     */
    override fun onBind(intent: Intent?): IBinder {
        TLogger.debug(TAG, "---Service onBind---")
        return serviceMessenger.binder
    }

    /**
     * Runs on the main thread, not the handler thread. It forwards the new orientation to the
     * bound client under KEY_CONFIGURATION_ORIENTATION, then lets the floating window adjust.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val newMessage = Message.obtain(null, MSG_SERVICE_ORIENTATION)
        val bundle = Bundle().apply {
            putInt(KEY_CONFIGURATION_ORIENTATION, newConfig.orientation)
        }
        newMessage.data = bundle
        clientMessenger?.send(newMessage)

        // 通知浮窗管理器处理配置变化（横竖屏切换）
        floatWindowManager?.onConfigurationChanged(newConfig)
    }

    /**
     * The order matters: the handler thread and messenger must exist before onBind is called, and
     * the channel must exist before startForeground posts the first notification.
     */
    override fun onCreate() {
        super.onCreate()
        TLogger.debug(TAG, "---Service create---")
        ApplicationProxy.getAppLifecycle().addAppStateListener(this)
        // A separate thread keeps command handling, including TranscriptionControl calls, off the
        // main thread.
        val handlerThread = HandlerThread("RealtimeMeetingServiceHandlerThread")
        this.handlerThread = handlerThread
        handlerThread.start()
        val serviceLooper = handlerThread.looper
        val serviceHandler = IncomingHandler(serviceLooper)
        serviceMessenger = Messenger(serviceHandler)

        // 注册广播接收器
        val filter = IntentFilter().apply {
            addAction(ACTION_STOP_RECORDING)
            addAction(ACTION_BACK_TO_APP)
        }
        // Registered as not exported, so the notification's own broadcast PendingIntents reach it
        // but other apps cannot send it these actions.
        ContextCompat.registerReceiver(
            this, notificationActionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED
        )

        RealtimeRecordingNotificationManager.createNotificationChannel()

        // map and distinctUntilChanged mean the notification is rebuilt once per change in whole
        // seconds, not on every state emission.
        updateNotificationTimeJob = mainScope.launch {
            RecordingActivityDataManager.getRecordStateFlow()
                .map { it.getDurationSeconds() }
                .distinctUntilChanged()
                .collect { duration ->
                    if (isNotificationCanceled) {
                        logW("监听 flow: notification 已经被取消了，不更新，return...")
                        return@collect
                    }
                    val notificationManager =
                        getSystemService(NotificationManager::class.java)
                    val notification = createNotification(duration = duration)
                    notificationManager.notify(5, notification)
                }
        }

        // 初始化录音浮窗管理器
        floatWindowManager = RecordFloatingWindowManager().also { it.onCreate() }
        // Enters the foreground right away with the current duration, using the same id 5 that the
        // collector later updates.
        startForeground(5, createNotification(RecordingActivityDataManager.getRecordState().getDurationSeconds()))
        isNotificationCanceled = false
    }

    /**
     * Undoes onCreate: the listener, receiver, jobs, notification, floating window and handler
     * thread are all released here.
     */
    override fun onDestroy() {
        super.onDestroy()

        ApplicationProxy.getAppLifecycle().removeAppStateListener(this)

        // 注销广播接收器
        unregisterReceiver(notificationActionReceiver)

        // 取消正在执行的停止录音任务
        stopRecordingJob?.cancel()
        stopRecordingJob = null

        cancelNotification("onDestroy")
        updateNotificationTimeJob?.cancel()
        updateNotificationTimeJob = null

        // 销毁录音浮窗管理器
        floatWindowManager?.onDestroy()
        floatWindowManager = null
        // quitSafely lets messages already due in the queue run before the looper stops; later
        // messages are dropped.
        handlerThread?.quitSafely()
        handlerThread = null
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    /**
     * msg may be null; the session is still released, but no reply is sent.
     */
    private fun releaseNuiMeeting(msg: Message?) {
        cancelNotification("releaseNuiMeeting")
        val ret = mTranscriptionControl.release()
        TLogger.debug(TAG, " nui releaseNuiMeeting ret = $ret")
        msg?.let {
            replyFromEvent(msg, ret)
        }

    }

    /**
     * The reply reuses the request's what and obj so the client can match it to its request, with
     * the result as an int under "data". When there is no replyTo, the result is only logged.
     */
    private fun replyFromEvent(msg: Message, ret: Int) {
        msg.replyTo?.let {
            val replyMsg = Message.obtain(null, msg.what)
            val data = Bundle()
            data.putInt("data", ret)
            replyMsg.data = data
            replyMsg.obj = msg.obj
            it.send(replyMsg)
        }
        TLogger.info(TAG, " replyFromEvent ret = $ret")
    }

    private fun startTranscription(msg: Message) {
        val ret = mTranscriptionControl.startTranscription()
        TLogger.debug(TAG, " transcription startNuiDialog ret = $ret")
        replyFromEvent(msg, ret)
    }


    /**
     * The reply is sent before the pending stop callback runs, so the client sees the stop result
     * first.
     */
    private fun stopNuiDialog(msg: Message) {
        val ret = mTranscriptionControl.stopTranscription()
        TLogger.debug(TAG, " nui stopNuiDialog ret = $ret")
        replyFromEvent(msg, ret)
        // Only when the phase-2 switch is on, the stop returns 999998, and the upstream-done state
        // is already true does the stored stop callback run here.
        if (AbUtil.isRecordingNotePhase2Enabled && ret == 999998) {
            if (RecordingActivityDataManager.getUpstreamDoneState().value) {
                val callback = RecordingActivityDataManager.getPendingStopCallback()
                if (callback != null) {
                    TLogger.debug(TAG, "stopNuiDialog: already stopped & upstream done, executing callback")
                    // The callback is cleared before it is invoked, so it cannot run a second time
                    // from this path.
                    RecordingActivityDataManager.setPendingStopCallback(null)
                    callback.invoke()
                }
            }
        }
    }

    /**
     * A message without a "data" string is dropped and gets no reply.
     */
    private fun updateTranslateConfig(msg: Message) {
        val data = msg.data.getString("data") ?: return
        mTranscriptionControl.updateTranslateConfig(data)
    }


    override fun onUnbind(intent: Intent?): Boolean {
        TLogger.debug(TAG, "---Service onUnbind---")
        return super.onUnbind(intent)
    }

    /**
     * Pushes an event to the bound client as MSG_SEND_JS_EVENT, with the event name in obj and its
     * payload under "data"; nothing is sent before a bind.
     */
    fun replayFromJSEvent(eventName: String, eventData: String) {
        val msg = Message.obtain(null, MSG_SEND_JS_EVENT)
        val replyMsg = Bundle()
        msg.obj = eventName
        replyMsg.putString("data", eventData)
        msg.data = replyMsg
        clientMessenger?.send(msg)
    }

    override fun onEnterForeground() {
        RealTimeRecordingTracer.addEvent(RecordTraceSpanName.ENTER_FOREGROUND)
    }

    override fun onEnterBackground() {
        RealTimeRecordingTracer.addEvent(RecordTraceSpanName.ENTER_BACKGROUND)
    }

    /**
     * Handles the two notification actions on the main thread.
     */
    private val notificationActionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_STOP_RECORDING -> {
                    // 防重入检查：如果上次停止操作还在进行中，忽略新的点击
                    if (stopRecordingJob?.isActive == true) {
                        // This guard works because stopRecordingJob stays active while
                        // stopRecording is still suspended, so repeated taps are ignored until it
                        // finishes.
                        logW("收到通知栏停止录音广播，但上一次停止操作仍在执行中，忽略")
                        return
                    }
                    logI("收到通知栏停止录音广播，开始执行停止录音")
                    RecordingUTTracker.trackNotificationStopClick()
                    RecordingUTTracker.trackNotificationClick()

                    // onDestroy cancels this job, so a stop that is still in progress is cut off
                    // if the service is destroyed.
                    stopRecordingJob = mainScope.launch {
                        RecordingActivityDataManager.stopRecording()
                    }
                }

                ACTION_BACK_TO_APP -> {
                    logI("收到通知栏点击回端广播")
                    RecordingUTTracker.trackNotificationBackClick()
                    RecordingUTTracker.trackNotificationClick()
                    val intent =
                        Intent(this@TYTranscriptionService, RecordingActivity::class.java).apply {
                            putExtra(
                                "key_init_param",
                                RecordingActivityInitParam(
                                    source = "用户点击声明正在转写的 notification",
                                    fromNotification = true
                                )
                            )
                            // NEW_TASK is required to start an activity from a service context,
                            // and SINGLE_TOP lets an existing RecordingActivity at the top receive
                            // the intent instead of stacking a new one.
                            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    this@TYTranscriptionService.startActivity(intent)
                }
            }
        }
    }

    companion object {

        /**
         * The value is in seconds: 6 × 3600 = 21600, which is six hours.
         */
        const val MAX_MEETING_TIME = 6 * 60 * 60
        /**
         * The value is in seconds: 5 × 3600 + 55 × 60 = 21300, which is 300 seconds before
         * MAX_MEETING_TIME.
         */
        const val MIN_TIP_TIME = 5 * 60 * 60 + 55 * 60

        private const val ACTION_STOP_RECORDING =
            "com.aliyun.tongyi.realtimerecording.ACTION_STOP_RECORDING"
        private const val ACTION_BACK_TO_APP =
            "com.aliyun.tongyi.realtimerecording.ACTION_BACK_TO_APP"

        private const val TAG = "TYTranscriptionService"
        /**
         * These message codes are shared with the client. A request and its reply carry the same
         * code, and any code not handled in IncomingHandler goes to the base Handler.
         */
        const val MSG_NUI_INIT = 1
        const val MSG_NUI_START_DIALOG = 2
        const val MSG_CHANGE_RECORDING_MODE = 3
        const val MSG_NUI_STOP_DIALOG = 4
        const val MSG_NUI_RELEASE = 5
        /**
         * Sent only from the service to the client, in onConfigurationChanged.
         */
        const val MSG_SERVICE_ORIENTATION = 7
        const val MSG_SERVICE_BIND = 11
        const val MSG_SEND_JS_EVENT = 26
        // 更新实时翻译配置
        const val MSG_UPDATE_TRANSLATE_CONFIG = 28

        const val KEY_CONFIGURATION_ORIENTATION = "configuration_orientation"
    }

}
