/*
 * A foreground service that receives commands from bound clients through a Messenger, passes them
 * to a TranscriptionControl and answers each one with an integer result code. It also runs a
 * recording timer on the main looper that rebuilds a custom notification every second and pushes
 * the formatted time to the most recently registered client. Commands run on a dedicated
 * HandlerThread, while the timer runs on the main thread. Timer totals and the time string live in
 * the companion object, so they are shared across service instances. Clients must send
 * MSG_SERVICE_BIND with replyTo set before they can receive time ticks, JS events or orientation
 * changes.
 */
package com.aliyun.tongyi.realtime.transcription

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.projection.MediaProjection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.SystemClock
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.efficiency.activity.RecordingActivity
import com.aliyun.tongyi.efficiency.floatingwindow.IRecordFloatingWindowManager
import com.aliyun.tongyi.efficiency.floatingwindow.RecordFloatingWindowManager
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import kotlin.math.max

class TYTranscriptionService : Service() {

    /**
     * Runs only the timer runnable on the main looper, separate from the IncomingHandler thread
     * that processes client commands.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val TAG = "TranscriptionControl"
    /**
     * Set by handleBindFromMsg and replaced on every bind. While it is null, time ticks, JS events
     * and orientation messages are silently dropped.
     */
    private var clientMessenger: Messenger? = null
    /**
     * Set after initRealtimeMeeting returns, whatever its result code, and cleared on release.
     * onDestroy checks it to decide whether the control still needs releasing.
     */
    private var serviceInited = false
    private var handlerThread: HandlerThread? = null

