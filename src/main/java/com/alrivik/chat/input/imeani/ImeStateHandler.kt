/*
 * Turns window inset changes of a host view into soft keyboard callbacks for a list of
 * ImeStateListener objects. config() installs an insets animation callback, an insets listener and
 * a layout listener. Animated changes go through prepare, start, progress and end, while a change
 * seen with no animation running is reported as a reset. The fields state and imeHeight are shared
 * by both paths: state keeps resets out while an animation runs, and imeHeight is the last settled
 * height.
 */
package com.alrivik.chat.input.imeani

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import com.alrivik.chat.trace.IChatLogTrace
import com.alrivik.chat.window.QuarkWindowImeStateAdapter
import com.alrivik.ui.ime.ImeStateListener

/**
 * Follows the soft keyboard over a window's host view and tells its listeners: the steps of the
 * keyboard's inset animation (prepare, start, progress, end), a jump to a new height without an
 * animation (reset), and changes of the host view's visible height. Nothing is told while it is
 * disabled or while its window is not the one shown.
 */
class ImeStateHandler @JvmOverloads constructor(
    private val adapter: QuarkWindowImeStateAdapter,
    private val activity: Activity,
    private val hostView: View,
    private val logger: IChatLogTrace?,
    private val useInsetsAnimation: Boolean = true
) {
    /**
     * Callbacks iterate over a copy made by toList(), so a listener may add or remove listeners
     * while it is being called; addListener refuses duplicates.
     */
    private val listeners = mutableListOf<ImeStateListener>()
    private var enabled = false
    private var configured = false
    private var state = AniState.IDLE
    private var imeHeight = 0
    private var fromHeight = 0
    private var lastVisibleHeight = 0

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val rect = Rect()
        hostView.getWindowVisibleDisplayFrame(rect)
        if (rect.height() != lastVisibleHeight) {
            lastVisibleHeight = rect.height()
            if (isActive()) listeners.toList().forEach { it.onGlobalVisibleHeightChanged(hostView) }
        }
    }

    /**
     * Runs only once; until it runs, and until setEnable(true), nothing is reported. Without
     * useInsetsAnimation no animation callback is set, state stays IDLE, and every height change
     * arrives as a reset.
     */
    fun config() {
        if (configured) return
        configured = true
        if (useInsetsAnimation) {
            ViewCompat.setWindowInsetsAnimationCallback(hostView, animationCallback)
        }
        ViewCompat.setOnApplyWindowInsetsListener(hostView) { _, insets ->
            onInsets(insets)
            // The insets are returned unchanged, so the host view's children still receive them.
            insets
        }
        hostView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        logger?.d(TAG, "config, soft input mode ${activity.window?.attributes?.softInputMode}")
    }

    fun setEnable(enable: Boolean) {
        enabled = enable
    }

    fun addListener(listener: ImeStateListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: ImeStateListener) {
        listeners.remove(listener)
    }

    /**
     * Reporting needs all three conditions: enabled, the adapter's window shown and the host view
     * shown.
     */
    private fun isActive(): Boolean = enabled && (adapter.isWindowShown && hostView.isShown)

    /** Insets that no animation brought (the animation's own end is reported by its callback). */
    private fun onInsets(insets: WindowInsetsCompat) {
        val height = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        if (state != AniState.IDLE || height == imeHeight) return
        // imeHeight is updated before the isActive check, so a change made while hidden is not
        // replayed later. For example, going from 0 to 800 with nothing animating, listeners get
        // onReset(true, 800) and then onKeyboardStateChange(true).
        imeHeight = height
        val showing = height > 0
        if (!isActive()) return
        logger?.d(TAG, "reset to $height")
        listeners.toList().forEach {
            it.onReset(showing, height)
            it.onKeyboardStateChange(showing)
        }
    }

    private val animationCallback =
        object : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
            private var showing = false
            private var toHeight = 0

            override fun onPrepare(animation: WindowInsetsAnimationCompat) {
                // Animations of other inset types are ignored here and in onStart, onProgress and
                // onEnd.
                if (animation.typeMask and WindowInsetsCompat.Type.ime() == 0) return
                state = AniState.PREPARED
                fromHeight = imeHeight
                if (isActive()) listeners.toList().forEach { it.onPrepare() }
            }

            override fun onStart(
                animation: WindowInsetsAnimationCompat,
                bounds: WindowInsetsAnimationCompat.BoundsCompat
            ): WindowInsetsAnimationCompat.BoundsCompat {
                if (animation.typeMask and WindowInsetsCompat.Type.ime() == 0) return bounds
                val insets = ViewCompat.getRootWindowInsets(hostView)
                toHeight = insets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
                showing = toHeight > 0
                state = AniState.STARTED
                if (isActive()) {
                    listeners.toList().forEach {
                        it.onStart(showing, toHeight, animation)
                        it.onKeyboardStateChange(showing)
                    }
                }
                return bounds
            }

            override fun onProgress(
                insets: WindowInsetsCompat,
                runningAnimations: MutableList<WindowInsetsAnimationCompat>
            ): WindowInsetsCompat {
                val animation = runningAnimations.firstOrNull {
                    it.typeMask and WindowInsetsCompat.Type.ime() != 0
                } ?: return insets
                if (isActive()) {
                    listeners.toList().forEach {
                        // Only the two end heights and the fraction are passed: going from 0 to
                        // 800 at fraction 0.5, the listener gets 0, 800 and 0.5.
                        it.onProgress(showing, fromHeight, toHeight, animation.interpolatedFraction, animation)
                    }
                }
                return insets
            }

            override fun onEnd(animation: WindowInsetsAnimationCompat) {
                if (animation.typeMask and WindowInsetsCompat.Type.ime() == 0) return
                state = AniState.IDLE
                // Recording the end height lets onInsets drop later insets of that same height
                // instead of reporting them as a reset.
                imeHeight = toHeight
                if (isActive()) listeners.toList().forEach { it.onEnd(showing, toHeight) }
            }
        }

    private companion object {
        const val TAG = "ImeStateHandler"
    }
}
