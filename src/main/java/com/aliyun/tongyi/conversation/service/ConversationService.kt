/*
 * Runs a foreground service that keeps a streamed chat request and spoken replies going, with a
 * status notification that can stop it. Intents reach onStartCommand and start or stop the stream,
 * start, pause or stop speech, or stop everything. Stream and audio listeners add and remove keys
 * in currentEventRunning, and each change rebuilds the notification. A main-thread runnable checks
 * that set every three seconds and stops the service once it is empty. Audio focus changes and
 * incoming calls pause speech and set resume flags, and resumeTTSPlay clears those flags when
 * playback continues.
 */
package com.aliyun.tongyi.conversation.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.alibaba.android.arouter.utils.TextUtils
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.BaseLifecycleService
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.conversation.SSEErrorListener
import com.aliyun.tongyi.conversation.SessionContext
import com.aliyun.tongyi.conversation.help.MediaHelp
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.tts.broadcast.VoiceAudioListener
import com.aliyun.tongyi.tts.broadcast.VoiceBroadcastUtils
import com.aliyun.tongyi.tts.enums.EnumChatTTSPlaySource
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.uikit.permission.LocationHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI

import java.util.concurrent.CopyOnWriteArraySet

import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener

/**
 * Implements the audio focus listener so the service itself can be handed to
 * MediaHelp.buildFocusRequest as this.
 */
class ConversationService : BaseLifecycleService(), AudioManager.OnAudioFocusChangeListener {


    companion object {
        private const val TAG = "ConversationService"
        private const val CHANNEL_ID = "channel_conversation"
        /**
         * Fixed id shared by startForeground, notify and cancel, so every update replaces the same
         * notification and onDestroy removes it.
         */
        private const val NOTIFICATION_ID = 3
        /**
         * Period in milliseconds of the self-stop check. It is also the first delay after
         * onCreate, so a service with nothing running 3000 ms after creation stops itself.
         */
        private const val UPDATE_GAP_TIME = 3000L

        fun isRun(): Boolean {
            return isRun
        }

        /**
         * Process-wide flag set true in onCreate and false in onDestroy, read through isRun()
         * without binding to the service.
         */
        private var isRun: Boolean = false
    }


    /**
     * Main-looper handler, so the periodic runnable always runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Keys of the activities in progress: state_running_sse, state_running_speech and
     * state_running_speech_audio. Because it is a set, adding a key twice keeps one entry and a
     * single remove clears it. The copy-on-write type lets the runnable and the notification
     * builder read it while listener callbacks change it.
     */
    private var currentEventRunning = CopyOnWriteArraySet<String>()
    /**
     * Set only on a transient focus loss; it tells the next AUDIOFOCUS_GAIN to resume speech.
     */
    private var needResumeOnAudioFocusGain = false
    /**
     * Set when a call rings; it tells the next idle call state to resume speech.
     */
    private var needResumeOnCallStateIdle = false
    /**
     * True only after listen succeeded, so unregistering skips the telephony call when
     * registration threw SecurityException.
     */
    private var registeredPhoneStateListener = false


    /**
     * Built once on first use, so requestFocus and abandonFocus pass the same request object.
     */
    private val mFocusRequest by lazy {
        MediaHelp.buildFocusRequest(this)
    }

    /**
     * One instance is reused for registering and unregistering, since TelephonyManager.listen
     * identifies the listener by object.
     */
    private val phoneStateListener by lazy {
        ConversationPhoneStateListener()
    }

    /**
     * The channel is created before startForeground, because on Android O and later a notification
     * posted to a missing channel is not shown.
     */
    override fun startForegroundNotification() {
        super.startForegroundNotification()
        createNotificationChannel()
        startForeground(NOTIFICATION_ID, createNotification())
    }

    override fun onCreate() {
        super.onCreate()
        isRun = true
        TLogger.info(TAG, "onCreate")
        registerPhoneStateListener(phoneStateListener)
        // Starts the self-stop loop; the first check runs 3000 ms later.
        handler.postDelayed(runnable, UPDATE_GAP_TIME)

    }

    override fun onDestroy() {
        super.onDestroy()
        isRun = false
        TLogger.info(TAG, "onDestroy")
        // Removes the pending check so it cannot call stopSelf or repost itself after destruction.
        handler.removeCallbacks(runnable)
        abandonFocus()
        cancelNotification()
        unregisterPhoneStateListener(phoneStateListener)

    }