    private lateinit var serviceMessenger: Messenger
    /**
     * The control is built on first access. With LazyThreadSafetyMode.NONE that first access is
     * not synchronized.
     */
    private val mTranscriptionControl: TranscriptionControl by lazy(LazyThreadSafetyMode.NONE) {
        TranscriptionControl(this)
    }
    private val pendingIntent: PendingIntent by lazy {
        val intent = Intent(this, RecordingActivity::class.java)
        PendingIntent.getActivity(
            this,
            0,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
    private lateinit var manager: NotificationManager
    /**
     * Prevents startTimer from posting the runnable twice, which would make the time advance two
     * steps per second.
     */
    private var isRunning = false
    private var floatWindowManager: IRecordFloatingWindowManager? = null

    /**
     * The total is the time saved before the last pause plus the whole seconds since startTime,
     * counted as at least 1. For example, with 65 saved and 2.4 s elapsed the total is 65 + 2 =
     * 67. The very first tick, at 0 s, already counts 1. The runnable then reposts itself every
     * second.
     */
    private val runnable = object : Runnable {
        override fun run() {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            secondsElapsed = hasStartedDuration + max((elapsedRealtime - startTime) / 1000, 1L)
            sendRecordTime()
            updateNotification()
            handler.postDelayed(this, 1000)
        }

    }

    /**
     * A message without a "data" string is ignored and gets no reply.
     */
    private fun updateTranslateConfig(msg: Message) {
        val data1 = msg.data
        val data = data1.getString("data") ?: return
        mTranscriptionControl.updateTranslateConfig(data)
    }

    override fun onCreate() {
        super.onCreate()
        TLogger.debug(TAG, "---Service create---")

        val handlerThread =
            HandlerThread("RealtimeMeetingServiceHandlerThread")
        // The thread must be started before its looper is read.
        handlerThread.start()
        this.handlerThread = handlerThread
        val looper = handlerThread.looper
        val incomingHandler: Handler = IncomingHandler(looper)
        // Every message that arrives on the binder returned by onBind is handled on this
        // background thread.
        serviceMessenger = Messenger(incomingHandler)
        // The channel has to exist before startForeground posts a notification on CHANNEL_ID.
        createNotificationChannel()

        floatWindowManager = RecordFloatingWindowManager()
        floatWindowManager?.onCreate()
        // 启动为前台服务
        startForeground(NOTIFICATION_ID, createNotification())
    }

    override fun onBind(intent: Intent?): IBinder {
        TLogger.debug(TAG, "---Service onBind---")
        return serviceMessenger.binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        TLogger.debug(TAG, "---Service onUnbind---")
        return super.onUnbind(intent)
    }

    /**
     * Cancels the notification, then releases the control only if it was initialised, stops the
     * timer and quits the command thread. quitSafely still lets messages that are already due
     * finish.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelNotification()
        if (serviceInited) {
            releaseNuiMeeting(null)
            clientMessenger = null
            serviceInited = false
            stopForeground(true)
        }
        handler.removeCallbacks(runnable)
        floatWindowManager?.onDestroy()
        floatWindowManager = null
        handlerThread?.quitSafely()
        handlerThread = null
        stopForeground(STOP_FOREGROUND_REMOVE)

    }

    @SuppressLint("ObsoleteSdkInt")
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                CHANNEL_ID,
                "Audio Recording Service Channel",
                NotificationManager.IMPORTANCE_HIGH
            )
            serviceChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            // manager is assigned only here, on API 26 and above. updateNotification fetches the
            // NotificationManager itself instead of using this field.
            manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(serviceChannel)
        }
    }

    @SuppressLint("WrongConstant", "DefaultLocale")
    private fun createNotification(): Notification {
        // For example, 3725 s gives 1 h, 2 min and 5 s, shown as "01:02:05". Below 3600 only
        // minutes and seconds appear, so 125 s becomes "02:05".
        val hours = secondsElapsed / 3600
        val minutes = (secondsElapsed % 3600) / 60
        val seconds = secondsElapsed % 60

        // timeString changes only here, so sendRecordTime sends the value from the latest
        // notification build.
        timeString = if (secondsElapsed >= 3600) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }

        // Tapping the notification opens activityClass when it is set, and RecordingActivity
        // otherwise.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            activityClass?.let { Intent(this, it) }
                ?: Intent(this, RecordingActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // If building the RemoteViews throws, the notification is still built, with a null or
        // partly filled content view.
        var remoteViews: RemoteViews? = null
        try {
            remoteViews = RemoteViews(
                packageName, com.aliyun.tongyi.R.layout.remote_view_recording_overlay
            )
            remoteViews.setImageViewResource(
                com.aliyun.tongyi.R.id.notification_icon, com.aliyun.tongyi.R.drawable.icon_notification
            )
            remoteViews.setTextViewText(
                com.aliyun.tongyi.R.id.notification_title,
                resources.getString(com.aliyun.tongyi.R.string.realtime_meeting_recording)
            )
            remoteViews.setTextViewText(com.aliyun.tongyi.R.id.notification_duration, timeString)
        } catch (e: Exception) {
            e.printStackTrace()
            TLogger.debug(TAG, e.toString())
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setCustomContentView(remoteViews)
            .setSmallIcon(com.aliyun.tongyi.R.mipmap.app_launcher)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSilent(true)
            .build()
    }

    private fun handleBindFromMsg(msg: Message) {
        // A later bind replaces the earlier client, so only the last binder gets unsolicited
        // messages.
        clientMessenger = msg.replyTo
        TLogger.debug(TAG, "handleBindFromMsg---")
        if (clientMessenger != null) {
            // The acknowledgement uses MSG_SERVICE_BIND and carries the string "first" rather than
            // a result code.
            val reply = Message.obtain(null, MSG_SERVICE_BIND)
            val data = Bundle()
            data.putString("data", "first")
            reply.data = data
            clientMessenger?.send(reply)
        }
    }

    /**
     * Reply codes are 10006 for a null or empty payload, 10005 for JSON that fails to parse, and
     * 10002 for missing or empty initParams or an empty url. Otherwise the reply carries whatever
     * initRealtimeMeeting returns.
     */
    private fun initNuiMeeting(msg: Message) {
        val msgData = msg.data
        val dataString = msgData.getString("data")
        if (dataString != null && dataString.isNotEmpty()) {
            try {
                val msgObj = JSON.parseObject(dataString)
                val type = msgObj.getString("type")
                "realtime-meeting" == type
                val initParams = msgObj.getJSONObject("initParams")
                if (initParams == null || initParams.isEmpty()) {
                    replyFromEvent(msg, 10002)
                    return
                }
                val data = createTranscriptionDataItem(initParams)
                if (data.url.isEmpty()) {
                    replyFromEvent(msg, 10002)
                    return
                }
                val ret = mTranscriptionControl.initRealtimeMeeting(data)
                serviceInited = true
                TLogger.debug(TAG, " nui Diloag ret = $ret")
                replyFromEvent(msg, ret)
            } catch (e: JSONException) {
                TLogger.debug(TAG, "initNuiMeeting error, msg obj is not json Object")
                replyFromEvent(msg, 10005)
            }
        } else {
            TLogger.debug(TAG, "initNuiMeeting error, msg obj is not string")
            replyFromEvent(msg, 10006)
        }
    }

    /**
     * Absent fields fall back to translation enabled, lang "cn" and translate_languages "en". An
     * absent url, task_id or message_id becomes empty; an empty url is answered with 10002.
     */
    private fun createTranscriptionDataItem(initParams: JSONObject): TranscriptionDataItem {
        // fastjson returns null for absent keys, and these elvis defaults replace those nulls.
        val url = initParams.getString("url") ?: ""
        val taskId = initParams.getString("task_id") ?: ""
        val messageId = initParams.getString("message_id") ?: ""
        // getBoolean yields a nullable Boolean, so an absent flag becomes true.
        val translateResultEnabled = initParams.getBoolean("translate_result_enabled") ?: true
        val lang = initParams.getString("lang") ?: "cn"
        val translateLanguages = initParams.getString("translate_languages") ?: "en"

        return TranscriptionDataItem(
            url,
            messageId,
            taskId,
            translateResultEnabled,
            translateLanguages,
            lang
        )
    }


    private fun startNuiDialog(msg: Message) {
        val ret = mTranscriptionControl.startDialog(0)
        TLogger.debug(TAG, " transcription startNuiDialog ret = $ret")
        replyFromEvent(msg, ret)
    }


    private fun startNuiProjectionDialog(msg: Message) {
        // msg.obj must be a MediaProjection, or a MessageEvent whose objectData is one. Anything
        // else throws ClassCastException on the handler thread.
        val ret = mTranscriptionControl.startProjectionDialog(if (msg.obj is MediaProjection) msg.obj as MediaProjection else (msg.obj as MessageEvent).objectData as MediaProjection)
        TLogger.debug(TAG, " transcription startProjectionNuiDialog ret = $ret")
        replyFromEvent(msg, ret)
    }

    private fun stopNuiDialog(msg: Message) {
        val ret = mTranscriptionControl.stopDialog()
        TLogger.debug(TAG, " nui stopNuiDialog ret = $ret")
        replyFromEvent(msg, ret)
    }

    /**
     * onDestroy passes null here, so it gets no reply. A client's MSG_NUI_RELEASE gets the release
     * code back.
     */
    private fun releaseNuiMeeting(msg: Message?) {
        cancelNotification()
        val ret = mTranscriptionControl.release()
        TLogger.debug(TAG, " nui releaseNuiMeeting ret = $ret")
        serviceInited = false
        if (msg != null) {
            replyFromEvent(msg, ret)
        }
    }

    /**
     * The reply reuses the request's what, puts the code under "data" and echoes msg.obj, so the
     * client can match the reply to its request. Without replyTo nothing is sent.
     */
    private fun replyFromEvent(msg: Message, ret: Int) {
        val replyTo = msg.replyTo
        if (replyTo != null) {
            val reply = Message.obtain(null, msg.what)
            val bundle = Bundle()
            bundle.putInt("data", ret)
            reply.data = bundle
            reply.obj = msg.obj
            replyTo.send(reply)
        }
    }

    private fun sendRecordTime() {
        val msg = Message.obtain(null, MSG_SEND_RECORD_TIME)
        val data = Bundle()
        data.putString("data", timeString)
        msg.data = data
        // The time string is delivered only to the registered client, not to the sender of any
        // single request.
        clientMessenger?.send(msg)
    }

    fun replayFromJSEvent(eventName: String, eventData: String) {
        // The event name travels in obj and the payload in the "data" bundle entry.
        val msg = Message.obtain(null, MSG_SEND_JS_EVENT)
        val data = Bundle()
        msg.obj = eventName
        data.putString("data", eventData)
        msg.data = data
        clientMessenger?.send(msg)
    }

    fun updateNotification() {
        val notification = createNotification()
        // Using the foreground NOTIFICATION_ID replaces the existing notification instead of
        // adding a new one.
        getSystemService(NotificationManager::class.java).notify(NOTIFICATION_ID, notification)
    }

    // 取消通知栏显示
    private fun cancelNotification() {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NOTIFICATION_ID)
    }


    /**
     * On PAUSE, secondsElapsed is saved as hasStartedDuration and startTime is reset to -1, so the
     * next START counts from a new base. A pause at 67 followed by a resume shows 68 on the first
     * tick. REMOVE stops the timer and hides the notification but leaves the counters untouched.
     */
    fun updateTimerNotification(timeState: TimeState) {
        when (timeState) {
            TimeState.START -> {
                startTimer()
                updateNotification()  // 开始后更新通知
                sendRecordTime()
            }

            TimeState.PAUSE -> {
                stopTimer()  // 停止计时器
                updateNotification()  // 停止后更新通知
                sendRecordTime()
                hasStartedDuration = secondsElapsed
                startTime = -1
            }

            TimeState.REMOVE -> {
                stopTimer()  // 停止计时器
                cancelNotification()
            }
        }
    }

    private fun startTimer() {
        if (!isRunning) {
            // startTime is set only when it is -1, so repeated START calls while running keep the
            // original base.
            if (startTime == -1L) {
                startTime = SystemClock.elapsedRealtime()
            }
            isRunning = true
            // post runs the first tick at once rather than after a one-second delay.
            handler.post(runnable)
        }
    }

    private fun stopTimer() {
        if (isRunning) {
            isRunning = false
            handler.removeCallbacks(runnable)
        }
    }

    /**
     * Routes each command by what to its method. Unknown codes fall through to the default Handler
     * behaviour.
     */
    inner class IncomingHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_NUI_INIT -> initNuiMeeting(msg)
                MSG_NUI_START_DIALOG -> startNuiDialog(msg)
                MSG_NUI_STOP_DIALOG -> stopNuiDialog(msg)
                MSG_NUI_RELEASE -> releaseNuiMeeting(msg)
                MSG_NUI_START_PROJECTION_DIALOG -> startNuiProjectionDialog(msg)
                MSG_SERVICE_BIND -> handleBindFromMsg(msg)
                MSG_UPDATE_TRANSLATE_CONFIG -> updateTranslateConfig(msg)
                else -> super.handleMessage(msg)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientation changes go to the client as MSG_SERVICE_ORIENTATION, with the value stored
        // under KEY_CONFIGURATION_ORIENTATION.
        val msg = Message.obtain(null, MSG_SERVICE_ORIENTATION)
        val data = Bundle()
        data.putInt(KEY_CONFIGURATION_ORIENTATION, newConfig.orientation)
        msg.data = data
        clientMessenger?.send(msg)
        floatWindowManager?.onConfigurationChanged(newConfig)
    }

