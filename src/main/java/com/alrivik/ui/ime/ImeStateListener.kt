package com.alrivik.ui.ime

import android.view.View
import androidx.core.view.WindowInsetsAnimationCompat

/**
 * Follows the soft keyboard: the steps of its inset animation (prepare, start, progress, end, or a
 * reset to the final state without animating), changes of the visible height of the observed view,
 * and the keyboard starting to show or hide.
 */
interface ImeStateListener {
    fun onPrepare()

    fun onStart(isKeyboardShowing: Boolean, to: Int, animation: WindowInsetsAnimationCompat)

    fun onProgress(isKeyboardShowing: Boolean, from: Int, to: Int, fraction: Float, animation: WindowInsetsAnimationCompat)

    fun onEnd(isKeyboardShowing: Boolean, to: Int)

    fun onReset(isKeyboardShowing: Boolean, to: Int)

    fun onGlobalVisibleHeightChanged(view: View)

    fun onKeyboardStateChange(isKeyboardShowing: Boolean) {}
}
