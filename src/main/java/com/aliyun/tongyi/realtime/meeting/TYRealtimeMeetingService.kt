/*
 * Runs a foreground service that drives a TYRealtimeMeeting session for a client bound through a
 * Messenger. Requests arrive as Message codes on a background HandlerThread, are routed to init,
 * start, projection start, stop or release calls, and each result is sent back to the request's
 * replyTo under the same code. The client Messenger stored by the bind message is also used for
 * pushed JS events and orientation changes. A separate main-looper timer redraws the ongoing
 * notification with the elapsed time once per second. The session should be initialised with
 * MSG_NUI_INIT before dialogs are started, and serviceInited decides whether onDestroy must
 * release it.
 */
package com.aliyun.tongyi.realtime.meeting

import android.annotation.SuppressLint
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
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.DeviceUtils
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

class TYRealtimeMeetingService : Service() {

    /**
     * Last "mm:ss" text written by createNotification and shown in the notification's duration
     * field.
     */
    private var timeString: String = "00:00"

    /**
     * Built from this service on first access, with no locking, so each use after that shares the
     * same instance.
     */
    private val tyRealtimeMeeting by lazy(LazyThreadSafetyMode.NONE) {
        TYRealtimeMeeting(this)
    }

    private val pendingIntent by lazy {
        val intent = Intent(this, TYRealtimeMeetingActivity::class.java)
        val flag: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        PendingIntent.getActivity(
            this,
            0,
            intent,
            flag
        )
    }

    private lateinit var serviceMessenger: Messenger
    /**
     * Set only by a MSG_SERVICE_BIND message; while null, pushed events and orientation updates
     * are dropped.
     */
    private var clientMessenger: Messenger? = null
    /**
     * Guards against posting the runnable twice, which would make the counter advance two seconds
     * per tick.
     */
    private var isRunning = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Seconds counted by the timer; pausing keeps the value, so a later START carries on from
     * where it stopped.
     */
    private var secondsElapsed = 0


    companion object {
        const val CHANNEL_ID = "RealtimeMeetingChannel"
        const val NOTIFICATION_ID = 2324
        const val TAG = "TYRealtimeMeeting"

        // messenger serial
        const val MSG_NUI_INIT = 1
        const val MSG_NUI_START_DIALOG = 2
        const val MSG_NUI_STOP_DIALOG = 3
        const val MSG_NUI_RELEASE = 4
        const val MSG_NUI_START_PROJECTION_DIALOG = 5
        /**
         * Pushed to the client on rotation, with the orientation int under
         * KEY_CONFIGURATION_ORIENTATION.
         */
        const val MSG_SERVICE_ORIENTATION = 6
        const val KEY_CONFIGURATION_ORIENTATION =
            "configuration_orientation"
        const val MSG_SERVICE_BIND = 11
        /**
         * Only sent outward by replayFromJSEvent, never handled as a request.
         */
        const val MSG_SEND_JS_EVENT = 26
    }

    /**
     * True once initRealtimeMeeting has been called, whatever code it returned; cleared by
     * releaseNuiMeeting.
     */
    private var serviceInited = false;

    private var handlerThread: HandlerThread? = null

    /**
     * Runs on the service's HandlerThread, so session calls do not block the main thread.
     */
    inner class IncomingHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_NUI_INIT -> {
                    initNuiMeeting(msg)

                }

                MSG_SERVICE_BIND -> {
                    handleBindFromMsg(msg)
                }

                MSG_NUI_START_DIALOG -> {
                    startNuiDialog(msg)

                }

                MSG_NUI_STOP_DIALOG -> {
                    stopNuiDialog(msg)

                }

                MSG_NUI_RELEASE -> {
                    releaseNuiMeeting(msg)
                }

                MSG_NUI_START_PROJECTION_DIALOG -> {
                    startNuiProjectionDialog(msg)
                }