    companion object {
        const val CHANNEL_ID = "RealtimeMeetingChannel"
        const val NOTIFICATION_ID = 2324
        const val MSG_NUI_INIT = 1
        const val MSG_NUI_START_DIALOG = 2
        const val MSG_NUI_STOP_DIALOG = 3
        const val MSG_NUI_RELEASE = 4
        const val MSG_NUI_START_PROJECTION_DIALOG = 5

        const val MSG_SEND_JS_EVENT = 26
        const val MSG_SERVICE_BIND = 11
        const val MSG_SERVICE_ORIENTATION = 6
        const val MSG_UPDATE_TRANSLATE_CONFIG = 28

        const val MSG_SEND_RECORD_TIME = 27
        const val KEY_CONFIGURATION_ORIENTATION = "configuration_orientation"

        /**
         * Set from outside to change the activity the notification opens.
         */
        var activityClass: Class<out Activity>? = null
        val MAX_MEETING_TIME = 3 * 60 * 60 //最长三小时
        val MIN_TIP_TIME = (MAX_MEETING_TIME - 5 * 60) //比最长时长少5分钟，即2小时55分钟
        /**
         * The timer fields below are static and persist across service instances. The runnable
         * writes secondsElapsed and PAUSE copies it into hasStartedDuration.
         */
        var secondsElapsed: Long = 0L

        /**
         * -1 means no timing base is set yet. startTimer replaces it with the current
         * elapsedRealtime.
         */
        var startTime: Long = -1L
        var hasStartedDuration: Long = 0L;
        var timeString = "00:00"
    }

    enum class TimeState {
        START, PAUSE, REMOVE
    }
}
