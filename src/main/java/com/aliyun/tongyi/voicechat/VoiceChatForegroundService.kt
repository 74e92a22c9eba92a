/*
 * Runs a foreground service that shows an ongoing call notification while a voice or video chat
 * page is active. onCreate registers a non-exported receiver and posts a first notification, and
 * onStartCommand then reads the page name, title, avatar URL and mute state from the start intent.
 * getNotification rebuilds the whole notification from these fields each time, and
 * updateNotification posts it under the same id so it replaces the one on screen. Broadcasts
 * update the timer, mute and finish fields, and the notification's close and mute buttons
 * broadcast back into this receiver, which turns them into EventBus messages.
 */
package com.aliyun.tongyi.voicechat

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.aliyun.tongyi.R
import com.aliyun.tongyi.VoiceChatNewActivity
import com.aliyun.tongyi.uikit.extension.dp
import com.aliyun.tongyi.uikit.extension.dpFloat
import com.aliyun.tongyi.kit.utils.IntentUtil
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.tongyi.voicechatv1.agent.AgentVoiceChatActivity
import com.aliyun.tongyi.voicechatv1.mainchat.MainVoiceChatV2Activity
import com.aliyun.tongyi.voicechatv1.mainchat.video.MainVideoChatActivity
import com.aliyun.tongyi.widget.transformation.GlideRoundedBorderTransform
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import org.greenrobot.eventbus.EventBus

class VoiceChatForegroundService : Service() {

    companion object {
        private const val TAG = "VoiceChatForegroundService"
        private const val CHANNEL_ID = "VoiceChat"
        /**
         * Fixed id shared by startForeground, notify and cancel, so every rebuild replaces the
         * same notification.
         */
        private const val NOTIFICATION_ID = 2
    }

