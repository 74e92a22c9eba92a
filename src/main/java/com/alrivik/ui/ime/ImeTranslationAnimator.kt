/*
 * Forwards every keyboard callback to an ImeTranslationListener built on the same view. After each
 * progress, end or reset step it reports the view's translationY to an optional callback; prepare,
 * start, visible-height and keyboard-state calls are forwarded with no report.
 */
package com.alrivik.ui.ime

import android.view.View
import androidx.core.view.WindowInsetsAnimationCompat
import com.alrivik.util.ime.ImeTranslationListener

/**
 * Moves a view up with the soft keyboard and back down when it hides (through
 * ImeTranslationListener), and tells the translation listener the view's new translationY after
 * each step that moves it.
 */
class ImeTranslationAnimator(private val view: View) : ImeStateListener {

    private val translation = ImeTranslationListener(view)

    /**
     * Null until setTranslationListener is called, and reports are dropped while it is null; a
     * later call replaces the earlier callback.
     */
    private var translationListener: ((Float) -> Unit)? = null

    fun setTranslationListener(listener: (Float) -> Unit) {
        translationListener = listener
    }

    /**
     * Reads translationY after the forwarded call, so the callback sees the value that step left.
     */
    private fun notifyTranslation() {
        translationListener?.invoke(view.translationY)
    }

    override fun onPrepare() {
        translation.onPrepare()
    }

    override fun onStart(isKeyboardShowing: Boolean, to: Int, animation: WindowInsetsAnimationCompat) {
        translation.onStart(isKeyboardShowing, to, animation)
    }

    override fun onProgress(isKeyboardShowing: Boolean, from: Int, to: Int, fraction: Float, animation: WindowInsetsAnimationCompat) {
        translation.onProgress(isKeyboardShowing, from, to, fraction, animation)
        notifyTranslation()
    }

    override fun onEnd(isKeyboardShowing: Boolean, to: Int) {
        translation.onEnd(isKeyboardShowing, to)
        notifyTranslation()
    }

    override fun onReset(isKeyboardShowing: Boolean, to: Int) {
        translation.onReset(isKeyboardShowing, to)
        notifyTranslation()
    }

    /**
     * The parameter shadows the moved view; it is forwarded as given.
     */
    override fun onGlobalVisibleHeightChanged(view: View) {
        translation.onGlobalVisibleHeightChanged(view)
    }

    override fun onKeyboardStateChange(isKeyboardShowing: Boolean) {
        translation.onKeyboardStateChange(isKeyboardShowing)
    }
}
