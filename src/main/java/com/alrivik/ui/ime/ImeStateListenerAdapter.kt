/*
 * Gives each abstract ImeStateListener callback an empty body, so a subclass overrides only the
 * keyboard stages it uses; onKeyboardStateChange already has an empty default.
 */
package com.alrivik.ui.ime

import android.view.View
import androidx.core.view.WindowInsetsAnimationCompat

/** An ImeStateListener that hears nothing; a subclass overrides the states it follows. */
open class ImeStateListenerAdapter : ImeStateListener {
    override fun onPrepare() {}

    override fun onStart(isKeyboardShowing: Boolean, to: Int, animation: WindowInsetsAnimationCompat) {}

    override fun onProgress(isKeyboardShowing: Boolean, from: Int, to: Int, fraction: Float, animation: WindowInsetsAnimationCompat) {}

    override fun onEnd(isKeyboardShowing: Boolean, to: Int) {}

    override fun onReset(isKeyboardShowing: Boolean, to: Int) {}

    override fun onGlobalVisibleHeightChanged(view: View) {}
}
