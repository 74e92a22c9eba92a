package com.aliyun.tongyi.screenshot

import android.app.Activity
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.event.rx.NativeChatListScrollEvent
import com.aliyun.tongyi.guide.GuideSettings
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.FeedbackUtils
import com.ucweb.common.util.ContextManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Watches the media store for new images to detect screenshots and hands them on to the feedback flow.
 */
class ScreenShotMonitor(){
    companion object {
        private const val TAG = "ScreenShotMonitor"
        // Throttle interval for event-triggered screenshots (ms)
        private const val THROTTLE_INTERVAL_MS = 500L
        // 1 day in milliseconds for the mute period
        private const val DAY_MS = 24 * 60 * 60 * 1000L

        val instance: ScreenShotMonitor by lazy { ScreenShotMonitor() }
    }

    // Track whether actively listening
    private val listening = AtomicBoolean(false)
    // Dedicated thread for ContentObserver callbacks
    private val observerThread: HandlerThread by lazy {
        HandlerThread("ScreenShotObserverThread").apply { start() }
    }
    private val observerHandler: Handler by lazy { Handler(observerThread.looper) }
    private var internalObserver: MediaContentObserver? = null
    private var externalObserver: MediaContentObserver? = null
    private var scrollDisposable: Disposable? = null

    // Scope for media change handling
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Weak reference to host activity to avoid leaks
    private var activityRef: WeakReference<Activity> = WeakReference(null)
    var activity: Activity?
        get() = activityRef.get()
        set(value) {
            activityRef = WeakReference(value)
        }

    // Throttle tracking
    private var lastEventTime = 0L
    // Track when listening started to filter out stale media events
    private var listenStartTime = 0L
    // Screenshots are ignored until this timestamp
    private var muteUntil = 0L

    init {
        // Receives screenshots detected by the event dispatcher.
        ScreenShotEventDispatcher.setListener(object : ScreenShotListener {
            override fun onScreenShot(reason: String) {
                // Uses the current top activity rather than the stored host. With no top activity
                // the event is dropped.
                val act = ContextManager.getTopActivity() ?: return
                val now = System.currentTimeMillis()
                // Throttle rapid repeats
                if (now - lastEventTime < THROTTLE_INTERVAL_MS) return
                // Respect snooze
                muteUntil = GuideSettings.getScreenShotMuteUntil()
                if (now < muteUntil) return
                // Updated only after the mute check, so muted events do not start a throttle
                // window.
                lastEventTime = now
                FeedbackUtils.showScreenShotFeedback(act, this@ScreenShotMonitor, reason)
            }
        })
    }

    /**
     * Mute reminders for one day.
     */
    fun snoozeForDay() {
        // For example, snoozing at time T mutes until T + 86,400,000 ms.
        val until = System.currentTimeMillis() + DAY_MS
        GuideSettings.setScreenShotMuteUntil(until)
        muteUntil = until
    }

    /**
     * Start listening for media changes and scroll events.
     */
    suspend fun startListening(activityRef: WeakReference<Activity>) {
        val act = activityRef.get() ?: return
        activity = act
        // The host is recorded before the listening check, so a later call while already listening
        // still switches to the new activity.
        if (listening.get()) return

        try {
            // Check that image read permission has been granted
            val hasPermission = withContext(Dispatchers.IO) {
                val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    android.Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                }
                ContextCompat.checkSelfPermission(act, permission) == PackageManager.PERMISSION_GRANTED
            }
            // Without permission this returns before the scroll subscription, so scroll events are
            // also not tracked.
            if (!hasPermission) return

            // Register content observers on the IO dispatcher
            withContext(Dispatchers.IO) { registerObservers(act) }
        } catch (e: Exception) {
            // Any failure in the permission check or registration also skips the scroll
            // subscription.
            return
        }

        // Subscribe to chat list scroll events
        try {
            // A failure here does not undo the observers that are already registered.
            subscribeToScroll()
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * Stop listening and release observers.
     */
    suspend fun stopListening(activityRef: WeakReference<Activity>) {
        val act = activityRef.get() ?: return
        // The host is cleared even when not listening.
        activity = null
        if (!listening.get()) return
        unsubscribeFromScroll()
        // Unregister observers on the IO dispatcher
        withContext(Dispatchers.IO) {
            unregisterObservers(act)
        }
    }

    private fun subscribeToScroll() {
        scrollDisposable = RxBusUtil.toFlowable(NativeChatListScrollEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onChatListScroll(it)
            }
    }

    private fun unsubscribeFromScroll() {
        scrollDisposable?.dispose()
    }

    private fun onChatListScroll(event: NativeChatListScrollEvent) {
        FeedbackUtils.onChatListScroll()
    }

    private fun registerObservers(act: Activity) {
        val internalUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI
        internalObserver = MediaContentObserver(internalUri, observerHandler).also { obs ->
            // Record the time when we start listening to filter out stale media events
            listenStartTime = System.currentTimeMillis()
            // Descendant notifications are requested only above API 28, so changes to individual
            // image item URIs also reach the observer.
            act.applicationContext.contentResolver.registerContentObserver(internalUri, Build.VERSION.SDK_INT > Build.VERSION_CODES.P, obs)
        }
        val externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        externalObserver = MediaContentObserver(externalUri, observerHandler).also { obs ->
            act.applicationContext.contentResolver.registerContentObserver(externalUri, Build.VERSION.SDK_INT > Build.VERSION_CODES.P, obs)
        }
        // Set only after both observers are registered. If registration throws, this stays false,
        // so a later start can try again.
        listening.set(true)
    }

    private fun unregisterObservers(act: Activity) {
        // Each observer is unregistered in its own try, so a failure on one does not skip the
        // other.
        try { internalObserver?.let { act.contentResolver.unregisterContentObserver(it) } } catch (e: Exception) { TLogger.error(TAG, e.message)}
        internalObserver = null
        try { externalObserver?.let { act.contentResolver.unregisterContentObserver(it) } } catch (e: Exception) { TLogger.error(TAG, e.message)
        }
        externalObserver = null
        listening.set(false)
        listenStartTime = 0L
    }

    /**
     * ContentObserver watching image media changes, which commonly accompany screenshots.
     */
    inner class MediaContentObserver(private val contentUri: Uri, handler: Handler?): ContentObserver(handler) {
        /**
         * Runs on the observer thread. The SupervisorJob scope keeps one failed dispatch from
         * cancelling later ones.
         */
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // Launch coroutine to run suspend ScreenShotEventDispatcher.onMediaContentChanged
            scope.launch {
                // The activity is read when the coroutine runs, so it may be null after
                // stopListening.
                ScreenShotEventDispatcher.onMediaContentChanged(contentUri, activity, listenStartTime)
            }
        }
    }
}