    /**
     * Comes from the start intent. getNotification maps it to an activity class, and any unknown
     * value, including this empty default, leaves the notification without a tap action.
     */
    private var pageName: String = ""
    private var notificationName: String? = null
    private var imageUrl: String? = null
    private var isMute: Boolean = false
    /**
     * Shown as the call duration; the update broadcast sets it to null when the extra is missing.
     */
    private var timerString: String? = "00:00"
    /**
     * While true, getNotification skips the avatar step, so it neither loads a URL nor sets the
     * default icon.
     */
    private var activityIsFinish: Boolean = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(c: Context, it: Intent) {
            when (it.action) {
                "update_mute_value_action" -> {
                    // Only stores the new state; the mute icon changes on the next rebuild, such
                    // as the following timer update.
                    isMute = it.getBooleanExtra("is_mute", false)
                }
                "update_timer_string_action" -> {
                    timerString = it.getStringExtra("timer_string")
                    updateNotification()
                }
                "close_action" -> {
                    // Asks the chat page over EventBus to hang up before the service stops itself.
                    EventBus.getDefault().post(
                        MessageEvent("event_voice_chat_send_hang_up_the_call", "")
                    )
                    stopSelf()
                }
                "mute_action" -> {
                    // Flips the local state first so the rebuilt notification shows the new icon
                    // right away, then tells the chat page to switch the microphone.
                    isMute = !isMute
                    updateNotification()
                    EventBus.getDefault().post(
                        MessageEvent("event_voice_chat_send_mic_phone_switch_mute", "")
                    )
                }
                "activity_is_finish_action" -> {
                    activityIsFinish = it.getBooleanExtra("is_finish", false)
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        logD("onCreate")
        val filter = IntentFilter().apply {
            addAction("update_mute_value_action")
            addAction("update_timer_string_action")
            addAction("close_action")
            addAction("mute_action")
            addAction("activity_is_finish_action")
        }
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, which is why the
        // button intents below set the package explicitly.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        createNotificationChannel()

        // Runs before onStartCommand has read the intent, so this first notification has a null
        // title, no tap action and the launcher icon.
        startForeground(NOTIFICATION_ID, getNotification())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        imageUrl = intent?.extras?.getString("notification_image_url")
        notificationName = intent?.extras?.getString("notification_name")
        // getBoolean returns false when the key is absent, and a null intent also gives false.
        isMute = intent?.extras?.getBoolean("is_mute") ?: false
        pageName = intent?.extras?.getString("notification_page_name") ?: ""
        logD("onStartCommand: imageUrl=$imageUrl, notificationName=$notificationName, isMute=$isMute, pageName=$pageName")
        // If the process is killed, the system restarts the service with the last intent again, so
        // these fields are filled again.
        return START_REDELIVER_INTENT
    }

    private fun updateNotification() {
        val notification = getNotification()
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    override fun onDestroy() {
        logD("onDestroy")
        // Removes the foreground state and its notification; the cancel below clears the same id
        // again.
        stopForeground(true)
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NOTIFICATION_ID)
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    @SuppressLint("WrongConstant")
    private fun getNotification(): Notification {
        val target = when(pageName) {
            "VoiceChatNewActivity" -> VoiceChatNewActivity::class.java
            "MainVoiceChatV2Activity" -> MainVoiceChatV2Activity::class.java
            "AgentVoiceChatActivity" -> AgentVoiceChatActivity::class.java
            "MainVideoChatActivity" -> MainVideoChatActivity::class.java
            else -> null
        }
        val intent = if (target == null) {
            null
        } else {
            Intent(this, target)
        }
        // Stays null when pageName matched no activity, and then the builder below sets no content
        // intent.
        val pendingIntent = intent?.let { IntentUtil.getActivityPendingIntent(this, 0, it) }
        var remoteViews: RemoteViews? = null
        try {
            remoteViews = RemoteViews(packageName, R.layout.remote_view_notification_call)

            if (!activityIsFinish) {
                // Loads the avatar only when online and the URL is a real one; an empty URL or the
                // value default_header takes the else branch and shows the launcher icon.
                if (NetworkUtil.isConnected(this) && !imageUrl.isNullOrEmpty() && imageUrl != "default_header") {
                    Glide.with(this)
                        .asBitmap()
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(64.dp)
                        .transform(
                            CenterCrop(),
                            GlideRoundedBorderTransform(
                                radius = 19.dpFloat,
                                borderWidth = 0.64.dp,
                                borderColor = ContextCompat.getColor(this, com.aliyun.tongyi.voicechat.R.color.line_parting)
                            )
                        )
                        .into(object : CustomTarget<Bitmap>() {

                            // Glide delivers the bitmap asynchronously, possibly after this method
                            // has returned, and it is written into the captured RemoteViews.
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                remoteViews?.setImageViewBitmap(R.id.notification_icon, resource)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                } else {
                    remoteViews?.setImageViewResource(R.id.notification_icon, R.mipmap.ic_launcher_round)
                }
            }

            remoteViews?.setTextViewText(R.id.call_title, notificationName)
            remoteViews?.setTextViewText(R.id.call_duration, timerString)

            if (isMute) {
                remoteViews?.setImageViewResource(R.id.action_mute, com.aliyun.tongyi.voicechat.R.drawable.ic_mic_mute_2)
            } else {
                remoteViews?.setImageViewResource(R.id.action_mute, com.aliyun.tongyi.voicechat.R.drawable.ic_mic)
            }

            // The explicit package lets the non-exported receiver in this service accept the
            // broadcast.
            val closeIntent = Intent("close_action").setPackage(packageName)
            val closePendingIntent = IntentUtil.getBroadcastIntent(this, 0, closeIntent)
            remoteViews?.setOnClickPendingIntent(R.id.action_close, closePendingIntent)

            val muteIntent = Intent("mute_action").setPackage(packageName)
            // Request code 1 differs from the close intent's 0, which keeps the two broadcast
            // PendingIntents distinct.
            val mutePendingIntent = IntentUtil.getBroadcastIntent(this, 1, muteIntent)
            remoteViews?.setOnClickPendingIntent(R.id.action_mute, mutePendingIntent)
        } catch (e: Exception) {
            // Layout or resource failures are only logged; the builder still runs with whatever
            // remoteViews holds, which may be null.
            logE(e)
        }

        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setCustomContentView(remoteViews)
            .setSmallIcon(R.mipmap.ic_launcher_round)
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent)
        }
        // Silent keeps the frequent timer refreshes from making sound.
        val notification = builder
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSilent(true)
            .build()
        return notification
    }

    @SuppressLint("WrongConstant")
    private fun createNotificationChannel() {
        // Notification channels exist from Android O on; earlier versions build without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "语音通话",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }
    }

    private fun logD(msg: String) {
        TLogger.debug(TAG, "🟢 ${Thread.currentThread()}  $msg")
    }

    private fun logE(e: Throwable) {
        TLogger.error(TAG, "🔴 ${Thread.currentThread()}  $e")
    }

}