                else -> {
                    // Unknown codes fall through to the base Handler and get no reply.
                    super.handleMessage(msg)


                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        TLogger.debug(TAG, "---Service create---")
        // A dedicated looper keeps incoming requests in order while running them off the main
        // thread.
        val handlerThread =
            HandlerThread("RealtimeMeetingServiceHandlerThread")
        handlerThread.start()
        this.handlerThread = handlerThread
        val serviceLooper = handlerThread.looper
        val serviceHandler = IncomingHandler(serviceLooper)
        serviceMessenger = Messenger(serviceHandler)

        // The channel must exist before startForeground posts a notification on Android O and
        // later.
        createNotificationChannel()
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

    override fun onDestroy() {
        super.onDestroy()
        cancelNotification()
        // Release only when init happened, so that destroying a service that was never used does
        // not touch the session.
        if (serviceInited) {
            releaseNuiMeeting(null)
            clientMessenger = null
            serviceInited = false
            stopForeground(true);
        }
        // Stops the one-second ticks so the runnable does not keep re-posting after destruction.
        handler.removeCallbacks(runnable)
        // quitSafely lets messages already due finish before the looper stops.
        handlerThread?.quitSafely()
        stopForeground(Service.STOP_FOREGROUND_REMOVE)
    }

    /**
     * Assigned only inside the Android O and later branch of createNotificationChannel.
     */
    private lateinit var manager: NotificationManager


    @SuppressLint("ObsoleteSdkInt")
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                CHANNEL_ID,
                "Audio Recording Service Channel",
                NotificationManager.IMPORTANCE_HIGH
            )
            serviceChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(serviceChannel)
        }
    }

    private fun startTimer() {
        if (!isRunning) {
            isRunning = true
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
     * Redraws first and then increments, so the first tick shows 00:00 and the next shows 00:01 a
     * second later.
     */
    private val runnable = object : Runnable {
        override fun run() {
            updateNotification()
            secondsElapsed++
            handler.postDelayed(this, 1000)
        }
    }

    @SuppressLint("WrongConstant", "DefaultLocale")
    private fun createNotification(): Notification {
        // For example, 125 seconds gives 2 minutes and 5 seconds, formatted as "02:05".
        val minutes = secondsElapsed / 60
        val seconds = secondsElapsed % 60
        timeString = String.format("%02d:%02d", minutes, seconds)

        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(this, TYRealtimeMeetingActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        var contentView: RemoteViews? = null
        //自定义通知栏
        try {
            // If inflating or filling the custom layout throws, contentView stays null and the
            // builder gets no custom view.
            contentView = RemoteViews(packageName, R.layout.remote_view_recording_overlay)
            contentView.setImageViewResource(R.id.notification_icon, R.drawable.ic_notification_app)
            contentView.setTextViewText(
                R.id.notification_title,
                resources.getString(R.string.realtime_meeting_recording)
            )
            contentView.setTextViewText(R.id.notification_duration, timeString)
        } catch (e: Exception) {
            e.printStackTrace()
            TLogger.debug(TAG, Unit.toString())
        }
        return NotificationCompat.Builder(
            this, CHANNEL_ID
        ).setCustomContentView(contentView)
            .setSmallIcon(R.mipmap.app_launcher)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSilent(true)
            .build();
    }

    private fun handleBindFromMsg(msg: Message) {
        // A bind message without replyTo clears any client stored before.
        clientMessenger = msg.replyTo
        TLogger.debug(TAG, "handleBindFromMsg---")
        if (clientMessenger != null) {
            val message = Message.obtain(null, MSG_SERVICE_BIND);
            val data = Bundle()
            // The acknowledgement echoes MSG_SERVICE_BIND with the string "first" under "data".
            data.putString("data", "first")
            message.data = data
            clientMessenger?.send(message)
        }
    }

    private fun initNuiMeeting(msg: Message) {
        val data = msg.data
        // Expects a JSON string under "data" with a type field and an initParams object that holds
        // a url.
        val initStr = data.getString("data")
        if (initStr != null && !initStr.isEmpty()) {

            try {
                val jsonObject = JSON.parseObject(initStr)
                val equals = "realtime-meeting" == jsonObject.getString("type")
                val initParams = jsonObject.getJSONObject("initParams")

                // Missing or empty initParams, or a blank url, is answered with code 10002 and no
                // init call.
                if (initParams == null || initParams.isEmpty()) {
                    replyFromEvent(msg, 10002)
                } else {
                    val url = initParams.getString("url")
                    if (url.isNullOrEmpty()) {
                        replyFromEvent(msg, 10002)
                    } else {
                        val retCode = tyRealtimeMeeting.initRealtimeMeeting(
                            url,
                            DeviceUtils.getDeviceId()
                        )
                        serviceInited = true
                        TLogger.debug(TAG, " nui Diloag ret = $retCode")
                        replyFromEvent(msg, retCode)
                    }


                }
            } catch (e: JSONException) {
                TLogger.debug(TAG, "initNuiMeeting error, msg obj is not json Object")
            }
        }else{
            TLogger.debug(TAG, "initNuiMeeting error, msg obj is not string")
        }


    }

    /**
     * Passes the session's return code straight back to the caller.
     */
    private fun startNuiDialog(msg: Message) {
        val ret = tyRealtimeMeeting.startDialog()
        TLogger.debug(TAG, " nui startNuiDialog ret = $ret")
        replyFromEvent(msg, ret)

    }

    private fun startNuiProjectionDialog(msg: Message) {
        val objData = msg.obj
        // The obj can be a MediaProjection itself or a MessageEvent that carries one in
        // objectData; any other type throws ClassCastException.
        val projection = if (objData is MediaProjection) {
            objData
        } else {
            val messageEvent = msg.obj as MessageEvent
            val extraData = messageEvent.objectData
            extraData as MediaProjection;
        }
        val ret = tyRealtimeMeeting.startProjectionDialog(projection)
        TLogger.debug(TAG, " nui startProjectionNuiDialog ret = $ret")
        replyFromEvent(msg, ret)

    }

    private fun stopNuiDialog(msg: Message) {
        val ret = tyRealtimeMeeting.stopDialog()
        TLogger.debug(TAG, " nui stopNuiDialog ret = $ret")
        replyFromEvent(msg, ret)
    }

    private fun releaseNuiMeeting(msg: Message?) {
        // Removes the timer notification before releasing, so nothing reports a recording after
        // release.
        cancelNotification();
        val ret = tyRealtimeMeeting.release()
        TLogger.debug(TAG, " nui releaseNuiMeeting ret = $ret")
        serviceInited = false;
        // onDestroy passes null, so no reply is sent on that path.
        if (msg != null) {
            replyFromEvent(msg, ret)
        }
    }

    /**
     * Replies with the request's code, the int result under "data" and the same obj; requests
     * without replyTo get nothing.
     */
    private fun replyFromEvent(
        msg: Message,
        eventListener: Int
    ) {
        val replayMessenger = msg.replyTo
        if (replayMessenger != null) {
            val replayMessage = Message.obtain(null, msg.what);
            val data = Bundle()
            data.putInt("data", eventListener)
            replayMessage.data = data
            replayMessage.obj = msg.obj
            replayMessenger.send(replayMessage)
        }
    }

    /**
     * Event name goes in obj and its payload under "data", sent to the stored client under
     * MSG_SEND_JS_EVENT.
     */
    fun replayFromJSEvent(eventName: String, eventData: String) {
        // 发送消息给客户端
        val message = Message.obtain(null, MSG_SEND_JS_EVENT)
        val bundle = Bundle()
        message.obj = eventName
        bundle.putString("data", eventData)
        message.data = bundle
        clientMessenger?.send(message)

    }

    /**
     * Reposting under NOTIFICATION_ID replaces the foreground notification in place instead of
     * adding a new one.
     */
    fun updateNotification() {
        val notification = createNotification()
        val manager = getSystemService(NotificationManager::class.java)
        val notificationId = NOTIFICATION_ID
        manager.notify(notificationId, notification)
    }

    private fun cancelNotification() {
        val notificationManager =
            this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NOTIFICATION_ID)
    }

    enum class TimeState {
        START, PAUSE, REMOVE
    }

    /**
     * START and PAUSE redraw at once so the shown time changes without waiting for a tick; REMOVE
     * stops the timer and clears the notification but does not reset secondsElapsed.
     */
    fun updateTimerNotification(timeState: TimeState) {
        when (timeState) {
            TimeState.START -> {
                startTimer()
                updateNotification()
            }

            TimeState.PAUSE -> {
                stopTimer()
                updateNotification()
            }

            TimeState.REMOVE -> {
                stopTimer()
                cancelNotification()
            }

        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // 将当前屏幕方向发送给客户端
        super.onConfigurationChanged(newConfig)
        // The client learns of rotation only through this push, and only if it has sent
        // MSG_SERVICE_BIND.
        val message = Message.obtain(null, MSG_SERVICE_ORIENTATION);
        val data = Bundle()
        data.putInt(KEY_CONFIGURATION_ORIENTATION, newConfig.orientation)
        message.data = data
        clientMessenger?.send(message)


    }


}
