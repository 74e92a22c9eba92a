/*
 * Follows each registered page's soft keyboard through two hooks on its decor view. An insets
 * listener decides shown or dismissed and saves the height, and an insets animation callback
 * reports each frame of the slide. Per-page state sits in a weak map keyed by the activity. The
 * first register for a page installs the hooks, and removing its last listener drops the state and
 * clears both hooks. The height saved on show gives the slide's end points.
 */
package com.aliyun.tongyi.kit.keyboard

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import java.util.WeakHashMap

/**
 * Follows the soft keyboard of a page through the window insets of its decor view and tells the
 * listeners registered on that page. The last height seen is kept, so a page can size itself for
 * the keyboard before it shows.
 */
object KeyboardVisibilityHelper {
    private const val KEY_KEYBOARD_HEIGHT = "keyboard_height"

    private class PageState {
        val listeners = mutableListOf<IKeyboardVisibilityListener>()
        var shown = false
        var slideFrom = 0
        var slideTo = 0
    }

    /**
     * Weak keys, so a page that is gone without unregistering is not held by this map.
     */
    private val pages = WeakHashMap<Activity, PageState>()

    @JvmStatic
    fun getPersistentKeyboardHeight(): Int = SharedPreferencesUtils.getInt2(KEY_KEYBOARD_HEIGHT, 0)

    @JvmStatic
    fun register(activity: Activity?, listener: IKeyboardVisibilityListener) {
        activity ?: return
        // Hooks are installed only when a page has no state yet; a second register for the same
        // page only adds the listener, and an already-registered listener is not added twice.
        val state = pages[activity] ?: PageState().also {
            pages[activity] = it
            watch(activity.window.decorView, it)
        }
        if (!state.listeners.contains(listener)) {
            state.listeners.add(listener)
        }
    }

    @JvmStatic
    fun unregister(activity: Activity?, listener: IKeyboardVisibilityListener) {
        activity ?: return
        val state = pages[activity] ?: return
        state.listeners.remove(listener)
        // Passing null removes whatever insets listener and animation callback the decor view has
        // at that moment.
        if (state.listeners.isEmpty()) {
            pages.remove(activity)
            val decorView = activity.window.decorView
            ViewCompat.setOnApplyWindowInsetsListener(decorView, null)
            ViewCompat.setWindowInsetsAnimationCallback(decorView, null)
        }
    }

    /** The keyboard's height in the insets, less the navigation bar under it. */
    private fun keyboardHeight(insets: WindowInsetsCompat): Int {
        val ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        // For example, an ime bottom of 900 with a 120 bar gives 780. With the keyboard hidden,
        // ime is 0 and the negative result is clamped to 0.
        return (ime - bars).coerceAtLeast(0)
    }

    private fun watch(decorView: View, state: PageState) {
        ViewCompat.setOnApplyWindowInsetsListener(decorView) { v, insets ->
            val height = keyboardHeight(insets)
            // Dismiss fires only after a recorded show, so repeated insets without a keyboard stay
            // silent; a show fires again on each insets pass while it is up.
            val shown = insets.isVisible(WindowInsetsCompat.Type.ime()) && height > 0
            if (shown) {
                SharedPreferencesUtils.putIntSetting(KEY_KEYBOARD_HEIGHT, height)
                state.shown = true
                // The listeners are copied first so that one may unregister from inside its
                // callback.
                state.listeners.toList().forEach { it.onKeyboardShow(height) }
            } else if (state.shown) {
                state.shown = false
                state.listeners.toList().forEach { it.onKeyboardDismiss() }
            }
            // The insets are passed on so the decor view's children still receive them.
            ViewCompat.onApplyWindowInsets(v, insets)
        }
        ViewCompat.setWindowInsetsAnimationCallback(decorView,
            object : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
                override fun onStart(
                    animation: WindowInsetsAnimationCompat,
                    bounds: WindowInsetsAnimationCompat.BoundsCompat
                ): WindowInsetsAnimationCompat.BoundsCompat {
                    // If the keyboard is counted as shown, the slide runs from 0 to the saved
                    // height; otherwise it runs from the saved height to 0.
                    state.slideFrom = if (state.shown) 0 else getPersistentKeyboardHeight()
                    state.slideTo = if (state.shown) getPersistentKeyboardHeight() else 0
                    return bounds
                }

                override fun onProgress(
                    insets: WindowInsetsCompat,
                    runningAnimations: MutableList<WindowInsetsAnimationCompat>
                ): WindowInsetsCompat {
                    // Only a running keyboard animation is reported; frames of other inset
                    // animations pass through untouched.
                    val ime = runningAnimations.firstOrNull {
                        it.typeMask and WindowInsetsCompat.Type.ime() != 0
                    } ?: return insets
                    // The height is the live one read from this frame's insets, while the fraction
                    // comes from the animation's interpolator.
                    val height = keyboardHeight(insets)
                    state.listeners.toList().forEach {
                        it.onKeyboardSlide(height, ime.interpolatedFraction, state.slideFrom, state.slideTo)
                    }
                    return insets
                }
            })
    }
}