    private var sessionContext: SessionContext? = null
    /**
     * Dispatches on the intent action; a null or unknown action does nothing beyond the base call.
     * For stopSpeech and pauseSpeech, a missing or empty stop_source falls back to ELSE before the
     * lookup by id.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        TLogger.info(TAG, " onStartCommand action=${intent?.action}")
        when (intent?.action) {
            "action_start_SSE" -> {
                startSSE(intent.extras)
            }

            "action_stop_SSE" -> {
                stopSSE()
            }

            "action_play_speech" -> {
                startPlaySpeech(intent.extras)
            }

            "stopSpeech" -> {
                stopSpeech(stopSource = intent.getStringExtra("stop_source")
                        .ifNullOrEmpty { EnumChatTTSStopSource.ELSE.id }
                        .let { EnumChatTTSStopSource.valueOfId(it) })
            }

            "pauseSpeech" -> {
                pauseSpeech(stopSource = intent.getStringExtra("stop_source")
                        .ifNullOrEmpty { EnumChatTTSStopSource.ELSE.id }
                        .let { EnumChatTTSStopSource.valueOfId(it) })
            }

            "action_stop" -> {
                stopAll()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Reached from the notification stop button through action_stop and from an account error on
     * the stream. It ends the stream and speech before stopping the service.
     */
    internal fun stopAll() {
        stopSSE()
        stopSpeech(EnumChatTTSStopSource.ELSE)
        stopSelf()
    }

    /**
     * The location is fetched first and the request is sent from its callback, so sending waits
     * for the lookup. Without extras or without an sseParams string, nothing is sent. Each send
     * stores a new SessionContext, replacing the reference held before.
     */
    private fun startSSE(extras: Bundle?) {
        LocationHelper.getLatestLocation(this) { location ->
            if (extras != null) {
                val sseParams = extras.getString("sseParams")
                if (sseParams != null) {
                    sessionContext = SessionContext()
                    sessionContext?.sendMessageForJsBridge(
                        sseParams,
                        sseEventSourceListener,
                        sseErrorListener,
                        location
                    )
                }
            }
        }
    }

    /**
     * Cancels only the stored context's connection; nothing happens if no stream was started.
     */
    private fun stopSSE() {
        sessionContext?.cancelConnection()
    }

