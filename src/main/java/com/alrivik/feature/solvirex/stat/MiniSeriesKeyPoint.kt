/*
 * Collects timestamped key points for one deep-link launch session and uploads them together as a
 * single stat. startFromActivate or startFromQkLink opens the session: it records the link type
 * and boot scene, subscribes to app state and arms a 30-second timeout. traceEvent then stores the
 * first occurrence of each event allowed for that link type under an "ms." prefix and reports a
 * span for it. Certain events, the app going to background, or the timeout call flush, which sends
 * every stored point once. The uploaded flag is never cleared, so each process uploads at most
 * once.
 */
package com.alrivik.feature.solvirex.stat

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.alrivik.business.channel.QuarkLinkHelper
import com.alrivik.business.stat.UtBootStatHelper
import com.alrivik.feature.deeplink.DeepLink
import com.alrivik.feature.solvirex.QkVFULog
import com.alrivik.startup.trace.ActivePromotionTraceHelper
import com.alrivik.util.perf.KeyPointTracer
import com.ucweb.common.util.ActivityLifeCycleManager
import com.alrivik.feature.solvirex.stat.MiniSeriesKeyPointKt.getChannelPoints
import com.alrivik.feature.solvirex.stat.MiniSeriesKeyPointKt.getChannelShortPoints
import com.alrivik.feature.solvirex.stat.MiniSeriesKeyPointKt.getChannelTimingPoints
import com.alrivik.feature.solvirex.stat.MiniSeriesKeyPointKt.getContainerPoints
import com.alrivik.feature.solvirex.stat.MiniSeriesKeyPointKt.getContainerShortPoints
import com.alrivik.feature.solvirex.stat.MiniSeriesKeyPointKt.getFeedPoints
import com.alrivik.feature.solvirex.stat.MiniSeriesKeyPointKt.getFeedShortPoints

object MiniSeriesKeyPoint : ActivityLifeCycleManager.AppStateListener {
    /**
     * Set by a successful startSession; until then traceEvent and flush return early.
     */
    private var started = false
    /**
     * Set by flush before uploading; from then on startSession, traceEvent and flush all return
     * early.
     */
    private var uploaded = false
    /**
     * Values 1, 2 and 3 select the channel, container and feed point lists; any other value tracks
     * nothing.
     */
    private var linkType = 0
    private var bootScene: UtBootStatHelper.BootScene = UtBootStatHelper.BootScene.BW_ACTIVATE
    /**
     * Runs both the timeout and the delayed flush on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun startFromActivate(deepLink: DeepLink) {
        startSession(deepLink, UtBootStatHelper.BootScene.BW_ACTIVATE)
    }

    fun startFromQkLink(deepLink: DeepLink) {
        startSession(deepLink, UtBootStatHelper.BootScene.QKLINK)
    }

    fun markEvent(event: String) {
        recordAt(event, System.currentTimeMillis())
    }

    override fun onTopActivityChanged(activity: Activity?) {}

    override fun onActivityDestroyed(activity: Activity?) {}

    override fun onForegroundStateChanged(foreground: Boolean) {
        if (!foreground) {
            KeyPointTracer.mark("app_bg")
            reportSpan("app_bg", emptyMap())
            scheduleFlush()
        }
    }

    fun recordAt(event: String, timestamp: Long) {
        traceEvent(event, timestamp, emptyMap())
    }

    /**
     * Example: with linkType 2, a container-list event is stored as "ms.<event>" and, if it is
     * also in the container short list, uploads at once. A repeat of the same event is ignored
     * because hasPoint already finds it.
     */
    fun traceEvent(
        event: String,
        timestamp: Long = System.currentTimeMillis(),
        args: Map<String, String> = emptyMap()
    ) {
        if (!started || uploaded) return
        if (!isTrackedEvent(event)) return
        val targetEvent = "ms." + event
        if (!KeyPointTracer.hasPoint(targetEvent)) {
            QkVFULog.log("MiniSeriesKeyPoint", "trace() called with: event = " + event + ", ts = " + timestamp + ", args = " + args)
            KeyPointTracer.addPoint(targetEvent, timestamp, args)
            // Channel timing points are stored but get no span of their own.
            if (getChannelTimingPoints().indexOf(targetEvent) < 0) {
                reportSpan(targetEvent, args)
            }
            // The short lists are compared against the name without the "ms." prefix.
            maybeFlush(event)
        }
    }

    private fun reportSpan(event: String, args: Map<String, String>) {
        if (getChannelTimingPoints().indexOf(event) >= 0) {
            return
        }
        val span = ActivePromotionTraceHelper.spanBuilder(event).start()
        for ((key, value) in args) {
            span.param(key, value)
        }
        // Attach the timing of the point just recorded under this event
        val last = KeyPointTracer.points.lastOrNull()
        // Timing is attached only when the newest tracer point has this exact name, as right after
        // traceEvent adds it; otherwise the span carries only args.
        if (last != null && last.name == event) {
            span.param("total_cost", last.totalCost)
            span.param("timestamp", last.timestamp)
        }
        span.end()
    }

