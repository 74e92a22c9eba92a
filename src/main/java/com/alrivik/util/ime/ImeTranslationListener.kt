/*
 * Moves a view's translationY in step with keyboard inset animations. onStart records where the
 * view is and where it should end up, and onProgress blends between those two values. onEnd and
 * onReset jump straight to the final value. After the view is moved, every callback is passed on
 * to an optional listener.
 */
package com.alrivik.util.ime

import android.view.View
import android.view.animation.PathInterpolator
import androidx.core.view.WindowInsetsAnimationCompat
import com.alrivik.ui.ime.ImeStateListener

class ImeTranslationListener(
    private val view: View,
    private val listener: ImeStateListener? = null,
    private val upwardOffset: Float = 0f,
    private val hiddenOffset: Float = 0f,
) : ImeStateListener {

    /**
     * Captured in onStart and read by onProgress, so progress updates rely on onStart having run
     * for the current animation.
     */
    private var startTranslationY = 0f
    private var targetTranslationY = 0f

    private val viewSimpleName = view.javaClass.simpleName

    override fun onPrepare() {
        listener?.onPrepare()
    }

    /**
     * When the keyboard is showing, the view is lifted by the keyboard height plus upwardOffset:
     * to=800 with upwardOffset=40 gives -760. When it is hidden, the result is hiddenOffset
     * whatever the value of to.
     */
    private fun computeTranslationY(isKeyboardShowing: Boolean, to: Int): Float {
        return if (isKeyboardShowing) {
            -to + upwardOffset
        } else {
            hiddenOffset
        }
    }

    override fun onStart(isKeyboardShowing: Boolean, to: Int, animation: WindowInsetsAnimationCompat) {
        startTranslationY = view.translationY
        targetTranslationY = computeTranslationY(isKeyboardShowing, to)
        listener?.onStart(isKeyboardShowing, to, animation)
    }

    override fun onProgress(isKeyboardShowing: Boolean, from: Int, to: Int, fraction: Float, animation: WindowInsetsAnimationCompat) {
        // The eased fraction is used only when the animation's interpolator is a PathInterpolator.
        // Any other interpolator falls back to the raw fraction passed in.
        val fractionRatio = if (animation.interpolator is PathInterpolator) {
            animation.interpolatedFraction
        } else {
            fraction
        }
        // A linear blend from start to target: start 0, target -760 and ratio 0.5 give -380.
        val translationY = startTranslationY + (targetTranslationY - startTranslationY) * fractionRatio
        view.translationY = translationY
        listener?.onProgress(isKeyboardShowing, from, to, fraction, animation)
    }

    override fun onEnd(isKeyboardShowing: Boolean, to: Int) {
        // Snaps to the exact target, so the view ends in place even if the last progress step
        // stopped short of 1.
        applyTranslation(isKeyboardShowing, to)
        listener?.onEnd(isKeyboardShowing, to)
    }

    private fun applyTranslation(isKeyboardShowing: Boolean, to: Int) {
        targetTranslationY = computeTranslationY(isKeyboardShowing, to)
        view.translationY = targetTranslationY
    }

    override fun onReset(isKeyboardShowing: Boolean, to: Int) {
        applyTranslation(isKeyboardShowing, to)

        listener?.onReset(isKeyboardShowing, to)
    }

    override fun onGlobalVisibleHeightChanged(view: View) {
        listener?.onGlobalVisibleHeightChanged(view)
    }

}
