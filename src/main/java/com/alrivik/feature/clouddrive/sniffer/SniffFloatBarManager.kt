/*
 * Keeps one VideoSnifferBarHandler per web-window id in a concurrent map and forwards each video
 * playback event to the handler of the event's window. Most event methods drop null data and go
 * through findHandler, which returns the stored handler or lazily builds one from the current top
 * web window. getDurationMs and onWindowReset only read the map and never create a handler, so
 * they do nothing for a window that has not yet had a handler created. One shared instance is
 * reached through getInstance, which delegates to Holder.
 */
package com.alrivik.feature.clouddrive.sniffer

import android.webkit.ValueCallback
import com.alrivik.feature.clouddrive.sniffer.bean.SnifferVideoData
import com.alrivik.feature.webwindow.Contract
import com.alrivik.feature.webwindow.WebWindow
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import java.util.concurrent.ConcurrentHashMap

class SniffFloatBarManager {
    /**
     * Keyed by window id; the value is created and stored only in createHandler.
     */
    private val handlers = ConcurrentHashMap<Int, VideoSnifferBarHandler>()

    /**
     * Converts the handler's stuckCount to milliseconds, e.g. 3 gives 3000. Returns 0 for a null
     * or unselected item, or when no handler matches the item.
     */
    fun getDurationMs(item: SnifferItem?): Int {
        if (item == null || !item.isSelected) return 0

        // Only existing handlers are searched; no handler is created here.
        val handler = handlers.values.firstOrNull { it.isSameVideo(item) }
        return if (handler != null) {
            handler.stuckCount * 1000
        } else {
            0
        }
    }

    /**
     * Goes through findHandler, so asking about a window with no handler yet may create and store
     * one as a side effect.
     */
    fun canHandleItem(window: WebWindow?, item: SnifferItem?): Boolean {
        if (window == null || item == null) return false

        val handler = findHandler(window.getID())
        return if (handler != null) handler.isSameVideo(item) else false
    }

    fun onVideoReady(data: SnifferVideoData?) {
        if (data == null) return
        // Only prepared data reaches the handler; unprepared ready events are ignored.
        if (data.isPrepared) {
            findHandler(data.windowId)?.apply {
                cancelFreezesTip()
            }
        }
    }

    fun onVideoInfoUpdate(data: SnifferVideoData?) {
        if (data == null) return
        // Freezes checking starts only once the video is prepared, as in onVideoReady.
        if (data.isPrepared) {
            findHandler(data.windowId)?.apply {
                startFreezesCheck(data)
            }
        }
    }

    fun onVideoUpdate(data: SnifferVideoData?) {
        if (data == null) return
        findHandler(data.windowId)?.apply {
            onPlayStart(data)
        }
    }

    fun onVideoStart(data: SnifferVideoData?) {
        if (data == null) return
        findHandler(data.windowId)?.apply {
            cancelFreezesTip()
        }
    }

    fun onWindowReset(abstractWindow: Contract.View) {
        // Views that are not web windows have no handler, so they are skipped.
        if (abstractWindow !is WebWindow) return

        // Looks up the map directly instead of findHandler, so a reset never creates a handler.
        handlers[abstractWindow.getID()]?.apply {
            reset()
            SnifferLog.logInfo("reset")
        }
    }

    fun onVideoSeek(data: SnifferVideoData?) {
        if (data == null) return
        findHandler(data.windowId)?.apply {
            updateFreezesPercent(data)
        }
    }

    fun onPlayPosition(data: SnifferVideoData?) {
        if (data == null) return
        findHandler(data.windowId)?.apply {
            val position = data.playPos
            updatePlayPosition(position)
        }
    }

    fun onVideoBuffering(data: SnifferVideoData?) {
        if (data == null) return
        findHandler(data.windowId)?.apply {
            showSpeedBubble(data)
        }
    }

    fun onVideoError(data: SnifferVideoData?) {
        if (data == null) return
        SnifferLog.logInfo("视频播放error")
        findHandler(data.windowId)?.apply {
            onPause()
        }
    }

    fun onVideoComplete(data: SnifferVideoData?) {
        if (data == null) return
        findHandler(data.windowId)?.apply {
            onStop()
        }
    }

    fun onPageVisibilityChanged(view: Contract.View?, isVisible: Boolean) {
        if (view == null) return
        // Uses the view's id property, while onWindowReset keys by getID(); both feed the same map
        // lookup.
        findHandler(view.id)?.apply {
            isFreezesBubbleShowing = isVisible
        }
    }

    private fun findHandler(windowId: Int?): VideoSnifferBarHandler? {
        if (windowId == null) return null
        // An existing handler is returned as is; the elvis branch runs only when the map has no
        // entry for this id.
        return handlers[windowId]?.let { handler ->
            return@let handler
        } ?: let {
            // No handler yet for this window: create one from the current top web window
            var handler: VideoSnifferBarHandler? = null
            // The handler is assigned inside the callback; if the callback has not run when this
            // call returns, null is returned and nothing is stored, so the next event tries again.
            MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, ValueCallback<AbsWindow> { abstractWindow: AbsWindow? ->
                if (abstractWindow == null) return@ValueCallback
                handler = createHandler(windowId, abstractWindow)
            })
            handler
        }
    }

    private fun createHandler(windowId: Int, abstractWindow: AbsWindow): VideoSnifferBarHandler? {
        // A top window that is not a WebWindow yields null and leaves the map unchanged.
        if (abstractWindow !is WebWindow) return null
        SnifferLog.logInfo("新建 VideoSnifferBarHandler")
        // The new handler wraps whichever window is on top now but is stored under the event's
        // windowId.
        return VideoSnifferBarHandler(abstractWindow).also {
            handlers[windowId] = it
        }
    }

    /**
     * A Kotlin object is initialised on first access, so the single manager is built the first
     * time getInstance is called.
     */
    object Holder {
        private val instance = SniffFloatBarManager()

        fun getInstance() = instance
    }

    companion object {
        fun getInstance() = Holder.getInstance()
    }
}