    fun recordWithArgs(event: String, args: Map<String, String> = emptyMap()) {
        traceEvent(event, System.currentTimeMillis(), args)
    }

    private fun maybeFlush(event: String) {
        when (linkType) {
            // pg_ch_t2_trace uploads at once, while other channel short-list events wait
            // DELAY_FLUSH_MS. Points traced during that wait are still recorded.
            1 -> if (event == "pg_ch_t2_trace") {
                flush()
            } else if (getChannelShortPoints().indexOf(event) >= 0) {
                scheduleFlush()
            }
            2 -> if (getContainerShortPoints().indexOf(event) >= 0) {
                flush()
            }
            3 -> if (getFeedShortPoints().indexOf(event) >= 0) {
                flush()
            }
        }
    }

    /**
     * The posted callback is never cancelled, but if an upload already happened, its flush returns
     * at the guard.
     */
    private fun scheduleFlush() {
        if (linkType == 1) {
            mainHandler.postDelayed({ flushDelayed() }, DELAY_FLUSH_MS)
        } else {
            flush()
        }
    }

    private fun flushDelayed() {
        flush()
    }

    private fun startSession(link: DeepLink, scene: UtBootStatHelper.BootScene) {
        // Once uploaded, later launches are ignored; a link type of 0 opens no session.
        if (uploaded) return
        val type = QuarkLinkHelper.getLinkType(link)
        if (type == 0) {
            return
        }
        started = true
        bootScene = scene
        linkType = type
        // Registering lets a move to background end the session; flush unregisters.
        ActivityLifeCycleManager.getInstance().addAppStateListener(this)
        // Ensures an upload even if no short-list event arrives; "timeout" is stored only if the
        // current type's list contains it.
        mainHandler.postDelayed({ onTimeout() }, TIMEOUT_MS)
    }

    private fun onTimeout() {
        markEvent("timeout")
        flush()
    }

    fun flush() {
        if (!started || uploaded) return
        // Set before uploading, so a second call cannot send again, even when the upload throws;
        // the exception is only logged.
        uploaded = true
        try {
            ActivityLifeCycleManager.getInstance().removeAppStateListener(this)
            uploadStats()
        } catch (e: Exception) {
            Log.e("MiniSeriesKeyPoint", "upload error: ", e)
        }
    }

    // Keeps the points up to the first one reached and drops all that follow it
    private fun pruneOverlappingKeys(map: MutableMap<String, String>) {
        // "First" means first by position in the channel short list, not by time. Example: with
        // list [a, b, c] and a map holding ms.b and ms.c, b matches at index 1, so startIndex
        // becomes 2 and ms.c and c are removed.
        if (linkType != 1) {
            return
        }
        val paths = ArrayList<String>()
        paths.addAll(getChannelShortPoints())
        val size = paths.size
        var startIndex = 0
        for (i in 0 until size) {
            val path = paths[i]
            if (map.containsKey("ms.$path") || map.containsKey(path)) {
                startIndex = i + 1
                break
            }
        }
        val size2 = paths.size
        for (i in startIndex until size2) {
            val path2 = paths[i]
            map.remove("ms.$path2")
            map.remove(path2)
        }
    }

    private fun isTrackedEvent(event: String): Boolean {
        if (linkType == 1) {
            return getChannelPoints().indexOf(event) >= 0
        }
        if (linkType == 2) {
            return getContainerPoints().indexOf(event) >= 0
        }
        return if (linkType == 3) {
            getFeedPoints().indexOf(event) >= 0
        } else false
    }

    private fun uploadStats() {
        val points = KeyPointTracer.points
        val args: MutableMap<String, String> = LinkedHashMap()
        // LinkedHashMap keeps ms.link first, followed by the points in tracer order.
        args["ms.link"] = linkType.toString()
        for (point in points) {
            val event = point.name
            val eventCost = point.cost
            val totalCost = point.totalCost
            StringBuilder().append("event: ").append(event).append(", cost: ").append(eventCost)
                .append(", total cost: ").append(totalCost)
            // Each point's name maps to its total cost, and each of its args becomes a "name.key"
            // entry.
            args[point.name] = point.totalCost.toString()
            for ((key, value) in point.args) {
                args[point.name + "." + key] = value
            }
        }
        // Only bare point keys are pruned; "name.key" argument entries stay.
        pruneOverlappingKeys(args)
        MiniSeriesStatHelper.statPerfTrace2(args, bootScene)
    }

    /**
     * The timeout counts from session start; the delay applies only to channel short-list flushes.
     */
    private const val TIMEOUT_MS = 30000L
    private const val DELAY_FLUSH_MS = 500L
}
