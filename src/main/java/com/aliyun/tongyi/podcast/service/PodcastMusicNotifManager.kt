/*
 * Builds and posts the podcast media notification, whose previous, play/pause and next buttons
 * send media key broadcasts to PodcastMusicNotifReceiver. Both showNotification and
 * startForegroundNotification go through buildNotification. buildNotification reads title, artist
 * and album art from the session's controller metadata and attaches the session token through
 * MediaStyle. Every post uses NOTIFICATION_ID, so a new post replaces the old one and
 * cancelNotification removes whichever is shown. Each method first asks InstrumentAPI.support
 * about its key and, if that returns true, hands the call to surgeonFlag instead of running its
 * own body.
 */
package com.aliyun.tongyi.podcast.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media.app.NotificationCompat.MediaStyle

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.bririlin.browser.R
import com.taobao.codetrack.sdk.util.ReportUtil

import java.security.SecureRandom

/**
 * 带上一集和下一集按钮的通知
 */
class PodcastMusicNotifManager(private val service: PodcastMusicService) {

    /**
     * The init block below uses this manager, which works because Kotlin runs property
     * initializers and init blocks in declaration order.
     */
    private val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(service)

    private fun buildNotification(
        context: Context,
        mediaSession: MediaSessionCompat,
        isOnGoing: Boolean
    ): Notification {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "1",
                arrayOf(
                    this,
                    context,
                    mediaSession,
                    isOnGoing
                )
            ) as Notification
        }
        val mediaController = mediaSession.controller
        val metadata = mediaController?.metadata
        val title: String? = metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
        val artist: String? = metadata?.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
        // The channel id here must equal CHANNEL_ID from init. Visibility 1 is VISIBILITY_PUBLIC
        // and foreground behavior 1 is FOREGROUND_SERVICE_IMMEDIATE. Missing metadata gives an
        // empty title and text.
        val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(context, "tonyyi_channel_podcast_music")
                .setVisibility(1)
                .setContentTitle(
                    metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
                        ?: ""
                )
                .setContentText(
                    metadata?.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
                        ?: ""
                )
                .setLargeIcon(metadata?.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setSilent(true)
                .setForegroundServiceBehavior(1)

        // Actions are added as prev, play/pause, next, and the compact view indices below depend
        // on that order. Here 88 is KEYCODE_MEDIA_PREVIOUS and 87 is KEYCODE_MEDIA_NEXT.
        builder.addAction(
            R.drawable.ic_notification_prev,
            "Play prev podcast",
            getMediaButtonIntent(
                context,
                88
            )
        )

        // startForegroundNotification passes true and gets the pause icon, while showNotification
        // passes false and gets the play icon. Either way the button sends 85,
        // KEYCODE_MEDIA_PLAY_PAUSE.
        builder.addAction(
            if (isOnGoing) R.drawable.ic_notification_pause else R.drawable.ic_notificaiton_play,
            "Pause",
            getMediaButtonIntent(
                context, 85
            )
        )
        builder.addAction(
            R.drawable.ic_notification_next,
            "Play next podcast",
            getMediaButtonIntent(
                context,
                87
            )
        )

        // Indices 0, 1 and 2 put all three actions in the collapsed layout.
        val style: MediaStyle = MediaStyle()
            .setMediaSession(mediaSession.sessionToken)
            .setShowActionsInCompactView(0, 1, 2)


        builder.setContentIntent(service.getNotificationContentIntent())
            .setStyle(style)

        return builder.build()
    }

    /**
     * Builds the media button broadcast for the given key code
     */
    private fun getMediaButtonIntent(context: Context, keyCode: Int): PendingIntent {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            return surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this, context, keyCode)) as PendingIntent
        }
        // The explicit component sends the broadcast to PodcastMusicNotifReceiver only. Only an
        // ACTION_DOWN event is attached.
        val name = ComponentName(context, PodcastMusicNotifReceiver::class.java)
        val buttonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
        buttonIntent.component = name
        buttonIntent.putExtra(
            Intent.EXTRA_KEY_EVENT,
            KeyEvent(KeyEvent.ACTION_DOWN, keyCode)
        )
        // A fresh request code keeps the three PendingIntents apart. Intents that differ only in
        // extras count as equal, so with a shared code FLAG_UPDATE_CURRENT would make every button
        // carry the last key. API 31 and up require a mutability flag.
        return PendingIntent.getBroadcast(
            context,
            generateRequestCode(),
            buttonIntent,
            if (Build.VERSION.SDK_INT < 31) PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )!!
    }

    private fun generateRequestCode(): Int {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this)) as Int
        }
        // toInt keeps the low 32 bits, which are the clock's low bits xor the random int; for
        // example, clock 1000 and random 3 give 1003.
        return ((System.currentTimeMillis()) xor SecureRandom().nextInt().toLong()).toInt()
    }

    fun cancelNotification() {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf(this))
        } else {
            notificationManager.cancel(NOTIFICATION_ID)
        }
    }

    fun showNotification(mediaSession: MediaSessionCompat) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this, mediaSession))
            return
        }
        // Without permission, the method returns without posting and without an error;
        // startForegroundNotification skips this check.
        if (!PermissionHelper.hasNotificationPermission()) {
            return
        }
        val notification = buildNotification(service, mediaSession, false)
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    fun startForegroundNotification(mediaSession: MediaSessionCompat) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this, mediaSession))
            return
        }
        val notification = buildNotification(service, mediaSession, true)
        // This uses the same id as showNotification, so later updates replace this notification in
        // place.
        service.startForeground(NOTIFICATION_ID, notification)
    }

    companion object {
        private const val TAG = "PodcastMusicNotifManage"
        private const val CHANNEL_ID = "tonyyi_channel_podcast_music"
        private const val CHANNEL_NAME = "千问播客"
        @Transient
        private var surgeonFlag: ISurgeon? = null
        private const val NOTIFICATION_ID = 7

        init {
            ReportUtil.addClassCallTime(1491590920)
        }
    }

    init {
        // Channels exist only from API 26. Sound, lights and vibration are off to match
        // setSilent(true).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.enableLights(false)
            channel.enableVibration(false)
            channel.setSound(null, null)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(channel)
        }
    }
}