    /**
     * Marks the stream as running from open until close or failure. Either end removes the key, so
     * the self-stop loop can see the service as idle.
     */
    private val sseEventSourceListener = object : EventSourceListener() {
        override fun onOpen(eventSource: EventSource, response: Response) {
            super.onOpen(eventSource, response)
            updateCurrentRunning("state_running_sse")
        }

        override fun onClosed(eventSource: EventSource) {
            super.onClosed(eventSource)
            removeCurrentRunning("state_running_sse")
        }

        override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
            super.onFailure(eventSource, t, response)
            removeCurrentRunning("state_running_sse")
        }
    }

    /**
     * An account error from the stream tears down the whole service, including any speech.
     */
    private val sseErrorListener = object : SSEErrorListener {
        override fun onAccountError(errorCode: String) {
            stopAll()
        }
    }


    /**
     * Follows the same pattern as the stream listener, but for the speech synthesis connection.
     */
    private val speechEventSourceListener = object : EventSourceListener() {
        override fun onOpen(eventSource: EventSource, response: Response) {
            super.onOpen(eventSource, response)
            updateCurrentRunning("state_running_speech")
        }

        override fun onClosed(eventSource: EventSource) {
            super.onClosed(eventSource)
            removeCurrentRunning("state_running_speech")
        }

        override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
            super.onFailure(eventSource, t, response)
            removeCurrentRunning("state_running_speech")
        }
    }

    /**
     * Tracks audio playback under its own key. The notification shows the speech subtitle while
     * either this key or the speech connection key is present.
     */
    private val speechAudioListener = object : VoiceAudioListener {
        override fun playStart() {
            updateCurrentRunning("state_running_speech_audio")
        }

        override fun playEnd() {
            removeCurrentRunning("state_running_speech_audio")
        }
    }





    /**
     * Runs only on Android O and later, where channels exist. Creating a channel again with an
     * existing id does not add a second channel.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName: CharSequence =
                "Conversation Service Channel" // The user-visible name of the channel.
            val importance = NotificationManager.IMPORTANCE_MIN
            val channel =
                NotificationChannel(CHANNEL_ID, channelName, importance)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannels(listOf(channel))
        }
    }

    /**
     * One helper handles both directions: LISTEN_CALL_STATE subscribes to call state changes and
     * LISTEN_NONE stops all callbacks for the listener. A SecurityException is swallowed and
     * leaves registeredPhoneStateListener unchanged.
     */
    private fun registerPhoneStateListener(l: PhoneStateListener, unregister: Boolean = false) {
        try {
            if (unregister) {
                val telephonyManager =
                    getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                telephonyManager.listen(l, PhoneStateListener.LISTEN_NONE)
                registeredPhoneStateListener = false
            } else {
                val telephonyManager =
                    getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                telephonyManager.listen(l, PhoneStateListener.LISTEN_CALL_STATE)
                registeredPhoneStateListener = true
            }

        } catch (e: SecurityException) {

        }
    }

    /**
     * Unregisters only when an earlier registration succeeded.
     */
    private fun unregisterPhoneStateListener(l: PhoneStateListener) {
        if (registeredPhoneStateListener) {
            registerPhoneStateListener(l, unregister = true)
        }
    }



    /**
     * Self-stop loop. With no key left in currentEventRunning it stops the service. Otherwise it
     * refreshes the notification and reposts itself, so the check repeats every 3000 ms while work
     * runs.
     */
    private val runnable = object : Runnable {
        override fun run() {
            if (currentEventRunning.isEmpty()) {
                stopSelf()
            } else {
                updateNotification(currentEventRunning)
                handler.postDelayed(this, UPDATE_GAP_TIME)
            }
        }
    }


    /**
     * On gain, speech resumes only if a transient loss paused it. A permanent loss stops and
     * releases playback. A transient loss pauses without abandoning focus, so the system can
     * return focus and trigger the gain case. Ducking losses are only logged.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (needResumeOnAudioFocusGain) {
                    TLogger.info(TAG, "音频焦点获得,继续")
                    resumeTTSPlay()
                } else {
                    TLogger.info(TAG, "音频焦点获得")
                }
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                TLogger.info(TAG, "音频焦点丢失,停止")
                stopSpeech(stopSource = EnumChatTTSStopSource.ELSE)
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                TLogger.info(TAG, "音频焦点暂时丢失并会很快再次获得,暂停")
                needResumeOnAudioFocusGain = true
                pauseSpeech(abandonFocus = false)
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                TLogger.info(TAG, "音频焦点短暂丢失,不做处理")
            }
        }
    }

    /**
     * 开始播放
     */
    private fun startPlaySpeech(extras: Bundle?) {
        // Builds the message from messageId and sessionId; scene defaults to chat when absent.
        if (extras == null) return
        val msgBean = MsgBeanV2()
        msgBean.msgId = extras.getString("messageId")
        msgBean.sessionId = extras.getString("sessionId")
        val agentId = extras.getString("agentId") ?: ""
        val speechType = extras.getString("speechType")
        val scene = extras.getString("scene") ?: "chat"
        val text = extras.getString("text")
        // With isFirst true, this clears both resume flags and requests focus instead of resuming.
        // A refused request only shows a toast, and playback below still starts.
        resumeTTSPlay(true)
        // Given text is spoken directly on the calling thread; otherwise playback by message is
        // handed to a background thread.
        if (!TextUtils.isEmpty(text)) {
            VoiceBroadcastUtils.playText(
                    EnumChatTTSPlaySource.CONVERSATION_SERVICE,
                    text,
                    speechType,
                    agentId,
                    scene,
                    speechEventSourceListener,
                    speechAudioListener)
        }else {
            val runnable = {
                VoiceBroadcastUtils.play(
                        EnumChatTTSPlaySource.CONVERSATION_SERVICE,
                        speechType,
                        msgBean,
                        agentId,
                        scene,
                        speechEventSourceListener,
                        speechAudioListener
                )
            }
            ThreadPoolUtil.runOnSubThread(runnable)
        }
    }

    /**
     * Stops with the given source, then releases the broadcaster.
     */
    private fun stopSpeech(stopSource: EnumChatTTSStopSource) {
        VoiceBroadcastUtils.stop(stopSource)
        VoiceBroadcastUtils.release()
    }

    /**
     * Abandons focus by default; the transient-loss path passes false to keep its focus request
     * active until gain.
     */
    private fun pauseSpeech(abandonFocus: Boolean = true, stopSource: EnumChatTTSStopSource = EnumChatTTSStopSource.ELSE) {
        if (abandonFocus) {
            abandonFocus()
        }
        VoiceBroadcastUtils.pause(stopSource)
    }

    /**
     * Both resume flags are cleared here, so a resume from either focus gain or call end also
     * cancels the other pending resume. With isFirst, focus is requested for a new playback;
     * otherwise the paused broadcast resumes without a new focus request.
     */
    private fun resumeTTSPlay(isFirst: Boolean = false) {
        TLogger.info(TAG,"resumeTTSPlay")
        needResumeOnAudioFocusGain = false
        needResumeOnCallStateIdle = false
        if (isFirst) {
            requestFocus()
        } else {
            VoiceBroadcastUtils.resume(EnumChatTTSPlaySource.CONVERSATION_SERVICE)
        }
    }

    /**
     * Both updates rebuild the notification at once rather than waiting for the next periodic
     * refresh.
     */
    internal fun updateCurrentRunning(name: String) {
        currentEventRunning.add(name)
        updateNotification(currentEventRunning)
    }

    internal fun removeCurrentRunning(name: String) {
        currentEventRunning.remove(name)
        updateNotification(currentEventRunning)
    }

    /**
     * Any exception while building or posting is logged and dropped, so the calling listener
     * callback continues.
     */
    private fun updateNotification(currentEventRunningList: Set<String>) {
        try {
            val notification = createNotification(currentEventRunningList)
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(NOTIFICATION_ID, notification)
        }catch (e: Exception){
            TLogger.error(TAG,"updateNotification",e)
        }
    }

    private fun cancelNotification() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NOTIFICATION_ID)
    }

    /**
     * Builds the custom view with a title, a subtitle chosen from the running set, and a stop
     * button. For example, {state_running_sse} alone gives the default subtitle, while
     * {state_running_sse, state_running_speech_audio} gives the speech subtitle. A null set, as
     * passed from startForegroundNotification, gives the default.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private fun createNotification(currentEventRunningList: Set<String>? = null): Notification {
        var remoteViews: RemoteViews? = null
        try {
            remoteViews = RemoteViews(packageName, R.layout.remote_view_conversation).apply {
                setImageViewResource(
                    R.id.iv_notification_icon,
                    R.drawable.ic_app_logo
                )
                setTextViewText(
                    R.id.tv_notification_title,
                    this@ConversationService.getString(R.string.conversation_service_title)
                )
                val subTitle =
                    if (currentEventRunningList != null && currentEventRunningList.contains(
                            "state_running_speech"
                        )
                    ) {
                        this@ConversationService.getString(R.string.conversation_service_sub_title_speech)
                    } else if (currentEventRunningList != null && currentEventRunningList.contains(
                            "state_running_speech_audio"
                        )
                    ) {
                        this@ConversationService.getString(R.string.conversation_service_sub_title_speech)
                    } else {
                        this@ConversationService.getString(R.string.conversation_service_sub_title)
                    }
                setTextViewText(
                    R.id.tv_notification_sub_title,
                    subTitle
                )
                // The stop button sends action_stop back to this service, which runs stopAll.
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                // rebuilds, and Android S and later require a mutability flag.
                val intent = Intent(this@ConversationService, ConversationService::class.java)
                intent.action = "action_stop"
                setOnClickPendingIntent(
                    R.id.iv_stop,
                    PendingIntent.getService(
                        this@ConversationService,
                        0,
                        intent,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            }
        }catch (e:Exception){
            // If building the view throws, remoteViews stays null and the builder below gets no
            // custom content view.
            e.printStackTrace()
            TLogger.debug(TAG,Unit.toString())
        }

        // Tapping the notification body opens ConversationActivity with the action activity.
        // PRIORITY_LOW and setSilent keep each update from making a sound.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setCustomContentView(remoteViews)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setContentIntent(
                PendingIntent.getActivity(
                    this,
                    0, Intent(
                        this,
                        ConversationActivity::class.java
                    ).apply {
                        action = "activity"
                    },
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setSilent(true)
            .build()
    }

    /**
     * 申请音频焦点
     */
    private fun requestFocus(): Boolean {
        // Returns MediaHelp's result and also shows a toast when focus is refused.
        val requestFocus = MediaHelp.requestFocus(mFocusRequest)
        if (requestFocus.not()) {
            KAliyunUI.showToast(
                getString(R.string.tts_audio_request_focus_failed)
            )
        }
        return requestFocus
    }

    /**
     * 释放音频焦点
     */
    private fun abandonFocus(): Boolean {
        // Also called from onDestroy, whether or not focus was ever requested.
        val abandonFocus = MediaHelp.abandonFocus(mFocusRequest)
        if (abandonFocus.not()) {
            KAliyunUI.showToast(
                getString(R.string.tts_audio_abandon_focus_failed)
            )
        }
        return abandonFocus
    }

    /**
     * Ringing sets the call resume flag and pauses speech, abandoning focus. The flag persists
     * through the off-hook state, so the return to idle after a call resumes speech. Idle without
     * the flag only logs.
     */
    inner class ConversationPhoneStateListener : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            super.onCallStateChanged(state, phoneNumber)
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> {
                    if (needResumeOnCallStateIdle) {
                        TLogger.info(TAG, "来电结束,继续")
                        resumeTTSPlay()
                    }else {
                        TLogger.info(TAG, "来电结束")
                    }
                }
                TelephonyManager.CALL_STATE_RINGING -> {
                    TLogger.info(TAG, "来电响铃,暂停")
                    needResumeOnCallStateIdle = true
                    pauseSpeech()
                }
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    TLogger.info(TAG, "来电接听,不做处理")
                }
            }
        }
    }
}
